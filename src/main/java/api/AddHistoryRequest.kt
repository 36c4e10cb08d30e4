/*
 * Posts one history record as JSON to the user host, parses the reply into GeneralResponse and
 * hands the response and parsed body to the callback on the main-thread dispatcher.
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
import model.history.add_one.RequestHistory

suspend fun ApplicationApi.addHistoryRequest(
    requestHistory: RequestHistory,
    callback: (HttpResponse, GeneralResponse) -> Unit
) {
    val response = client.post(ConfigHelper.SFM_USER_HOST + "/v1/history") {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(requestHistory)
    }
    val data = response.body<GeneralResponse>()
    // The callback runs in a new coroutine, so this function can return before the callback has
    // run.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
