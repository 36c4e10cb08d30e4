/*
 * Fetches the hot-list widget data with a GET request, decodes the body as AppWidgetResponse, then
 * hands the response and decoded data to the callback in a coroutine on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.scoop_plus.AppWidgetResponse

suspend fun ApplicationApi.getAppWidgetsRequest(
    callback: (HttpResponse, AppWidgetResponse?) -> Unit,
) {
    val response = client.get {
        url("${ConfigHelper.SCOOP_PLUS_HOST}/hot-list/widget")
    }
    // If decoding throws, the exception leaves this function and the callback never runs.
    val data = response.body<AppWidgetResponse>()
    // Deliver the result on the main thread without waiting for it
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
