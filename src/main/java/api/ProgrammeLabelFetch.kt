/*
 * Requests programme labelling data from the content host with only the general parameters,
 * decodes it as ResponseProgrammeLabel and posts the raw response and the decoded body to the
 * callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.programme.programme_label.ResponseProgrammeLabel

suspend fun ApplicationApi.requestProgrammeLabel(callback: (HttpResponse, ResponseProgrammeLabel) -> Unit) {
    val response: HttpResponse = client.get(
        ConfigHelper.SFM_CONTENT_HOST + "/v1/programme/labelling"
    ) {
        appendGeneralParams()
    }
    // The body is read before dispatching, so the callback receives an already-decoded object.
    val responseBody = response.body<ResponseProgrammeLabel>()
    // Hand the result to the caller on the main thread
    CoroutineScope(mainThreadDispatcher).launch { callback(response, responseBody) }
}
