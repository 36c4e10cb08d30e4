/*
 * Holds the result of checking whether an email is registered: a created flag, an account id and
 * the linked email accounts.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.BaseResponse

data class CheckEmailRegisterResponse(
    val tvb_account_is_created: Boolean,
    val tvb_account_id: Int,
    val email_accounts: List<EmailAccountModel>
) : BaseResponse()
