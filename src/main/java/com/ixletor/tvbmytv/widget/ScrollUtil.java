/*
 * Estimates scroll offsets and content heights for a ListView. getScrollY adds the hidden part of
 * the first visible row to row heights cached on earlier calls. The getScrollAllItemHeight methods
 * and getScrollItemHeight instead measure rows by asking the adapter for fresh views. The height
 * cache belongs to the instance, so one instance is tied to one list.
 */
package com.ixletor.tvbmytv.widget;

import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Dictionary;
import java.util.Hashtable;

public class ScrollUtil {
    /**
     * Maps an adapter position to the height that row had when it was last the first visible row.
     * It grows as the list scrolls and is never cleared.
     */
    Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();

    /**
     * The offset is how far the top child sticks out above the list plus the cached heights of all
     * earlier positions; rows never seen at the top count as 0. E.g. rows 0 and 1 cached at 100 px
     * and row 2 first visible with top -30 give 30 + 100 + 100 = 230.
     */
    public int getScrollY(ListView listView) {
        int itemCount = listView.getChildCount();
        if (itemCount == 0)
            return 0;

        View view = listView.getChildAt(0);
        int scrollY = -view.getTop();

        listViewItemHeights.put(listView.getFirstVisiblePosition(), view.getHeight());
        for (int i = 0; i < listView.getFirstVisiblePosition(); ++i) {
            if (listViewItemHeights.get(i) != null) {
                scrollY += listViewItemHeights.get(i);
            }
        }
        return scrollY;
    }

    /**
     * Returns only the hidden part of the top child, without earlier rows, and 0 when no child is
     * attached.
     */
    public int getCurScrollY(ListView listView) {
        int itemCount = listView.getChildCount();
        if (itemCount == 0)
            return 0;

        View view = listView.getChildAt(0);
        return -view.getTop();
    }

    /**
     * Measures one row by building a new view from the adapter at the list's width. Any exception,
     * such as no adapter or a bad position, returns 0.
     */
    public int getScrollItemHeight(ListView listView, int pos) {
        int height = 0;
        View listviewItemLayout = null;

        try {
            listviewItemLayout = listView.getAdapter().getView(pos, listviewItemLayout, listView);
            // The width is capped at the list's measured width and the height is left
            // unconstrained, so the result is the row's natural height.
            listviewItemLayout.measure(View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += listviewItemLayout.getMeasuredHeight();
            Log.e("", "mView " + pos + ": " + listviewItemLayout.getMeasuredHeight());
            Log.e("", "getScrollAllItemHeight" + height);
        } catch (Exception ex) {
            return 0;
        }

        return height;
    }

    public int getScrollAllItemHeight(ListView listView) {
        int height = 0;
        ListAdapter mAdapter = listView.getAdapter();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = null;

            mView = mAdapter.getView(i, mView, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            height += mView.getMeasuredHeight();
            Log.e("", "mView " + i + ": " + mView.getMeasuredHeight());
        }
        Log.e("", "getScrollAllItemHeight" + height);
        return height;
    }

    /**
     * Sums rows from startPosition up to but not including endPosition, stopping early at the
     * adapter's count.
     */
    public int getScrollAllItemHeight(ListView listView, int startPosition, int endPosition) {
        int height = 0;
        ListAdapter mAdapter = listView.getAdapter();
        for (int i = startPosition; i < mAdapter.getCount() && i < endPosition; i++) {
            View mView = null;

            mView = mAdapter.getView(i, mView, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            height += mView.getMeasuredHeight();
            Log.e("", "mView getMeasuredHeight" + i + ": " + mView.getMeasuredHeight());
        }
        Log.e("", "getScrollAllItemHeight" + height);
        return height;
    }
}
