/*
 * Shows the title and optional description header above a player, taken from an episode, a
 * programme video or a channel. Each constructor fills only its own field. bindViewHolderData uses
 * the first non-null source in the order episode, programme video, channel. Height and title text
 * size are applied once when the view is created, so they must be set before onCreateViewHolder
 * runs; 0 keeps the layout's values.
 */
package com.ixletor.tvbmytv.listrow.recycler.template;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.cydara.mytvsuper.R;

import model.channel.channel_list.Channel;
import model.episode.Episode;

public class VODLivePlayerHeaderCell extends BaseRecyclerRow {
    public Episode target;
    /**
     * Programme video shown through its title and public description field when no episode was
     * given.
     */
    public ProgrammeVideo deprecatedProgrammeVideo;
    public Channel schedule;

    public static class Holder extends RecyclerView.ViewHolder {
        TextView text_desc;
        TextView text_title;
        private View rootView;

        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            text_desc = itemView.findViewById(R.id.text_desc);
            text_title = rootView.findViewById(R.id.text_title);
        }
    }

    /**
     * height is in pixels, as written into the layout params; textSize is in scaled pixels, so 18
     * gives an 18sp title.
     */
    public int height, textSize;

    public VODLivePlayerHeaderCell setHeight(int height) {
        this.height = height;
        return this;
    }

    public VODLivePlayerHeaderCell setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public VODLivePlayerHeaderCell(Episode target) {
        this.target = target;
    }

    public VODLivePlayerHeaderCell(ProgrammeVideo subtitleTarget) {
        this.deprecatedProgrammeVideo = subtitleTarget;
    }

    public VODLivePlayerHeaderCell(Channel schedule) {
        this.schedule = schedule;
    }

    /**
     * Returns the class's simple name, "VODLivePlayerHeaderCell", for every instance whatever its
     * source or sizing.
     */
    @Override
    public String getViewTypeName() {
        return getClass().getSimpleName();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vodlive_player_header, parent, false);

        Holder holder = new Holder(convertView);
        // inflate with a parent and attachToRoot false supplies layout params, so they exist here
        // to receive the height.
        if (height != 0)
            convertView.getLayoutParams().height = height;
        if (textSize != 0)
            holder.text_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return holder;
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder clipHolder = (Holder) holder;

        // Only one source is bound; if several fields were set, the episode wins, then the
        // programme video, then the channel.
        if (target != null) {
            bindVod(clipHolder);
        } else if (deprecatedProgrammeVideo != null) {
            bindDeprecatedProgrammeVideo(clipHolder);

        } else if (schedule != null) {
            bindLive(clipHolder);
        }
    }

    /**
     * A channel supplies only a title, so the description is cleared as well as hidden.
     */
    public void bindLive(Holder holder) {
        holder.text_title.setText(ChannelExtensionKt.getTitle(schedule));
        holder.text_desc.setText("");
        holder.text_desc.setVisibility(View.GONE);
    }

    /**
     * Description is shown only when non-empty; otherwise the view is hidden and its previous text
     * is left in place.
     */
    public void bindVod(Holder holder) {
        String desc = EpisodeExtensionKt.getDescription(target);
        holder.text_title.setText(EpisodeExtensionKt.getName(target));
        if (TextUtils.isEmpty(desc)) {
            holder.text_desc.setVisibility(View.GONE);
        } else {
            holder.text_desc.setVisibility(View.VISIBLE);
            holder.text_desc.setText(desc);
        }
    }

    /**
     * Same visibility rule as bindVod, reading the description field directly instead of an
     * extension function.
     */
    public void bindDeprecatedProgrammeVideo(Holder holder) {
        String desc = deprecatedProgrammeVideo.description;
        holder.text_title.setText(deprecatedProgrammeVideo.getTitle());
        if (TextUtils.isEmpty(desc)) {
            holder.text_desc.setVisibility(View.GONE);
        } else {
            holder.text_desc.setVisibility(View.VISIBLE);
            holder.text_desc.setText(desc);
        }
    }
}
