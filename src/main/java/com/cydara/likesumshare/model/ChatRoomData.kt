/*
 * Holds the chat room state that Gson fills from server JSON, and is the type passed to
 * ChatRoomListener.onConnectionSuccess. Each property is bound to its JSON key by SerializedName,
 * so renaming a property leaves parsing unchanged, but changing a key string breaks it.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin names often differ from the keys: "num_of_users" fills viewerCount,
 * "live_comment_permission" fills isArtist, and "canned_message_buffer_time" fills
 * timeIntervalBtwReceiveMsgEvent. Every field is nullable, so callers must handle null for any key
 * the JSON leaves out.
 */
data class ChatRoomData(
    @SerializedName("name") var roomName: String?,
    @SerializedName("room_id") var roomId: String?,
    @SerializedName("channel_no") var channelNo: String?,
    @SerializedName("canned_list_type") var cannedListType: String?,
    @SerializedName("canned_question") var cannedQuestion: String?,
    @SerializedName("canned_message_tnc") var cannedMessageTnc: String?,
    @SerializedName("canned_messages") var cannedMessages: List<CannedMessageForInit>?,
    @SerializedName("icons") var icons: List<IconForInit>?,
    @SerializedName("products") var products: List<Product>?,
    @SerializedName("num_of_users") var viewerCount: Int?,
    @SerializedName("live_comment_permission") var isArtist: Boolean?,
    @SerializedName("artist_message_color_code") var artistMessageColorCode: String?,
    @SerializedName("artist_message_background_color_code") var artistMessageBackgroundColorCode: String?,
    @SerializedName("canned_message_buffer_time") var timeIntervalBtwReceiveMsgEvent: Long?,
    @SerializedName("icon_buffer_time") var timeIntervalBtwReceiveIconEvent: Long?,
    @SerializedName("mode") var mode: String?,
    @SerializedName("artist_username_color_code") var artistUsernameColorCode: String?,

    //UI
    @SerializedName("layout") var layout : String?,
    @SerializedName("username_color_code") var usernameColorCode : String?,
    @SerializedName("chat_background_color_code") var chatBackgroundColorCode : String?,
    @SerializedName("chat_message_color_code") var chatMessageColorCode : String?,
    @SerializedName("promote_info") var promoteInfo : PromoteInfo?
)
