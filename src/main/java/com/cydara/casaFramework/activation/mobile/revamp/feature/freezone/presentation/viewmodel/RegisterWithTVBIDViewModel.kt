/*
 * Runs the SMS verification and account registration steps of a sign-up flow, turning each
 * repository Observable into State values posted on the inherited stateLiveData. Every network
 * call subscribes with an Observer that adds its Disposable to the inherited compositeDisposable,
 * so disposing that composite cancels calls still in flight. Each response is handled the same
 * way: an error code from the server, a transport failure reduced to "general_error", or a success
 * state that carries data forward. VerifySMSSuccess hands back the code that was checked, and each
 * register method sends a verificationCode read from its request model. A separate timer posts
 * SMSCountdown ticks for the resend screen.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel

import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.viewmodel.RegisterWithTVBIDViewModel.State.*
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RegisterWithTVBIDResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RequestSMSResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.VerifySMSResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.model.RegisterRequestModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.RegisterWithTVBIDRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.RegistrationRepository

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Relies on stateLiveData, compositeDisposable and campaignId from RegistrationViewModel rather
 * than declaring its own.
 */
class RegisterWithTVBIDViewModel : RegistrationViewModel() {

    /**
     * Holds the current countdown subscription so that a later startCountdown call can cancel it
     * before starting a new one.
     */
    private var countdownDisposable : Disposable? = null

    /**
     * Posts RequestSMSSuccess or RequestSMSApiError. No scheduler is set here, so results arrive
     * on whatever thread the repository uses, and postValue is what lets that be a background
     * thread.
     */
    fun requestSMS(mobileNumber: String, registrationRepository: RegistrationRepository) {
        registrationRepository.requestSMS(mobileNumber)
            .subscribe(object : Observer<RequestSMSResponse> {

                override fun onSubscribe(disposable: Disposable) {
                    // Registering here ties the request to the view model's composite, so
                    // disposing it stops the callbacks below.
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: RequestSMSResponse) {
                    if (response.isError()) {
                        // Forwards the server's own error code unchanged for the view to map to a
                        // message.
                        stateLiveData.postValue(RequestSMSApiError(response.errors!!.code))
                    } else {
                        stateLiveData.postValue(RequestSMSSuccess)
                    }
                }

                override fun onError(e: Throwable) {
                    // Any Throwable, whether network or parsing, becomes the single code
                    // "general_error"; e is not inspected.
                    stateLiveData.postValue(RequestSMSApiError("general_error"))
                }

                // All states are posted from onNext, so completion has nothing to add.
                override fun onComplete() {}
            })
    }

    fun doVerifySMS(
        mobileNumber: String,
        verificationCode: String,
        registrationRepository: RegistrationRepository
    ) {
        // Only a zero-length code is caught; " " is not empty and is still sent to the server.
        if (verificationCode.isEmpty()) {
            stateLiveData.postValue(SMSCodeIsEmpty)
        } else {
            verifySMS(mobileNumber, verificationCode, registrationRepository)
        }
    }

    /**
     * Has two failure paths besides a thrown error: an error body, and a well-formed body whose
     * success flag is false.
     */
    private fun verifySMS(
        mobileNumber: String,
        verificationCode: String,
        registrationRepository: RegistrationRepository
    ) {
        registrationRepository.verifySMS(mobileNumber, verificationCode)
            .subscribe(object : Observer<VerifySMSResponse> {

                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: VerifySMSResponse) {
                    if (response.isError()) {
                        stateLiveData.postValue(VerifySMSApiError(response.errors!!.code))
                    } else {
                        // A response without errors can still report success = false, and that
                        // case gets a fixed error code so the view handles it like any other
                        // VerifySMSApiError.
                        if (response.success) {
                            // Returns the code that passed, so the caller can put it into the
                            // RegisterRequestModel used for registration.
                            stateLiveData.postValue(VerifySMSSuccess(verificationCode))
                        } else {
                            stateLiveData.postValue(VerifySMSApiError("20030503"))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(VerifySMSApiError("general_error"))
                }

                override fun onComplete() {}
            })
    }

    /**
     * Flattens the request model into separate arguments plus a customer map, then posts either
     * GoToRegisterWithExistingTVBIDSuccessPage with the returned customer or
     * RegisterWithExistingTVBIDApiError.
     */
    fun registerWithExistingTVBID(
        registerRequestModel: RegisterRequestModel,
        registerWithTVBIDRepository: RegisterWithTVBIDRepository
    ) {
        val campaignId = registerRequestModel.campaignId
        val locale = registerRequestModel.locale
        val tvbAccountId = registerRequestModel.tvbAccountId
        val tvbAccountPassword = registerRequestModel.tvbAccountPassword
        val verificationCode = registerRequestModel.verificationCode
        // Keys are snake_case request field names, and values are Any? so nullable fields such as
        // chineseName are sent as null entries. Unlike the new-account map, this one has no
        // accepts_telemarketing entry.
        val customerData: Map<String, Any?> = HashMap<String, Any?>().apply {
            put("title", registerRequestModel.personalDataModel.title)
            put("last_name", registerRequestModel.personalDataModel.surname)
            put("first_name", registerRequestModel.personalDataModel.givenName)
            put("chinese_name", registerRequestModel.personalDataModel.chineseName)
            put("year_of_birth", registerRequestModel.personalDataModel.yearOfBirth)
            put("month_of_birth", registerRequestModel.personalDataModel.monthOfBirth)
            put("email", registerRequestModel.email)
            put("mobile_number", registerRequestModel.personalDataModel.mobileNumber)
            put("accepts_promotional_info", registerRequestModel.acceptsPromotionalInfo)
        }
        // Only this call passes tvbAccountId, because it links to an account that already exists.
        registerWithTVBIDRepository.registerWithExistingTVBID(campaignId, locale, tvbAccountId, tvbAccountPassword, verificationCode, customerData)
            .subscribe(object : Observer<RegisterWithTVBIDResponse> {

                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: RegisterWithTVBIDResponse) {
                    if (response.isError()) {
                        stateLiveData.postValue(RegisterWithExistingTVBIDApiError(response.errors!!.code))
                    } else {
                        stateLiveData.postValue(GoToRegisterWithExistingTVBIDSuccessPage(response.customer))
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(RegisterWithExistingTVBIDApiError("general_error"))
                }

                override fun onComplete() {}
            })

    }

    /**
     * Same shape as the existing-account call but without an account id, and with the
     * telemarketing consent added to the customer map.
     */
    fun registerWithNewTVBID(
        registerRequestModel: RegisterRequestModel,
        registerWithTVBIDRepository: RegisterWithTVBIDRepository
    ) {
        val campaignId = registerRequestModel.campaignId
        val locale = registerRequestModel.locale
        val tvbAccountPassword = registerRequestModel.tvbAccountPassword
        val verificationCode = registerRequestModel.verificationCode
        val customerData: Map<String, Any?> = HashMap<String, Any?>().apply {
            put("title", registerRequestModel.personalDataModel.title)
            put("last_name", registerRequestModel.personalDataModel.surname)
            put("first_name", registerRequestModel.personalDataModel.givenName)
            put("chinese_name", registerRequestModel.personalDataModel.chineseName)
            put("year_of_birth", registerRequestModel.personalDataModel.yearOfBirth)
            put("month_of_birth", registerRequestModel.personalDataModel.monthOfBirth)
            put("email", registerRequestModel.email)
            put("mobile_number", registerRequestModel.personalDataModel.mobileNumber)
            put("accepts_promotional_info", registerRequestModel.acceptsPromotionalInfo)
            put("accepts_telemarketing", registerRequestModel.acceptsTelemarketing)
        }
        // Its states are the RegisterWithNewTVBID pair, which the social variant below also uses.
        registerWithTVBIDRepository.registerWithNewTVBID(campaignId, locale, tvbAccountPassword, verificationCode, customerData)
            .subscribe(object : Observer<RegisterWithTVBIDResponse> {

                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: RegisterWithTVBIDResponse) {
                    if (response.isError()) {
                        stateLiveData.postValue(RegisterWithNewTVBIDApiError(response.errors!!.code))
                    } else {
                        stateLiveData.postValue(GoToRegisterWithNewTVBIDSuccessPage(response.customer))
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(RegisterWithNewTVBIDApiError("general_error"))
                }

                override fun onComplete() {}
            })

    }

    /**
     * Registers a new account from a social sign-in. provider and idToken are sent in place of a
     * password and verification code, and the customer map holds only the email and the two
     * consent flags.
     */
    fun registerWithNewTVBIDViaSocial(
        email: String,
        provider: String,
        idToken: String,
        locale: String,
        acceptsPromotionalInfo: Boolean,
        acceptsTelemarketing: Boolean,
        registerWithTVBIDRepository: RegisterWithTVBIDRepository
    ) {
        // The right-hand campaignId is the inherited property, because the local is not yet in
        // scope there. The value therefore comes from the view model, not from a request model.
        val campaignId = campaignId
        val customerData: Map<String, Any?> = HashMap<String, Any?>().apply {
            put("email", email)
            put("accepts_promotional_info", acceptsPromotionalInfo)
            put("accepts_telemarketing", acceptsTelemarketing)
        }

        registerWithTVBIDRepository.registerWithNewTVBIDViaSocial(campaignId, locale, provider, idToken, customerData)
            .subscribe(object : Observer<RegisterWithTVBIDResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: RegisterWithTVBIDResponse) {
                    if (response.isError()) {
                        // Posts the same states as registerWithNewTVBID, so the view cannot tell
                        // from the state which path produced it.
                        stateLiveData.postValue(RegisterWithNewTVBIDApiError(response.errors!!.code))
                    } else {
                        stateLiveData.postValue(GoToRegisterWithNewTVBIDSuccessPage(response.customer))
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.postValue(RegisterWithNewTVBIDApiError("general_error"))
                }

                override fun onComplete() {}
            })

    }

    /**
     * Restartable: each call drops the previous timer first, so a resend never leaves two
     * countdowns posting interleaved seconds.
     */
    fun startCountdown() {
        // Disposing stops the old ticks, and removing the Disposable keeps the composite from
        // holding on to finished timers.
        countdownDisposable?.let {
            it.dispose()
            compositeDisposable.remove(it)
        }
        // Emits the remaining seconds once per second, from 60 down to 0
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61)
            .flatMap { time ->
                Observable.create<Int> { emitter->
                    emitter.onNext(60 - time.toInt())
                    // Each inner Observable emits one value and completes, so flatMap passes on
                    // exactly one Int per tick.
                    emitter.onComplete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                // With interval's zero initial delay, tick 0 posts 60 at once, tick 1 posts 59 a
                // second later, and tick 60 posts 0 about sixty seconds in. After that, take(61)
                // ends the stream.
                override fun onNext(second: Int) {
                    stateLiveData.postValue(SMSCountdown(second))
                }
                override fun onSubscribe(d: Disposable) {
                    // Saved before any tick arrives, so a startCountdown call made while this run
                    // is active finds and cancels it.
                    countdownDisposable = d
                    compositeDisposable.add(d)
                }
                // No extra state is posted at the end; the view sees the finish as
                // SMSCountdown(0).
                override fun onComplete() { }
                // An error silently stops the countdown without posting a state.
                override fun onError(e: Throwable) { }
            })
    }

    /**
     * Extends RegistrationViewModel.State, so these values travel on the same stateLiveData as the
     * base class's states, and a when over them must also handle the parent's cases.
     */
    sealed class State : RegistrationViewModel.State() {
        object SMSCodeIsEmpty : RegisterWithTVBIDViewModel.State()
        object RequestSMSSuccess : RegisterWithTVBIDViewModel.State()
        /**
         * errorCode is either a code taken from the server response or the literal
         * "general_error".
         */
        data class RequestSMSApiError(val errorCode: String) : RegisterWithTVBIDViewModel.State()
        data class VerifySMSApiError(val errorCode: String) : RegisterWithTVBIDViewModel.State()
        data class RegisterWithExistingTVBIDApiError(val errorCode: String) : RegisterWithTVBIDViewModel.State()
        data class RegisterWithNewTVBIDApiError(val errorCode: String) : RegisterWithTVBIDViewModel.State()
        data class VerifySMSSuccess(val verificationCode: String) : RegisterWithTVBIDViewModel.State()
        /**
         * temporaryToken may be null while customerId is required.
         */
        data class GoToTNCPage(val customerId: String, val temporaryToken: String?) : RegisterWithTVBIDViewModel.State()
        data class GoToRegisterWithNewTVBIDSuccessPage(val customer: com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer) : RegisterWithTVBIDViewModel.State()
        data class GoToRegisterWithExistingTVBIDSuccessPage(val customer: com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer) : RegisterWithTVBIDViewModel.State()
        data class GoToLoginPageWithPrefillEmail(val email: String) : RegisterWithTVBIDViewModel.State()
        object GoToPlanDetailPage : RegisterWithTVBIDViewModel.State()
        data class GoToSMSVerificationPage(val registerRequestModel: RegisterRequestModel) : RegisterWithTVBIDViewModel.State()
        object GoBack : RegisterWithTVBIDViewModel.State()
        /**
         * second counts down from 60 to 0, one value per second.
         */
        data class SMSCountdown(val second: Int): RegisterWithTVBIDViewModel.State()
    }

}
