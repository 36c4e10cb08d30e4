/*
 * Loads EPG entries for one network over a time window. It then hands the decoded list and the
 * HTTP response to a callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.epg.ResponseEpg

internal suspend fun ApplicationApi.getEpgRequest(
    networkCode: String,
    from: String,
    to: String?,
    callback: (HttpResponse, List<ResponseEpg>) -> Unit
) {
    val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/epg"
    val response = client.request {
        url(url)
        appendGeneralParams(this)
        parameter("network_code", networkCode)
        parameter("from", from)
        // Ktor leaves out a parameter whose value is null. So a null to sends only network_code
        // and from.
        parameter("to", to)
        method = HttpMethod.Get
    }
    // A body that cannot be decoded into a list throws here, before the callback is scheduled.
    val responseObject: List<ResponseEpg> = response.body()
    // Deliver the result on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        // Runs after getEpgRequest may have returned.
        callback(response, responseObject)
    }
}
