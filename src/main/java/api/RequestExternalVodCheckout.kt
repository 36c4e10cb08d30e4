/*
 * Requests an external-provider checkout for one episode and decodes the body as a path or an
 * error according to the response status. The result goes to the callback on the main-thread
 * dispatcher.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.VideoPath
import model.common.ApiError

suspend fun ApplicationApi.requestCheckOutExternalVOD(episodeID: String,
                                                      callback: (HttpResponse, VideoPath?, ApiError?) -> Unit) {
    client.request {
        url("${ConfigHelper.SFM_USER_HOST}/v1/video/checkout/external/provider")
        appendGeneralParams()
        parameter("episode_id", episodeID)
        method = HttpMethod.Get
    }.apply {
        // The body is decoded only after this check because success and failure replies are read
        // into different types, so the callback gets exactly one non-null value.
        if (isSuccess()) {
            val responseData: VideoPath = this.body()
            // A fresh scope is not tied to the caller's job, so the callback can run after this
            // function returns and is not cancelled with the caller.
            CoroutineScope(mainThreadDispatcher).launch {
                callback(this@apply, responseData, null)
            }
        } else {
            val error: ApiError = this.body()
            CoroutineScope(mainThreadDispatcher).launch { callback(this@apply, null, error) }
        }
    }
}
