/*
 * Defines the JSON shape of a user account record and a string helper that hides part of a text.
 * BossUserAccount is decoded by kotlinx.serialization, which maps each snake_case key to its
 * property. mask swaps a run of characters for one symbol and keeps the text's length.
 */
package model.boss

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default, so a JSON object missing any key still decodes, leaving false, 0
 * or null. The addresses and debit_methods lists stay as raw JsonElement values, so their inner
 * structure is not checked here.
 */
@Serializable
data class BossUserAccount(
    @SerialName("is_master") var isMaster: Boolean = false,
    var status: String? = null,
    @SerialName("is_mobile_free_trial") var isMobileFreeTrial: Boolean = false,
    @SerialName("area_code") var areaCode: String? = null,
    @SerialName("profile_enable") var profileEnable: Boolean = false,
    @SerialName("id_type") var idType: String? = null,
    @SerialName("id_value") var idValue: String? = null,
    var addresses: ArrayList<JsonElement>? = null,
    @SerialName("debit_methods") var debitMethods: ArrayList<JsonElement>? = null,
    @SerialName("accepts_telemarketing") var acceptsTelemarketing: Boolean = false,
    @SerialName("accepts_promotional_info") var acceptsPromotionalInfo: Boolean = false,
    @SerialName("accepts_adult_content") var acceptsAdultContent: Boolean = false,
    @SerialName("max_download_quota") var maxDownloadQuota: Int = 0,
    var barcode: String? = null,
    var title: String? = null,
    @SerialName("first_name") var firstName: String? = null,
    @SerialName("last_name") var lastName: String? = null,
    @SerialName("chinese_name") var chineseName: String? = null,
    @SerialName("service_mean") var serviceMean: String? = null,
    var gender: String? = null,
    @SerialName("blocked_cash_payment") var blockedCashPayment: Boolean = false,
    @SerialName("acceptance_of_eu_cookies_policy") var acceptanceOfEuCookiesPolicy: Boolean = false,
    @SerialName("acceptance_of_eu_privacy_notice") var acceptanceOfEuPrivacyNotice: Boolean = false,
    @SerialName("acceptance_of_eu_third_party_promo") var acceptanceOfEuThirdPartyPromo: Boolean = false,
    @SerialName("need_acceptance_of_eu_third_party_promo") var needAcceptanceOfEuThirdPartyPromo: Boolean = false,
    @SerialName("commercial_setting") var commercialSetting: Boolean = false,
    @SerialName("current_ui_customer_description_eng") var currentUiCustomerDescriptionEng: String? = null,
    @SerialName("current_ui_customer_description_chi") var currentUiCustomerDescriptionChi: String? = null,
    @SerialName("mobile_number") var mobileNumber: String? = null,
    @SerialName("ui_invitation") var uiInvitation: Boolean = false,
    @SerialName("login_email_verified") var loginEmailVerified: Boolean = false,
    @SerialName("drm_id") var drmId: String? = null,
    var location: String? = null
) : BaseBossUserAccount()

/**
 * Builds a copy in which each index from start up to, but not including, start plus length gets
 * maskSymbol. Indexes past the end of the text are never reached, so the result always has the
 * input's length.
 */
fun String.mask(start: Int, length: Int, maskSymbol: Char): String { // Extension untuk fungsionalitas mask
    if (this.isEmpty()) return ""

    // The also block runs after the clamp, and its return leaves mask itself rather than only the
    // lambda, so no builder is made for a non-positive length.
    val maskedStart: Int = if (start < 0) {
        0
    } else {
        start
    }.also {
        // Length under 1 returns the text unmasked; a negative start is clamped to 0.
        if (length < 1) return this
    }

    val builder = StringBuilder()
    // With a start past the end, "abc".mask(2, 5, '*') masks only index 2 and gives "ab*". With
    // start -2 and length 2, start becomes 0 and "abc" gives "##c".
    val arrChar = this.toCharArray()

    // "abcdef".mask(1, 3, '*') gives "a***ef".
    arrChar.forEachIndexed { index, c ->
        if (index in maskedStart until (maskedStart + length)) {
            builder.append(maskSymbol)
        } else {
            builder.append(c)
        }
    }
    return builder.toString()
}
