/*
 * Builds a suspend block with a CoroutineScope receiver, the shape launch accepts, that calls the
 * callback with the given response and body.
 */
package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import model.ResponseTradeDeskToken

fun ApplicationApi.tradeDeskTokenCallback(
    callback: (HttpResponse, ResponseTradeDeskToken) -> Unit,
    response: HttpResponse,
    body: ResponseTradeDeskToken
): suspend CoroutineScope.() -> Unit = {
    callback(response, body)
}
