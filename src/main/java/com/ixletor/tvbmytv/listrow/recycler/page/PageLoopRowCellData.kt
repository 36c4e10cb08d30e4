/*
 * Loop-row cell data: passes orientation and the click callback to PageRowCellData and adds a
 * required live-tag flag.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

sealed class PageLoopRowCellData constructor(
        isImagePortrait: Boolean,
        onClickListener: (position: Int) -> Unit
) : PageRowCellData(isImagePortrait, onClickListener) {

    abstract val isShowLiveTag: Boolean
}
