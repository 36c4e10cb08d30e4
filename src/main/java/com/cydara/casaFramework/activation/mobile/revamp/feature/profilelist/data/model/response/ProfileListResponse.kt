/*
 * Parsed profile list with count limits; the snake_case property names match the JSON keys because
 * Gson maps fields by name.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.ProfileModel

data class ProfileListResponse(

    var max_profile_count: Int,
    var current_profile_count: Int,
    var update_profile_class: Boolean,
    var profiles: List<ProfileModel>
): BaseResponse()
