/*
 * Serializable answer option with nullable text and a point value stored as a string.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
data class VideoGameInfoAnswer(
    val text: String?,
    val point: String?,
)
