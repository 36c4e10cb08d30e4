/*
 * Sends a paged GET keyword search for programmes, decodes the reply into ResponseSearchProgramme
 * and passes it with the raw response to the callback.
 */
package api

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
import model.search.programme.ResponseSearchProgramme

suspend fun ApplicationApi.searchProgrammeByKeywordRequest(
    keyword: String,
    limit: Int,
    offset: Int,
    callback: (HttpResponse, ResponseSearchProgramme) -> Unit
) {
    val url = "${ConfigHelper.SFM_CONTENT_HOST}/v1/search/programmes"
    val request = HttpRequestBuilder().apply {
        url(url)
        appendGeneralParams()
        parameter("keyword", keyword)
        parameter("limit", limit)
        parameter("offset", offset)
        method = HttpMethod.Get
    }
    val response: HttpResponse = HttpStatement(request, this.client).execute()
    // If the request or the decoding throws, the exception reaches the caller and the callback
    // never runs.
    val programmes: ResponseSearchProgramme = response.body()
    // The new scope is not tied to the caller, so this function can return before the callback has
    // run on mainThreadDispatcher.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, programmes)
    }
}
