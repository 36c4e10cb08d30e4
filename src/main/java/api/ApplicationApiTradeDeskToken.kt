/*
 * Posts a trade desk token request with the general params, decodes the body into
 * ResponseTradeDeskToken and hands the response and token to the callback on the main thread
 * dispatcher.
 */
package api

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.ResponseTradeDeskToken

suspend fun ApplicationApi.getTradeDeskTokenRequest(callback: (response: HttpResponse, token: ResponseTradeDeskToken
) -> Unit) {
    val response: HttpResponse = client.post("${ConfigHelper.BOSS_HOST}/frontend/customer/trade_desk_token") {
        appendGeneralParams()
    }
    // Decoding runs in the caller's coroutine, so a body that fails to decode throws here and the
    // callback is never called.
    val token: ResponseTradeDeskToken = response.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, token)
    }
}
