/*
 * Passes a response and its decoded race list straight to the callback, in the caller's own
 * coroutine and thread.
 */
package api

import io.ktor.client.statement.HttpResponse

import model.horse_race.horse_race_list.ResponseHorseRaceList

internal suspend fun horseRaceListCallback(
    callback: (HttpResponse, ResponseHorseRaceList) -> Unit,
    response: HttpResponse,
    result: ResponseHorseRaceList
) {
    callback(response, result)
}
