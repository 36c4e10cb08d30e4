/*
 * Requests one page of the history list, optionally filtered by tags, decodes the reply into
 * ResponseHistoryList and delivers it with the raw response to the callback on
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
import model.history.get_list.ResponseHistoryList

internal suspend fun ApplicationApi.getHistoryListRequest(
    offset: Long?,
    limit: Int,
    tags: List<Int>,
    callback: (HttpResponse, ResponseHistoryList) -> Unit
) {
    val request = HttpRequestBuilder().apply {
        url("${ConfigHelper.SFM_USER_HOST}/v1/history/list")
        appendGeneralParams()
        // Unlike limit, offset may be null and is then omitted from the query.
        parameter("offset", offset)
        parameter("limit", limit)
        // Each tag becomes its own repeated tags parameter, e.g. [3, 7] gives tags=3&tags=7; an
        // empty list adds none.
        for (tag in tags) {
            parameter("tags", tag)
        }
        method = HttpMethod.Get
    }

    val httpResponse = HttpStatement(request, client).execute()
    val responseGetHistoryList =
        httpResponse.body<ResponseHistoryList>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseGetHistoryList)
    }
}
