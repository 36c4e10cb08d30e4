/*
 * Holds the state of a profile list screen and fills it from a ProfileListRepository.
 * getProfileList fetches the profiles, then fetches an icon for each profile that names one, and
 * publishes the icons together with the response. getPairV2 publishes a pairing response the same
 * way. Both calls route error responses and stream failures into errorCodeLiveData. Each
 * subscription is kept in one CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.ProfileModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.ProfileListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.domain.repository.ProfileListRepository

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ProfileListViewModel: ViewModel() {

    /**
     * Set only while handling a successful list that has a default profile; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var defaultProfile: ProfileModel
    private val compositeDisposable by lazy { CompositeDisposable() }

    val profileListResponseLiveData = MutableLiveData<Pair<ArrayList<ProfileIcon>, ProfileListResponse>>()
    val pairV2ResponseLiveData = MutableLiveData<PairV2Response>()
    val errorCodeLiveData = MutableLiveData<String>()
    /**
     * Stays None until the first successful profile list sets Normal or NeedEditDefaultProfile.
     */
    val modeLiveData = MutableLiveData(Mode.None)

    fun updateMode(mode: Mode) {
        // postValue lets this be called from any thread; the value reaches observers on the main
        // thread.
        modeLiveData.postValue(mode)
    }

    fun getProfileList(profileListRepository: ProfileListRepository) {
        profileListRepository.getProfileList()
            .flatMap { profileListResponse ->
                val profileIcons = arrayListOf<ProfileIcon>()

                // Blank and null icon ids are skipped. For ids "a", null and "b", only two icon
                // requests are made.
                val callApiList = arrayListOf<Observable<ProfileIcon>>()
                profileListResponse.profiles
                    .map { profileModel -> profileModel.profile_icon_id ?: "" }
                    .filter { it.isNotEmpty() }
                    .forEach { profileIconId ->
                        callApiList.add(profileListRepository.getProfileIcon(profileIconId).onErrorReturn {
                            // A failed icon request becomes an empty icon, so one failure does not
                            // fail the zip or the whole list.
                            ProfileIcon()
                        })
                    }

                // With no icon requests, zip would have no sources, so the response is emitted
                // with an empty icon list instead.
                if (callApiList.isNotEmpty()) {
                    // The zipper fills the captured profileIcons, keeping only icons with a
                    // non-empty id, and map then pairs that list with the response.
                    Observable.zip(callApiList) { profileIcons.addAll(it.filterIsInstance<ProfileIcon?>().filter { item -> item?.id?.isNotEmpty() == true }.filterNotNull()) }
                        .map { Pair(profileIcons, profileListResponse) }
                } else
                    Observable.just(Pair(profileIcons, profileListResponse))
            }
            .subscribe(object : Observer<Pair<ArrayList<ProfileIcon>, ProfileListResponse>> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(profileIconsPair: Pair<ArrayList<ProfileIcon>, ProfileListResponse>) {
                val profileIcons = profileIconsPair.first
                val profileListResponse = profileIconsPair.second

                if (profileListResponse.isError()) {
                    errorCodeLiveData.postValue(profileListResponse.errors?.code)
                } else {
                    // A brand-new default profile that is the only profile must be edited first
                    val isNeedEditDefaultProfile = profileListResponse.profiles.any { profile ->
                        if (profile.is_default) {
                            defaultProfile = profile
                            // any stops at the first true result, so in a one-profile list whose
                            // default is "new" the mode is NeedEditDefaultProfile; with two
                            // profiles it is Normal.
                            profile.status == "new" && profileListResponse.profiles.size == 1
                        } else {
                            false
                        }
                    }

                    // The mode is posted before the list it was derived from.
                    updateMode(if (isNeedEditDefaultProfile) Mode.NeedEditDefaultProfile else Mode.Normal)
                    profileListResponseLiveData.postValue(Pair(profileIcons, profileListResponse))
                }
            }

            override fun onError(e: Throwable) {
                // Stream failures post the exception message, which can be null, in place of a
                // server error code.
                errorCodeLiveData.postValue(e.message)
            }
        })
    }

    fun getPairV2(
        profileListRepository: ProfileListRepository,
        customerId: String,
        profileId: String,
        threeHKReferenceNumber: String? = null
    ) {
        // A null threeHKReferenceNumber is passed through to the repository unchanged.
        profileListRepository.getPairV2(customerId, profileId, threeHKReferenceNumber).subscribe(object : Observer<PairV2Response> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(pairV2Response: PairV2Response) {
                if (pairV2Response.isError())
                    errorCodeLiveData.postValue(pairV2Response.errors?.code)
                else
                    pairV2ResponseLiveData.postValue(pairV2Response)
            }

            override fun onError(e: Throwable) {
                errorCodeLiveData.postValue(e.message)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes both request subscriptions, so no results are posted after the ViewModel
        // is gone.
        compositeDisposable.clear()
    }

    enum class Mode {
        None,
        Normal,
        NeedEditDefaultProfile
    }
}
