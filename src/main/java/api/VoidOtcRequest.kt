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

/**
 * Exactly one of result or error is non-null when the callback runs, and the response is always
 * passed. The callback is launched through mainThreadDispatcher rather than called on this
 * coroutine.
 */
suspend fun ApplicationApi.voidOtcRequest(refCode: String, callback: (
    response: HttpResponse?,
    result: Any?,
    error: BossApiError?
) -> Unit) {
    val url = "${ConfigHelper.BOSS_HOST}/frontend/otc/void"
    val result = client.post(url) {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(
            RequestOTCCheckStatus(
                refCode,
                null
            )
        )
    }

    if (result.isSuccess()) {
        try {
            val resObj = result.body<JsonElement>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(result, resObj, null)
            }
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
            // An unreadable success body is reported as a BOSS error
            val resObj = result.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(result, null, resObj)
            }
        }
    } else {
        // Non-success statuses are parsed straight into a BOSS error, with no generic body
        // attempted first.
        val resObj = result.body<BossApiError>()
        CoroutineScope(mainThreadDispatcher).launch {
            callback(result, null, resObj)
        }
    }
}
