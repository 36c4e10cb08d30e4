/*
 * Describes one profile icon as read by Gson, with an identifier, an icon_id value and an Image of
 * size variants, and inherits the SfmBaseResponse fields.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model

import com.google.gson.annotations.SerializedName
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.SfmBaseResponse

data class ProfileIcon(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("icon_id")
    private val iconId: String? = null,
    @SerializedName("image")
    val image: Image? = null
) : SfmBaseResponse()
