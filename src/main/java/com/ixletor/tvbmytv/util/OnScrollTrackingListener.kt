/*
 * Turns RecyclerView scroll-state changes into callbacks that receive the visible view holders,
 * each paired with its adapter position. onScrollStateChanged acts only when tracking is enabled
 * and the new state is listed in trackingEventTypes, then calls the matching handler.
 * initialTracking calls the same handlers directly, without those checks. Idle events use the
 * outer list when this list sits inside another RecyclerView, while dragging and settling always
 * use the list itself.
 */
package com.ixletor.tvbmytv.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING

import com.ixletor.tvbmytv.manager.UserSubscriptionManager

import java.util.LinkedHashSet

open class OnScrollTrackingListener(
    private val trackingType: List<String>,
    private val isEnableTracking: Boolean = UserSubscriptionManager.isProfileEnable()
) : RecyclerView.OnScrollListener() {

    /**
     * Set by getTrackingView when a nested list is seen; nothing here sets it back, so from then
     * on every lookup filters by parentTrackingType instead of trackingType.
     */
    private var isTrackingParent: Boolean = false

    /**
     * Each callback runs with the item list as its receiver; a null callback means that event is
     * ignored.
     */
    var idleCallback: (List<Pair<RecyclerView.ViewHolder, Int>>.() -> Unit)? = null
    var settlingCallback: (List<Pair<RecyclerView.ViewHolder, Int>>.() -> Unit)? = null
    var draggingCallback: (List<Pair<RecyclerView.ViewHolder, Int>>.() -> Unit)? = null

    var trackingMode: TrackingMode = TrackingMode.TRACK_VISIBLE
    /**
     * Holds SCROLL_STATE_* values; when it is empty, onScrollStateChanged reports nothing.
     */
    var trackingEventTypes: MutableSet<Int> = LinkedHashSet()
    var parentTrackingType: List<String>? = null

    /**
     * Reports the current items on demand for the given state, skipping the isEnableTracking and
     * trackingEventTypes checks.
     */
    fun initialTracking(recyclerView: RecyclerView, trackState: Int) {
        when (trackState) {
            SCROLL_STATE_DRAGGING -> {
                handleDraggingEvent(recyclerView)
            }

            SCROLL_STATE_SETTLING -> {
                handleSettlingEvent(recyclerView)
            }

            SCROLL_STATE_IDLE -> {
                handleIdleEvent(recyclerView)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = Unit

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (trackingEventTypes.isEmpty() || !isEnableTracking) return
        when {
            trackingEventTypes.contains(SCROLL_STATE_IDLE) && newState == SCROLL_STATE_IDLE -> {
                handleIdleEvent(recyclerView)
            }

            trackingEventTypes.contains(SCROLL_STATE_DRAGGING) && newState == SCROLL_STATE_DRAGGING -> {
                handleDraggingEvent(recyclerView)
            }

            trackingEventTypes.contains(SCROLL_STATE_SETTLING) && newState == SCROLL_STATE_SETTLING -> {
                handleSettlingEvent(recyclerView)
            }
        }
    }

    // A list nested inside another list is tracked through its outer RecyclerView.
    private fun getTrackingView(recyclerView: RecyclerView): RecyclerView {
        when (recyclerView.isChildRecyclerView()) {
            true -> {
                val parentRecyclerView = recyclerView.getParentRecyclerView()
                isTrackingParent = true
                return parentRecyclerView
            }

            else -> return recyclerView
        }
    }

    private fun handleIdleEvent(recyclerView: RecyclerView) {
        // Only idle events switch to the outer list, so the positions reported are the outer
        // list's positions.
        getTrackingView(recyclerView).getTrackingItems().let { idleCallback?.invoke(it) }
    }

    private fun handleDraggingEvent(recyclerView: RecyclerView) {
        recyclerView.getTrackingItems().let { draggingCallback?.invoke(it) }
    }

    private fun handleSettlingEvent(recyclerView: RecyclerView) {
        recyclerView.getTrackingItems().let { settlingCallback?.invoke(it) }
    }

    private fun RecyclerView.getTrackingItems(): List<Pair<RecyclerView.ViewHolder, Int>> {
        return when (trackingMode) {
            // Positions run from the first to the last visible item; holders whose canonical class
            // name is not in the chosen list are skipped, and a null list keeps every holder.
            TrackingMode.TRACK_VISIBLE -> getVisibleItems(if (this@OnScrollTrackingListener.isTrackingParent) parentTrackingType else trackingType)
            // The callbacks still run, with an empty list.
            TrackingMode.TRACK_INVISIBLE -> emptyList()
        }
    }

    /**
     * A list counts as nested when its grandparent view, not its direct parent, is a RecyclerView.
     */
    private fun RecyclerView.isChildRecyclerView() =
        parent.parent is RecyclerView

    private fun RecyclerView.getParentRecyclerView() =
        parent.parent as RecyclerView
}
