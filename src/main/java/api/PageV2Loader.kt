package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.page.page_v2.ResponsePageV2

/**
 * Loader for fetching a page by ID.
 *
 * @param categoryId Identifier of the category; the parameter is left out of the request when `null`.
 * @param pageId Identifier of the page.
 * @param callback Closure called on the main dispatcher with the HTTP response and the decoded page object.
 */
internal class PageV2Loader(
    private val api: ApplicationApi,
    private val categoryId: Int?,
    private val pageId: String?,
    private val callback: (HttpResponse, ResponsePageV2) -> Unit,
) {

    /**
     * Executes the page request.
     */
    suspend operator fun invoke() {
        val client = api.client
        val url = ConfigHelper.SFM_RAPI_HOST + "/v2/page"

        val response = client.get {
            url(url)
            // General params go in first, then the request's own parameters are added after them.
            api.appendGeneralParams(this)

            parameter("category_id", categoryId)
            parameter("page_id", pageId)
        }
        // If the body can't be decoded as ResponsePageV2, the exception leaves invoke and callback
        // is never called.
        val result = response.body<ResponsePageV2>()

        // Fire-and-forget: invoke returns without waiting for callback, and this scope is tied to
        // no caller's job.
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, result)
        }
    }
}
