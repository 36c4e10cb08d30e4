/*
 * Builds a multiline row of latest cells from page items, one per item, using that item's first
 * flip.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import model.page.page_v2.PageFlip
import model.page.page_v2.PageItem

/**
 * Recycler list row
 */
class PageMultilineLatestRowData(
    private val pageItems: List<PageItem>,
    title: String,
    private val onClickListener: (PageFlip) -> Unit
) : PageMultilineRowData(
    title = title
){

    /**
     * Items with no flips are skipped by mapNotNull. The Int passed to the click lambda is
     * ignored, and the listener gets the flip the cell shows.
     */
    override fun createRecyclerRows(): ArrayList<PageMultilineRowCell> {
        return ArrayList(pageItems.mapNotNull { item ->
            item.flips.firstOrNull()?.let { flip ->
                PageMultilineRowCell(PageMultilineLatestRowCellData(flip, { _: Int ->
                    onClickListener(flip)
                }))
            }
        })
    }
}
