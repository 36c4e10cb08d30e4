/*
 * Holds loop-row cell data and turns it into one PageLoopRowCell per item. All cells share the
 * single view type "PageLoopRowCell", and an empty list yields no cells.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

class PageLoopRowData constructor(
        private val cellDataList: List<PageLoopRowCellData>,
        title: String,
        val showMoreOnClickListener: View.OnClickListener? = null
): PageRowData<PageLoopRowCell>(title) {

    override fun createRecyclerRowTypes(): ArrayList<String> {
        return arrayListOf("PageLoopRowCell")
    }

    override fun createRecyclerRows(): ArrayList<PageLoopRowCell> {
        return ArrayList(cellDataList.map { PageLoopRowCell(it) })
    }
}
