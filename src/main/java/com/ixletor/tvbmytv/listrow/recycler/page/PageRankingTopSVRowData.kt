/*
 * Builds a ranking row of top cells from page items, one per item, with the row's portrait flag
 * passed to every cell.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import model.page.page_v2.PageFlip
import model.page.page_v2.PageItem

/**
 * Recycler list row
 */
class PageRankingTopSVRowData(
    private val pageItems: List<PageItem>,
    title: String,
    isImagePortrait: Boolean,
    private val onClickListener: (PageFlip) -> Unit
) : PageRankingRowData(
    title = title,
    isImagePortrait = isImagePortrait
){

    /**
     * Items with an empty flips list produce no cell. Each cell shows its item's first flip, and a
     * click hands that flip to the listener regardless of the Int argument.
     */
    override fun createRecyclerRows(): ArrayList<PageRankingRowCell> {
        return ArrayList(pageItems.mapNotNull { item ->
            item.flips.firstOrNull()?.let { flip ->
                PageRankingRowCell(PageRankingTopSVRowCellData(flip, isImagePortrait, { _: Int ->
                    onClickListener(flip)
                }))
            }
        })
    }
}
