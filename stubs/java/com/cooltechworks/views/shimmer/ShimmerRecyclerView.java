// Stand-in for com.cooltechworks:shimmerrecyclerview's ShimmerRecyclerView (not served by any registry): shows copies of a demo layout as placeholders, without the shimmer animation.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    public enum LayoutMangerType {
        LINEAR_VERTICAL, LINEAR_HORIZONTAL, GRID
    }

    private int demoLayout;
    private int demoChildCount = 10;
    private LayoutMangerType demoLayoutManagerType = LayoutMangerType.LINEAR_VERTICAL;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoLayoutReference(int layoutId) {
        demoLayout = layoutId;
    }

    public void setDemoLayoutManager(LayoutMangerType type) {
        demoLayoutManagerType = type;
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
    }

    /** Shows demoChildCount copies of the demo layout; a layout manager set before is kept. */
    public void showShimmerAdapter() {
        if (getLayoutManager() == null) {
            switch (demoLayoutManagerType) {
                case GRID:
                    setLayoutManager(new GridLayoutManager(getContext(), 2));
                    break;
                case LINEAR_HORIZONTAL:
                    setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
                    break;
                default:
                    setLayoutManager(new LinearLayoutManager(getContext()));
            }
        }
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = demoLayout != 0
                        ? LayoutInflater.from(parent.getContext()).inflate(demoLayout, parent, false)
                        : new View(parent.getContext());
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return demoChildCount;
            }
        });
    }
}
