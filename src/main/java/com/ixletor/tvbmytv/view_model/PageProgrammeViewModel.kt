/*
 * Drives a paged list of programme cells fetched by tag, along with a row of filter cells.
 * fetchApiData requests the first page and the filter list together, and loadMore appends later
 * pages starting at the running offset. Choosing a filter, or reloading, restarts the list from
 * offset 0, with the filter tag added to or dropped from the query. The offset, hasMore, isLoading
 * and listGeneration fields are shared by all these requests. Each restart bumps the generation,
 * so load-more responses started before it are dropped instead of being appended to the new list.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.ApplicationApi
import api.Platform

import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeFilterRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeRowCellParams

import extension.isSuccess

import java.lang.ref.WeakReference

class PageProgrammeViewModel(private val tags : List<Int>,
                             private val isFreeEpisode : Boolean,
                             override val title : String,
                             override val callAd : Boolean = true,
                             override val adTrackingPath : String = "",
                             override val trackingPath : String = "") :
    IShowMoreViewModel() {

    override var callbacks: WeakReference<IShowMoreViewModelCallbacks>? = null

    private val applicationApi = ApplicationApi.getInstance()
    /**
     * Number of items received so far, used as the start position of the next page request.
     */
    private var offset = 0
    /**
     * Set while a page request is outstanding and cleared in every page callback, even on failure
     * or a null response, so a later loadMore can retry.
     */
    private var isLoading = false
    private var filterTagId : Int? = null
    /**
     * Incremented on every first-page fetch, and compared by load-more callbacks against the value
     * they captured.
     */
    private var listGeneration = 0

    private val _cellDataList by lazy { MutableLiveData<List<IPageProgrammeRowCellParams>>() }
    private val _filterList by lazy { MutableLiveData<List<PageProgrammeFilterRowCellParams>>() }

    override val cellDataList: LiveData<List<IPageProgrammeRowCellParams>> = _cellDataList
    override val filterList: LiveData<List<PageProgrammeFilterRowCellParams>> = _filterList

     override var isPortraitImage: Boolean = true

    private var hasMore = true

    override fun fetchApiData() {
        getProgrammeListByTags()
        getSubcatFilter()
    }

    override fun fetchFilteredData(tagId : Int?) {
        fetchFilteredProgramme(tagId)
    }

    override fun loadMore(): Boolean {
        return loadMoreProgramme()
    }

    private fun getProgrammeListByTags() {
        isLoading = true

        val model = this

        // The selected filter tag is queried together with the base tags
        val queryTags = tags.toMutableList()
        filterTagId?.let {
            queryTags.add(it)
        }

        // Clearing the list and the offset before the request makes the old cells disappear at
        // once, and any load-more made before the response starts again from offset 0.
        _cellDataList.value = listOf()
        offset = 0
        listGeneration++

        applicationApi.getProgrammeListByTags(Platform.ANDROID, 0, LIST_LIMIT, queryTags, isFreeEpisode) { response, programmeItem ->
            response?.let {
                if (response.isSuccess()) {
                    model._cellDataList.value = programmeItem?.items?.map {
                        // isPortraitImage is read when each cell is built, so changing it later
                        // only affects cells created afterwards.
                        PageProgrammeRowCellParams(it, model.isPortraitImage)
                    } ?: listOf()

                    model.offset = programmeItem?.items?.size ?: 0
                    // hasMore stays true only if the response flag is exactly true; a null flag or
                    // null item ends paging.
                    model.hasMore = programmeItem?.hasMore == true
                }
            }
            model.isLoading = false
        }
    }

    private fun getSubcatFilter() {
        val model = this

        applicationApi.getSubcatFilter(Platform.ANDROID, tags) { response, subcatFilterItem ->
            response?.let {
                if (it.isSuccess()) {
                    // If the response carries no filters, the filter list becomes null rather than
                    // empty.
                    model._filterList.value = subcatFilterItem?.filters?.mapIndexed { index, item ->
                        PageProgrammeFilterRowCellParams(item) {
                            // The click reaches the owner only through the weak callback, so it
                            // does nothing once that owner is gone or was never set.
                            model.callbacks?.get()?.filterOnClick(index, item.tagID)
                        }
                    }
                }
            }
        }
    }

    private fun loadMoreProgramme() : Boolean {
        // Returning false tells the caller that no request was sent, either because one is already
        // in flight or because the last page has been seen.
        if (isLoading || !hasMore) {
            return false
        }

        isLoading = true

        val model = this
        val queryTags = tags.toMutableList()
        filterTagId?.let {
            queryTags.add(it)
        }

        val generation = listGeneration
        // The generation captured here lets the callback ignore a page that arrives after a filter
        // change or reload has reset the list.
        applicationApi.getProgrammeListByTags(Platform.ANDROID, offset, LIST_LIMIT, queryTags, isFreeEpisode) { response, programmeItem ->
            if (generation != model.listGeneration) return@getProgrammeListByTags
            response?.let {
                if (it.isSuccess()) {
                    programmeItem?.items?.apply {
                        // Appends to a copy of the current cells and then posts the whole list, so
                        // observers receive a new list instance.
                        val cells = model.cellDataList.value?.toMutableList() ?: mutableListOf()
                        cells.addAll(this.map { item -> PageProgrammeRowCellParams(item, model.isPortraitImage) })

                        model._cellDataList.value = cells
                    }

                    // For example, a first page of 20 items sets offset to 20, and a next page of
                    // 15 items raises it to 35.
                    model.offset += programmeItem?.items?.size ?: 0
                    model.hasMore = programmeItem?.hasMore == true
                }
            }

            model.isLoading = false
        }

        return true
    }

    private fun fetchFilteredProgramme(tagId: Int?) {
        filterTagId = tagId
        getProgrammeListByTags()
    }

    override fun reload() {
        // Clearing the filter first means both the list and the filter row are fetched again for
        // the base tags only.
        filterTagId = null
        fetchApiData()
    }
}
