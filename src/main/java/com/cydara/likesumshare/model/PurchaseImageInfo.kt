/*
 * Gson model naming one purchase image set, with animation icons for TV and mobile.
 */
package com.cydara.likesumshare.model

import com.google.gson.annotations.SerializedName

/**
 * All five fields are nullable, since any key may be missing from the JSON.
 */
data class PurchaseImageInfo(
    @SerializedName("name")
    var name: String?,
    @SerializedName("animation_icon_tv")
    var animationIconTv: String?,
    @SerializedName("animation_icon_mobile")
    var animationIconMobile: String?,
    @SerializedName("locked_icon")
    var lockedIcon: String?,
    @SerializedName("unlocked_icon")
    var unlockedIcon: String?,
)
