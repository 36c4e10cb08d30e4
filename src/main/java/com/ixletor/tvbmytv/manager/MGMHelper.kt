/*
 * Routes the user into the MGM referral, redeem, LP and affiliate web flows, and runs the LP
 * check-in popup and LP event reporting. All state lives in the companion object. One
 * MGMPendingAction can be stored by setPendingAction and is dispatched by checkPendingAction; each
 * launcher it reaches sets pendingAction back to null. The redeem flows build a non-login fallback
 * link first, and then either open that link or call MGMApiHelper and show a dialog. startCheckIn
 * publishes its result through checkInDialogDisplayData for showCheckInPopup, and two Handlers run
 * one-second loops for the popup countdown and for the played-video timer.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import api.ApplicationApi
import api.Platform

import com.ixletor.app.AppConstant
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mgm.MGMPromotionActivity
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.showCustomCheckInDialog
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R

import helper.MGMApiHelper
import helper.PromoApiHelper
import helper.user.UserAccountHelper

import kotlin.jvm.JvmStatic

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Holds no instance state; every member used by callers sits in the companion object.
 */
class MGMHelper {
    /**
     * checkPendingAction maps each constant to one launcher: referral to startMgmUrl, redeem to
     * startRedeem, redeem_url to startRedeemUrl, lp to startLpUrl and aff to startAffUrl.
     */
    enum class YellowDestination(val value: String) {
        /**
         * load MGM referral web site
         */
        MODE_REFERRAL("referral"),

        /**
         * load MGM redeem web site
         */
        MODE_REDEEM("redeem"),

        /**
         * load MGM redeem web site
         */
        MODE_REDEEM_URL("redeem_url"),

        /**
         * load LP H5 site
         */
        MODE_LP("lp"),

        /**
         * load Affiliate H5 site
         */
        MODE_AFF("aff")
    }

    /**
     * Which optional field matters depends on the destination. MODE_REFERRAL and MODE_AFF read
     * url, and the two redeem modes read code. MODE_LP reads url indirectly, because startLpUrl
     * looks at pendingAction.url before clearing it.
     */
    data class MGMPendingAction(
        val desintation: YellowDestination,
        val code: String? = null,
        val url: String? = null
    )

    /**
     * Plain mutable holder; both fields stay null until assigned.
     */
    class ResponsePurchaseByQrCode {
        var purchase_url: String? = null
        var temp_token: String? = null
    }

    companion object {
        const val TAG = "MGMHelper"

        /**
         * lastUpdateTime drives the one-day expiry in isPendingCheckInPopupExpired. needDisplay is
         * a var so that consumeCheckInDialog can flip it in place. isTriggeredFromHome lets the
         * popup show even when the deferred-popup remote flag is off.
         */
        data class DisplayPopupData(
            val lastUpdateTime: Calendar,
            var needDisplay: Boolean,
            val isTriggeredFromHome: Boolean,
            val stampCount: Int? = null,
            val stampExpiredAt: Long? = null
        )

        /**
         * Mutates the given map and returns that same map. It adds only the keys that are absent,
         * using the urlValue key names, so existing values win. For example, a map that already
         * holds a source of "fb" keeps "fb" and gains only the campaign and medium defaults.
         */
        @JvmStatic
        fun appendInAppUTMValue(trackingMap: HashMap<String, String>): HashMap<String, String> {
            if (!trackingMap.containsKey(TrackingHelper.UTMKey.utmSource.urlValue)) {
                trackingMap.put(TrackingHelper.UTMKey.utmSource.urlValue, "app_android")
            }
            if (!trackingMap.containsKey(TrackingHelper.UTMKey.utmCampaign.urlValue)) {
                trackingMap.put(TrackingHelper.UTMKey.utmCampaign.urlValue, "7AMGM")
            }
            if (!trackingMap.containsKey(TrackingHelper.UTMKey.utmMedium.urlValue)) {
                trackingMap.put(TrackingHelper.UTMKey.utmMedium.urlValue, "organic")
            }
            return trackingMap
        }

        /**
         * isUrlFormat chooses the key names: urlValue for query strings and value for the API map.
         * An absent source becomes "android", and an existing one gets a suffix, so "fb" becomes
         * "fb_via_android". Each call on the same map adds the suffix again.
         */
        @JvmStatic
        fun appendInAppUtmValueForRedeem(
            trackingMap: HashMap<String, String>,
            isUrlFormat: Boolean
        ): HashMap<String, String> {
            if (isUrlFormat) {
                if (!trackingMap.containsKey(TrackingHelper.UTMKey.utmSource.urlValue)) {
                    trackingMap.put(TrackingHelper.UTMKey.utmSource.urlValue, "android")
                } else {
                    trackingMap.put(
                        TrackingHelper.UTMKey.utmSource.urlValue,
                        "${trackingMap.get(TrackingHelper.UTMKey.utmSource.urlValue)}_via_android"
                    )
                }
            } else {
                if (!trackingMap.containsKey(TrackingHelper.UTMKey.utmSource.value)) {
                    trackingMap.put(TrackingHelper.UTMKey.utmSource.value, "android")
                } else {
                    trackingMap.put(
                        TrackingHelper.UTMKey.utmSource.value,
                        "${trackingMap.get(TrackingHelper.UTMKey.utmSource.value)}_via_android"
                    )
                }
            }
            return trackingMap
        }

        /**
         * Replaces any earlier pending action; only one is held at a time.
         */
        @JvmStatic
        fun setPendingAction(pendingAction: MGMPendingAction) {
            this.pendingAction = pendingAction
        }

        /**
         * Returns false whether or not an action ran, so callers cannot tell from the result if
         * navigation happened. Every branch ends in a launcher that clears pendingAction.
         */
        @JvmStatic
        fun checkPendingAction(activity: TVBFragmentActivity): Boolean {
            pendingAction?.let {
                when (it.desintation) {
                    YellowDestination.MODE_REFERRAL -> {
                        startMgmUrl(activity, pendingAction?.url)
                    }
                    YellowDestination.MODE_REDEEM -> {
                        startRedeem(activity, false, it.code)
                    }
                    YellowDestination.MODE_REDEEM_URL -> {
                        startRedeemUrl(activity, it.code)
                    }
                    YellowDestination.MODE_LP -> {
                        // A non-null leadIn is tracked as a click with the label "mpm_page"; for
                        // example, leadIn "banner" gives from "banner_Android". Otherwise the UTM
                        // source (or the literal text "null") is tracked as a deeplink open. Both
                        // tracking paths reset leadIn.
                        leadIn?.let {
                            trackLPEntryClicked("${it}_Android", "mpm_page")
                        } ?: run {
                            val utmSource =
                                TrackingHelper.getUTMTrackingMap()
                                    .get(TrackingHelper.UTMKey.utmSource.urlValue) ?: "null"
                            trackLPEntryDeeplinkAction("${utmSource}_Android")
                        }
                        // Passes no UTM params. startLpUrl still sees the pending action here, so
                        // its url, when set, overrides the remote-config home.
                        startLpUrl(activity, null)
                    }
                    YellowDestination.MODE_AFF -> {
                        startAffUrl(activity, it.url)
                    }
                }
            }
            return false
        }

        /**
         * Drops any pending action before opening the promotion screen, so it cannot replay later.
         */
        @JvmStatic
        fun startPromotion(activity: Activity) {
            pendingAction = null
            activity.startActivity(Intent(activity, MGMPromotionActivity::class.java))
        }

        /**
         * Builds the logged-out referral link. Language is "en" for English and "tc" for anything
         * else. A null code gives a trailing slash with no code segment; with code "ABC" in
         * English, the path ends "/en/smart_tv/mgmreferral/ABC/". A "?" and the tracking string
         * are added only when that string is not blank.
         */
        private fun getNonLoginRedeemLink(code: String? = null): String {
            val utmUrlStr =
                TrackingHelper.getTrackingString(
                    appendInAppUtmValueForRedeem(
                        TrackingHelper.getUTMTrackingMap(), true
                    )
                )
            var url = "https://www.streaming.example/[lang]/smart_tv/mgmreferral"
                .replace("[lang]", if (UtilLang.getCurLang() == Locale.ENGLISH) "en" else "tc")
            url = if (code == null) "$url/" else "$url/${code}/"
            return if (!utmUrlStr.isBlank()) "$url?$utmUrlStr" else url
        }

        /**
         * Clears the pending action, then builds the fallback link before the login check, because
         * both paths use it. Logged-out users open the link directly. Logged-in users see a
         * loading state while MGMApiHelper resolves a redeem URL, and the callback then opens it,
         * asks which account to use, or shows an error.
         */
        @JvmStatic
        fun startRedeem(
            activity: TVBFragmentActivity,
            disableSelectAccountPopup: Boolean,
            code: String? = null
        ) {
            pendingAction = null

            val nonLoginRedeemLink = getNonLoginRedeemLink(code)

            if (!UserAccountHelper.isLoggedIn(false)) {
                // Not logged in
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(nonLoginRedeemLink)))
                return
            }

            // The API receives the map in value-key format, while the fallback link uses urlValue
            // keys.
            val utmTrackingMap = TrackingHelper.getUTMTrackingMap(false)
            appendInAppUtmValueForRedeem(utmTrackingMap, false)
            activity.showLoading()

            val mgmApiHelper = MGMApiHelper(
                Platform.ANDROID,
                if (UtilLang.getCurLang() == Locale.ENGLISH) "en" else "tc",
                utmTrackingMap
            )
            // A null code is sent as an empty string.
            mgmApiHelper.startRedeem(code.orEmpty(), utmTrackingMap) { error ->
                run {
                    activity.hideLoading()
                    // The outcome is read from the helper's redeemOfferUrl field. The callback's
                    // error is used only when that field is null.
                    mgmApiHelper.redeemOfferUrl?.let {
                        val url = it.url
                        if (disableSelectAccountPopup) {
                            // Launches from App.curAct, the activity current when the callback
                            // fires, which may differ from the captured activity.
                            App.curAct.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } else {
                            // Passes both the logged-in URL and the non-login fallback so the
                            // dialog can offer either account path.
                            UtilDialog.getInstance().showCrossDeviceActionDialog(App.curAct,
                                url,
                                nonLoginRedeemLink,
                                SniperManager.getAppString("redeem_account_confirmation_title", "兌換"),
                                SniperManager.getAppString(
                                    "redeem_account_confirmation_remider",
                                    "我們偵察到你是應用程式版用戶，是否使用此賬戶去登入?"
                                )
                            )
                        }
                    } ?: run {
                        // When the error, its errors object or its code is null, an empty code is
                        // passed to get the general message.
                        UtilDialog.getInstance().showGeneralDialog(
                            App.curAct,
                            SubscriptionErrorManager.getGeneralErrorMessage(
                                error?.errors?.code ?: ""
                            ),
                            UtilDialog.getInstance().getOptionList(activity.getString(R.string.TXT_OK))
                        ) {}
                    }
                }
            }
        }

        /**
         * Same construction as getNonLoginRedeemLink, but with the web/redeem path.
         */
        private fun getNonLoginRedeemUrlLink(code: String? = null): String {
            val utmUrlStr = TrackingHelper.getTrackingString(
                appendInAppUtmValueForRedeem(TrackingHelper.getUTMTrackingMap(), true)
            )
            var url = "https://www.streaming.example/[lang]/web/redeem"
                .replace("[lang]", if (UtilLang.getCurLang() == Locale.ENGLISH) "en" else "tc")
            url = if (code == null) "$url/" else "$url/${code}/"
            return if (!utmUrlStr.isBlank()) "$url?$utmUrlStr" else url
        }

        /**
         * Mirrors startRedeem without the popup flag: a logged-in result always goes through the
         * cross-device dialog.
         */
        @JvmStatic
        fun startRedeemUrl(activity: TVBFragmentActivity, code: String? = null) {
            pendingAction = null

            val nonLoginRedeemUrlLink = getNonLoginRedeemUrlLink(code)

            if (!UserAccountHelper.isLoggedIn(false)) {
                // Not logged in
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(nonLoginRedeemUrlLink))
                )
                return
            }

            val utmTrackingMap = TrackingHelper.getUTMTrackingMap(false)
            appendInAppUtmValueForRedeem(utmTrackingMap, false)
            activity.showLoading()

            val mgmApiHelper = MGMApiHelper(
                Platform.ANDROID,
                if (UtilLang.getCurLang() == Locale.ENGLISH) "en" else "tc",
                utmTrackingMap
            )
            mgmApiHelper.startRedeemUrl(code.orEmpty(), utmTrackingMap) { error ->
                run {
                    activity.hideLoading()
                    // The outcome comes from the helper's redeemUrl field, not from the callback
                    // argument.
                    mgmApiHelper.redeemUrl?.let {
                        UtilDialog.getInstance().showCrossDeviceActionDialog(App.curAct,
                            it.url,
                            nonLoginRedeemUrlLink,
                            SniperManager.getAppString("redeem_account_confirmation_title", "兌換"),
                            SniperManager.getAppString(
                                "redeem_account_confirmation_remider",
                                "我們偵察到你是應用程式版用戶，是否使用此賬戶去登入?"
                            )
                        )
                    } ?: run {
                        UtilDialog.getInstance().showGeneralDialog(
                            App.curAct,
                            SubscriptionErrorManager.getGeneralErrorMessage(
                                error?.errors?.code ?: ""
                            ),
                            UtilDialog.getInstance().getOptionList(activity.getString(R.string.TXT_OK))
                        ) {}
                    }
                }
            }
        }

        /**
         * Counts one-second ticks of the player loop across videos until resetPlayVideo. Once it
         * reaches getRemoteVideoDuration, startPlayVideo returns early.
         */
        private var accumulatePlayedVideoDuration = 0L
        var playerRunnable: Runnable? = null
        /**
         * A no-argument Handler binds to the Looper of the thread that initialises the companion
         * object, and all player ticks run there.
         */
        var playerRunnableHandler = Handler()
        /**
         * Regenerated by genRandomLoyaltyId on each LP tracking call and sent as randomLoyaltyID.
         */
        var randomLPId: String? = null

        /**
         * Decides which tracking call the MODE_LP branch makes. Both LP tracking functions reset
         * it to null.
         */
        @JvmStatic
        var leadIn: String? = null
        private var pendingAction: MGMPendingAction? = null
        /**
         * The check-in dialog on screen. It is cleared by the dialog callback or when the
         * countdown ends.
         */
        var checkInDialog: AlertDialog? = null

        /**
         * Read from remote config on every access. A non-numeric value falls back to 3.
         */
        val CHECKIN_COUNTDOWN: Int
            get() = SniperManager.getAppString("lp_popup_count", "3").toIntOrNull() ?: 3

        var checkInPopupRunnableHandler = Handler()
        var checkInPopUpRunnable: Runnable? = null
        /**
         * Starts with a null value. startCheckIn posts fresh data here, and showCheckInPopup and
         * consumeCheckInDialog read or update it.
         */
        var checkInDialogDisplayData = MutableLiveData<DisplayPopupData>(null)

        /**
         * Concatenates the boss id (a null id prints as "null"), the random number scaled to 16
         * digits and zero-padded, "_" and from. For example, boss id "B1", random 0.5 and from "x"
         * give "B15000000000000000_x".
         */
        @JvmStatic
        fun genRandomLoyaltyId(from: String) {
            randomLPId = "${UserSubscriptionManager.getBossId()}${DecimalFormat("0000000000000000").format(Math.random() * 10000000000000000L)}_${from}"
        }

        /**
         * Clears leadIn, makes a new random id, then sends a scnOpen event carrying it.
         */
        @JvmStatic
        fun trackLPEntryDeeplinkAction(from: String) {
            leadIn = null
            genRandomLoyaltyId(from)
            App.curAct.let {
                TrackingManager.startTracking(
                    it,
                    TrackingManager.getTrackingHashMap(
                        "event", "scnOpen",
                        "type", "loyalty",
                        "label", "promoOpen",
                        "randomLoyaltyID", randomLPId ?: ""
                    )
                )
            }
        }

        /**
         * Same as the deeplink variant, but it sends a btnClick event with the caller's label.
         */
        @JvmStatic
        fun trackLPEntryClicked(from: String, label: String) {
            leadIn = null
            genRandomLoyaltyId(from)
            App.curAct.let {
                TrackingManager.startTracking(
                    it,
                    TrackingManager.getTrackingHashMap(
                        "event", "btnClick",
                        "type", "loyalty",
                        "label", label,
                        "randomLoyaltyID", randomLPId ?: ""
                    )
                )
            }
        }

        /**
         * The remote "jetso_home_url" is used when not blank, else AppConstant.LP_HOME. A pending
         * action's url takes priority over both, and the pending action is cleared before launch.
         */
        @JvmStatic
        fun startLpUrl(activity: TVBFragmentActivity, utmParams: HashMap<String, String>? = null) {
            val url = FirebaseRemoteConfigHelper.getRemoteConfigString("jetso_home_url").let {
                if (it.isNotBlank()) {
                    it
                } else {
                    AppConstant.LP_HOME
                }
            }

            val urlFromPendingAction = pendingAction?.url ?: url
            pendingAction = null
            activity.startActivity(
                SuperUpdateWebActivity.getIntent(
                    App.me,
                    urlFromPendingAction,
                    utmParams,
                    false
                )
            )
        }

        /**
         * The flags below are on only when the remote value is exactly "1". This master flag
         * defaults to off, and the rest default to on.
         */
        @JvmStatic
        fun isLPEnabled(): Boolean = SniperManager.getAppString("lp_master_enable", "0") == "1"

        @JvmStatic
        fun isLPCheckInEnabled(): Boolean =
            SniperManager.getAppString("lp_enable_chk_in", "1") == "1"

        @JvmStatic
        fun isLPChatRoomEnabled(): Boolean =
            SniperManager.getAppString("lp_enable_chatroom_event", "1") == "1"

        @JvmStatic
        fun isLPVideoStartEnabled(): Boolean =
            SniperManager.getAppString("lp_enable_v_start", "1") == "1"

        @JvmStatic
        fun isLPCheckInPopupDisplay(): Boolean =
            SniperManager.getAppString("lp_chk_in_display_app", "1") == "1"

        @JvmStatic
        fun isLPEnabledDeferredCheckInPopup(): Boolean =
            SniperManager.getAppString("enable_deferred_checkin_popup", "1") == "1"

        /**
         * Returns true only when no registration is needed: the account is ineligible, inactive or
         * already has a member id. Otherwise it starts registration and returns false. The
         * callback runs, always with true, only after a successful registration and a profile
         * refresh, whichever way the refresh ends. On a failed registration or when there is no
         * account, the callback never runs.
         */
        @JvmStatic
        fun checkLoyaltyRegistered(callback: ((Boolean) -> Unit)?): Boolean {
            UserAccountHelper.currentBossAccount?.let {
                if (it.loyaltyStatus == "ineligible"
                    || it.loyaltyStatus == "inactive"
                    || !TextUtils.isEmpty(it.loyaltyMemberId)
                ) {
                    return true
                }

                Log.i(TAG, "MGMHelper !checkLoyaltyRegistered")
                ApplicationApi.getInstance()
                    .registerLoyaltyMember { statusCode, response, errorApiResponse ->
                        Log.i(TAG, "MGMHelper registerLoyaltyMember ${response?.success}")
                        val result = response?.success ?: false
                        if (result) {
                            UserSubscriptionManager.getUserProfile(
                                object : UserSubscriptionManager.UserProfileCallback {
                                    override fun onSuccess() {
                                        callback?.invoke(result)
                                    }

                                    override fun onFail() {
                                        callback?.invoke(result)
                                    }
                                },
                                UserSubscriptionManagerExtension.ProfileApiOption()
                            )
                        }
                    }
                return false
            }
            return false
        }

        @JvmStatic
        fun startCheckIn(activity: TVBFragmentActivity) {
            // If registration had to start, this returns now. The callback re-enters startCheckIn
            // once the refreshed profile should carry the member id.
            if (!checkLoyaltyRegistered { if (it) startCheckIn(activity) }) {
                return
            }

            if (!isLPEnabled()) {
                Log.i(TAG, "MGMHelper !isLPEnabled")
                return
            }

            if (!isLPCheckInEnabled()) {
                Log.i(TAG, "MGMHelper !isLPCheckInEnabled")
                return
            }

            UserAccountHelper.currentBossAccount?.let {
                Log.i(
                    TAG,
                    "MGMHelper currentBossAccount loyaltyMemberId ${it.loyaltyMemberId} status ${it.loyaltyStatus} ${it.loyaltyCheckedIn} "
                )
                // Checks in only an active member with an id who has not checked in yet.
                if (!it.loyaltyCheckedIn
                    && it.loyaltyStatus == "active"
                    && !TextUtils.isEmpty(it.loyaltyMemberId)
                ) {
                    Log.d(TAG, "MGMHelper startCheckIn activity ${activity}")
                    PromoApiHelper.checkInLpEvent(
                        App.curAct,
                        it.bossId ?: "",
                        PromoApiHelper.Companion.LPEvent.CHECK_IN
                    ) { response ->
                        if (response != null && response.code == 0) {//Success and first time checkIn
                            // Missing data gives 0 stamps and a 0 expiry, and a 0 expiry later
                            // suppresses the expiry line in the popup.
                            val stampCount = response.data?.stamp?: 0
                            val expiredAt = response.data?.expiredAt?: 0L
                            // Only publishes the result with needDisplay true and the home-page
                            // flag; the dialog itself is shown by showCheckInPopup.
                            checkInDialogDisplayData.value =
                                DisplayPopupData(Calendar.getInstance(), true, activity.isHomePage(), stampCount, expiredAt)
                            // refresh the user profile after 3 sec
                            Handler().postDelayed({
                                UserSubscriptionManager.getUserProfile(
                                    null,
                                    UserSubscriptionManagerExtension.ProfileApiOption(false, isLite = false)
                                )
                            }, 3000)
                        }
                    }
                }
            }
        }

        /**
         * Gated by the remote display flag. If a dialog is already showing, the countdown resumes
         * instead of a second dialog opening. Stored data must pass the deferred-display and
         * one-day-expiry checks, and those checks are skipped when no data is stored. needDisplay
         * is not read here.
         */
        @JvmStatic
        fun showCheckInPopup(activity: TVBFragmentActivity, stampCount: Int?, stampExpiredAt: Long = 0L) {
            val dialogDisplayData = checkInDialogDisplayData.value
            Log.d(TAG, "MGMHelper showCheckInPopup checkInDialogDisplayData $dialogDisplayData")

            if (!isLPCheckInPopupDisplay()) {
                Log.d(TAG, "MGMHelper skip CheckInPopup by lp_chk_in_display_app")
                return
            }

            if (checkInDialog?.isShowing == true) {
                Log.d(TAG, "MGMHelper showCheckInPopup skip")
                resumedCheckInPopupRunnable()
                return
            }

            dialogDisplayData?.apply {
                if (!checkIfActCanDisplayDeferredCheckInPopup(this)) {
                    Log.d(TAG, "MGMHelper deferred checkIn popup not enabled")
                    return
                }

                if (isPendingCheckInPopupExpired(this)) {
                    Log.d(TAG, "MGMHelper saved checkIn dialog expired")
                    return
                }
            }

            val callback = UtilDialog.GeneralDialogCallback {
                checkInDialog = null
            }

            // The current date is formatted dd-MM-yyyy.
            val currentDate = getLpDisplayDate(Calendar.getInstance())
            val title = SniperManager.getAppString("lp_chk_in_texta", "今日打卡成功!")
            // {0} is the current date and {1} the stamp count; a null count prints as "null".
            var message = SniperManager.getAppString("lp_chk_in_textb", "截至{0} ，你已獲得 {1} 個印花")
                .replace("{0}", currentDate)
                .replace("{1}", stampCount.toString())
            if (stampExpiredAt != 0L) {
                val expiredDate = Calendar.getInstance().apply {
                    // The expiry is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms.
                    val ms = stampExpiredAt.times(1000)
                    timeInMillis = ms
                }.run {
                    getLpDisplayDate(this)
                }
                val expiredText = SniperManager.getAppString("lp_chk_in_textc", "(到期日: {0})")
                    .replace("{0}", expiredDate)
                message = "$message \n $expiredText"
            }
            var imageUrl = SniperManager.getAppString("lp_chk_in_image", "https://img.broadcaster.example/ti_img/BossImageUpload/10253/67e26cf883cdf_1742892280.png")

            // Closes any earlier dialog and cancels its pending tick so that two countdowns never
            // run together.
            checkInDialog?.dismiss()
            checkInPopUpRunnable?.let {
                checkInPopupRunnableHandler.removeCallbacks(it)
            }
            // The button starts with the full count in its label, for example "(3)". getOptionList
            // can return null, and the !! below makes that a crash.
            var options = UtilDialog.getInstance().getOptionList(App.me.getString(R.string.TXT_Back) + " (" + CHECKIN_COUNTDOWN + ")")
            options?.forEach { option ->
                option.updateDrawable(R.drawable.bg_round_orange)
            }
            checkInDialog = UtilDialog.getInstance().showCustomCheckInDialog(
                activity,
                title,
                imageUrl,
                options!!,
                message,
                0,
                callback
            )
            // counts down once per second on the option button, then dismisses the dialog
            var countDown = CHECKIN_COUNTDOWN
            // The first run happens synchronously below. Each run marks the data consumed, writes
            // the current count and then decrements it. With a count of 3, the labels read 3, 2, 1
            // and 0 at about 0, 1, 2 and 3 seconds, and the dialog closes on the run that shows 0.
            // countDown is captured, so a pause and resume continues from where it stopped.
            checkInPopUpRunnable = Runnable {
                try {
                    consumeCheckInDialog()
                    // If the dialog has already gone, the loop stops because nothing reschedules
                    // it.
                    checkInDialog?.let { it ->
                        val optionLayout: ViewGroup? =
                            it.findViewById<ViewGroup>(R.id.layoutOptions)
                        val optionText: TextView? =
                            optionLayout?.findViewById<TextView>(R.id.textOption)
                        optionText?.text =
                            App.me.getString(R.string.TXT_Back) + " (" + countDown + ")"
                        countDown -= 1
                        if (countDown >= 0) {
                            checkInPopUpRunnable?.let { checkInPopupRunnableHandler.postDelayed(it, 1000) }
                        } else {
                            checkInDialog?.dismiss()
                            checkInDialog = null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            checkInPopUpRunnable?.run()
        }

        /**
         * True when lastUpdateTime is more than one day ago. Data stored 25 hours ago is expired;
         * data stored 23 hours ago is not.
         */
        private fun isPendingCheckInPopupExpired(it: DisplayPopupData): Boolean = Calendar.getInstance().apply{
            this.add(Calendar.DAY_OF_MONTH, -1)
        }.run {
            this.after(it.lastUpdateTime)
        }

        /**
         * Popups triggered from the home page are always allowed; others depend on the remote
         * deferred flag.
         */
        private fun checkIfActCanDisplayDeferredCheckInPopup(it: DisplayPopupData): Boolean = it.isTriggeredFromHome || isLPEnabledDeferredCheckInPopup()

        /**
         * Mutates the stored object and assigns it back so observers are notified. A null value
         * stays null.
         */
        fun consumeCheckInDialog() {
            checkInDialogDisplayData.value =
                checkInDialogDisplayData.value?.apply {
                    this.needDisplay = false
                }
        }

        /**
         * Removes only the queued tick. The runnable and its captured count are kept for
         * resumedCheckInPopupRunnable.
         */
        @JvmStatic
        fun pausedCheckInPopupRunnable() {
            checkInPopUpRunnable?.let {
               checkInPopupRunnableHandler.removeCallbacks(it)
            }
        }

        /**
         * Removes before reposting so that only one tick is ever queued. It does nothing if no
         * popup was ever built.
         */
        fun resumedCheckInPopupRunnable() {
            checkInPopUpRunnable?.let {
                checkInPopupRunnableHandler.removeCallbacks(it)
                checkInPopupRunnableHandler.postDelayed(it,1000)
            }
        }

        /**
         * An empty remote value and any value toLong cannot parse both yield 60. For example, "90"
         * gives 90 and "abc" gives 60.
         */
        @JvmStatic
        fun getRemoteVideoDuration(): Long {
            var value =
                SniperManager.getAppString("lp_duration_for_video_start_second", "60")

            if (value.isEmpty()) {
                value = "60"
            }

            try {
                return value.toLong()
            } catch (e: Exception) {
                return 60L
            }
        }

        /**
         * Checks the chat-room flag first. Master, login and member checks happen in
         * startReportLpEvent.
         */
        @JvmStatic
        fun startChatRoom(channelNo: String?, chatRoomId: String?, chatRoomPopupMode: Int?) {
            if (!isLPChatRoomEnabled()) return

            startReportLpEvent(
                PromoApiHelper.Companion.LPEvent.ENTER_CHATROOM,
                null,
                channelNo,
                null,
                null,
                null,
                null,
                chatRoomId,
                chatRoomPopupMode
            )
        }

        /**
         * No sub-flag applies; only the checks in startReportLpEvent gate sharing.
         */
        @JvmStatic
        fun startShare(programmeId: String?) {
            startReportLpEvent(
                PromoApiHelper.Companion.LPEvent.SHARE_PROGRAMME,
                null,
                null,
                programmeId
            )
        }

        /**
         * Channel-based entry: the programme fields are null.
         */
        @JvmStatic
        fun startPlayVideo(videoType: String?, channelNo: String?) {
            startPlayVideo(videoType, channelNo, null, null, null, null)
        }

        /**
         * Programme-based entry: the channel is null.
         */
        @JvmStatic
        fun startPlayVideo(
            videoType: String?,
            programmeId: String?,
            episodeId: String?,
            mainCat: String?,
            category: String?
        ) {
            startPlayVideo(videoType, null, programmeId, episodeId, mainCat, category)
        }

        /**
         * Does nothing once the accumulated ticks reach the threshold. Each tick adds one; at the
         * threshold VIDEO_START is reported once, with the arguments of the latest call, and the
         * loop stops. With the default of 60, about 60 seconds of unpaused looping are needed.
         */
        private fun startPlayVideo(
            videoType: String?,
            channelNo: String?,
            programmeId: String?,
            episodeId: String?,
            mainCat: String?,
            category: String?
        ) {
            if (!isLPVideoStartEnabled()) return

            if (accumulatePlayedVideoDuration >= getRemoteVideoDuration()) return

            UserAccountHelper.currentBossAccount?.let {
                if (it.loyaltyStatus == "active"
                    && !TextUtils.isEmpty(it.loyaltyMemberId)
                ) {
                    // Cancels the previous loop before replacing it; otherwise both loops would
                    // increment the shared counter.
                    playerRunnable?.let { runnable -> playerRunnableHandler.removeCallbacks(runnable) }
                    playerRunnable = Runnable {
                        accumulatePlayedVideoDuration++

                        if (accumulatePlayedVideoDuration >= getRemoteVideoDuration()) {
                            startReportLpEvent(
                                PromoApiHelper.Companion.LPEvent.VIDEO_START,
                                videoType,
                                channelNo,
                                programmeId,
                                episodeId,
                                mainCat,
                                category
                            )
                        } else {
                            startLoop()
                        }
                    }

                    startLoop()
                }
            }
        }

        /**
         * Reports only when LP is enabled, the user is logged in and the account is an active
         * member with an id. The response is only logged, and a null boss id makes the !! throw.
         */
        @JvmStatic
        fun startReportLpEvent(
            event: PromoApiHelper.Companion.LPEvent,
            videoType: String? = null,
            channelNo: String? = null,
            programmeId: String? = null,
            episodeId: String? = null,
            mainCat: String? = null,
            category: String? = null,
            chatRoomId: String? = null,
            chatRoomPopupMode: Int? = null
        ) {
            if (!isLPEnabled()) return
            if (!UserAccountHelper.isLoggedIn(false)) return

            UserAccountHelper.currentBossAccount?.let {
                if (it.loyaltyStatus == "active"
                    && !TextUtils.isEmpty(it.loyaltyMemberId)
                ) {
                    PromoApiHelper.reportLpEvent(
                        App.curAct,
                        UserSubscriptionManager.getBossId()!!,
                        event,
                        videoType,
                        channelNo,
                        programmeId,
                        episodeId,
                        mainCat,
                        category,
                        chatRoomId,
                        chatRoomPopupMode
                    ) { response ->
                        Log.i(TAG, "MGMHelper startReportLpEvent $response")
                    }
                }
            }
        }

        /**
         * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
         */
        private fun getLpDisplayDate(calendar: Calendar): String {
            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
            return simpleDateFormat.format(calendar.time)
        }

        /**
         * Queues one tick a second out; it does nothing while playerRunnable is null.
         */
        private fun startLoop() {
            playerRunnable?.let {
                playerRunnableHandler.postDelayed(it, 1000)
            }
        }

        /**
         * Stops ticking but keeps the accumulated count.
         */
        @JvmStatic
        fun pausePlayVideo() {
            playerRunnable?.let { playerRunnableHandler.removeCallbacks(it) }
        }

        /**
         * Zeroing the count lets a later startPlayVideo run a loop and report again.
         */
        @JvmStatic
        fun resetPlayVideo() {
            pausePlayVideo()
            accumulatePlayedVideoDuration = 0L
        }

        /**
         * An explicit link wins. Otherwise the remote "mgm_home_url" is used with "[[lang]]"
         * replaced by "en" or "tc", a different placeholder from the "[lang]" used in the redeem
         * links. The UTM values are fixed to side-bar MGM entries.
         */
        fun startMgmUrl(
            activity: TVBFragmentActivity,
            link: String? = null
        ) {
            val url = link ?: let {
                val lang = if (UtilLang.getCurLang() == Locale.ENGLISH) "en" else "tc"
                FirebaseRemoteConfigHelper.getRemoteConfigString("mgm_home_url").replace("[[lang]]", lang)
            }

            pendingAction = null
            activity.startActivity(
                SuperUpdateWebActivity.getIntent(
                    App.me, url,
                    SuperUpdateWebActivity.getUTMHashMap(
                        "mgm",
                        "side_bar",
                        "SideBar_Mgm"
                    ),
                    false
                )
            )
        }

        /**
         * Precedence is the explicit url, then the pending action's url, then
         * AppConstant.AFF_HOME. The pending action is cleared before launch.
         */
        @JvmStatic
        fun startAffUrl(
            activity: TVBFragmentActivity,
            url: String? = null,
            utmParams: HashMap<String, String>? = null
        ) {
            val urlFromPendingAction = url ?: (pendingAction?.url ?: AppConstant.AFF_HOME)
            pendingAction = null
            activity.startActivity(
                SuperUpdateWebActivity.getIntent(
                    App.me,
                    urlFromPendingAction,
                    utmParams,
                    false
                )
            )
        }

        /**
         * Unlike the LP tracking calls, this neither regenerates the random id nor touches leadIn.
         */
        @JvmStatic
        fun trackAffEntryClicked(label: String) {
            App.curAct.let {
                TrackingManager.startTracking(
                    it,
                    TrackingManager.getTrackingHashMap(
                        "event", "btnClick",
                        "type", "affiliate",
                        "label", label
                    )
                )
            }
        }
    }
}
