/*
 * Posts a redeem-URL request as JSON to the BOSS host and reports the outcome through a callback
 * launched on mainThreadDispatcher. A successful response is decoded as RedeemUrl. Any other
 * response, or a success whose decoding throws, is decoded as BossApiError instead.
 */
package api

import extension.isSuccess
import helper.ConfigHelper
import helper.HelperUtil
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.mgm.RedeemUrl
import model.mgm.RequestRedeemUrl

suspend fun redeemUrlRequest(
    api: ApplicationApi,
    body: RequestRedeemUrl?,
    callback: (response: HttpResponse, data: RedeemUrl?, error: BossApiError?) -> Unit
) {
    val client = api.client
    val requestBuilder = HttpRequestBuilder().apply {
        url(ConfigHelper.BOSS_HOST + "/frontend/customer/redeem_url")
        api.appendGeneralParams(this)
        contentType(ContentType.Application.Json)
        setBody(body)
        method = HttpMethod.Post
    }
    val response = client.request(requestBuilder)

    if (response.isSuccess()) {
        try {
            val result = response.body<RedeemUrl>()
            // Without a temp token the response also carries an error description
            var error: BossApiError? = null
            if (result.tempToken == null) {
                error = response.body<BossApiError>()
            }
            // The callback is launched rather than called directly, and the return after it skips
            // the failure path below.
            CoroutineScope(mainThreadDispatcher).launch {
                callback.invoke(response, result, error)
            }
            return
        } catch (exception: Exception) {
            HelperUtil.logger.w("${api.TAG} ${exception.message}")
            exception.printStackTrace()
        }
    }

    // If this decode throws, nothing here catches it, so the exception reaches the caller.
    val error = response.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback.invoke(response, null, error)
    }
}
