/*
 * Feeds the feature banner from an editorial's item list: each index reads the first flip of the
 * matching item for its image, caption, tracking id and label, falling back to an empty string or
 * null when the list, the item or the flip is missing.
 */
package com.ixletor.tvbmytv.listrow.recycler

import com.ixletor.tvbmytv.listrow.recycler.page.PageRowTracking
import com.ixletor.tvbmytv.model.ResponseMPM
import helper.DisplayProgrammeLabel

/**
 * The banner count equals the editorial's item count, so a null list yields 0.
 */
class FeatureBannerRowNewEditorial(
    tracking: PageRowTracking,
    override val editorial: ResponseMPM.NewHomeMPMBase,
    private val onClickListeners: ((ResponseMPM.HomeMPMItem, Int) -> Unit)
) : FeatureBannerRowNew(tracking) {
    override fun getImageUrl(index: Int): String {
        return editorial.items?.get(index)?.flips?.firstOrNull()?.getHorizontalImage() ?: ""
    }

    override fun getTitle(index: Int): String {
        return editorial.items?.get(index)?.flips?.firstOrNull()?.caption ?: ""
    }



    override fun getTrackingId(index: Int): String {
        return editorial.items?.get(index)?.flips?.firstOrNull()?.getTrackingId() ?: ""
    }

    /**
     * Exposes the constructor's lambda, which receives the clicked flip and its data index.
     */
    override val onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit
        get() = onClickListeners

    override fun getDisplayProgrammeLabel(index: Int): DisplayProgrammeLabel? {
        return editorial.items?.get(index)?.flips?.firstOrNull()?.displayProgrammeLabel
    }

    override fun getSize(): Int {
        return editorial.items?.size ?: 0
    }
}
