/*
 * Draws a row of page indicators, one child view per page. The child at curFocus is inflated from
 * the focused layout and all others from the unfocused layout. Callers set the count, both layout
 * ids and, optionally, tint colours, and may call init for centred horizontal layout. setFocus
 * then rebuilds every child from scratch through update.
 */
package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydara.mytvsuper.R;

public class PagerCircleIndicator extends LinearLayout {
    int curFocus = 0;
    int size = 0;
    int onFocusView;
    int notOnFocusView;
    /**
     * -1 means no tint, so opaque white, which is -1 as an ARGB int, also leaves the drawable
     * untinted.
     */
    int focusedColor = -1;
    int notFocusedColor = -1;

    public PagerCircleIndicator(Context context) {
        super(context);
    }

    public PagerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOnFocusView(int id) {
        this.onFocusView = id;
    }

    public void setNotOnFocusViewColor(int color) {
        try {
            notFocusedColor = color;
        } catch (Exception e) {
        }
    }

    public void setOnFocusViewColor(int color) {
        try {
            this.focusedColor = color;
        } catch (Exception e) {
        }
    }

    public void setNotOnFocusView(int id) {
        this.notOnFocusView = id;
    }

    private View getNotOnFocusView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new view, so the layout id must be set before update runs.
        View view = inflater.inflate(notOnFocusView, null);

        if (notFocusedColor != -1) {
            // Both views tint the image with id img_indicator_on. A layout without that view, or
            // without a drawable, stays untinted because the exception is swallowed.
            try {
                ((ImageView) view.findViewById(R.id.img_indicator_on)).getDrawable().setColorFilter(notFocusedColor, PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
            }
        }

        return view;
    }

    private View getOnFocusView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(onFocusView, null);

        if (focusedColor != -1) {
            try {
                ((ImageView) view.findViewById(R.id.img_indicator_on)).getDrawable().setColorFilter(focusedColor, PorterDuff.Mode.MULTIPLY);
            } catch (Exception e) {
            }
        }
        return view;
    }

    public void init() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void setFocus(int posIndex) {
        curFocus = posIndex;
        update();
    }

    public void update() {
        this.removeAllViews();
        // A curFocus outside 0..size-1 leaves every indicator unfocused, and size 0 leaves the row
        // empty.
        for (int iCount = 0; iCount < size; iCount++) {
            if (iCount == curFocus) {
                this.addView(getOnFocusView());
            } else {
                this.addView(getNotOnFocusView());
            }
        }
        invalidate();
    }

}
