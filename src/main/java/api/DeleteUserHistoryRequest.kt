/*
 * Removes one entry, identified by its FavouriteType and ref, from the user's history with a
 * DELETE request to the user host's history endpoint. It hands the response and the decoded
 * GeneralResponse to the callback on the main dispatcher.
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
import model.common.GeneralResponse
import model.favourite.FavouriteType

suspend fun ApplicationApi.deleteUserHistoryRequest(
    type : FavouriteType,
    ref : Int,
    callback : (HttpResponse?, GeneralResponse?) -> Unit
) {
    val url = ConfigHelper.SFM_USER_HOST + "/v1/history"
    val request = HttpRequestBuilder().apply {
        url(url)
        appendGeneralParams()
        parameter("type", type.value)
        parameter("ref", ref)
        method = HttpMethod.Delete
    }
    val response = HttpStatement(
        request,
        client
    ).execute()
    // The callback accepts nulls, but this path always passes both values; if decoding throws, the
    // exception reaches the caller and the callback is skipped.
    val result = response.body<GeneralResponse>()
    // The callback is delivered on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, result)
    }
}
