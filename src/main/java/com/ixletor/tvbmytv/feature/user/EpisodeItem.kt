/*
 * Gson-mapped pair of an episode id and its playback time.
 */
package com.ixletor.tvbmytv.feature.user

import com.google.gson.annotations.SerializedName

data class EpisodeItem(
    @SerializedName("episode_id")
    val episodeId: Int,
    @SerializedName("playback_time")
    val playbackTime: Int
)
