/*
 * Holds the tracking values for one page row: its index, titles and row reference. It also builds
 * OnScrollTrackingListener instances whose idle callback sends MPM impression tracking for visible
 * MPM holders. Display IDs are either the row's 1-based index or a comma-separated list of 1-based
 * positions from firstVisibleItem to lastVisibleItem. Those two fields must be updated by the
 * caller before the IDs are read. Position IDs come out as "x" in both branches.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.feature.mpm.NewMpmFragment
import com.ixletor.tvbmytv.listrow.recycler.FeatureBannerRowNew
import com.ixletor.tvbmytv.listrow.recycler.MPMBannerRow
import com.ixletor.tvbmytv.listrow.recycler.MPMItemListRow
import com.ixletor.tvbmytv.util.OnScrollTrackingListener
import com.ixletor.tvbmytv.util.trackMpmImpression

class PageRowTracking(
        private val rowIndex: Int,
        private val titleEn: String = "", // fallback title if trackingRowTitle is null
        private val rowRef: String? = null,
        private val trackingRowTitle: String? = null,
        private val trackingModelType: String? = null,
        val trackingCallback: ((Pair<RecyclerView.ViewHolder, Int>) -> Unit)
) {
    /**
     * These are 0-based item positions, set from outside and read only by getTrackingDisplayIDs.
     */
    var firstVisibleItem: Int = 0
    var lastVisibleItem: Int = 0
    private var trackingPositionIdForRowItem: String = "x"
    var trackingDisplayIdForRowItem: String = "x"

    /**
     * Each read of this property builds a new listener, so a caller that needs one listener with
     * persistent state must keep the instance it gets. The class-name list limits the listener to
     * the two MPM holder types.
     */
    val onScrollTrackingListener: OnScrollTrackingListener
        get() {
            return OnScrollTrackingListener(listOf(
                MPMItemListRow.RecomItemListRowHolder::class.java.canonicalName,
                MPMBannerRow.Holder::class.java.canonicalName
            )).apply {
                this.trackingEventTypes.add(0)
                // Each visible entry pairs a holder with an Int. Only the two MPM holder types are
                // tracked, using the shared NewMpmFragment.homeLayoutRefTypePairs, and any other
                // holder is ignored.
                idleCallback = { visibleHolders ->
                    for (visibleHolder in visibleHolders) {
                        when (visibleHolder.first) {
                            // MPM Page tracking
                            is MPMItemListRow.RecomItemListRowHolder -> {
                                (visibleHolder.first as MPMItemListRow.RecomItemListRowHolder).trackMpmImpression(NewMpmFragment.homeLayoutRefTypePairs)
                            }
                            is MPMBannerRow.Holder -> {
                                (visibleHolder.first as MPMBannerRow.Holder).trackMpmImpression(NewMpmFragment.homeLayoutRefTypePairs)
                            }
                        }
                    }
                }
            }
        }

    /**
     * trackingPositionIdForRowItem is private and only set at its declaration, so both branches
     * return "x".
     */
    fun getTrackingPositionIDs(isTrackRowItem: Boolean): String {
        return if (isTrackRowItem) { trackingPositionIdForRowItem } else { "x" }
    }

    /**
     * With rowIndex 2 and isTrackRowItem true, the result is "3". Otherwise, first 0 and last 2
     * give "1,2,3", and first = last = 4 gives "5". If first is greater than last, the range is
     * empty and the result is "". The isEmpty check keeps a comma from being put before the first
     * number.
     */
    fun getTrackingDisplayIDs(isTrackRowItem: Boolean): String {
        return if (isTrackRowItem) { (rowIndex + 1).toString() } else {
            (firstVisibleItem..lastVisibleItem).map { it + 1 }.fold("") { usage, index ->
                if (TextUtils.isEmpty(usage)) { index.toString() } else { "${usage},${index}" }
            }
        }
    }

    /**
     * Only a null trackingRowTitle falls back to titleEn; an empty string is kept as the title.
     */
    val trackingTitle: String
        get() = trackingRowTitle ?: titleEn

    /**
     * A null rowRef becomes an empty string, so callers always get a non-null value.
     */
    val trackingRowRef: String
        get() = rowRef ?: ""

    /**
     * Works like onScrollTrackingListener but adds branches for the page row holders. Those
     * holders are passed to the given callback, which defaults to null, so without a callback they
     * are dropped.
     */
    private fun getOnScrollTrackingListener(trackingCallback: ((Pair<RecyclerView.ViewHolder, Int>) -> Unit)? = null): OnScrollTrackingListener {
        return OnScrollTrackingListener(listOf(
            MPMItemListRow.RecomItemListRowHolder::class.java.canonicalName,
            MPMBannerRow.Holder::class.java.canonicalName
        )).apply {
            this.trackingEventTypes.add(0)
            idleCallback = { visibleHolders ->
                for (visibleHolder in visibleHolders) {
                    when (visibleHolder.first) {
                        // MPM Page tracking
                        is MPMItemListRow.RecomItemListRowHolder -> {
                            (visibleHolder.first as MPMItemListRow.RecomItemListRowHolder).trackMpmImpression(NewMpmFragment.homeLayoutRefTypePairs)
                        }
                        is MPMBannerRow.Holder -> {
                            (visibleHolder.first as MPMBannerRow.Holder).trackMpmImpression(NewMpmFragment.homeLayoutRefTypePairs)
                        }
                        // Page row holders are handed to the given callback
                        is PageLoopRow.ViewHolder,
                        is PageRankingRow.ViewHolder,
                        is PageHistoryRow.ViewHolder,
                        is PageMultilineRow.ViewHolder,
                        is PageSubCatRow.ViewHolder,
                        is PageEpRow.ViewHolder,
                        is PageCategoryListRow.ViewHolder,
                        is FeatureBannerRowNew.ViewHolder,
                        is PageRowPlaceholder.ViewHolder,
                        is PageScoopPlusRow.ViewHolder -> {
                            // The whole pair is passed on, so the callback receives both the
                            // holder and its Int.
                            trackingCallback?.invoke(visibleHolder)
                        }
                    }
                }
            }
        }
    }


    fun setupTracking(recyclerView: RecyclerView) {

    }
}
