/*
 * Loads a programme's detail and its episodes for a page row, and caches the results per rowId in
 * maps that the getters read. fetchEpisodeList passes two callbacks to ProgrammeDetailHelper. The
 * first stores the detail, the purchase state and the episode-number flag. The second stores the
 * trimmed episode list. Getters fall back to defaults when a row has no entry.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import api.Platform
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.util.kmm.model.extension.getSubscriptionTag
import extension.isSuccess
import helper.ProgrammeDetailHelper
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail

class PageEpisodeRepo {
    private val limit = 20
    private val rowIdToEpisodeList = HashMap<String, List<Episode>>()
    private val rowIdToEpisodeListProgrammeId = HashMap<String, ProgrammeDetail?>()
    private val rowIdToEpisodeListIsPurchased = HashMap<String, Boolean>()
    private val rowIdToEpisodeListShowEpiNumber = HashMap<String, Boolean>()

    fun clear() {
        rowIdToEpisodeList.clear()
        rowIdToEpisodeListProgrammeId.clear()
        rowIdToEpisodeListIsPurchased.clear()
    }

    fun fetchEpisodeList(programmeId: Int, rowId: String, callback: () -> Unit) {
        ProgrammeDetailHelper(Platform.ANDROID, programmeId).apply {
            getProgrammePageDetail({ response, programmeDetail ->
                if (response != null && response.isSuccess()) {
                    rowIdToEpisodeListProgrammeId.put(rowId, programmeDetail)

                    // With no subscription tag the row counts as purchased. Otherwise
                    // UserSubscriptionManager decides from the tags.
                    rowIdToEpisodeListIsPurchased.put(rowId, programmeDetail?.getSubscriptionTag()?.let {
                        UserSubscriptionManager.checkIfSubscribedByTags(it)
                    } ?: true)

                    // Episode numbers are hidden only when displayEpiTitleOnly is exactly true. A
                    // value of false or null keeps them shown.
                    rowIdToEpisodeListShowEpiNumber.put(rowId, !(programmeDetail?.displayEpiTitleOnly == true))
                }  else {
                    // callback runs here when the detail request fails. The episode-list callback
                    // below also calls it, so a caller may see it more than once.
                    callback.invoke()
                }
            }, { response, episodeList ->
                if (response != null && response.isSuccess()) {
                    rowIdToEpisodeList[rowId] = episodeList?.items?.let {
                        // Keeps at most the first 20 episodes. For example, 35 become 20 and 8
                        // stay 8.
                        it.subList(0, minOf(it.size, limit))
                    } ?: listOf()
                }

                callback.invoke()
            })
        }
    }

    fun isEmpty(rowId: String): Boolean {
        return getData(rowId).isEmpty()
    }

    fun getData(rowId: String): List<Episode> {
        return rowIdToEpisodeList[rowId] ?: listOf()
    }

    fun getProgrammeId(rowId: String): Int {
        return rowIdToEpisodeListProgrammeId[rowId]?.programmeID ?: 0
    }

    fun getProgrammeDetail(rowId: String): ProgrammeDetail? {
        return rowIdToEpisodeListProgrammeId[rowId]
    }

    fun getIsPurchased(rowId: String): Boolean {
        return rowIdToEpisodeListIsPurchased[rowId] ?: true
    }

    fun getShowEpiNumber(rowId: String): Boolean {
        return rowIdToEpisodeListShowEpiNumber[rowId] ?: true
    }
}
