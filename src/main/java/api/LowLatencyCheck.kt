/*
 * Sends a GET request for low-latency channel data for a given date and network code. It reads the
 * response as either a channel or an error and hands the result to the callback on the main-thread
 * dispatcher. In each branch, one of the channel and error arguments is non-null and the other is
 * null.
 */
package api

import extension.isSuccess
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
import model.LowLatencyChannel
import model.common.ApiError

internal suspend fun ApplicationApi.requestCheckLowLatency(date: String, networkCode: String, callback: (HttpResponse, LowLatencyChannel?, ApiError?) -> Unit) {
    val urlString = "${ConfigHelper.SFM_CONTENT_HOST}/v2/horserace/low-latency"
    val requestBuilder = HttpRequestBuilder()
    requestBuilder.url(urlString)
    appendGeneralParams(requestBuilder)
    requestBuilder.parameter("date", date)
    requestBuilder.parameter("network_code", networkCode)
    requestBuilder.method = HttpMethod.Get
    val statement = HttpStatement(requestBuilder, client)

    // Suspends until the response arrives; if the request itself fails, the exception leaves this
    // function and the callback is never called.
    val response = statement.execute()
    if (response.isSuccess()) {
        val body = response.body<LowLatencyChannel>()
        // A fresh scope on mainThreadDispatcher runs the callback there; this function returns
        // without waiting for it.
        CoroutineScope(mainThreadDispatcher).launch {
            callback.invoke(response, body, null)
        }
    } else {
        // If this body cannot be read as an ApiError, the exception is thrown here, before any
        // callback.
        val errorBody = response.body<ApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback.invoke(response, null, errorBody)
        }
    }
}
