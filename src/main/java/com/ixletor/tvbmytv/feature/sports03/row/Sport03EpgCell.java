/*
 * Renders one Olympic programme-guide entry as a RecyclerView row. onCreateViewHolder inflates the
 * row into a Holder, and bindViewHolderData fills it from the stored OlympicEPG through bindEpg.
 * drawBg and updateIsLive both decide "live" from the entry's isLive flag together with
 * displayAsEpg, and use that to pick the background and to show or hide the live badge. The two
 * background drawables are static, so every cell shares them. Taps on a live entry are reported to
 * the list's BaseRecyclerEvent as an action bundle.
 */
package com.ixletor.tvbmytv.feature.sports03.row;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.cydara.mytvsuper.R;

public class Sport03EpgCell extends BaseRecyclerRow {
    /**
     * Static, so a call to setBg on any cell replaces the backgrounds used by every cell bound
     * after it.
     */
    static BitmapDrawable bgLiveImage;
    static BitmapDrawable bgNoLiveImage;
    /**
     * When true, a live entry is drawn as a plain guide entry, with no live badge and with the
     * non-live background.
     */
    boolean displayAsEpg = false;
    private OlympicEPG epg;

    public Sport03EpgCell(OlympicEPG epg) {
        this.epg = epg;
    }


    public Sport03EpgCell setAsEpg(boolean asEpg) {
        this.displayAsEpg = asEpg;
        return this;
    }


    public Sport03EpgCell setBg(BitmapDrawable liveBg, BitmapDrawable noLiveBg) {
        bgLiveImage = liveBg;
        bgNoLiveImage = noLiveBg;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sport03_epg, parent, false);
        return new Holder(v);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder vh, int pos, BaseRecyclerEvent event) {
        Holder holder = (Holder) vh;
        // With no entry, binding leaves the holder's views exactly as they were.
        if (epg != null) {
            bindEpg(holder, pos, event);
        }
    }

    public void bindEpg(Holder holder, final int pos, final BaseRecyclerEvent event) {
        drawBg(holder, pos, event);
        updateIsLive(epg.getIsLive(), holder);
        // An empty title or start time clears the view's text.
        if (!TextUtils.isEmpty(epg.getTitle()))
            holder.text_title.setText(epg.getTitle());
        else
            holder.text_title.setText("");
        if (!TextUtils.isEmpty(epg.getStartTime())) {
            holder.textTime.setText(epg.getStartTime());
        } else {
            holder.textTime.setText("");
        }
        // A new listener is set on each bind, so a recycled row reports the entry it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads only isLive, not displayAsEpg, so a live entry drawn in guide
                // mode still reports taps.
                if (!epg.getIsLive())
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("action", "eventEpgClicked");
                // putSerializable needs OlympicEPG to be Serializable, and the receiver reads it
                // back under the key target.
                bundle.putSerializable("target", epg);
                event.onRowBtnClick(v, Sport03EpgCell.this, bundle);
            }
        });
    }

    public void updateIsLive(boolean isLive, Holder holder) {
        // The badge shows only for a live entry outside guide mode. For example, isLive true with
        // displayAsEpg true hides it.
        if (!isLive || displayAsEpg) {
            holder.layoutLive.setVisibility(View.GONE);
        } else {
            holder.layoutLive.setVisibility(View.VISIBLE);
        }
    }


    public void drawBg(Holder holder, final int pos, final BaseRecyclerEvent event) {
        // Uses the same test as updateIsLive, so the background and the badge always agree.
        if (epg.getIsLive() && !displayAsEpg) {
            holder.backgroundImage.setImageDrawable(bgLiveImage);
        } else {
            holder.backgroundImage.setImageDrawable(bgNoLiveImage);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView text_title;
        private ImageView backgroundImage;
        private TextView textTime;
        private View layoutLive;
        private View rootView;

        /**
         * The views are looked up once per holder. The row layout must contain each of these ids,
         * or the lookup returns null and binding fails.
         */
        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            text_title = (TextView) itemView.findViewById(R.id.txt_title);
            textTime = (TextView) itemView.findViewById(R.id.textTime);
            layoutLive = itemView.findViewById(R.id.layoutLive);
            backgroundImage = (ImageView) itemView.findViewById(R.id.img_background);
        }
    }
}
