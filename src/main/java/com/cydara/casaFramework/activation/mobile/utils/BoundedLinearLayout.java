/*
 * A LinearLayout that shrinks each measure spec to an optional maximum width or height from the
 * BoundedLayout attributes before LinearLayout measures, keeping the parent's spec mode.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydara.casaFramework.activation.mobile.R;

public class BoundedLinearLayout extends LinearLayout {
    
    /**
     * Zero, the attribute default and the value set by the one-argument constructor, means that
     * axis is unbounded.
     */
    private final int mBoundedWidth;
    private final int mBoundedHeight;
    
    public BoundedLinearLayout(Context context) {
        super(context);
        mBoundedWidth = 0;
        mBoundedHeight = 0;
    }

    public BoundedLinearLayout (final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedLayout);
        mBoundedWidth = a.getDimensionPixelSize(R.styleable.BoundedLayout_max_width, 0);
        mBoundedHeight = a.getDimensionPixelSize(R.styleable.BoundedLayout_max_height, 0);
        a.recycle();
    }
    
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    //constrain our layout to the set bounds
    int width = MeasureSpec.getSize(widthMeasureSpec);

    // Compares against the spec size whatever the mode, so a spec of AT_MOST 1080 with a bound of
    // 600 becomes AT_MOST 600, while a spec of 500 is left as is.
    if (mBoundedWidth > 0 && mBoundedWidth < width) {
      int specMode = MeasureSpec.getMode(widthMeasureSpec);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, specMode);
    }

    int height = MeasureSpec.getSize(heightMeasureSpec);
    if (mBoundedHeight > 0 && mBoundedHeight < height) {
      int specMode = MeasureSpec.getMode(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedHeight, specMode);
    }


    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
