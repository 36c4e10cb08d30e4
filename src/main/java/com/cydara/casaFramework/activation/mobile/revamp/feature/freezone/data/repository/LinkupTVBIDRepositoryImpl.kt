/*
 * Wraps two callback-style account linking calls of ApiRequest in RxJava Observables: one links an
 * existing TVB ID and one creates a new one. On each subscription, a fresh ApiRequest gets a
 * callback that parses a success reply into LinkupTVBIDResponse with the shared Gson, and then the
 * request is sent. Server failures and replies that fail to parse both become errors. On any error
 * the Observable resubscribes up to twice, so one subscription can send the request up to three
 * times.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.LinkupTVBIDResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.LinkupTVBIDRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

class LinkupTVBIDRepositoryImpl(
    private val context: Context
) : LinkupTVBIDRepository {

    /**
     * Created on first use and then shared by the callbacks of both methods and every
     * subscription.
     */
    val gson by lazy { Gson() }

    override fun linkupExistingTVBID(
        temporaryToken: String,
        tvbAccountId: String,
        tvbAccountPassword: String,
        acceptsPromotionalInfo: Boolean
    ): Observable<LinkupTVBIDResponse> {
        return Observable.create<LinkupTVBIDResponse> { emitter ->
                val apiRequest = ApiRequest(context)

                apiRequest.setCallback(object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        try {
                            // The reply is turned to text with toString and parsed as JSON. A
                            // parse exception goes to the catch below and counts toward the
                            // retries just as onFailure does.
                            val linkupTVBIDResponse = gson.fromJson(response.toString(), LinkupTVBIDResponse::class.java)
                            emitter.onNext(linkupTVBIDResponse)
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e.toUnexpectedThrowable())
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                })

                // retry(2) resubscribes on any error, so this request can go out up to three
                // times. For example, two failures followed by a success emit one response and
                // then complete.
                apiRequest.linkupExistingTVBID(
                        temporaryToken,
                        tvbAccountId,
                        tvbAccountPassword,
                        acceptsPromotionalInfo
                )
            }
            .doOnError {
            }.retry(2)
    }

    /**
     * Unlike linkupExistingTVBID, this call passes no account id and sends a second consent flag
     * beside the general one. The response type, parsing and error handling are the same.
     */
    override fun linkupNewTVBID(
        temporaryToken: String,
        tvbAccountPassword: String,
        acceptsTvbIdPromotionalInfo: Boolean,
        acceptsPromotionalInfo: Boolean
    ): Observable<LinkupTVBIDResponse> {
        return Observable.create<LinkupTVBIDResponse> { emitter ->
                val apiRequest = ApiRequest(context)

                apiRequest.setCallback(object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        try {
                            val linkupTVBIDResponse = gson.fromJson(response.toString(), LinkupTVBIDResponse::class.java)
                            emitter.onNext(linkupTVBIDResponse)
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e.toUnexpectedThrowable())
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                })

                // Follows the same retry rule: each error resends this call with a fresh
                // ApiRequest, at most two extra times, before the error reaches the subscriber.
                apiRequest.linkupNewTVBID(
                        temporaryToken,
                        tvbAccountPassword,
                        acceptsTvbIdPromotionalInfo,
                        acceptsPromotionalInfo
                )
            }
            .doOnError {
            }.retry(2)
    }
}
