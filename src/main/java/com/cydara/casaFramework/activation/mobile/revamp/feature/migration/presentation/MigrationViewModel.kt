/*
 * Drives a migration flow by calling a MigrationRepository and turning each result into LiveData
 * for the screen to observe. Each public method subscribes to one repository stream and puts its
 * disposable in a shared container. Results go to stateLiveData as a State value. Failures go to
 * errorCodeLiveData as a server error code or an exception message. The profile call also stores
 * the customer model for later use.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CheckEmailStatusResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.ResendEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.ResultState
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.respository.MigrationRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MigrationViewModel: ViewModel() {
    /**
     * Every subscription's disposable is added here in onSubscribe. That lets onCleared stop all
     * pending requests in one call.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Starts as State.None, so an observer gets a defined value before any request completes.
     * Values are posted with postValue, which is safe from any thread. If several posts happen
     * before the main thread runs, only the last one is delivered.
     */
    val stateLiveData: MutableLiveData<State> = MutableLiveData(State.None)
    /**
     * Nullable because both sources may be null: errors?.code on a response and message on a
     * Throwable.
     */
    val errorCodeLiveData: MutableLiveData<String?> = MutableLiveData()
    val resultStateLiveData: MutableLiveData<ResultState> = MutableLiveData()

    /**
     * Set only when a profile response is not an error. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customerProfileModel: CustomerProfileModel

    /**
     * Maps the profile response to a state. An error response, an onError, or a false
     * ui_invitation all give BackToMPM. Otherwise, a login_email_status of "pending_to_verify"
     * gives ShowVerifyEmailDialog with the customer email, and any other status, such as
     * "verified", gives ShowMigrationDialog.
     */
    fun getCustomerProfile(migrationRepository: MigrationRepository) {
        migrationRepository.getCustomerProfile()
            .subscribe(object : Observer<CustomerProfileResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: CustomerProfileResponse) {
                    if (t.isError()) {
                        stateLiveData.postValue(State.BackToMPM)
                    } else {
                        // Stored before the invitation check, so the model is kept even when the
                        // flow goes back with BackToMPM.
                        this@MigrationViewModel.customerProfileModel = t.customer
                        if (!t.customer.ui_invitation) {
                            stateLiveData.postValue(State.BackToMPM)
                        } else {
                            if (t.customer.login_email_status != "pending_to_verify") {
                                stateLiveData.postValue(State.ShowMigrationDialog)
                            } else {
                                stateLiveData.postValue(State.ShowVerifyEmailDialog(t.customer.email))
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(State.BackToMPM)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * On success, the URL model is wrapped in ShowWebView. A failure posts only the exception
     * message and leaves the state unchanged.
     */
    fun getWebViewUrlModel(migrationRepository: MigrationRepository, language: String) {
        migrationRepository.getWebViewUrlModel(language)
            .subscribe(object : Observer<WebViewUrlModel> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: WebViewUrlModel) {
                    stateLiveData.postValue(State.ShowWebView(t))
                }

                override fun onError(e: Throwable) {
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * An error response posts its error code. Otherwise email_is_verified picks between
     * EmailVerificationSuccess and ShowEmailNotVerifiedDialog, which carries the email from the
     * response.
     */
    fun checkEmailStatus(migrationRepository: MigrationRepository, language: String) {
        migrationRepository.checkEmailStatus(language)
            .subscribe(object : Observer<CheckEmailStatusResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: CheckEmailStatusResponse) {
                    if (t.isError()) {
                        errorCodeLiveData.postValue(t.errors?.code)
                    } else {
                        if (t.email_is_verified) {
                            stateLiveData.postValue(State.EmailVerificationSuccess)
                        } else {
                            stateLiveData.postValue(State.ShowEmailNotVerifiedDialog(t.email))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * On success, the dialog shows the email argument passed in, not a value read from the
     * response.
     */
    fun resendEmail(migrationRepository: MigrationRepository, email: String) {
        migrationRepository.resendEmail(email)
            .subscribe(object : Observer<ResendEmailResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: ResendEmailResponse) {
                    if (t.isError()) {
                        errorCodeLiveData.postValue(t.errors?.code)
                    } else {
                        stateLiveData.postValue(State.ShowEmailSentDialog(email))
                    }
                }

                override fun onError(e: Throwable) {
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Sealed, so a when on State that is used as an expression must cover every subtype. The
     * email-carrying variants are data classes, so two posts with the same email are equal.
     */
    sealed class State {
        object None: State()
        object BackToMPM: State()
        object ShowMigrationDialog: State()
        data class ShowVerifyEmailDialog(val email: String): State()
        data class ShowEmailSentDialog(val email: String): State()
        object EmailVerificationFailure: State()
        data class ShowEmailNotVerifiedDialog(val email: String): State()
        object EmailVerificationSuccess: State()
        data class ShowWebView(val webViewUrlModel: WebViewUrlModel): State()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every tracked subscription, so no callback posts to LiveData after the
        // ViewModel is gone.
        compositeDisposable.clear()
    }
}
