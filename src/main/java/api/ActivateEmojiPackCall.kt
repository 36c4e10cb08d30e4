/*
 * Sends an emoji pack id to the activation endpoint and hands the result to a callback launched on
 * mainThreadDispatcher. The request uses the shared client and general params from ApplicationApi.
 * The body is parsed as ResponseActivateEmojiPack or as BossApiError, depending on isSuccess. In
 * each callback call, exactly one of the two model arguments is non-null.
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
import model.BossApiError
import model.boss.RequestActivateEmojiPack
import model.boss.ResponseActivateEmojiPack

internal class ActivateEmojiPackCall(
    private val api: ApplicationApi,
    private val emojiPackId: String,
    private val callback: (HttpResponse, ResponseActivateEmojiPack?, BossApiError?) -> Unit
) {
    /**
     * invoke suspends only for the network call and parsing; the callback runs in a new scope, so
     * invoke can return before the callback does.
     */
    suspend operator fun invoke() {
        val client = api.client
        val url = ConfigHelper.BOSS_HOST + "/frontend/customer/emoji_activate"
        val requestModel = RequestActivateEmojiPack(emojiPackId)
        val httpResponse = client.post(url) {
            api.appendGeneralParams(this)
            contentType(ContentType.Application.Json)
            setBody(requestModel)
        }
        if (httpResponse.isSuccess()) {
            try {
                val responseModel = httpResponse.body<ResponseActivateEmojiPack>()
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(httpResponse, responseModel, null)
                }
            } catch (e: Exception) {
                HelperUtil.logger.w(api.TAG + " " + e.message)
                e.printStackTrace()
                // A successful response that cannot be read is reported as an API error
                val error = httpResponse.body<BossApiError>()
                CoroutineScope(mainThreadDispatcher).launch {
                    callback(httpResponse, null, error)
                }
            }
        } else {
            val error = httpResponse.body<BossApiError>()
            CoroutineScope(mainThreadDispatcher).launch {
                callback(httpResponse, null, error)
            }
        }
    }
}
