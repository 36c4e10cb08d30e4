package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoPath(
    val profiles: List<VideoPathProfile>?,
    val drm: String?,
    val protocol: String?,
    val timeshift: Int?,
    @SerialName("is_dtt")
    val isDtt: Boolean?,
    @SerialName("is_4k")
    val is4k: Boolean?,
    @SerialName("call_ad")
    val callAd: Boolean?,
    @SerialName("has_flash_sync_u_wall")
    val hasFlashSyncUwall: Boolean?,
    @SerialName("disclaimer_image")
    val disclaimerImage: String?,
    @SerialName("content_id")
    val contentID: String?,
    val subtitles: List<VideoPathSubtitle>?,
    @SerialName("video_stage")
    val videoStage: String?,
    val duration: Float?,
    @SerialName("sponsored_ad_breakpoints")
    val sponsoredAdBreakpoints: List<VideoPathAdBreakpoint>?,
    val breakpoints: List<VideoPathAdBreakpoint>?,
    val eventpoints: EventPoints?,
    @SerialName("download_expiry_time")
    var downloadExpiryTime: String?,
    @SerialName("rtc")
    var webRtc: String? = null
)
