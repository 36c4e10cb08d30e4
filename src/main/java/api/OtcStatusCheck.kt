/*
 * Posts a reference code to the OTC status check endpoint and delivers either the parsed status or
 * an error to the callback on the main-thread dispatcher. If the status is a success but the body
 * cannot be read as a status, the code reads the body again as an error. The callback therefore
 * still receives one non-null result, unless that second read also throws.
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
import model.RequestOTCCheckStatus
import model.ResponseOTCCheckStatus

internal suspend fun ApplicationApi.checkOtcStatusRequest(refCode: String, callback: (HttpResponse, ResponseOTCCheckStatus?, BossApiError?) -> Unit) {
    val urlString = "${ConfigHelper.BOSS_HOST}/frontend/otc/check_status"
    val requestBuilder = HttpRequestBuilder()
    requestBuilder.url(urlString)
    appendGeneralParams(requestBuilder)
    // Marks the RequestOTCCheckStatus body set below as JSON.
    requestBuilder.contentType(ContentType.Application.Json)

    requestBuilder.setBody(RequestOTCCheckStatus(refCode))

    requestBuilder.method = HttpMethod.Post

    val statement = HttpStatement(requestBuilder, client)
    val response = statement.execute()

    if (response.isSuccess()) {
        // The try covers only the success-body read; a failing error-body read, here or in the
        // else branch, propagates to the caller.
        try {
            val body: ResponseOTCCheckStatus = response.body()
            CoroutineScope(mainThreadDispatcher).launch {
                callback.invoke(response, body, null)
            }
        } catch (exception: Exception) {
            // The failure is logged and its stack trace printed before falling back to the error
            // read.
            HelperUtil.logger.w("$TAG ${exception.message}")
            exception.printStackTrace()
            // If the success body can't be read, report the response as an error instead
            val errorBody = response.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback.invoke(response, null, errorBody)
            }
        }
    } else {
        // If a non-success body cannot be read as a BossApiError, the exception is thrown here and
        // no callback is made.
        val errorBody = response.body<BossApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback.invoke(response, null, errorBody)
        }
    }
}
