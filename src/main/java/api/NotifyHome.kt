/*
 * Forwards the response and decoded page to the callback synchronously, on the caller's thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.page.page_v2.ResponsePageV2

internal fun notifyHome(
    callback: (HttpResponse, ResponsePageV2) -> Unit,
    httpResponse: HttpResponse,
    responseGetPageV2: ResponsePageV2
) {
    callback(httpResponse, responseGetPageV2)
}
