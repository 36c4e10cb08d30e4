/*
 * Wraps two server checks, of a PIN and of an email with password, as RxJava Observables that emit
 * one parsed response and then complete. Each subscription builds a new ApiRequest, attaches a
 * callback that parses the raw reply with a shared Gson, and then starts the request. Parse
 * exceptions and reported failures both become errors, and retry(2) resubscribes after any error,
 * so one subscription can send up to three requests.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPasswordResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.CheckPinResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CheckingRepository
import com.cydara.sharedLib.activation.network.ApiRequest

import io.reactivex.Observable

class CheckingRepositoryImpl(
    private val context: Context
) : CheckingRepository {

    /**
     * Built on first use and shared by both methods. Kotlin's default lazy synchronizes that first
     * creation.
     */
    val gson by lazy { Gson() }

    /**
     * Nothing is sent until subscription. On error, retry(2) reruns this create block, so a
     * failing check costs at most three requests, each with its own ApiRequest.
     */
    override fun checkPin(pin: String, byBiometric: Boolean): Observable<CheckPinResponse> =
        Observable.create<CheckPinResponse> { emitter ->
            ApiRequest(context).run {
                callback = object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        emitter.run {
                            try {
                                // Malformed JSON throws inside the try and is caught below, so it
                                // does not escape the callback.
                                onNext(gson.fromJson(response.toString(), CheckPinResponse::class.java))
                                onComplete()
                            } catch (e: Exception) {
                                onError(e.toUnexpectedThrowable())
                            }
                        }
                    }

                    // A failure arrives only as a message string. It is wrapped so subscribers see
                    // the same error type as for a parse failure.
                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                }
                // Called after the callback is assigned so the result has a handler attached.
                validatePin(pin, byBiometric)
            }
        }
            .doOnError { }
            .retry(2)

    override fun checkPassword(
        email: String,
        password: String,
        byBiometric: Boolean,
        forRegister: Boolean
    ): Observable<CheckPasswordResponse> =
        Observable.create<CheckPasswordResponse> { emitter ->
            ApiRequest(context).run {
                callback = object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        emitter.run {
                            try {
                                onNext(
                                    gson.fromJson(
                                        response.toString(),
                                        CheckPasswordResponse::class.java
                                    )
                                )
                                onComplete()
                            } catch (e: Exception) {
                                onError(e.toUnexpectedThrowable())
                            }
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                }
                // Runs once per attempt, so a retry resends the email and password along with both
                // flags.
                validatePassword(
                    email,
                    password,
                    byBiometric,
                    forRegister
                )
            }
        }
            .doOnError { }
            .retry(2)
}
