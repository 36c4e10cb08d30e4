package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class IconData(
    @SerializedName("_id")
    override val id: String?,
    @SerializedName("count")
    override val count: Int?
) : ReceiveData
