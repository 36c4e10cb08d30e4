/*
 * Gson-mapped record of an added entry; its episode, playback time and library id may be absent.
 */
package com.ixletor.tvbmytv.feature.user

import com.google.gson.annotations.SerializedName

data class AddedItem (
    val type: String,
    val ref: Int,
    val adPath: String,
    @SerializedName("episode_id")
    val episodeId: Int?,
    @SerializedName("playback_time")
    val playbackTime: Int?,
    @SerializedName("library_id")
    val libraryId: Int?
)
