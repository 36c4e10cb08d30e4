package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * The number of users in the room.
 */
data class Count(
    @SerializedName("num_of_users")
    var value: Int?
)
