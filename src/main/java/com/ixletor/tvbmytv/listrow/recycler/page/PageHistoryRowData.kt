/*
 * Owns a row's mutable list of history cell data and turns it into one PageHistoryRowCell per
 * entry, all under a single row type.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

import java.util.ArrayList

class PageHistoryRowData(
    private val cellDataList: MutableList<PageHistoryRowCellData>, title: String, val showMoreOnClickListener: View.OnClickListener
) : PageRowData<PageHistoryRowCell>(title) {
    /**
     * One type name suffices because every row created below is a PageHistoryRowCell.
     */
    override fun createRecyclerRowTypes(): ArrayList<String> {
        return arrayListOf("PageHistoryRowCell")
    }

    override fun createRecyclerRows(): ArrayList<PageHistoryRowCell> {
        val rows = ArrayList<PageHistoryRowCell>()

        cellDataList.forEach {
            rows.add(PageHistoryRowCell(it))
        }

        return rows
    }

    /**
     * This changes the same list createRecyclerRows reads, so the next rebuild leaves the entry
     * out.
     */
    fun removeAt(index: Int) {
        cellDataList.removeAt(index)
    }
}
