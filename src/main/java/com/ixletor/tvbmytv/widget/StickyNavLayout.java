package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The programme detail page's scroller: a vertical layout whose first child (the programme header)
 * scrolls out of sight before the content below it scrolls. The children after the header (the tab
 * indicator, then the pager) stay pinned once the header is gone; the last child is sized to the
 * display height the page is given, less the pinned children. The callback hears when the header is
 * fully hidden and when it shows again; pull-to-refresh is on only while the header is fully shown.
 */
public class StickyNavLayout extends LinearLayout {

    public interface StickyNavLayoutCallback {
        void hideTop();

        void showTop();
    }

    private final int touchSlop;
    private int topHeight;
    private int displayHeight;
    private boolean topHidden;
    private StickyNavLayoutCallback callback;
    private SwipeRefreshLayout swipeRefreshLayout;
    private float lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The height the page shows (the fragment container's); the content fills it below the pinned views. */
    public void setDisplayHeight(int height) {
        displayHeight = height;
        requestLayout();
    }

    public void setCallback(StickyNavLayoutCallback callback) {
        this.callback = callback;
    }

    /** The refresh container around this layout: it may refresh only while the header is fully shown. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setEnabled(getScrollY() == 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count == 0) return;
        topHeight = getChildAt(0).getMeasuredHeight();
        if (displayHeight <= 0 || count < 2) return;
        int pinned = 0;
        for (int i = 1; i < count - 1; i++) pinned += getChildAt(i).getMeasuredHeight();
        View content = getChildAt(count - 1);
        int contentHeight = Math.max(0, displayHeight - pinned);
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), topHeight + pinned + contentHeight);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, topHeight)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean hidden = topHeight > 0 && t >= topHeight;
        if (hidden != topHidden) {
            topHidden = hidden;
            if (callback != null) {
                if (hidden) callback.hideTop();
                else callback.showTop();
            }
        }
        if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(t == 0);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < topHeight;
    }

    // Lists inside the pager scroll through nested scrolling: the header goes first when scrolling up,
    // and comes back only once the list is at its own top when scrolling down.
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideMore = dy > 0 && getScrollY() < topHeight;
        boolean showMore = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideMore || showMore) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    // Drags that start on the header or the pinned views move the layout itself.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                boolean onHeader = lastY + getScrollY() < topHeight + pinnedHeight();
                if (onHeader && Math.abs(dy) > touchSlop && canScrollVertically(dy < 0 ? 1 : -1)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int pinnedHeight() {
        int pinned = 0;
        for (int i = 1; i < getChildCount() - 1; i++) pinned += getChildAt(i).getMeasuredHeight();
        return pinned;
    }
}
