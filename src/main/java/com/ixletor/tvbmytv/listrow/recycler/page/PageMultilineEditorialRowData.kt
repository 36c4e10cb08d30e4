/*
 * Builds a multiline row from an editorial MPM block, with one cell for each item that has at
 * least one flip.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import com.ixletor.tvbmytv.model.ResponseMPM

/**
 * Recycler list row
 */
class PageMultilineEditorialRowData(
        private val editorial: ResponseMPM.NewHomeMPMBase,
        title: String,
        private val onClickListener: (ResponseMPM.HomeMPMItem) -> Unit
) : PageMultilineRowData(
        title = title
){

    /**
     * Only each item's first flip is used. Items with null or empty flips are dropped, and null
     * items yield an empty row. The cell's Int click argument is ignored, and the listener
     * receives that flip.
     */
    override fun createRecyclerRows(): ArrayList<PageMultilineRowCell> {
        return ArrayList(editorial.items?.mapNotNull { item ->
            item.flips?.firstOrNull()?.let { mpmItem ->
                PageMultilineRowCell(PageMultilineEditorialRowCellData(mpmItem, { _: Int ->
                    onClickListener(mpmItem)
                }))
            }
        } ?: emptyList())
    }

}
