/*
 * Binds one Video into a card made from the editorial item layout, with an optional fixed height
 * applied when the view is created. The banner is loaded with Glide, or falls back to a default
 * image when the image URL is null or empty. The title and programme name are set, then either a
 * view count or a duration, and the remaining text only when the view count mode is off. A banner
 * tap sends a bundle with action "govideo", the video, its id and the optional group to the
 * event's onRowBtnClick.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.model.Video;
import com.cydara.mytvsuper.R;

public class VideoCell extends BaseRecyclerRow {
    /**
     * Optional; it is added to the click bundle only when it is non-null.
     */
    public EditorialGroup group;
    private Video video;
    /**
     * The value -1 keeps the layout's height. setHeight only takes effect if called before
     * onCreateViewHolder, because the height is applied there and not on bind.
     */
    private int height = -1;

    public VideoCell(Video video) {
        this.video = video;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_editorial_item_type_2, parent, false);
        if (height != -1) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
        }
        return new Holder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, final BaseRecyclerEvent event) {
        Holder h = (Holder) holder;
        if (video.video_image != null && !video.video_image.equalsIgnoreCase("")) {
            Glide.with(h.bannerView.getContext())
                    .load(video.video_image)
                    .into(h.bannerView);
        } else {
            // Clearing cancels any Glide load still pending on a recycled view, so an earlier
            // image cannot replace the default one.
            Glide.with(h.bannerView.getContext()).clear(h.bannerView);
            h.bannerView.setImageResource(R.drawable.default_vdo);
        }
        h.titleView.setText(video.getEpisodeNameWithNum());
        h.captionView.setText(video.programme_name);
        // The view count replaces the duration only when isShowViewed is set and the count is
        // non-empty. The grey colour is set only in this branch, and the duration branch restores
        // the layout's original colour.
        if( video.isShowViewed && video.getViewCount().length() > 0){
            h.durationView.setVisibility(View.VISIBLE);
            h.durationView.setTextColor(App.me.getResources().getColor(R.color.grey));
            h.durationView.setText(App.me.getAppString(R.string.TXT_View_Count) + " : " + video.getViewCount() );
            }else {
                if (video.getVideoDuration().length() > 0) {
                    h.durationView.setVisibility(View.VISIBLE);
                    h.durationView.setTextColor(h.durationColors);
                    h.durationView.setText(video.getVideoDuration());
                } else {
                    h.durationView.setVisibility(View.GONE);
                }
            }

        // The remaining text shows only when it is non-empty and the view count is not shown, so
        // it never appears next to the view count.
        if (video.getRemain().length() > 0 && !video.isShowViewed) {
            h.remainView.setVisibility(View.VISIBLE);
            h.remainView.setText(video.getRemain());
        } else {
            h.remainView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so it captures this cell's video and the current
        // event.
        h.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "govideo");
                bundle.putSerializable("target", video);
                bundle.putSerializable("targetId", video.video_id);
                if (group != null) {
                    bundle.putSerializable("group", group);
                }
                event.onRowBtnClick(v, VideoCell.this, bundle);
            }
        });
    }

    public void setHeight(int height) {
        this.height = height;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView bannerView;
        private TextView titleView;
        private TextView captionView;
        private TextView durationView;
        private TextView remainView;
        private ColorStateList durationColors;

        public Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.bannerView = (ImageView) itemView.findViewById(R.id.img_banner);
            this.titleView = (TextView) itemView.findViewById(R.id.txt_title);
            this.captionView = (TextView) itemView.findViewById(R.id.txt_caption);
            this.durationView = (TextView) itemView.findViewById(R.id.txt_duration);
            this.remainView = (TextView) itemView.findViewById(R.id.txt_remain);
            // The layout's original text colours are saved here, before any bind changes them.
            this.durationColors = this.durationView.getTextColors();
        }
    }
}
