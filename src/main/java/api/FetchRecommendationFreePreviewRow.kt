/*
 * Loads the free-preview recommendation row from SFM_RAPI_HOST rather than the content host that
 * the programme requests use. It decodes the reply as ResponseRecommendationFreePreviewRow and
 * reports it through a callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.page.page_v2.ResponseRecommendationFreePreviewRow

suspend fun ApplicationApi.getRecommendationFreePreviewRowRequest(
    limit: Int?,
    tags: List<Int>,
    callback : (HttpResponse, ResponseRecommendationFreePreviewRow) -> Unit) {
    val url = ConfigHelper.SFM_RAPI_HOST + "/v1/recommendation-mpm-free-preview-row"
    val response = client.get(url) {
        appendGeneralParams(this)
        // A null limit leaves this parameter out, and an empty tags list adds no tags parameter.
        parameter("limit", limit)
        // Each tag is sent as its own "tags" query parameter
        for (tag in tags) {
            parameter("tags", tag)
        }
    }
    val responseRecommendationFreePreviewRow = response.body<ResponseRecommendationFreePreviewRow>()
    // The callback is delivered on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        // launch does not wait, so this function can return before the callback runs.
        callback(response, responseRecommendationFreePreviewRow)
    }
}
