/*
 * Gson target for the resend-by-email reply, adding a success flag to the ErrorResponse fields.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class ResendBossIdByEmailResponse(
	val success: Boolean
) : ErrorResponse()
