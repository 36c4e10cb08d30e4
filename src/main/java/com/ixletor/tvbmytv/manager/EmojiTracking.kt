package com.ixletor.tvbmytv.manager

import com.google.gson.annotations.SerializedName

data class EmojiTracking(
    @SerializedName("emoji_log")
    val emojiLog: List<EmojiLog>,
    @SerializedName("chatroom_id")
    val chatroomId: String,
    @SerializedName("platform_id")
    val platformId: Int = 1,
    @SerializedName("profile_id")
    val profileId: Int,
    @SerializedName("cid")
    val cid: String,
    @SerializedName("event_timestamp")
    val eventTimeStamp: Long
)
/*{
    "emoji_log": [
        { "emoji_id": String, "count" : Integer }
    ],
    "chatroom_id": String,
    "platform_id": Integer,
    "profile_id": Integer,
    "cid": String,
    "event_timestamp": Integer
}*/
