/*
 * Requests a page of programmes from the content host, filtered by tags and by free-episode
 * availability. It decodes the body as ResponseProgrammeList, then passes the data and the raw
 * response to a callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.programme.programme_list.ResponseProgrammeList

suspend fun ApplicationApi.requestProgrammeListByTags(
    offset: Int,
    limit: Int,
    freeEpisodeOnly : Boolean,
    tags: List<Int>,
    callback : (HttpResponse, ResponseProgrammeList) -> Unit) {
    val url = ConfigHelper.SFM_CONTENT_HOST + "/v1/programme/list"
    val response = client.get(url) {
        appendGeneralParams(this)
        parameter("offset", offset)
        parameter("limit", limit)
        parameter("free_episodes_only", freeEpisodeOnly)
        // Each tag is sent as its own "tags" query parameter
        for (tag in tags) {
            parameter("tags", tag)
        }
    }
    // The body is decoded before the callback is scheduled. If decoding throws, the error reaches
    // this function's caller and the callback never runs.
    val responseProgrammeList = response.body<ResponseProgrammeList>()
    // The callback is delivered on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseProgrammeList)
    }
}
