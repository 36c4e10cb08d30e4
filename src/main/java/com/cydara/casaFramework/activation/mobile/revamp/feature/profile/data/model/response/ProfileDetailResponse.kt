package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileDetailModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * Get Profile Detail Response
 */
data class ProfileDetailResponse(
    var profile: ProfileDetailModel
): BaseResponse()
