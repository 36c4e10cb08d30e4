/*
 * Runs two repository requests, a PIN check and a customer profile fetch, and publishes their
 * outcomes to LiveData that the UI observes. Both requests report failures through one shared
 * error-code LiveData. Results are sent with postValue, so they may be emitted from any thread.
 * Every subscription is added to one CompositeDisposable, which is cleared when the ViewModel is
 * cleared.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.purchase_password_checking.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPinResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CheckingRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.domain.repository.CustomerRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class PurchasePasswordCheckingViewModel : ViewModel() {
    /**
     * Each request adds its Disposable here in onSubscribe, so onCleared can stop every request
     * that is still running.
     */
    val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Both requests write to this LiveData, so its value alone does not show which request failed.
     */
    val errorCodeLiveData = MutableLiveData<String>()
    val customerProfileModelLiveData = MutableLiveData<CustomerProfileModel>()
    val isValidatePasswordSuccessLiveData = MutableLiveData<Boolean>()

    fun validatePin(pin: String, checkingRepository: CheckingRepository) {
        checkingRepository.checkPin(pin, false)
            .subscribe(object: Observer<CheckPinResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(response: CheckPinResponse) {
                    if(response.isError())
                    {
                        errorCodeLiveData.postValue(response.errors!!.code)
                    }
                    else
                    {
                        // Posts the response's own success flag, which can be false even on a
                        // non-error response.
                        isValidatePasswordSuccessLiveData.postValue(response.success)
                    }
                }

                override fun onError(e: Throwable) {
                    // Transport failures all become the fixed code "general_error", unlike the
                    // profile fetch, which posts the exception's message.
                    errorCodeLiveData.postValue("general_error")
                }

                override fun onComplete() {

                }
            })
    }

    fun getCustomerProfile(customerRepository: CustomerRepository) {
        customerRepository.getCustomerProfile().subscribe(object: Observer<CustomerProfileResponse>{
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(response: CustomerProfileResponse) {
                if(response.isError())
                {
                    // An error response without an error object posts an empty code instead of
                    // failing.
                    errorCodeLiveData.postValue(response.errors?.code ?: "")
                }
                else
                {
                    customerProfileModelLiveData.postValue(response.customer)
                }
            }

            override fun onError(e: Throwable) {
                // Posts the exception's localized message rather than a code, so observers may get
                // free text here.
                errorCodeLiveData.postValue(e.localizedMessage)
            }

            override fun onComplete() {

            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every tracked subscription so that no callback posts after the ViewModel
        // is gone.
        compositeDisposable.clear()
    }
}
