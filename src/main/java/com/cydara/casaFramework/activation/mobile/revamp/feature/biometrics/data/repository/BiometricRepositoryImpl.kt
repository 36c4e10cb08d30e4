/*
 * Wraps the callback-based ApiRequest in an RxJava Observable that sends the biometric flag and
 * parses the reply into ByBiometricResponse with Gson. Each subscription builds a new ApiRequest
 * and registers the callback before starting the request. Parse exceptions and failure messages
 * both go through toUnexpectedThrowable to the emitter. Because of retry(2), one subscriber can
 * cause up to three requests.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.data.model.response.ByBiometricResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.domain.repository.BiometricRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

class BiometricRepositoryImpl (
    private val context: Context,
) : BiometricRepository {
    /**
     * Created on first use and then shared by all parses for this repository instance.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * @param byBiometric biometric flag sent with the request
     * @return [Observable] emitting the parsed [ByBiometricResponse], retried up to two times on error
     */
    override fun byBiometric(byBiometric: Boolean): Observable<ByBiometricResponse> {
        // The block runs once per subscription, including each resubscription made by retry.
        return Observable.create { emitter ->
            ApiRequest(context).run {
                setCallback(object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        try {
                            // Gson reads the response's string form, so the response object must
                            // print as JSON for this to succeed.
                            val result = gson.fromJson(response.toString(), ByBiometricResponse::class.java)
                            emitter.onNext(result)
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e.toUnexpectedThrowable())
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                })

                // Starts the request only after the callback is in place.
                biometric(byBiometric)
            }
        }.doOnError { }.retry(2)
    }
}
