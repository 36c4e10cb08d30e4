/*
 * Holds the email-status reply fields on top of the fields shared through BaseResponse.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

/**
 * toWebViewUrlModel passes on only the three consolidation URLs and outapp_url. The other fields
 * are read directly from this reply.
 */
data class CheckEmailStatusResponse(
    val boss_id: String,
    val email: String,
    val email_is_verified: Boolean,
    val tvb_account_is_created: Boolean,
    val tvbid_consolidation_url: String,
    val tvbid_consolidation_complete_url: String,
    val tvbid_consolidation_cacnel_url: String,
    val outapp_url: List<String>,
) : BaseResponse()
