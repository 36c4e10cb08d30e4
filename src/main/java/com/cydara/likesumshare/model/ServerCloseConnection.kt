package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * Sent by the server when it closes the connection, with the status code saying why.
 */
data class ServerCloseConnection(
    @SerializedName("status")
    var status: String?
)
