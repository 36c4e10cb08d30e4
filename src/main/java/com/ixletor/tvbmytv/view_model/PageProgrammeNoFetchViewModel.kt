/*
 * Pages rows handed in at construction, with no network calls, and exposes them as LiveData in
 * chunks of LIST_LIMIT. fetchApiData and reload both show the first chunk again, and loadMore
 * appends the next one. After each step, offset and hasMore are recomputed from the number of rows
 * shown.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeFilterRowCellParams
import com.ixletor.tvbmytv.util.safeSubList

import java.lang.ref.WeakReference

class PageProgrammeNoFetchViewModel(private val injectData: List<IPageProgrammeRowCellParams>,
                                        override val title : String,
                                        override val callAd: Boolean = true,
                                    override val adTrackingPath: String = "",
                                    override val trackingPath: String = "") : IShowMoreViewModel() {

    override var callbacks: WeakReference<IShowMoreViewModelCallbacks>? = null

    private var offset = 0

    /**
     * Although declared lazy, this is created during construction, because the cellDataList
     * initializer below reads it.
     */
    private val _cellDataList : MutableLiveData<List<IPageProgrammeRowCellParams>> by lazy {
        MutableLiveData(emptyList())
    }
    private val _filterList : MutableLiveData<List<PageProgrammeFilterRowCellParams>> by lazy {
        MutableLiveData(emptyList())
    }

    override val cellDataList : LiveData<List<IPageProgrammeRowCellParams>> = _cellDataList
    override val filterList : LiveData<List<PageProgrammeFilterRowCellParams>> = _filterList

    override var isPortraitImage: Boolean = true

    private var hasMore = true

    private fun getData() {
        _cellDataList.value = injectData.safeSubList(0, LIST_LIMIT)
        offset = _cellDataList.value?.size ?: 0
        // For example, 25 injected rows with a limit of 10 show 10 rows and leave hasMore true.
        // Two loadMore calls then move offset to 20 and then 25, which ends paging.
        hasMore = offset < injectData.size
    }

    private fun loadMoreProgramme(): Boolean {
        if (!hasMore) return false
        _cellDataList.value = (cellDataList.value?.toMutableList() ?: mutableListOf()).apply {
            val startIndex = offset
            val endIndex = offset.plus(LIST_LIMIT)
            injectData.safeSubList(startIndex, endIndex)?.let {item ->
                addAll(item)
            }
        }
        offset = _cellDataList.value?.size ?: 0
        hasMore = offset < injectData.size
        // Returns false whether or not rows were appended.
        return false
    }

    override fun fetchApiData() {
        getData()
    }

    override fun fetchFilteredData(tagId: Int?) {}

    override fun loadMore(): Boolean {
        return loadMoreProgramme()
    }

    override fun reload() {
        getData()
    }

}
