/*
 * Reports a failure to a ResponseTempToken callback by passing the response and the error, with
 * null in the result slot.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError
import model.boss.ResponseTempToken

internal suspend fun CoroutineScope.notifyTempTokenError(
    callback : (HttpResponse, ResponseTempToken?, BossApiError? ) -> Unit,
    response : HttpResponse,
    error : BossApiError
) {
    callback(response, null, error)
}
