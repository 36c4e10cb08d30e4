/*
 * Fetches episode data by episode_id with the general params, decodes it into ResponseNextEpisode
 * and delivers it with the raw response on the main thread dispatcher.
 */
package api

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.episode.episode.ResponseNextEpisode

suspend fun ApplicationApi.getVODNextEpisodeRequest(episodeID: String?, callback: (response: HttpResponse, responseData: ResponseNextEpisode
) -> Unit) {
    val response: HttpResponse = client.get("${ConfigHelper.SFM_CONTENT_HOST}/v2/episode/id") {
        appendGeneralParams()
        // Ktor's parameter helper skips null values, so a null episodeID sends the request with no
        // episode_id in the query.
        parameter("episode_id", episodeID)
    }
    val responseData: ResponseNextEpisode = response.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseData)
    }
}
