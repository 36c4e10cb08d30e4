/*
 * Turns repository streams into State values on stateLiveData for a biometrics screen. Each public
 * method subscribes to one repository call and, in onNext or onError, posts a success or error
 * State; it never posts None, which is only the initial value. getAccountId yields the account id,
 * while checkPin and checkPassword both report through the shared CheckAccountPassword states.
 * byBiometric subscribes without posting anything. Every subscription's Disposable goes into one
 * CompositeDisposable, which onCleared clears.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.ByBiometricResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPasswordResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPinResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain.repository.BiometricRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CheckingRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.domain.repository.CustomerRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class BiometricsViewModel : ViewModel() {
    /**
     * checkPin and checkPassword share the CheckAccountPassword states, so an observer cannot tell
     * which check produced a result.
     */
    sealed class State {
        object None : State()
        data class GetAccountIdError(var errorCode: String? = "") : State()
        data class GetAccountIdSuccess(var accountId: String) : State()
        data class CheckAccountPasswordSuccess(val accountPassword: String) : State()
        data class CheckAccountPasswordError(var errorCode: String? = "") : State()
    }

    /**
     * Starts as None; postValue is used so callbacks can arrive on any thread, and LiveData only
     * delivers the last value if several are posted before the main thread runs.
     */
    val stateLiveData: MutableLiveData<State> = MutableLiveData<State>(State.None)

    // Holds the RxJava subscriptions; cleared in onCleared()
    private val compositeDisposable by lazy {
        // Built lazily on the first onSubscribe, so it is not created if no call is ever made.
        CompositeDisposable()
    }

    /**
     * Posts GetAccountIdSuccess with the email when the login email is verified and the boss_id
     * otherwise; on failure it posts GetAccountIdError.
     */
    fun getAccountId(customerRepository: CustomerRepository) {

        customerRepository.getCustomerProfile().subscribe(object: Observer<CustomerProfileResponse> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: CustomerProfileResponse) {
                if (t.isError()) {
                    // Falls back to "general_error" when errors or its code is null.
                    val errorCode: String = t.errors?.code ?: "general_error"
                    stateLiveData.postValue(State.GetAccountIdError(errorCode = errorCode))
                } else {
                    val accountId: String
                    // Example: login_email_verified true posts the customer's email; false posts
                    // boss_id.
                    if (t.customer.login_email_verified) {
                        accountId = t.customer.email
                    } else {
                        accountId = t.customer.boss_id
                    }
                    stateLiveData.postValue(State.GetAccountIdSuccess(accountId = accountId))
                }
            }

            override fun onError(e: Throwable) {
                // A stream failure gives the same code as an error response with no code, so the
                // two cannot be told apart downstream.
                stateLiveData.postValue(State.GetAccountIdError(errorCode = "general_error"))
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * On success the entered pin itself becomes accountPassword, so the observer gets back the
     * value that passed the check.
     */
    fun checkPin(pin: String, checkingRepository: CheckingRepository){

        checkingRepository.checkPin(pin, false).subscribe(object: Observer<CheckPinResponse> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: CheckPinResponse) {
                // The isError case takes priority over success: an error response posts
                // "general_error" whatever its success flag holds.
                if (t.isError())
                    stateLiveData.postValue(State.CheckAccountPasswordError("general_error"))
                else {
                    if (t.success)
                        stateLiveData.postValue(State.CheckAccountPasswordSuccess(pin))
                    else
                        stateLiveData.postValue(State.CheckAccountPasswordError("check_pin_incorrect"))
                }
            }

            override fun onError(e: Throwable) {
                stateLiveData.postValue(State.CheckAccountPasswordError("general_error"))
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Works like checkPin but sends the email and password, and posts the password on success.
     */
    fun checkPassword(email: String, password: String, checkingRepository: CheckingRepository){
        checkingRepository.checkPassword(email, password, false).subscribe(object: Observer<CheckPasswordResponse> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: CheckPasswordResponse) {
                if (t.isError())
                    stateLiveData.postValue(State.CheckAccountPasswordError("general_error"))
                else {
                    if (t.success)
                        stateLiveData.postValue(State.CheckAccountPasswordSuccess(password))
                    else
                        stateLiveData.postValue(State.CheckAccountPasswordError("check_pin_incorrect"))
                }
            }

            override fun onError(e: Throwable) {
                stateLiveData.postValue(State.CheckAccountPasswordError("general_error"))
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Only registers the subscription for disposal; emissions, completion and errors are all
     * ignored and no State is posted.
     */
    fun byBiometric(biometricRepository: BiometricRepository, isEnable: Boolean){
        biometricRepository.byBiometric(isEnable).subscribe(object : Observer<ByBiometricResponse>{
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: ByBiometricResponse) {
            }

            override fun onError(e: Throwable) {

            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added in onSubscribe, so no callback posts to stateLiveData
        // after the ViewModel is gone.
        compositeDisposable.clear()
    }
}
