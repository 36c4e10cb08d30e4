package com.cydara.likesumshare.model

/**
 * An error from the chat server: its status code or message, and any detail.
 */
data class LSSError(
    var status: String?,
    var detail: String? = null
)
