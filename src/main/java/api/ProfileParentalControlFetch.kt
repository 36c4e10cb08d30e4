/*
 * Requests profile parental-control settings from the BOSS host with the shared general
 * parameters, decodes the body, then posts the raw response and decoded model to the callback on
 * the main-thread dispatcher.
 */
package api

import helper.ConfigHelper
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossProfileParentalControl

suspend fun ApplicationApi.requestProfileParentalControl(callback: (HttpResponse, BossProfileParentalControl) -> Unit) {
    val response: HttpResponse = client.get(
        ConfigHelper.BOSS_HOST + "/frontend/customer/profiles/parental_control"
    ) {
        appendGeneralParams()
    }
    // If decoding fails this throws, so the callback is never scheduled and the caller sees the
    // exception.
    val responseBody: BossProfileParentalControl = response.body()
    // Hand the result to the caller on the main thread
    CoroutineScope(mainThreadDispatcher).launch { callback(response, responseBody) }
}
