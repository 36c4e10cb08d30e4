/*
 * Carries a resend-email reply: a success flag and the email, plus the BaseResponse fields.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

data class ResendEmailResponse(
    val success: Boolean,
    val email: String,
) : BaseResponse()
