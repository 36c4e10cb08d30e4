/*
 * Carries an email's verification and account-creation status plus consolidation URLs, and
 * inherits the errors field that callers test with isError().
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

data class CheckEmailStatusResponse(
    val boss_id: String,
    val email: String,
    val email_is_verified: Boolean,
    val tvb_account_is_created: Boolean,
    val tvbid_consolidation_url: String,
    val tvbid_consolidation_complete_url: String,
    val tvbid_consolidation_cacnel_url: String,
    val outapp_url: List<String>
) : ErrorResponse()
