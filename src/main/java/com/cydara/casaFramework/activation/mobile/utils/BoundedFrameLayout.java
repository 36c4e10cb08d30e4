/*
 * A FrameLayout that caps its measured width and height at optional maximums read from the
 * BoundedLayout max_width and max_height attributes, where -1 means no cap. During onMeasure it
 * works out a candidate size for each axis. For fixed or match_parent sizes that is the parent's
 * spec size; for wrap_content it is the widest or tallest child plus its margins. Only when the
 * candidate exceeds the cap does it shrink the spec to the cap, keeping the parent's mode, before
 * FrameLayout measures normally.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydara.casaFramework.activation.mobile.R;

public class BoundedFrameLayout extends FrameLayout {

    private int mMaxWidth = -1;
    private int mMaxHeight = -1;

    public BoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A default of -1 for each missing attribute leaves that axis uncapped, and the TypedArray
        // is recycled once both values are read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedLayout, defStyleAttr, 0);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.BoundedLayout_max_width, -1);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.BoundedLayout_max_height, -1);
        a.recycle();
    }


    public BoundedFrameLayout(Context context) {
        this(context, null);
    }

    public BoundedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Reads this view's own layout params, so the view must already have been given them by a
        // parent.
        boolean mWrapContentWidth = (getLayoutParams().width == LayoutParams.WRAP_CONTENT);
        boolean mWrapContentHeight = (getLayoutParams().height == LayoutParams.WRAP_CONTENT);
        int mBoundedWidth = 0;
        int mBoundedHeight = 0;

        if(mWrapContentWidth)
            mBoundedWidth = 0;
        else
            mBoundedWidth = MeasureSpec.getSize(widthMeasureSpec);

        if(mWrapContentHeight)
            mBoundedHeight = 0;
        else
            mBoundedHeight = MeasureSpec.getSize(heightMeasureSpec);


        // Wrapped dimensions are bounded by the largest child including its margins
        if(mWrapContentWidth || mWrapContentHeight)
        {
            for(int i = 0; i<getChildCount(); i++)
            {
                View child = getChildAt(i);
                // Children are measured here against the unmodified parent specs; super.onMeasure
                // measures them again with the possibly capped specs.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

                if(mWrapContentWidth)
                    mBoundedWidth = Math.max(mBoundedWidth, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);

                if(mWrapContentHeight)
                    mBoundedHeight = Math.max(mBoundedHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }

        }

        // Example: with max_width 300px and match_parent at spec size 1080, 1080 exceeds 300, so
        // the spec becomes 300 in the parent's mode. A wrap_content child of 200 with 10 margin on
        // each side gives 220, which is under the cap, so the spec is left alone and FrameLayout
        // wraps at 220.
        if(mMaxWidth > -1)
        {
            if(mMaxWidth < mBoundedWidth){
                int specMode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, specMode);

            }
        }

        if(mMaxHeight > -1)
        {
            if(mMaxHeight < mBoundedHeight)
            {
                int specMode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, specMode);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
