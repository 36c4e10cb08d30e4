/*
 * Loads, updates and deletes one profile through the repository, and maps each reply onto its own
 * LiveData. A reply that isError() flags posts its error code to the shared errorCodeLiveData, any
 * other reply goes to the detail, update or delete LiveData, and a thrown error posts its message
 * instead. None of these calls change loadingLiveData. Each subscription is added to the inherited
 * compositeDisposable, and since the calls are independent, several can run at once, with all
 * their errors arriving on the same errorCodeLiveData.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import androidx.lifecycle.MutableLiveData
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.DeleteProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileDetailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.UpdateProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository.ProfileRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EditProfileViewModel : ProfileViewModel() {
    /**
     * Each of these holds the latest successful reply for its own call; failures never reach them.
     */
    val profileDetailResponseLiveData = MutableLiveData<ProfileDetailResponse>()
    val updateProfileResponseLiveData = MutableLiveData<UpdateProfileResponse>()
    val deleteProfileResponseLiveData = MutableLiveData<DeleteProfileResponse>()
    /**
     * Fetches one profile by id. postValue hands results to the main thread whatever thread the
     * repository's callbacks run on.
     */
    fun getProfileDetail(profileRepository: ProfileRepository, profileId: String) {
        profileRepository.getProfileDetail(profileId).subscribe(object : Observer<ProfileDetailResponse> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: ProfileDetailResponse) {
                if (t.isError()) {
                    // When errors is null, observers receive a null code.
                    errorCodeLiveData.postValue(t.errors?.code)
                } else {
                    // postValue can merge values posted before the main thread runs, so two quick
                    // replies may reach observers as only the later one.
                    profileDetailResponseLiveData.postValue(t)
                }
            }

            override fun onError(e: Throwable) {
                // e.message may be null, and it is posted to the same LiveData as server codes.
                errorCodeLiveData.postValue(e.message)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Short form: sends name, gender, month, year and isFirstLogin for profileId. Its reply
     * follows the same path as getProfileDetail but feeds updateProfileResponseLiveData.
     */
    fun updateProfile(
        profileRepository: ProfileRepository,
        profileId: String,
        profileName: String,
        gender: String?,
        month: String?,
        year: String?,
        isFirstLogin: Boolean
    ) {
        profileRepository.updateProfile(profileId, profileName, gender, month, year, isFirstLogin)
            .subscribe(object : Observer<UpdateProfileResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: UpdateProfileResponse) {
                    if (t.isError()) {
                        errorCodeLiveData.postValue(t.errors?.code)
                    } else {
                        updateProfileResponseLiveData.postValue(t)
                    }
                }

                override fun onError(e: Throwable) {
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Full form, which adds the icon, class, colour and genre ids. Both overloads post to the same
     * updateProfileResponseLiveData, so observers cannot tell which one produced a reply.
     */
    fun updateProfile(
        profileRepository: ProfileRepository,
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
    ) {
        profileRepository.updateProfile(profileId, profileName, gender, month, year, isFirstLogin, profileIconId, profileClass, profileColor, interestedGenre)
            .subscribe(object : Observer<UpdateProfileResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: UpdateProfileResponse) {
                    if (t.isError()) {
                        errorCodeLiveData.postValue(t.errors?.code)
                    } else {
                        updateProfileResponseLiveData.postValue(t)
                    }
                }

                override fun onError(e: Throwable) {
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Deletes by id. On success the repository's whole response is posted, not a plain flag.
     */
    fun deleteProfile(profileRepository: ProfileRepository, profileId: String) {
        profileRepository.deleteProfile(profileId).subscribe(object : Observer<DeleteProfileResponse> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: DeleteProfileResponse) {
                if (t.isError()) {
                    errorCodeLiveData.postValue(t.errors?.code)
                } else {
                    deleteProfileResponseLiveData.postValue(t)
                }
            }

            override fun onError(e: Throwable) {
                errorCodeLiveData.postValue(e.message)
            }

            override fun onComplete() {

            }
        })
    }
}
