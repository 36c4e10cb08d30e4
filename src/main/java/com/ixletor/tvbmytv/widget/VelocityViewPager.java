package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the editorial, artist and clip group rows: a ViewPager of the rows' card pages
 * (their OnPageChangeListener is ViewPager's).
 */
public class VelocityViewPager extends ViewPager {

    public VelocityViewPager(Context context) {
        super(context);
    }

    public VelocityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
