/*
 * Turns the callback-driven ApiRequest profile call into an RxJava Observable of
 * CustomerProfileResponse. Each subscription builds a fresh ApiRequest, sets the callback and then
 * calls profile(). The callback parses the result with Gson and emits either one value followed by
 * completion, or an error.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.customer.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.domain.repository.CustomerRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.sharedLib.activation.network.ApiRequest

import io.reactivex.Observable

class CustomerRepositoryImpl(private val context: Context) : CustomerRepository {

    val gson: Gson by lazy {
        Gson()
    }

    /**
     * On error, retry(2) subscribes again up to twice, so a single subscription can send three
     * profile requests before the error reaches the subscriber.
     */
    override fun getCustomerProfile(): Observable<CustomerProfileResponse> {
      return Observable.create<CustomerProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(pResult: Any) {
                    try {
                        // If Gson cannot parse the text, the exception is caught below and emitted
                        // as an error instead of escaping the callback.
                        val response = gson.fromJson(pResult.toString(), CustomerProfileResponse::class.java)
                        emitter.onNext(response)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errMsg: String) {
                    emitter.onError(errMsg.toUnexpectedThrowable())
                }
            })
            apiRequest.profile()
        }.doOnError {
        }
            .retry(2)
    }

}
