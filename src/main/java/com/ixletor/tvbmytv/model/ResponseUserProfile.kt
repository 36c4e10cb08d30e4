/*
 * Response wrapping a single Profile under the "profile" key.
 */
package com.ixletor.tvbmytv.model

import com.google.gson.annotations.SerializedName

data class ResponseUserProfile(
    @SerializedName("profile")
    val profile: Profile
)
