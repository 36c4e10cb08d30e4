/*
 * Asks the user host to delete several favourites in one JSON POST, then passes the raw response
 * and its parsed GeneralResponse to the callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.common.GeneralResponse
import model.favourite.delete_list.RequestBulkDeleteFavourite

suspend fun ApplicationApi.bulkDeleteFavouriteRequest(
    requestBody: RequestBulkDeleteFavourite,
    callback: (HttpResponse, GeneralResponse) -> Unit
) {
    val response = client.post(ConfigHelper.SFM_USER_HOST + "/v1/favourite/bulk-delete") {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(requestBody)
    }
    // If this parse throws, the exception goes to the caller and no callback is scheduled.
    val data = response.body<GeneralResponse>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
