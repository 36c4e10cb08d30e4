/*
 * Ranking cell data built from a page flip. The title and programme label come from extension
 * functions on the flip. The image falls back to an empty string when missing, which makes the
 * cell show its default poster. The live tag is always off.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import helper.DisplayProgrammeLabel
import model.page.page_v2.PageFlip

class PageRankingTopSVRowCellData(
    private val flip: PageFlip,
    isImagePortrait: Boolean,
    onClickListener: (Int) -> Unit
) : PageRankingRowCellData(isImagePortrait, onClickListener) {
    override val imageUrl: String
        get() = if (isImagePortrait) {
            flip.image?.portraitMedium ?: ""
        } else {
            flip.image?.landscapeMedium ?: ""
        }

    override val title: String?
        get() = flip.getName()
    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = flip.getDisplayProgrammeLabel()
    override val isShowLiveTag: Boolean
        get() = false
}
