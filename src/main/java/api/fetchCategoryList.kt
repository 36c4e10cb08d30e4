/*
 * Fetches the category list by GET, optionally filtered by level, decodes it, and passes the
 * response and body to the callback.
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
import model.category.category_list.ResponseCategoryList

suspend fun ApplicationApi.categoryListRequest(level: Int?, callback: (HttpResponse, ResponseCategoryList) -> Unit) {
    val url = ConfigHelper.SFM_CONTENT_HOST + "/v2/category/list"

    val response: HttpResponse = client.get {
        url(url)
        appendGeneralParams(this)
        // Ktor's parameter skips null values, so a null level sends no level query parameter at
        // all.
        parameter("level", level)
    }

    val responseBody: ResponseCategoryList = response.body()

    // The callback is delivered on the main thread.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseBody)
    }
}
