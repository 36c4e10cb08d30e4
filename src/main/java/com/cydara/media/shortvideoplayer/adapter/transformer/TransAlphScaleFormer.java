/*
 * Shrinks and fades ViewPager2 pages as they move away from the centre. Scale falls linearly with
 * distance, and alpha drops to its minimum much sooner.
 */
package com.cydara.media.shortvideoplayer.adapter.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class TransAlphScaleFormer implements ViewPager2.PageTransformer {

    /**
     * Public, static and non-final, so changing either one changes every instance's off-screen
     * state and alpha curve.
     */
    public static float MIN_SCALE = 0.8f;
    public static float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Off-screen pages get the floor values directly so they match a page at the edge of the
        // visible range.
        if (position < -1 || position > 1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Both branches equal 1 - 0.2 * |position|: 0.9 at ±0.5 and 0.8 at ±1, which matches
            // MIN_SCALE.
            if (position < 0) {
                view.setScaleX(position * 0.2f + 1);
                view.setScaleY(position * 0.2f + 1);
            } else {
                view.setScaleX(1 - position * 0.2f);
                view.setScaleY(1 - position * 0.2f);
            }
            // Because scaleFactor is clamped at 0.8, alpha goes from 1 at the centre to 0.75 at
            // ±0.1 and reaches MIN_ALPHA at ±0.2.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
