/*
 * Renders a "show all" row labelled with the localized all text followed by a count in
 * parentheses, and reports clicks as a loadAll action through the row event. setCustomRes can swap
 * the inflated layout. setColor tints both the label and the outline of the background, and
 * returns the cell for chaining.
 */
package com.ixletor.tvbmytv.listrow.recycler.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.util.DrawableExtensionKt;
import com.cydara.mytvsuper.R;

public class TemplateSportVodMoreCell extends BaseRecyclerRow {
    /**
     * 0 selects the default layout; a custom layout must provide text_more and backgroundLayout
     * views, because binding writes to both.
     */
    public int layoutRes;
    /**
     * Shown verbatim inside the parentheses; for example, "12" yields the all text followed by "
     * (12)".
     */
    public String count;
    // -1 means no custom color set
    public int color = -1;

    public static class Holder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView text_more;
        private ViewGroup backgroundLayout;

        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            text_more = itemView.findViewById(R.id.text_more);
            backgroundLayout = itemView.findViewById(R.id.backgroundLayout);
        }
    }

    public TemplateSportVodMoreCell setCustomRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public TemplateSportVodMoreCell(String count) {
        this.count = count;
    }

    /**
     * Overrides the base setter with a narrower return type, so chained calls keep this cell's
     * type.
     */
    @Override
    public TemplateSportVodMoreCell setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout choice is fixed when the holder is created, so setCustomRes must be called
        // before the row is first displayed.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes == 0 ? R.layout.list_template_sport_vod_more : layoutRes, parent, false);

        return new Holder(convertView);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, final BaseRecyclerEvent event) {
        Holder moreHolder = (Holder) holder;
        // The label text comes from the global App instance's string lookup, so it follows the
        // app's own language setting.
        moreHolder.text_more.setText(App.me.getAppString(R.string.TXT_All) + " (" + count + ")");

        moreHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "loadAll");
                event.onRowBtnClick(v, TemplateSportVodMoreCell.this, bundle);
            }
        });
        // The -1 sentinel keeps the layout's own colors; since Color.WHITE's int value is also -1,
        // passing white leaves them unchanged too.
        if (color != -1) {
            moreHolder.text_more.setTextColor(color);
            // Recolors the stroke of backgroundLayout's background drawable, passing 1 as the
            // width argument alongside the new color.
            DrawableExtensionKt.overrideStrokeColor(moreHolder.backgroundLayout.getBackground(), 1, color);
        }
    }

}
