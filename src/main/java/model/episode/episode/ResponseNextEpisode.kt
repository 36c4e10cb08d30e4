/*
 * Serializable holder for a programme ID, read from key programme_id, and the current, next and
 * previous episodes, each of which may be null.
 */
package model.episode.episode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.episode.Episode

@Serializable
data class ResponseNextEpisode(
    @SerialName("programme_id")
    val programmeID: Int?,

    val currEpisode: Episode?,
    val nextEpisode: Episode?,
    val prevEpisode: Episode?,
)
