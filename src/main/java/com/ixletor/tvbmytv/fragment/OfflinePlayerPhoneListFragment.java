/*
 * Builds the phone list panel beside the offline player: initView puts three slide-up panels (all
 * episodes, storyline, info) off screen, wires each hide button to slide its panel away, and fills
 * the list with one header row from the activity's offline playback info. Row actions "goStory"
 * and "goInfo" bring the storyline panel or the info manager into view over a cover view. The host
 * must be an OfflinePlayerActivity, whose offlinePlaybackInfo, programmeItem, curEpisode and
 * player fragment most methods read. onCreateView runs initView at once and requests video data
 * one second later, only if the fragment is still added.
 */
package com.ixletor.tvbmytv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeHeaderRow;
import com.ixletor.tvbmytv.manager.GeoHelper;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.widget.ProgrammeiInfoLayoutManager;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class OfflinePlayerPhoneListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment>
        extends TVBPlayerListFragment<T, P> {
    View layout_episode_show_all;
    View layout_story;
    View layout_info;
    ProgrammeiInfoLayoutManager programmeiInfoLayoutManager;
    public int mode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView, which builds rootView and recyclerView; both are
        // only touched after that call.
        layoutRes = R.layout.fragment_programme_detail_episode_list;
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
        // Copies the launching intent's "episodeId" extra into the activity, where the delayed
        // getVideoData call reads it; it is null when the extra is absent.
        getEpisodeActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");
        initView();
        // The request runs one second later on the thread that created this fragment's views; the
        // isAdded check stops it after the fragment has been detached in that second.
        new Handler().postDelayed(() -> {
            if (!isAdded()) return;
            getVideoData(getEpisodeActivity().episodeId);
        }, 1000L);
        return rootView;
    }


    @Override
    protected OfflinePlayerActivity getEpisodeActivity() {
        return (OfflinePlayerActivity) getActivity();
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }


    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
        super._onRowBtnClick(v, row, bundle);
        String action = bundle.getString("action");
        if (action == null) {
            return;
        }
        if (action.equalsIgnoreCase("goStory")) {
            // A tracking failure, for example when programmeItem is null, is caught so the
            // storyline panel still opens.
            try {
                TrackingManager.startTrackButtonOther(getFragmentActivity(),
                        "collapseOpen",
                        "info",
                        "einfo", getEpisodeActivity().programmeItem.getPath(),getEpisodeActivity().targetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the cover on the player fragment's root view, then slides the storyline panel
            // to translationY 0 over 300 ms with overshoot tension 0.5.
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
        }

        if (action.equalsIgnoreCase("goInfo")) {
            // Unlike goStory, the cover is found through the activity's whole view tree, and the
            // info panel opens only when a manager has been set.
            getEpisodeActivity().findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            if (programmeiInfoLayoutManager != null) {
                programmeiInfoLayoutManager.show();
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return OfflinePlayerPhoneListFragment.this;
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
        rowType.add("AdRow2");
        rowType.add("AdRow3");
        rowType.add("ProgrammeEpisodeHeaderRow");
        rowType.add("TextRow");
    }

    @Override
    public void reload() {
        super.reload();
    }

    public void initView() {
        // Panels start one longer screen side below, so they are off screen in either orientation:
        // 1080x2340 portrait and 2340x1080 landscape both give 2340.
        int screenHeight = App.screenHeight();
        if (App.screenHeight() < App.screenWidth()) {// use the longer screen side
            screenHeight = App.screenWidth();
        }
        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // Duration 0 moves the panel at once, with no visible animation.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(screenHeight);
        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(screenHeight);
        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(screenHeight);
        // Each hide handler computes the longer side at click time, so a panel still leaves the
        // screen after a rotation, and it hides the player fragment's cover.
        rootView.findViewById(R.id.text_hide_episode).setOnClickListener(v -> {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(Math.max(App.screenHeight(), App.screenWidth())).setInterpolator(new OvershootInterpolator(0.5f));
        });
        rootView.findViewById(R.id.text_hide_story).setOnClickListener(v -> {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(Math.max(App.screenHeight(), App.screenWidth())).setInterpolator(new OvershootInterpolator(0.5f));
        });
        rootView.findViewById(R.id.text_hide_info).setOnClickListener(v -> {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(Math.max(App.screenHeight(), App.screenWidth())).setInterpolator(new OvershootInterpolator(0.5f));
        });


        // Without offline playback info the list stays empty and neither tracking nor storyline
        // binding runs, though the hide handlers are already attached.
        if (getEpisodeActivity().offlinePlaybackInfo == null) {
            return;
        }
        rows.clear();
        rows.add(new ProgrammeEpisodeHeaderRow(getEpisodeActivity().offlinePlaybackInfo));
        // Notifying the adapter while the RecyclerView computes a layout raises an
        // IllegalStateException, so in that case the new row waits for a later notification.
        if (!recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
        // Sets the "ep" screen path with the video id before the page view, so the tracked screen
        // name includes this episode.
        if (getEpisodeActivity().offlinePlaybackInfo != null) {
            StateManager.setPath("ep", getEpisodeActivity().offlinePlaybackInfo.getVideoId());
        } else if (getEpisodeActivity().curEpisode != null) {
            StateManager.setPath("ep", getEpisodeActivity().curEpisode.getVideoID() + "");
        }
        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
        bindStoryLine();

    }

    /**
     * Reads OfflineEpisodeData decoded from the playback info's extra. A ProgrammeVideo supplies
     * its episode number and title plus synopsis; without one, the Episode's number display and
     * name fill the TXT_Episode format and its description fills the content. Any exception, such
     * as null playback info, leaves both text views unchanged.
     */
    public void bindStoryLine() {
        if (getEpisodeActivity() == null) {
            return;
        }
        TextView text_storyline_title = (TextView) rootView.findViewById(R.id.text_storyline_title);
        TextView text_storyline_content = (TextView) rootView.findViewById(R.id.text_storyline_content);
        try {
            OfflineEpisodeData offlineEpisodeData = VideoDownloadManagerNewKt.getExtraData(getEpisodeActivity().offlinePlaybackInfo, getEpisodeActivity().offlinePlaybackInfo.getExtra());
            ProgrammeVideo programmeVideo = offlineEpisodeData.getProgrammeVideo();
            if (programmeVideo != null) {
                if (programmeVideo == null) {
                    return;
                }
                text_storyline_title.setText(programmeVideo.getEpisodeNumAndTitle(false));
                text_storyline_content.setText(programmeVideo.getSynopsis());
            } else {
                text_storyline_title.setText(String.format(App.me.getAppString(R.string.TXT_Episode), EpisodeExtensionKt.getEpisodeNumberDisplay(offlineEpisodeData.getEpisode()) + " " + EpisodeExtensionKt.getName(offlineEpisodeData.getEpisode())));
                text_storyline_content.setText(EpisodeExtensionKt.getDescription(offlineEpisodeData.getEpisode()));
            }
        } catch (Exception e) {
            return;
        }


    }



    @Override
    public String getVideoType() {
        // Gives an empty type unless both programmeItem and curEpisode are set.
        if (getEpisodeActivity().programmeItem != null && getEpisodeActivity().curEpisode != null)
            return UtilPlayer.getVType(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode);
        return "";
    }

    @Override
    public void play() {
        // Delegates to the activity's player fragment cast to TVBOfflinePlayerFragment; a failed
        // cast or null fragment is swallowed and nothing plays.
        try {
            ((TVBOfflinePlayerFragment) getEpisodeActivity().getPlayerFragment()).play();
        } catch (Exception e) {

        }
    }

    @Override
    public void bindVideoInfo(boolean isCallAPI) {
        bindStoryLine();
    }

    @Override
    public ProgrammeVideo getNextVideo(ArrayList<ProgrammeVideo> playableRows, ProgrammeVideo curPlayedItemProgrammeVideo, int playedPosition) {
        // No next episode is offered when GeoHelper disallows it; otherwise the base class picks
        // one from the playable rows.
        if (GeoHelper.isDisallowNextEp()) return null;
        return super.getNextVideo(playableRows, curPlayedItemProgrammeVideo, playedPosition);
    }

    @Override
    public String getAdUnit(String vIndex) {
        // Without programmeItem no ad unit is looked up; otherwise StateManager supplies it for
        // vIndex.
        if (getEpisodeActivity().programmeItem == null) {
            return "";
        }
        return StateManager.getADUnit(vIndex);
    }

    @Override
    public Bundle getAdBundle(String vindex) {
        // Fills a new Bundle from the programme, current episode and the player fragment's video
        // stage for the given vindex.
        return UtilPlayer.getAdBundle(new Bundle(), vindex, getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode, getEpisodeActivity().programmeDetailEpisodePlayerFragment.getVideoStage());
    }
}
