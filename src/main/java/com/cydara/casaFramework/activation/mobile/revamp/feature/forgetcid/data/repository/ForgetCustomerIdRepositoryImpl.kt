package com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.data.response.ResendBossIdByEmailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.domain.repository.ForgetCustomerIdRepository
import com.cydara.sharedLib.activation.network.ApiRequest

import io.reactivex.Observable

class ForgetCustomerIdRepositoryImpl(private val context: Context) : ForgetCustomerIdRepository {
    val gson by lazy { Gson() }
    override fun resendBossIdByEmail(id: Int): Observable<ResendBossIdByEmailResponse> {

        // Each subscription builds a new ApiRequest and sends again. The email request goes out
        // once; the server may already have sent the mail when an error arrives.
        return Observable.create<ResendBossIdByEmailResponse> { emitter ->
            val request = ApiRequest(context)
            request.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    // A parse failure is also emitted as an error.
                    try {
                        emitter.onNext(gson.fromJson(response.toString(), ResendBossIdByEmailResponse::class.java))
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })
            request.resendBossIdByEmail(id)
        }.doOnError {
        }.retry(0)
    }
}
