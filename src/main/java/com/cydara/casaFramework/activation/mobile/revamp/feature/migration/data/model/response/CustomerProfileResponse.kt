/*
 * Wraps a single CustomerProfileModel in its customer field, next to the fields shared through
 * BaseResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

data class CustomerProfileResponse(
    val customer: CustomerProfileModel,
) : BaseResponse()
