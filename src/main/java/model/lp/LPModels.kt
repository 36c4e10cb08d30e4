package model.lp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body asking the account server for a loyalty-programme (or MGM / affiliate) page URL.
 */
@Serializable
data class RequestLPUrl(
    val platform: String,
    val language: String,
    @SerialName("tracking_map") val trackingMap: Map<String, String>? = null,
) {
    @SerialName("promotion_type")
    var promotionType: String? = null
}

// A page URL that carries a temporary token
@Serializable
data class LPUrl(
    val url: String? = null,
    val tempToken: String? = null,
)

/**
 * A loyalty-programme check-in; sign is set last, over the other fields (PromoApiHelper).
 */
@Serializable
data class RequestLPCheckInEvent(
    @SerialName("app_id") val appId: Int,
    @SerialName("boss_id") val bossId: String,
    val event: String,
    @SerialName("request_time") val requestTime: Long,
    val platform: String,
) {
    var sign: String? = null
}

/**
 * A loyalty-programme activity report; the optional fields and sign are set after construction.
 */
@Serializable
data class RequestLPReportEvent(
    @SerialName("app_id") val appId: Int,
    @SerialName("boss_id") val bossId: String,
    @SerialName("request_time") val requestTime: Long,
    val event: String,
    @SerialName("complete_time") val completeTime: Long?,
    val platform: String,
) {
    @SerialName("programme_id") var programmeId: String? = null
    @SerialName("episode_id") var episodeId: String? = null
    @SerialName("main_cat") var mainCat: String? = null
    var category: String? = null
    @SerialName("video_type") var videoType: String? = null
    @SerialName("channel_no") var channelNo: String? = null
    @SerialName("room_id") var chatRoomId: String? = null
    @SerialName("im_chat_popup_mode") var chatRoomPopupMode: Int? = null
    var extra: String? = null
    var sign: String? = null
}

@Serializable
data class ReportLPEvent(
    val code: Int? = null,
    val message: String? = null,
    val data: ReportLPEventData? = null,
)

/** A check-in's result: the stamps collected so far and when they expire. */
@Serializable
data class ReportLPEventData(
    val stamp: Int? = null,
    @SerialName("expired_at") val expiredAt: Long? = null,
)
