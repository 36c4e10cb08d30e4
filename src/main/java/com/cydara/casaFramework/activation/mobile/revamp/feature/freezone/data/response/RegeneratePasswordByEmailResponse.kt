/*
 * Response type that holds only a success flag and is built on ErrorResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class RegeneratePasswordByEmailResponse(val success: Boolean) : ErrorResponse()
