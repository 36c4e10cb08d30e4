package com.ixletor.tvbmytv.widget.DraggableView

import android.view.View

/**
 * Hears the drags of a DraggableView: the press, each move, and the release.
 */
interface DraggableListener {
    fun onDragDown(view: View)

    fun onPositionChanged(view: View)

    fun onDragUp(view: View)
}
