package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.fragment.ProfileMainScreenFragment;

/**
 * Sets item insets in one of two ways. Without a mode it applies fixed edge insets. With a mode it
 * applies vertical gaps that depend on position.
 */
public class ProfileItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int top;
    private int bottom;

    private int itemSpace;            // gap for space between items.
    private ProfileMainScreenFragment.AdapterMode mode;

    /**
     * constructor with gap for space between items.
     *
     * @param itemSpace gap for space between items.
     * @param mode      config layout and space or each recycler view item position.
     */
    public ProfileItemDecoration(int itemSpace, ProfileMainScreenFragment.AdapterMode mode) {
        // The four edge fields stay 0 in this form.
        this.itemSpace = itemSpace;
        this.mode = mode;
    }

    /**
     * constructor with space from view to each edge of the recycler view.
     *
     * @param left   start edge.
     * @param right  end edge.
     * @param top    top edge.
     * @param bottom bottom edge.
     */
    public ProfileItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // A null mode means the edge-inset constructor was used; with the other constructor it
        // applies four zero insets.
        if (mode == null) {
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
            return;
        }
        // The first two positions get no top gap, except in TABLET_LANDSCAPE_RIGHT. NO_POSITION
        // (-1) also gets none. The last item gets a bottom gap as well. Requires an attached
        // adapter.
        if (pos >= 2 || mode == ProfileMainScreenFragment.AdapterMode.TABLET_LANDSCAPE_RIGHT) {
            if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.top = itemSpace;
                outRect.bottom = itemSpace;
            } else
                outRect.top = itemSpace;
        }
    }
}
