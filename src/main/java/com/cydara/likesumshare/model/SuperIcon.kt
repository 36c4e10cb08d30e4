/*
 * Gson maps icon_id, username and icon_name into these fields, all nullable and defaulting to
 * null.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

data class SuperIcon(
    @SerializedName("icon_id")
    var superIconId: String? = null,
    @SerializedName("username")
    var userName: String? = null,
    @SerializedName("icon_name")
    var iconName: String? = null
)
