/*
 * Turns a list of programmes into recycler row cells for a sub-category page row, handing title,
 * image orientation and the show-more listener to the base row class with a null fourth argument.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import model.programme.programme_list.ProgrammeListItem

class PageSubCatProgrammeRowData(
    private val programmeList: List<ProgrammeListItem>,
    title: String,
    isImagePortrait: Boolean,
    private val cellOnClickListener: (programmeID: Int) -> Unit,
    showMoreOnClickListener: View.OnClickListener
) : PageSubCatRowData(title, isImagePortrait, showMoreOnClickListener, null) {
    override fun createRecyclerRows(): ArrayList<PageSubCatRowCell> {
        // Each cell's click lambda captures its own programme's ID, so a tap reports that ID; an
        // empty list gives an empty ArrayList.
        return ArrayList(programmeList.map { programme ->
            PageSubCatRowCell(
                data = PageSubCatProgrammeRowCellData(
                    programme = programme,
                    isImagePortrait = isImagePortrait,
                    onClickListener = { cellOnClickListener(programme.programmeID) }
                )
            )
        })
    }
}
