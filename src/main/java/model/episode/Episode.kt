package model.episode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One episode of a programme. The free, pay and gold windows are ISO-8601 strings, kept unparsed.
 */
@Serializable
data class Episode(
    @SerialName("episode_id") val episodeID: Int,
    @SerialName("episode_no") val episodeNo: Int? = null,
    @SerialName("programme_id") val programmeID: Int? = null,
    @SerialName("video_id") val videoID: Int? = null,
    @SerialName("name_tc") val nameTc: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("desc_tc") val descTc: String? = null,
    @SerialName("desc_en") val descEn: String? = null,
    val duration: Int? = null,
    val image: EpisodeImage? = null,
    @SerialName("is_preview") val isPreview: Boolean? = null,
    @SerialName("free_start_time") val freeStartTime: String? = null,
    @SerialName("free_end_time") val freeEndTime: String? = null,
    @SerialName("pay_start_time") val payStartTime: String? = null,
    @SerialName("pay_end_time") val payEndTime: String? = null,
    @SerialName("gold_start_time") val goldStartTime: String? = null,
    @SerialName("gold_end_time") val goldEndTime: String? = null,
    @SerialName("early_free_release") val earlyFreeRelease: List<EpisodeGroupReleaseTime>? = null,
    @SerialName("allow_download") val allowDownload: Boolean? = null,
)
