/*
 * Sends an MAM tracking request as JSON with bearer authorization to the push endpoint and decodes
 * the reply into MAMTrackingPushResponse. It then launches the callback with both values on
 * mainThreadDispatcher. Any error from encoding, the network or decoding is thrown to the caller
 * before a callback is launched.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.tracking.MAMTrackingPushResponse
import model.tracking.MAMTrackingRequest

suspend fun postMamTracking(
    applicationApi: ApplicationApi,
    requestBody: MAMTrackingRequest,
    callback: (response: HttpResponse, data: MAMTrackingPushResponse) -> Unit
) {
    applicationApi.client.let { client ->
        val response: HttpResponse = run {
            val url = ConfigHelper.MAM_TRACKING_HOST.plus("/api/v1/push")
            client.post(url) {
                headers {
                    append(HttpHeaders.Authorization, "Bearer ${ConfigHelper.MAM_TRACKING_BEARER}")
                }
                // Marks the body as JSON, so setBody passes the requestBody object to the client
                // for encoding.
                contentType(ContentType.Application.Json)
                setBody(requestBody)
            }
        }
        val data: MAMTrackingPushResponse = response.body()

        // The callback runs in a separate coroutine, so it may run after this function has
        // returned.
        CoroutineScope(mainThreadDispatcher).launch {
            callback(
                response, data
            )
        }
    }
}
