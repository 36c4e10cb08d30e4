/*
 * Loads profile icons page by page from a ProfileRepository and publishes each page, error codes
 * and a loading flag through LiveData for the fragment. The paging state (offset, a fixed page
 * size of 3, and whether the server reports more) lives here, so it outlives the fragment's view.
 * The offset advances only after a successful page, so a failed page is requested again on the
 * next call. Subscriptions are collected and cleared in onCleared.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileIconListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.isError
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository.ProfileRepository
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ProfileIconViewModel : ViewModel() {
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    val profileIconListResponseLiveData = MutableLiveData<ProfileIconListResponse>()
    val errorCodeLiveData = MutableLiveData<String?>()
    val loadingLiveData = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending requests, so their callbacks stop once the view model is gone.
        compositeDisposable.clear()
    }

    /**
     * Start index of the next page, advanced by limit after each success: 0, then 3, then 6.
     */
    private var offset: Int = 0
    private val limit: Int = 3
    /**
     * Taken from each successful response; once false, further calls make no request.
     */
    private var isHasMore: Boolean = true

    /**
     * The icons shown so far and the page last added to them. Like the paging state they outlive
     * the fragment's view and instance, so a new view shows every loaded page, each once.
     */
    val shownIcons = ArrayList<ProfileIcon>()
    var lastShownResponse: ProfileIconListResponse? = null

    fun getProfileIconList(
        profileRepository: ProfileRepository,
        profileClass: String
    ) {
        // Only the first page shows the loading indicator
        if(offset == 0) {
            // postValue lets these callbacks run on any thread.
            loadingLiveData.postValue(true)
        }
        if(isHasMore) {
            profileRepository.getProfileIconList(profileClass = profileClass, offset = offset, limit = limit).subscribe(object : Observer<ProfileIconListResponse> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onNext(response: ProfileIconListResponse) {
                    loadingLiveData.postValue(false)
                    // An error response leaves offset and isHasMore unchanged, so the same page is
                    // requested next time.
                    if (response.isError()) {
                        errorCodeLiveData.postValue(response.error)
                    } else {
                        // For example, after the first page offset goes from 0 to 3, which also
                        // stops the loading indicator on later pages.
                        offset += limit
                        isHasMore = response.isHasMore
                        profileIconListResponseLiveData.postValue(response)
                    }
                }

                // A failed stream is reported like an error response and leaves the paging state
                // unchanged.
                override fun onError(e: Throwable) {
                    loadingLiveData.postValue(false)
                    errorCodeLiveData.postValue(e.message)
                }

                override fun onComplete() {
                    // Also hides the indicator when the stream completes without calling onNext.
                    loadingLiveData.postValue(false)
                }
            })
        }
    }
}
