/*
 * Renders one timeline row: a fixed-width line column beside a set of programme cards sized from
 * the screen width. getView inflates or reuses the row and stores a ViewHolder in its tag. fill
 * then recreates the cards on every call, binds the first programmes from targets and hides unused
 * slots. A tap on a filled card reports its programme id to the shared ListEvent.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.search.SearchProgramme;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.widget.ProgrammeItem;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class ArtistTimeLineContentRow implements ListRow, ListRow.ListRowContext {

    ListEvent listEvent;
    public ArrayList<SearchProgramme> targets;
    
    public ArtistTimeLineContentRow(ArrayList<SearchProgramme> targets, ListEvent listEvent) {
        this.targets = targets;
        this.listEvent = listEvent;
    }

    @Override
    public String getViewTypeName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View getView(Context context, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_timeline_content, null);
            ViewHolder holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.line_container = (LinearLayout) convertView.findViewById(R.id.line_container);
            // The line column is fixed at 30dp wide and stretches to the full height of the row.
            holder.line_container.setLayoutParams(new LinearLayout.LayoutParams(App.dpToPx(30), LinearLayout.LayoutParams.MATCH_PARENT));
            ((ViewGroup)convertView).setClipChildren(true);
            convertView.setTag(holder);
        }
        fill(convertView);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout container;
        LinearLayout line_container;
        ArrayList<ProgrammeItem> programmeItems;
    }

    /**
     * Two columns on phones, four on portrait tablets and six on landscape tablets. The count is
     * read on every fill, so orientation changes apply to recycled rows too.
     */
    public int getColumnNum() {
        int num = 2;
        if (App.isTablet) {
            if (App.me.isPortrait()) {
                num = 4;
            } else {
                num = 6;
            }
        }
        return num;
    }

    public void fill(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.container.removeAllViews();
        holder.programmeItems = new ArrayList<>();
        for (int i = 0; i < getColumnNum(); i ++) {
            holder.programmeItems.add(new ProgrammeItem(holder.container));
        }


        for (int i = 0; i < holder.programmeItems.size(); i ++) {

            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.programmeItems.get(i).getRoot().getLayoutParams();

            // Worked example, assuming dpToPx multiplies by 3, a 1080px screen and 2 columns:
            // width = (1080 - 72) / 2 = 504, height = 504 * 640 / 440 = 733, minus 48 = 685, card
            // width = 504 - 24 = 480.
            int width = (App.screenWidth() - App.dpToPx(24)) / (holder.programmeItems.size());
            final int maxHeight = ((int) ((width * (640F/440F)))) - App.dpToPx(16);
            llp.height = maxHeight;
            llp.width = width - App.dpToPx(8);
            llp.leftMargin = App.dpToPx(8);
            // Every card gets an 8dp left margin; only the last card drops its right margin, so no
            // trailing gap follows it.
            if (i < holder.programmeItems.size()-1) {
                llp.rightMargin = App.dpToPx(8);
            } else {
                llp.rightMargin = 0;
            }

            holder.programmeItems.get(i).getRoot().setLayoutParams(llp);

            // Slots without a programme become INVISIBLE and keep their space, so filled cards
            // stay in the same columns.
            if (i < targets.size()) {
                final int finalI = i;
                holder.programmeItems.get(i).getRoot().setOnClickListener(v -> {

                    Bundle b = new Bundle();
                    b.putString("action", "goEditorialItem");
                    // The id is read from targets when the card is tapped, not when the listener
                    // is attached.
                    b.putString("targetId", String.valueOf(targets.get(finalI).id));
                    listEvent.onRowBtnClick(v, ArtistTimeLineContentRow.this, b);

                });
                holder.programmeItems.get(i).setValue(targets.get(i));
                holder.programmeItems.get(i).getRoot().setVisibility(View.VISIBLE);
            } else {
                holder.programmeItems.get(i).getRoot().setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public View getView(View convertView) {
        return null;
    }

}
