package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileDetailModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * Delete Profile Response
 */
data class DeleteProfileResponse(
    var profile: ProfileDetailModel
): BaseResponse()
