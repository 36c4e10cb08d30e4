/*
 * Fetches recommendations tied to one programme and decodes them as
 * ResponseProgrammeRecommendation. It hands them, with the raw response, to a callback on the
 * main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.programme.recommendation_list.ResponseProgrammeRecommendation

suspend fun ApplicationApi.getProgrammeRecommendationRequest(
    programmeId: Int?,
    callback : (HttpResponse, ResponseProgrammeRecommendation) -> Unit) {
    val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/programme/recommendation/list"
    val response = client.get(url) {
        appendGeneralParams(this)
        // Ktor's parameter() skips null values, so a null programmeId sends no programme_id at
        // all.
        parameter("programme_id", programmeId)
    }
    val responseProgrammeRecommendation = response.body<ResponseProgrammeRecommendation>()
    // The callback is delivered on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseProgrammeRecommendation)
    }
}
