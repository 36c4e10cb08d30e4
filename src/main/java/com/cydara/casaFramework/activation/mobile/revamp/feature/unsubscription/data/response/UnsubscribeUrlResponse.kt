/*
 * Holds the unsubscribe URL, completion URL and temporary token, plus error fields inherited from
 * ErrorResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ErrorResponse

data class UnsubscribeUrlResponse(
    val unsubscribe_url: String,
    val unsubscribe_completed_url: String,
    val temp_token: String
) : ErrorResponse()
