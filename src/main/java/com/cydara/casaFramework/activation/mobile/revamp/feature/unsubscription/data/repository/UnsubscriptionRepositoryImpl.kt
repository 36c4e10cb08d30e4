/*
 * Fetches the unsubscribe URL data by wrapping the callback-based ApiRequest in an Observable.
 * Each subscription builds a new ApiRequest, sets a callback that parses the success payload with
 * Gson, and then calls unsubscribeUrl. Success emits one item and completes, while a failure or
 * parse exception becomes a stream error.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.response.UnsubscribeUrlResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.repository.UnsubscriptionRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

class UnsubscriptionRepositoryImpl(
    private val context: Context
) : UnsubscriptionRepository {

    /**
     * Created once on first use and then shared by every request.
     */
    private val gson: Gson by lazy { Gson() }

    override fun getUnsubscribeUrlResponse(): Observable<UnsubscribeUrlResponse> {
        // Because create runs this block once per subscriber, retry(2) sends a fresh request on
        // each resubscription. That allows up to three attempts in all before the error reaches
        // the subscriber.
        return Observable.create<UnsubscribeUrlResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // The payload's string form is parsed as JSON, and a malformed body throws
                        // here and is passed on as a stream error.
                        val entity = gson.fromJson(response.toString(), UnsubscribeUrlResponse::class.java)
                        emitter.onNext(entity)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })
            apiRequest.unsubscribeUrl()
        }.doOnError {
        }.retry(2L)
    }
}
