package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields are nullable without defaults, so decoding still requires every key; times stay as
 * unparsed strings.
 */
@Serializable
data class VideoGameInfoSection(
    val id: Int?,
    @SerialName("section_name")
    val sectionName: String?,
    @SerialName("start_time")
    val startTime: String?,
    @SerialName("end_time")
    val endTime: String?,
    val mode: String?,
    @SerialName("loop_start_time")
    val loopStartTime: String?,
    @SerialName("loop_end_time")
    val loopEndTime: String?,
    @SerialName("special_point")
    val specialPoint: List<String>?,
    val remarks: String?,
    val exclude: List<String>?
)
