/*
 * Builds and binds one episode row in a RecyclerView list: onCreateViewHolder inflates the row
 * layout and applies the optional margin, and bindViewHolderData fills it in three steps, which
 * are menu-bar colours, then text and access state from the ProgrammeVideo and ProgrammeItem, then
 * thumbnail, download state and click handling. Options are set through setters that return this,
 * and they take effect only if set before the row is bound; margin is read only when a holder is
 * created. Clicks are not handled here but forwarded to the BaseRecyclerEvent with a Bundle whose
 * "action" key tells the caller what to do. The static set* helpers let outside code update a
 * holder's download widgets as a download moves on, without rebinding the row.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

public class ProgrammeEpisodeCell extends BaseRecyclerRow {
    /**
     * Episode currently playing. While it is null, checkSelected leaves the playing label exactly
     * as it was.
     */
    ProgrammeVideo selectedVideo = null;
    int mode;
    String tracingId;
    ProgrammeItem programmeItem;
    //custom setting
    int margin = 0;
    /**
     * When false, the download area is neither updated nor given a listener, and a row click never
     * redirects to the download area.
     */
    boolean needDownload = true;
    /**
     * Used together with the video's free-user expiry to choose between no overlay, the preview
     * label or the cover.
     */
    boolean isSubscribed = true;
    public ProgrammeVideo target;
    public ProgrammeEpisodeCell() {}

    public ProgrammeEpisodeCell(ProgrammeVideo target, int mode, ProgrammeItem programmeItem) {
        this.target = target;
        this.mode = mode;
        this.programmeItem = programmeItem;
    }


    /**
     * Switches the download widgets to the in-progress look but keeps whatever value the progress
     * ring already shows.
     */
    public static void setDownloading(Holder holder) {
        holder.img_download_progress.setVisibility(View.VISIBLE);
        holder.img_download.setImageResource(R.drawable.btn_pause);

        holder.textDownloaded.setVisibility(View.GONE);
    }

    /**
     * Same as the one-argument form, but also moves the ring to the given progress value.
     */
    public static void setDownloading(Holder holder, int progress) {
        holder.img_download_progress.setVisibility(View.VISIBLE);
        holder.img_download_progress.setProgress(progress);
        holder.img_download.setImageResource(R.drawable.btn_pause);

        holder.textDownloaded.setVisibility(View.GONE);
    }

    /**
     * Matches the COMPLETED branch of fillCommonVideoData: the play icon is set, the whole
     * download area is hidden, and the downloaded label is shown.
     */
    public static void setDownloaded(Holder holder) {
        holder.img_download.setImageResource(R.drawable.btn_play);
        holder.img_download_progress.setVisibility(View.GONE);
        holder.layout_download.setVisibility(View.GONE);
        holder.textDownloaded.setText(App.me.getAppString(R.string.TXT_Downloaded));

        holder.textDownloaded.setVisibility(View.VISIBLE);

    }

    /**
     * Resets to the not-downloaded look with the ring at 0 and hidden. videoId must parse as an
     * int; when that id was bought per download, the purchased label is shown instead of staying
     * hidden.
     */
    public static void setError(Holder holder, String videoId) {
        holder.img_download.setImageResource(R.drawable.btn_download);
        holder.img_download_progress.setProgress(0);
        holder.img_download_progress.setVisibility(View.GONE);
        holder.textDownloaded.setVisibility(View.GONE);

        if (VideoDownloadManagerNew.INSTANCE.isVideoPurchasedByPayPerDownload(Integer.parseInt(videoId))) {
            holder.textDownloaded.setVisibility(View.VISIBLE);

            holder.textDownloaded.setText(SniperManager.getAppString("smart_download_purchased_download"));
        }
    }

    /**
     * Only the icon and label change, so the ring keeps showing how far a paused download got, as
     * in the PAUSED branch of fillCommonVideoData.
     */
    public static void setPause(Holder holder) {
        holder.img_download.setImageResource(R.drawable.btn_download);
        holder.textDownloaded.setVisibility(View.GONE);


    }

    /**
     * These setters return this so they can be chained straight after the constructor.
     */
    public ProgrammeEpisodeCell setSelected(ProgrammeVideo selectedVideo) {
        this.selectedVideo = selectedVideo;
        return this;
    }

    public ProgrammeEpisodeCell setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public ProgrammeEpisodeCell setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
        return this;
    }

    public ProgrammeEpisodeCell setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
        return this;
    }

    public ProgrammeEpisodeCell setTracingId(String tracingId) {
        this.tracingId = tracingId;
        return this;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.part_programme_episode, parent, false);
        Holder holder = new Holder(view);

        // Padding goes on the left, right and bottom only, once per created holder. A margin of 0
        // keeps the layout's own padding.
        if (margin != 0) {
            holder.rootView.setPadding(margin, 0, margin, margin);
        }
        return holder;
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder baseHolder, int position, BaseRecyclerEvent event) {
        Holder holder = (Holder)baseHolder;

        // The order matters: fillCommonVideoData builds the content description from the title and
        // description texts that bindCommonItem sets first.
        setDisplayColorByMenuBar(holder);
        bindCommonItem(holder, target);
        fillCommonVideoData(holder, target, event);
    }

    protected void setDisplayColorByMenuBar(Holder holder){
        holder.layout_episode_cell.setBackgroundColor(ColorHelper.getDefaultEpisodeCellColor());
        int mainTextColor = ColorHelper.getDefaultTextColorCode();
        holder.txt_title.setTextColor(mainTextColor);
        holder.txt_desc.setTextColor(mainTextColor);

        holder.img_download.setColorFilter(mainTextColor);

        holder.txt_expire_day.setTextColor(mainTextColor);
        // Index 0 is the left drawable. If none is set, the exception is caught and logged, and
        // the text colour applied above stays.
        try {
            holder.txt_expire_day.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(mainTextColor, PorterDuff.Mode.SRC_IN));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void bindCommonItem(Holder holder, ProgrammeVideo video){
        // The hide flag is checked first, so it wins when both flags are true. Either flag puts
        // the episode number display in the title and the video title in txt_desc; with neither,
        // only txt_title is set and txt_desc is not touched here.
        if(programmeItem.isHideEpisodeNo()) {
            holder.txt_title.setText(video.getEpisodeNumberDisplay(programmeItem.isHideEpisodeNo()));
            holder.txt_desc.setText(video.getTitle());
        }else if(programmeItem.isShowEpisodeNo()){
            holder.txt_title.setText(video.getEpisodeNumberDisplay(programmeItem.isHideEpisodeNo()));
            holder.txt_desc.setText(video.getTitle());
        }else {
            holder.txt_title.setText(video.getTitle());
        }

        String remain = Common.convertAllTypeToString(video.getRemain());
        // The label is shown only for non-empty text. When hidden it is also cleared, so a
        // recycled holder never shows another episode's value.
        if(remain.length() > 0){
            holder.txt_expire_day.setVisibility(View.VISIBLE);
            holder.txt_expire_day.setText(remain);
        } else {
            holder.txt_expire_day.setVisibility(View.GONE);
            holder.txt_expire_day.setText("");
        }

        String time = Common.longToDuration(video.getVideoDuration());
        // Same show-or-clear rule as the expiry label, applied to the formatted duration.
        if(time.length() > 0){
            holder.txt_time.setVisibility(View.VISIBLE);
            holder.txt_time.setText(time);
        } else {
            holder.txt_time.setVisibility(View.GONE);
            holder.txt_time.setText("");
        }

        // Subscribed users whose free access has not expired see neither overlay. Otherwise
        // ep_preview == 1 shows the preview label, and any other value shows the cover; for
        // example, isSubscribed false with ep_preview 0 shows the cover.
        if (!video.isFreeUserExpired() && isSubscribed) {
            holder.txt_ep_preview.setVisibility(View.GONE);
            holder.layout_cover.setVisibility(View.GONE);
        } else if (video.ep_preview == 1) {
            holder.txt_ep_preview.setText(SniperManager.getAppString("episode_preview"));
            holder.txt_ep_preview.setVisibility(View.VISIBLE);
            holder.layout_cover.setVisibility(View.GONE);
        } else {
            holder.txt_ep_preview.setVisibility(View.GONE);
            holder.layout_cover.setVisibility(View.VISIBLE);
        }
    }

    public void fillCommonVideoData(Holder holder, ProgrammeVideo video, BaseRecyclerEvent event) {
        // A null video returns at once and leaves the holder with whatever it showed before.
        if (video == null) {
            return;
        }

        // With null resource_containers, nothing below runs, including the click listeners and the
        // selection check.
        if(video.resource_containers!=null) {
            // Any exception stops binding at that point and is logged, the remaining steps are
            // skipped, and the image and click listeners are cleared. Examples are an empty
            // resource_containers list, where get(0)
            // throws, or a non-numeric video id.
            try {

                ProgrammeVideo.ResourceContainer resourceObj = video.resource_containers.get(0);

                // Tries the "512_288" image first and then "ori". When both are empty, the image
                // is cleared so a recycled row does not keep another episode's picture.
                if(!TextUtils.isEmpty(resourceObj.getImage("512_288"))){
                    Glide.with(holder.img_episode.getContext())
                            .load(resourceObj.getImage("512_288"))
                            .into(holder.img_episode);
                }   else if(!TextUtils.isEmpty(resourceObj.getImage("ori"))){
                    Glide.with(holder.img_episode.getContext())
                            .load(resourceObj.getImage("ori"))
                            .into(holder.img_episode);
                }  else {
                    holder.img_episode.setImageDrawable(null);
                }

                holder.img_unread.setVisibility(View.GONE);


                if(needDownload) {
                    // Downloadability only sets the starting visibility. The status below is still
                    // read, and COMPLETED hides the area again.
                    if (video.isDownloadable()) {
                        holder.layout_download.setVisibility(View.VISIBLE);
                    } else {
                        holder.layout_download.setVisibility(View.GONE);
                    }

                    DownloadStatus downloadStatus = VideoDownloadManagerNew.INSTANCE.getStatusByVideoId(video.getVideoId());
                    // PROGRESS and PAUSED both show the ring at the stored progress; only the icon
                    // differs, pause versus download.
                    if (downloadStatus == DownloadStatus.PROGRESS) {
                        holder.img_download.setImageResource(R.drawable.btn_pause);
                        holder.img_download_progress.setVisibility(View.VISIBLE);
                        holder.textDownloaded.setVisibility(View.GONE);

                        holder.img_download_progress.setProgress(VideoDownloadManagerNew.INSTANCE.getDownloadProgress(video.getVideoId()));

                    } else if (downloadStatus == DownloadStatus.PAUSED) {
                        holder.img_download.setImageResource(R.drawable.btn_download);
                        holder.img_download_progress.setVisibility(View.VISIBLE);
                        holder.textDownloaded.setVisibility(View.GONE);

                        holder.img_download_progress.setProgress(VideoDownloadManagerNew.INSTANCE.getDownloadProgress(video.getVideoId()));
                    } else if (downloadStatus == DownloadStatus.COMPLETED) {
                        holder.img_download.setImageResource(R.drawable.btn_play);
                        holder.img_download_progress.setVisibility(View.GONE);
                        holder.layout_download.setVisibility(View.GONE);
                        holder.textDownloaded.setText(App.me.getAppString(R.string.TXT_Downloaded));
                        holder.textDownloaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_download.setImageResource(R.drawable.btn_download);
                        holder.img_download_progress.setVisibility(android.view.View.GONE);

                        // parseInt throws on a non-numeric id, and the catch below handles it.
                        if (VideoDownloadManagerNew.INSTANCE.isVideoPurchasedByPayPerDownload(Integer.parseInt(video.getVideoId()))) {
                            holder.textDownloaded.setVisibility(View.VISIBLE);
                            holder.textDownloaded.setText(SniperManager.getAppString("smart_download_purchased_download"));
                        } else {
                            holder.textDownloaded.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.textDownloaded.setVisibility(View.GONE);
                }

                // The spoken description joins the title and description text with one space.
                holder.rootView.setContentDescription(holder.txt_title.getText().toString() + " " +holder.txt_desc.getText().toString());
                // Row click order: an expired free user on a non-preview episode gets buyVOD.
                // Otherwise a completed download, when downloads are enabled, goes through the
                // download area's listener. Otherwise the row sends goEpisodeItem. An expired user
                // on a preview (ep_preview 1) falls through to goEpisodeItem with
                // skipSubscriptionCheck true.
                holder.rootView.setOnClickListener(v -> {
                    if(video.isFreeUserExpired()) {
                        if (video.ep_preview == 0) {
                            Bundle extraData1 = new Bundle();
                            extraData1.putString("action", "buyVOD");

                            event.onRowBtnClick(v, ProgrammeEpisodeCell.this, extraData1);
                            return;
                        }
                    }

                    // The status is read again at click time, so a download that finished after
                    // binding still takes this path. performClick runs the download-area listener
                    // set below.
                    if (needDownload && VideoDownloadManagerNew.INSTANCE.getStatusByVideoId(video.getVideoId()) == DownloadStatus.COMPLETED) {
                        holder.layout_download.performClick();
                        return;
                    }
                    Bundle extraData = new Bundle();
                    extraData.putString("action", "goEpisodeItem");
                    extraData.putSerializable("target", video);
                    extraData.putBoolean("skipSubscriptionCheck", video.ep_preview == 1);
                    extraData.putString("targetId", video.getVideoId());
                    extraData.putString("episodeId", video.getEpisodeId() + "");

                    event.onRowBtnClick(v, ProgrammeEpisodeCell.this, extraData);
                });

                if(needDownload) {
                    // An expired free user always gets buyVOD here, whatever ep_preview is; anyone
                    // else gets goDownload with the video and its ids.
                    holder.layout_download.setOnClickListener(v -> {
                        if(video.isFreeUserExpired()) {
                            Bundle extraData1 = new Bundle();
                            extraData1.putString("action", "buyVOD");

                            event.onRowBtnClick(v, ProgrammeEpisodeCell.this, extraData1);

                            return;
                        }

                        Bundle extraData = new Bundle();
                        extraData.putString("action", "goDownload");
                        extraData.putSerializable("target", video);
                        extraData.putString("targetId", video.getVideoId());
                        extraData.putString("episodeId", video.getEpisodeId() + "");

                        event.onRowBtnClick(v, ProgrammeEpisodeCell.this, extraData);
                    });
                }

                // Runs only when every earlier step finished without an exception.
                checkSelected(holder, video);

            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the image and both listeners stops a recycled row from showing or
                // acting on the previous video.
                holder.img_episode.setImageDrawable(null);
                holder.rootView.setOnClickListener(null);
                holder.layout_download.setOnClickListener(null);
            }
        }
    }

    public void checkSelected(Holder holder, ProgrammeVideo video){
        if(selectedVideo == null){
            return;
        }

        // Once a selection is set, each bind either shows or hides the label, so recycled rows are
        // reset. Episode ids are compared with ==.
        if(video.getEpisodeId() == selectedVideo.getEpisodeId()){
            holder.text_playing.setVisibility(View.VISIBLE);
        } else {
            holder.text_playing.setVisibility(View.GONE);
        }
    }

    /**
     * Finds every child view once when the holder is created. The binding methods and the static
     * helpers write to these fields directly.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView img_episode, img_download, img_unread;
        public DonutProgress img_download_progress;
        public TextView txt_title, txt_desc, txt_expire_day, text_playing, txt_time;
        public View rootView;
        public View layout_download;
        public TextView textDownloaded,txt_ep_preview;
        public View layout_cover;
        public View layout_episode_cell;

        public Holder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);

            txt_title = view.findViewById(R.id.txt_title);
            txt_time = view.findViewById(R.id.txt_time);
            txt_desc = view.findViewById(R.id.txt_desc);
            txt_expire_day = view.findViewById(R.id.txt_expire_day);

            img_episode = view.findViewById(R.id.img_episode);
            img_unread = view.findViewById(R.id.img_unread);
            text_playing = view.findViewById(R.id.text_playing);

            img_download = view.findViewById(R.id.img_download);
            img_download_progress = view.findViewById(R.id.img_download_progress);
            layout_download = view.findViewById(R.id.layout_download);
            textDownloaded = view.findViewById(R.id.textDownloaded);
            layout_cover = view.findViewById(R.id.layout_cover);
            layout_episode_cell = view.findViewById(R.id.layout_episode_cell);
            txt_ep_preview = view.findViewById(R.id.txt_ep_preview);
        }
    }
}
