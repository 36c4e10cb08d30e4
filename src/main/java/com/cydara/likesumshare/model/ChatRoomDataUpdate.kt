/*
 * Holds chat room settings that Gson reads or writes: name, start and end time, canned message
 * setup, icons, color codes, mode, layout and promotion info. Each property maps to the snake_case
 * JSON key in its @SerializedName, not to its Kotlin name. Every field is a nullable var, so a key
 * missing from the JSON leaves that property null.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin callers must pass all seventeen arguments; times and colors
 * stay raw strings.
 */
data class ChatRoomDataUpdate(

    @SerializedName("name")
    var roomName: String?,

    @SerializedName("start_time")
    var startTime: String?,

    @SerializedName("end_time")
    var endTime: String?,

    @SerializedName("canned_list_type")
    var cannedListType: String?,

    @SerializedName("canned_question")
    var cannedQuestion: String?,

    @SerializedName("canned_message_tnc")
    var cannedMessageTnc: String?,

    @SerializedName("canned_messages")
    var cannedMessages: List<CannedMessageForInit>?,

    @SerializedName("icons")
    var icons: List<IconForInit>?,

    @SerializedName("artist_message_color_code")
    var artistMessageColorCode: String?,

    @SerializedName("artist_message_background_color_code")
    var artistMessageBackgroundColorCode: String?,

    @SerializedName("mode")
    var mode: String?,

    @SerializedName("artist_username_color_code")
    var artistUsernameColorCode: String?,

    @SerializedName("layout")
    var layout: String?,

    @SerializedName("username_color_code")
    var usernameColorCode: String?,

    @SerializedName("chat_background_color_code")
    var chatBackgroundColorCode: String?,

    @SerializedName("chat_message_color_code")
    var chatMessageColorCode: String?,

    @SerializedName("promote_info")
    var promoteInfo: PromoteInfo?
)
