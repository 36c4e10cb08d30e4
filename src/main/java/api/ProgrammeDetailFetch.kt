/*
 * Fetches one programme's details from the content host, filtered by programme id and path, and
 * decodes them into ProgrammeDetail. The callback is launched on the main-thread dispatcher
 * without being awaited, so this function may return before the callback runs.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.programme.programme_detail.ProgrammeDetail

suspend fun ApplicationApi.getProgrammeDetailRequest(
    programmeId: Int?,
    path: String?,
    callback: (HttpResponse, ProgrammeDetail) -> Unit,
) {
    val response: HttpResponse = client.get(
        ConfigHelper.SFM_CONTENT_HOST + "/v1/programme/details"
    ) {
        appendGeneralParams()
        // A null argument makes ktor's parameter() skip the key, so either filter can be left out.
        parameter("programme_id", programmeId)
        parameter("path", path)
    }
    val responseBody: ProgrammeDetail = response.body()
    // Hand the result to the caller on the main thread
    CoroutineScope(mainThreadDispatcher).launch { callback(response, responseBody) }
}
