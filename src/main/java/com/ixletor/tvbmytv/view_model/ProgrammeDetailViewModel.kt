/*
 * Holds one programme's screen state as LiveData and fills it from network callbacks. loadApiData
 * starts two independent chains: the favourite lookup, and the detail-plus-first-episodes request.
 * On a successful detail response, that request sets the label, asks for recommendations, and
 * either loads or clears purchase data. The first episode load and loadMoreEpisode share
 * isEpisodeLoading, so paging does not overlap a running request. hasMoreEpisode compares the
 * helper's current page with the detail's episode group count.
 */
package com.ixletor.tvbmytv.view_model

import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getPurchasableItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import api.ApplicationApi
import api.Platform

import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.manager.FavoriteHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager

import extension.isSuccess

import helper.DisplayProgrammeLabel
import helper.FavouriteHelper
import helper.ProgrammeDetailHelper
import helper.subscription.SubscriptionHelper

import io.ktor.client.statement.HttpResponse

import model.episode.Episode
import model.episode.episode.ResponseNextEpisode
import model.favourite.FavouriteType
import model.programme.programme_detail.ProgrammeDetail
import model.programme.recommendation_list.ResponseProgrammeRecommendation

class ProgrammeDetailViewModel(private val programmeId: Int) : ViewModel() {

    /**
     * Bound to programmeId; both episode callbacks read its getCurPage value after a response, so
     * paging position lives in this helper, not here.
     */
    private val programmeDetailHelper = ProgrammeDetailHelper(Platform.ANDROID, programmeId)
    private val applicationApi = ApplicationApi.getInstance()

    private val programmeDetailData: MutableLiveData<ProgrammeDetail> by lazy {
        MutableLiveData<ProgrammeDetail>()
    }
    val programmeDetail: LiveData<ProgrammeDetail> get() = programmeDetailData

    val programmeLabel: MutableLiveData<DisplayProgrammeLabel> = MutableLiveData()

    private val episodesData: MutableLiveData<MutableList<Episode>?> by lazy {
        MutableLiveData<MutableList<Episode>?>()
    }
    val episodes: LiveData<MutableList<Episode>?> get() = episodesData

    private val purchaseDataData: MutableLiveData<ResponsePurchaseableData?> by lazy {
        MutableLiveData<ResponsePurchaseableData?>()
    }
    val purchaseData: LiveData<ResponsePurchaseableData?> get() = purchaseDataData
    var purchasingEpisode: Episode? = null

    /**
     * Set before the first episode load and each paging request, and cleared in their callbacks
     * whether or not they succeed.
     */
    private var isEpisodeLoading: Boolean = false
    /**
     * Starts true so paging is allowed before any page has been counted; only the episode
     * callbacks change it.
     */
    var hasMoreEpisode: Boolean = true
        private set


    private val isFavouriteData: MutableLiveData<Boolean?> by lazy {
        MutableLiveData<Boolean?>()
    }
    val isFavourite: LiveData<Boolean?> get() = isFavouriteData

    // Recommendation list data
    private val responseProgrammeRecommendationData: MutableLiveData<ResponseProgrammeRecommendation?> by lazy {
        MutableLiveData<ResponseProgrammeRecommendation?>()
    }
    val responseProgrammeRecommendation: LiveData<ResponseProgrammeRecommendation?> get() = responseProgrammeRecommendationData


    fun loadApiData() {
        getProgrammeDetailAndEpisodes()
        getResponseFavourite()
    }


    val fragmentHeight = MutableLiveData<Int>()

    private fun getProgrammeDetailAndEpisodes() {
        isEpisodeLoading = true
        programmeDetailHelper.getProgrammePageDetail({ httpResponse, programmeDetail ->
            if (httpResponse?.isSuccess() == true && programmeDetail != null) {
                // Detail and label must be published before loadPurchaseData runs, because it
                // reads both back from LiveData and returns early if either is null.
                this@ProgrammeDetailViewModel.programmeDetailData.value = programmeDetail

                // Prepare all programme label related fields
                programmeLabel.value =
                    programmeDetail.getDisplayProgrammeLabel()

                // Prepare programme recommendation
                getProgrammeRecommendation()

                val isPurchasable =
                    SubscriptionHelper.checkIfProgrammeHasAvailablePurchases(
                        programmeDetail
                    )

                // A null value tells observers there is nothing to buy; loadPurchaseData may also
                // leave the value unset if no item comes back.
                if (isPurchasable) {
                    loadPurchaseData()
                } else {
                    purchaseDataData.value = null
                }


            } else {
                // Null tells observers the detail load failed. The episode callback still runs
                // separately. No recommendations follow, so the screen (which waits for them)
                // goes on to the failure.
                this@ProgrammeDetailViewModel.programmeDetailData.value = null
                responseProgrammeRecommendationData.value = null
            }

        }, { httpResponse, responseGetEpisode ->
            isEpisodeLoading = false
            if (httpResponse?.isSuccess() == true) {

                // Determine if the programme has more episodes
                val curPage = programmeDetailHelper.getCurPage()
                // One page per episode group; with no detail value yet the total is -1, so
                // hasMoreEpisode becomes false for any non-negative page, while page 1 of 3 groups
                // gives true and 3 of 3 false.
                val totalPage = programmeDetail.value?.episodeGroups?.size ?: -1
                hasMoreEpisode = curPage < totalPage
                // A success with no items gives a null list, the same as a failure.
                episodesData.value = responseGetEpisode?.items?.toMutableList()


            } else {
                episodesData.value = null
            }
        })
    }

    private fun loadPurchaseData() {
        val programmeDetail = programmeDetail.value ?: return
        val displayProgrammeLabel = programmeLabel.value ?: return
        displayProgrammeLabel.getPurchasableItem(
            programmeDetail,
            object : UserSubscriptionManager.GetPurchaseDataCallback {
                override fun onPurchaseItemReady(responsePurchaseData: ResponsePurchaseableData?) {
                    // A null result or onPurchaseItemFail leaves purchaseData as it was.
                    if (responsePurchaseData != null) {
                        purchaseDataData.value = responsePurchaseData
                    }
                }

                override fun onPurchaseItemFail() {}

            })
    }


    private fun getResponseFavourite(
    ) {

        // The lookup takes the id as a string, while toggleIsFavourite passes the Int.
        FavoriteHelper.isObjectFavoriteAsync(
            FavouriteType.PROGRAMME,
            programmeId.toString(),
            object : FavouriteHelper.IsFavoriteListener {
                override fun onGotResult(isFavorite: Boolean) {
                    isFavouriteData.value = isFavorite
                }
            })

    }


    fun toggleIsFavourite() {
        FavoriteHelper.toggleUserFavorites(
            FavouriteType.PROGRAMME,
            programmeId,
            object : FavouriteHelper.IsFavoriteListener {
                // Observers get the state the helper reports after toggling, not a locally flipped
                // value.
                override fun onGotResult(isFavorite: Boolean) {
                    isFavouriteData.value = isFavorite
                }
            })

    }

    /**
     * Returns false while any episode request is in flight; otherwise true only if the helper
     * started a request.
     */
    fun loadMoreEpisode(): Boolean {
        if (isEpisodeLoading) {
            return false
        }
        isEpisodeLoading = true


        val request = programmeDetailHelper.getNextEpisode { httpResponse, responseGetEpisode ->
            isEpisodeLoading = false

            // On failure or missing items, the list and hasMoreEpisode stay unchanged, so a later
            // call asks again.
            if (httpResponse?.isSuccess() == true && responseGetEpisode?.items != null) {
                // Determine if the programme has more episodes
                val curPage = programmeDetailHelper.getCurPage()
                val totalPage = programmeDetail.value?.episodeGroups?.size ?: -1
                hasMoreEpisode = curPage < totalPage

                // Appends into the list already held by the LiveData and sets it again so
                // observers are notified; if the first load left the value null, the value stays
                // null.
                val newList: MutableList<Episode>? = episodesData.value
                newList?.addAll(responseGetEpisode.items)
                episodesData.value = newList
            }

        }

        return request != null

    }

    /**
     * Passes the callback straight to the API; no LiveData here is updated.
     */
    fun getEpisode(episodeId: String, callback: (response: HttpResponse?, episode: ResponseNextEpisode?) -> Unit){
        applicationApi.getVODNextEpisode(
            Platform.ANDROID,
            episodeId,
            callback
        )

    }

    /**
     * Only called from the detail success path; a failed response publishes null rather than
     * leaving the old value.
     */
    private fun getProgrammeRecommendation() {
        applicationApi.getProgrammeRecommendation(
            Platform.ANDROID,
            programmeId
        ) { httpResponse, responseRecommendation ->

            if (httpResponse?.isSuccess() == true) {
                responseProgrammeRecommendationData.value = responseRecommendation
            } else {
                responseProgrammeRecommendationData.value = null
            }
        }

    }
}
