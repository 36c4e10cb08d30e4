/*
 * Posts the request body as JSON to the customer redeem-offer endpoint and hands the outcome to a
 * callback launched on the main-thread dispatcher. On a success status the body is decoded as
 * RedeemOfferUrl. If the status is not a success or that decoding throws, the body is decoded as
 * BossApiError instead and the callback receives null data.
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
import model.mgm.RedeemOfferUrl
import model.mgm.RequestRedeemOfferUrl

internal suspend fun ApplicationApi.getMGMRedeemOfferUrlRequest(
    body: RequestRedeemOfferUrl?,
    callback: (HttpResponse, RedeemOfferUrl?, BossApiError?) -> Unit
) {
    // The request is built from the configured host plus the shared general parameters, and
    // execute suspends until the response arrives.
    val response = HttpStatement(HttpRequestBuilder().apply {
        url("${ConfigHelper.BOSS_HOST}/frontend/customer/mgm_redeem_offer_url")
        appendGeneralParams(this)
        contentType(ContentType.Application.Json)
        setBody(body)
        method = HttpMethod.Post
    }, client).execute()
    var data: RedeemOfferUrl? = null
    var errorData: BossApiError? = null
    // Set on any failure so that control falls through to the error-decoding path below.
    var skip = false
    if (response.isSuccess()) {
        try {
            data = response.body<RedeemOfferUrl>()
            // Without a temp token the body is also read as an error
            if(data?.tempToken == null){
                errorData = response.body<BossApiError>()
            }
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
            skip = true
        }
    } else {
        skip = true
    }
    if (!skip) {
        try {
            // launch returns without waiting for the callback, so the return below always skips
            // the fallback once launching succeeds.
            CoroutineScope(mainThreadDispatcher).launch {
                callback(
                    response,
                    data,
                    errorData
                )
            }
            return
        } catch (e: Exception) {
            HelperUtil.logger.w("$TAG ${e.message}")
            e.printStackTrace()
        }
    }
    // Reached only when skip is set or launching threw.
    errorData = response.body<BossApiError>()
    CoroutineScope(mainThreadDispatcher).launch {
        callback(
            response,
            null,
            errorData
        )
    }
}
