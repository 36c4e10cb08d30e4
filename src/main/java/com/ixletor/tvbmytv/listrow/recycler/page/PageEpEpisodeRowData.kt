/*
 * Turns an episode list into episode row cells. Each cell records whether its position falls
 * inside the free preview count, and its click is routed to the listener with its own episode. The
 * title, portrait, purchase and show-more settings go to the base row.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import model.episode.Episode

/**
 * Recycler list row
 */
class PageEpEpisodeRowData(
    private val episodeList: List<Episode>,
    title: String,
    isImagePortrait: Boolean,
    isPurchased: Boolean,
    freePreviewNum: Int,
    private val onClickListener: (Episode) -> Unit,
    showMoreOnClickListener: View.OnClickListener
) : PageEpRowData(
    title = title,
    isImagePortrait = isImagePortrait,
    isPurchased = isPurchased,
    freePreviewNum = freePreviewNum,
    showMoreOnClickListener = showMoreOnClickListener
) {

    /**
     * A cell is free preview when its zero-based index is below freePreviewNum. With
     * freePreviewNum 3, indexes 0 to 2 are marked. An empty list gives no cells.
     */
    override fun createRecyclerRows(): ArrayList<PageEpRowCell> {
        return ArrayList(episodeList.mapIndexed { index, item ->
            PageEpRowCell(PageEpEpisodeRowCellData(item,
                isPurchased,
                freePreviewNum = index < freePreviewNum,
                onClickListener = {
                    onClickListener(item)
                }))
        })
    }

    /**
     * Show more appears only at 20 or more episodes; a list of 19 hides it.
     */
    override fun isShowMoreShown() = episodeList.size >= 20
}
