package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * A canned message a user picked, as the server hands it on to the room.
 */
data class CannedMessage(
    @SerializedName("canned_message_id")
    var cannedMessageId: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("icon_id")
    var iconId: String? = null,
    @SerializedName("is_artist")
    var isArtist: Boolean? = null,
    @SerializedName("created_at")
    var createdAt: Long? = null
)
