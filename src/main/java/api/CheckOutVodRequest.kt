/*
 * Sends a GET for the checkout of one video, decodes the body as VideoPath on success or ApiError
 * otherwise, and reports the result on the main dispatcher.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.VideoPath
import model.common.ApiError

internal suspend fun ApplicationApi.checkOutVodRequest(
        videoId: String,
        callback: ((response: HttpResponse, videoPath: VideoPath?, apiError: ApiError?) -> Unit)
) {
    val url = ConfigHelper.SFM_USER_HOST + "/v1/video/checkout"
    // The request is only built here; nothing is sent until execute below.
    val statement = client.prepareRequest {
        url(url)
        appendGeneralParams()
        parameter("video_id", videoId)
        method = HttpMethod.Get
    }

    // execute
    val response = statement.execute()
    // The status check selects the decoded type; if decoding throws, no callback is made.
    if (response.isSuccess()) {
        val videoPath = response.body<VideoPath>()
        // Launched, not awaited, so the callback may run after this function returns.
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, videoPath, null)
        }
    } else {
        val apiError = response.body<ApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, null, apiError)
        }
    }
}
