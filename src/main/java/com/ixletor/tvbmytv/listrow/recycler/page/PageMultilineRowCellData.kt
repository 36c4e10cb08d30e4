/*
 * Multiline-grid cell data: always portrait, passes the click callback up and requires a live-tag
 * flag.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

sealed class PageMultilineRowCellData constructor(
        onClickListener: (position: Int) -> Unit)
    : PageRowCellData(isImagePortrait = true, onClickListener) {

    abstract val isShowLiveTag: Boolean
}
