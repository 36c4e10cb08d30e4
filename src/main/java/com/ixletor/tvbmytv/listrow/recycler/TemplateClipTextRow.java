/*
 * Shows one clip row with an episode's name, plus either a play icon or a "playing" label. The
 * label appears when the episode's video ID equals that of the episode passed to setSelected.
 * Height, background color and icon are applied when the Holder is created. Title, color, margin,
 * click listener and playing state are applied on every bind through bindInfo. So setBgColor and
 * setPlayIcon only take effect if called before onCreateViewHolder.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.cydara.mytvsuper.R;

import model.episode.Episode;

public class TemplateClipTextRow extends BaseRecyclerRow {
    public Episode target;
    /**
     * Null until setSelected is called, and while it is null no row counts as playing.
     */
    private Episode selectedTarget;
    int height;
    /**
     * -2 marks color and bgColor as unset, leaving the layout's own color.
     */
    int color = -2;
    private int bgColor = -2;
    private int fontSize;
    private int leftMargin = 0;
    private int icon = 0;
    private View.OnClickListener onClickListener;
    public TemplateClipTextRow(Episode target, int height, View.OnClickListener onClick) {
        this.target = target;
        this.height = height;
        this.onClickListener = onClick;
    }

    public void setSelected(Episode target){
        this.selectedTarget = target;
    }

    /**
     * Returns this so the setters can be chained at construction, as can setColor and setBgColor.
     */
    public TemplateClipTextRow setPlayIcon(int icon){
        this.icon = icon;
        return this;
    }
    @Override
    public TemplateClipTextRow setColor(int color) {
        this.color = color;
        return this;
    }
    public TemplateClipTextRow setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public void setLeftMargin(int leftMargin){
        this.leftMargin = leftMargin;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_clip_text, parent, false);
        return new Holder(content);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        bindInfo((Holder) holder, event);
    }
    public void bindInfo(Holder holder, BaseRecyclerEvent event){
        holder.txt_title.setText(EpisodeExtensionKt.getName(target));
        // Set on every bind, so a recycled view takes this row's listener, including a null one.
        holder.rootView.setOnClickListener(onClickListener);
        if (color != -2){
            holder.txt_title.setTextColor(color);
        }
        ((LinearLayout.LayoutParams) holder.txt_title.getLayoutParams()).leftMargin = leftMargin;
        // Exactly one of the playing label and the play icon is visible after each bind.
        if (isPlaying(target) ){
            holder.text_playing.setVisibility(View.VISIBLE);
            holder.img_play.setVisibility(View.GONE);
        }else{
            holder.text_playing.setVisibility(View.GONE);
            holder.img_play.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Any exception while reading the IDs, such as a null target, is swallowed and the episode is
     * reported as not playing. With no selection the result is false; with matching video IDs it
     * is true.
     */
    boolean isPlaying(Episode target){
        try{
            if (selectedTarget == null){
                return false;
            }
            if (selectedTarget.getVideoID() == target.getVideoID())
                return true;
        }catch (Exception e){
        }
        return false;
    }
    class Holder extends RecyclerView.ViewHolder {
        View rootView;
        TextView txt_title,text_playing;
        View layout_content;
        ImageView img_play;
        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            txt_title = rootView.findViewById(R.id.txt_title);
            text_playing = rootView.findViewById(R.id.text_playing);
            img_play = rootView.findViewById(R.id.img_play);
            layout_content = rootView.findViewById(R.id.layout_content);
            // Always applied, so the height given to the constructor must be a valid layout
            // height.
            layout_content.getLayoutParams().height = height;

            if (fontSize != 0){
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }

            // The content background must be a LayerDrawable whose drawable_item layer is a
            // GradientDrawable; anything else throws a ClassCastException here.
            if (bgColor != -2) {
                ((GradientDrawable) (((LayerDrawable) layout_content.getBackground()).findDrawableByLayerId(R.id.drawable_item)))
                .setColor(bgColor);
            }
            if (icon != 0){
                img_play.setImageResource(icon);
            }
        }
    }
}
