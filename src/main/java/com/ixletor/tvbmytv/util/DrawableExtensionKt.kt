/*
 * Kotlin extensions that recolor a Drawable in place by dispatching on its concrete type.
 * overrideSolidColor leaves any other Drawable type unchanged.
 */
@file:JvmName("DrawableExtensionKt")

package com.ixletor.tvbmytv.util

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorInt

fun Drawable.overrideSolidColor(@ColorInt colorInt: Int) {
    when (this) {
        is GradientDrawable -> setColor(colorInt)
        is ShapeDrawable -> paint.color = colorInt
        is ColorDrawable -> color = colorInt
    }
}

/**
 * For a GradientDrawable, width is passed straight to setStroke as the stroke width in pixels.
 */
fun Drawable.overrideStrokeColor(width: Int, @ColorInt colorInt: Int) {
    when (this) {
        is GradientDrawable -> setStroke(width, colorInt)
        is ShapeDrawable -> TODO()
        is ColorDrawable -> TODO()
    }
}
