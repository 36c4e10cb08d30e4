/*
 * Binds one clip row of a sports list into a RecyclerView item. The row is built either from a
 * video with a caller-supplied click listener, or from an event schedule whose clicks are reported
 * through the row event. Chainable setters supply a programme title, an older programme title, a
 * background image URL and the selected episode, and they must run before binding for their values
 * to show. Binding loads the background first, then sets the title. The video or schedule branch
 * then sets the subtitle and click handling, and the video branch also sets the playing marker.
 */
package com.ixletor.tvbmytv.listrow.recycler.template;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.OlympicEventSchedule;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.cydara.mytvsuper.R;

import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class TemplateSport01ClipCell extends BaseRecyclerRow {
    public ProgrammeVideo target;
    /**
     * Episode currently selected for playback; isPlaying matches its video ID against target's to
     * decide which marker the row shows.
     */
    public Episode selectedTarget;
    private OlympicEventSchedule schedule;
    private View.OnClickListener onClickListener;
    private ProgrammeDetail programme;
    private ProgrammeItem oldProgramme;
    private String bgUrl;
    // -2 means no custom color set
    int color = -2;
    int bgColor = -2;
    int leftMargin = 0;
    int height = 0;
    int icon = 0;
    int fontSize;
    boolean multiCol = true;

    /**
     * Records the selected episode that isPlaying compares against, and returns this so setters
     * can be chained.
     */
    public TemplateSport01ClipCell setCurrentProgrammeVideo(Episode selectedTarget) {
        this.selectedTarget = selectedTarget;
        return this;
    }

    /**
     * Video mode: binding shows the video title as the subtitle and attaches this listener to the
     * whole row.
     */
    public TemplateSport01ClipCell(ProgrammeVideo target, View.OnClickListener onClickListener) {
        this.target = target;
        this.onClickListener = onClickListener;
    }

    /**
     * Schedule mode: no listener is stored; binding builds one that reports an
     * eventScheduleClicked action with the schedule attached.
     */
    public TemplateSport01ClipCell(OlympicEventSchedule schedule) {
        this.schedule = schedule;
    }

    public TemplateSport01ClipCell setProgramme(ProgrammeDetail programme) {
        this.programme = programme;
        return this;
    }

    public TemplateSport01ClipCell setOldProgramme(ProgrammeItem programme) {
        this.oldProgramme = programme;
        return this;
    }

    public TemplateSport01ClipCell setBgUrl(String programme) {
        this.bgUrl = programme;
        return this;
    }

    /**
     * Caches the views looked up from list_template_sport_clips so each bind reuses them instead
     * of searching the tree again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        View rootView;
        TextView txt_title;
        TextView txt_subtitle;
        TextView text_playing;
        ImageView img_play;
        ImageView backgroundImage;
        View layout_content;

        public Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            backgroundImage = itemView.findViewById(R.id.img_background);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_subtitle = itemView.findViewById(R.id.txt_subtitle);
            text_playing = itemView.findViewById(R.id.text_playing);
            img_play = itemView.findViewById(R.id.img_play);
            layout_content = itemView.findViewById(R.id.layout_content);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_template_sport_clips, parent, false);
        return new Holder(convertView);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder clipHolder = (Holder) holder;
        // drawBg leaves the image view untouched when bgUrl is null or empty.
        drawBg(clipHolder, position, event);
        if (programme != null) {
            clipHolder.txt_title.setText(ProgrammeDetailExtensionKt.getName(programme));
        }

        // Runs after the programme title, so when both programme and oldProgramme are set, the
        // older item's title is the one shown.
        if (oldProgramme != null) {
            clipHolder.txt_title.setText(oldProgramme.getTitle());
        }

        // A video takes precedence; the schedule branch is reached only when target is null.
        if (target != null) {
            clipHolder.txt_subtitle.setText(target.getTitle());
            clipHolder.rootView.setOnClickListener(onClickListener);
            // Only a value other than the -2 sentinel overrides the layout's own title color.
            if (color != -2)
                clipHolder.txt_title.setTextColor(color);
            ((LinearLayout.LayoutParams) clipHolder.txt_title.getLayoutParams()).leftMargin = leftMargin;
            // The playing text and the play icon are shown exclusively: exactly one of them is
            // visible after this branch.
            boolean isPlaying = isPlaying(target);
            if (isPlaying) {
                clipHolder.text_playing.setVisibility(View.VISIBLE);
                clipHolder.img_play.setVisibility(View.GONE);
            } else {
                clipHolder.text_playing.setVisibility(View.GONE);
                clipHolder.img_play.setVisibility(View.VISIBLE);
            }
        } else if (schedule != null) {
            // An empty schedule title leaves the subtitle view's text as it was.
            if (!TextUtils.isEmpty(schedule.getTitle()))
                clipHolder.txt_subtitle.setText(schedule.getTitle());
            // A new listener is created on each bind and captures this bind's event;
            // putSerializable requires the schedule type to be Serializable.
            clipHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "eventScheduleClicked");
                    bundle.putSerializable("target", schedule);
                    event.onRowBtnClick(v, TemplateSport01ClipCell.this, bundle);
                }
            });
        }
    }

    public void drawBg(Holder clipHolder, int position, BaseRecyclerEvent event) {
        if (!TextUtils.isEmpty(this.bgUrl)) {
            Glide.with(clipHolder.rootView.getContext())
                    .load(this.bgUrl)
                    .into(clipHolder.backgroundImage);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * Returns true only when a selected episode exists and its video ID, converted to a string,
     * equals target's video ID. For example, ID 123 becomes "123", which matches a target ID of
     * "123" but not "0123". Any exception during the comparison yields false.
     */
    boolean isPlaying(ProgrammeVideo target) {
        boolean isPlaying = false;
        try {
            if (selectedTarget == null)
                return false;
            if (String.valueOf(this.selectedTarget.getVideoID()).equals(target.getVideoId())) {
                isPlaying = true;
            }
        } catch (Exception e) {

        }
        return isPlaying;
    }

}
