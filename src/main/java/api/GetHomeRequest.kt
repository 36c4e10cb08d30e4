/*
 * Fetches the homepage recommendation page with a GET and decodes the body into ResponsePageV2.
 * Both the response and the result go to the callback on mainThreadDispatcher. An exception from
 * execute or decoding leaves this suspend function, and then the callback never runs.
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

import model.page.page_v2.ResponsePageV2

internal suspend fun ApplicationApi.getHomeRequest(callback: (HttpResponse, ResponsePageV2) -> Unit) {
    val urlString = "${ConfigHelper.SFM_RAPI_HOST}/v2/recommendation-mpm-homepage"
    val request = HttpRequestBuilder()

    request.url(urlString)
    appendGeneralParams(request)
    request.method = HttpMethod.Get

    // execute() without a block reads the whole body into memory, so body() can still decode it
    // afterwards.
    val response = HttpStatement(request, client).execute()
    val result: ResponsePageV2 = response.body()

    // Deliver the result on the main thread
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, result)
    }
}
