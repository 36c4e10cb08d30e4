/*
 * Sends a DELETE request to the user host's favourite endpoint for one item, identified by its
 * FavouriteType and ref. It decodes the reply as a GeneralResponse and passes both the response
 * and the decoded body to the callback on the main dispatcher.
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

suspend fun ApplicationApi.deleteFavouriteRequest(
    favouriteType : FavouriteType,
    ref : Int,
    callback : (HttpResponse, GeneralResponse) -> Unit) {

    val url = ConfigHelper.SFM_USER_HOST + "/v1/favourite"
    val request = HttpRequestBuilder().apply {
        url(url)
        appendGeneralParams()
        // The server receives the enum's value property, not its name.
        parameter("type", favouriteType.value)
        parameter("ref", ref)
        method = HttpMethod.Delete
    }
    val response = HttpStatement(request, client).execute()
    // Decoding runs in the caller's coroutine before the dispatch, so if it throws, the exception
    // reaches the caller and the callback is never invoked.
    val commonResult = response.body<GeneralResponse>()
    // The callback is delivered on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, commonResult)
    }
}
