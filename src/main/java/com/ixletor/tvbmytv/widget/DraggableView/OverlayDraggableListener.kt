package com.ixletor.tvbmytv.widget.DraggableView

import android.view.WindowManager

/**
 * Interface for listening to draggable events
 */

interface OverlayDraggableListener {
    /**
     * Called with the updated window layout params; the implementation decides how to apply them.
     */
    fun onParamsChanged(updatedParams: WindowManager.LayoutParams)
}
