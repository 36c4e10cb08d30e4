package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * Reply of customer/validate_email_password: success is false for a wrong password.
 */
data class CheckPasswordResponse(
    val success: Boolean = false
) : BaseResponse()
