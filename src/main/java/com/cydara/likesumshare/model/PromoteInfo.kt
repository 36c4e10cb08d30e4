/*
 * Promotion banner, message, colours and link, read by Gson from the snake_case JSON keys.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * No defaults here, so each argument must be passed when built in code. Colour codes stay plain,
 * unparsed strings.
 */
data class PromoteInfo(
    @SerializedName("promote_banner")
    var promoteBanner: String?,
    @SerializedName("promote_message")
    var promoteMessage: String?,
    @SerializedName("promote_message_color_code")
    var promoteMessageColorCode: String?,
    @SerializedName("promote_message_background_color_code")
    var promoteMessageBackgroundColorCode: String?,
    @SerializedName("promote_url")
    var promoteUrl: String?,
)
