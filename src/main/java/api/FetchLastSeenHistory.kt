/*
 * Fetches the last-seen history from the user host and delivers the parsed body to a callback on
 * the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.history.last_seen.LastSeenHistory

suspend fun ApplicationApi.getLastSeenHistoryRequest(
    callback: (HttpResponse, LastSeenHistory) -> Unit
) {
    val requestUrl = "${ConfigHelper.SFM_USER_HOST}/v1/history/last-seen"
    val response = client.get(requestUrl) {
        appendGeneralParams()
    }
    // The body is parsed before dispatch, so a parse exception reaches the caller and the callback
    // never runs.
    val lastSeenHistory = response.body<LastSeenHistory>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, lastSeenHistory)
    }
}
