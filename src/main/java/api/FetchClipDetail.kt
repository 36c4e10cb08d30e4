/*
 * Requests the details of one clip by id. It then passes the decoded result and its HTTP response
 * to a callback started on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.clip.clip_detail.ClipDetail

internal suspend fun ApplicationApi.clipDetailRequest(
    clipId: Int,
    callback: (HttpResponse, ClipDetail) -> Unit
) {
    val url: String = ConfigHelper.SFM_CONTENT_HOST + "/v1/clip/details"
    val httpResponse = client.request {
        url(url)
        appendGeneralParams(this)
        // The id goes into the query string as clip_id, next to the shared parameters.
        parameter("clip_id", clipId)
        method = HttpMethod.Get
    }
    val responseObject: ClipDetail = httpResponse.body()
    // Deliver the result on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseObject)
    }
}
