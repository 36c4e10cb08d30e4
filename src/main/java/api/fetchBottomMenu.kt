/*
 * Fetches the bottom menu by GET, decodes it, and passes the response and body to the callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.menu.BottomMenuResponse

suspend fun ApplicationApi.getBottomMenuRequest(callback: (HttpResponse, BottomMenuResponse) -> Unit) {
    val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/bottom/menu"

    val response: HttpResponse = client.get {
        url(url)
        appendGeneralParams(this)
    }

    // Decoding runs before the launch, so a malformed body throws here and the callback never
    // runs.
    val responseBody = response.body<BottomMenuResponse>()

    // The callback is delivered on the main thread.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseBody)
    }
}
