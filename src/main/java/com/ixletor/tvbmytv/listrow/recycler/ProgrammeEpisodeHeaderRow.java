/*
 * Binds the header of an episode page, meaning title, description and the info and storyline
 * actions, from either an online Episode with its ProgrammeDetail or a downloaded item's offline
 * playback info. The constructor used decides the source, because bindViewHolderData takes the
 * offline path whenever offlineInfo is non-null. Both paths forward taps on the info and storyline
 * views to the BaseRecyclerEvent as Bundles with action "goInfo" or "goStory". Custom text colours
 * are applied only on the online path.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class ProgrammeEpisodeHeaderRow extends BaseRecyclerRow {
	public Episode target;
	public ProgrammeDetail programmeItem;
	public NxbOfflinePlaybackInfo offlineInfo;
	boolean hideAction = false;
	String extraTitle = "";
	/**
	 * -2 marks a colour as unset, so the layout's colour stays; a caller passing -2 itself gets
	 * the same result.
	 */
	private int titleTextColor = -2;
	private int descTextColor = -2;

	private boolean needStoryLine = true;

	/**
	 * With needStoryLine false, the info and storyline views are hidden and get no listeners.
	 */
	public ProgrammeEpisodeHeaderRow(Episode target, ProgrammeDetail programmeItem, boolean needStoryLine){

		this.target = target;
		this.programmeItem = programmeItem;
		this.needStoryLine = needStoryLine;
	}

	/**
	 * This form leaves target and programmeItem null, and binding always takes the offline path.
	 */
	public ProgrammeEpisodeHeaderRow(NxbOfflinePlaybackInfo offlineInfo){

		this.offlineInfo = offlineInfo;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_programme_episode_header, parent, false);
		return new ProgrammeEpisodeHeaderRow.Holder(view);
	}

	@Override
	public void bindViewHolderData(RecyclerView.ViewHolder baseHolder, final int position, final BaseRecyclerEvent event) {
		Holder holder = (ProgrammeEpisodeHeaderRow.Holder)baseHolder;
		if(offlineInfo != null){
			fillOfflineEpisode(holder, event);
		} else {
			fillEpisode(holder, event);
		}
	}

	public void fillEpisode(Holder holder, BaseRecyclerEvent event){
		// hideAction only ever hides the action layout and never makes it visible again.
		if (hideAction) {
			holder.layout_action.setVisibility(View.GONE);
		}

		// With a programme, the title is "programme - episode". Without one, a non-empty
		// extraTitle is used as the prefix instead; an empty extraTitle leaves the episode name
		// alone.
		if(programmeItem != null) {
			holder.text_title.setText(ProgrammeDetailExtensionKt.getName(programmeItem) + " - " + EpisodeExtensionKt.getName(target));
		} else {
			if(TextUtils.isEmpty(extraTitle)) {
				holder.text_title.setText(EpisodeExtensionKt.getName(target));
			} else {
				holder.text_title.setText(extraTitle + " - " + EpisodeExtensionKt.getName(target));
			}
		}
		holder.text_desc.setText(EpisodeExtensionKt.getDescription(target));
		// Listeners are attached only when the views are shown.
		if(!needStoryLine){
			holder.text_info.setVisibility(View.GONE);
			holder.text_storyline.setVisibility(View.GONE);
		} else {
			holder.text_info.setVisibility(View.VISIBLE);
			holder.text_storyline.setVisibility(View.VISIBLE);
			holder.text_info.setOnClickListener(v -> {
				Bundle data = new Bundle();
				data.putString("action", "goInfo");
				event.onRowBtnClick(v, this, data);
			});
			holder.text_storyline.setOnClickListener(v -> {
				Bundle data = new Bundle();
				data.putString("action", "goStory");
				event.onRowBtnClick(v, this, data);
			});
		}

		// Runs after the texts are set; the offline path never calls it.
		setTextColor(holder);
	}

	public void fillOfflineEpisode(Holder holder, BaseRecyclerEvent event){

		if (hideAction) {
			holder.layout_action.setVisibility(View.GONE);
		}
		try {

			// Any failure while reading the offline extra data is ignored, and the title
			// and description are cleared. The listeners below are still set.
			OfflineEpisodeData offlineEpisodeData = VideoDownloadManagerNewKt.getExtraData(offlineInfo, offlineInfo.getExtra());
			// When a ProgrammeVideo was stored, the title comes from it and the description from
			// the offline synopsis. Otherwise both come from the stored Episode.
			ProgrammeVideo videoDetail = offlineEpisodeData.getProgrammeVideo();
			if(videoDetail!=null) {
				ProgrammeItem item = offlineEpisodeData.getProgrammeItem();

				if(videoDetail != null) {
					// item is used only for the episode-number flag. A null item shows the number.
					holder.text_title.setText(videoDetail.getTitleWithEpisodeNumOrName(item != null && item.isHideEpisodeNo()));
				}
				holder.text_desc.setText(offlineInfo.getSynopsis());
			} else {

				holder.text_title.setText(EpisodeExtensionKt.getEpisodeNumberDisplay(offlineEpisodeData.getEpisode()));
				holder.text_desc.setText(EpisodeExtensionKt.getDescription(offlineEpisodeData.getEpisode()));
			}
		} catch (Exception ignored) {
			holder.text_title.setText("");
			holder.text_desc.setText("");
		}
		// These listeners are set even when the try block failed. needStoryLine is not consulted
		// on this path, and view visibility is left as it is.
		holder.text_info.setOnClickListener(v -> {
			Bundle data = new Bundle();
			data.putString("action", "goInfo");
			event.onRowBtnClick(v, this, data);
		});
		holder.text_storyline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("action", "goStory");
				event.onRowBtnClick(v, ProgrammeEpisodeHeaderRow.this, data);
			}
		});
	}

	public ProgrammeEpisodeHeaderRow setTitleTextColor(int textColor) {
		this.titleTextColor = textColor;
		return this;
	}

	public ProgrammeEpisodeHeaderRow setDescTextColor(int textColor) {
		this.descTextColor = textColor;
		return this;
	}

	private void setTextColor(Holder holder){
		if(titleTextColor!=-2){
			holder.text_title.setTextColor(titleTextColor);
		}

		if(descTextColor!=-2){
			holder.text_desc.setTextColor(descTextColor);
		}
	}

	/**
	 * rootView is the inflated view itself, not a child looked up by id.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		View rootView;
		TextView text_storyline, text_info, text_desc, text_title;
		View layout_action;

		public Holder(View view) {
			super(view);
			rootView = view;
			text_storyline = (TextView)view.findViewById(R.id.text_storyline);
			text_info = (TextView)view.findViewById(R.id.text_info);
			text_desc = (TextView)view.findViewById(R.id.text_desc);
			text_title = (TextView)view.findViewById(R.id.text_title);
			layout_action = view.findViewById(R.id.layout_action);
		}

	}
}
