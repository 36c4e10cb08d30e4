/*
 * Gson model that pairs an icon id and icon name with a username; every field defaults to null.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class GoldenIcon(
    @SerializedName("icon_id")
    var goldenIconId: String? = null,
    @SerializedName("username")
    var userName: String? = null,
    @SerializedName("icon_name")
    var iconName: String? = null
)
