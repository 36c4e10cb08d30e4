/*
 * Fetches the hot search list from the content host, decodes it into ResponseHotSearch, and hands
 * response and data to the callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.search.hot.ResponseHotSearch

internal suspend fun ApplicationApi.fetchHotSearch(callback: (HttpResponse, ResponseHotSearch) -> Unit) {
    val httpResponse = client.get("${ConfigHelper.SFM_CONTENT_HOST}/v1/search/hot") {
        appendGeneralParams()
    }
    // A decoding failure throws here, before any callback is scheduled.
    val responseData: ResponseHotSearch = httpResponse.body()
    // The callback is delivered on the main thread dispatcher
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseData)
    }
}
