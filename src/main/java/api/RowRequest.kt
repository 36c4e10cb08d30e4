/*
 * Requests the rows for one row_id from the SFM content host. It then hands the decoded PageRowV2
 * list and the raw response to the callback on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.page.page_v2.PageRowV2

suspend fun ApplicationApi.rowRequest(
    rowId: String?,
    callback: (HttpResponse, List<PageRowV2>) -> Unit
) {
    val response: HttpResponse = client.get(ConfigHelper.SFM_CONTENT_HOST + "/v1/row") {
        appendGeneralParams()
        parameter("row_id", rowId)
    }
    // The body is decoded before the launch; if that throws, the exception reaches the caller and
    // no callback runs.
    val data = response.body<List<PageRowV2>>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
