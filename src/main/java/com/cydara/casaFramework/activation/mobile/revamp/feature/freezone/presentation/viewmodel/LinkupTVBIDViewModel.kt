/*
 * Turns the two TV-account linkup requests into navigation states for the registration flow. Each
 * public method subscribes to the repository call, adds the subscription to the inherited
 * compositeDisposable so it is released with the view model, and maps every response or failure to
 * a State posted on stateLiveData. Results arrive only through stateLiveData; neither method
 * returns anything. Existing-account linkup passes the returned boss_id on to its success page,
 * while new-account linkup passes only the email account and temp token.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel

import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.LinkupTVBIDResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.LinkupTVBIDRepository

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LinkupTVBIDViewModel : RegistrationViewModel() {

    /**
     * Extends the parent's State so these values can go on the inherited stateLiveData. The two
     * ApiError variants carry either a server error code or the literal general_error.
     */
    sealed class State : RegistrationViewModel.State(){
        object None : State()
        object GoBack : State()
        data class GoToLoginPageWithPrefillEmail(val email: String) : State()
        data class LinkupExistingTVBIDApiError(val errorCode: String) : State()
        data class LinkupNewTVBIDApiError(val errorCode: String) : State()
        data class GoToTNCPage(val customerId: String, val temporaryToken: String?) : State()
        object GoToPlanDetailPage : State()
        data class GoToLinkupNewTVBIDSuccessPage(val emailAccount: EmailAccountModel, val tempToken: String) : State()
        data class GoToLinkupExistingTVBIDSuccessPage
            (
            val emailAccount: EmailAccountModel,
            val customerId: String,
            val temporaryToken: String?
        ) : State()
    }

    /**
     * The repository is passed in on each call rather than held by the view model. postValue works
     * from any thread, so the callbacks need not run on the main thread.
     */
    fun linkupExistingTVBID(
        emailAccount: EmailAccountModel,
        tempToken: String,
        tvbAccountId: String,
        tvbAccountPassword: String,
        acceptsPromotionalInfo: Boolean,
        linkupTVBIDRepository: LinkupTVBIDRepository
    ) {

        linkupTVBIDRepository.linkupExistingTVBID(tempToken,tvbAccountId,tvbAccountPassword,acceptsPromotionalInfo)
            .subscribe(object : Observer<LinkupTVBIDResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: LinkupTVBIDResponse) {
                    // The error check comes before success, and errors!! relies on errors being
                    // non-null whenever isError() is true.
                    if (response.isError()) {
                        stateLiveData.postValue(
                            State.LinkupExistingTVBIDApiError(
                                response.errors!!.code
                            )
                        )
                    } else {
                        stateLiveData.postValue(
                            if (response.success) {
                                // The response's boss_id becomes customerId, and the caller's
                                // tempToken becomes temporaryToken.
                                State.GoToLinkupExistingTVBIDSuccessPage(
                                    emailAccount,
                                    response.boss_id, tempToken
                                )
                            } else {
                                State.LinkupExistingTVBIDApiError(
                                    "general_error"
                                )
                            }
                        )
                    }
                }

                // Every Throwable, whether from the network or from parsing, becomes the same
                // general_error, so the UI cannot tell failure kinds apart.
                override fun onError(e: Throwable) {
                    stateLiveData.postValue(
                        State.LinkupExistingTVBIDApiError(
                            "general_error"
                        )
                    )
                }

                // Only onNext posts a state, so a stream that completes without emitting leaves
                // the previous state in place.
                override fun onComplete() {

                }
            })
    }

    /**
     * Takes no account id, only a password and two separate consent flags, and passes them to the
     * repository in that order.
     */
    fun linkupNewTVBID(
        emailAccount: EmailAccountModel,
        tempToken: String,
        tvbAccountPassword: String,
        acceptsTvbIdPromotionalInfo: Boolean,
        acceptsPromotionalInfo: Boolean,
        linkupTVBIDRepository: LinkupTVBIDRepository
    ) {

        linkupTVBIDRepository.linkupNewTVBID(tempToken,tvbAccountPassword,acceptsTvbIdPromotionalInfo,acceptsPromotionalInfo)
            .subscribe(object : Observer<LinkupTVBIDResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: LinkupTVBIDResponse) {
                    if (response.isError()) {
                        stateLiveData.postValue(
                            State.LinkupNewTVBIDApiError(
                                response.errors!!.code
                            )
                        )
                    } else {
                        stateLiveData.postValue(
                            if (response.success) {
                                // Nothing from the response body except success and errors is
                                // used; the success page gets only the caller's own values.
                                State.GoToLinkupNewTVBIDSuccessPage(
                                    emailAccount,
                                    tempToken
                                )
                            } else {
                                State.LinkupNewTVBIDApiError(
                                    "general_error"
                                )
                            }
                        )
                    }
                }

                // As with the existing-account call, any stream failure becomes general_error.
                override fun onError(e: Throwable) {
                    stateLiveData.postValue(
                        State.LinkupNewTVBIDApiError(
                            "general_error"
                        )
                    )
                }

                override fun onComplete() {

                }
            })
    }

}
