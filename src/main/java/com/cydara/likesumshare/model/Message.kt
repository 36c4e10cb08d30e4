package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * A free-text chat message.
 */
data class Message(
    @SerializedName("username")
    var username: String = "",
    @SerializedName("text")
    var text: String = "",
    @SerializedName("icon_id")
    var iconId: String? = null,
    @SerializedName("is_artist")
    var isArtist: Boolean? = null,
    @SerializedName("created_at")
    var createdAt: Long? = null
)
