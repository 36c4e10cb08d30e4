/*
 * Requests a live channel checkout for a network code and can add caller-supplied headers. It then
 * decodes a path or an error according to the response status and passes the result to the
 * callback on the main-thread dispatcher.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.VideoPath
import model.common.ApiError

suspend fun ApplicationApi.requestCheckOutLive(extraHeaderPair: HashMap<String, String>?,
                                               networkCode: String,
                                               callback: (HttpResponse, VideoPath?, ApiError?) -> Unit) {
    client.request {
        url("${ConfigHelper.SFM_USER_HOST}/v1/channel/checkout")
        appendGeneralParams()
        // A null map adds no headers. Append adds each value alongside any existing one for that
        // key rather than replacing it.
        extraHeaderPair?.let {
            for ((key, value) in extraHeaderPair) {
                headers.append(key, value)
            }
        }
        parameter("network_code", networkCode)
        method = HttpMethod.Get
    }.apply {
        // Exactly one of the path or the error is decoded and passed on, and the other argument is
        // null.
        if (isSuccess()) {
            val responseData: VideoPath = this.body()
            CoroutineScope(mainThreadDispatcher).launch { callback(this@apply, responseData, null) }
        } else {
            val error: ApiError = this.body()
            CoroutineScope(mainThreadDispatcher).launch { callback(this@apply, null, error) }
        }
    }
}
