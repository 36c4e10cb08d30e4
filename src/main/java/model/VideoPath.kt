/*
 * Holds the playback description for a video, decoded with kotlinx.serialization from JSON whose
 * snake_case keys are mapped onto the properties by @SerialName. Two LowLatencyChannel extensions
 * check whether a moment falls inside any window of the channel's schedule, one taking a timestamp
 * and one reading the system clock.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Only webRtc has a default, so it is the one argument a constructor call may leave out;
 * downloadExpiryTime and webRtc are var and can be changed after decoding.
 */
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

/**
 * True only when the timestamp falls strictly inside some item's window, with both bounds
 * exclusive, in epoch milliseconds.
 */
fun LowLatencyChannel.isInSchedule(playerTimeStamp: Long): Boolean {
    /**
     * A null schedule returns false, and an empty one falls through the loop to false.
     */
    val schedule = schedule ?: return false
    for (item in schedule) {
        try {
            // A null or unparsable time throws, and the catch skips only that item, not the rest
            // of the schedule.
            val startTime = Instant.parse(item.startTime ?: "")
            // With a start of 1000 ms, a timestamp of exactly 1000 fails this test, and the end
            // time is parsed only once the start has passed.
            if (playerTimeStamp > startTime.toEpochMilliseconds()) {
                val endTime = Instant.parse(item.endTime ?: "")
                if (playerTimeStamp < endTime.toEpochMilliseconds()) {
                    return true
                }
            }
        } catch (e: Exception) {
            // The failure is only printed, so the loop goes on to the next item.
            e.printStackTrace()
        }
    }
    return false
}

/**
 * Same check as above, against the current system clock.
 */
fun LowLatencyChannel.isInSchedule(): Boolean {
    val currentTimeStamp =
        Clock.System.now().toEpochMilliseconds()
    val schedule = schedule ?: return false
    for (item in schedule) {
        try {
            val startTime = Instant.parse(item.startTime ?: "")
            if (currentTimeStamp > startTime.toEpochMilliseconds()) {
                val endTime = Instant.parse(item.endTime ?: "")
                if (currentTimeStamp < endTime.toEpochMilliseconds()) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false
}
