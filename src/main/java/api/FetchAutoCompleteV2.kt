/*
 * Requests search suggestions for a keyword with the shared general query parameters. The body is
 * decoded as ResponseSuggestions before switching threads, so the callback on mainThreadDispatcher
 * receives parsed data alongside the raw response.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.search.autocomplete.ResponseSuggestions

suspend fun ApplicationApi.autoCompleteV2Request(
    keyword: String,
    callback: (HttpResponse, ResponseSuggestions?) -> Unit,
) {
    val response = client.get {
        url("${ConfigHelper.SFM_CONTENT_HOST}/v2/search/autocomplete")
        appendGeneralParams()
        // Ktor URL-encodes the keyword, and an empty string is still sent as the parameter.
        parameter("keyword", keyword)
    }
    val data = response.body<ResponseSuggestions>()
    // Deliver the result on the main thread without waiting for it
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
