/*
 * Loads a profile's preference list and a profile icon from a caller-supplied repository and
 * publishes the results through LiveData for observers. Each request posts loading as true,
 * subscribes to the repository observable, and stores the subscription in one shared
 * CompositeDisposable that is cleared in onCleared. Loading is set back to false on the first
 * emission or on an error. Preference failures reach errorCodeLiveData, while icon failures are
 * dropped.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfilePreferenceListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository.ProfileRepository

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class ProfileViewModel: ViewModel() {
    /**
     * Lazy, so nothing is created until the first request subscribes; both request methods add to
     * this one container.
     */
    protected val compositeDisposable by lazy { CompositeDisposable() }

    val profilePreferenceListResponseLiveData = MutableLiveData<ProfilePreferenceListResponse>()
    val profileIconLiveData = MutableLiveData<ProfileIcon>()

    /**
     * Receives either the response's error field or a throwable's message, which can be null when
     * the throwable carries none.
     */
    val errorCodeLiveData = MutableLiveData<String>()
    val loadingLiveData = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * postValue is used so results can arrive on any thread; loadingLiveData is shared with
     * getProfileIcon, so whichever request finishes first posts false.
     */
    fun getProfilePreferenceList(profileRepository: ProfileRepository, profileClass: String) {
        loadingLiveData.postValue(true)
        return profileRepository.getProfilePreferenceList(profileClass).subscribe(object : Observer<ProfilePreferenceListResponse> {
            override fun onSubscribe(d: Disposable) {
                // Registering here lets onCleared cancel a request still in flight when the
                // ViewModel goes away.
                compositeDisposable.add(d)
            }

            override fun onNext(t: ProfilePreferenceListResponse) {
                // Loading is cleared per emission rather than in onComplete, so it turns false as
                // soon as the first response arrives.
                loadingLiveData.postValue(false)
                // An error response keeps the previous list value in
                // profilePreferenceListResponseLiveData and only posts its error code.
                if (t.isError()) {
                    errorCodeLiveData.postValue(t.error)
                } else {
                    profilePreferenceListResponseLiveData.postValue(t)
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

    /**
     * Follows the same subscribe-and-track flow as getProfilePreferenceList but never reports
     * failures to errorCodeLiveData.
     */
    fun getProfileIcon(profileRepository: ProfileRepository, id: String) {
        loadingLiveData.postValue(true)
        return profileRepository.getProfileIcon(id).subscribe(object : Observer<ProfileIcon> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(t: ProfileIcon) {
                loadingLiveData.postValue(false)
                // Error icons are skipped, so observers keep the last good icon while loading
                // still goes false.
                if (t.isError().not()) {
                    profileIconLiveData.postValue(t)
                }
            }

            override fun onError(e: Throwable) {
                loadingLiveData.postValue(false)
                // do nothing
            }

            override fun onComplete() {
            }
        })
    }
}
