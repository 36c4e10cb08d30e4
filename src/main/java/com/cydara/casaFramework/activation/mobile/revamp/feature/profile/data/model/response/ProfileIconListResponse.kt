/*
 * Maps a JSON body with an items array of icon series and a has_more flag, and inherits the Error
 * field from SfmBaseResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.google.gson.annotations.SerializedName
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIconSeries

data class ProfileIconListResponse(
    @SerializedName("items") val items: ArrayList<ProfileIconSeries>? = null,
    @SerializedName("has_more") val isHasMore: Boolean = false
) : SfmBaseResponse()
