/*
 * One episode's playback position and video length, decoded from snake_case JSON.
 */
package model.history.episode_list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys are required, but their values may be null.
 */
@Serializable
data class EpisodeHistoryListItem(
    @SerialName("episode_id")
    val episodeId: Int?,
    @SerialName("playback_time")
    val playbackTime: Int?,
    @SerialName("video_duration")
    val videoDuration: Int?
)
