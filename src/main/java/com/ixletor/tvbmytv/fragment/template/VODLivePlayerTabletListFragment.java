/*
 * Drives the list pane shown beside the live/VOD player on tablets. onCreateView reads targetId
 * and episodeId from the launching intent and calls updateData. That loads the programme detail
 * when programmeId is set, then the channel list. The channel whose network code equals targetId
 * becomes the live channel, its video path is requested, and the rows are rebuilt. Those rows are
 * a header, a spacer, the storyline text and the related section. Three slide-up panels (all
 * episodes, storyline, info) start below the screen and animate to translationY 0 while a cover
 * view on the player fragment is shown. All state is shared through fields of the host
 * VODLivePlayerActivity, such as isLive, targetId, curEpisode, programmeItem, currentLiveChannel,
 * vods and epgs.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import api.ApplicationApi;
import api.Platform;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.AdId;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSport01ClipCell;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSportLiveCell;
import com.ixletor.tvbmytv.listrow.recycler.template.VODLivePlayerHeaderCell;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import extension.HttpResponseExtensionKt;

import helper.ProgrammeDetailHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.channel.channel_list.Channel;
import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

/**
 * The type parameters only type the superclass; getEpisodeActivity still casts getActivity() to
 * VODLivePlayerActivity, so the host must be that activity.
 */
public class VODLivePlayerTabletListFragment<T extends VODLivePlayerActivity, P extends TVBPlayerFragment> extends TVBPlayerListFragment<T, P> {
    /**
     * The arguments bundle is left empty because every input is read from the host activity's
     * intent in onCreateView.
     */
    public static VODLivePlayerTabletListFragment newInstance() {
        Bundle args = new Bundle();
        VODLivePlayerTabletListFragment fragment = new VODLivePlayerTabletListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Slide-up panels found in initView. Each sits at translationY equal to the longer screen side
     * when closed and at 0 when open.
     */
    View layout_episode_show_all;
    View layout_story;
    View layout_info;

    /**
     * Built by createLayoutManager and handed to setLayoutManager before super.onCreateView runs.
     */
    GridLayoutManager layoutManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // targetId must be set before updateData, because getRelated matches channels against it.
        getEpisodeActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        layoutRes = R.layout.fragment_olympic_player_list;

        apiPath = "";
        createLayoutManager();
        setLayoutManager(layoutManager);

        // rootView and recyclerView are used by initView and setDecorator, so those calls must
        // come after this one.
        super.onCreateView(inflater, container, savedInstanceState);

        setNoPTR();

        getEpisodeActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");

        initView();
        setDecorator();

        // Starts the asynchronous chain getProgrammeDetail, then getRelated, then bindVideoInfo;
        // the rows stay empty until a channel matches.
        updateData();

        return rootView;
    }

    public void updateData() {
        getProgrammeDetail();
    }

    /**
     * bindVideoInfo chooses its layout from App.me.isPortrait, so on tablets the rows are rebuilt
     * for the new orientation. In portrait the related rows go into this list; in landscape the
     * episode sub-list fragment binds them.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if(App.getIsTablet()) {
            rows.clear();
            bindVideoInfo();
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected VODLivePlayerActivity getEpisodeActivity() {
        return (VODLivePlayerActivity) getActivity();
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }


    @Override
    public void _onRowBtnClick(View convertView, BaseRecyclerRow row, Bundle data) {
        super._onRowBtnClick(convertView, row, data);

        String action = data.getString("action");
        if (action == null) {
            return;
        }

        if (action.equalsIgnoreCase("goStory")) {
            // Tracking runs inside try so that a failure there, for example a null programmeItem,
            // does not stop the storyline panel from opening.
            try {
                TrackingManager.startTrackButtonOther(getFragmentActivity(), "collapseOpen", "info", "einfo", getEpisodeActivity().programmeItem.getPath(), getEpisodeActivity().targetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The player's cover view is shown first, then the storyline panel slides up to 0 over
            // 300 ms with a mild overshoot (tension 0.5).
            getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);

            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
        }

        if (action.equalsIgnoreCase("goRelated")) {
            getEpisodeActivity().isLive = false;
            // The "target" extra must hold a non-null ProgrammeVideo; otherwise the cast or
            // getVideoId throws.
            ProgrammeVideo relatedVideo = (ProgrammeVideo) data.getSerializable("target");

            ArrayList<ProgrammeVideo> videos = new ArrayList<>();
            videos.add(relatedVideo);

            getEpisodeActivity().targetId = relatedVideo.getVideoId();
        }

        if (action.equalsIgnoreCase("loadAll")) {
            loadAll();
        }
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        rowTypes.add("AdRow");
        rowTypes.add("EmptyRow");
        rowTypes.add("VODLivePlayerHeaderCell");

        rowTypes.add("TextRow");

        rowTypes.add("TemplateSportLiveCell");
        rowTypes.add("TemplateSport01ClipCell");
        rowTypes.add("Sport03EpgCell");
        rowTypes.add("Sport03EpisodeCell");

        rowTypes.add("TemplateSportVodMoreCell");
    }

    @Override
    public void reload() {
        super.reload();
    }

    public void initView() {
        // Longer screen side, so the hidden panels sit fully off screen in either orientation
        int min = App.screenHeight();

        if(App.screenHeight() < App.screenWidth()) {
            min = App.screenWidth();
        }

        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // A zero duration places the panel off screen at once, with no visible animation when the
        // view is created.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(min);

        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(min);

        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(min);

        // Each hide handler clears the player's cover and slides its own panel down by the screen
        // height over 300 ms.
        rootView.findViewById(R.id.text_hide_episode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VODLivePlayerActivity) getActivity()).vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
            }
        });

        rootView.findViewById(R.id.text_hide_story).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((VODLivePlayerActivity) getActivity()).vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
            }
        });

        rootView.findViewById(R.id.text_hide_info).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((VODLivePlayerActivity) getActivity()).vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
            }
        });
    }

    public void setDecorator() {
        // Adds an 8 dp margin around every row; it is added once per onCreateView.
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
    }

    /**
     * The live channel wins over the episode: its title is shown and the description is cleared.
     * If there is neither a channel nor an episode, both text views keep their previous text.
     */
    public void bindStoryLine() {

        TextView textTitle = rootView.findViewById(R.id.text_storyline_title);
        TextView textContent = rootView.findViewById(R.id.text_storyline_content);

        if(getEpisodeActivity().currentLiveChannel != null) {
            textTitle.setText(ChannelExtensionKt.getTitle(getEpisodeActivity().currentLiveChannel));
            textContent.setText("");
        } else {
            Episode episode = getEpisodeActivity().curEpisode;

            if(episode != null) {
                textTitle.setText(EpisodeExtensionKt.getName(episode));
                textContent.setText(EpisodeExtensionKt.getDescription(episode));
            }
        }

        // The ad is refreshed only in live mode.
        if(getEpisodeActivity().isLive) {
            updateAd();
        }
    }

    public void getProgrammeDetail() {
        // With no programmeId, the detail request is skipped and the channel lookup runs straight
        // away.
        if(getEpisodeActivity().programmeId == null) {
            getRelated();
            return;
        }

        // programmeId must be a decimal integer string; otherwise Integer.parseInt throws before
        // any request is sent.
        ProgrammeDetailHelper programmeDetailHelper = new ProgrammeDetailHelper(Platform.ANDROID, Integer.parseInt(getEpisodeActivity().programmeId));
        programmeDetailHelper.getProgrammePageDetail(
            (httpResponse, programmeDetail) -> {
                // programmeItem and the watch status are set only on an HTTP 200. getRelated still
                // runs after any other status or a null response, so the channel lookup always
                // follows the detail call.
                if (httpResponse != null) {
                    if (httpResponse.getStatus().getValue() == 200) {
                        getEpisodeActivity().programmeItem = programmeDetail;
                        setVideoWatchStatus();
                    }
                }
                getRelated();
                return null;
            },
            (httpResponse, programmeVideosResponse) -> {
                if (httpResponse != null) {
                    if (httpResponse.getStatus().getValue() == 200) {
                        if (programmeVideosResponse != null && programmeVideosResponse.getItems() != null) {
                            List<Episode> videos = programmeVideosResponse.getItems();

                            // The episode list is replaced only if programmeItem is already set
                            // when this callback runs; otherwise the new items are dropped.
                            if (getEpisodeActivity().programmeItem != null) {
                                getEpisodeActivity().programmeVideos.clear();
                                getEpisodeActivity().programmeVideos.addAll(videos);
                            }
                        }

                        // This skips rebinding once the fragment is no longer attached to an
                        // activity.
                        if (getFragmentActivity() != null) {
                            bindVideoInfo(true);
                        }
                    }
                }
                return null;
            }
        );
    }

    public void bindVideoInfo(boolean needReload) {

    }

    @Override
    protected void setVideoWatchStatus() {
        // Nothing is registered without a subscriber id or a loaded programme.
        if (UserSubscriptionManager.getBossId().isEmpty() || getEpisodeActivity().programmeItem == null) {
            return;
        }

        // The record is built with status "pending", type "vodlive", and the programme name in
        // Traditional Chinese and English.
        VideoWatchedStatus watchedStatus = new VideoWatchedStatus(
                UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                getEpisodeActivity().programmeItem.getProgrammeID(),
                "vodlive",
                getEpisodeActivity().programmeItem == null ? "" : ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem, Locale.TRADITIONAL_CHINESE),
                getEpisodeActivity().programmeItem == null ? "" : ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem, Locale.ENGLISH),
                null,
                null,
                null,
                null);
        PlayerConcurrentHelper.setVideoWatchedStatus(watchedStatus);
        // This fragment receives the concurrent-play callbacks for the record just set.
        PlayerConcurrentHelper.setConcurrentListener(this);
    }

    public void getRelated() {
        // Fetches the channel list rather than related videos. The first channel whose network
        // code equals targetId becomes currentLiveChannel, and the loop then stops.
        ApplicationApi.Companion.getInstance().getChannel(
                Platform.ANDROID,
                (httpResponse, channelResponse) -> {
                    // A null response ends the callback, leaving currentLiveChannel and isAdReady
                    // untouched.
                    if (httpResponse == null) {
                        return null;
                    }

                    if(HttpResponseExtensionKt.isSuccess(httpResponse) && channelResponse != null) {
                        final List<Channel> channels = channelResponse.getChannels();

                        for(Channel channel : channels) {
                            if(channel.getNetworkCode().equals(getEpisodeActivity().targetId)) {
                                getEpisodeActivity().currentLiveChannel = channel;
                                // The video path is requested before the rows are bound. isAdReady
                                // is set last, so getAdUnit returns "" until a channel has
                                // matched.
                                checkAndGetVideoPath();
                                bindVideoInfo();
                                isAdReady = true;
                                break;
                            }
                        }
                    }

                    return null;
                }
        );
    }

    public void loadAll() {
        ((VODLivePlayerActivity) getActivity()).vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
    }

    public void bindVideoInfo() {
        getEpisodeActivity().curEpisode = getEpisodeActivity().curEpisode;

        // The rows are rebuilt from scratch each time: header, an 8 dp EmptyRow, the storyline
        // text (in views, not rows), then the related rows.
        rows.clear();

        addHeader();
        rows.add(new EmptyRow("", App.dpToPx(8)));

        bindStoryLine();

        if(App.me.isPortrait()) {
            bindRelated();
        } else {
            // In landscape the related content is bound by the episode sub-list fragment instead
            // of this list.
            getEpisodeActivity().programmeDetailEpisodeTabSubListFragment.bindVideoInfo();
        }

        listAdapter.notifyDataSetChangedWithAdRow();
    }

    public void addHeader() {
        // In live mode the header is built from the channel; otherwise it is built from
        // curEpisode. An exception there is caught, so the list still builds without a header.
        if(getEpisodeActivity().isLive) {
            rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().currentLiveChannel));
        } else {
            try {
                rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().curEpisode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bindRelated() {
        // The section title depends on isLive: a Sniper string key in live mode, the
        // related-videos resource otherwise.
        String text = getEpisodeActivity().isLive ? SniperManager.getAppString("sports01_future_event") : getString(R.string.TXT_Related_Videos);
        rows.add(new TextRow(text).setColor(descTextColor).setLeftMargin(App.dpToPx(8)));

        if (getEpisodeActivity().epgs != null) {
            for (OlympicEPG fixture: getEpisodeActivity().epgs) {
                // EPG fixtures come first, with empty backgrounds and the play icon disabled.
                rows.add(new TemplateSportLiveCell(fixture).setBg("", "").setDiablePlayIcon(true));
            }
        }

        if (getEpisodeActivity().vods != null) {
            for (ProgrammeVideo video : getEpisodeActivity().vods) {
                // Tapping a clip switches to VOD mode and records the clip's video and episode ids
                // on the activity, then loads the episode by id.
                TemplateSport01ClipCell cell = new TemplateSport01ClipCell(video, view -> {
                    // Click Event
                    getEpisodeActivity().isLive = false;
                    getEpisodeActivity().targetId = video.getVideoId();
                    getEpisodeActivity().episodeId = String.valueOf(video.getEpisodeId());
                    getVideoData(String.valueOf(video.getEpisodeId()));
                })
                        .setCurrentProgrammeVideo(getEpisodeActivity().curEpisode)
                        .setProgramme(getEpisodeActivity().programmeItem);
                cell.setBgUrl("");
                rows.add(cell);
            }
            // Fills the all-episodes panel with the same vods list.
            bindAllRelated(getEpisodeActivity().vods);
        }

        listAdapter.notifyDataSetChangedWithAdRow();
    }

    public void bindAllRelated(ArrayList<ProgrammeVideo> videos) {

        // The panel is cleared first, so repeated calls do not duplicate entries. Each video adds
        // two children, a 40 dp title row and a separator; for example, 3 videos give 6 child
        // views.
        LinearLayout layoutContent = rootView.findViewById(R.id.layout_episode_show_all_content);
        layoutContent.removeAllViews();

        for (int i = 0; i < videos.size(); i ++) {

            ProgrammeVideo video = videos.get(i);

            TextView textView = new TextView(layoutContent.getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.dpToPx(40));
            layoutParams.leftMargin = App.dpToPx(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(video.getTitle());
            textView.setTextSize(16);

            layoutContent.addView(textView, layoutParams);
            layoutContent.addView(LayoutInflater.from(layoutContent.getContext()).inflate(R.layout.list_sep, null));

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Auto-play of the next item is turned off before the video is switched. The
                    // switch mirrors the clip-cell click and then closes the panel.
                    getPlayerFragment().canPlayNext = false;
                    getEpisodeActivity().isLive = false;
                    getEpisodeActivity().targetId = video.getVideoId();
                    getEpisodeActivity().episodeId = String.valueOf(video.getEpisodeId());
                    getVideoData(String.valueOf(video.getEpisodeId()));

                    ((VODLivePlayerActivity) getActivity()).vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                    ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
                }
            });
        }
    }

    @Override
    public void play() {
        // Playing just requests the video path for the current selection.
        checkAndGetVideoPath();
    }

    @Override
    public void checkAndGetVideoPath() {
        // This delegates to the player fragment, then stops any refresh spinner left running.
        getPlayerFragment().checkAndGetVideoPath();

        if (swipeLayoutView != null) {
            swipeLayoutView.setRefreshing(false);
        }
    }

    @Override
    public void onLoadSuccess(Map params, Map response) {

    }

    @Override
    public void changeVideo(@Nullable Episode curEpisode, @Nullable VideosInfo video) {
        getPlayerFragment().changeVideo(curEpisode, video);
        getPlayerFragment().canPlayNext = false;
        getEpisodeActivity().curEpisode = curEpisode;
        bindVideoInfo();
        checkAndGetVideoPath();
    }

    @Override
    public String getAdUnit(String type) {
        // Returns "" until getRelated has matched a channel.
        if(!isAdReady) {
            return "";
        }

        if(!getEpisodeActivity().isLive) {
            // In VOD mode an empty type defaults to "catchup". The programme's own ad unit is used
            // when a programme is loaded, else the StateManager unit.
            if(TextUtils.isEmpty(type)) {
                type = "catchup";
            }

            if (getEpisodeActivity().programmeItem != null) {
                return ProgrammeDetailExtensionKt.getAdUnit(getEpisodeActivity().programmeItem, type);
            }

            return StateManager.getADUnit(type);
        } else {
            // In live mode the unit is built from the channel path. For example, path news and
            // type preroll give AD_HOST + "/live_news/preroll".
            return AdId.AD_HOST + "/live_" + getEpisodeActivity().currentLiveChannel.getPath() + "/" + type;
        }
    }

    @Override
    public Bundle getAdBundle(String type) {
        // Starts from the bundle UtilPlayer builds from the programme, episode and video stage.
        Bundle paramsData = UtilPlayer.getAdBundle(new Bundle(), type, getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode, getPlayerFragment().getVideoStage());

        // A missing programme key, or the "x" value, is replaced with the loaded programme's path
        // and id when a programme is available.
        if (!paramsData.containsKey("programme") || paramsData.get("programme").toString().equalsIgnoreCase("x")) {
            if (getEpisodeActivity().programmeItem != null) {
                paramsData.putString("programme", getEpisodeActivity().programmeItem.getPath());
                paramsData.putString("programmeId", "" + getEpisodeActivity().programmeItem.getProgrammeID());
            }
        }

        // In live mode the episode is forced to "x", vtype becomes "vodlive" and the channel path
        // is added when known; otherwise vtype is "catchup".
        if(getEpisodeActivity().isLive) {

            paramsData.putString("episode", "x");
            paramsData.putString("vtype", "vodlive");

            if(getEpisodeActivity().currentLiveChannel != null) {
                paramsData.putString("channel", "" + getEpisodeActivity().currentLiveChannel.getPath());
            }

        } else {
            paramsData.putString("vtype", "catchup");
        }

        return paramsData;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onReload() {
        bindVideoInfo();
    }

    /**
     * Gates getAdUnit. It is set to true only in getRelated after a channel match, and no line
     * here sets it back to false.
     */
    boolean isAdReady = false;
}
