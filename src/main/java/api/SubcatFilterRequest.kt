/*
 * Requests the subcat filter list for a set of tag ids with a GET, decodes the reply into
 * ResponseSubcatFilter and passes it with the raw response to the callback on
 * mainThreadDispatcher.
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

suspend fun ApplicationApi.subcatFilterRequest(tags: List<Int>, callback: (HttpResponse, model.category.subcat_filter_list.ResponseSubcatFilter) -> Unit) {
    val url = "${ConfigHelper.SFM_CONTENT_HOST}/v1/subcat-filter/list"
    val request = HttpRequestBuilder().apply {
        url(url)
        appendGeneralParams()
        // Each tag adds its own tags parameter, so [3, 7] becomes tags=3&tags=7, and an empty list
        // sends no tags parameter at all.
        tags.forEach { tag ->
            parameter("tags", tag)
        }
        method = HttpMethod.Get
    }
    val response: HttpResponse = HttpStatement(request, this.client).execute()
    val body = response.body<model.category.subcat_filter_list.ResponseSubcatFilter>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, body)
    }
}
