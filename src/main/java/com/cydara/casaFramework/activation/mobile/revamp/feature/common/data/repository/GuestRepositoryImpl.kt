/*
 * Wraps two guest operations, resetting guest status and pairing with a guest, as RxJava
 * Observables over the callback-based ApiRequest. On each subscription a fresh ApiRequest gets a
 * callback that parses the response text with a lazily created Gson into the expected type and
 * emits it followed by completion, or emits an error on failure. The request is fired only after
 * the callback is set. Both streams retry up to twice, rerunning the whole request.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.SuccessResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.GuestRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

/**
 * Implementation of GuestRepository using ApiRequest
 * Handles guest status reset and guest pairing operations
 */
class GuestRepositoryImpl(
    private val context: Context
) : GuestRepository {

    val gson: Gson by lazy { Gson() }

    /**
     * Three attempts at most; the request carries no parameters, so every retry sends the same
     * call.
     */
    override fun resetGuestStatus(): Observable<SuccessResponse> {
        return Observable.create<SuccessResponse> { emitter ->
            val apiRequest = ApiRequest(context)

            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    // A parse exception becomes an error event, which also triggers the retry.
                    try {
                        val successResponse = gson.fromJson(
                            response.toString(),
                            SuccessResponse::class.java
                        )
                        emitter.onNext(successResponse)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                // Call failures take the same error path as parse failures and are retried the
                // same way.
                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })

            apiRequest.resetGuestStatus()
        }
            .doOnError { }
            .retry(2)
    }

    override fun pairWithGuest(): Observable<PairV2Response> {
        return Observable.create<PairV2Response> { emitter ->
            val apiRequest = ApiRequest(context)

            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val pairResponse = gson.fromJson(
                            response.toString(),
                            PairV2Response::class.java
                        )
                        emitter.onNext(pairResponse)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })

            // The eight positional values are fixed literals, so this method cannot vary the
            // pairing request; they must stay in the order ApiRequest.pair expects.
            apiRequest.pair(
                null,
                false,
                null,
                null,
                false,
                null,
                true,
                true
            )
        }
            .doOnError { }
            .retry(2)
    }
}
