/*
 * Searches artists by keyword, one page at a time. It builds a GET to /v1/search/artists on
 * SFM_CONTENT_HOST, adds the shared parameters from appendGeneralParams, and executes the request.
 * The result is parsed into ResponseSearchArtist and posted with the raw response to the callback.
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
import model.search.artist.ResponseSearchArtist

/**
 * 検索: アーティストのみ
 */
internal suspend fun ApplicationApi.searchArtistByKeyword(
    keyword: String,
    limit: Int,
    offset: Int,
    callback: (HttpResponse, ResponseSearchArtist) -> Unit,
) {
    val request =
        HttpRequestBuilder().apply {

            url(ConfigHelper.SFM_CONTENT_HOST + "/v1/search/artists")

            this.appendGeneralParams()

            // Each argument becomes a query parameter in its string form, so keyword "a", limit 20
            // and offset 40 add keyword=a&limit=20&offset=40.
            parameter("keyword", keyword)
            parameter("limit", limit)
            parameter("offset", offset)

            method = HttpMethod.Get
        }

    val response = HttpStatement(request, client).execute()

    // A parse failure throws here, before anything is launched, so the callback is never called.
    val searchArtist = response.body<ResponseSearchArtist>()
    // The callback is launched on mainThreadDispatcher and not awaited.
    CoroutineScope(mainThreadDispatcher).launch { callback(response, searchArtist) }
}
