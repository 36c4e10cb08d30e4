/*
 * Sends a POST to the guest access time endpoint on the configured host with the shared general
 * parameters. It decodes the body as a BossApiError whatever the status, and hands the response
 * and error to the callback on the main-thread dispatcher.
 */
package api

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError

internal suspend inline fun ApplicationApi.updateGuestAccessTimeRequest(crossinline callback: (response: HttpResponse, apiError: BossApiError) -> Unit) {
    HttpStatement(
        HttpRequestBuilder().apply {
            url("${ConfigHelper.BOSS_HOST}/frontend/customer/update_guest_access_time")
            appendGeneralParams()
            method = HttpMethod.Post
        },
        client
    ).execute().let { response ->
        val apiError = response.call.body<BossApiError>()
        // The new scope is not joined, so this function can return before the callback has run.
        CoroutineScope(mainThreadDispatcher).launch {
            callback(response, apiError)
        }
    }
}
