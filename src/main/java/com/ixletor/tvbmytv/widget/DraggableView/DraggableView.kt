package com.ixletor.tvbmytv.widget.DraggableView

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Lets the user drag a view around inside its parent. In NON_STICKY mode the view stays where it
 * is dropped. The listener hears the press, each move and the release.
 */
class DraggableView<T : View> private constructor(
    val view: T,
    private val mode: Mode,
    private val listener: DraggableListener?
) {

    enum class Mode {
        NON_STICKY
    }

    private var offsetX = 0f
    private var offsetY = 0f

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    offsetX = v.x - event.rawX
                    offsetY = v.y - event.rawY
                    listener?.onDragDown(v)
                }
                MotionEvent.ACTION_MOVE -> {
                    val parent = v.parent as? View
                    var newX = event.rawX + offsetX
                    var newY = event.rawY + offsetY
                    // The view is kept inside its parent.
                    if (parent != null) {
                        newX = newX.coerceIn(0f, (parent.width - v.width).coerceAtLeast(0).toFloat())
                        newY = newY.coerceIn(0f, (parent.height - v.height).coerceAtLeast(0).toFloat())
                    }
                    v.x = newX
                    v.y = newY
                    listener?.onPositionChanged(v)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    listener?.onDragUp(v)
                }
            }
            true
        }
    }

    class Builder<T : View>(private val view: T) {
        private var mode: Mode = Mode.NON_STICKY
        private var listener: DraggableListener? = null

        fun setStickyMode(mode: Mode): Builder<T> {
            this.mode = mode
            return this
        }

        fun setListener(listener: DraggableListener?): Builder<T> {
            this.listener = listener
            return this
        }

        fun build(): DraggableView<T> {
            return DraggableView(view, mode, listener).also { it.attach() }
        }
    }
}
