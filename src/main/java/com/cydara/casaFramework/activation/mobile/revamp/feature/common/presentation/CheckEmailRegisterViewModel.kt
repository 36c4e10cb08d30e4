/*
 * Checks whether an email is registered and can resend a verification email. Each outcome is
 * posted as a State to one LiveData. doCheckEmailRegister first checks the email's format locally,
 * then calls the EmailRepository passed in. Error replies and failures become error states here,
 * and subclasses turn successful replies into states in handleEmailRegisterResponse. Every
 * subscription goes into compositeDisposable, which onCleared clears, and no scheduler is set
 * here.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation

import android.util.Patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailRegisterResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ResendEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.EmailRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError as isBaseError

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class CheckEmailRegisterViewModel : ViewModel() {
    /**
     * This class posts None, EmailFormatInvalid, EmailVerificationSent and the two error states
     * itself. The error states carry the server's code, or "general_error" when no code is given
     * or the call fails.
     */
    abstract class State {
        object None : State()
        object EmailFormatInvalid : State()
        object EmailNotExist : State()
        data class EmailVerificationSent(val email: String) : State()
        data class EmailVerified(val email: String) : State()
        data class EmailPendingToVerify(val email: String) : State()
        data class CheckEmailRegisterApiError(val errorCode: String = "") : State()
        data class ResendEmailVerificationError(val errorCode: String = "") : State()
    }

    /**
     * The container is created lazily on the first subscription. clear() disposes its contents but
     * leaves it usable.
     */
    protected val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Updates use postValue, so they can come from any thread. Several posts made before the main
     * thread runs can reach observers as only the last one.
     */
    val stateLiveData = MutableLiveData<State>(State.None)

    /**
     * A null, empty or malformed email, such as "abc" with no "@", posts EmailFormatInvalid and
     * makes no network call.
     */
    fun doCheckEmailRegister(
        email: String?,
        accountFullList: Boolean,
        emailRepository: EmailRepository,
    ) {
        if (email.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            stateLiveData.postValue(State.EmailFormatInvalid)
        } else {
            checkEmailRegister(email, accountFullList, emailRepository)
        }
    }

    private fun checkEmailRegister(
        email: String,
        accountFullList: Boolean,
        emailRepository: EmailRepository,
    ) {
        emailRepository.checkEmailRegister(email, accountFullList)
            .subscribe(object : Observer<CheckEmailRegisterResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: CheckEmailRegisterResponse) {
                    // isBaseError is the profilelist check imported under an alias. The resend
                    // path uses the common isError instead.
                    if (t.isBaseError()) {
                        stateLiveData.postValue(
                            State.CheckEmailRegisterApiError(
                                t.errors?.code ?: "general_error"
                            )
                        )
                    } else {
                        // Successful replies are left to the subclass, which picks the resulting
                        // State.
                        handleEmailRegisterResponse(t, email)
                    }
                }

                override fun onComplete() {
                }

                // Every failure maps to "general_error", and the Throwable itself is not kept.
                override fun onError(e: Throwable) {
                    stateLiveData.postValue(
                        State.CheckEmailRegisterApiError(
                            "general_error"
                        )
                    )
                }
            })
    }

    /**
     * Called from onNext on whatever thread the repository Observable emits on.
     */
    abstract fun handleEmailRegisterResponse(
        response: CheckEmailRegisterResponse,
        email: String,
    )

    /**
     * Unlike doCheckEmailRegister, this does no format check. On success it posts
     * EmailVerificationSent with the email passed in.
     */
    fun resendEmailVerification(
        emailRepository: EmailRepository,
        email: String,
    ) {
        emailRepository.resendEmailVerification(email)
            .subscribe(object : Observer<ResendEmailResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: ResendEmailResponse) {
                    if (t.isError()) {
                        stateLiveData.postValue(
                            State.ResendEmailVerificationError(
                                t.errors?.code ?: "general_error"
                            )
                        )
                    } else {
                        stateLiveData.postValue(State.EmailVerificationSent(email))
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.ResendEmailVerificationError("general_error"))
                }
            })
    }

    /**
     * Clearing disposes pending subscriptions, so their callbacks stop posting states after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
