/*
 * Sends a POST with a JSON body holding the e-mail and registration flag to the
 * password-regeneration endpoint, then hands the outcome to a callback on the main dispatcher. A
 * successful status whose body decodes as ResponseRegenerateBossPassword yields that result with a
 * null error. Every other path decodes the body as BossApiError instead. The callback is launched
 * in a fresh scope, so it may run after this function has already returned.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.RequestRegenerateBossPasswordByEmail
import model.boss.ResponseRegenerateBossPassword

/**
 * Requests a regenerated password by e-mail and reports the parsed result or the API error on the main thread.
 */
suspend fun ApplicationApi.regeneratePasswordByEmailRequest(locale: String, email: String, for_register: Boolean, callback: (response: HttpResponse?, responseRegenerateBossPassword: ResponseRegenerateBossPassword?, bossApiError: BossApiError?) -> Unit) {
    val requestBuilder = HttpRequestBuilder().apply {
        url("${ConfigHelper.BOSS_HOST}/frontend/forget_password/regenerate_password_by_email")
        parameter("locale", locale)
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(RequestRegenerateBossPasswordByEmail(email, for_register))
        method = HttpMethod.Post
    }
    val response: HttpResponse = client.request(requestBuilder)
    if (response.isSuccess()) {
        try {
            val responseRegenerateBossPassword: ResponseRegenerateBossPassword = response.body()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, responseRegenerateBossPassword, null)
            }
            // Without this return the code below would decode the body again and fire a second,
            // error callback.
            return
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // This is reached on a non-success status or when the success body failed to decode; if this
    // decode also throws, no callback fires.
    val bossApiError: BossApiError = response.body()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, null, bossApiError)
    }
}
