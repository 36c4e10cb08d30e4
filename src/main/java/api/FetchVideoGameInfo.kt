/*
 * Requests game information for one video from the content host and decodes the body into
 * VideoGameInfo. It then launches the callback with the response and result on
 * mainThreadDispatcher, and returns without waiting for that callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.VideoGameInfo

suspend fun fetchVideoGameInfo(
    applicationApi: ApplicationApi,
    videoId: String,
    callback: (response: HttpResponse, data: VideoGameInfo) -> Unit
) {
    applicationApi.client.let { client ->
        val response: HttpResponse = run {
            val path = "/v2/programme/video/game"
            val url = ConfigHelper.SFM_CONTENT_HOST.plus(path)
            client.get(url) {
                // appendGeneralParams adds the shared parameters to this request builder before
                // video_id is set.
                applicationApi.appendGeneralParams(this)
                parameter("video_id", videoId)
            }
        }
        val data: VideoGameInfo = response.body()

        CoroutineScope(mainThreadDispatcher).launch {
            callback(
                response, data
            )
        }
    }
}
