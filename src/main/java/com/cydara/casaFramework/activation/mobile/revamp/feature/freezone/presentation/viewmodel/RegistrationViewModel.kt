/*
 * Drives the password and customer steps of a registration flow by turning each check into one
 * State value posted on stateLiveData. checkNewPassword runs locally, while checkPassword,
 * genTempToken, getCustomer and forgetPassword subscribe to an Observable from a repository passed
 * in on each call. Each subscription is added to compositeDisposable and released in onCleared. No
 * call order is enforced. Because postValue keeps only the latest value until the main thread
 * runs, two quick posts can reach observers as one.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPasswordResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CustomerResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CheckingRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CustomerRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.GenTempTokenResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RegeneratePasswordByEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.ForgetPasswordRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RegistrationViewModel: ViewModel() {

    /**
     * One variant per outcome. Each API step has a success variant and an error variant that
     * carries either the response's error code or "general_error" when the stream itself fails.
     */
    sealed class State {
        object None : State()
        object PasswordsDoNotMatch : State()
        object PasswordFormatIncorrect : State()
        data class PasswordCorrect(
            val password: String
        ) : State()
        object PasswordIncorrect : State()
        data class CheckPasswordApiError(
            val errorCode: String
        ) : State()
        data class CustomerEmailVerified(
            val bossId: String
        ) : State()
        data class CustomerEmailPendingToVerify(
            val email: String
        ) : State()
        data class GetCustomerApiError(
            val errorCode: String
        ) : State()
        data class GenTempTokenSuccess(
            val tempToken: String,
            val emailAccount: EmailAccountModel
        ) : State()

        data class GenTempTokenApiError(
            val errorCode: String
        ) : State()
        data class RegeneratePasswordApiError(
            val errorCode: String
        ) : State()
        data class RegeneratePasswordSuccess(
            val email: String
        ) : State()
    }

    /**
     * Built on first use, which is the first onSubscribe. It is protected so subclasses can
     * register their own subscriptions for the same cleanup.
     */
    protected val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Starts at None, so an observer that attaches before any check receives None rather than
     * nothing.
     */
    val stateLiveData: MutableLiveData<State> = MutableLiveData(State.None)

    /**
     * Format is checked before matching, so "abc" with "abc" yields PasswordFormatIncorrect.
     * "Passw0rd" with "passw0rd" yields PasswordsDoNotMatch, and "Passw0rd" twice yields
     * PasswordCorrect("Passw0rd").
     */
    fun checkNewPassword(password: String?, reconfirmPassword: String?) {
        if (password.isNullOrEmpty() || !isValidPassword(password)) {
            stateLiveData.postValue(State.PasswordFormatIncorrect)
            return
        }
        if (reconfirmPassword.isNullOrEmpty() || reconfirmPassword != password) {
            stateLiveData.postValue(State.PasswordsDoNotMatch)
            return
        }
        stateLiveData.postValue(State.PasswordCorrect(password))
    }

    // At least 8 letters or digits, with one lowercase, one uppercase and one digit
    private fun isValidPassword(password: String?): Boolean {
        // Only ASCII letters and digits may appear anywhere in the string, so "Passw0rd!" fails
        // because of the "!". "Abcdefg1" passes at exactly eight characters.
        val passwordTest = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,}$"
        // A null argument gives false without building the Regex.
        return password?.let { Regex(passwordTest).find(it) != null } ?: false
    }

    /**
     * A null or empty email or password posts PasswordIncorrect at once, without calling the
     * repository.
     */
    fun checkPassword(email: String?, password: String?, checkingRepository: CheckingRepository) {
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
            stateLiveData.postValue(State.PasswordIncorrect)
            return
        }
        checkingRepository
            .checkPassword(
                email,
                password,
                false,
                true
            ).subscribe(object : Observer<CheckPasswordResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }
                override fun onNext(response: CheckPasswordResponse) {
                    // An error response is reported by its own code, read from errors with a
                    // non-null assertion.
                    if (response.isError()) {
                        stateLiveData.postValue(State.CheckPasswordApiError(
                            response.errors!!.code
                        ))
                    } else {
                        // A response with no error still has to say success. Otherwise the
                        // password is reported as wrong rather than as an API failure.
                        stateLiveData.postValue(if (response.success) {
                            State.PasswordCorrect(password)
                        } else State.PasswordIncorrect)
                    }
                }

                // Any transport or stream failure collapses to the fixed code "general_error", so
                // observers cannot tell the original cause.
                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.CheckPasswordApiError("general_error"))
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * No method in this class reads or writes these campaign fields. campaignId starts at -1 and
     * the strings start empty.
     */
    var campaignName: String = ""
    var campaignDescription: String = ""
    var campaignId: Int = -1

    /**
     * The numeric account id is sent as text. The same EmailAccountModel is placed in the success
     * state, so whoever observes it receives the token together with the account it was issued
     * for.
     */
    fun genTempToken(emailAccount: EmailAccountModel, customerRepository: CustomerRepository) {
        customerRepository
            .genTempToken(emailAccount.id.toString(), emailAccount.email)
            .subscribe(object : Observer<GenTempTokenResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: GenTempTokenResponse) {
                    if (response.isError()) {
                        stateLiveData.postValue(State.GenTempTokenApiError(
                            response.errors!!.code
                        ))
                    } else {
                        stateLiveData.postValue(State.GenTempTokenSuccess(
                            response.temporary_token,
                            emailAccount
                        ))
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.GenTempTokenApiError("general_error"))
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * With bypassEmailVerifyCheck false, the email status decides which state is posted. With it
     * true, the customer is always reported as verified.
     */
    fun getCustomer(
        temporaryToken: String,
        customerRepository: CustomerRepository,
        bypassEmailVerifyCheck: Boolean = false
    ) {
        customerRepository
            .getCustomerResponse(temporaryToken)
            .subscribe(object: Observer<CustomerResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(
                    response: CustomerResponse
                ) {
                    if (response.isError()) {
                        stateLiveData.postValue(State.GetCustomerApiError(
                            response.errors!!.code
                        ))
                    } else {
                        // The comparison is exact and case-sensitive. A status of "pending" with
                        // the bypass off posts CustomerEmailPendingToVerify with the customer's
                        // email. The same response with the bypass on posts CustomerEmailVerified
                        // with boss_id.
                        if (!bypassEmailVerifyCheck
                            && response.customer.login_email_status != "verified") {
                            stateLiveData.postValue(State.CustomerEmailPendingToVerify(
                                response.customer.email
                            ))
                        } else {
                            stateLiveData.postValue(State.CustomerEmailVerified(
                                response.customer.boss_id
                            ))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.GetCustomerApiError("general_error"))
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Asks the repository to regenerate the password for this email, passing true as the second
     * argument.
     */
    fun forgetPassword(email: String, forgetPasswordRepository: ForgetPasswordRepository) {
        forgetPasswordRepository
            .regeneratePasswordByEmail(email, true)
            .subscribe(object: Observer<RegeneratePasswordByEmailResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: RegeneratePasswordByEmailResponse) {
                    if (response.isError()) {
                        stateLiveData.postValue(State.RegeneratePasswordApiError(
                            response.errors!!.code
                        ))
                    } else {
                        // The success state carries the email the caller passed in, not a value
                        // from the response.
                        stateLiveData.postValue(State.RegeneratePasswordSuccess(
                            email
                        ))
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.RegeneratePasswordApiError("general_error"))
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * clear disposes every subscription still pending, so no callback posts to stateLiveData after
     * the ViewModel is gone. Unlike dispose, clear leaves the container usable.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
