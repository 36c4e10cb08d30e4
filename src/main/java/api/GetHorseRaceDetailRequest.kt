/*
 * Loads horse race details for one content type with a GET. The type's value goes into the
 * content_type query parameter, and the body is decoded into ResponseHorseRace. The callback then
 * gets both the response and the result on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.horse_race.horse_race_detail.HorseRaceContentType
import model.horse_race.horse_race_detail.ResponseHorseRace

internal suspend fun ApplicationApi.getHorseRaceDetailRequest(
    type: HorseRaceContentType,
    callback: (HttpResponse, ResponseHorseRace) -> Unit

) {
    val urlString = "${ConfigHelper.SFM_CONTENT_HOST}/v1/horserace/details"
    val request = HttpRequestBuilder()
    // The URL is set first because url(String) replaces the whole URL builder, including any query
    // parameters added earlier.
    request.url(urlString)

    appendGeneralParams(request)
    // The wire value is the enum's value property, not its name.
    request.parameter("content_type", type.value)
    request.method = HttpMethod.Get

    val response = HttpStatement(request, client).execute()
    val result: ResponseHorseRace = response.body()

    // Deliver the result on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, result)
    }
}
