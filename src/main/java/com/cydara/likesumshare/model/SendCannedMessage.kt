package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SendCannedMessage(
    @SerializedName("_id")
    var cannedMessageId: String
)
