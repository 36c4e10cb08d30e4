/*
 * Requests an affiliate program URL by posting the optional RequestLPUrl body. The endpoint is
 * chosen by whether ConfigHelper.isLoggedIn(false) is true. When isSuccess holds, the response is
 * decoded as AffiliateUrl. Otherwise, or if that decoding throws, it is decoded as BossApiError.
 * The callback is launched on mainThreadDispatcher exactly once per call, through either the early
 * return or the fallback at the end.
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
import model.affiliate.AffiliateUrl
import model.lp.RequestLPUrl

class GetAffiliateUrlBlock(
    private val api: ApplicationApi,
    private val body: RequestLPUrl?,
    private val callback: (HttpResponse, AffiliateUrl?, BossApiError?) -> Unit
) {
    suspend operator fun invoke() {
        // For example, a logged-in user posts to BOSS_HOST plus
        // /frontend/customer/affiliate_program_url, and anyone else posts to
        // /frontend/activation/affiliate_program_url.
        val url = if (ConfigHelper.isLoggedIn(false)) {
            ConfigHelper.BOSS_HOST + "/frontend/customer/affiliate_program_url"
        } else {
            ConfigHelper.BOSS_HOST + "/frontend/activation/affiliate_program_url"
        }
        val statement = HttpStatement(HttpRequestBuilder().apply {
            url(url)
            api.appendGeneralParams(this)
            contentType(ContentType.Application.Json)
            setBody(body)
            method = HttpMethod.Post
        }, api.client)
        val response = statement.execute()
        if (response.isSuccess()) {
            try {
                val affiliateUrl: AffiliateUrl = response.body()
                var error: BossApiError? = null
                // A logged-in user without a temp token also gets the error body
                if (ConfigHelper.isLoggedIn(false) && affiliateUrl.tempToken == null) {
                    // On this path the callback gets both the decoded AffiliateUrl and an error
                    // decoded from the same response.
                    error = response.body()
                }
                CoroutineScope(mainThreadDispatcher).launch {
                    callback.invoke(response, affiliateUrl, error)
                }
                // Returning skips the fallback below, so the success callback is the only one
                // fired.
                return
            } catch (e: Exception) {
                // If decoding throws, the exception is only logged, and the response is then
                // decoded as BossApiError below.
                HelperUtil.logger.w(api.TAG + " " + e.message)
                e.printStackTrace()
            }
        }
        val error: BossApiError = response.body()
        // The failure callback gets no AffiliateUrl, only the decoded error.
        CoroutineScope(mainThreadDispatcher).launch {
            callback.invoke(response, null, error)
        }
    }
}
