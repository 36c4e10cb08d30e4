/*
 * Adapts a HomeMPMItem for a multiline grid cell. The getters read the live flag, portrait image,
 * caption and programme label from the item on every access, so they always reflect its current
 * fields.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.model.ResponseMPM
import helper.DisplayProgrammeLabel

class PageMultilineEditorialRowCellData constructor(private val content: ResponseMPM.HomeMPMItem, onClickListener: (position: Int) -> Unit): PageMultilineRowCellData(onClickListener) {

    override val isShowLiveTag: Boolean
        get() = content.is_live

    override val imageUrl: String
        get() = content.portraitImage

    override val title: String
        get() = content.caption

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = content.displayProgrammeLabel
}
