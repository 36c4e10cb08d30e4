/*
 * Serializable data whose multiword properties map to snake_case JSON keys; every property is
 * nullable and defaults to null, so callers may set any subset.
 */
package model.history.add_one

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestHistory(

    val type: String? = null,
    val ref: Int? = null,

    @SerialName("episode_id")
    val episodeId: Int? = null,

    @SerialName("playback_time")
    val playbackTime: Int? = null,

    @SerialName("video_duration")
    val videoDuration: Int? = null,

    @SerialName("ad_path")
    val adPath: String? = null
)
