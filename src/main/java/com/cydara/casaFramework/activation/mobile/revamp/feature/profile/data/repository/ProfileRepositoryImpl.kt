/*
 * Wraps each profile operation of ProfileRepository in a cold RxJava Observable. On each
 * subscription it builds a fresh ApiRequest, registers a callback and then sends the matching
 * request. The callback parses the response's string form with one shared Gson instance into the
 * method's response type, emits it and completes. A transport failure or a parse exception ends
 * the stream with the throwable from toUnexpectedThrowable. Reads, updates and deletes resubscribe
 * on error up to twice, so up to three requests go out, while the two create methods never resend.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.repository

import android.content.Context
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toUnexpectedThrowable
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.CreateProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.DeleteProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileDetailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileIconListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfilePreferenceListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.UpdateProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository.ProfileRepository
import com.cydara.sharedLib.activation.network.ApiRequest
import io.reactivex.Observable

/**
 * Keeps only the Context used to build each ApiRequest. No request state lives between calls,
 * because every subscription makes its own ApiRequest and callback.
 */
class ProfileRepositoryImpl(
    private val context: Context
) : ProfileRepository {

    /**
     * Built on first use and then shared by every callback of this repository. Gson keeps no
     * per-call state and can be used from several threads.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * Emits one ProfileDetailResponse and then completes. Example: if the first two attempts fail
     * and the third succeeds, the subscriber sees only the parsed result; if all three fail, it
     * sees only the third error.
     */
    override fun getProfileDetail(profileId: String): Observable<ProfileDetailResponse> {
        return Observable.create<ProfileDetailResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            // The callback is registered before profileDetail is called below, so the reply to
            // that request is handed to this emitter.
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        // The raw response is turned into text with toString and parsed as JSON. A
                        // malformed body throws here and goes to the catch instead of escaping the
                        // callback.
                        val result = gson.fromJson(response.toString(), ProfileDetailResponse::class.java)
                        emitter.onNext(result)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        // A parse failure is also an error for retry, so a bad body makes the
                        // request go out again, just like a network failure.
                        emitter.onError(e.toUnexpectedThrowable())
                    }
                }

                override fun onFailure(errorMessage: String) {
                    // The server's message string becomes a throwable, so both failure paths end
                    // the stream through toUnexpectedThrowable.
                    emitter.onError(errorMessage.toUnexpectedThrowable())
                }
            })
            // Sent last, after the callback is in place. Because this runs inside create, nothing
            // is sent until subscription, and each resubscription from retry sends the request
            // again.
            apiRequest.profileDetail(profileId)
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }

    /**
     * Short form without icon, class, colour or genre. Gender, month and year may be null and are
     * passed unchanged to ApiRequest.
     */
    override fun updateProfile(
        profileId: String,
        profileName: String,
        gender: String?,
        month: String?,
        year: String?,
        isFirstLogin: Boolean
    ): Observable<UpdateProfileResponse> {
        return Observable.create<UpdateProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), UpdateProfileResponse::class.java)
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
            // Resent on error like the reads, so the same update may reach the server up to three
            // times for one subscription.
            apiRequest.updateProfile(profileId, profileName, gender, month, year, isFirstLogin)
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }

    /**
     * Extended update that adds icon id, class, colour and genre ids. Each extra field is nullable
     * and is forwarded in the order ApiRequest.updateProfile takes them.
     */
    override fun updateProfile(
        profileId: String,
        profileName: String,
        gender: String?,
        month: String?,
        year: String?,
        isFirstLogin: Boolean,
        profileIconId: String?,
        profileClass: String?,
        profileColor: String?,
        interestedGenre: ArrayList<Int>?
    ): Observable<UpdateProfileResponse> {
        return Observable.create<UpdateProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), UpdateProfileResponse::class.java)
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
            // The argument order must match ApiRequest.updateProfile's positional parameters.
            // Several of them are String?, so swapping two would still compile.
            apiRequest.updateProfile(
                profileId,
                profileName,
                gender,
                month,
                year,
                isFirstLogin,
                profileIconId,
                profileClass,
                profileColor,
                interestedGenre
            )
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }

    override fun createProfile(
        profileName: String,
        gender: String?,
        month: String?,
        year: String?
    ): Observable<CreateProfileResponse> {
        // Creating is not idempotent, so one subscription sends the create request only once.
        return Observable.create<CreateProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            // Same callback shape as the other methods: one onNext followed by onComplete, or a
            // single onError.
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), CreateProfileResponse::class.java)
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
            // With no retry, a failure or parse error here reaches the subscriber after one
            // attempt.
            apiRequest.createProfile(profileName, gender, month, year)
        }
            .doOnError {
            }
            .retry(0) // Create is not idempotent, so it is not resent
    }

    /**
     * Extended create with the same optional icon, class, colour and genre fields as the extended
     * update. It follows the same single-attempt rule.
     */
    override fun createProfile(
        profileName: String,
        gender: String?,
        month: String?,
        year: String?,
        profileIconId: String?,
        profileClass: String?,
        profileColor: String?,
        interestedGenre: ArrayList<Int>?
    ): Observable<CreateProfileResponse> {
        return Observable.create<CreateProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), CreateProfileResponse::class.java)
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
            // Positional arguments again. profileIconId, profileClass and profileColor are all
            // String?, so the compiler cannot check their order.
            apiRequest.createProfile(
                profileName,
                gender,
                month,
                year,
                profileIconId,
                profileClass,
                profileColor,
                interestedGenre
            )
        }
            .doOnError {
            }
            .retry(0) // Create is not idempotent, so it is not resent
    }

    /**
     * Delete is resent on failure, so up to three delete requests may reach the server for one
     * subscription.
     */
    override fun deleteProfile(profileId: String): Observable<DeleteProfileResponse> {
        return Observable.create<DeleteProfileResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), DeleteProfileResponse::class.java)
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
            apiRequest.deleteProfile(profileId)
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }

    /**
     * Pages through the icons of one profileClass. Offset and limit are passed to ApiRequest as
     * given, with no range check here.
     */
    override fun getProfileIconList(
        profileClass: String,
        offset: Int,
        limit: Int
    ): Observable<ProfileIconListResponse> {
        return Observable.create<ProfileIconListResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), ProfileIconListResponse::class.java)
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
            // Each retry asks for the same offset and limit, so a resend fetches the same page.
            apiRequest.getProfileIconList(profileClass, offset, limit)
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }

    /**
     * Unlike the list call, the parsed type is ProfileIcon itself, so the response body is read as
     * a single icon object.
     */
    override fun getProfileIcon(id: String): Observable<ProfileIcon> {
        return Observable.create<ProfileIcon> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), ProfileIcon::class.java)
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
            apiRequest.getProfileIcon(id)
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }

    /**
     * Fetches the preferences for one profileClass with the same parse, error and retry handling
     * as the other reads.
     */
    override fun getProfilePreferenceList(profileClass: String): Observable<ProfilePreferenceListResponse> {
        return Observable.create<ProfilePreferenceListResponse> { emitter ->
            val apiRequest = ApiRequest(context)
            apiRequest.setCallback(object : ApiRequest.Callback {
                override fun onSuccess(response: Any) {
                    try {
                        val result = gson.fromJson(response.toString(), ProfilePreferenceListResponse::class.java)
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
            apiRequest.getProfilePreferenceList(profileClass)
        }
            .doOnError {
            }
            .retry(2) // Retry failed operations twice
    }
}
