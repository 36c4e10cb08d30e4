/*
 * Builds a multiline row with one programme cell per programme list item, kept in list order.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import model.programme.programme_list.ProgrammeListItem

/**
 * Recycler list row
 */
class PageMultilineProgrammeRowData(
    var programmeList: List<ProgrammeListItem>,
    title: String,
    private val onClickListener: (id:Int) -> Unit
) : PageMultilineRowData(
    title = title
){

    /**
     * programmeList is a var, so the cells reflect whatever list is assigned when this runs.
     * Clicks ignore their Int and pass the item's programmeID.
     */
    override fun createRecyclerRows(): ArrayList<PageMultilineRowCell> {
        return ArrayList(programmeList.map { item ->
            PageMultilineRowCell(PageMultilineProgrammeRowCellData(item, { _: Int ->
                    onClickListener(item.programmeID)
                }))
        })
    }
}
