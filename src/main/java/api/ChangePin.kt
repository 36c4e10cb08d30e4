/*
 * Submits the old and new PIN as JSON to the change_pin endpoint and hands the response to the
 * callback, with the decoded BossApiError only when it carries an error code. It follows the same
 * request, decode and dispatch steps as changeEmailPasswordRequest.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError

/**
 * 呼叫 change_pin
 *
 * - 原密碼
 * - 新密碼
 *
 * 伺服器回傳錯誤碼時將錯誤交給 callback，否則傳 null。
 */

suspend fun ApplicationApi.changePinRequest(
    oldPin: String,
    newPin: String,
    callback: (HttpResponse, BossApiError?) -> Unit
) {

    val url = ConfigHelper.BOSS_HOST + "/frontend/customer/change_pin"

    val response = client.post {
        url(url)
        // Both PINs are sent in the JSON body, not in the URL.
        contentType(ContentType.Application.Json)
        setBody(mapOf("old_pin" to oldPin, "new_pin" to newPin))
        appendGeneralParams(this)
    }

    val bossApiError: BossApiError? = response.body()

    // Only errors.code decides the branch; the HTTP status is left for the caller to read from the
    // response.
    if (bossApiError?.errors?.code != null) {
        CoroutineScope(mainThreadDispatcher).launch {
            changePinWithError(callback, response, bossApiError)
        }
    } else {
        CoroutineScope(mainThreadDispatcher).launch {
            changePinWithoutError(callback, response)
        }
    }
}
