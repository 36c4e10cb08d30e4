/*
 * Maps a snake_case release window for an episode platform group, keeping the group and its start
 * and end times as nullable strings.
 */
package model.episode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EpisodeGroupReleaseTime(
    @SerialName("platform_group") val platformGroup: EpisodePlatformGroup?,
    @SerialName("start_time") val startTime: String?,
    @SerialName("end_time") val endTime: String?
)
