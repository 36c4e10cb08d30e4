package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SendMessage(
    @SerializedName("text")
    var text: String
)
