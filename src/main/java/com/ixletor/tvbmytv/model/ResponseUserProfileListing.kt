/*
 * Lists a user's profiles with the allowed maximum and current count; unknown keys are ignored.
 */
package com.ixletor.tvbmytv.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseUserProfileListing(
    @SerializedName("max_profile_count")
    val maxProfileCount: Int,
    @SerializedName("current_profile_count")
    val currentProfileCount: Int,
    @SerializedName("update_profile_class")
    val updateProfileClass: Boolean = false,
    @SerializedName("profiles")
    val profiles: List<Profile>?
)
