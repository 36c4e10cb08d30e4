/*
 * Binds one row that shows an episode's description text, with an optional minimum height,
 * background colour and content text colour. The colour setters return this for chaining, and -2
 * means the layout's own colour is kept.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.cydara.mytvsuper.R;

import model.episode.Episode;

public class ProgrammeEpisodeStoryLineRow extends BaseRecyclerRow{
    public Episode target;
    int minHeight;
    private int backgroundColor = -2;
    private int contentTextColor = -2;

    public ProgrammeEpisodeStoryLineRow(Episode target){
        this.target = target;
    }

    public ProgrammeEpisodeStoryLineRow setBackgroundColor(int color){
        backgroundColor = color;
        return this;
    }

    public ProgrammeEpisodeStoryLineRow setContentTextColor(int color){
        contentTextColor = color;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_programme_episode_storyline, parent, false);
        return new Holder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder baseHolder, final int position, final BaseRecyclerEvent event) {
        Holder holder = (Holder) baseHolder;
        bindInfo(holder, event);
    }

    public void bindInfo(Holder holder, BaseRecyclerEvent event) {
        // A minHeight of 0 leaves the layout's own minimum height.
        if(minHeight != 0) {
            holder.rootView.setMinimumHeight(minHeight);
        }


        // A null target leaves the texts untouched. When a target is present, the title view is
        // hidden and the content shows the episode description; an exception here is logged, and
        // the colour steps below still run.
        if(target != null){
            try {
                holder.text_storyline_title.setVisibility(View.GONE);
                holder.text_storyline_content.setText(EpisodeExtensionKt.getDescription(target));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The colours are applied whether or not a target was bound.
        if(backgroundColor != -2){
            holder.rootView.setBackgroundColor(backgroundColor);
        }

        if(contentTextColor != -2){
            holder.text_storyline_content.setTextColor(contentTextColor);
        }
    }

    /**
     * rootView is the inflated view itself, so the height and background apply to the whole row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        View rootView;
        TextView text_storyline_title, text_storyline_content;

        public Holder(View view) {
            super(view);
            rootView = view;
            text_storyline_title = view.findViewById(R.id.text_storyline_title);
            text_storyline_content = view.findViewById(R.id.text_storyline_content);
        }

    }

}
