/*
 * Passes a response and its parsed S6BoInfoResponse straight to the callback, on the caller's
 * thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.s6bo.S6BoInfoResponse

internal fun s6BoInfoSuccess(
    callback: (HttpResponse, S6BoInfoResponse) -> Unit,
    response: HttpResponse,
    responseS6BoInfo: S6BoInfoResponse
) {
    callback(response, responseS6BoInfo)
}
