/*
 * Fetches the channel list by GET with the shared general parameters, decodes it, and passes the
 * response and body to the callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.channel.channel_list.ResponseChannel

suspend fun ApplicationApi.getChannelRequest(callback: (HttpResponse, ResponseChannel) -> Unit) {
    val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/channel/list"

    val response: HttpResponse = client.get {
        url(url)
        appendGeneralParams(this)
    }

    val responseBody = response.body<ResponseChannel>()

    // The callback is delivered on the main thread.
    CoroutineScope(mainThreadDispatcher).launch {
        // The launch is not joined, so the function may return before this callback executes.
        callback(response, responseBody)
    }
}
