/*
 * Supplies a loop row cell's display values from one PageFlip. The title, image, free preview
 * count and catchup day are read from the flip through extension functions, and the live tag is
 * always off.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import com.ixletor.tvbmytv.util.kmm.model.extension.getCatchupDay
import com.ixletor.tvbmytv.util.kmm.model.extension.getFreePreviewEpisodeNum
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import model.page.page_v2.PageFlip

/**
 * The base cell receives a lambda that forwards clicks to the View listener with a null view.
 */
class PageLoopLatestRowCellData(
    private val flip: PageFlip,
    isImagePortrait: Boolean,
    onClickListener: View.OnClickListener
) : PageLoopRowCellData(
    isImagePortrait = isImagePortrait,
    onClickListener = { onClickListener.onClick(null) }
) {
    // The portrait flag picks between the medium portrait and the medium landscape image.
    override val imageUrl: String get() {
        val imageUrl =
            if (isImagePortrait) {
                flip.image?.portraitMedium
            } else
                flip.image?.landscapeMedium

        // An empty string stands in when the image or the chosen size is missing.
        return imageUrl ?: ""
    }
    override val title: String get() {
        return flip.getName()
    }
    // The live tag is fixed to false for these cells.
    override val isShowLiveTag: Boolean get() {
        return false
    }
    override fun getFreePreviewEpisodeNum(): Int {
        return flip.getFreePreviewEpisodeNum()
    }
    override fun getCatchupDay(): Int {
        return flip.getCatchupDay()
    }
}
