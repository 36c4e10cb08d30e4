/*
 * A list row for one downloaded episode, built from an NxbOfflinePlaybackInfo. The constructor
 * looks up the matching OfflineEpisodeData and keeps its programme item, video, video path and
 * detail. bindViewHolderData fills in the titles, expiry text, thumbnail and download controls
 * from those values, and asks VideoDownloadManagerNew for the live download status. The edit-mode
 * and selection flags are held on the cell, not the holder. In edit mode a click toggles
 * selection; otherwise it sends a "goDownload" bundle to the event. The static setDownloading,
 * setDownloaded and setError methods update a bound holder's download controls without a full
 * rebind.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import java.io.File;

import model.VideoPath;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class DownloadedProgrammeEpisodeCell extends ProgrammeEpisodeCell {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.list_downloaded_programme_episode, parent, false);
		return new Holder(view);
	}

	/**
	 * Adds the selection checkbox to the parent holder. bindViewHolderData casts to this type, so
	 * holders must come from this cell's onCreateViewHolder.
	 */
	public static class Holder extends ProgrammeEpisodeCell.Holder {
		ImageView imgSelected;
		public Holder(View itemView) {
			super(itemView);
			imgSelected = itemView.findViewById(R.id.imgSelected);
		}
	}
	private final NxbOfflinePlaybackInfo target;

	/**
	 * The lookup result is used without a null check, so it must return data for target. Its
	 * programme video, video path and detail may still be null, and bindViewHolderData handles
	 * each of those cases.
	 */
	public DownloadedProgrammeEpisodeCell(NxbOfflinePlaybackInfo target) {
		this.target = target;
		OfflineEpisodeData offlineEpisodeData = VideoDownloadManagerNew.INSTANCE.
				getOfflineEpisodeDataByNxbOfflinePlaybackInfo(target);
		// programmeItem is not declared in this class, so it is the parent's field, which the
		// parent's bindCommonItem path also reads.
		programmeItem = offlineEpisodeData.getProgrammeItem();
		programmeVideo = offlineEpisodeData.getProgrammeVideo();
		videoPath = offlineEpisodeData.getNewVideoPath();
		programmeDetail = offlineEpisodeData.getProgrammeDetail();
	}

	public NxbOfflinePlaybackInfo getTarget() {
		return target;
	}

	public EditorialGroup group;

	private final ProgrammeVideo programmeVideo;
	private final VideoPath videoPath;
	private final ProgrammeDetail programmeDetail;
	
	/**
	 * The selection state lives on the cell rather than the holder, so it survives recycling and
	 * still holds when the row is bound again.
	 */
	private boolean isSelected = false;
	private boolean isEditMode;

	public DownloadedProgrammeEpisodeCell setEditMode(boolean flag){
		this.isEditMode = flag;
		return this;
	}

	public boolean isSelected(){
		return this.isSelected;
	}

	@Override
	public void bindViewHolderData(RecyclerView.ViewHolder holder, final int position, final BaseRecyclerEvent event) {
		final Holder row = (Holder) holder;

		if (programmeVideo != null) {
			bindCommonItem(row, programmeVideo);
		}else{
			// With no ProgrammeVideo, the episode is taken from the target's extra data, which
			// selects the Episode overload of bindCommonItem below.
			bindCommonItem(row, VideoDownloadManagerNewKt.getExtraData(target, target.getExtra()).getEpisode());
		}

		if (videoPath != null){
			// A non-empty remaining-time string is shown with a clock icon. Otherwise the text and
			// icon are both cleared, so a recycled holder never shows the previous row's expiry.
			String remain = Common.convertAllTypeToString(VideoPathExtensionKt.getRemain(videoPath));
			if (remain.length() > 0) {
				row.txt_expire_day.setText(remain);
				row.txt_expire_day.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time, 0, 0, 0);
			} else {
				row.txt_expire_day.setText("");
				row.txt_expire_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		} else {
			row.txt_expire_day.setText("");
			row.txt_expire_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}


		// The thumbnail is loaded from a local file path. An empty path clears the image so a
		// recycled view does not keep a stale one.
		if(!TextUtils.isEmpty(target.getEpisodeImageDic())){
			Glide.with(row.img_episode.getContext()).load(new File(target.getEpisodeImageDic())).into(row.img_episode);
		}else{
			row.img_episode.setImageDrawable(null);
		}

		row.img_unread.setVisibility(View.GONE);
		// This is reset to visible on every bind because the COMPLETED branch hides it. Without
		// the reset, a recycled holder would keep the download area hidden.
		row.layout_download.setVisibility(View.VISIBLE);

		// PROGRESS shows a pause icon and PAUSED shows a download icon, and both show the progress
		// bar with the current progress. COMPLETED hides the controls and shows the downloaded
		// label. Any other status shows a download icon and no bar.
		DownloadStatus downloadStatus = VideoDownloadManagerNew.INSTANCE.getStatusByVideoId(target.getVideoId());
		if (downloadStatus == DownloadStatus.PROGRESS) {
			row.img_download.setImageResource(R.drawable.btn_pause);
			row.img_download_progress.setVisibility(View.VISIBLE);
			row.textDownloaded.setVisibility(View.GONE);
			row.img_download_progress.setProgress(VideoDownloadManagerNew.INSTANCE.getDownloadProgress(target.getVideoId()));
		} else if (downloadStatus == DownloadStatus.PAUSED) {
			row.img_download.setImageResource(R.drawable.btn_download);
			row.img_download_progress.setVisibility(View.VISIBLE);
			row.textDownloaded.setVisibility(View.GONE);
			row.img_download_progress.setProgress(VideoDownloadManagerNew.INSTANCE.getDownloadProgress(target.getVideoId()));
		} else if (downloadStatus == DownloadStatus.COMPLETED) {
			row.img_download.setImageResource(R.drawable.btn_play);
			row.img_download_progress.setVisibility(View.GONE);
			row.layout_download.setVisibility(View.GONE);
			row.textDownloaded.setText(App.me.getAppString(R.string.TXT_Downloaded));
			row.textDownloaded.setVisibility(View.VISIBLE);
		} else {
			row.img_download.setImageResource(R.drawable.btn_download);
			row.img_download_progress.setVisibility(View.GONE);
			row.textDownloaded.setVisibility(View.GONE);
		}

		// The lambda captures this row and event. In edit mode it only flips isSelected and
		// redraws the checkbox, and no event is sent.
		row.rootView.setOnClickListener(v -> {
			if(isEditMode){
				isSelected = !isSelected;
				setSelected(row);
			} else {
				Bundle arg = new Bundle();
				arg.putString("action", "goDownload");
				arg.putParcelable("target", target);
				arg.putString("targetId", target.getVideoId());
				event.onRowBtnClick(v, this, arg);
			}
		});

		setEditMode(row);
		setDisplayColorByMenuBar(row);
	}

	/**
	 * An overload of the chaining setEditMode(boolean), which only stores the flag. This one
	 * applies the flag to the view and then calls setSelected so the checkbox image matches
	 * isSelected.
	 */
	public void setEditMode(Holder row){
		if(isEditMode){
			row.imgSelected.setVisibility(View.VISIBLE);
		}else{
			row.imgSelected.setVisibility(View.GONE);
		}
		setSelected(row);
	}

	public void setSelected(Holder row){
		if(!isSelected){
			row.imgSelected.setImageResource(R.drawable.btn_choice_off);
		}else{
			row.imgSelected.setImageResource(R.drawable.btn_choice_selected);
		}
	}

	/**
	 * The title comes from programmeItem and the description from the video. An empty duration
	 * string hides txt_time instead of leaving an empty gap.
	 */
	@Override
	void bindCommonItem(ProgrammeEpisodeCell.Holder row, ProgrammeVideo commonItem) {
		row.txt_title.setText(programmeItem.getTitle());
		row.txt_desc.setText(commonItem.getEpisodeNumAndTitle(programmeItem.isHideEpisodeNo()));

		String time = Common.longToDuration(commonItem.getVideoDuration());
		if (time.length() > 0) {
			row.txt_time.setVisibility(View.VISIBLE);
			row.txt_time.setText(time);
		} else {
			row.txt_time.setVisibility(View.GONE);
			row.txt_time.setText("");
		}
	}

	/**
	 * With a programme detail, the title is the programme name and the description is "<number> -
	 * <name>". Without one, the title is the episode number and the description is the episode
	 * name. Duration is formatted with longToDurationMin, not longToDuration.
	 */
	void bindCommonItem(ProgrammeEpisodeCell.Holder row, Episode item) {
		if(programmeDetail != null) {
			row.txt_title.setText(ProgrammeDetailExtensionKt.getName(programmeDetail));
			row.txt_desc.setText(EpisodeExtensionKt.getEpisodeNumberDisplay(item) + " - " + EpisodeExtensionKt.getName(item));
		}else{
			row.txt_title.setText(EpisodeExtensionKt.getEpisodeNumberDisplay(item));
			row.txt_desc.setText(EpisodeExtensionKt.getName(item));
		}

		String time = Common.longToDurationMin(EpisodeExtensionKt.getVideoDurationInMilliSecond(item));
		if (time.length() > 0) {
			row.txt_time.setVisibility(View.VISIBLE);
			row.txt_time.setText(time);
		} else {
			row.txt_time.setVisibility(View.GONE);
			row.txt_time.setText("");
		}
	}

	/**
	 * This overload leaves the bar at whatever progress it already shows. The next overload also
	 * sets the value.
	 */
	public static void setDownloading(Holder row) {
		row.img_download_progress.setVisibility(View.VISIBLE);
		row.img_download.setImageResource(R.drawable.btn_pause);
		row.textDownloaded.setVisibility(View.GONE);
	}

	public static void setDownloading(Holder row, int progress) {
		row.img_download_progress.setVisibility(View.VISIBLE);
		row.img_download_progress.setProgress(progress);
		row.img_download.setImageResource(R.drawable.btn_pause);
		row.textDownloaded.setVisibility(View.GONE);
	}

	/**
	 * textDownloaded is made visible but its text is not set here, so it shows whatever text it
	 * already holds.
	 */
	public static void setDownloaded(Holder row) {
		row.img_download.setImageResource(R.drawable.btn_play);
		row.img_download_progress.setVisibility(View.GONE);
		row.layout_download.setVisibility(View.GONE);
		row.textDownloaded.setVisibility(View.VISIBLE);
	}

	/**
	 * The progress is reset to 0 so a later retry starts from an empty bar. Integer.parseInt
	 * throws NumberFormatException if videoId is not numeric.
	 */
	public static void setError(Holder row, String videoId) {
		row.img_download.setImageResource(R.drawable.btn_download);
		row.img_download_progress.setProgress(0);
		row.img_download_progress.setVisibility(View.GONE);
		row.textDownloaded.setVisibility(View.GONE);
		if (VideoDownloadManagerNew.INSTANCE.isVideoPurchasedByPayPerDownload(Integer.parseInt(videoId))) {
			row.textDownloaded.setVisibility(View.VISIBLE);
			row.textDownloaded.setText(SniperManager.getAppString("smart_download_purchased_download"));
		}
	}

}
