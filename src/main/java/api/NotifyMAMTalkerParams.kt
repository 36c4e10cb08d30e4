/*
 * Hands an already received HTTP response and parsed talker response to the callback,
 * synchronously on the calling thread.
 */
package api

import io.ktor.client.statement.HttpResponse
import model.tracking.MAMTrackingTalkerResponse

fun ApplicationApi.notifyMAMTalkerParams(
    callback: (HttpResponse, MAMTrackingTalkerResponse) -> Unit,
    httpResponse: HttpResponse, talkerResponse: MAMTrackingTalkerResponse
) {
    callback.invoke(httpResponse, talkerResponse)
}
