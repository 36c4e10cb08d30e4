/*
 * Seek bar that grows while touched. On press or drag it doubles its height around its vertical
 * center and switches to the scaled progress drawable; on release or cancel it returns to normal
 * height and the regular drawable. A one-time layout listener sets the pivot to the view's center
 * once its size is known, and every touch event still reaches the base seek bar, so seeking itself
 * works as usual.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.cydara.media.shortvideoplayer.R;

/**自定义SeekBar
 * SeekBar
 */
public class CustomSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    /**
     * Size captured at first layout and used to place the pivot at the center.
     */
    private int originalWidth;
    private int originalHeight;
    private Matrix inverseMatrix = new Matrix();
    private PointF tempPoint = new PointF();

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Width and height are zero before layout, so the pivot is set in a global-layout
        // callback, which then unregisters itself so later layouts do not run it again.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Get the width and height of the view
                        originalWidth = getWidth();
                        originalHeight = getHeight();
                        setPivotX(originalWidth / 2f);
                        setPivotY(originalHeight / 2f);
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each branch resets pivotY to half the current height before scaling. For example, a 20
        // px bar scaled by 2 spans 40 px, reaching 10 px beyond each original edge.
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_UP:
                //离开屏幕
                setScaleY(1);
                setPivotY(getHeight() / 2f);
                setProgressDrawable(this.getContext().getDrawable(R.drawable.shorts_seek_bar));
                break;
            case MotionEvent.ACTION_DOWN:
                //按住屏幕
                setScaleY(2);
                setPivotY(getHeight() / 2f);
                setProgressDrawable(this.getContext().getDrawable(R.drawable.shorts_seek_scale_bar));
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动中
                setScaleY(2);
                setPivotY(getHeight() / 2f);
                setProgressDrawable(this.getContext().getDrawable(R.drawable.shorts_seek_scale_bar));
                break;
            case MotionEvent.ACTION_CANCEL:
                //取消
                setScaleY(1);
                setPivotY(getHeight() / 2f);
                setProgressDrawable(this.getContext().getDrawable(R.drawable.shorts_seek_bar));
                break;
        }
        // The base handler runs for every event, so progress tracking and the seek listener behave
        // as usual, and its return value is passed back unchanged.
        return super.onTouchEvent(event);
    }
}
