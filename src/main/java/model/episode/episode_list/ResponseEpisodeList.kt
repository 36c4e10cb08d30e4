/*
 * Serializable wrapper that holds a list of episodes under the key items.
 */
package model.episode.episode_list

import kotlinx.serialization.Serializable
import model.episode.Episode

@Serializable
data class ResponseEpisodeList(
    val items: List<Episode>
)
