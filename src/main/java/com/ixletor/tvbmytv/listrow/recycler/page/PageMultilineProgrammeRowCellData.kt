/*
 * Adapts a ProgrammeListItem for a multiline grid cell. A missing image or name falls back to an
 * empty string, so the cell shows the default poster or a blank title. No live tag is shown.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import helper.DisplayProgrammeLabel
import model.programme.programme_list.ProgrammeListItem

class PageMultilineProgrammeRowCellData constructor(private val programme: ProgrammeListItem, onClickListener: (position: Int) -> Unit): PageMultilineRowCellData(onClickListener) {

    override val imageUrl: String
        get() = programme.image?.portraitMedium ?: ""

    override val title: String
        get() = programme.getName() ?: ""

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = programme.getDisplayProgrammeLabel()

    override val isShowLiveTag: Boolean
        get() = false
}
