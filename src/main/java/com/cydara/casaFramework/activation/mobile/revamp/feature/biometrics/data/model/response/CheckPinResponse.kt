package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * Reply of customer/validate_pin: success is false for a wrong PIN.
 */
data class CheckPinResponse(
    val success: Boolean = false
) : BaseResponse()
