/*
 * Sends a pairing code to the BOSS host as a JSON POST and reports the outcome through a callback
 * run on mainThreadDispatcher. The callback gets the response plus either the parsed confirmation
 * or a BossApiError, never both. A success status alone is not enough: the answer must also carry
 * a pairing status.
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
import model.boss.RequestConfirmPairingCode
import model.boss.ResponseConfirmPairingCode

internal suspend fun ApplicationApi.requestConfirmPairingCode(
    code: String,
    callback: (
        HttpResponse, ResponseConfirmPairingCode?, BossApiError?
    ) -> Unit
) {
    val builder = HttpRequestBuilder()
    builder.url(ConfigHelper.BOSS_HOST + "/frontend/devices/pairing_code/confirm")
    // appendGeneralParams changes the builder in place, so it has to run before the statement is
    // built from it.
    appendGeneralParams(builder)
    builder.contentType(ContentType.Application.Json)
    builder.setBody(RequestConfirmPairingCode(code, true))
    builder.method = HttpMethod.Post
    val statement = HttpStatement(builder, client)
    val response = statement.execute()
    if (response.isSuccess()) {
        try {
            val data = response.call.body<ResponseConfirmPairingCode>()
            if (data.pairingCode?.status != null) {
                // The callback is launched in a new scope, so this suspend function can return
                // before the callback runs. The return stops the error path below from sending a
                // second callback.
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(response, data, null)
                }
                return
            }
            // no pairing status in the answer, so the body is read as an error
            val errorData = response.call.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, null, errorData)
            }
            return
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // failed request or unreadable answer
    val errorData = response.call.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, null, errorData)
    }
}
