/*
 * Sends a new profile to the repository and turns its reply into LiveData updates. loadingLiveData
 * goes true before the call and false on any reply or error. A reply that isError() flags posts
 * its error code to errorCodeLiveData, and any other reply lands in createProfileResponseLiveData.
 * The two overloads differ only in which profile fields they forward, and each adds its
 * subscription to the compositeDisposable inherited from ProfileViewModel.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import androidx.lifecycle.MutableLiveData
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.CreateProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository.ProfileRepository
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class AddProfileViewModel : ProfileViewModel() {
    val createProfileResponseLiveData = MutableLiveData<CreateProfileResponse>()

    /**
     * Short form: forwards only name, gender, month and year, and passes the nullable ones through
     * as given, null included.
     */
    fun createProfile(profileRepository: ProfileRepository, profileName: String, gender: String?, month: String?, year: String?) {
        loadingLiveData.postValue(true)
        profileRepository.createProfile(profileName, gender, month, year).subscribe(object : Observer<CreateProfileResponse> {
            override fun onSubscribe(d: Disposable) {
                // Holding the Disposable in the shared container lets this request be disposed
                // together with the others kept there.
                compositeDisposable.add(d)
            }

            override fun onNext(t: CreateProfileResponse) {
                loadingLiveData.postValue(false)
                if (t.isError()) {
                    // errors may be absent, so a failed reply can post a null code.
                    errorCodeLiveData.postValue(t.errors?.code)
                } else {
                    createProfileResponseLiveData.postValue(t)
                }
            }

            override fun onError(e: Throwable) {
                loadingLiveData.postValue(false)
                // Thrown errors share errorCodeLiveData with server codes, and the message itself
                // may be null.
                errorCodeLiveData.postValue(e.message)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Full form, which also sends the icon, class, colour and genre ids. Its reply is handled
     * exactly as in the short form.
     */
    fun createProfile(
        profileRepository: ProfileRepository,
        profileName: String,
        gender: String?,
        month: String?,
        year: String?,
        profileIconId: String?,
        profileClass: String?,
        profileColor: String?,
        interestedGenre: ArrayList<Int>?
    ) {
        loadingLiveData.postValue(true)
        profileRepository.createProfile(profileName, gender, month, year, profileIconId, profileClass, profileColor, interestedGenre)
            .subscribe(object : Observer<CreateProfileResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: CreateProfileResponse) {
                    loadingLiveData.postValue(false)
                    if (t.isError()) {
                        errorCodeLiveData.postValue(t.errors?.code)
                    } else {
                        createProfileResponseLiveData.postValue(t)
                    }
                }

                override fun onError(e: Throwable) {
                    loadingLiveData.postValue(false)
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {

                }
            })
    }
}
