/*
 * Builds a coroutine block that, when launched, passes the callback the response and its STB list
 * data, with a null error.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.BossApiError
import model.boss.ResponseSTBList

fun remoteSTBListWithData(
    callback: (response: HttpResponse, data: ResponseSTBList?, error: BossApiError?) -> Unit,
    response: HttpResponse,
    responseData: ResponseSTBList?,
): suspend CoroutineScope.() -> Unit = {
    callback.invoke(response, responseData, null)
}
