/*
 * Carries the Boolean success flag of an SMS verification reply and extends ErrorResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class VerifySMSResponse(
    val success : Boolean
) : ErrorResponse()
