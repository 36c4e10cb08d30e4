/*
 * Adapts a list of Webmpm entries to the feature banner row, with the base row built from null.
 * Image, title, tracking id and click lookups each read the entry at the given index.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.os.Bundle
import com.ixletor.tvbmytv.model.Webmpm

class FeatureBannerRowNewWebMpm(private val targets: ArrayList<Webmpm>) : FeatureBannerRowNew(null) {
    override fun getSize(): Int {
        return targets.size
    }

    override fun getImageUrl(index: Int): String {
        return targets[index].horizontalImage
    }

    override fun getTitle(index: Int): String {
        return targets[index].caption
    }

    override fun getTrackingId(index: Int): String {
        return targets[index].trackingId
    }

    /**
     * The bundle holds the fixed "goMPM" action and the whole Webmpm entry, serialized under
     * "target".
     */
    override fun getOnClickBundle(index: Int): Bundle {
        return Bundle().apply {
            putString("action", "goMPM")
            putSerializable("target", targets[index])
        }
    }

    /**
     * No free preview count comes from a Webmpm entry, so zero is returned for every index.
     */
    override fun getFreePreviewEpisodeNum(index: Int): Int {
        return 0
    }
}
