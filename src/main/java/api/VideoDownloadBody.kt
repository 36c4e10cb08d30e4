/*
 * Fetches the download path for one video with a GET request carrying video_id, then hands the
 * result to the callback through a notifier launched on mainThreadDispatcher. A success status
 * decodes a VideoPath for VideoDownloadSuccessNotifier, and any other status decodes an ApiError
 * for VideoDownloadErrorNotifier.
 */
package api

import extension.isSuccess

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.VideoPath
import model.common.ApiError

internal class VideoDownloadBody(private val api: ApplicationApi,
                                 private val videoID: String,
                                 private val callback: (HttpResponse, VideoPath?, ApiError?) -> Unit) {
    suspend operator fun invoke() {
        val client = api.client
        val httpRequest = HttpRequestBuilder().apply {
            url("${ConfigHelper.SFM_USER_HOST}/v1/video/download")
            api.appendGeneralParams(this)
            parameter("video_id", videoID)
            method = HttpMethod.Get
        }

        val response = HttpStatement(httpRequest, client).execute()
        if (response.isSuccess()) {
            // There is no try here, so a body that fails to decode throws out of invoke and no
            // callback runs.
            val videoPath = response.body<VideoPath>()
            // invoke returns without waiting for this launched callback.
            CoroutineScope(mainThreadDispatcher).launch {
                VideoDownloadSuccessNotifier(callback, response, videoPath)()
            }
        } else {
            val apiError: ApiError = response.body()
            CoroutineScope(mainThreadDispatcher).launch {
                VideoDownloadErrorNotifier(callback, response, apiError)()
            }
        }
    }
}
