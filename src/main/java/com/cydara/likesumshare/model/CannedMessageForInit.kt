package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * One of the room's canned messages that a user can pick.
 */
data class CannedMessageForInit(
    @SerializedName("_id")
    var msgId: String?,
    @SerializedName("text")
    var text: String?
)
