// Stand-in for com.ryanjeffreybrooks:indefinitepagerindicator's IndefinitePagerIndicator (not served by any registry): a row of dots following a ViewPager.
package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IndefinitePagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int selected;
    private int dotCount = 5;
    private int fadingDotCount = 1;
    private int selectedDotColor = Color.WHITE;
    private int dotColor = Color.GRAY;

    public IndefinitePagerIndicator(Context context) {
        this(context, null);
    }

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            selected = pager.getCurrentItem();
        }
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public int getFadingDotCount() {
        return fadingDotCount;
    }

    public void setFadingDotCount(int fadingDotCount) {
        this.fadingDotCount = fadingDotCount;
        invalidate();
    }

    public int getSelectedDotColor() {
        return selectedDotColor;
    }

    public void setSelectedDotColor(int selectedDotColor) {
        this.selectedDotColor = selectedDotColor;
        invalidate();
    }

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        int shown = Math.min(count, dotCount + 2 * fadingDotCount);
        if (shown == 0) {
            return;
        }
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (shown - 1)) / 2f;
        int first = Math.max(0, Math.min(selected - shown / 2, count - shown));
        for (int i = 0; i < shown; i++) {
            paint.setColor(first + i == selected ? selectedDotColor : dotColor);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
