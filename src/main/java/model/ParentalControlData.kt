package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The parental-control window of a profile; times are "HH:mm".
 */
@Serializable
data class ParentalControlData(
    val enabled: Boolean? = null,
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("end_time") val endTime: String? = null,
)
