/*
 * Asks the user host to delete several history entries in one POST, then passes the response and
 * its parsed GeneralResponse to the callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.common.GeneralResponse
import model.history.delete_list.RequestBulkDeleteUserHistory

suspend fun ApplicationApi.bulkDeleteUserHistoryRequest(
    requestBulkDeleteUserHistory: RequestBulkDeleteUserHistory,
    callback: (HttpResponse, GeneralResponse) -> Unit
) {
    val response = client.post(ConfigHelper.SFM_USER_HOST + "/v1/history/bulk-delete") {
        appendGeneralParams()
        setBody(requestBulkDeleteUserHistory)
    }
    val data = response.body<GeneralResponse>()
    // A fresh scope is made on each call and not kept, so nothing here can cancel the launched
    // callback.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
