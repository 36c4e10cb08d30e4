/*
 * Decodes an episode history list: items may be left out, but the ad_path key must be present.
 */
package model.history.episode_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseEpisodeHistoryList(
    val items: List<EpisodeHistoryListItem>? = null,
    @SerialName("ad_path")
    val adPath: String?,
)
