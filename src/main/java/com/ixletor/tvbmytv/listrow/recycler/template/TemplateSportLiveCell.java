/*
 * Binds one live-event row of a sports list from an OlympicEPG entry, showing its title, start
 * time, a live badge and a background chosen by its live state. Chainable setters pick one of
 * three display modes before binding. disableBgAndPlayIcon clears the background and hides the
 * play icon and separator. disablePlayIcon restyles the live badge and hides the play icon. The
 * default mode shows both. Binding does nothing without an entry; otherwise bindEpg applies the
 * mode, then updateIsLive adjusts the badge, play icon and time color, and a click listener
 * reports an eventEpgClicked action carrying the entry.
 */
package com.ixletor.tvbmytv.listrow.recycler.template;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.cydara.mytvsuper.R;

public class TemplateSportLiveCell extends BaseRecyclerRow {
    public static class Holder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView text_title;
        private TextView textTime;
        private ImageView imgPlay;
        private View layout_sep;
        private TextView layoutLive;
        private ImageView backgroundImage;

        public Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            text_title = itemView.findViewById(R.id.txt_title);
            textTime = itemView.findViewById(R.id.textTime);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            layout_sep = itemView.findViewById(R.id.layout_sep);
            layoutLive = itemView.findViewById(R.id.layoutLive);
            backgroundImage = itemView.findViewById(R.id.img_background);

        }
    }

    private OlympicEPG epg;
    /**
     * Checked first in bindEpg, so it wins over disablePlayIcon when both are set.
     */
    boolean disableBgAndPlayIcon = false;
    boolean disablePlayIcon = false;
    /**
     * Drawable resource used by drawBg only when the two URL backgrounds are not both set; 0 means
     * no resource.
     */
    int backgroundRes;
    /**
     * URL loaded when the event is live; paired with noGameBg, which is loaded when it is not.
     */
    String hasGameBg;
    String noGameBg;

    public TemplateSportLiveCell(OlympicEPG epg) {
        this.epg = epg;
    }

    public TemplateSportLiveCell setDisableBgAndPlayIcon(boolean disableBgAndPlayIcon) {
        this.disableBgAndPlayIcon = disableBgAndPlayIcon;
        return this;
    }

    /**
     * Hides the play icon but keeps the background; in this mode updateIsLive leaves the play icon
     * and time color alone.
     */
    public TemplateSportLiveCell setDiablePlayIcon(boolean disablePlayIcon) {
        this.disablePlayIcon = disablePlayIcon;
        return this;
    }

    /**
     * Both URLs must be non-null for drawBg to use them; if either is null, backgroundRes is used
     * instead.
     */
    public TemplateSportLiveCell setBg(String hasGameBg, String nogameBg) {
        this.hasGameBg = hasGameBg;
        this.noGameBg = nogameBg;
        return this;
    }

    public TemplateSportLiveCell setBackground(int res) {
        this.backgroundRes = res;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_template_sport_event, parent, false);

        return new Holder(convertView);

    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, final int position, final BaseRecyclerEvent event) {
        final Holder databinder = (Holder) holder;

        // With no entry the holder is left exactly as a previous bind left it.
        if (epg != null) {

            bindEpg(databinder, position, event);
        }

    }

    public void bindEpg(final Holder holder, int position, final BaseRecyclerEvent event) {

        if (disableBgAndPlayIcon) {
            holder.backgroundImage.setImageDrawable(null);
            holder.imgPlay.setVisibility(View.GONE);
            holder.layout_sep.setVisibility(View.GONE);
        } else if (disablePlayIcon) {
            // Live badge becomes black text on a yellow rounded background in this mode only.
            holder.layoutLive.setBackgroundResource(R.drawable.rounded_white_border_solid_yellow);
            holder.layoutLive.setTextColor(Color.parseColor("#000000"));
            holder.layout_sep.setVisibility(View.GONE);

            drawBg(holder, position, event);
            holder.imgPlay.setVisibility(View.GONE);
        } else {
            drawBg(holder, position, event);
            holder.imgPlay.setVisibility(View.VISIBLE);
            holder.layout_sep.setVisibility(View.VISIBLE);
        }

        // Runs after the mode branch so the live state has the last word. In the default mode the
        // branch has just made the play icon visible, and this call hides it again for an event
        // that is not live.
        updateIsLive(epg.getIsLive(), holder);

        // An empty title or time clears the view's text.
        if (null != epg.getTitle() && !TextUtils.isEmpty(epg.getTitle()))
            holder.text_title.setText(epg.getTitle());
        else
            holder.text_title.setText("");
        // Same rule as the title: a null or empty start time clears the time text.
        if (null != epg.getTennisStartTime() && !TextUtils.isEmpty(epg.getTennisStartTime()))
            holder.textTime.setText(epg.getTennisStartTime());
        else
            holder.textTime.setText("");


        // A new listener is created on each bind and captures this bind's event; the entry travels
        // under the "target" key, so its type must be Serializable.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "eventEpgClicked");
                bundle.putSerializable("target", epg);
                event.onRowBtnClick(v, TemplateSportLiveCell.this, bundle);
            }
        });
    }

    /**
     * When live, shows the badge, and only in the default mode also shows the play icon with black
     * time text. When not live, hides the badge, and in the default mode hides the play icon with
     * white time text. In either disabled mode only the badge visibility changes.
     */
    public void updateIsLive(boolean isLive, Holder holder) {

        if (isLive) {
            holder.layoutLive.setVisibility(View.VISIBLE);
            if (!disableBgAndPlayIcon && !disablePlayIcon) {
                holder.imgPlay.setVisibility(View.VISIBLE);
                holder.textTime.setTextColor(Color.BLACK);
            }
        } else {
            holder.layoutLive.setVisibility(View.GONE);
            if (!disableBgAndPlayIcon && !disablePlayIcon) {
                holder.textTime.setTextColor(Color.WHITE);
                holder.imgPlay.setVisibility(View.GONE);
            }

        }

    }

    /**
     * URL backgrounds win when both are non-null. For example, with hasGameBg "a" and noGameBg "",
     * a live event loads "a" while a non-live one loads nothing. Only when either URL is null does
     * backgroundRes apply, and then as the view's background rather than the image drawable that
     * Glide replaces.
     */
    public void drawBg(final Holder holder, int position, final BaseRecyclerEvent event) {

        if (hasGameBg != null && noGameBg != null) {
            if (epg.getIsLive()) {
                if (!TextUtils.isEmpty(hasGameBg)) {
                    Glide.with(holder.rootView.getContext())
                            .load(hasGameBg)
                            .into(holder.backgroundImage);
                }
            } else {
                if (!TextUtils.isEmpty(noGameBg)) {
                    Glide.with(holder.rootView.getContext())
                            .load(noGameBg)
                            .into(holder.backgroundImage);
                }
            }
        } else if (backgroundRes != 0) {
            holder.backgroundImage.setBackground(ContextCompat.getDrawable(holder.rootView.getContext(), backgroundRes));
        }
    }

}
