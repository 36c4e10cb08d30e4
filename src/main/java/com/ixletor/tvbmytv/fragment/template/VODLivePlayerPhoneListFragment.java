/*
 * Fills the list beside a VOD/live player with rows built from state held on the hosting
 * VODLivePlayerActivity: a header, a spacer, a section title, EPG cells, related clip cells and a
 * "more" row. It also runs three slide-up panels: show-all episodes, storyline and info.
 * onCreateView reads targetId and episodeId from the intent and sets up the grid, then
 * getProgrammeDetail loads programme detail when programmeId is set and always goes on to
 * getRelated. getRelated fetches the channel list. The channel whose network code equals targetId
 * becomes currentLiveChannel, which triggers the player path check and the row binding and turns
 * ads on. Click handlers write isLive, targetId and sometimes episodeId on the activity before
 * calling getVideoData, and getAdUnit and getAdBundle build ad data from that same activity state.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import api.ApplicationApi;
import api.Platform;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.AdId;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpgCell;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpisodeCell;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.TabRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSport01ClipCell;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSportLiveCell;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSportVodMoreCell;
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
import com.ixletor.tvbmytv.widget.ProgrammeiInfoLayoutManager;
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

public class VODLivePlayerPhoneListFragment<T extends VODLivePlayerActivity,P extends TVBPlayerFragment> extends TVBPlayerListFragment<T,P> {
    /**
     * Grid with getTotalSpan() columns (6). It is created before super.onCreateView; the span
     * lookup reads the inherited rows list by position.
     */
    protected GridLayoutManager layoutManager;
    ProgrammeiInfoLayoutManager programmeiInfoLayoutManager;
    /**
     * Stays false until getRelated finds the channel matching targetId. Until then getAdUnit
     * returns an empty string.
     */
    boolean isAdReady = false;

    public static VODLivePlayerPhoneListFragment newInstance() {

        Bundle args = new Bundle();
        VODLivePlayerPhoneListFragment fragment = new VODLivePlayerPhoneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // targetId must be on the activity before getRelated runs, because the channel lookup
        // compares each network code against it.
        getEpisodeActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        // layoutRes, apiPath and the layout manager are all assigned ahead of super.onCreateView;
        // keep that order when moving these lines.
        layoutRes = R.layout.fragment_olympic_player_list;

        apiPath ="";

        createLayoutManager();
        setLayoutManager(layoutManager);
        super.onCreateView(inflater, container, savedInstanceState);
        setNoPTR();

        // initView, setDecorator and getProgrammeDetail use rootView, recyclerView and the
        // activity fields, so they run only after the super call.
        getEpisodeActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");
        initView();
        setDecorator();
        getProgrammeDetail();
        return rootView;
    }

    /**
     * Span for an ordinary cell out of a total of 6. Tablet portrait gives 3 (two cells per row),
     * tablet landscape gives 2 (three per row), and a phone gives 6 (one cell per row).
     */
    public int getItemSpan(){
        return App.getIsTablet()?(App.me.isPortrait()?3:2):6;
    }


    @Override
    protected void createLayoutManager() {
        layoutManager = new GridLayoutManager(getActivity(), getTotalSpan());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // header, ad, text, spacer, tab and "more" rows take the full width
                if (rows.get(position) instanceof VODLivePlayerHeaderCell ||
                        rows.get(position) instanceof AdRow ||
                        rows.get(position) instanceof TextRow ||
                        rows.get(position) instanceof EmptyRow ||
                        rows.get(position) instanceof TabRow ||
                        rows.get(position) instanceof TemplateSportVodMoreCell
                ) {
                    // Full-width row types span every column. Everything else falls through to
                    // getItemSpan.
                    return layoutManager.getSpanCount();
                }

                return getItemSpan();
            }
        });
    }

    @Override
    protected VODLivePlayerActivity getEpisodeActivity() {
        // Casts the host activity, so this fragment throws ClassCastException if it is attached to
        // any other activity type.
        return (VODLivePlayerActivity) getActivity();
    }

    @Override
    protected VODLivePlayerFragment getPlayerFragment() {
        // Reads the activity's vodLivePlayerFragment field directly, so callers see null if that
        // field is unset.
        return getEpisodeActivity().vodLivePlayerFragment;
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }

    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow rowCell, Bundle bundle) {
        super._onRowBtnClick(v, rowCell, bundle);
        // The base handler runs first. A bundle without an "action" key stops here.
        final String actionTag = bundle.getString("action");
        if (actionTag == null) {
            return;
        }

        if (actionTag.equalsIgnoreCase("goStory")) {

            try {
                // The tracking call reads programmeItem, which stays null until programme detail
                // loads. The catch keeps a tracking failure from blocking the panel from opening.
                TrackingManager.startTrackButtonOther(getFragmentActivity(), "collapseOpen","info","einfo", getEpisodeActivity().programmeItem.getPath(), getEpisodeActivity().targetId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shows the cover on the player fragment, then slides the storyline panel from its
            // parked offset to 0 over 300 ms with a slight overshoot.
            getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(.5f));
        }

        // "loadAll" opens the show-all panel the same way.
        if (actionTag.equalsIgnoreCase("loadAll")) {
            getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(.5f));
        }

    }


    @Override
    public void onInitRowType(ArrayList<String> arrayList) {
        // Registers the view-type names for every row class this list can add, including three
        // extra AdRow variants.
        arrayList.add("AdRow");
        arrayList.add("AdRow1");
        arrayList.add("AdRow2");
        arrayList.add("AdRow3");
        arrayList.add("EmptyRow");
        arrayList.add("VODLivePlayerHeaderCell");
        arrayList.add("TextRow");
        arrayList.add("TemplateSportLiveCell");
        arrayList.add("TemplateSport01ClipCell");
        arrayList.add("TemplateSportVodMoreCell");
        arrayList.add("Sport03EpgCell");
        arrayList.add("Sport03EpisodeCell");
    }

    @Override
    public void reload() {
        super.reload();
    }


    /**
     * Slide-up panels. initView parks them off-screen, and the action handlers and close buttons
     * move them in and out.
     */
    View layout_info,layout_story,layout_episode_show_all;

    public void initView() {

        int h = App.screenHeight();
        // w is the larger screen dimension, so the panels start below the visible area in either
        // orientation. For example, 1080x1920 gives 1920 in both portrait and landscape.
        int w = App.screenHeight()<App.screenWidth()?App.screenWidth():h;

        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // A duration of 0 applies the offset at once, without visible animation.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(w);

        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(w);

        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(w);



        // Each close button hides the player's cover and slides its panel down by the screen
        // height over 300 ms.
        rootView.findViewById(R.id.text_hide_episode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(.5f));
            }
        });

        rootView.findViewById(R.id.text_hide_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(.5f));
            }
        });

        rootView.findViewById(R.id.text_hide_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(.5f));
            }
        });


    }


    public void setDecorator(){
        // Adds an 8 dp margin decoration. Each call adds another, so it runs once from
        // onCreateView.
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
    }


    public void bindStoryLine() {

        TextView text_storyline_title = (TextView) rootView.findViewById(R.id.text_storyline_title);
        TextView text_storyline_content = (TextView) rootView.findViewById(R.id.text_storyline_content);

        // A live channel takes precedence: its title is shown and the content is cleared. With
        // neither a channel nor an episode, both texts keep their previous values.
        if(getEpisodeActivity().currentLiveChannel!=null){
            text_storyline_title.setText(ChannelExtensionKt.getTitle(getEpisodeActivity().currentLiveChannel));
            text_storyline_content.setText("");
        } else {
            if(getEpisodeActivity().curEpisode!=null){
                text_storyline_title.setText(EpisodeExtensionKt.getName(getEpisodeActivity().curEpisode));
                text_storyline_content.setText(EpisodeExtensionKt.getDescription(getEpisodeActivity().curEpisode));
            }
        }
    }



    @Override
    public void getProgrammeDetail() {
        // Without a programmeId there is no detail request; the channel lookup still runs.
        if(getEpisodeActivity().programmeId==null){
            getRelated();
            return;
        }

        // Integer.parseInt throws NumberFormatException when programmeId is not numeric.
        ProgrammeDetailHelper programmeDetailHelper = new ProgrammeDetailHelper(Platform.ANDROID,Integer.parseInt(getEpisodeActivity().programmeId));

        programmeDetailHelper.getProgrammePageDetail((response, programmeDetail) -> {

            // programmeItem is stored and the watch status reported only on HTTP 200. getRelated
            // runs whatever the status.
            if(response!=null&&response.getStatus().getValue()==200){
                getEpisodeActivity().programmeItem = programmeDetail;
                setVideoWatchStatus();
            }

            getRelated();

            return null;
        },(httpResponse, responseEpisodeList) -> {
            // The episode-list callback replaces programmeVideos only when programmeItem is
            // already set. The bindVideoInfo(true) it calls has an empty body in this class.
            if(httpResponse!=null&&httpResponse.getStatus().getValue()==200){

                if(responseEpisodeList!=null&&responseEpisodeList.getItems()!=null){
                    List<Episode> episodeArrayList = responseEpisodeList.getItems();
                    if(getEpisodeActivity().programmeItem!=null){
                        getEpisodeActivity().programmeVideos.clear();
                        getEpisodeActivity().programmeVideos.addAll(episodeArrayList);
                    }
                }
                if(getFragmentActivity()!=null){
                    bindVideoInfo(true);
                }
            }

            return null;
        });
    }

    @Override
    protected void setVideoWatchStatus(){
        // Nothing is reported without loaded programme detail or with an empty boss id.
        if(getEpisodeActivity().programmeItem==null) return;
        if(UserSubscriptionManager.getBossId().isEmpty()){
            return;
        }

        // Reports a "pending" watch status of type "vodlive" for this programme, with its
        // Traditional Chinese and English names. The last four arguments are passed as null.
        PlayerConcurrentHelper.setVideoWatchedStatus(
                new VideoWatchedStatus(UserSubscriptionManager.getBossId(),
                        App.getAppId(),
                        "android",
                        UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                        "pending",
                        getEpisodeActivity().programmeItem.getProgrammeID(),
                        "vodlive",
                        ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem, Locale.TRADITIONAL_CHINESE),
                        ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem, Locale.ENGLISH),
                        null,
                        null,
                        null,
                        null)
        );

        // Registers this fragment to receive concurrency callbacks from PlayerConcurrentHelper.
        PlayerConcurrentHelper.setConcurrentListener(this);

    }

    public void getRelated() {

        ApplicationApi.Companion.getInstance().getChannel(Platform.ANDROID, (response, channels) -> {

            // A null response ends the callback without binding any rows.
            if(response==null) return null;
            if(HttpResponseExtensionKt.isSuccess(response)&&channels!=null){
                for(Channel channel:channels.getChannels()){
                    // Only the first channel whose network code equals targetId is used. If none
                    // matches, currentLiveChannel is not set here, no rows are bound by this path,
                    // and isAdReady stays false.
                    if(channel.getNetworkCode().equals(getEpisodeActivity().targetId)){
                        getEpisodeActivity().currentLiveChannel = channel;
                        // The order is: request the video path, rebuild the rows, then allow ad
                        // units.
                        checkAndGetVideoPath();

                        bindVideoInfo();
                        isAdReady = true;
                        break;
                    }
                }
            }
            return null;
        });
    }
    @Override
    public void onLoadSuccess(Map loadedMap, Map extraMap) {

    }

    @Override
    public void bindVideoInfo(){
        // Rebuilds the whole list each time: header, an 8 dp spacer, the storyline panel text,
        // then the related rows, followed by a notify that also accounts for ad rows.
        rows.clear();
        addHeader();
        rows.add(new EmptyRow("",App.dpToPx(8)));
        bindStoryLine();
        bindRelated();
        listAdapter.notifyDataSetChangedWithAdRow();
    }



    protected void addHeader(){
        // Live uses currentLiveChannel. Otherwise it uses curEpisode, falling back to
        // deprecatedProgrammeVideo. An exception is printed and the header row is left out.
        if(getEpisodeActivity().isLive){
            rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().currentLiveChannel));
        } else{
            try {
                if(getEpisodeActivity().curEpisode!=null){
                    rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().curEpisode));
                }else {
                    rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().deprecatedProgrammeVideo));
                }


            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void bindRelated(){

        // Live mode titles the section with the app string for future events; VOD mode uses the
        // related-videos string.
        String sectionName = getEpisodeActivity().isLive?SniperManager.getAppString("sports01_future_event"):getString(R.string.TXT_Related_Videos);


        rows.add(new TextRow(sectionName).setColor(descTextColor).setLeftMargin(App.dpToPx(8)));

        if(getEpisodeActivity().epgs !=null) {
            for (OlympicEPG epg : getEpisodeActivity().epgs) {
                // EPG cells are shown with their play icon disabled on a rounded translucent
                // background.
                TemplateSportLiveCell v = new TemplateSportLiveCell(epg)
                        .setDiablePlayIcon(true).
                                setBackground(R.drawable.bg_round4_transparent_white);
                rows.add(v);
            }
        }

        if(getEpisodeActivity().vods!=null){

            for (final ProgrammeVideo vod : getEpisodeActivity().vods) {

                // Tapping a clip switches to VOD mode: it clears isLive, points targetId at the
                // clip's video id and loads its episode.
                TemplateSport01ClipCell v = new TemplateSport01ClipCell(vod, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getEpisodeActivity().isLive = false;
                        getEpisodeActivity().targetId = vod.getVideoId();
                        getVideoData(String.valueOf(vod.getEpisodeId()));
                    }
                }).setCurrentProgrammeVideo(getEpisodeActivity().curEpisode)
                        .setProgramme(getEpisodeActivity().programmeItem);

                rows.add(v);
                // The list is cut after the clip at index 4, so at most five clip cells appear,
                // followed by a "more" row showing the total count. For example, 8 vods give five
                // cells plus "8"; exactly 5 vods give five cells plus "5".
                if (getEpisodeActivity().vods.indexOf(vod) > 3) {
                    rows.add(new TemplateSportVodMoreCell("" + getEpisodeActivity().vods.size()).setColor(descTextColor));
                    break;
                }
            }
            // The show-all panel always receives the full list, not just the five shown.
            bindAllRelated(getEpisodeActivity().vods);
        }
        if(getEpisodeActivity().isLive){
            // Ads are refreshed only in live mode.
            updateAd();
        }
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    /**
     * Sports03-styled variant. Section titles sit on a translucent black band, 41 dp high with
     * white text, and bg is used as the cell background.
     */
    public void bindRelated(BitmapDrawable bg, BitmapDrawable bg2) {
        if(getEpisodeActivity().epgs !=null) {
            rows.add(new TextRow(getString(R.string.TXT_SPORTS03_Epg)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(8)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));
            for (OlympicEPG epg : getEpisodeActivity().epgs) {
                Sport03EpgCell v = new Sport03EpgCell(epg).setBg(bg, bg).setAsEpg(true);
                rows.add(v);
            }
        }


        if (getEpisodeActivity().vods != null) {
            rows.add(new TextRow(getString(R.string.TXT_Related_Videos)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(8)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));
            for( final ProgrammeVideo vod : getEpisodeActivity().vods) {
                Sport03EpisodeCell v = new Sport03EpisodeCell(vod, (view)->{
                    getEpisodeActivity().isLive = false;
                    getEpisodeActivity().targetId = vod.getVideoId();
                    getVideoData(String.valueOf(vod.getEpisodeId()));
                }).setCurrentProgrammeVideo(getEpisodeActivity().curEpisode)
                        .setProgramme(getEpisodeActivity().programmeItem);
                v.setBgImage(bg);
                rows.add(v);
                // Same five-item cut-off as the plain variant, with the "more" row using the
                // sports03 layout.
                if (getEpisodeActivity().vods.indexOf(vod) > 3) {
                    rows.add(new TemplateSportVodMoreCell("" + getEpisodeActivity().vods.size()).setCustomRes(R.layout.list_template_sport03_vod_more));
                    break;
                }
            }
            bindAllRelated(getEpisodeActivity().vods);
        }


        if(getEpisodeActivity().isLive){
            updateAd();
        }
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    /**
     * Rebuilds the show-all panel. Each vod gets a 40 dp-high, 16 dp-indented title row followed
     * by a separator. An empty list leaves the panel blank.
     */
    public void bindAllRelated(ArrayList<ProgrammeVideo> vods) {
        LinearLayout lv = (LinearLayout) rootView.findViewById(R.id.layout_episode_show_all_content);
        lv.removeAllViews();
        for (int i = 0; i < vods.size(); i++) {

            final ProgrammeVideo item = vods.get(i);

            TextView textRow = new TextView(lv.getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.dpToPx(40));
            layoutParams.leftMargin = App.dpToPx(16);
            textRow.setGravity(Gravity.CENTER_VERTICAL);
            textRow.setText(item.getTitle());
            textRow.setTextSize(16);

            lv.addView(textRow, layoutParams);

            lv.addView(LayoutInflater.from(lv.getContext()).inflate(R.layout.list_sep, null));
            textRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    // Unlike the clip cells, this handler also turns off play-next and updates
                    // episodeId before loading. It then closes the panel and hides the cover.
                    getPlayerFragment().canPlayNext = false;
                    getEpisodeActivity().isLive = false;
                    getEpisodeActivity().targetId = item.getVideoId();
                    getEpisodeActivity().episodeId = String.valueOf(item.getEpisodeId());
                    getVideoData(String.valueOf(item.getEpisodeId()));

                    getEpisodeActivity().vodLivePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
                    ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(.5f));
                }
            });
        }
    }

    @Override
    public void play(){
        // Playing here means asking the player fragment to resolve the video path.
        checkAndGetVideoPath();
    }
    @Override
    public void checkAndGetVideoPath(){
        // Delegates to the player fragment, then stops any pull-to-refresh spinner that is still
        // showing.
        getPlayerFragment().checkAndGetVideoPath();
        if(swipeLayoutView!=null)
            swipeLayoutView.setRefreshing(false);
    }

    @Override
    public void bindVideoInfo(boolean isOnlyBindProgrammeInfo){
    }

    @Override
    public void changeVideo(Episode curEpisode, VideosInfo v) {
        // The player switches video first and play-next is turned off. curEpisode is stored before
        // rebinding so the header and storyline pick up the new episode.
        getPlayerFragment().changeVideo(curEpisode,v);
        getPlayerFragment().canPlayNext = false;
        getEpisodeActivity().curEpisode = curEpisode;
        // The list is emptied and refreshed before bindVideoInfo rebuilds it, then the new video
        // path is requested.
        rows.clear();
        listAdapter.notifyDataSetChangedWithAdRow();
        bindVideoInfo();
        checkAndGetVideoPath();
    }

    @Override
    public String getAdUnit(String id) {
        // Returns an empty string until getRelated has matched a channel.
        if(!isAdReady) return "";

        // VOD mode defaults an empty id to "catchup". It takes the unit from the loaded programme
        // detail, otherwise from StateManager.
        if(!getEpisodeActivity().isLive){
            if(TextUtils.isEmpty(id)){
                id = "catchup";
            }
            if(getEpisodeActivity().programmeItem!=null){
                return ProgrammeDetailExtensionKt.getAdUnit(getEpisodeActivity().programmeItem, id);
            }

            return StateManager.getADUnit(id);

        }
        else{
            // Live units follow AD_HOST + "/live_" + channel path + "/" + id. For example, path
            // "abc" and id "banner" give AD_HOST/live_abc/banner.
            return  AdId.AD_HOST+"/live_"+getEpisodeActivity().currentLiveChannel.getPath()+"/"+id;
        }
    }

    @Override
    public Bundle getAdBundle(String id) {
        // Starts from the shared player ad bundle. When that bundle lacks "programme" or holds
        // "x", the programme path and id are filled from loaded detail.
        Bundle bundle = UtilPlayer.getAdBundle(new Bundle(),id, getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode, getPlayerFragment().getVideoStage());

        if(!bundle.containsKey("programme")|| bundle.get("programme").toString().equalsIgnoreCase("x")){
            if(getEpisodeActivity().programmeItem!=null){
                bundle.putString("programme", getEpisodeActivity().programmeItem.getPath());
                bundle.putString("programmeId", String.valueOf(getEpisodeActivity().programmeItem.getProgrammeID()));
            }
        }

        // Live ads use episode "x", the channel path and vtype "vodlive"; VOD ads use vtype
        // "catchup".
        if(getEpisodeActivity().isLive){
            bundle.putString("episode", "x");
            bundle.putString("channel",getEpisodeActivity().currentLiveChannel.getPath()+"");
            bundle.putString("vtype","vodlive");
        } else {
            bundle.putString("vtype", "catchup");
        }
        return bundle;
    }


    public int getTotalSpan() {
        // Six columns, so getItemSpan values of 6, 3 and 2 give one, two or three cells per row.
        return 6;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

}
