/*
 * Maps a PageFlip onto loop-row cell data. The title and programme label come from extension
 * functions, and the live tag is turned off.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName

import helper.DisplayProgrammeLabel

import kotlin.Unit

import model.page.page_v2.PageFlip

class PageLoopPageFlipRowCellData(
    private val flip: PageFlip, isImagePortrait: Boolean, onClickListener: (Int) -> Unit
) : PageLoopRowCellData(isImagePortrait, onClickListener) {
    // Prefers the image matching the orientation, falling back to the other one
    override val imageUrl: String
        get() {
            // Example: a portrait cell whose flip has only landscapeMedium gets that URL. When
            // image is null, both lookups fail and the result is an empty string.
            return if (isImagePortrait) {
                flip.image?.portraitMedium ?: flip.image?.landscapeMedium
                ?: ""
            } else {
                flip.image?.landscapeMedium ?: flip.image?.portraitMedium
                ?: ""
            }
        }

    override val title: String
        get() = flip.getName()

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = flip.getDisplayProgrammeLabel()

    /**
     * The value is false for any flip, whatever its content.
     */
    override val isShowLiveTag: Boolean
        get() = false
}
