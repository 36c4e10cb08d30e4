/*
 * Turns callback-based ApiRequest calls for the migration flow into RxJava Observables. When
 * subscribed, each method builds a fresh ApiRequest, registers a callback and then fires the
 * request. The callback parses the response's string form with the shared Gson into a response
 * class, then emits it once and completes, or it reports an error. Every stream retries twice, so
 * a failing call is tried at most three times.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CheckEmailStatusResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.CustomerProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.ResendEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.response.toWebViewUrlModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model.WebViewUrlModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.respository.MigrationRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

class MigrationRepositoryImpl(
    private val context: Context, private val gson: Gson
) : MigrationRepository {
    override fun getCustomerProfile(): Observable<CustomerProfileResponse> {
        // The request is created inside the create block, so each retry runs this block again and
        // sends a new request.
        return Observable.create<CustomerProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // A parse exception goes to the catch below and becomes a stream error
                        // through toUnexpectedThrowable.
                        val profileResponse = gson.fromJson(response.toString(), CustomerProfileResponse::class.java)
                        emitter.onNext(profileResponse)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    // Failures arrive only as a message string, which is wrapped the same way as
                    // parse failures.
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })
            // This call must come after setCallback, because the emitter is finished only from
            // inside the callback.
            apiRequest.profile()
        }
            .doOnError {

            }
            .retry(2)
    }

    /**
     * Calls the same checkEmailStatus endpoint as checkEmailStatus below, but maps the parsed
     * response to a WebViewUrlModel before emitting.
     */
    override fun getWebViewUrlModel(language: String): Observable<WebViewUrlModel> {
        return Observable.create<WebViewUrlModel> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val statusResponse = gson.fromJson(response.toString(), CheckEmailStatusResponse::class.java)
                        // If Gson yields null, the !! throws inside the try, so the subscriber
                        // gets an error.
                        emitter.onNext(statusResponse!!.toWebViewUrlModel())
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
            .doOnError {

            }
            .retry(2)
    }

    /**
     * Emits the CheckEmailStatusResponse as parsed, with the same retry behaviour as the other
     * methods.
     */
    override fun checkEmailStatus(language: String): Observable<CheckEmailStatusResponse> =
        Observable.create<CheckEmailStatusResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val statusResponse = gson.fromJson(response.toString(), CheckEmailStatusResponse::class.java)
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
            // With retry(2), three failures in a row send the third error downstream, while a
            // success on the second attempt emits once and completes.
            apiRequest.checkEmailStatus(language)
        }
            .doOnError {

            }
            .retry(2)


    override fun resendEmail(emailOrBossId: String): Observable<ResendEmailResponse> {
        return Observable.create<ResendEmailResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val resendResponse = gson.fromJson(response.toString(), ResendEmailResponse::class.java)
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
            // Each retry sends the verification request again, so after failures it may be sent up
            // to three times.
            apiRequest.resendEmailVerification(emailOrBossId)
        }
            .doOnError {

            }
            .retry(2)
    }
}
