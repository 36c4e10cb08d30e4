/*
 * Applies the same eased cube turn to vertically swiped ViewPager2 pages, rotating about the X
 * axis instead of Y. The interpolator's range is negated, so it maps progress 0..1 onto 0..-90
 * degrees, and transformPage flips the sign per side.
 */
package com.cydara.media.shortvideoplayer.adapter.transformer;

import android.animation.TimeInterpolator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class StereoPagerVerticalTransformer implements ViewPager2.PageTransformer {
    /**
     * Negative, so the interpolator returns 0 down to -90 and the off-screen branches need
     * Math.abs.
     */
    private static final float MAX_ROTATE_Y = -90;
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

    public StereoPagerVerticalTransformer(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Half the view's width keeps the horizontal centre fixed while the pivot Y moves per
        // branch.
        page.setPivotX(page.getWidth() / 2);
        if (position < -1) {
            page.setPivotY(0);
            // Math.abs turns the negative constant into +90 for pages far above.
            page.setRotationX(Math.abs(MAX_ROTATE_Y));
        } else if (position <= 0) {
            // The pivot Y comes from the constructor's pageWidth value. Negating the negative
            // interpolation makes the angle positive, so position -0.5 gives about +15.4 degrees.
            page.setPivotY(pageWidth);
            page.setRotationX(-sInterpolator.getInterpolation(-position));
        } else if (position <= 1) {
            // The incoming page hinges on its top edge with a negative angle, so position 0.5
            // gives about -15.4 degrees.
            page.setPivotY(0);
            page.setRotationX(sInterpolator.getInterpolation(position));
        } else {
            // Pages far below are also set to +90, the same angle as pages far above.
            page.setPivotY(0);
            page.setRotationX(Math.abs(MAX_ROTATE_Y));
        }
    }
}
