/*
 * Subscribes to the repository's customer profile stream and turns each emission into one listener
 * callback. An error response or a stream error becomes onFailure; otherwise the embedded customer
 * goes to onSuccess. Every subscription is added to one shared CompositeDisposable, which this
 * object creates on first use.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.external.data

import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.domain.repository.CustomerRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal object CustomerImpl {

    val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun getCustomerProfile(customerRepository: CustomerRepository, listener: CustomerProfileListener) {
        customerRepository
                .getCustomerProfile()
                .subscribe(object : Observer<CustomerProfileResponse> {
                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }
                    override fun onNext(response: CustomerProfileResponse) {
                        if (response.isError()) {
                            // A server error with no code reaches onFailure as an empty string.
                            listener.onFailure(response.errors?.code?:"")
                        } else {
                            listener.onSuccess(response.customer)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // onFailure therefore carries either a server error code or an exception
                        // message, and falls back to an empty string when the message is null.
                        listener.onFailure(e.localizedMessage ?: "")
                    }

                    override fun onComplete() {

                    }
                })
    }

    interface CustomerProfileListener{
        fun onSuccess(customerProfileModel: CustomerProfileModel?)
        fun onFailure(errorCode: String)
    }
}
