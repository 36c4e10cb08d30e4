/*
 * Gson fills canned_message_id, text and count; the fields have no defaults, yet all accept null.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class VoteCount(
    @SerializedName("canned_message_id")
    var cannedMessageId: String?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("count")
    var count: Int?
)
