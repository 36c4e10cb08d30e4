/*
 * Scales an image so it covers its frame. When the layout attribute reads "top", it also shifts
 * the image so it is centred horizontally and its bottom meets the frame's bottom. The
 * constructors read that attribute and switch the view to matrix scaling. setFrame rebuilds the
 * image matrix each time the view gets new bounds, then passes the bounds to the parent class.
 */
package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydara.mytvsuper.R;

public class ImageViewTopCrop extends ImageView {
    /**
     * Stays empty when the view is built from code alone. Any value other than "top" (case
     * ignored), including null from an absent attribute, leaves the scaled image anchored at the
     * top-left.
     */
    String direction = "";

    public ImageViewTopCrop(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewTopCrop, 0, 0);
        try {
            direction = a.getString(0);
        } finally {
            a.recycle();
        }
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewTopCrop, 0, 0);
        try {
            direction = a.getString(0);
        } finally {
            a.recycle();
        }
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        // With no drawable there are no intrinsic sizes to fit, so only the frame is set.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        float frameWidth = r - l;
        float frameHeight = b - t;
        float intrinsicWidth = (float) getDrawable().getIntrinsicWidth();
        float intrinsicHeight = (float) getDrawable().getIntrinsicHeight();
        float scale = 1f;
        // Only upscales: an image larger than the frame on both sides keeps scale 1 and is
        // cropped. A 1080x600 frame and a 720x480 image give max(1.5, 1.25) = 1.5, so the image
        // becomes 1080x720.
        if (frameWidth > intrinsicWidth || frameHeight > intrinsicHeight) {
            scale = Math.max(frameWidth / intrinsicWidth, frameHeight / intrinsicHeight);
        }
        float scaledWidth = intrinsicWidth * scale;
        float scaledHeight = intrinsicHeight * scale;

        // Centre horizontally and align the bottom edges, cropping the top
        float dx = (frameWidth - scaledWidth) / 2;
        // In that example dx is 0 and dy is -120, so the image moves up 120 px.
        float dy = frameHeight - scaledHeight;

        Matrix matrix = getImageMatrix();
        // setScale replaces any scale or translation left from the previous frame, so the shift is
        // never applied twice.
        matrix.setScale(scale, scale, 0, 0);
        if ("top".equalsIgnoreCase(direction))
            matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);

    }

}
