/*
 * Posts a JSON request for an MGM promotion URL to the BOSS host and reports through one callback
 * on the main dispatcher. On success the body is parsed as PromotionUrl; a missing temp token
 * makes the same body be parsed again as a BossApiError, so both values may arrive together.
 * Non-success statuses and parse failures fall through to an error-only callback.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.mgm.PromotionUrl
import model.mgm.RequestPromotionUrl

/**
 * Requests an MGM promotion URL. A successful response without a temp token is also read as an API error.
 * The result is handed to [callback] on the main thread.
 */
suspend fun ApplicationApi.getMGMPromotionUrlRequest(body: RequestPromotionUrl?, callback: (HttpResponse, response: PromotionUrl?, error: BossApiError?) -> Unit) {
    val response = this.client.post("${ConfigHelper.BOSS_HOST}/frontend/customer/mgm_promotion_url") {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        // A null body is passed to setBody as is.
        setBody(body)
    }

    if (response.isSuccess()) {
        try {
            val data = response.body<PromotionUrl>()
            // When tempToken is null the callback gets the parsed data and an error read from the
            // same response body; otherwise error is null.
            val error = if (data.tempToken == null) {
                response.body<BossApiError>()
            } else null

            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, data, error)
            }
            // Skips the error-only path below once the success callback has been queued.
            return
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // Handles a non-success status or a throw while parsing above, sending a null response with
    // the parsed error.
    val apiError = response.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, null, apiError)
    }
}
