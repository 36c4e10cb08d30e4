package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.google.gson.annotations.SerializedName
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileTag

/**
 * Profile Preference List Response
 */
data class ProfilePreferenceListResponse(
    @SerializedName("tags") val tags: ArrayList<ProfileTag>? = null,
    @SerializedName("create_at") val createAt: String? = null,
    @SerializedName("modified_at") val modifiedAt: String? = null
) : SfmBaseResponse()
