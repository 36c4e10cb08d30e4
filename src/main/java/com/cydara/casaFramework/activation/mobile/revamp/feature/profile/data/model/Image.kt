/*
 * Holds three optional image strings keyed small, medium and large, read by Gson; any key missing
 * from the JSON stays null.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("small")
    val small: String? = null,
    @SerializedName("medium")
    val medium: String? = null,
    @SerializedName("large")
    val large: String? = null
)
