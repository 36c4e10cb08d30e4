/*
 * Posts a void request for an OTC reference code to the BOSS host and hands the outcome to a
 * callback. The JSON body is a RequestOTCCheckStatus built from refCode and null, sent with the
 * general params. Every outcome is launched on a new coroutine on mainThreadDispatcher: a success
 * per isSuccess passes the parsed JSON body, and anything else passes a BossApiError read from the
 * response.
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
import kotlinx.serialization.json.JsonElement
import model.BossApiError
import model.RequestOTCCheckStatus

suspend fun ApplicationApi.voidOtcRequest(refCode: String, callback: (
    response: HttpResponse?,
    result: Any?,
    error: BossApiError?
) -> Unit) {
    val url = "${ConfigHelper.BOSS_HOST}/frontend/otc/void"
    val response = client.post(url) {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(
            RequestOTCCheckStatus(
                refCode,
                null
            )
        )
    }

    if (response.isSuccess()) {
        try {
            val body = response.body<JsonElement>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, body, null)
            }
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
            // An unreadable success body is reported as a BOSS error
            val error = response.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, null, error)
            }
        }
    } else {
        // If the body cannot be read as a BossApiError, the exception propagates to the caller and
        // no callback runs.
        val error = response.body<BossApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, null, error)
        }
    }
}
