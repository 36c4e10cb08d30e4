/*
 * Turns each callback-based ApiRequest call into a cold RxJava Observable that emits one result
 * and then completes, or fails with a converted throwable. Every method builds a fresh ApiRequest
 * per subscription, sets its callback, and only then starts the request. Response text is parsed
 * with one Gson shared by all methods. On error, each stream resubscribes up to two more times,
 * and every resubscription sends a new request.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.data.response.CTMPreloginVerifyResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.ctm_sso.domain.repository.CTMSSORepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.sharedLib.activation.network.ApiRequest
import com.cydara.sharedLib.activation.network.ProfileResponse

import io.reactivex.Observable

class CTMSSORepositoryImpl(private val context: Context) : CTMSSORepository {
    /**
     * Created on first parse, then reused by every method and subscription of this instance.
     */
    val gson: Gson by lazy { Gson() }

    override fun ctmPreloginVerify(
        ctmPreloginToken: String?,
        deviceId: String?
    ): Observable<CTMPreloginVerifyResponse> {
        // The create block runs once per subscriber, so nothing is sent until subscription, and
        // each retry below builds a new ApiRequest and repeats the call.
        return Observable.create<CTMPreloginVerifyResponse> { emitter ->
            val api = ApiRequest(context)
            val callback = object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // The response is turned into text with toString and then parsed. A parse
                        // exception goes to onError, so it also triggers a retry.
                        val resp = gson.fromJson(response.toString(), CTMPreloginVerifyResponse::class.java)
                        emitter.onNext(resp)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    // A failure message becomes a throwable. With retry(2) there are at most three
                    // attempts: two failures followed by a success emits once, while a third
                    // failure reaches the subscriber.
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            }
            // The callback is set before the request starts, because the outcome reaches the
            // emitter only through it.
            api.callback = callback
            api.ctmPreloginVerify(ctmPreloginToken, deviceId)
        }.doOnError {
        }.retry(2)
    }

    /**
     * Follows the same pattern as ctmPreloginVerify, but sends a pair request and parses the
     * result as PairV2Response.
     */
    override fun getPairV2(customerId: String?, tempLoginToken: String?, pairNewMaster: Boolean?): Observable<PairV2Response> {
        return Observable.create<PairV2Response> { emitter ->
            val api = ApiRequest(context)
            api.callback = object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val resp = gson.fromJson(response.toString(), PairV2Response::class.java)
                        emitter.onNext(resp)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            }
            // A null pairNewMaster is sent as false. The other nulls and booleans are fixed for
            // this flow, with tempLoginToken passed through.
            api.pair(
                customerId,
                pairNewMaster ?: false,
                null,
                null,
                false,
                tempLoginToken,
                true
            )
        }.doOnError {
        }.retry(2)
    }

    /**
     * Takes no arguments and parses the profile response as ProfileResponse.
     */
    override fun getCustomerProfile(): Observable<ProfileResponse> {
        return Observable.create<ProfileResponse> { emitter ->
            val api = ApiRequest(context)
            api.callback = object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val resp = gson.fromJson(response.toString(), ProfileResponse::class.java)
                        emitter.onNext(resp)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            }
            api.profile()
        }.doOnError {
        }.retry(2)
    }

    override fun updateAcceptsTosApi(): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            val api = ApiRequest(context)
            api.callback = object : ApiRequest.Callback {
                // The success body is ignored, so any success emits a single Unit.
                override fun onSuccess(response: Any) {
                    try {
                        emitter.onNext(Unit)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            }
            // The call always passes true.
            api.updateAcceptsTosAndAcceptsPics(true)
        }.doOnError {
        }.retry(2)
    }
}
