/*
 * Smooth scroller whose speed comes from the chat list's total scroll range, not from screen
 * density.
 */
package com.ixletor.tvbmytv.fragment

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class ChatSmoothScroller(
    context: Context,
    private val scrollDuration: Float,
    private val fragment: IMChatFragment,
) : LinearSmoothScroller(context) {

    /**
     * Milliseconds per pixel, e.g. 500 over a 2000-pixel range gives 0.25, so crossing the whole
     * list takes scrollDuration.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
        scrollDuration / fragment.binding.messageRecyclerView.computeVerticalScrollRange()

}
