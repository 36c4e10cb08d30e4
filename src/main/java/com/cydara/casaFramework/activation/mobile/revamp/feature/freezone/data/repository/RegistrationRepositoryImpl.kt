/*
 * Wraps the callback-based ApiRequest in RxJava Observables for two calls: requesting an SMS and
 * verifying the code it carries. On each subscription a fresh ApiRequest is built, given a
 * callback and then sent. The callback parses the raw response with one shared Gson into a
 * response class, then emits that one item and completes, or it emits an error. An error
 * resubscribes, which repeats the whole network call.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RequestSMSResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.VerifySMSResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.RegistrationRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

class RegistrationRepositoryImpl(private val context: Context) : RegistrationRepository {

    /**
     * Built on first use and shared by the callbacks of both methods.
     */
    private val gson by lazy { Gson() }

    /**
     * Emits one parsed RequestSMSResponse and then completes. An error from parsing or from
     * onFailure resubscribes up to two times, so at most three requests go out before the error
     * reaches the subscriber.
     */
    override fun requestSMS(mobileNumber: String): Observable<RequestSMSResponse> {
        // The create block runs once per subscription, so nothing is sent until something
        // subscribes, and each retry sends a new request.
        return Observable.create<RequestSMSResponse> { emitter ->
            val request = ApiRequest(context)
            // The callback is set before the request is sent, and it is the only path from
            // ApiRequest back into the emitter.
            request.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // Parses response.toString() as JSON; malformed text throws, is caught
                        // below and ends this attempt with an error, which also counts toward the
                        // retries.
                        val response = gson.fromJson(response.toString(), RequestSMSResponse::class.java)
                        emitter.onNext(response)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    // The failure text is turned into a Throwable by toUnexpectedThrowable and
                    // ends this attempt.
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })
            request.requestSMS(mobileNumber)
        }.doOnError {
        }.retry(2L)
    }

    /**
     * Follows the same flow as requestSMS, but sends both the number and the code through verify
     * and parses a VerifySMSResponse; errors likewise allow up to three attempts.
     */
    override fun verifySMS(mobileNumber: String, verificationCode: String): Observable<VerifySMSResponse> {
        return Observable.create<VerifySMSResponse> { emitter ->
            val request = ApiRequest(context)
            request.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val response = gson.fromJson(response.toString(), VerifySMSResponse::class.java)
                        emitter.onNext(response)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })
            request.verify(mobileNumber, verificationCode)
        }.doOnError {
        }.retry(2L)
    }
}
