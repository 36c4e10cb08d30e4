/*
 * Defines what a page screen needs from its view model. This includes loading, reloading and
 * paging rows, building recycler rows by index, and looking up row data by reference. It also
 * exposes LiveData for the page response, Olympic event data, errors, load completion and the
 * reference of the last loaded row. Row callbacks are held through a WeakReference, so the view
 * model does not keep its host alive.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageMultilineRowCellData
import com.ixletor.tvbmytv.model.ResponseMPM
import model.olympic.ResponseOlympic
import model.page.page_v2.PageRowV2
import model.page.page_v2.ResponsePageV2
import java.lang.ref.WeakReference

interface IPageViewModel {
    fun reload()
    fun loadApiData()

    fun loadMoreProgramme() : Boolean

    fun destory()

    fun createRecyclerRow(rowIndex: Int): BaseRecyclerRow?

    fun checkIsRowEmpty(row : PageRowV2) : Boolean

    fun createLoadMoreRowCellData(): List<PageMultilineRowCellData>?

    fun getPersonalizeData(ref: String?): ResponseMPM.NewHomeMPMBase?

    fun getEditorialData(pageRow: PageRowV2): ResponseMPM.NewHomeMPMBase?

    fun getUniversalData(ref: String?): ResponseMPM.NewHomeMPMBase?
    fun getUniversalListEditorialIndex(ref: String?): Int
    fun getPageRowIndicesFromCache(ref: String): MutableList<Int>
    fun getRowContentIdList(rowId: String): List<String>

    val isHomePage: Boolean

    fun getLastNonEmptyRow(): PageRowV2?
    val responsePageV2: LiveData<ResponsePageV2>
    val responseEventOlympic: LiveData<ResponseOlympic>
    val errorMsg: LiveData<String>
    val isEverythingLoaded : LiveData<Boolean>

    val curLoadedRowRef : LiveData<String>

    val isCallAd :Boolean

    var trackedRowIndex : ArrayList<String>

    var pageRowCallbacks: WeakReference<IPageRowCallbacks>
}
