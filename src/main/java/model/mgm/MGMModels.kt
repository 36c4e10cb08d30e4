package model.mgm

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A member-get-member programme, with its texts and images in both languages.
 */
@Serializable
data class MGMProgram(
    val id: Int? = null,
    @SerialName("title_en") val titleEn: String = "",
    @SerialName("title_zh") val titleZh: String = "",
    @SerialName("description_en") val descriptionEn: String = "",
    @SerialName("description_zh") val descriptionZh: String = "",
    @SerialName("tnc_en") val tncEn: String = "",
    @SerialName("tnc_zh") val tncZh: String = "",
    @SerialName("image_app_en") val imageAppEn: String = "",
    @SerialName("image_app_zh") val imageAppZh: String = "",
    @SerialName("image_logo_app_en") val imageLogoAppEn: String = "",
    @SerialName("image_logo_app_zh") val imageLogoAppZh: String = "",
    @SerialName("referral_url_en") val referralUrlEn: String = "",
    @SerialName("referral_url_zh") val referralUrlZh: String = "",
    @SerialName("referral_msg_en") val referralMsgEn: String = "",
    @SerialName("referral_msg_zh") val referralMsgZh: String = "",
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("end_time") val endTime: String? = null,
    @SerialName("referral_code") val referralCode: String = "",
    @SerialName("number_of_referred_order") val numberOfReferredOrder: Int = 0,
) {
    // In effect when now lies between the start and end times; a missing time leaves that side open
    fun isEffective(now: Instant = Clock.System.now()): Boolean {
        val start = startTime?.let { runCatching { Instant.parse(it) }.getOrNull() }
        val end = endTime?.let { runCatching { Instant.parse(it) }.getOrNull() }
        return (start == null || start <= now) && (end == null || now < end)
    }
}

@Serializable
data class MGMPrograms(
    @SerialName("mgm_programs") val mgmPrograms: List<MGMProgram> = emptyList(),
)

@Serializable
data class MGMProgramUrl(val url: String? = null, val tempToken: String? = null)

@Serializable
data class PromotionUrl(val url: String? = null, val tempToken: String? = null)

@Serializable
data class RedeemOfferUrl(val url: String? = null, val tempToken: String? = null)

@Serializable
data class RedeemUrl(val url: String? = null, val tempToken: String? = null)

@Serializable
data class RequestPromotionUrl(
    val platform: String,
    val language: String,
    @SerialName("tracking_map") val trackingMap: Map<String, String>? = null,
)

@Serializable
data class RequestRedeemOfferUrl(
    val code: String,
    val platform: String,
    val language: String,
    @SerialName("tracking_map") val trackingMap: Map<String, String>? = null,
)

@Serializable
data class RequestRedeemUrl(
    val code: String,
    val platform: String,
    val language: String,
    @SerialName("tracking_map") val trackingMap: Map<String, String>? = null,
)
