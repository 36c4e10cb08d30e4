/*
 * Requests an article from the Scoop Plus host for one platform and boss_id, using the raw user
 * token in the Scoopplus-Api-Token header instead of a bearer header, then passes the raw response
 * and the decoded ScoopPlusArticleResponse to the callback.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.scoop_plus.ScoopPlusArticleResponse

internal suspend fun ApplicationApi.getScoopPlusArticleRequest(
    platform: String,
    bossId: String,
    callback: (response: HttpResponse, responseData: ScoopPlusArticleResponse) -> Unit
) {
    // platform becomes a path segment ahead of /mytvsuper/article, while bossId goes in the query
    // string.
    val url = "${ConfigHelper.SCOOP_PLUS_HOST}/$platform/mytvsuper/article"
    val response: HttpResponse = client.get(url) {
        headers {
            append("Scoopplus-Api-Token", ConfigHelper.userToken)
        }
        parameter("boss_id", bossId)
    }

    val responseData: ScoopPlusArticleResponse = response.body()

    // Hand the result to the main thread without waiting for the callback.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, responseData)
    }
}
