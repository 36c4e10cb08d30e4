/*
 * Fetches bo-info from the S6BO host with the user's bearer token; on success the decoded badgeNum
 * is stored in S6BoHelper.badgeCount before the callback is scheduled, so the callback already
 * sees the new count.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.S6BoHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.s6bo.S6BoInfoResponse

internal suspend fun ApplicationApi.getS6BoInfoRequest(
    callback: (response: HttpResponse, responseData: S6BoInfoResponse) -> Unit
) {
    val url = "${ConfigHelper.S6BO_HOST}/api/bo-info"
    val response = client.get(url) {
        headers {
            append(HttpHeaders.Authorization, "Bearer ${ConfigHelper.userToken}")
        }
    }

    // The body is decoded whatever the status, so failed calls still reach the callback.
    val responseData: S6BoInfoResponse = response.body()

    if (response.isSuccess()) {
        // Null data keeps the earlier badge count.
        responseData.data?.let {
            S6BoHelper.badgeCount = it.badgeNum
        }
    }

    // Hand the result to the main thread without waiting for the callback.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseData)
    }
}
