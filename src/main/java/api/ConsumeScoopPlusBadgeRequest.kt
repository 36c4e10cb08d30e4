/*
 * Posts to the ScoopPlus red-dot endpoint for one id, using the user token header and the boss id
 * parameter. The parsed GeneralResponse is then handed to a callback on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.common.GeneralResponse

internal suspend fun ApplicationApi.consumeScoopPlusBadgeRequest(
    id: String,
    bossId: String,
    callback: (HttpResponse, GeneralResponse) -> Unit
) {
    val builder = HttpRequestBuilder()
    builder.url(ConfigHelper.SCOOP_PLUS_HOST + "/red-dot/" + id)
    builder.headers {
        append("Scoopplus-Api-Token", ConfigHelper.userToken)
    }
    builder.parameter("boss_id", bossId)
    builder.method = HttpMethod.Post
    val statement = HttpStatement(builder, client)
    val response = statement.execute()
    // The status is not checked here, so every response must decode as GeneralResponse. Otherwise
    // the call throws before the callback runs.
    val data = response.call.body<GeneralResponse>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, data)
    }
}
