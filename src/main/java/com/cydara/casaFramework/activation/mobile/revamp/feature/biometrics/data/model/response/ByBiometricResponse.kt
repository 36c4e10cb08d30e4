package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * Reply of customer/biometric: success tells whether the biometric setting was stored.
 */
data class ByBiometricResponse(
    val success: Boolean = false
) : BaseResponse()
