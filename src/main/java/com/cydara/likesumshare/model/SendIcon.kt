package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * Icons of one id sent in a batch, with how many.
 */
data class SendIcon(
    @SerializedName("_id")
    var iconId: String,
    @SerializedName("count")
    var iconCount: Int = 1
)
