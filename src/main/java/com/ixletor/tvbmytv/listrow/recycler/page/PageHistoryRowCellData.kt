/*
 * History cell data base class that adds the watch progress value each cell shows.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

sealed class PageHistoryRowCellData(
    isImagePortrait: Boolean, onClickListener: (Int) -> Unit
) : PageRowCellData(isImagePortrait, onClickListener) {
    abstract val progress: Int
}
