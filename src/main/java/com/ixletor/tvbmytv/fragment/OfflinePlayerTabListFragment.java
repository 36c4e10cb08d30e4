/*
 * Builds the tablet list panel beside the offline player, positioning its three slide-up panels at
 * screen height minus 200 dp and filling the list with a title row and storyline rows built from
 * the downloaded episode data. initView places the panels, wires the hide buttons, then clears and
 * rebuilds rows before notifying the adapter, so it can be rerun. On tablets a configuration
 * change reruns it to use the new screen height. onCreateView stores episodeId, sets the "prog"
 * path, schedules the video data request one second out and builds the view.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeStoryLineRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.GeoHelper;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class OfflinePlayerTabListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment>
        extends TVBPlayerListFragment<T, P> {
    View layout_episode_show_all;
    View layout_story;
    View layout_info;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets rows are cleared and the view rebuilt before the base handles the change, so
        // panel offsets follow the new screen height; on other devices rows are left as they are.
        if (App.getIsTablet()) {
            rows.clear();
            initView();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_programme_detail_episode_list;
        apiPath = "";
        // Unlike the phone variant, episodeId is stored before super.onCreateView runs.
        getEpisodeActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");
        super.onCreateView(inflater, container, savedInstanceState);
        StateManager.setPath("prog");
        new Handler().postDelayed(() -> {
            // Skipped when the fragment has been detached during the one-second wait.
            if (!isAdded()) return;
            getVideoData(getEpisodeActivity().episodeId);
        }, 1000L);
        initView();
        return rootView;
    }

    @Override
    public void play() {
        try {
            ((TVBOfflinePlayerFragment) getEpisodeActivity().getPlayerFragment()).play();
        } catch (Exception e) {

        }
    }

    @Override
    protected OfflinePlayerActivity getEpisodeActivity() {
        return (OfflinePlayerActivity) getActivity();
    }

    @Override
    protected TVBOfflinePlayerFragment getPlayerFragment() {
        // Returns the activity's player fragment field directly, typed as the offline player.
        return getEpisodeActivity().programmeDetailEpisodePlayerFragment;
    }

    @Override
    public void onLoadSuccess(Map result, Map extra) {

    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }


    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
        super._onRowBtnClick(v, row, bundle);
    }

    @Override
    public Fragment getFragment() {
        return OfflinePlayerTabListFragment.this;
    }

    @Override
    public void bindVideoInfo() {

    }

    @Override
    public void changeVideo(Episode video, VideosInfo stage) {

    }

    @Override
    public Episode getCurrentVideo() {
        return null;
    }

    @Override
    public void onInitRowType(ArrayList<String> rowType) {
        rowType.add("AdRow");
        rowType.add("AdRow1");
        rowType.add("TextRow");
        rowType.add("ProgrammeEpisodeStoryLineRow");
    }

    @Override
    public void reload() {
        super.reload();
    }

    public void initView() {
        if (getEpisodeActivity() == null) {
            return;
        }
        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // Example: a 1600 px screen height with 200 dp equal to 400 px shifts the panel down 1200
        // px; with duration 0 it jumps there at once.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        rootView.findViewById(R.id.text_hide_episode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is looked up in this fragment's own root view, not the player
                // fragment's as on phones.
                rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
            }
        });
        rootView.findViewById(R.id.text_hide_story).setOnClickListener(v -> {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        });
        rootView.findViewById(R.id.text_hide_info).setOnClickListener(v -> {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        });

        // Clearing first keeps repeated initView calls, such as after a configuration change, from
        // duplicating rows.
        rows.clear();
        bindHeader();
        bindStoryLine();
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    public void bindHeader() {
        // getCurrentVideoTitle here returns an empty string, so the header row carries empty text.
        String title = getCurrentVideoTitle();
        TextRow textRow = new TextRow(title);
        rows.add(textRow);
    }

    @Override
    public String getCurrentVideoTitle() {
        getEpisodeActivity();
        return "";
    }


    /**
     * Always appends a storyline label row, then an episode storyline row only when no
     * ProgrammeVideo exists but an Episode does. offlinePlaybackInfo must be set, as no exception
     * is caught here.
     */
    public void bindStoryLine() {
        if (getEpisodeActivity() == null) {
            return;
        }
        TextRow textRow = new TextRow((getString(R.string.TXT_Storyline)));
        rows.add(textRow);
        OfflineEpisodeData offlineEpisodeData = VideoDownloadManagerNewKt.getExtraData(getEpisodeActivity().offlinePlaybackInfo, getEpisodeActivity().offlinePlaybackInfo.getExtra());
        if (offlineEpisodeData.getProgrammeVideo() == null && offlineEpisodeData.getEpisode() != null) {
            ProgrammeEpisodeStoryLineRow programmeEpisodeStoryLineRow = new ProgrammeEpisodeStoryLineRow(offlineEpisodeData.getEpisode());
            rows.add(programmeEpisodeStoryLineRow);
        }
    }

    @Override
    public int getFirstAdPosition() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getVideoType() {
        if (getEpisodeActivity().programmeItem != null && getEpisodeActivity().curEpisode != null)
            return UtilPlayer.getVType(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode);
        return "";
    }

    @Override
    public void bindVideoInfo(boolean isCallAPI) {
        bindStoryLine();
    }


    @Override
    public ProgrammeVideo getNextVideo(ArrayList<ProgrammeVideo> playableRows, ProgrammeVideo curPlayedItemProgrammeVideo, int playedPosition) {
        // No next episode when GeoHelper disallows it; otherwise the base class decides.
        if (GeoHelper.isDisallowNextEp()) return null;
        return super.getNextVideo(playableRows, curPlayedItemProgrammeVideo, playedPosition);
    }

    @Override
    public String getAdUnit(String vIndex) {
        // Without programmeItem no ad unit is looked up.
        if (getEpisodeActivity().programmeItem == null) {
            return "";
        }
        return StateManager.getADUnit(vIndex);
    }

    @Override
    public Bundle getAdBundle(String vindex) {
        // Builds ad targeting from the programme, current episode and the player's video stage.
        return UtilPlayer.getAdBundle(new Bundle(), vindex, getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode, getEpisodeActivity().programmeDetailEpisodePlayerFragment.getVideoStage());
    }
}
