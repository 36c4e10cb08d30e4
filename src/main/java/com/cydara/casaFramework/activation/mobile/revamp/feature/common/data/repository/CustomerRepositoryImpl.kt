/*
 * Wraps two server calls as RxJava Observables that each emit one parsed response and then
 * complete: generating a temporary token from an account id and email, and fetching customer data
 * with such a token. Each subscription builds a new ApiRequest, assigns a parsing callback, and
 * then fires the call. Both parse errors and reported failures become errors, and retry(2) allows
 * up to three requests per subscription.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.response.CustomerResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.domain.repository.CustomerRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.GenTempTokenResponse
import com.cydara.sharedLib.activation.network.ApiRequest

import io.reactivex.Observable

class CustomerRepositoryImpl(
    private val context: Context
) : CustomerRepository {

    /**
     * Created lazily on first use and reused by both calls.
     */
    val gson by lazy { Gson() }

    /**
     * Both parameters are nullable and are passed through unchanged. With retry(2), an error leads
     * to at most three token requests.
     */
    override fun genTempToken(accountId: String?, email: String?): Observable<GenTempTokenResponse> =
        Observable.create<GenTempTokenResponse> { emitter ->
            ApiRequest(context).run {
                callback = object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        emitter.run {
                            try {
                                // If parsing throws, for example on malformed JSON, the catch
                                // sends an error instead of emitting a value.
                                onNext(
                                    gson.fromJson(
                                        response.toString(),
                                        GenTempTokenResponse::class.java
                                    )
                                )
                                onComplete()
                            } catch (e: Exception) {
                                onError(e.toUnexpectedThrowable())
                            }
                        }
                    }

                    // Failure text is turned into a throwable, which also triggers the retry.
                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                }
                genTempToken(accountId, email)
            }
        }
            .doOnError { }
            .retry(2)

    /**
     * The caller supplies the temporary token, for example one from genTempToken. Each retry
     * resends this same token.
     */
    override fun getCustomerResponse(temporaryToken: String): Observable<CustomerResponse> =
        Observable.create<CustomerResponse> { emitter ->
            ApiRequest(context).run {
                callback = object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        emitter.run {
                            try {
                                onNext(
                                    gson.fromJson(
                                        response.toString(),
                                        CustomerResponse::class.java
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
                // Fired only after the callback is set, so the reply has a handler.
                customer(temporaryToken)
            }
        }
            .doOnError { }
            .retry(2)

}
