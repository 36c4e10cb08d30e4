/*
 * Fetches the channel category list with a GET request to the content host. It then passes the
 * decoded response and the raw HTTP response to a callback launched on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.channel.channel_category.ChannelCategoryResponse

internal suspend fun ApplicationApi.getChannelCategoryRequest(
    callback: (HttpResponse, ChannelCategoryResponse) -> Unit
) {
    val url: String = ConfigHelper.SFM_CONTENT_HOST + "/v2/channel-categories/list"
    val httpResponse = client.request {
        url(url)
        appendGeneralParams(this)
        method = HttpMethod.Get
    }
    // Decoding runs in the calling coroutine. If it throws, the exception reaches the caller and
    // the callback never runs.
    val responseObject: ChannelCategoryResponse = httpResponse.body()
    // Deliver the result on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseObject)
    }
}
