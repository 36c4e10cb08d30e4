/*
 * Exposes three email calls (resending verification, checking whether an email is registered,
 * checking email status) as RxJava Observables over the callback-based ApiRequest. Each method
 * follows the same path: on subscription it builds a fresh ApiRequest, installs a callback, then
 * fires the request. The callback parses the response text with a shared, lazily created Gson into
 * the matching response type and emits it once before completing, or emits an error on a failed
 * call or a parse exception. Every returned stream retries up to twice on error, reissuing the
 * whole request each time.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailRegisterResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CheckEmailStatusResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.ResendEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.EmailRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

/**
 * Implementation of EmailRepository using ApiRequest
 * Handles email-related API calls
 */
class EmailRepositoryImpl(
    private val context: Context
) : EmailRepository {

    /**
     * Created on first parse and then shared by every callback of this instance.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * Failures are retried by resubscribing up to twice, so at most three requests go out: two
     * failures then a success emit the third response, while three failures deliver only the third
     * error.
     */
    override fun resendEmailVerification(emailOrBossId: String): Observable<ResendEmailResponse> {
        // The block is cold and runs again on each subscription or retry, so no request is sent
        // until something subscribes, and each attempt gets its own ApiRequest.
        return Observable.create<ResendEmailResponse> { emitter ->
            val apiRequest = ApiRequest(context)

            // The callback is installed before the request is issued so that its result is routed
            // to this attempt's emitter.
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    // Parsing happens inside the callback, so malformed or mismatched JSON is
                    // caught here and becomes an error event instead of an exception escaping into
                    // ApiRequest.
                    try {
                        val resendResponse = gson.fromJson(
                            response.toString(),
                            ResendEmailResponse::class.java
                        )
                        // Exactly one value then completion, so subscribers see a single-result
                        // stream.
                        emitter.onNext(resendResponse)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })

            apiRequest.resendEmailVerification(emailOrBossId)
        }
            .doOnError { }
            .retry(2)
    }

    override fun checkEmailRegister(
        email: String,
        accountFullList: Boolean
    ): Observable<CheckEmailRegisterResponse> {
        return Observable.create<CheckEmailRegisterResponse> { emitter ->
            val apiRequest = ApiRequest(context)

            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val checkResponse = gson.fromJson(
                            response.toString(),
                            CheckEmailRegisterResponse::class.java
                        )
                        emitter.onNext(checkResponse)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })

            apiRequest.checkEmailRegister(email, accountFullList)
        }
            .doOnError { }
            .retry(2)
    }

    override fun checkEmailStatus(language: String): Observable<CheckEmailStatusResponse> {
        return Observable.create<CheckEmailStatusResponse> { emitter ->
            val apiRequest = ApiRequest(context)

            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val statusResponse = gson.fromJson(
                            response.toString(),
                            CheckEmailStatusResponse::class.java
                        )
                        emitter.onNext(statusResponse)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })

            apiRequest.checkEmailStatus(language)
        }
            .doOnError { }
            .retry(2)
    }
}
