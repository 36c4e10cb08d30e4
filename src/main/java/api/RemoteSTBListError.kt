/*
 * Builds a coroutine block that reports an STB list failure by invoking the callback with null
 * data and the given error.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError
import model.boss.ResponseSTBList

fun remoteSTBListError(
    callback: (response: HttpResponse, data: ResponseSTBList?, error: BossApiError?) -> Unit,
    response: HttpResponse,
    error: BossApiError?,
): suspend CoroutineScope.() -> Unit = {
    callback.invoke(response, null, error)
}
