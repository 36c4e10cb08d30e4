/*
 * Reports a success to a ResponseTempToken callback by passing the response and the result, with
 * null in the error slot.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError
import model.boss.ResponseTempToken

internal suspend fun CoroutineScope.notifyTempTokenSuccess(
    callback : (HttpResponse, ResponseTempToken?, BossApiError?) -> Unit,
    response : HttpResponse,
    result : ResponseTempToken
) {
    callback(response, result, null)
}
