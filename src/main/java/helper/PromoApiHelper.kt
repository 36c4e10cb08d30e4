/*
 * Builds and sends promotion requests through ApplicationApi. The companion reports and checks in
 * named events. It fills each request with the shared appId, the bossId, the event's wire string,
 * the current epoch seconds and ConfigHelper's platform. It then signs the request with an MD5
 * digest from the matching getLpEventSign overload and hands the server's result to an optional
 * callback. Each instance instead requests one of three promotion URLs using its own platform,
 * language and tracking map, and keeps the last successful result in a public field before
 * invoking its callback.
 */
package helper

import android.content.ContextWrapper
import api.ApplicationApi
import api.Platform
import kotlinx.datetime.Clock
import model.BossApiError
import model.affiliate.AffiliateUrl
import model.lp.LPUrl
import model.lp.ReportLPEvent
import model.lp.RequestLPCheckInEvent
import model.lp.RequestLPReportEvent
import model.lp.RequestLPUrl
import model.mgm.MGMProgramUrl

/**
 * trackingMap is read each time a URL request is built, so reassigning it affects only later
 * requests.
 */
class PromoApiHelper(
  val platform: Platform,
  val language: String,
  var trackingMap: Map<String,String>? = null
) {
    companion object {
        val TAG = "PromoApiHelper"
        /**
         * Shared by every event request built in the companion and mutable, so a change affects
         * all later reports and check-ins.
         */
        var appId = 10000

        /**
         * Each constant carries the string sent as the event and included in the signature; some
         * differ from the constant name, e.g. ADD_ADDRESS sends delivery_address.
         */
        enum class LPEvent (val value: String) {
            CHECK_IN ("check_in"),
            VIDEO_START ("video_start"),
            CREATE_PROFILE ("create_profile"),
            ADD_PAYMENT_METHOD ("payment_method"),
            ADD_ADDRESS ("delivery_address"),
            SHARE_PROGRAMME ("share_programme"),
            ENTER_CHATROOM ("enter_chatroom"),
        }

        fun reportLpEvent(
            context: ContextWrapper,
            bossId: String,
            event: LPEvent,
            videoType : String?,
            channelNo : String?,
            programmeId : String?,
            episodeId : String?,
            mainCat : String?,
            category : String?,
            chatRoomId : String?,
            chatRoomPopupMode : Int?,
            callback: ((ReportLPEvent?)-> Unit)? = null
        ) {
            // One instant feeds both requestTime and completeTime, so the two values are always
            // equal.
            val now = Clock.System.now()
            // The platform comes from ConfigHelper rather than an instance, because companion
            // functions have no instance to read it from.
            val reportLPEvent = RequestLPReportEvent(
                appId = appId,
                bossId = bossId,
                requestTime = now.epochSeconds,
                event = event.value,
                completeTime = now.epochSeconds,
                platform = ConfigHelper.platform.value,
            ).apply {
                this.programmeId = programmeId
                this.episodeId = episodeId
                this.mainCat = mainCat
                this.category = category
                this.videoType = videoType
                this.channelNo = channelNo
                this.chatRoomId = chatRoomId
                this.chatRoomPopupMode = chatRoomPopupMode
            }

            // Signing has to follow the apply block, because the signature covers the optional
            // fields as they stand at this point; changing a field afterwards would leave the sign
            // out of step with the request.
            reportLPEvent.sign = getLpEventSign(context, reportLPEvent)
            HelperUtil.logger.w("$TAG checkInLpEvent: event $event")
            ApplicationApi.instance.reportLpEvent(
                reportLPEvent
            ) { response, result ->
                HelperUtil.logger.w("$TAG checkInLpEvent: result ${result?.code}")
                // Only the result object is passed on; the HTTP response is dropped.
                callback?.invoke(result)
            }
        }

        fun checkInLpEvent(
            context: ContextWrapper,
            bossId: String,
            event: LPEvent,
            callback: ((ReportLPEvent?)-> Unit)? = null
        ) {
            val now = Clock.System.now()
            val checkInLPEvent = RequestLPCheckInEvent(
                appId = appId,
                bossId = bossId,
                event = event.value,
                requestTime = now.epochSeconds,
                platform = ConfigHelper.platform.value
            )
            // As with reports, the sign is computed from the fully built request just before
            // sending.
            checkInLPEvent.sign = getLpEventSign(context, checkInLPEvent)
            HelperUtil.logger.w("$TAG checkInLpEvent: event $event")
            ApplicationApi.instance.checkInLpEvent(
                checkInLPEvent
            ) { response, result ->
                HelperUtil.logger.w("$TAG checkInLpEvent: result ${result?.code}")
                callback?.invoke(result)
            }
        }

        // Signature: non-null key=value pairs joined by '&', followed by user token and app secret, MD5 in upper case.
        private fun getLpEventSign(context: ContextWrapper, input: RequestLPReportEvent): String {
            // Pairs are listed in alphabetical key order, and that order carries into the joined
            // string. Example: with only the mandatory fields set, the string is
            // app_id=..&boss_id=..&event=..&platform=..&request_time=.., followed directly by the
            // token and secret with no separator.
            val first = "app_id=${input.appId}"
            val second = "boss_id=${input.bossId}"
            val third = input.category?.run { "category=${input.category}" }
            val forth = input.channelNo?.run { "channel_no=${input.channelNo}" }
            val fifth = input.completeTime?.run { "complete_time=${input.completeTime}" }
            val sixth = input.episodeId?.run { "episode_id=${input.episodeId}" }
            val seventh = "event=${input.event}"
            val eighth = input.extra?.run { "extra=${input.extra}" }
            val ninth = input.chatRoomPopupMode?.run { "im_chat_popup_mode=${input.chatRoomPopupMode}" }
            val tenth = input.mainCat?.run { "main_cat=${input.mainCat}" }
            val eleventh = "platform=${input.platform}"
            val twelfth = input.programmeId?.run { "programme_id=${input.programmeId}" }
            val thirteenth = "request_time=${input.requestTime}"
            val fourteenth = input.chatRoomId?.run { "room_id=${input.chatRoomId}" }
            val fifteenth = input.videoType?.run { "video_type=${input.videoType}" }

            // Operator precedence makes this joined string + (userToken + secret), which yields
            // the same text as appending the two in turn.
            val string = listOf(first, second, third, forth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth, fourteenth, fifteenth)
                .filterNotNull()
                .joinToString("&") + ConfigHelper.userToken
                .plus(ConfigHelper.LP_APP_SECRET)
            return context.getMD5(string).uppercase()
        }

        /**
         * Check-in requests have no optional fields, so all five pairs are always present, in the
         * same alphabetical order as the report signature.
         */
        private fun getLpEventSign(context: ContextWrapper, input: RequestLPCheckInEvent): String {
            val first = "app_id=${input.appId}"
            val second = "boss_id=${input.bossId}"
            val third = "event=${input.event}"
            val forth = "platform=${input.platform}"
            val seventh = "request_time=${input.requestTime}"

            val string = arrayOf(first, second, third, forth, seventh).joinToString("&") + ConfigHelper.userToken
            return context.getMD5(string.plus(ConfigHelper.LP_APP_SECRET)).uppercase()
        }
    }

    /**
     * Each field stays null until its request first succeeds, and a later failure leaves the
     * previous value in place.
     */
    var affiliateUrl : AffiliateUrl? = null
    var lpUrl : LPUrl? = null
    var mgmProgramUrl : MGMProgramUrl? = null

    /**
     * STB is sent as set_top_box and every other platform by its own value. On success the URL is
     * stored before callback(null), so the callback can read lpUrl; on error only the error is
     * passed.
     */
    fun getLPUrl(promotionType: String?, callback: (BossApiError?)-> Unit) {
        val lPUrlRequest = RequestLPUrl(
            if (platform == Platform.STB) "set_top_box" else platform.value,
            language,
            trackingMap = trackingMap
        ).apply { this.promotionType = promotionType }

        ApplicationApi.instance.getLPUrl(lPUrlRequest) { _, url, error ->
            if (error != null) {
                callback(error)
            } else {
                lpUrl = url
                callback(null)
            }
        }
    }

    /**
     * Follows the same flow as getLPUrl with the same request type, but stores the result in
     * mgmProgramUrl.
     */
    fun getMGMProgramUrl(promotionType: String?, callback: (BossApiError?)-> Unit) {
        val mGMProgramUrlRequest = RequestLPUrl(
            if (platform == Platform.STB) "set_top_box" else platform.value,
            language,
            trackingMap = trackingMap
        ).apply { this.promotionType = promotionType }

        ApplicationApi.instance.getMGMProgramUrl(mGMProgramUrlRequest) { _, url, error ->
            if (error != null) {
                callback(error)
            } else {
                mgmProgramUrl = url
                callback(null)
            }
        }
    }

    /**
     * Follows the same flow once more and stores the result in affiliateUrl.
     */
    fun getAffiliateUrl(promotionType: String?, callback: (BossApiError?)-> Unit) {
        val affiliateUrlRequest = RequestLPUrl(
            if (platform == Platform.STB) "set_top_box" else platform.value,
            language,
            trackingMap = trackingMap
        ).apply { this.promotionType = promotionType }
        ApplicationApi.instance.getAffiliateUrl(affiliateUrlRequest) { _, url, error ->
            if (error != null) {
                callback(error)
            } else {
                affiliateUrl = url
                callback(null)
            }
        }
    }
}
