/*
 * Adds the live-tag flag that ranking cells show on top of the shared row cell data.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

abstract class PageRankingRowCellData(
    isImagePortrait: Boolean,
    onClickListener: (Int) -> Unit
) : PageRowCellData(isImagePortrait, onClickListener) {
    abstract val isShowLiveTag: Boolean
}
