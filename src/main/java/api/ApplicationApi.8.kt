package api

import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.BossApiError
import model.ResponseStickerUrl
import model.lp.LPUrl
import model.lp.RequestLPUrl
import model.mgm.MGMProgramUrl
import model.mgm.MGMPrograms
import model.mgm.PromotionUrl
import model.mgm.RedeemOfferUrl
import model.mgm.RedeemUrl
import model.mgm.RequestPromotionUrl
import model.mgm.RequestRedeemOfferUrl
import model.mgm.RequestRedeemUrl
import model.s6bo.S6BoInfoResponse

// Launchers that start API requests on the IO dispatcher and pass their responses to callbacks.
class ApplicationApi {

    /**
     * Each call builds a new scope with no parent job, so the returned Job is the only handle for
     * cancelling the request. Nothing here cancels it.
     */
    fun getS6BoInfo(callback: (HttpResponse, S6BoInfoResponse) -> (Unit)) =
        CoroutineScope(getIOThreadDispatcher()).launch {
            handleRequest(
                callback,
                { getS6BoInfoRequest(callback) }
            )
        }

    /**
     * This callback and the S6Bo one take no BossApiError argument, unlike the MGM, redeem and LP
     * launchers.
     */
    fun getStickerUrl(callback: (HttpResponse, List<ResponseStickerUrl>) -> (Unit)) =
        CoroutineScope(getIOThreadDispatcher()).launch {
            handleRequest(callback, { getStickerUrlRequest(callback) })
        }

    /**
     * The request block captures body and reads it only when the block runs on the IO dispatcher,
     * not when this method is called.
     */
    fun getMGMPromotionUrl(
        body: RequestPromotionUrl,
        callback: (HttpResponse, PromotionUrl, BossApiError) -> (Unit)
    ) = CoroutineScope(getIOThreadDispatcher()).launch {
        handleRequest(callback, { getMGMPromotionUrlRequest(body, callback) })
    }

    fun getMGMRedeemOfferUrl(
        body: RequestRedeemOfferUrl,
        callback: (HttpResponse, RedeemOfferUrl, BossApiError) -> (Unit)
    ) = CoroutineScope(getIOThreadDispatcher()).launch {
        handleRequest(callback, { getMGMRedeemOfferUrlRequest(body, callback) })
    }

    fun getRedeemUrl(body: RequestRedeemUrl, callback: (HttpResponse, RedeemUrl, BossApiError) -> (Unit)) =
        CoroutineScope(getIOThreadDispatcher()).launch {
            handleRequest(callback, { getRedeemUrlRequest(body, callback) })
        }

    fun getMGMPrograms(callback: (HttpResponse, MGMPrograms, BossApiError) -> (Unit)) =
        CoroutineScope(getIOThreadDispatcher()).launch {
            handleRequest(callback, { getMGMProgramsRequest(callback) })
        }

    fun getMGMProgramUrl(
        body: RequestLPUrl,
        callback: (HttpResponse, MGMProgramUrl, BossApiError) -> (Unit)
    ) = CoroutineScope(getIOThreadDispatcher()).launch {
        // requestBlock is the same second parameter that the other launchers pass by position.
        handleRequest(callback, requestBlock = { getMGMProgramUrlRequest(body, callback) })
    }

    fun getLPUrl(body: RequestLPUrl, callback: (HttpResponse, LPUrl, BossApiError) -> (Unit)) =
        CoroutineScope(getIOThreadDispatcher()).launch {
            handleRequest(callback, requestBlock = { getLPUrlRequest(body, callback) })
        }

}
