/*
 * Response type holding a temporary_token string, built on the shared ErrorResponse base.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class GenTempTokenResponse(val temporary_token: String) : ErrorResponse()
