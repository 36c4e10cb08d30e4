package com.ixletor.tvbmytv.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.app.App

/**
 * Walks the laid-out children from the last one and returns the adapter position of the first whose
 * top is at or above the screen height. Returns -1 if a child is missing or none qualifies.
 */
private fun RecyclerView.getLastVisibleItemForGridLayout(count: Int): Int {
    val screenHeight = App.screenHeight()
    return (layoutManager as? GridLayoutManager)?.let {
        val loc = IntArray(2)
        for (i in count - 1 downTo 0) {
            it.getChildAt(i)?.let { view ->
                view.getLocationOnScreen(loc)
                if (loc[1] <= screenHeight) return it.getPosition(view)
            } ?: return -1
        }
        -1
    } ?: -1
}

/**
 * Returns the adapter position of the first child whose bottom edge is at or below the top of the
 * screen. Returns -1 if a child is missing or none qualifies.
 */
private fun RecyclerView.getFirstVisibleItemForGridLayout(count: Int): Int {
    return (layoutManager as? GridLayoutManager)?.let {
        val loc = IntArray(2)
        for (i in 0 until count) {
            it.getChildAt(i)?.let { view ->
                view.getLocationOnScreen(loc)
                if (view.height + loc[1] >= 0) return it.getPosition(view)
            } ?: return -1
        }
        -1
    } ?: -1
}

internal fun RecyclerView.getVisibleItems(
    types: List<String>?
): MutableList<Pair<RecyclerView.ViewHolder, Int>> {
    // Both stay 0 when there is no grid or linear layout manager, so only position 0 is checked.
    var firstVisibleItem = 0
    var lastVisibleItem = 0

    layoutManager?.let { lm ->
        when (lm) {
            is GridLayoutManager -> {
                val childCount = lm.childCount
                firstVisibleItem = getFirstVisibleItemForGridLayout(count = childCount)
                lastVisibleItem = getLastVisibleItemForGridLayout(count = childCount)
            }

            is LinearLayoutManager -> {
                firstVisibleItem = lm.findFirstVisibleItemPosition()
                lastVisibleItem = lm.findLastVisibleItemPosition()
            }
        }
    }

    return mutableListOf<Pair<RecyclerView.ViewHolder, Int>>().apply {
        // When the last position is below the first, the range is empty and nothing is added.
        for (position in firstVisibleItem..lastVisibleItem) {
            val holder = findViewHolderForAdapterPosition(position)
            // A type must match the holder's concrete class by its fully qualified canonical name.
            if (holder != null && (types == null || types.contains(holder::class.java.canonicalName))) {
                add(Pair(holder, position))
            }
        }
    }
}

internal fun RecyclerView.getInvisibleItems(type: String): List<RecyclerView.ViewHolder> {
    return emptyList()
}
