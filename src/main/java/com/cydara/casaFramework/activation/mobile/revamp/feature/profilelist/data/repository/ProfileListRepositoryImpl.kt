/*
 * Wraps three callback-based ApiRequest calls as RxJava Observables and turns each reply into a
 * typed model through one shared Gson instance. Each subscription builds a fresh ApiRequest, sets
 * its callback and only then fires the call. Profile-list and pairing failures, both transport and
 * parse, become errors through toUnexpectedThrowable. The profile-icon call falls back to an empty
 * ProfileIcon instead. Every Observable ends in retry(2), so each one gets up to three attempts.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.repository

import android.content.Context

import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.ProfileListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.domain.repository.ProfileListRepository
import com.cydara.sharedLib.activation.network.ApiRequest

import io.reactivex.Observable

class ProfileListRepositoryImpl(private val context: Context): ProfileListRepository {


    /**
     * Created on first use and reused by all three calls.
     */
    val gson by lazy {
        Gson()
    }

    /**
     * Emits one ProfileListResponse and then completes. After an error it resubscribes at most
     * twice, and each time a new request goes out before the error passes downstream.
     */
    override fun getProfileList(): Observable<ProfileListResponse> {
        return Observable.create<ProfileListResponse> { emitter ->
            val request = ApiRequest(context)


            request.callback = object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // The reply is stringified before parsing. A malformed body throws here
                        // and is reported as an error, which retry then acts on.
                        val profileList = gson.fromJson(response.toString(), ProfileListResponse::class.java)
                        emitter.onNext(profileList)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        emitter.onError(e.toUnexpectedThrowable())
                    }


                }

                override fun onFailure(errorMessage: String) {
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            }
            request.profiles()
        }.doOnError{

        }.retry(2)
    }

    override fun getPairV2(customerId: String, profileId: String, threeHKReferenceNumber: String?) = Observable.create<PairV2Response> { emitter ->
        val request = ApiRequest(context)


        request.callback = object : ApiRequest.Callback {
            override fun onSuccess(response: Any) {
                try {
                    val profileList = gson.fromJson(response.toString(), PairV2Response::class.java)
                    emitter.onNext(profileList)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e.toUnexpectedThrowable())
                }


            }

            override fun onFailure(errorMessage: String) {
                emitter.onError(errorMessage.toUnexpectedThrowable())
            }
        }
        // The final flag is true only when biometrics are set up and the stored account id equals
        // customerId. threeHKReferenceNumber may be null and is passed through unchanged.
        request.pair(customerId, false, profileId, threeHKReferenceNumber, BiometricsLoginManager.isHasBiometrics(context) && BiometricsLoginManager.getAccountId(context) == customerId)
    }.doOnError{

    }.retry(2)

    /**
     * Never signals an error from the callback: a failed request or an unparseable body yields
     * ProfileIcon(). Because of this, retry(2) only acts on exceptions thrown while building or
     * starting the request.
     */
    override fun getProfileIcon(id: String) = Observable.create<ProfileIcon> { emitter ->
        val request = ApiRequest(context)


        request.callback = object : ApiRequest.Callback {
            override fun onSuccess(response: Any) {
                try {
                    val profileIcon = gson.fromJson(response.toString(), ProfileIcon::class.java)
                    emitter.onNext(profileIcon)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onNext(ProfileIcon())
                    emitter.onComplete()
                }


            }

            override fun onFailure(errorMessage: String) {
                emitter.onNext(ProfileIcon())
                emitter.onComplete()
            }
        }
        request.getProfileIcon(id)
    }.doOnError{

    }.retry(2)
}
