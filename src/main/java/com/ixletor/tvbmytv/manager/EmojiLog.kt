/*
 * Gson-mapped pair of an emoji id and its count, under snake_case keys.
 */
package com.ixletor.tvbmytv.manager

import com.google.gson.annotations.SerializedName

data class EmojiLog(
    @SerializedName("emoji_id")
    val emojiId: String,
    @SerializedName("count")
    var count: Int
)
//{ "emoji_id": String, "count" : Integer }
