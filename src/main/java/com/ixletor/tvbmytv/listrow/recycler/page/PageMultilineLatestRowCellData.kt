/*
 * Adapts a PageFlip for a multiline grid cell. A missing image yields an empty URL, which the cell
 * shows as the default poster. The live tag is never shown.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import helper.DisplayProgrammeLabel
import model.page.page_v2.PageFlip

class PageMultilineLatestRowCellData constructor(private val flip: PageFlip, onClickListener: (position: Int) -> Unit): PageMultilineRowCellData(onClickListener) {

    override val imageUrl: String
        get() = flip.image?.portraitMedium ?: ""

    override val title: String
        get() = flip.getName()

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = flip.getDisplayProgrammeLabel()

    override val isShowLiveTag: Boolean
        get() = false
}
