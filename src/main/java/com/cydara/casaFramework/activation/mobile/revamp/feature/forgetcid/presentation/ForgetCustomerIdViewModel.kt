/*
 * Turns email-lookup results into screen states and starts a resend of the BossId by email,
 * publishing every outcome through the stateLiveData inherited from CheckEmailRegisterViewModel.
 * handleEmailRegisterResponse picks a state by how many email accounts came back and, when there
 * is exactly one, by that account's verify status. resendBossIdByEmail subscribes to the
 * repository stream and maps each response to either an error state or GoBackToLoginPage. The
 * nested State classes extend the parent's State, so one LiveData carries the states of both
 * classes.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailRegisterResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.CheckEmailRegisterViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.data.response.ResendBossIdByEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.domain.repository.ForgetCustomerIdRepository

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ForgetCustomerIdViewModel : CheckEmailRegisterViewModel() {
    /**
     * When api fetch email accounts, use this method to handle
     */
    override fun handleEmailRegisterResponse(
        response: CheckEmailRegisterResponse,
        email: String
    ) {
        // The number of accounts decides the branch: 0 posts EmailNotExist, 1 is decided by its
        // status, and 2 or more post a filtered list for the multi-account screen.
        when (response.email_accounts.size) {
            0 -> {
                stateLiveData.postValue(CheckEmailRegisterViewModel.State.EmailNotExist)
            }
            1 -> {
                val emailAccount = response.email_accounts[0]
                // "verified" and "pending_to_verify" get their own states carrying the email,
                // while any other status still goes to the multi-account screen with a one-element
                // list.
                when(emailAccount.email_verify_status) {
                    "verified" -> {
                        stateLiveData.postValue(CheckEmailRegisterViewModel.State.EmailVerified(emailAccount.email))
                    }
                    "pending_to_verify" -> {
                        stateLiveData.postValue(CheckEmailRegisterViewModel.State.EmailPendingToVerify(emailAccount.email))
                    }
                    else -> {
                        stateLiveData.postValue(State.GoToMultiCustomerIdFragment(response.email_accounts))
                    }

                }
            }

            else -> {
                // Example: three accounts with statuses verified, pending_to_verify and unverified
                // give a two-element list, and if every account is verified the posted list is
                // empty.
                val eligibleCustomerIdEmailAccounts = response.email_accounts.filter { it.email_verify_status != "verified" }
                stateLiveData.postValue(State.GoToMultiCustomerIdFragment(eligibleCustomerIdEmailAccounts))
            }
        }
    }

    fun resendBossIdByEmail(
        forgetCustomerIdRepository: ForgetCustomerIdRepository,
        emailAccountId: Int) {
        // The request is tied to this subscription, and its Disposable is kept in the inherited
        // compositeDisposable.
        forgetCustomerIdRepository.resendBossIdByEmail(emailAccountId).subscribe(
            object : Observer<ResendBossIdByEmailResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(t: ResendBossIdByEmailResponse) {
                    // An error response reports its server code, falling back to "general_error"
                    // when errors or its code is null.
                    if (t.isError()) {
                        stateLiveData.postValue(
                            State.ResendBossIdByEmailApiError(t.errors?.code ?: "general_error")
                        )
                    } else {
                        stateLiveData.postValue(ForgetCustomerIdViewModel.State.GoBackToLoginPage)
                    }
                }
                // Stream failures carry no server code, so they always report "general_error".
                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.ResendBossIdByEmailApiError("general_error"))
                }
                override fun onComplete() {
                }
            }
        )
    }

    /**
     * Extending the parent State lets these states share the same stateLiveData as EmailNotExist
     * and the other parent states.
     */
    sealed class State: CheckEmailRegisterViewModel.State() {
        data class GoToMultiCustomerIdFragment(val emailAccounts: List<EmailAccountModel>) : State()
        data class GoBackToLoginPageWithPrefillEmail(val email: String) : State()
        data class ResendBossIdByEmailApiError(val errorCode: String = "") : State()
        object GoBackToLoginPage : State()
        object GoBack : State()
    }
}
