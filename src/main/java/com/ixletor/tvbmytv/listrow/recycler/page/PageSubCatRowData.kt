/*
 * Supplies a titled sub-category row: createRecyclerRows wraps each cell data in a
 * PageSubCatRowCell in list order, and createRecyclerRowTypes names that single type.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

class PageSubCatRowData(private val cellDataList: List<PageSubCatRowCellData>, title: String, val showMoreOnClickListener: View.OnClickListener) :
    PageRowData<PageSubCatRowCell>(title) {

    override fun createRecyclerRows(): ArrayList<PageSubCatRowCell> {
        return ArrayList<PageSubCatRowCell>(cellDataList.map { PageSubCatRowCell(it) })
    }

    override fun createRecyclerRowTypes(): ArrayList<String> {
        return arrayListOf("PageSubCatRowCell")
    }
}
