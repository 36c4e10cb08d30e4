/*
 * Posts an upsell query as JSON to the backend and reports the outcome through a callback launched
 * on the main-thread dispatcher. A success status yields info only when upsellTypes is present;
 * every other outcome is read as a BossApiError. The callback is launched at most once per call.
 */
package api

import extension.isSuccess

import helper.ConfigHelper

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.boss.RequestAvailableUpsell
import model.boss.ResponseAvailableUpsell

internal suspend fun ApplicationApi.requestAvailableUpsellType(
    body: RequestAvailableUpsell,
    callback: ((response: HttpResponse, info: ResponseAvailableUpsell?, error: BossApiError?) -> Unit)
) {
    val response: HttpResponse = client.post("${ConfigHelper.BOSS_HOST}/frontend/purchasable_items/available_upsell_types") {
        appendGeneralParams()
        contentType(ContentType.Application.Json)
        setBody(body)
    }
    if (response.isSuccess()) {
        try {
            val info = response.call.body<ResponseAvailableUpsell>()
            // A success status alone does not deliver info: a null upsellTypes sends the same body
            // on to be read as an error.
            info.upsellTypes?.let {
                // The launch is not awaited, so this function can return before the callback runs.
                CoroutineScope(mainThreadDispatcher).launch { callback(response, info, null) }
                return
            }
            // If this second read throws, the catch below leads to one more error read after the
            // try.
            val error = response.call.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch { callback(response, null, error) }
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Failed or unreadable responses are reported as a BossApiError
    val error = response.call.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch { callback(response, null, error) }
}
