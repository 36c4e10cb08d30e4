/*
 * A placeholder row that shows a label at a fixed pixel height, or collapses completely when the
 * height is zero or less. An optional raw color int replaces the layout's background.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.cydara.mytvsuper.R;

public class EmptyRow extends BaseRecyclerRow {

    public String label;
    int height;
    /**
     * -2 is the "not set" marker checked in bindViewHolderData.
     */
    int bgColor = -2;

    public EmptyRow(String label, int height) {
        this.label = label;
        this.height = height;
    }

    public EmptyRow(String label, int height, int bgCOlor) {
        this.label = label;
        this.height = height;
        this.bgColor = bgCOlor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_dummy_row, parent, false);
        return new Holder(view);
    }

    static class Holder extends RecyclerView.ViewHolder {

        private View rootView;
        TextView text_no_result;
        View layout_no_result;

        public Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            text_no_result = itemView.findViewById(R.id.text_no_result);
            layout_no_result = itemView.findViewById(R.id.layout_no_result);

        }
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder row = (Holder) holder;
        // A negative height is clamped to 0 and stored back into the field. A height of 0 hides
        // both the content and the root view, so the row takes no visible space. A positive value
        // is written directly into the layout params as pixels.
        if (height < 0) height = 0;
        if (height == 0) {
            row.layout_no_result.setVisibility(View.GONE);
            row.rootView.setVisibility(View.GONE);
        } else {
            row.layout_no_result.setVisibility(View.VISIBLE);
            row.rootView.setVisibility(View.VISIBLE);
            row.layout_no_result.getLayoutParams().height = height;
        }
        row.text_no_result.setText(label);
        // bgColor is applied as a raw color int. It stays -2 when the two-argument constructor is
        // used, and the layout's default background is then kept.
        if (bgColor != -2) row.rootView.setBackgroundColor(bgColor);
    }
}
