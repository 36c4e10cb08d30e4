/*
 * Shows recent search keywords as a row of tappable text labels, capped at ten. getView inflates a
 * container on first use: centered on tablets, horizontally scrolling on phones. fill removes and
 * rebuilds all labels each time it runs. Tapping a label sends a "goRecentSearch" action with that
 * keyword to the row's ListEvent.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class RecentSearchHorizontalRow implements ListRow, ListRow.ListRowContext {

    ListEvent event;
    /**
     * Keywords in display order; only the first ten are shown.
     */
    ArrayList<String> targets;

    public void update() {
    }

    public RecentSearchHorizontalRow(Context ctx, ArrayList<String> targets, ListEvent event) {
        this.targets = targets;

        this.event = event;
    }

    @Override
    public String getViewTypeName() {
        return getClass().getSimpleName();
    }

    static class ViewHolder {
        /**
         * Rebuilt by every fill, with one entry per visible keyword.
         */
        public ArrayList<NavTabItem> tabs;
        LinearLayout container;
    }

    @Override
    public View getView(Context context, View val) {
        if (val == null) {
            if (App.getIsTablet()) {
                val = LayoutInflater.from(context).inflate(R.layout.list_container, null);
            } else {
                val = LayoutInflater.from(context).inflate(R.layout.list_horiztonal_scroll_container, null);
            }
            // initHolder returns an empty holder, and container is set just below.
            ViewHolder holder = initHolder(val);

            if (App.getIsTablet()) {
                holder.container = (LinearLayout) val.findViewById(R.id.container);
            } else {
                holder.container = (LinearLayout) val
                        .findViewById(R.id.container);
            }

            // Only tablets center the labels; the phone layout keeps its own gravity.
            if (App.getIsTablet()) {
                holder.container.setGravity(Gravity.CENTER);
            }
            val.setTag(holder);
        }

        // Runs for new and recycled views alike, so a recycled view shows this row's keywords.
        fill(val);

        return val;
    }

    ViewHolder initHolder(View val) {
        return new ViewHolder();
    }

    public void fill(View val) {
        final ViewHolder holder = (ViewHolder) val.getTag();

        // Clears labels left from a previous fill or from the row that last used this view.
        holder.container.removeAllViews();

        holder.tabs = new ArrayList<NavTabItem>();
        // show at most the first ten keywords
        for (int i = 0; i < targets.size(); i++) {
            if (i <= 9) {
                // Each NavTabItem adds its TextView to container as it is built, so list order is
                // screen order.
                holder.tabs.add(new NavTabItem(targets.get(i), holder.container));
            }
        }

        for (int i = 0; i < holder.tabs.size(); i++) {
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) holder.tabs.get(i).txt_title.getLayoutParams();
            // Widens the 8 dp right margin set in NavTabItem to 24 dp.
            textParams.rightMargin = App.dpToPx(24);
            // Copied to a final index so each listener keeps its own position.
            final int selected = i;
            holder.tabs.get(i).txt_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bd = new Bundle();
                    bd.putString("action", "goRecentSearch");
                    // The keyword is read from targets at tap time, not when the label was built.
                    bd.putString("keyword", targets.get(selected));
                    event.onRowBtnClick(v, RecentSearchHorizontalRow.this, bd);
                }
            });
        }


    }

    private class NavTabItem {
        public String title_normal;
        TextView txt_title;

        private NavTabItem(String title_normal, LinearLayout parent) {
            this.title_normal = title_normal;
            // Creates a white 16 sp label with 8 dp side margins and 16 dp vertical margins, and
            // appends it to parent.
            txt_title = new TextView(parent.getContext());

            txt_title.setTextSize(16);
            txt_title.setText(title_normal);

            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            txtParams.setMargins(App.dpToPx(8), App.dpToPx(16), App.dpToPx(8), App.dpToPx(16));

            txt_title.setLayoutParams(txtParams);
            txt_title.setTextColor(App.me.getResources().getColor(R.color.white));
            parent.addView(txt_title);
        }
    }

    @Override
    public View getView(View val) {
        return null;
    }

}
