/*
 * Carries one profile's details as mutable properties, so callers can change them in place after
 * construction.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model

/**
 * Has no SerializedName annotations, so any name-based mapping must match these snake_case
 * property names exactly; non-null properties have no defaults and must always be supplied.
 */
data class ProfileDetailModel(
    var id: Int,
    var status: String,
    var profile_name: String,
    var gender: String?,
    var month_of_birth: Int,
    var year_of_birth: Int,
    var is_default: Boolean,
    var profile_icon_id: String?,
    var profile_class: String?,
    var profile_color: String?,
    var interested_genre: ArrayList<Int>?
)
