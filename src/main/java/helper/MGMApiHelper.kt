/*
 * Drives member-get-member referral and redeem requests through the shared ApplicationApi and
 * keeps each reply in the helper's public fields. The referral flow first loads programs and
 * splits them by isEffective into available and expired lists. Only if an available program exists
 * does it record the first one and request a promotion URL. The redeem entry points store the
 * given tracking map, then request either a redeem-offer URL or a redeem URL for a referral code.
 * Every request sends the platform name and language, and each result reaches the caller as an
 * error or null.
 */
package helper

import api.ApplicationApi
import api.Platform
import model.BossApiError
import model.mgm.MGMProgram
import model.mgm.PromotionUrl
import model.mgm.RedeemOfferUrl
import model.mgm.RedeemUrl
import model.mgm.RequestPromotionUrl
import model.mgm.RequestRedeemOfferUrl
import model.mgm.RequestRedeemUrl

class MGMApiHelper(
    val platform: Platform,
    val language: String,
    var trackingMap: Map<String, String>? = null
) {
    var firstReferralProgram: MGMProgram? = null

    var promotionUrl: PromotionUrl? = null

    var redeemOfferUrl: RedeemOfferUrl? = null

    var redeemUrl: RedeemUrl? = null

    var availableMGMPrograms: List<MGMProgram> = emptyList()
    var expiredMGMPrograms: List<MGMProgram> = emptyList()

    /**
     * The callback gets null both when the promotion URL was fetched and when no effective program
     * exists. In the latter case, firstReferralProgram and promotionUrl keep their earlier values.
     */
    fun startReferralFlow(trackingMap: Map<String, String>?, callback: (BossApiError?) -> Unit) {
        this.trackingMap = trackingMap

        getMGMPrograms {
            if (it != null) {
                callback.invoke(it)
                return@getMGMPrograms
            }

            val program = availableMGMPrograms.firstOrNull()
            if (program != null) {
                firstReferralProgram = program
                getPromotionUrl(callback)
            } else {
                callback.invoke(null)
            }
        }
    }

    /**
     * A null reply with no error leaves both lists as they were and still reports null to the
     * callback.
     */
    private fun getMGMPrograms(callback: (BossApiError?) -> Unit) {
        ApplicationApi.getInstance().getMGMPrograms { _, resp, error ->
            if (error != null) {
                callback.invoke(error)
                return@getMGMPrograms
            }
            resp?.let {
                availableMGMPrograms = it.mgmPrograms.filter { item -> item.isEffective() }
                expiredMGMPrograms = it.mgmPrograms.filterNot { item -> item.isEffective() }
            }
            callback.invoke(null)
        }
    }

    private fun getPromotionUrl(callback: (BossApiError?) -> Unit) {
        // STB is sent as the literal set_top_box, and every other platform sends its own value;
        // both redeem requests use the same mapping.
        val requestPromotionUrl = RequestPromotionUrl(
            if (platform == Platform.STB) "set_top_box" else platform.value,
            language,
            trackingMap
        )
        ApplicationApi.getInstance().getMGMPromotionUrl(requestPromotionUrl) { _, resp, error ->
            if (error != null) {
                callback.invoke(error)
                return@getMGMPromotionUrl
            }
            promotionUrl = resp
            callback.invoke(null)
        }
    }

    fun startRedeem(
        referralCode: String,
        trackingMap: Map<String, String>?,
        callback: (BossApiError?) -> Unit
    ) {
        // Overwrites the stored map, so any later request from this helper also sends this one.
        this.trackingMap = trackingMap
        getRedeemData(referralCode, callback)
    }

    private fun getRedeemData(referralCode: String, callback: (BossApiError?) -> Unit) {
        val requestRedeemOfferUrl = RequestRedeemOfferUrl(
            referralCode,
            if (platform == Platform.STB) "set_top_box" else platform.value,
            language,
            trackingMap
        )
        ApplicationApi.getInstance().getMGMRedeemOfferUrl(requestRedeemOfferUrl) { _, resp, error ->
            if (error != null) {
                callback.invoke(error)
                return@getMGMRedeemOfferUrl
            }
            // Reached only without an error, so a failed request leaves the previous URL in place.
            redeemOfferUrl = resp
            callback.invoke(null)
        }
    }
    
    fun startRedeemUrl(
        referralCode: String,
        trackingMap: Map<String, String>?,
        callback: (BossApiError?) -> Unit
    ) {
        this.trackingMap = trackingMap
        getRedeemUrl(referralCode, callback)
    }

    private fun getRedeemUrl(referralCode: String, callback: (BossApiError?) -> Unit) {
        val requestRedeemUrl = RequestRedeemUrl(
            referralCode,
            if (platform == Platform.STB) "set_top_box" else platform.value,
            language,
            trackingMap
        )
        ApplicationApi.getInstance().getRedeemUrl(requestRedeemUrl) { _, resp, error ->
            if (error != null) {
                callback.invoke(error)
                return@getRedeemUrl
            }
            redeemUrl = resp
            callback.invoke(null)
        }
    }
}
