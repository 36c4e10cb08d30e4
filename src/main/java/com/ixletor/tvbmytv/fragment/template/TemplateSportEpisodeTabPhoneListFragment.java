/*
 * Drives the phone episode list for sport programmes. Row button clicks either reveal the show-all
 * panel or move to another episode. That move restarts the episode activity, or resolves the video
 * path in place. Rebuilding the list reads and writes episode state held on the episode activity:
 * curEpisode, curVideoPos, targetId and programmeVideos. It then fills rows with clip rows for
 * catch-up or VOD programmes that have no video groups.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.ViewCompat;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.TemplateClipTextRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

import model.episode.Episode;

public class TemplateSportEpisodeTabPhoneListFragment extends TemplateEpisodeTabPhoneListFragment {

    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle json) {

        String action = json.getString("action");
        // A click whose bundle lacks an action is ignored.
        if (action == null) return;

        if (action.equalsIgnoreCase("loadAll")) {
            // 1 - show all episode
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            // Slides the show-all panel back to its resting position over 300 ms with a mild
            // overshoot, after the player's cover layer is made visible.
            ViewCompat.animate(layout_episode_show_all).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
        }
        if (action.equalsIgnoreCase("goEpisodeItem")) {
            Intent i = new Intent(getFragmentActivity(), ProgrammeDetailEpisodeActivity.class);

            // Bundle.getBoolean yields false when the key is missing, so an untagged item is
            // treated as a non-trailer.
            if (!json.getBoolean("isTrailer")) {
                // Stored before either branch, so checkAndGetVideoPath in the in-place case works
                // on the new target.
                getEpisodeActivity().targetId = ((String) json.get("targetId"));
                if (UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                    i.putExtra("targetId", (String) json.get("targetId"));
                    getFragmentActivity().startActivity(i);
                    // Finishing makes the new activity replace this one instead of stacking on top
                    // of it.
                    getFragmentActivity().finish();
                } else {
                    checkAndGetVideoPath();
                }
            } else {
                i.putExtra("targetId", (String) json.get("targetId"));
                getFragmentActivity().startActivity(i);
                getFragmentActivity().finish();
            }
        }


    }

    @Override
    public void bindVideoInfo(boolean isReload) {

        rows.clear();
        if (UtilPlayer.isCatchup(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            // For catch-up and VOD the current episode is re-resolved from programmeVideos. The
            // position is updated only on reload and when an episode was found; indexOf gives -1
            // if it is not in the list.
            getEpisodeActivity().curEpisode = getProgrammeVideo(getEpisodeActivity().programmeVideos);
            if (getEpisodeActivity().curEpisode != null && isReload)
                getEpisodeActivity().curVideoPos = getEpisodeActivity().programmeVideos.indexOf(getEpisodeActivity().curEpisode);
        }

        if (UtilPlayer.isVOD(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            getEpisodeActivity().curEpisode = getProgrammeVideo(getEpisodeActivity().programmeVideos);
            if (getEpisodeActivity().curEpisode != null && isReload)
                getEpisodeActivity().curVideoPos = getEpisodeActivity().programmeVideos.indexOf(getEpisodeActivity().curEpisode);
        }

        if (getEpisodeActivity().curEpisode != null) {
            // The "ep" path carries the target id only when an episode was resolved; otherwise it
            // is set without one.
            StateManager.setPath("ep", "" + getEpisodeActivity().targetId);
        } else {
            StateManager.setPath("ep");
        }

        // Clip rows are built only when an episode exists and there are no video groups.
        if (getEpisodeActivity().curEpisode != null && (getEpisodeActivity().programmeVideoGroupArrayList == null || getEpisodeActivity().programmeVideoGroupArrayList.size() == 0)) {
            // Starts empty, so a programme that is neither catch-up nor VOD adds no clip rows but
            // still refreshes the selection.
            ArrayList<Episode> videos = new ArrayList<>();

            if (UtilPlayer.isCatchup(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                videos = getEpisodeActivity().programmeVideos;
                rows.add(new TextRow(App.me.getAppString(R.string.TXT_Contestant_related_videos), 12));
            }

            if (UtilPlayer.isVOD(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                videos = getEpisodeActivity().programmeVideos;
                rows.add(new TextRow(App.me.getAppString(R.string.TXT_Contestant_related_videos), 12));
            }

            for (Episode video : videos) {
                // Each clip gets a 40 dp row whose click switches to that clip, with no VideosInfo
                // passed. The loop variable can be captured because it is effectively final.
                rows.add(new TemplateClipTextRow(video, App.dpToPx(40), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeVideo(video, null);
                    }
                }).setPlayIcon(R.drawable.as_btn_play).setBgColor(Color.parseColor("#88ffffff")));
            }
            updateSelectedEpisode();
        }

        // Refresh runs on every call, including when the rows stay empty.
        listAdapter.notifyDataSetChangedWithAdRow();
    }
}
