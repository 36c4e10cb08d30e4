/*
 * Serializable group pairing an optional name with an optional list of platform strings.
 */
package model.episode

import kotlinx.serialization.Serializable

@Serializable
data class EpisodePlatformGroup(
    val platform:   List<String>?,
    val name: String?,
)
