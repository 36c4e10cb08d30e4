/*
 * Posts a loyalty-program URL request to the boss host and reports the outcome through a callback
 * launched on the main-thread dispatcher. A failed status or a parse failure routes to the final
 * error branch, which reads the body as BossApiError and passes a null LPUrl.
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
import model.lp.LPUrl
import model.lp.RequestLPUrl

suspend fun ApplicationApi.getLPUrlRequest(
    body: RequestLPUrl, callback: (HttpResponse, LPUrl?, BossApiError?) -> Unit
) {
    val requestUrl = "${ConfigHelper.BOSS_HOST}/frontend/customer/loyalty_program_url"
    var isErrorResponse = false
    val response = client.post(requestUrl) {
        appendGeneralParams()
        this.contentType(ContentType.Application.Json)
        this.setBody(body)
    }

    // When isSuccess reports failure, parsing is skipped and only the error branch at the end
    // runs.
    if (!response.isSuccess()) {
        isErrorResponse = true
    } else {
        try {
            val lpUrl = response.body<LPUrl>()
            var errorResponse: BossApiError? = null
            // Without a temp token, the response is also read as an error
            if (lpUrl.tempToken == null) {
                errorResponse = response.body<BossApiError>()
            }
            // The callback runs in a new scope on the main-thread dispatcher, so it may run after
            // this function has returned.
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, lpUrl, errorResponse)
            }
        } catch (e: Exception) {
            // Any exception from either body read lands here, so the error branch reads the body
            // as BossApiError once more.
            isErrorResponse = true
            HelperUtil.logger.w("${this.TAG} " + e.message)
            e.printStackTrace()
        }
    }

    if (isErrorResponse) {
        val errorResponse = response.body<BossApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, null, errorResponse)
        }
    }
}
