/*
 * Fetches the favourite list of one type with a GET request, decodes the body into
 * ResponseFavouriteList and passes it with the raw response to the callback, launched on
 * mainThreadDispatcher; the function returns without waiting for the callback.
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
import model.favourite.FavouriteType
import model.favourite.get_list.ResponseFavouriteList

internal suspend fun ApplicationApi.fetchFavouriteList(
    favouriteType: FavouriteType,
    offset: Long?,
    limit: Int?,
    callback: (HttpResponse, ResponseFavouriteList) -> Unit
) {
    val request = HttpRequestBuilder().apply {
        url("${ConfigHelper.SFM_USER_HOST}/v1/favourite/list")
        appendGeneralParams()
        parameter("type", favouriteType.value)
        // A null offset or limit is left out of the query by Ktor's parameter helper, so neither
        // is sent.
        parameter("offset", offset)
        parameter("limit", limit)
        method = HttpMethod.Get
    }

    val httpResponse = HttpStatement(request, client).execute()
    // If sending or decoding throws, the exception reaches the caller and no callback is launched.
    val responseGetFavouriteList =
        httpResponse.body<ResponseFavouriteList>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseGetFavouriteList)
    }
}
