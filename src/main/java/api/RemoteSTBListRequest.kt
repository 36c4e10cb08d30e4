/*
 * Fetches the set-top-box list from the BOSS host with a GET that carries the skip_encryption flag
 * and the shared general params. The result is reported through the callback, launched on
 * mainThreadDispatcher. A success status is decoded as ResponseSTBList. Any other status, or a
 * decode that throws, is read as BossApiError and delivered with a null list. Each path launches
 * at most one callback.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.boss.ResponseSTBList

suspend fun ApplicationApi.remoteSTBListRequest(
    skipEncryption: Boolean,
    callback: (HttpResponse, ResponseSTBList?, BossApiError?) -> Unit
) {
    val response: HttpResponse = client.get(ConfigHelper.BOSS_HOST + "/frontend/customer/get_stb_list") {
        parameter("skip_encryption", skipEncryption)
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(EmptyContent)
    }
    if (response.isSuccess()) {
        try {
            // The return inside let leaves the whole function, so the lines below run only when
            // this decode yields null.
            response.body<ResponseSTBList>()?.let {
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(response, it, null)
                }
                return
            }
            // Reached when the status is a success but no STB list came out of the body; the body
            // is then read as an error instead.
            val error = response.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(response, null, error)
            }
            return
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }
    // Unsuccessful response or failed parsing: report the error body
    val error = response.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(response, null, error)
    }
}
