/*
 * Posts an empty JSON request to the loyalty-member registration endpoint and delivers the result
 * through a callback launched on the main dispatcher. A successful status whose body decodes as
 * BossBooleanResponse reports that response with a null error. A non-success status, or a success
 * body that fails to decode, is read as BossApiError.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.BossBooleanResponse

/**
 * Registers the customer as loyalty member and reports the parsed result or the API error on the main thread.
 */
suspend fun ApplicationApi.registerLoyaltyMemberRequest(callback: (response: HttpResponse?, responseBoolean: BossBooleanResponse?, bossApiError: BossApiError?) -> Unit) {
    val requestBuilder = HttpRequestBuilder().apply {
        url("${ConfigHelper.BOSS_HOST}/frontend/customer/register_loyalty_member")
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        // EmptyContent sends the POST with no body bytes even though the content type is set to
        // JSON.
        setBody(EmptyContent)
        method = HttpMethod.Post
    }
    val response: HttpResponse = client.request(requestBuilder)
    if (response.isSuccess()) {
        try {
            val responseBoolean: BossBooleanResponse = response.body()
            val bossApiError: BossApiError? = null
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, responseBoolean, bossApiError)
            }
            return
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // If this decode throws, the exception reaches the caller and the callback is never invoked.
    val bossApiError: BossApiError = response.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, null, bossApiError)
    }
}
