/*
 * Wraps three registration calls on ApiRequest in RxJava Observables that each emit one parsed
 * RegisterWithTVBIDResponse. When subscribed, each method builds a fresh ApiRequest from the
 * stored context, attaches a callback, and only then starts the request. The callback parses the
 * raw response with one lazily created Gson that all methods share, then emits it, or emits an
 * error instead. Nothing is sent until subscription, and retry(2) resubscribes after an error,
 * repeating the whole request.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RegisterWithTVBIDResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.RegisterWithTVBIDRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Holds only the context and a Gson instance, so it keeps no state between calls; each
 * subscription gets its own ApiRequest and callback.
 */
internal class RegisterWithTVBIDRepositoryImpl(
    private val context: Context
) : RegisterWithTVBIDRepository {

    /**
     * Created on first parse and then reused by all three methods and every retry.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Registers against an existing account id; retry(2) allows up to three attempts in all before
     * the error reaches the subscriber. Integer.parseInt fails on a non-numeric id such as "12a",
     * and Observable.create routes that exception to onError, so each of the three attempts fails
     * the same way.
     */
    override fun registerWithExistingTVBID(campaignId: Int, locale: String, tvbAccountId: String, tvbAccountPassword: String, verificationCode: String, customer: Map<String, Any?>): Observable<RegisterWithTVBIDResponse> {
        return Observable
            .create<RegisterWithTVBIDResponse> { emitter: ObservableEmitter<RegisterWithTVBIDResponse> ->
                ApiRequest(context)
                    .apply {
                        // The callback is set inside apply, before the register call runs, so a
                        // result from the request always finds the emitter.
                        setCallback(object : ApiRequest.Callback {
                            override fun onSuccess(response: Any) {
                                try {
                                    // The response arrives untyped, so it is turned into a string
                                    // and parsed; malformed JSON throws here and is caught below.
                                    val responseData = gson.fromJson(response.toString(), RegisterWithTVBIDResponse::class.java)
                                    emitter.onNext(responseData)
                                    // Completing right after the single onNext makes the stream
                                    // end after one item.
                                    emitter.onComplete()
                                } catch (e: Exception) {
                                    // Parse errors are converted to the same error type as request
                                    // failures, so subscribers handle both alike.
                                    emitter.onError(e.toUnexpectedThrowable())
                                }

                            }

                            override fun onFailure(errorMessage: String) {
                                // A failure only carries a message, which becomes the error; retry
                                // then resubscribes and sends a new request.
                                emitter.onError(errorMessage.toUnexpectedThrowable())
                            }

                        })
                    }.registerBossIDWithExistingTVBID(campaignId, locale, Integer.parseInt(tvbAccountId), tvbAccountPassword, verificationCode, customer)
            }
            .doOnError { }
            .retry(2)
    }

    /**
     * Same flow and retry count as the existing-account call, but sends no account id, so there is
     * no number parsing that could fail.
     */
    override fun registerWithNewTVBID(campaignId: Int, locale: String, tvbAccountPassword: String, verificationCode: String, customer: Map<String, Any?>): Observable<RegisterWithTVBIDResponse> {
        return Observable
            .create<RegisterWithTVBIDResponse> { emitter: ObservableEmitter<RegisterWithTVBIDResponse> ->
                ApiRequest(context)
                    .apply {
                        setCallback(object : ApiRequest.Callback {
                            override fun onSuccess(response: Any) {
                                try {
                                    val responseData = gson.fromJson(response.toString(), RegisterWithTVBIDResponse::class.java)
                                    emitter.onNext(responseData)
                                    emitter.onComplete()
                                } catch (e: Exception) {
                                    emitter.onError(e.toUnexpectedThrowable())
                                }

                            }

                            override fun onFailure(errorMessage: String) {
                                emitter.onError(errorMessage.toUnexpectedThrowable())
                            }

                        })
                    }.registerBossIDWithNewTVBID(campaignId, locale, tvbAccountPassword, verificationCode, customer)
            }
            .doOnError { }
            .retry(2)
    }

    /**
     * Sends an OIDC provider and token instead of a password and verification code; emitting,
     * parsing and retrying match the other two methods.
     */
    override fun registerWithNewTVBIDViaSocial(campaignId: Int, locale: String, oidcProvider: String, oidcToken: String, customer: Map<String, Any?>): Observable<RegisterWithTVBIDResponse> {
        return Observable
            .create<RegisterWithTVBIDResponse> { emitter: ObservableEmitter<RegisterWithTVBIDResponse> ->
                ApiRequest(context)
                    .apply {
                        setCallback(object : ApiRequest.Callback {
                            override fun onSuccess(response: Any) {
                                try {
                                    val responseData = gson.fromJson(response.toString(), RegisterWithTVBIDResponse::class.java)
                                    emitter.onNext(responseData)
                                    emitter.onComplete()
                                } catch (e: Exception) {
                                    emitter.onError(e.toUnexpectedThrowable())
                                }

                            }

                            override fun onFailure(errorMessage: String) {
                                emitter.onError(errorMessage.toUnexpectedThrowable())
                            }

                        })
                    }.registerBossIDWithNewTVBIDViaSocial(campaignId, locale, oidcProvider, oidcToken, customer)
            }
            .doOnError { }
            .retry(2)
    }

}
