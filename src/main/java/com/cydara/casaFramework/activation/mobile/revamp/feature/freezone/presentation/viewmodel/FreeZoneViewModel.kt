/*
 * Turns the result of an email registration check into exactly one navigation State, posted on the
 * stateLiveData inherited from CheckEmailRegisterViewModel. handleEmailRegisterResponse first
 * saves the response's TVB account flag and id. It then checks the account list in this order:
 * empty, any hard bounce, a single account, and otherwise several accounts. checkEmailAccount
 * settles one account and reads the TVB fields saved by the last handleEmailRegisterResponse call,
 * so that call must come first.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailRegisterResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.CheckEmailRegisterViewModel

class FreeZoneViewModel : CheckEmailRegisterViewModel() {
    var campaignName: String = ""
    var campaignDescription: String = ""

    var isAcceptedCookies: Boolean = false

    private var isTvbAccountCreated: Boolean = false
    /**
     * Stays -1 until a response is handled.
     */
    private var tvbAccountId: Int = -1

    override fun handleEmailRegisterResponse(response: CheckEmailRegisterResponse, email: String) {
        isTvbAccountCreated = response.tvb_account_is_created
        tvbAccountId = response.tvb_account_id
        when {
            // An empty list is checked before anything else, so it leads to a registration page
            // rather than HardBounce or a single-account check.
            response.email_accounts.isEmpty() -> {
                if(isTvbAccountCreated)
                    stateLiveData.postValue(State.GoToRegisterWithExistingTVBIDPage(email,tvbAccountId))
                else
                    stateLiveData.postValue(State.GoToRegisterWithNewTVBIDPage(email))
            }
            // Hard bounce is checked ahead of the single-account case, so a lone hard-bounced
            // account posts HardBounce instead of being resolved by checkEmailAccount.
            isHardBouncedEmail(response) -> stateLiveData.postValue(State.HardBounce)
            isSingleCid(response) -> checkEmailAccount(response.email_accounts[0])
            else -> {
                // 只要有一个 email 的状态是 verified / pending_to_verify, 就不需要跳 cid selection
                for (emailAccountModel in response.email_accounts) {
                    // The first match posts one state and returns. For example, the statuses
                    // [unverified, pending_to_verify] post AnyEmailIsVerifiedOrPending and skip
                    // the multi-account page.
                    if (emailAccountModel.email_verify_status == "verified" || emailAccountModel.email_verify_status == "pending_to_verify") {
                        stateLiveData.postValue(State.AnyEmailIsVerifiedOrPending)
                        return
                    }
                }
                // Reached only when no account is verified or pending_to_verify.
                stateLiveData.postValue(State.GoToMultiCustomerIdPage(response.email_accounts))
            }
        }
    }

    private fun isSingleCid(response: CheckEmailRegisterResponse): Boolean {
        return response.email_accounts.size == 1
    }

    private fun isHardBouncedEmail(response: CheckEmailRegisterResponse): Boolean {
        for (emailAccount in response.email_accounts) {
            if (emailAccount.email_housekeep_status == "hard_bounce")
                return true
        }
        return false
    }

    /**
     * Verify status is tested before customer type, so a verified SVP account posts EmailVerified,
     * not SuperVIP. isThroughMultiCidPage is passed through only to the link-up states.
     */
    fun checkEmailAccount(emailAccount: EmailAccountModel,isThroughMultiCidPage:Boolean = false) {
        if (emailAccount.email_verify_status == "verified")
            stateLiveData.postValue(CheckEmailRegisterViewModel.State.EmailVerified(emailAccount.email))
        else if (emailAccount.email_verify_status == "pending_to_verify")
            stateLiveData.postValue(CheckEmailRegisterViewModel.State.EmailPendingToVerify(emailAccount.email))
        else if (emailAccount.customer_type == "SVP" || emailAccount.customer_type == "VIP")
            stateLiveData.postValue(State.SuperVIP)
        else {
            if (isTvbAccountCreated)
                stateLiveData.postValue(State.GoToLinkupExistingTVBIDPage(emailAccount, tvbAccountId,isThroughMultiCidPage))
            else
                stateLiveData.postValue(State.GoToLinkupNewTVBIDPage(emailAccount,isThroughMultiCidPage))
        }
    }

    /**
     * The private constructor means that only the nested subclasses can extend this State.
     */
    abstract class State private constructor() : CheckEmailRegisterViewModel.State() {
        object GoToOriginalFlow : State()
        object GoToPlanDetailPage : State()
        object AnyEmailIsVerifiedOrPending : State()
        data class GoToRegisterWithNewTVBIDPage(val email: String): State()
        data class GoToRegisterWithExistingTVBIDPage(val email: String, val tvbAccountId: Int): State()
        data class GoToLinkupNewTVBIDPage(val emailAccount: EmailAccountModel,val isThroughMultiCidPage : Boolean = false): State()
        data class GoToLinkupExistingTVBIDPage(val emailAccount: EmailAccountModel, val tvbAccountId: Int,val isThroughMultiCidPage:Boolean = false): State()
        data class GoToMultiCustomerIdPage(val emailAccounts: List<EmailAccountModel>): State()
        object HardBounce : State()
        object SuperVIP : State()
        object GoBack: State()
        object GoBackToLoginPage: State()
        data class GoBackToLoginPageWithPrefillEmail(val email: String): State()
    }
}
