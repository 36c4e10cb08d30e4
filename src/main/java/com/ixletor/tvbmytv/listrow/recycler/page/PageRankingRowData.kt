/*
 * Ranking row data that wraps each cell data in one PageRankingRowCell, in list order, so list
 * index equals rank position. A null show-more listener hides the link.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

class PageRankingRowData(
    private val cellDataList: List<PageRankingRowCellData>,
    title: String,
    val showMoreOnClickListener: View.OnClickListener?
) : PageRowData<PageRankingRowCell>(title) {
    /**
     * There is one type name because every row built below is a PageRankingRowCell.
     */
    override fun createRecyclerRowTypes(): ArrayList<String> = arrayListOf("PageRankingRowCell")

    override fun createRecyclerRows(): ArrayList<PageRankingRowCell> = ArrayList(cellDataList.map {
        PageRankingRowCell(it)
    })
}
