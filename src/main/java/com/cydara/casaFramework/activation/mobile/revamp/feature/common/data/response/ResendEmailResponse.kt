/*
 * Reports whether an email resend succeeded and for which address, and inherits the errors field.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

data class ResendEmailResponse(
    val success: Boolean,
    val email: String
) : ErrorResponse()
