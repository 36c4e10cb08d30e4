package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * The server's reason for refusing a connection.
 */
data class ConnectError(
    @SerializedName("message")
    var message: String?
)
