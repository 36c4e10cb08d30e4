/*
 * Ranking cell data backed by an editorial home MPM item. Each property reads through to the item
 * on every access, so the live tag, image, caption and label always show the item's current state.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.model.ResponseMPM
import helper.DisplayProgrammeLabel

class PageRankingEditorialRowCellData(
    private val content: ResponseMPM.HomeMPMItem,
    isImagePortrait: Boolean,
    onClickListener: (Int) -> Unit
) : PageRankingRowCellData(isImagePortrait, onClickListener) {
    override val isShowLiveTag: Boolean
        get() = content.is_live

    override val imageUrl: String
        get() = if (isImagePortrait) {
            content.portraitImage
        } else {
            content.getHorizontalImage()
        }

    override val title: String?
        get() = content.caption

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = content.displayProgrammeLabel
}
