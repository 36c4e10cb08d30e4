/*
 * Loads one horse's history details with a GET that carries the general parameters plus horse_id.
 * It decodes the body into HorseDetail and passes both the response and the result to the callback
 * on mainThreadDispatcher.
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

import model.horse_race.horse_detail.HorseDetail

internal suspend fun ApplicationApi.getHorseDetailRequest(
    horseId: String,
    callback: (HttpResponse, HorseDetail) -> Unit
) {
    val urlString = "${ConfigHelper.SFM_CONTENT_HOST}/v1/horserace/history/details"
    val request = HttpRequestBuilder()
    request.url(urlString)

    appendGeneralParams(request)
    // parameter() adds horse_id to the URL query string, even though the value comes after the
    // general parameters.
    request.parameter("horse_id", horseId)
    request.method = HttpMethod.Get

    val response = HttpStatement(request, client).execute()
    val result: HorseDetail = response.body()
    // Deliver the result on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, result)
    }
}
