/*
 * Holds one ProfileDetailModel on top of whatever BaseResponse supplies.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileDetailModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * Because profile is a var, the held model can be replaced after construction.
 */
data class CreateProfileResponse(
    var profile: ProfileDetailModel
): BaseResponse()
