/*
 * Builds a coroutine block that, when launched, invokes the callback with the response, null data
 * and the given error.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError
import model.boss.ResponseSTBList

fun remoteSTBListSuccess(
    callback: (response: HttpResponse, data: ResponseSTBList?, error: BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError?,
): suspend CoroutineScope.() -> Unit = {
    callback.invoke(response, null, error)
}
