/*
 * Holds one profile tag read by Gson: a numeric tag_id, en and tc names and a type string.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a tag whose JSON lacks any key still builds.
 */
data class ProfileTag(
    @SerializedName("tag_id")
    val tagId: Int? = null,
    @SerializedName("name_en")
    val nameEn: String? = null,
    @SerializedName("name_tc")
    val nameTc: String? = null,
    @SerializedName("type")
    val type: String? = null
)
