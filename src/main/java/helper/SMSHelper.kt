/*
 * Runs an SMS one-time-code flow as a state machine driven by callbacks. start may first check the
 * profile mobile number, then requestOTC sends a code and stores the response. checkOTCStatus then
 * polls that code's status every 3000 ms until it is verified, voided, or the summed poll time
 * reaches timeoutTs. A verified code runs the configured action, which for profile-mobile updates
 * calls updateProfileMobileNumber. Every step reports through updateStatus to
 * statusChangeCallback, and release voids a pending code, returns to idle and drops the callback.
 */
package helper

import api.ApplicationApi
import api.Platform

import extension.isSuccess

import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import model.BossApiError
import model.ResponseOTC

/**
 * The callback receives the status after each transition; it is mutable so release can set it to
 * null, after which updates are dropped.
 */
class SMSHelper (var statusChangeCallback: ((status: SMSHelper.SMSHelperStatus?, isFailed: Boolean, apiError: BossApiError?) -> Unit)?) {
    enum class OTCStatus(val value: String) {
        OTC_STATUS_PENDING("pending"),
        OTC_STATUS_VERIFIED("verified"),
        OTC_STATUS_VOID("void")
    }

    enum class SMSHelperStatus {
        STATUS_IDLE,
        STATUS_CHECK_MOBILE_DUPLICATE_START,
        STATUS_CHECK_MOBILE_DUPLICATE_COMPLETED,
        STATUS_OTC_START,
        STATUS_OTC_WAIT_VERIFY,
        STATUS_OTC_VERIFY_SUCCESS,
        STATUS_OTC_VERIFY_TIMEOUT,
        STATUS_OTC_VERIFY_VOID,
        STATUS_OTC_ACTION_START,
        STATUS_OTC_ACTION_COMPLETED
    }

    enum class SMSHelperOTCAction {
        ACTION_NONE,
        ACTION_UPDATE_PROFILE_MOBILE
    }

    enum class SMSHelperOTCLang(val value: String) {
        LANG_TC("tc"),
        LANG_EN("en")
    }

    data class SMSHelperActionUpdateProfileNumber(
        val platform: Platform,
        val lang: SMSHelperOTCLang,
        val bossId: String,
        val profileId: Int,
        val mobile: String,
        val profileAcceptPic: Boolean
    )

    /**
     * When true, a timeout still runs the configured action as if the code were verified.
     */
    private var isDebug = false
    private var platform = Platform.ANDROID
    private var lang = SMSHelperOTCLang.LANG_TC
    private var status = SMSHelperStatus.STATUS_IDLE
    private var profileMobile: String? = null
    private var profileId: Int? = null
    private var bossId: String? = null
    private var profileAcceptPic: Boolean? = null
    private var otc: ResponseOTC? = null

    /**
     * Set only by setActionUpdateProfileNumber; requestOTC and checkOTCAction read it, so reading
     * it earlier throws.
     */
    lateinit var otcAction: SMSHelperOTCAction

    /**
     * Poll budget in milliseconds; at 120000 and a 3000 ms interval, timeout is reported at the
     * check after the 40th retry.
     */
    private var timeoutTs: Long = 120000
    /**
     * Summed poll delay so far; internal so checkOtcStatusRetry can advance it, and reset to 0
     * when a code is sent and on release.
     */
    internal var currentTimeoutTs: Long = 0

    /**
     * Stores every input that requestOTC and updateProfile read, so it must be called before
     * start.
     */
    fun setActionUpdateProfileNumber(action: SMSHelperActionUpdateProfileNumber) {
        this.otcAction = SMSHelperOTCAction.ACTION_UPDATE_PROFILE_MOBILE
        this.platform = action.platform
        this.lang = action.lang
        this.bossId = action.bossId
        this.profileId = action.profileId
        this.profileMobile = action.mobile
        this.profileAcceptPic = action.profileAcceptPic
    }

    fun setTimeoutTs(timeoutTs: Long) {
        this.timeoutTs = timeoutTs
    }

    fun setIsDebug(isDebug: Boolean) {
        this.isDebug = isDebug
    }

    private fun getGetOTPAction() : String {
        return when(this.otcAction) {
            SMSHelperOTCAction.ACTION_UPDATE_PROFILE_MOBILE -> "stb_ad"
            else -> ""
        }
    }

    /**
     * With a number set, the code is requested only after the number passes the validity check,
     * and a failed check reports isFailed while the status is still CHECK_MOBILE_DUPLICATE_START;
     * without a number, requestOTC runs directly.
     */
    fun start() {
        this.profileMobile?.let {
            updateStatus(newStatus= SMSHelperStatus.STATUS_CHECK_MOBILE_DUPLICATE_START)
            ApplicationApi.instance.checkIsProfilePhoneNumberValid(it) { response, data, errApi ->
                if (response?.isSuccess() == true && data?.isValid == true) {
                    updateStatus(newStatus= SMSHelperStatus.STATUS_CHECK_MOBILE_DUPLICATE_COMPLETED)
                    requestOTC()
                } else {
                    updateStatus(isFailed = true, apiError = errApi)
                }
            }
        } ?: requestOTC()
    }

    /**
     * voidOTC calls back at once unless a code awaits verification, so the helper still goes idle;
     * IDLE is what ends polling, because checkOTCStatus returns early on it.
     */
    fun release(){
        this.voidOTC(completion = { isFailed, _ ->
            updateStatus(newStatus = SMSHelperStatus.STATUS_IDLE)
            statusChangeCallback = null
        })
        this.resetTimeout()
    }

    fun resetTimeout() {
        this.currentTimeoutTs = 0
    }

    /**
     * A null newStatus keeps the current status, so failure reports carry the step at which they
     * occurred.
     */
    private fun updateStatus(newStatus: SMSHelperStatus? = null, isFailed: Boolean = false, apiError: BossApiError? = null) {
        if (newStatus != null) {
            status = newStatus
        }

        statusChangeCallback?.invoke(status, isFailed, apiError)
    }

    private fun requestOTC() {
        updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_START)
        val params = HashMap<String, String>()
        params["action"] = getGetOTPAction()
        params["platform"] = this.platform.value
        params["cid"] = (if(this.bossId != null) this.bossId else "")!!
        params["lang"] = this.lang.value
        // A successful response without otcCode is still treated as a failure.
        ApplicationApi.instance.sendOTC(this.profileMobile, this.lang.value, params) { response, data, errApi ->
            if (response?.isSuccess() == true && data?.otcCode != null) {
                otc = data
                updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_WAIT_VERIFY)
                // Resetting here gives each new code the full timeoutTs budget.
                resetTimeout()

                this.checkOTCStatus()
            } else {
                updateStatus(isFailed = true, apiError = errApi)
            }
        }
    }

    internal fun checkOTCStatus() {
        // Ends the poll loop once release has moved the helper to idle.
        if (status == SMSHelperStatus.STATUS_IDLE) {
            return
        }
        // Without a stored reference code nothing is polled and no callback fires.
        this.otc?.otcCode?.otcRefCode?.let {
            ApplicationApi.instance.checkOTCStatus(it) { response, data, errApi ->
                if (response?.isSuccess() == true && data?.otcCode != null) {
                    if (OTCStatus.OTC_STATUS_VERIFIED.value == data.otcCode.status) {
                        updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_VERIFY_SUCCESS)
                        this.checkOTCAction()
                        // The labelled return exits only the API callback lambda, which skips the
                        // timeout check and the next poll.
                        return@checkOTCStatus
                    }
                    else if (OTCStatus.OTC_STATUS_VOID.value == data.otcCode.status) {
                        updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_VERIFY_VOID)
                        return@checkOTCStatus
                    }
                }

                // A failed status response also counts towards the timeout.
                if (this.currentTimeoutTs >= this.timeoutTs) {
                    updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_VERIFY_TIMEOUT)
                    if (isDebug) {
                        this.checkOTCAction()
                    }
                    return@checkOTCStatus
                }

                // Not settled yet: poll the status again
                GlobalScope.launch(Dispatchers.Main) {
                    // A failed status response also reaches this retry, so errors keep polling
                    // until the timeout above instead of being reported.
                    checkOtcStatusRetry(this@SMSHelper)
                }
            }
        }
    }

    fun voidOTC(completion: ((isFailed: Boolean, apiError: BossApiError?) -> Unit)? = null) {
        // Only a code awaiting verification can be voided; otherwise the completion reports
        // failure with no API error.
        if (status != SMSHelperStatus.STATUS_OTC_WAIT_VERIFY) {
            completion?.invoke(true, null)
            return
        }

        this.otc?.otcCode?.otcRefCode?.let {
            ApplicationApi.instance.voidOTC(it) { response, data, errApi ->
                if (response?.isSuccess() == true) {
                    // The status becomes VERIFY_VOID before the completion runs, so release's
                    // completion then replaces it with IDLE.
                    updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_VERIFY_VOID)
                    completion?.invoke(false, null)
                } else {
                    completion?.invoke(true, errApi)
                }
            }
        }
    }

    private fun checkOTCAction() {
        when (this.otcAction) {
            SMSHelperOTCAction.ACTION_UPDATE_PROFILE_MOBILE -> {
                updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_ACTION_START)
                this.updateProfile()
            }
            else -> {}
        }
    }

    private fun updateProfile() {
        // A missing id or number fails without an API error.
        if (this.profileId == null || this.profileMobile == null) {
            updateStatus(isFailed = true)
            return
        }

        ApplicationApi.instance.updateProfileMobileNumber(this.profileId!!, this.profileMobile!!, this.profileAcceptPic!!) { response, data, errApi ->
            if (response?.isSuccess() == true && data != null) {
                updateStatus(newStatus = SMSHelperStatus.STATUS_OTC_ACTION_COMPLETED)
            } else {
                updateStatus(isFailed = true, apiError = errApi)
            }
        }
    }
}

/**
 * Gap between status checks, and also the amount added to currentTimeoutTs on each retry.
 */
private const val OTC_STATUS_POLL_INTERVAL_MS = 3_000L

// Waits one poll interval, counts it towards the timeout, then asks for the code's status again
internal suspend fun checkOtcStatusRetry(helper: SMSHelper) {
    delay(OTC_STATUS_POLL_INTERVAL_MS)
    // Elapsed time is retries times the interval, so request latency does not count towards the
    // timeout.
    helper.currentTimeoutTs += OTC_STATUS_POLL_INTERVAL_MS
    helper.checkOTCStatus()
}
