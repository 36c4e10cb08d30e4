package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.RegeneratePasswordByEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.repository.ForgetPasswordRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

class ForgetPasswordRepositoryImpl(
    private val context: Context
) : ForgetPasswordRepository {

    val gson by lazy { Gson() }

    override fun regeneratePasswordByEmail(email: String, forRegister: Boolean): Observable<RegeneratePasswordByEmailResponse> {
        // Each subscription runs this block anew, so every subscription builds a fresh ApiRequest and
        // sends the request again.
        return Observable.create<RegeneratePasswordByEmailResponse> { emitter ->
                val apiRequest = ApiRequest(context)

                apiRequest.setCallback(object : ApiRequest.Callback {
                    override fun onSuccess(response: Any) {
                        try {
                            val regeneratePasswordByEmailResponse = gson.fromJson(
                                    response.toString(), RegeneratePasswordByEmailResponse::class.java)

                            emitter.onNext(regeneratePasswordByEmailResponse)
                            emitter.onComplete()
                        }
                        catch (e: Exception) {
                            // A success reply that fails to parse is an error too, so it reaches
                            // the subscriber just like onFailure does.
                            emitter.onError(e.toUnexpectedThrowable())
                        }
                    }

                    override fun onFailure(errorMessage: String) {
                        emitter.onError(errorMessage.toUnexpectedThrowable())
                    }
                })

                // This call goes out once; the server may already have acted when an error
                // arrives, so the error reaches the subscriber without a repeat.
                apiRequest.regeneratePasswordByEmail(email, forRegister)
            }
            .doOnError {
        }.retry(0)
    }
}
