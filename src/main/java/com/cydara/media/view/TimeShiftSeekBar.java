/*
 * Draws a seek bar with a horizontal guide line, four evenly spaced tick marks with outlined time
 * labels above them, and a thumb pinned to the top of the content area. Callers hand in the labels
 * through setSectionTime, which triggers a new layout and redraw. After each size change, a posted
 * task stretches the bar to its parent's height and rescales the thumb bitmap to a third of that
 * height. onMeasure and onDraw both derive the same vertical offset from the thumb and minimum
 * heights, so the progress track, guide line and ticks line up. Left and right D-pad keys are
 * consumed, so the keyboard cannot move the bar.
 */
package com.cydara.media.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.cydara.media.util.Util;
import com.cydara.mediaplayer.R;

public class TimeShiftSeekBar extends AppCompatSeekBar {


    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn first as a white stroke under the grey fill text, giving each label a halo that keeps
     * it readable over the video.
     */
    private final Paint mTextPaintOutline = new Paint(Paint.ANTI_ALIAS_FLAG);


    private final int TEXT_PADDING_TOP = 6;
    private final int LINE_STROKE_WIDTH = 1;
    private final int TEXT_STROKE_WIDTH = 4;
    private final int TEXT_SIZE = 9;


    /**
     * Gap in pixels between a label's baseline and the top padding, converted from dips once in
     * init so onDraw does no conversion.
     */
    private int textPaddingTopPx;
    /**
     * Labels for the four tick positions, left to right; when non-null the array must hold at
     * least four entries because onDraw reads indexes 0 to 3, and a null or empty entry suppresses
     * that label.
     */
    private String[] mSectionTime;


    public TimeShiftSeekBar(Context context) {
        super(context);
        init();
    }

    public TimeShiftSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeShiftSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        textPaddingTopPx = Util.convertDipsToPx(this.getContext(), TEXT_PADDING_TOP);
    }

    /**
     * requestLayout leads to a fresh measure and draw, so the new labels appear without the caller
     * invalidating the view.
     */
    public void setSectionTime(String[] time) {
        mSectionTime = time;
        requestLayout();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mTempValue;

        // Half the gap between thumb height and minimum height; for example, a 40 px thumb and 20
        // px minimum give 10, which centres a 20 px track inside the thumb's span.
        mTempValue = (getThumb().getIntrinsicHeight() - getMinimumHeight()) / 2;
        getProgressDrawable().setBounds(0, mTempValue, getWidth() - (getPaddingLeft() + getPaddingRight()), getThumb().getIntrinsicHeight() - mTempValue);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted so the parent's height is read after the current layout pass has finished rather
        // than during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!(getParent() instanceof ViewGroup)) {
                    return;
                }
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = ((ViewGroup) getParent()).getHeight();
                setLayoutParams(lp);
                // Resize thumb
                Bitmap thumb = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.slider_control)).getBitmap();
                // Scales the slider bitmap to a square a third of the parent's height; for
                // example, a 120 px parent gives a 40x40 thumb.
                BitmapDrawable newThumb = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(thumb, ((ViewGroup) getParent()).getHeight() / 3, ((ViewGroup) getParent()).getHeight() / 3, true));
                setThumb(newThumb);
            }
        });

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mBarLeftPaddingPx = getPaddingLeft();
        int mBarRightPaddingPx = getPaddingRight();


        int contentWidth = getWidth() - (mBarLeftPaddingPx + mBarRightPaddingPx);
        int mTempValue = (getThumb().getIntrinsicHeight() - getMinimumHeight()) / 2;
        // With the 40 px thumb and 20 px minimum example, mTempValue is 10 and contentHeight is
        // 30.
        int contentHeight = getMinimumHeight() + mTempValue;

        // Splits the width into three gaps for four ticks; for example, 900 px gives ticks at 0,
        // 300, 600 and 900 past the left padding.
        int eachSection_Distance = contentWidth / 3;

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#464646"));
        linePaint.setStrokeWidth(Util.convertDipsToPx(this.getContext(), LINE_STROKE_WIDTH));

        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#464646"));

        int _pTextSize = TypedValue.COMPLEX_UNIT_PX;
        float valuePx = 20;
        Resources mResources = getResources();
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so labels are always
        // 20 px whatever the screen density.
        float realPx = TypedValue.applyDimension(_pTextSize, valuePx, mResources.getDisplayMetrics());
        textPaint.setTextSize(realPx);
        textPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaintOutline.setTypeface(Typeface.MONOSPACE);
        mTextPaintOutline.setAntiAlias(true);
        mTextPaintOutline.setTextSize(realPx);
        mTextPaintOutline.setColor(Color.parseColor("#FFFFFF"));
        mTextPaintOutline.setStyle(Paint.Style.STROKE);
        mTextPaintOutline.setStrokeWidth(Util.convertDipsToPx(this.getContext(), TEXT_STROKE_WIDTH));
        mTextPaintOutline.setTextAlign(Paint.Align.CENTER);


        // The guide line sits mTempValue below the top padding, level with the top of the progress
        // track set in onMeasure.
        canvas.drawLine(getPaddingLeft(), mTempValue + getPaddingTop(), getPaddingLeft() + contentWidth, mTempValue + getPaddingTop(), linePaint);


        for (int loop = 0; loop < 4; loop++) {

            //final section
            if (loop == 3) {
                // The final tick at the right edge is always drawn, even without a label; with
                // contentHeight 30 and mTempValue 10 it spans from paddingTop+3 to paddingTop+40.
                canvas.drawLine(getPaddingLeft() + contentWidth, getPaddingTop() + mTempValue - (contentHeight / 2) / 2
                        , getPaddingLeft() + contentWidth, contentHeight + mTempValue + getPaddingTop(), linePaint);


                mTextPaintOutline.setTextAlign(Paint.Align.CENTER);

                if (mSectionTime != null && mSectionTime[loop] != null && !mSectionTime[loop].equals("")) {
                    // The baseline sits above the top padding, so the top padding must be tall
                    // enough for the text or the label is clipped.
                    canvas.drawText(mSectionTime[loop], getPaddingLeft() + contentWidth, getPaddingTop() - textPaddingTopPx, mTextPaintOutline);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mSectionTime[loop], getPaddingLeft() + contentWidth, getPaddingTop() - textPaddingTopPx, textPaint);
                }


            }
            //other section
            else {

                if (mSectionTime != null && mSectionTime[loop] != null && !mSectionTime[loop].equals("")) {
                    // The first three ticks are drawn only when their label exists, so a missing
                    // label also hides its tick.
                    canvas.drawLine(getPaddingLeft() + (eachSection_Distance * loop), getPaddingTop() + mTempValue - (contentHeight / 2) / 2
                            , getPaddingLeft() + (eachSection_Distance * loop), contentHeight + mTempValue + getPaddingTop(), linePaint);

                    if (loop == 0) {
                        mTextPaintOutline.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mSectionTime[loop], getPaddingLeft() + (eachSection_Distance * loop), getPaddingTop() - textPaddingTopPx, mTextPaintOutline);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mSectionTime[loop], getPaddingLeft() + (eachSection_Distance * loop), getPaddingTop() - textPaddingTopPx, textPaint);
                    } else {
                        mTextPaintOutline.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mSectionTime[loop], getPaddingLeft() + (eachSection_Distance * loop), getPaddingTop() - textPaddingTopPx, mTextPaintOutline);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mSectionTime[loop], getPaddingLeft() + (eachSection_Distance * loop), getPaddingTop() - textPaddingTopPx, textPaint);
                    }
                }
            }
        }


        if (getThumb() != null) {
            canvas.save();

            // Redraw the thumb shifted by the padding and thumb offset, anchored to the top of the view
            int translateX = getPaddingLeft() - getThumbOffset();
            // The thumb is drawn a second time over the one from super.onDraw, shifted by the
            // padding and thumb offset.
            canvas.translate(translateX, getPaddingTop());
            Rect thumbRect = getThumb().copyBounds();
            // Moves the bounds' top to zero while keeping the height; the changed bounds stay on
            // the drawable after this call.
            getThumb().setBounds(thumbRect.left, 0, thumbRect.right, thumbRect.bottom - thumbRect.top);
            getThumb().draw(canvas);
            canvas.restore();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so the D-pad cannot change progress; other keys keep
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
