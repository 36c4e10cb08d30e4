/*
 * Fetches the sticker URLs with a GET, decodes the body as a list of ResponseStickerUrl and hands
 * it with the raw response to the callback on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.ResponseStickerUrl

suspend fun ApplicationApi.getStickerUrlRequest(callback: (HttpResponse, List<ResponseStickerUrl>) -> Unit) {
    val url = "${ConfigHelper.SFM_CONTENT_HOST}/v1/asset/whatsapp/sticker"
    val request = HttpRequestBuilder().apply {
        url(url)
        appendGeneralParams()
        method = HttpMethod.Get
    }
    val response: HttpResponse = HttpStatement(request, this.client).execute()
    // The explicit type argument makes body() decode a list; if decoding fails it throws here and
    // the callback is skipped.
    val urls = response.body<List<ResponseStickerUrl>>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, urls)
    }
}
