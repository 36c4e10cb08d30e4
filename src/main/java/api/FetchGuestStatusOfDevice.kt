/*
 * Asks the activation backend for a device's guest status with a GET request carrying the id and
 * the platform's bossValue, decodes the reply into ResponseGuestStatus, and delivers both response
 * and result to the callback on mainThreadDispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.boss.ResponseGuestStatus

internal suspend fun ApplicationApi.guestStatusOfDeviceRequest(
    id: String,
    callback: (HttpResponse, ResponseGuestStatus) -> Unit
) {
    val request = HttpRequestBuilder().apply {
        url("${ConfigHelper.BOSS_HOST}/frontend/activation/get_guest_status")
        parameter("id", id)
        parameter("type", ConfigHelper.platform.bossValue)
        appendGeneralParams()
        method = HttpMethod.Get
    }

    val httpResponse = HttpStatement(request, client).execute()
    val responseGetGuestStatusOfBoss = httpResponse.body<ResponseGuestStatus>()
    // A fresh scope is made on each call, so the callback is not cancelled along with the caller's
    // coroutine.
    CoroutineScope(mainThreadDispatcher).launch {
        callback(httpResponse, responseGetGuestStatusOfBoss)
    }
}
