/*
 * RegistrationRepositoryImpl fills this with Gson from the SMS request reply; it carries success
 * and matched_accounts flags.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class RequestSMSResponse(val success: Boolean, val matched_accounts: Boolean) : ErrorResponse()
