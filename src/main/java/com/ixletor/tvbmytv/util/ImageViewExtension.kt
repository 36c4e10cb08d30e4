/*
 * Swaps an ImageView's drawable to a hover resource while it is pressed or hovered, and back to
 * the original when that ends.
 */
package com.ixletor.tvbmytv.util

import android.view.MotionEvent
import android.widget.ImageView

/**
 * Shows hover while pressed and restores original on release or cancel.
 */
fun ImageView.setHoverImage(
    original: Int,
    hover: Int
) {
    // This replaces any touch listener already set on the view.
    setOnTouchListener { view, motionEvent ->
        when (motionEvent.action) {
            MotionEvent.ACTION_HOVER_ENTER,
            MotionEvent.ACTION_DOWN -> {
                setImageResource(hover)
            }
            MotionEvent.ACTION_HOVER_EXIT,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                setImageResource(original)
            }
        }

        // Returning false leaves the event unconsumed, so the view's own handling and click
        // listeners still run.
        false
    }
}
