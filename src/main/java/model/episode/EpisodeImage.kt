/*
 * Serializable holder for an episode's image strings at three sizes, any of which may be null.
 */
package model.episode

import kotlinx.serialization.Serializable

@Serializable
data class EpisodeImage(
    val small:  String?,
    val medium: String?,
    val large: String?,
)
