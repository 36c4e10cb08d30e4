/*
 * Loads the history list for a fixed tag list through ApplicationApi, one page at a time, and
 * publishes it as LiveData rows. fetchApiData and reload clear the rows and request the first
 * page. loadMore appends the next page, starting from the running offset. A generation counter
 * shared by both paths makes replies from a superseded load drop their results.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApplicationApi
import api.Platform

import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeFilterRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeRowHistoryCellParams

import extension.isSuccess

import java.lang.ref.WeakReference

class PageProgrammeHistoryViewModel(private val tags: List<Int>,
                                    override val title : String,
                                    override val callAd: Boolean = true,
                                    override val adTrackingPath: String = "",
                                    override val trackingPath: String = "") : IShowMoreViewModel() {

    override var callbacks: WeakReference<IShowMoreViewModelCallbacks>? = null

    /**
     * Number of items received in the current generation, sent as the start position of the next
     * page request.
     */
    private var offset = 0
    private val applicationApi = ApplicationApi.getInstance()

    private val _cellDataList : MutableLiveData<List<IPageProgrammeRowCellParams>> = MutableLiveData()
    private val _filterList : MutableLiveData<List<PageProgrammeFilterRowCellParams>> = MutableLiveData(emptyList())

    override val cellDataList : LiveData<List<IPageProgrammeRowCellParams>> = _cellDataList
    override val filterList : LiveData<List<PageProgrammeFilterRowCellParams>> = _filterList

    override var isPortraitImage: Boolean = true
    private var isLoading: Boolean = false
    /**
     * Only a fresh load increments this. Each callback compares its captured value with it and
     * ignores the reply if the two differ.
     */
    private var requestGeneration = 0

    private var hasMore = true

    private fun getHistoryListByTags() {
        isLoading = true
        val generation = ++requestGeneration
        // Rows are cleared before the reply arrives, so the list stays empty if the first page
        // fails.
        _cellDataList.value = emptyList()
        offset = 0
        applicationApi.getHistoryList(Platform.ANDROID, tags, 0L, LIST_LIMIT) { response, list ->
            if (generation != requestGeneration) return@getHistoryList
            if (response != null && response.isSuccess()) {
                _cellDataList.value = list?.items?.map { PageProgrammeRowHistoryCellParams(it, isPortraitImage) } ?: emptyList()
                offset = list?.items?.size ?: 0
                // Anything other than an explicit true, including a null list, stops further
                // paging.
                hasMore = list?.hasMore == true
            }
            isLoading = false
        }
    }

    private fun loadMoreProgramme(): Boolean {
        if (!isLoading && hasMore) {
            isLoading = true
            // The generation is captured without being incremented, so a reload issued before this
            // reply lands makes the reply discard its page.
            val generation = requestGeneration
            applicationApi.getHistoryList(Platform.ANDROID, tags, offset.toLong(), LIST_LIMIT) { response, list ->
                if (generation != requestGeneration) return@getHistoryList
                if (response != null && response.isSuccess()) {
                    list?.items?.let { items ->
                        _cellDataList.value = (cellDataList.value?.toMutableList() ?: mutableListOf()).apply {
                            addAll(items.map { data -> PageProgrammeRowHistoryCellParams(data, isPortraitImage) })
                        }
                    }
                    offset += list?.items?.size ?: 0
                    hasMore = list?.hasMore == true
                }
                isLoading = false
            }
            // True means a request was started. False means a load is pending or no more items
            // were reported.
            return true
        }
        return false
    }

    override fun fetchApiData() {
        getHistoryListByTags()
    }

    override fun fetchFilteredData(tagId: Int?) {}

    override fun loadMore(): Boolean {
        return loadMoreProgramme()
    }

    override fun reload() {
        fetchApiData()
    }
}
