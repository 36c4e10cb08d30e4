/*
 * Builds a ranking row from an editorial MPM block, passing the row's portrait flag to each cell.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import com.ixletor.tvbmytv.model.ResponseMPM

/**
 * Recycler list row
 */
class PageRankingEditorialRowData(
        private val editorial: ResponseMPM.NewHomeMPMBase,
        title: String,
        isImagePortrait: Boolean,
        private val onClickListener: (ResponseMPM.HomeMPMItem) -> Unit
) : PageRankingRowData(
        title = title,
        isImagePortrait = isImagePortrait
){

    /**
     * Each item contributes its first flip only. Items whose flips are null or empty are skipped,
     * and a null items list gives an empty row. Clicks ignore their Int and hand the flip to the
     * listener.
     */
    override fun createRecyclerRows(): ArrayList<PageRankingRowCell> {
        return ArrayList(editorial.items?.mapNotNull { item ->
            item.flips?.firstOrNull()?.let { mpmItem ->
                PageRankingRowCell(PageRankingEditorialRowCellData(mpmItem, isImagePortrait, { _: Int ->
                    onClickListener(mpmItem)
                }))
            }
        } ?: emptyList())
    }

}
