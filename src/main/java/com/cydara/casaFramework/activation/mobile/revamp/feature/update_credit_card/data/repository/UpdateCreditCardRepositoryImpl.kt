/*
 * Fetches the temporary token mapping over the network and exposes it as an RxJava Observable.
 * Each subscription builds a new ApiRequest, registers a callback, then starts the request. On
 * success the callback parses the raw response with Gson into TemporaryTokenMappingResponse and
 * emits one domain mapping before completing. On failure it emits an error instead.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.model.TemporaryTokenMappingResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.model.toTemporaryTokenMapping
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity.TemporaryTokenMapping
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.repository.UpdateCreditCardRepository
import com.cydara.sharedLib.activation.network.ApiRequest

import io.reactivex.Observable

class UpdateCreditCardRepositoryImpl(private val context: Context) : UpdateCreditCardRepository {
    /**
     * Created on first use and then reused for every parse.
     */
    val gson : Gson by lazy {
        Gson()
    }

    override fun getTemporaryTokenMapping(): Observable<TemporaryTokenMapping> {
        // retry(2) resubscribes after an error, so up to three requests are made before an error
        // reaches the subscriber.
        return Observable.create<TemporaryTokenMapping> {
            val request = ApiRequest(context)
            request.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // Parses response.toString(), so the object passed to the callback must
                        // print as the JSON body. A malformed body throws here and the catch turns
                        // it into an error.
                        val response = gson.fromJson(
                            response.toString(),
                            TemporaryTokenMappingResponse::class.java
                        )
                        it.onNext(
                            response.temporary_token_mapping.toTemporaryTokenMapping()
                        )
                        it.onComplete()
                    } catch (e: Exception) {
                        it.onError(
                            e.toUnexpectedThrowable()
                        )
                    }
                }

                override fun onFailure(errorMessage: String) {
                    it.onError(
                        errorMessage.toUnexpectedThrowable()
                    )
                }
            })
            // The callback is registered first because this call starts the request that invokes
            // it.
            request.temporaryToken()
        }.doOnError {

        }.retry(2)
    }
}
