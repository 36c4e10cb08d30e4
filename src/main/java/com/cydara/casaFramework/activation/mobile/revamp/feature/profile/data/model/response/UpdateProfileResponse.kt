/*
 * Holds one mutable ProfileDetailModel on top of BaseResponse, the same shape as the create,
 * delete and detail responses.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileDetailModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

data class UpdateProfileResponse(
    var profile: ProfileDetailModel
): BaseResponse()
