/*
 * Renders one sports row with a title, a subtitle and a shared background image, from one of two
 * sources: an Olympic event schedule, or a programme video paired with a click listener from the
 * caller. Optional setters attach a programme detail or an older programme item, which supply the
 * title, and a selected episode, which isPlaying compares against. bindViewHolderData draws the
 * background and sets the title. It then takes the video branch if a video is set and the schedule
 * branch otherwise. Schedule taps go to the list's BaseRecyclerEvent as an action bundle.
 */
package com.ixletor.tvbmytv.feature.sports03.row;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.OlympicEventSchedule;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.cydara.mytvsuper.R;

import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class Sport03EpisodeCell extends BaseRecyclerRow {
    int fontSize;
    /**
     * -2 means no custom colour. Any other value becomes the title's text colour in the video
     * branch.
     */
    int color = -2;
    int bgColor = -2;
    int height = 0;
    boolean multiCol = true;
    public Episode selectedTarget;
    private OlympicEventSchedule schedule;
    public ProgrammeVideo target;
    /**
     * Static, so setBgImage on any cell changes the background for every cell bound after it.
     */
    static BitmapDrawable bgImage;
    View.OnClickListener onClickListener;
    private ProgrammeDetail programme;
    private ProgrammeItem oldProgramme;
    int leftMargin = 0;
    private String bgUrl;
    int icon = 0;


    public Sport03EpisodeCell(OlympicEventSchedule schedule) {
        this.schedule = schedule;
    }

    /**
     * At bind time this listener is set unchanged on the row's root view, in place of the schedule
     * tap handling.
     */
    public Sport03EpisodeCell(ProgrammeVideo target, View.OnClickListener onClickListener) {
        this.target = target;
        this.onClickListener = onClickListener;
    }

    public Sport03EpisodeCell setCurrentProgrammeVideo(Episode target) {
        this.selectedTarget = target;
        return this;
    }

    public Sport03EpisodeCell setOldProgramme(ProgrammeItem programme) {
        this.oldProgramme = programme;
        return this;
    }

    public Sport03EpisodeCell setProgramme(ProgrammeDetail programme) {
        this.programme = programme;
        return this;
    }

    public Sport03EpisodeCell setBgImage(BitmapDrawable drawable) {
        bgImage = drawable;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sport03_episode, parent, false);
        return new Holder(v);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder vh, int pos, final BaseRecyclerEvent event) {
        Holder holder = (Holder) vh;
        drawBg(holder, pos, event);
        // The programme detail's name is set first, and an old programme's title replaces it if
        // one is present. With neither, the title keeps its earlier text.
        if (programme != null) {
            holder.txt_title.setText(ProgrammeDetailExtensionKt.getName(programme));
        }
        if (oldProgramme != null) {
            holder.txt_title.setText(oldProgramme.getTitle());
        }
        // A video takes priority: the schedule branch runs only when no video was given.
        if (target != null) {
            holder.txt_subtitle.setText(target.getTitle());
            holder.rootView.setOnClickListener(onClickListener);
            // The colour is applied only when it is not -2. The left margin is always written, and
            // the cast requires the title's parent to be a LinearLayout.
            if (color != -2) {
                holder.txt_title.setTextColor(color);
            }
            ((LinearLayout.LayoutParams) holder.txt_title.getLayoutParams()).leftMargin = leftMargin;
        } else if (schedule != null) {
            // An empty schedule title leaves the subtitle as it was instead of clearing it.
            if (!TextUtils.isEmpty(schedule.getTitle()))
                holder.txt_subtitle.setText(schedule.getTitle());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "eventScheduleClicked");
                    // The schedule goes under the key target, so OlympicEventSchedule must be
                    // Serializable.
                    bundle.putSerializable("target", schedule);
                    event.onRowBtnClick(v, Sport03EpisodeCell.this, bundle);
                }
            });
        }
    }

    public void drawBg(Holder holder, final int pos, final BaseRecyclerEvent event) {
        holder.backgroundImage.setImageDrawable(bgImage);
    }


    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns true only when a selected episode exists and its video id matches. Any exception,
     * such as one from a null episode, yields false.
     */
    boolean isPlaying(Episode episode) {
        try {
            if (selectedTarget == null) {
                return false;
            }
            if (selectedTarget.getVideoID() == episode.getVideoID()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        ImageView backgroundImage;
        View rootView;
        TextView txt_title;
        TextView txt_subtitle;
        View layout_content;

        /**
         * Each view is looked up once. The layout must define every one of these ids for binding
         * to find its views.
         */
        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            backgroundImage = itemView.findViewById(R.id.img_background);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_subtitle = (TextView) itemView.findViewById(R.id.txt_subtitle);
            layout_content = itemView.findViewById(R.id.layout_content);
        }
    }
}
