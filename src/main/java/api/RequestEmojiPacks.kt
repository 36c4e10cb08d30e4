/*
 * Fetches the customer's emoji packs with a GET and hands either the parsed packs or a
 * BossApiError to a callback launched on the main-thread dispatcher.
 */
package api

import extension.isSuccess

import helper.ConfigHelper
import helper.HelperUtil

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.boss.ResponseEmojiPacks

suspend fun ApplicationApi.bossCustomerEmojiPacksRequest(
    callback: ((response: HttpResponse, info: ResponseEmojiPacks?, error: BossApiError?) -> Unit)
) : Unit {
    val response: HttpResponse = client.get("${ConfigHelper.BOSS_HOST}/frontend/customer/emoji_packs") {
        appendGeneralParams()
    }
    if (response.isSuccess()) {
        try {
            val info = response.call.body<ResponseEmojiPacks>()
            CoroutineScope(mainThreadDispatcher).launch { callback(response, info, null) }
            return
        } catch (e: Exception) {
            // A parse failure on a success status is logged as a warning, then handled like a
            // failed status below.
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // If this read also throws, the exception propagates and the callback never runs.
    val error = response.call.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch { callback(response, null, error) }
}
