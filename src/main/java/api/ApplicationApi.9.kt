package api

import helper.ConfigHelper
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.BossApiError
import model.BossBooleanResponse
import model.affiliate.AffiliateUrl
import model.common.GeneralResponse
import model.lp.ReportLPEvent
import model.lp.RequestLPCheckInEvent
import model.lp.RequestLPReportEvent
import model.lp.RequestLPUrl
import model.scoop_plus.ScoopPlusArticleResponse
import model.scoop_plus.ScoopPlusBadge
import model.tracking.MAMTrackingPushResponse
import model.tracking.MAMTrackingRequest

/**
 * Holds no state. Every method launches its request in a new CoroutineScope on IOThreadDispatcher
 * that no lifecycle owns, so the returned Job is the only handle for cancelling it.
 */
class ApplicationApi {

    /**
     * Cancelling the returned Job only stops this one request. Other calls run in their own scopes
     * and keep going.
     */
    fun checkInLpEvent(body: RequestLPCheckInEvent, callback: (HttpResponse, ReportLPEvent) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { checkInLpEventRequest(body, callback) }
    }

    fun reportLpEvent(body: RequestLPReportEvent, callback: (HttpResponse, ReportLPEvent) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { reportLpEventRequest(body, callback) }
    }

    fun registerLoyaltyMember(callback: (HttpResponse, BossBooleanResponse, BossApiError) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { registerLoyaltyMemberRequest(callback) }
    }

    fun getAffiliateUrl(body: RequestLPUrl, callback: (HttpResponse, AffiliateUrl, BossApiError) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { getAffiliateUrlRequest(body, callback) }
    }

    /**
     * Get a Scoop Plus article for the configured platform
     * @param bossId: String: article id
     * @param callback receives the response and the article data
     */
    fun getScoopPlusArticle(bossId: String, callback: (HttpResponse, ScoopPlusArticleResponse) -> Unit): Job {
        // The platform is read from ConfigHelper on every call rather than stored once, so a later
        // change to it applies to the next request.
        return getScoopPlusArticle(ConfigHelper.platform.value, bossId, callback)
    }

    /**
     * Get a Scoop Plus article
     * @param platform String: platform identifier
     * @param bossId: String: article id
     * @param callback receives the response and the article data
     */
    fun getScoopPlusArticle(platform: String, bossId: String, callback: (HttpResponse, ScoopPlusArticleResponse) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        // Use this overload to request an article for a platform other than the configured one.
        // The launch setup is the same as in the other methods.
        handleRequest(callback) { getScoopPlusArticleRequest(platform, bossId, callback) }
    }

    /**
     * Get the Scoop Plus profile Badge
     * @param bossId: String
     * @param deviceId: user device id
     * @param callback receives the response and the badge data
     */
    fun getScoopPlusBadge(bossId: String, deviceId: String, callback: (HttpResponse, ScoopPlusBadge) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { getScoopPlusBadgeRequest(deviceId, callback) }
    }

    /**
     * Set Badge status to be consumed / to off
     * @param id: unique badge id
     * @param bossId: String
     * @param callback receives the response and the general result
     */
    fun consumeScoopPlusBadge(id: String, bossId: String, callback: (HttpResponse, GeneralResponse) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { consumeScoopPlusBadgeRequest(id, bossId, callback) }
    }

    /**
     * Post a MAM tracking request
     * @param request: MAMTrackingRequest: tracking data
     * @param callback receives the response and the tracking push result
     */
    fun postMAMTracking (request: MAMTrackingRequest,callback: (HttpResponse, MAMTrackingPushResponse) -> Unit): Job = CoroutineScope(IOThreadDispatcher).launch {
        handleRequest(callback) { postMAMTrackingRequest(request, callback) }
    }
}
