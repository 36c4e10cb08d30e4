/*
 * Gives horizontally swiped ViewPager2 pages a cube-like turn about the vertical axis.
 * transformPage chooses a hinge edge from the page's position and applies an angle eased by the
 * shared interpolator, which maps progress 0..1 onto 0..90 degrees.
 */
package com.cydara.media.shortvideoplayer.adapter.transformer;

import android.animation.TimeInterpolator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class StereoPagerTransformer implements ViewPager2.PageTransformer {
    private static final float MAX_ROTATE_Y = 90;
    /**
     * Below 0.7 the result is linear with slope 0.343 (0.7 cubed); above, it is input to the
     * fourth power. Both branches give 0.2401 at 0.7, so the angle is continuous: 0.5 gives about
     * 15.4 degrees, 1 gives 90.
     */
    private static final TimeInterpolator sInterpolator = new TimeInterpolator() {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.7) {
                input *= ((float) Math.pow(0.7, 3));
            } else {
                input = (float) Math.pow(input, 4);
            }
            return input * MAX_ROTATE_Y;
        }
    };
    private final float pageWidth;

    public StereoPagerTransformer(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The pivot is recomputed on every call because pages are reused and each branch sets a
        // different pivot X.
        page.setPivotY(page.getHeight() / 2);
        // Pages more than one position away are held at the full 90 degrees.
        if (position < -1) {
            page.setPivotX(0);
            page.setRotationY(MAX_ROTATE_Y);
        } else if (position <= 0) {
            // An outgoing page hinges on its right edge, taken from the constructor's pageWidth
            // rather than the view's width, and turns negatively; position -0.5 gives about -15.4
            // degrees.
            page.setPivotX(pageWidth);
            page.setRotationY(-sInterpolator.getInterpolation(-position));
        } else if (position <= 1) {
            // An incoming page hinges on its left edge; position 0.5 gives about +15.4 degrees.
            page.setPivotX(0);
            page.setRotationY(sInterpolator.getInterpolation(position));
        } else {
            page.setPivotX(0);
            page.setRotationY(MAX_ROTATE_Y);
        }
    }
}
