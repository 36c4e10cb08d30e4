/*
 * Holds four nullable float markers, start and end of an opening and of a closing span, under
 * snake_case serialized keys.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventPoints(
    @SerialName("opening_start_at")
    val openingStartAt: Float?,
    @SerialName("opening_end_at")
    val openingEndAt: Float?,
    @SerialName("closing_start_at")
    val closingStartAt: Float?,
    @SerialName("closing_end_at")
    val closingEndAt: Float?
)
