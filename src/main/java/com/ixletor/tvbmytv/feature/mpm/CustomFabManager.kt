/*
 * Decides whether a drag on a draggable view was really a tap, and if so runs onClickAction.
 * dragListener stores the view's position and the time on drag-down and the position on drag-up.
 * It then checks for a click and resets the stored values for the next gesture.
 */
package com.ixletor.tvbmytv.feature.mpm

import android.view.View

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.DraggableView.DraggableListener

import kotlin.math.abs

class CustomFabManager(
    val onClickAction: () -> Unit
) {
    /**
     * JvmStatic exposes these durations to Java as static getters.
     */
    companion object {
        @JvmStatic
        val TRANSLATE_ANIMATION_DURATION = 300L
        @JvmStatic
        val SCALE_ANIMATION_DURATION = 100L
    }

    /**
     *  x y record
     */

    private val CLICK_THRESHOLD = App.dpToPx(2)
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchUpX = 0f
    private var touchUpY = 0f
    private var eventTimeStamp = 0L
    private var isExceedClickThreshold = false
    private var isOnClick = false

    var dragListener: DraggableListener = object : DraggableListener {
        override fun onDragUp(view: View) {
            touchUpX = view.x
            touchUpY = view.y

            // The click check must run before initDraggableView, which zeroes the timestamp and
            // positions it reads.
            if (isOnClick()) onClick()
            initDraggableView()
        }

        override fun onPositionChanged(view: View) { }

        override fun onDragDown(view: View) {
            touchDownX = view.x
            touchDownY = view.y
            eventTimeStamp = System.currentTimeMillis()
        }
    }

    private fun onClick() {
        onClickAction()
    }

    /**
     * TRANSLATE_ANIMATION_DURATION also serves as the tap time limit. Example: drag-down at 1000
     * ms and drag-up at 1250 ms gives 250 < 300, a click if the view moved no more than
     * CLICK_THRESHOLD.
     */
    private fun isOnClick() = abs(eventTimeStamp - System.currentTimeMillis()) < TRANSLATE_ANIMATION_DURATION && !isExceedClickThreshold()

    /**
     * Movement counts when either axis exceeds 2dp. A drag along one axis alone does not register
     * as a click.
     */
    private fun isExceedClickThreshold() = (
        abs(touchDownX - touchUpX) > CLICK_THRESHOLD ||
        abs(touchDownY - touchUpY) > CLICK_THRESHOLD
    )

    private fun initDraggableView() {
        touchDownX = 0f
        touchUpX = 0f
        touchDownY = 0f
        touchUpY = 0f
        eventTimeStamp = 0L
    }
}
