package com.cydara.media.shortvideoplayer.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} that adds spacing to the left and right of RecyclerView items.
 *
 * <p> Optionally includes the edge spacing or applies spacing between items.
 * <p> Usage:
 * <pre>{@code
 * recyclerView.addItemDecoration(new HorizontalItemDecoration(16));
 * }</pre>
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;
    private final boolean includeEdge;

    /**
     * Creates a {@code HorizontalItemDecoration} that adds horizontal spacing between items and around the RecyclerView.
     *
     * @param spaceDp The spacing in dp.
     */
    public HorizontalItemDecoration(int spaceDp) {
        this(spaceDp, true);
    }

    /**
     * Creates a {@code HorizontalItemDecoration} that adds horizontal spacing between items and around the RecyclerView.
     *
     * @param spaceDp     The spacing in dp.
     * @param includeEdge Whether to include spacing at the edges of the RecyclerView.
     */
    public HorizontalItemDecoration(int spaceDp, boolean includeEdge) {
        this.spaceDp = spaceDp;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, view, parent, state);

        // Convert dp to px
        final float scale = parent.getContext().getResources().getDisplayMetrics().density;
        // For example, 16dp at density 3 gives 48px.
        final int spacePx = (int) (spaceDp * scale + 0.5f);

        // Get position and total item count
        int position = parent.getChildAdapterPosition(view);
        // With no adapter, itemCount is 0, so the last-item check only matches position -1.
        int itemCount = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();

        // Set default vertical offsets to 0
        outRect.top = 0;
        outRect.bottom = 0;

        if (includeEdge) {
            // Set left and right offsets based on item position
            outRect.left = spacePx / 2;
            outRect.right = spacePx / 2;

            // Adjust left offset for leftmost item
            if (position == 0) {
                outRect.left = spacePx;
            }

            // Adjust right offset for rightmost item
            if (position == itemCount - 1) {
                outRect.right = spacePx;
            }
        } else {
            // Set offsets without including edge spacing
            outRect.left = 0;
            // Spacing goes only on the right, so the first item starts flush and the last item's
            // right side is cleared below.
            outRect.right = spacePx;

            // Adjust right offset for rightmost item
            if (position == itemCount - 1) {
                outRect.right = 0;
            }
        }
    }
}
