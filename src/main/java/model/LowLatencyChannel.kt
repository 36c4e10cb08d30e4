/*
 * Holds a network code, a date string and a list of schedule entries, each field nullable.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LowLatencyChannel(
    @SerialName("network_code")
    val networkCode: String?,
    @SerialName("date")
    val date: String?,
    @SerialName("schedule")
    val schedule: List<LowLatencyChannelSchedule>?
)
