/*
 * Asks the Scoop Plus red-dot endpoint for one device's badge state, sending the user token header
 * and the device id as a deviceId cookie, then passes the decoded ScoopPlusBadge to the callback;
 * unlike bo-info, it updates no shared state.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.scoop_plus.ScoopPlusBadge

internal suspend fun ApplicationApi.getScoopPlusBadgeRequest(
    deviceId: String,
    callback: (response: HttpResponse, responseData: ScoopPlusBadge) -> Unit
) {
    val url = "${ConfigHelper.SCOOP_PLUS_HOST}/red-dot"
    val response: HttpResponse = client.get(url) {
        headers {
            append("Scoopplus-Api-Token", ConfigHelper.userToken)
            append(HttpHeaders.Cookie, "deviceId=$deviceId;")
        }
    }

    // There is no status check here, so any response is decoded.
    val responseData: ScoopPlusBadge = response.body()

    // Hand the result to the main thread without waiting for the callback.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseData)
    }
}
