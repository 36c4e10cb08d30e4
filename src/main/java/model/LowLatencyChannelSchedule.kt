/*
 * Serializable time window whose nullable start and end strings are read from and written to the
 * snake_case keys start_time and end_time.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LowLatencyChannelSchedule(
    @SerialName("start_time") val startTime: String?,
    @SerialName("end_time") val endTime: String?
)
