/*
 * Holds the cell data list and title for one episode row. When PageEpRow binds, it wraps each cell
 * data in a PageEpRowCell, and all cells share one row type.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

import com.ixletor.tvbmytv.model.ResponseMPM

class PageEpRowData(
    private val cellDataList: List<PageEpRowCellData>,
    title: String,
    val showMoreOnClickListener: View.OnClickListener
): PageRowData<PageEpRowCell>(title) {
    var mpmData: ResponseMPM.NewHomeMPMEditorial? = null

    override fun createRecyclerRows(): ArrayList<PageEpRowCell> =
        ArrayList(cellDataList.map { PageEpRowCell(it) })

    override fun createRecyclerRowTypes(): ArrayList<String> =
        ArrayList(listOf("PageEpRowCell"))

    fun isShowMoreShown(): Boolean = true
}
