/*
 * Extension functions on BossUserAccount that turn its raw fields into membership, payment, email
 * and region answers, plus one that copies refreshed values in from a lite record. Most checks
 * compare a field against fixed string codes, and several build on one another: isFreeUser uses
 * getCustomerStage, isGoldMember goes through getMemberTypeDisplay, and getCurrentDebitMethod uses
 * hasPaymentMethod, the status helpers and isBlockedCashPayment. Debit methods are JSON elements
 * read with kotlinx.serialization, and the order of the list matters because the first qualifying
 * entry decides the result. updateLiteInfo changes the receiver in place.
 */
package extension

import android.content.ContextWrapper
import helper.ConfigHelper
import helper.getMD5
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.boss.BossUserAccount
import model.boss.BossUserAccountLite
import model.boss.MEMBER_PAYMENT
import model.boss.MEMBER_SUBTYPE
import model.boss.MEMBER_TYPE
import model.boss.mask

/**
 * Goes through getMemberTypeDisplay with STANDARD as the default, so a guest account returns false
 * even when its display level is "1", as long as the guest module is supported.
 */
fun BossUserAccount.isGoldMember(): Boolean {
    return this.getMemberTypeDisplay(MEMBER_TYPE.STANDARD) == MEMBER_TYPE.GOLD
}

/**
 * Only the first character is parsed, and it must be 4 to 9 with a total length of 8, so
 * "91234567" gives "9123XXXX". A leading non-digit makes toInt throw, which is caught, and that
 * case returns null like every other non-matching number.
 */
fun BossUserAccount.getPhoneNumberForQR(): String? {
    if(this.mobileNumber.isNullOrBlank()){
        return null
    }
    try {
        val firstNumStr = this.mobileNumber?.substring(0, 1)
        val firstNum = firstNumStr?.toInt()
        if (firstNum != null && firstNum in 4..9 && this.mobileNumber?.length == 8) {
            return this.mobileNumber?.substring(0, 4) + "XXXX"
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Any stage other than exactly "paid" counts as free, including a missing stage, which
 * getCustomerStage turns into "free".
 */
fun BossUserAccount.isFreeUser(): Boolean {
    return this.getCustomerStage() != "paid"
}

fun BossUserAccount.getCustomerStage(): String {
    return this.customerStage ?: "free"
}

/**
 * The mobile trial flag alone is not enough: a paid customer with the flag set is not treated as a
 * trial user.
 */
fun BossUserAccount.isFreeTrialUser(): Boolean {
    return this.isMobileFreeTrial && this.isFreeUser()
}

fun BossUserAccount.getNotificationTag(): String? {
    return this.bossId
}

fun BossUserAccount.is3HKUser(): Boolean {
    return "htcl_hardbundle" == this.salesChannel
}

fun BossUserAccount.isHKBNUser(): Boolean {
    // The paid check runs first, so an account on the hkbn_hardbundle channel that is still free
    // returns false, unlike is3HKUser, which looks only at the channel.
    if (isFreeUser()) return false
    return "hkbn_hardbundle" == this.salesChannel
}

fun BossUserAccount.hasPaymentMethod(): Boolean {
    // A null list and an empty list both count as having no payment method.
    return this.debitMethods != null && this.debitMethods?.size != 0
}

/**
 * Returns 2 when the first entry holding both "debit_method" and "status" uses one of the three
 * listed codes, and 3 otherwise. The status value itself is never read.
 */
fun BossUserAccount.getCurrentDebutMethodExpiryPopupOption(): Int {
    var optionIndex = 3

    // Make sure debit method exists
    if (!hasPaymentMethod()) return 3

    this.debitMethods?.forEach { debitMethod ->
        if(!debitMethod.jsonObject.containsKey("debit_method") || !debitMethod.jsonObject.containsKey("status")){
            // Entries missing either key are skipped, and the loop moves on to the next entry.
            return@forEach
        }
        val debitMethodValue = debitMethod.jsonObject["debit_method"]?.jsonPrimitive?.content ?: ""

        // Any other code, including payment_gateway_mpay, keeps the option at 3.
        when (debitMethodValue) {
            "credit_card", "payment_gateway_ap", "payment_gateway" -> {
                optionIndex = 2
            }
        }
        // Only the first entry carrying both keys decides the option
        return optionIndex
    }

    return optionIndex
}

/**
 * Walks the entries in order and returns the type of the first one whose code and status both
 * qualify. A missing key reads as "", which matches no branch, so that entry is passed over. For
 * example, [pps_or_cbp "confirm" with cash blocked, e_wallet "confirm"] gives PAYMENT_EWALLET.
 */
fun BossUserAccount.getCurrentDebitMethod(): MEMBER_PAYMENT? {

    // Default doesn't have payment method, return null
    if (!hasPaymentMethod()) return null

    var status = ""
    this.debitMethods?.forEach { debitMethod ->
        val debitMethodValue = debitMethod.jsonObject["debit_method"]?.jsonPrimitive?.content ?: ""
        status = debitMethod.jsonObject["status"]?.jsonPrimitive?.content ?: ""

        when (debitMethodValue) {
            "credit_card", "hkbn" -> {
                // Credit card and hkbn entries accept "pending" as well as "confirm". Every other
                // branch needs "confirm".
                if (isPaymentStatusValid(status)) {
                    return MEMBER_PAYMENT.PAYMENT_CREDIT_CARD
                }
            }
            "pps_or_cbp" -> {
                // When cash payment is blocked, this entry is skipped and later entries can still
                // decide the result.
                if (isPaymentStatusValidWithCustomParams(status, mutableListOf("confirm")) && !isBlockedCashPayment()) {
                    return MEMBER_PAYMENT.PAYMENT_PPS
                }
            }
            "e_wallet" -> {
                if (isPaymentStatusValidWithCustomParams(status, mutableListOf("confirm"))) {
                    return MEMBER_PAYMENT.PAYMENT_EWALLET
                }
            }
            "payment_gateway_mpay", "payment_gateway_ap", "payment_gateway" -> {
                if (isPaymentStatusValidWithCustomParams(status, mutableListOf("confirm"))) {
                    return MEMBER_PAYMENT.PAYMENT_CREDIT_CARD
                }
            }

            "direct_debit" -> {
                if (isPaymentStatusValidWithCustomParams(status, mutableListOf("confirm"))) {
                    return MEMBER_PAYMENT.PAYMENT_CREDIT_CARD
                }
            }
        }
    }

    return null
}

fun BossUserAccount.isPaymentStatusValid(status: String): Boolean {
    return "confirm" == status || "pending" == status
}

fun BossUserAccount.isPaymentStatusValidWithCustomParams(status: String?, confirmedStates: List<String>): Boolean {
    // A null status never matches, because the list holds only non-null strings.
    return confirmedStates.contains(status)
}

fun BossUserAccount.getMemberPlanDisplayName(): String {
    // Every language except English is treated as Chinese.
    val isChinese = ConfigHelper.appLanguage != ConfigHelper.AppLanguage.English

    if (isChinese) {
        if (!this.currentUiCustomerDescriptionChi.isNullOrBlank()) {
            return this.currentUiCustomerDescriptionChi ?: ""
        }
    } else {
        if (!this.currentUiCustomerDescriptionEng.isNullOrBlank()) {
            return this.currentUiCustomerDescriptionEng ?: ""
        }
    }

    // When the English text is blank, the Chinese text is used as a fallback, and after that a
    // fixed product name. For example, an English app with a blank English description and a
    // Chinese description "X" returns "X".
    if (!this.currentUiCustomerDescriptionChi.isNullOrBlank()) {
        return this.currentUiCustomerDescriptionChi ?: ""
    }
    return "myTV Super"
}

fun BossUserAccount.getName(): String {
    // The two names are joined with no separator.
    return this.firstName + this.lastName
}

fun BossUserAccount.isAreaInHK(): Boolean {
    return "852" == this.areaCode
}

fun BossUserAccount.hasHKId(): Boolean {
    return !(this.idValue.isNullOrBlank())
}

fun BossUserAccount.setHKID(hkId: String) {
    this.idValue = hkId
}

fun BossUserAccount.needShowPromotion(): Boolean {
    return !this.acceptsPromotionalInfo || !this.acceptsTelemarketing
}

fun BossUserAccount.isBlockedCashPayment(): Boolean {
    return this.blockedCashPayment
}

fun BossUserAccount.isCreditCardNeedUpdate(): Boolean {
    // These three checks read expiredCreditCard through toString: "1" means near expiry, "2" means
    // expired and "3" means it needs an update. Any other value makes all three return false.
    return "3" == this.expiredCreditCard.toString()
}

fun BossUserAccount.isCreditCardExpired(): Boolean {
    return "2" == this.expiredCreditCard.toString()
}

fun BossUserAccount.isCreditCardNearExpired(): Boolean {
    return "1" == this.expiredCreditCard.toString()
}

fun BossUserAccount.needAcceptTandCForEURegionUser(): Boolean {
    return !this.acceptanceOfEuCookiesPolicy || !this.acceptanceOfEuPrivacyNotice || !this.acceptanceOfEuThirdPartyPromo
}

fun BossUserAccount.needAcceptTandCForEURegionUserForCasa(): Boolean {
    // Differs from the check above only in reading needAcceptanceOfEuThirdPartyPromo instead of
    // acceptanceOfEuThirdPartyPromo.
    return !this.acceptanceOfEuCookiesPolicy || !this.acceptanceOfEuPrivacyNotice || !this.needAcceptanceOfEuThirdPartyPromo
}

fun BossUserAccount.getMemberType(): String {
    return this.currentUiDisplayLevel.toString()
}

fun BossUserAccount.getMemberSubType(): String {
    return this.currentUiSubDisplayLevel.toString()
}

/**
 * Guest takes precedence over gold, but only when the guest module is supported. Display level "1"
 * gives GOLD, and anything else returns defaultValue unchanged.
 */
fun BossUserAccount.getMemberTypeDisplay(defaultValue: MEMBER_TYPE): MEMBER_TYPE {
    var memberType = defaultValue
    if (this.isGuest() && ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER_GUEST)) {
        memberType = MEMBER_TYPE.GUEST
    } else if ("1" == this.getMemberType()) {
        memberType = MEMBER_TYPE.GOLD
    }
    return memberType
}

fun BossUserAccount.getMemberSubTypeDisplay(defaultValue: MEMBER_SUBTYPE): MEMBER_SUBTYPE {
    var memberSubType = defaultValue
    // Only the sub-level codes "10", "20" and "21" are mapped; any other code keeps the default.
    when (this.getMemberSubType()) {
        "10" -> {
            memberSubType = MEMBER_SUBTYPE.NONE
        }
        "20" -> {
            memberSubType = MEMBER_SUBTYPE.HKBN
        }
        "21" -> {
            memberSubType = MEMBER_SUBTYPE.HKBN_SILVER
        }
    }
    return memberSubType
}

fun BossUserAccount.isEmailVerified(): Boolean {
    // The loginEmailVerified flag by itself is enough, whatever the status string says.
    return "verified" == this.loginEmailStatus || "confirmed" == this.loginEmailStatus || this.loginEmailVerified
}

fun BossUserAccount.isEmailPending(): Boolean {
    return "pending_to_verify" == this.loginEmailStatus || "pending" == this.loginEmailStatus
}

fun BossUserAccount.isGoogleEmail(): Boolean {
    return "verified_by_google" == this.loginEmailStatus
}

fun BossUserAccount.isAppleEmail(): Boolean {
    return "verified_by_apple" == this.loginEmailStatus
}

fun BossUserAccount.isSocialPlatformEmail(): Boolean {
    return isGoogleEmail() || isAppleEmail()
}

fun BossUserAccount.isUiInvitation(): Boolean {
    return this.uiInvitation
}

fun BossUserAccount.isEmailLogin(): Boolean {
    // Reads the same flag as the last term of isEmailVerified, not the status string.
    return this.loginEmailVerified
}

fun BossUserAccount.isGuest(): Boolean {
    return "GUS" == this.customerType
}

fun BossUserAccount.getMaskEmail(): String {
    var maskedEmail = ""
    if (this.email != null) {
        return this.email!!.mask(
                2,
                this.email!!.substring(0, this.email!!.indexOf("@")).length - 2,
                '*'
        )
    }
    return maskedEmail
}

/**
 * Returns "" for a null, blank or unverified email. The context is used only to reach getMD5.
 */
fun BossUserAccount.getHashedEmail(context: ContextWrapper): String {
    var hashedEmail = ""

    if (this.email != null) {

        if (!isEmailVerified()) {
            return ""
        }

        if (!this.email.isNullOrBlank()) {
            hashedEmail = context.getMD5(this.email!!)
        }
    }

    return hashedEmail
}

fun BossUserAccount.isCTMUser(): Boolean {
    // Only exact "ctm" or "CTM" match, so a mixed case such as "Ctm" returns false.
    return "ctm".equals(this.salesChannel) || "CTM".equals(this.salesChannel)
}

/**
 * Each listed field is overwritten with the lite value, null included. Fields not listed, such as
 * names, mobile number and debit methods, keep their earlier values.
 */
fun BossUserAccount.updateLiteInfo(input: BossUserAccountLite) {
    this.bossId = input.bossId
    this.customerStage = input.customerStage
    this.loyaltyMemberId = input.loyaltyMemberId
    this.loyaltyStatus = input.loyaltyStatus
    this.loyaltyCheckedIn = input.loyaltyCheckedIn
    this.email = input.email
    this.concurrentCountForNonStb  = input.concurrentCountForNonStb
    this.adFree  = input.adFree
    this.viewingPlatform  = input.viewingPlatform
    this.saleschannel  = input.saleschannel
    this.pkgid  = input.pkgid
    this.loginEmailStatus  = input.loginEmailStatus
    this.currentUiDisplayLevel  = input.currentUiDisplayLevel
    this.currentUiSubDisplayLevel  = input.currentUiSubDisplayLevel
    this.customerType  = input.customerType
    this.profileId  = input.profileId
    // salesChannel is the field the channel checks read; saleschannel above is copied as a
    // separate field.
    this.salesChannel  = input.salesChannel
    this.requestLoginPasswordUpdate  = input.requestLoginPasswordUpdate
    this.normalFlow  = input.normalFlow
    this.expiredCreditCard  = input.expiredCreditCard
    this.exportToZenvoto  = input.exportToZenvoto
    this.withFreeTvod  = input.withFreeTvod
    this.freeTvodCategories  = input.freeTvodCategories

}
