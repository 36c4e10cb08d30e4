package com.ixletor.tvbmytv.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.core.view.doOnLayout
import com.cydara.mytvsuper.R

/**
 * The visibility change is animated as a fade on this view only; the default lasts 400 ms.
 */
inline fun View.fadeVisibility(visibility: Int, duration: Long = 400) {
    val transition: Transition = Fade()
    transition.duration = duration
    transition.addTarget(this)

    val parent: ViewParent = this.parent
    // Throws if the view has no parent or the parent is not a ViewGroup.
    TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
    this.visibility = visibility
}

fun View.addRippleEffect() {
    val context: Context = context
    val oldDrawable: Drawable? = background
    val ripple = context.getDrawable(R.drawable.ripple_effect) as RippleDrawable
    // The existing background stays underneath the ripple; calling this twice stacks two ripples.
    val newDrawable: Drawable = if (oldDrawable != null) LayerDrawable(arrayOf(oldDrawable, ripple)) else ripple
    background = newDrawable
    // Ripple feedback needs a pressable view, so clicks and focus are enabled.
    isClickable = true
    isFocusable = true
}

/**
 * Runs the action once the list has been laid out: at once when it already is, else after its
 * next layout (a data change requests one).
 */
fun androidx.recyclerview.widget.RecyclerView.runWhenReady(action: () -> Unit) {
    doOnLayout { action() }
}

/**
 * The vertical scroll bar thumb in one colour (API 29 and later; older systems keep theirs).
 */
fun View.setVerticalScrollBarColor(color: Int) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        verticalScrollbarThumbDrawable = android.graphics.drawable.ColorDrawable(color)
    }
}
