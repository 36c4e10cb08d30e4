/*
 * Renders one list row that holds a fixed number of equally sized artist cards side by side,
 * without scrolling. getView inflates or reuses the row and keeps a ViewHolder in the view's tag.
 * fill then rebuilds the cards on every call, binds the first artists of targets and hides any
 * spare slots. Tapping a card sends the artist's name and id to the shared ListEvent.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.ArtistItem;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Locale;

import model.common.Artist;

public class ArtistGroupNoScrollRow implements ListRow, ListRow.ListRowContext {

    ListEvent listEvent;
    public ArrayList<Artist> targets;
    public ArtistGroupNoScrollRow(ArrayList<Artist> targets, ListEvent listEvent) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_container, null);
            ViewHolder holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            ((ViewGroup)convertView).setClipChildren(true);
            convertView.setTag(holder);
        }
        fill(convertView);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout container;
        ArrayList<ArtistItem> artistItems;
    }

    public void fill(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The cards are recreated from scratch on every fill, so a recycled row picks up a changed
        // column count after rotation.
        holder.container.removeAllViews();
        holder.artistItems = new ArrayList<>();
        for (int i = 0; i < getArtistColumnNum(); i++) {
            holder.artistItems.add(new ArtistItem(holder.container));
        }

        for (int i = 0; i < holder.artistItems.size(); i++) {
            ((LinearLayout.LayoutParams)holder.artistItems.get(i).getRoot().getLayoutParams()).setMargins(App.dpToPx(4), App.dpToPx(4), App.dpToPx(0), App.dpToPx(0));
            holder.artistItems.get(i).getRoot().setVisibility(View.VISIBLE);
            // Worked example, assuming dpToPx multiplies by 3 on a 1080px screen with 3 columns:
            // width = (1080 - 72) / 3 = 336, maxWidth = 336 - 24 = 312, maxHeight = 312 * 150 /
            // 160 = 292, plus 48 = 340.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.artistItems.get(i).getRoot().getLayoutParams();

            int width = (App.screenWidth() - App.dpToPx(24)) / (holder.artistItems.size());
            int maxWidth = width - App.dpToPx(8);
            final int maxHeight = ((int) ((maxWidth * 150F / 160F))) + App.dpToPx(16);
            llp.height = maxHeight;
            llp.width = maxWidth;

            holder.artistItems.get(i).container.setLayoutParams(llp);
            // Slots past the end of targets are made INVISIBLE rather than GONE, so they still
            // take their share of the row and the filled cards keep the column width.
            if (i < targets.size()) {
                holder.artistItems.get(i).setValue(targets.get(i));
                holder.artistItems.get(i).getRoot().setVisibility(View.VISIBLE);
                final int finalI = i;
                holder.artistItems.get(i).getRoot().setOnClickListener(v -> {
                    Artist artist = targets.get(finalI);
                    Bundle b = new Bundle();
                    b.putString("action", "goArtistItem");
                    // The English name is sent only when the current language is Locale.ENGLISH;
                    // any other language uses the Tc name.
                    b.putString("targetName", UtilLang.getCurLang() == Locale.ENGLISH ? artist.getNameEn() : artist.getNameTc());
                    b.putString("targetId", String.valueOf(artist.getRefID()));
                    listEvent.onRowBtnClick(v, ArtistGroupNoScrollRow.this, b);
                });
            } else {
                holder.artistItems.get(i).getRoot().setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public View getView(View convertView) {
        return null;
    }

    /**
     * Three columns on phones; tablets use four in portrait and six in landscape.
     */
    private int getArtistColumnNum() {
        int num = 3;
        if (App.isTablet) {
            if (App.me.isPortrait()) {
                num = 4;
            } else {
                num = 6;
            }
        }
        return num;
    }
}
