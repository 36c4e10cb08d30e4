/*
 * Maps a ResponseMPM.HomeMPMItem onto loop-row cell data, reading the live flag, caption and
 * programme label straight from the item.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.model.ResponseMPM

import helper.DisplayProgrammeLabel

import kotlin.Unit

class PageLoopEditorialRowCellData(
    private val content: ResponseMPM.HomeMPMItem, isImagePortrait: Boolean, cellOnClickListener: (Int) -> Unit
) : PageLoopRowCellData(isImagePortrait, cellOnClickListener) {
    override val isShowLiveTag: Boolean
        get() = content.is_live

    /**
     * Portrait cells use portraitImage, and every other cell uses the URL from getHorizontalImage.
     */
    override val imageUrl: String
        get() = if (isImagePortrait) content.portraitImage else content.getHorizontalImage()

    override val title: String
        get() = content.caption

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = content.displayProgrammeLabel
}
