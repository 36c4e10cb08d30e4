/*
 * Performs a GET for the coming races on the content host, decodes the body, then passes both
 * response and data to the callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.horse_race.horse_race_list.ResponseHorseRaceList

internal suspend fun ApplicationApi.getHorseRaceListRequest(callback: (HttpResponse, ResponseHorseRaceList) -> Unit) {
    val httpResponse = client.get("${ConfigHelper.SFM_CONTENT_HOST}/v1/horserace/history/coming-race") {
        appendGeneralParams()
    }
    val responseData: ResponseHorseRaceList = httpResponse.body()
    // The callback is delivered on the main thread dispatcher
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseData)
    }
}
