/*
 * Groups a list of ProfileIcon entries under one series, with tc and en labels and a series_icon
 * string, all read by Gson from JSON.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model

import com.google.gson.annotations.SerializedName

data class ProfileIconSeries(
    @SerializedName("series_tc")
    val seriesTc: String? = null,
    @SerializedName("series_en")
    val seriesEn: String? = null,
    @SerializedName("series_icon")
    val seriesIcon: String? = null,
    @SerializedName("profile_icons")
    val profileIcons: List<ProfileIcon>? = null
)
