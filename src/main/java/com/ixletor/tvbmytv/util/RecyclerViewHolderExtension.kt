/*
 * Reports MPM impressions for recycler rows. Each trackMpmImpression extension collects what its
 * row currently shows and turns ids and one-based positions into comma-joined strings. It then
 * passes them, with the row's recommendation metadata and StateManager's screen name, to
 * TrackingManager.startTrackMpmImpression. List rows read visible cells from their inner
 * RecyclerView, while the banner row uses the pager's current page. addTrackingOnScrollListener
 * attaches an OnScrollTrackingListener whose idleCallback sends each visible holder of a supported
 * row type to its own tracker, using NewMpmFragment.homeLayoutRefTypePairs as read at call time.
 */
package com.ixletor.tvbmytv.util

import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.NewMpmFragment
import com.ixletor.tvbmytv.listrow.recycler.MPMBannerRow
import com.ixletor.tvbmytv.listrow.recycler.MPMItemListRow
import com.ixletor.tvbmytv.listrow.recycler.MPMItemRowAdapter
import com.ixletor.tvbmytv.listrow.recycler.page.PageEpRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageEpRowCell
import com.ixletor.tvbmytv.listrow.recycler.page.PageScoopPlusRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageScoopPlusRowCell
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.widget.TrackingManager

fun MPMItemListRow.RecomItemListRowHolder.trackMpmImpression(homeLayoutRefTypePairs: List<Pair<String, String>>) {
    // Only RecomHolder cells are kept. Each pair's first is cast to that holder, and second is a
    // zero-based position that is shifted by one below.
    val visibleItems = binding.recyclerView.getVisibleItems(
                listOf(MPMItemRowAdapter.RecomHolder::class.java.canonicalName)
    )
    // Returning early means nothing is reported for a row with no visible cells, so the
    // empty-string fallbacks below never apply here.
    if (visibleItems.isEmpty()) return

    // The reduce joins with commas, so flip ids "a" and "b" give "a,b".
    val refType = visibleItems.map {
        (it.first as MPMItemRowAdapter.RecomHolder).trackingFlipId
    }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val positionIdWithKey =
        recom?.getPositionIdWithKey("recom_item_list", visibleItems.map { it.second + 1 })
    // Visible positions 0, 1 and 2 give "1,2,3".
    val positionNo = visibleItems.map { (it.second + 1).toString() }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val recomType = recom?.params?.model_type ?: ""
    val recomListOrderId = recom?.getRecomListOrderId(homeLayoutRefTypePairs, false)
    TrackingManager.startTrackMpmImpression(recom?.title_en ?: "",
        recom?.type ?: "",
        recom?.recomName ?: "",
        refType,
        positionIdWithKey,
        positionNo,
        recomType,
        recomListOrderId,
        StateManager.getScreenName())
}

fun MPMBannerRow.Holder.trackMpmImpression(homeLayoutRefTypePairs: List<Pair<String, String>>) {
    // The pager adapter must be a BannerPagerAdapter, or the cast throws.
    val bannerPagerAdapter = (pager.adapter as MPMBannerRow.BannerPagerAdapter)
    val firstVisibleItemPosition = pager.currentItem
    val bannerItems = bannerPagerAdapter.getTargetAt(firstVisibleItemPosition)

    // A null ref becomes an empty entry, so refs "a" and null give "a,".
    val ref = bannerItems.map { it.ref ?: "" }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val newHomeMPMEditorial = bannerPagerAdapter.newHomeMPMEditorial
    val positionIdWithKey = newHomeMPMEditorial.getPositionIdWithKey(
        "recom_item_list", if (App.getIsTablet()) {
            // On a tablet with currentItem 3, the key list gets 7 and 8, and positionNo below
            // becomes "7,8".
            listOf(
                firstVisibleItemPosition * 2 + 1, firstVisibleItemPosition * 2 + 2
            )
        } else {
            // On a phone with currentItem 3, the key list gets only 4, and positionNo becomes "4".
            listOf(firstVisibleItemPosition + 1)
        }
    )

    val positionNo = if (App.getIsTablet()) {
        "${firstVisibleItemPosition * 2 + 1},${firstVisibleItemPosition * 2 + 2}"
    } else {
        "${firstVisibleItemPosition + 1}"
    }

    val recomType = newHomeMPMEditorial.params?.model_type ?: ""

    val recomListOrderId = newHomeMPMEditorial.getRecomListOrderId(homeLayoutRefTypePairs, false)
    TrackingManager.startTrackMpmImpression(newHomeMPMEditorial.title_en,
        newHomeMPMEditorial.type,
        newHomeMPMEditorial.recomName,
        ref,
        positionIdWithKey,
        positionNo,
        recomType,
        recomListOrderId,
        StateManager.getScreenName())
}

fun PageScoopPlusRow.ViewHolder.trackMpmImpression(homeLayoutRefTypePairs: List<Pair<String, String>>) {
    val visibleItems = recyclerView.getVisibleItems(
                listOf(PageScoopPlusRowCell.ViewHolder::class.java.canonicalName)
    )
    if (visibleItems.isEmpty()) return

    // Article ids of the visible cells, so ids 12 and 15 give "12,15".
    val refType =
        visibleItems.map { (it.first as PageScoopPlusRowCell.ViewHolder).data.article.articleId.toString() }
            .reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    // Every visible cell adds one "x", so three cells give "x,x,x".
    val positionIdWithKey = visibleItems.map { "x" }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val positionNo = visibleItems.map { (it.second + 1).toString() }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val recomType = mpmData?.type ?: ""
    // The value falls back to "x" when mpmData is null or the call returns null.
    val recomListOrderId = mpmData?.getRecomListOrderId(homeLayoutRefTypePairs, false) ?: "x"
    TrackingManager.startTrackMpmImpression(mpmData?.title_en ?: "",
        mpmData?.type ?: "",
        mpmData?.recomName ?: "",
        refType,
        positionIdWithKey,
        positionNo,
        recomType,
        recomListOrderId,
        StateManager.getScreenName())
}

fun PageEpRow.ViewHolder.trackMpmImpression(homeLayoutRefTypePairs: List<Pair<String, String>>) {
    val visibleItems = recyclerView.getVisibleItems(
                listOf(PageEpRowCell.ViewHolder::class.java.canonicalName)
    )
    if (visibleItems.isEmpty()) return

    // The visible cells' episode ids are joined the same way as the article ids in the scoop row.
    val refType =
        visibleItems.map { (it.first as PageEpRowCell.ViewHolder).data.episodeId }
            .reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val positionIdWithKey = visibleItems.map { "x" }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val positionNo = visibleItems.map { (it.second + 1).toString() }.reduceOrNull { acc, s -> "$acc,$s" } ?: ""
    val recomType = mpmData?.type ?: ""
    val recomListOrderId = mpmData?.getRecomListOrderId(homeLayoutRefTypePairs, false) ?: "x"
    TrackingManager.startTrackMpmImpression(mpmData?.title_en ?: "",
        mpmData?.type ?: "",
        mpmData?.recomName ?: "",
        refType,
        positionIdWithKey,
        positionNo,
        recomType,
        recomListOrderId,
        StateManager.getScreenName())
}

fun RecyclerView.addTrackingOnScrollListener() {
    // Clearing first drops every listener already on this RecyclerView, including ones added
    // elsewhere. Repeated calls therefore leave a single tracking listener.
    clearOnScrollListeners()
    addOnScrollListener(OnScrollTrackingListener(
        listOf(
            MPMItemListRow.RecomItemListRowHolder::class.java.canonicalName,
            MPMBannerRow.Holder::class.java.canonicalName,
            PageScoopPlusRow.ViewHolder::class.java.canonicalName
        ),
        UserSubscriptionManager.isProfileEnable()
    ).apply {
        // This repeats the holder-class list given to the constructor, so both settings name the
        // same three row types.
        parentTrackingType = listOf(
            MPMItemListRow.RecomItemListRowHolder::class.java.canonicalName,
            MPMBannerRow.Holder::class.java.canonicalName,
            PageScoopPlusRow.ViewHolder::class.java.canonicalName
        )
        trackingEventTypes.add(0)
        // The callback dispatches on holder type, and holders of any other type, including
        // PageEpRow.ViewHolder, are skipped.
        idleCallback = { visibleViewHolder ->
            for (holderPair in visibleViewHolder) {
                if (holderPair.first is MPMItemListRow.RecomItemListRowHolder) {
                    (holderPair.first as MPMItemListRow.RecomItemListRowHolder).trackMpmImpression(
                        NewMpmFragment.homeLayoutRefTypePairs)
                    // A holder can match only one branch, so continue just skips the remaining
                    // type checks.
                    continue
                }

                if (holderPair.first is MPMBannerRow.Holder) {
                    (holderPair.first as MPMBannerRow.Holder).trackMpmImpression(NewMpmFragment.homeLayoutRefTypePairs)
                    continue
                }

                if (holderPair.first is PageScoopPlusRow.ViewHolder) {
                    (holderPair.first as PageScoopPlusRow.ViewHolder).trackMpmImpression(
                        NewMpmFragment.homeLayoutRefTypePairs)
                }
            }
        }
    })
}
