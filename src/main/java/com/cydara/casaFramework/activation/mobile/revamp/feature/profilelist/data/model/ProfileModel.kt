/*
 * Holds one profile's mutable fields; only the icon id may be null.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model

data class ProfileModel(
    var id: Int,
    var status: String,
    var profile_name: String,
    var is_default: Boolean,
    var profile_class: String,
    var profile_icon_id: String?
)
