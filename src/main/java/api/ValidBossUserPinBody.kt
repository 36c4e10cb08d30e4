/*
 * Posts a PIN to the customer validate_pin endpoint and reports the result through a
 * three-argument callback, run on mainThreadDispatcher. Invoking the instance builds a JSON POST
 * request with the api's general parameters, executes it on api.client, and on a success status
 * decodes a ResponseValidUserPin. A non-success status, or a success body that fails to decode,
 * falls through to decoding the body as BossApiError. The callback gets either the response object
 * or the error, with the other argument null.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.boss.RequestValidUserPin
import model.boss.ResponseValidUserPin

internal class ValidBossUserPinBody(private val api: ApplicationApi,
                                    private val pin: String,
                                    private val callback: (HttpResponse, ResponseValidUserPin?, BossApiError?) -> Unit) {

    suspend operator fun invoke() {
        val client = api.client
        val httpRequest = HttpRequestBuilder().apply {
            url("${ConfigHelper.BOSS_HOST}/frontend/customer/validate_pin")
            api.appendGeneralParams(this)
            contentType(ContentType.Application.Json)
            setBody(RequestValidUserPin(pin))
            method = HttpMethod.Post
        }

        // Suspends until the response arrives, so invoke must be called from a coroutine.
        val response = HttpStatement(httpRequest, client).execute()
        if (response.isSuccess()) {
            try {
                val responseObject = response.body<ResponseValidUserPin>()

                // The launch is not awaited, so invoke returns before the callback runs.
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(response, responseObject, null)
                }
                // Returning here keeps a decoded success from also being decoded as an error.
                return
            } catch (e: Exception) {
                // An unreadable success body is reported through the error path below
                HelperUtil.logger.w(api.TAG + " " + e.message)
                e.printStackTrace()
            }
        }

        // If this decode throws, the exception leaves invoke and no callback is launched.
        val errorObject = response.body<BossApiError>()

        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, null, errorObject)
        }
    }
}
