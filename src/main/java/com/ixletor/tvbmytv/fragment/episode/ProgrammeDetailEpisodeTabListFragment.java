/*
 * Builds the scrolling list under the player on an episode detail screen and keeps it in step with
 * what is playing. The list is an optional upgrade banner, a title row, a tab row, and then the
 * rows for the selected tab: VOD episodes, catch-up episodes, the storyline, or a group of short
 * clips. bindVideoInfo rebuilds the whole list. A tap on the in-list TabRow or on the floating
 * TabManager bar only trims the rows from the tab position onward and re-adds the rows for curtab.
 * The current episode, clip, ids and editorial list live on the episode activity and are shared
 * with the player and side-list fragments.
 */
package com.ixletor.tvbmytv.fragment.episode;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCellNew;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeStoryLineRow;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeShortClipCellNew;
import com.ixletor.tvbmytv.listrow.recycler.TabRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.UpgradeBannerCell;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.HistoryManager;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ShortClipExtensionKt;
import com.ixletor.tvbmytv.widget.TabManager;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;
import helper.DisplayEpisodeLabel;

import java.util.ArrayList;
import java.util.HashMap;

import model.boss.AvailableUpsell;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.ShortClip;
import model.programme.programme_detail.VideosInfo;

public class ProgrammeDetailEpisodeTabListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TVBPlayerListFragment<T, P> {

    protected TabManager tabManager;
    protected TabRow tabRow;

    public int mode = 1;
    /**
     * Index into getTabList(false) that chooses which tab's rows follow the tab row; updateList
     * reads the tab at this index, so it must stay below that list's size.
     */
    protected int curtab = 0;

    /**
     * Three panels that initView parks below the visible area and its hide buttons slide back
     * down.
     */
    View layout_episode_show_all;
    View layout_story;
    View layout_info;


    /**
     * Runs when the floating bar changes tab. It copies the new index into the TabRow, expected at
     * index 2 of rows, so both tab widgets agree, then rebuilds only the tab content.
     */
    TabManager.Callback tabCallBack = event -> {
        curtab = event.getInt("curTab");
        ((TabRow) rows.get(2)).curtab = curtab;
        removeTabItem();
        addTabItem(false);
        listAdapter.notifyDataSetChangedWithAdRow();
    };

    /**
     * On tablets the column count and tab width depend on orientation, so the tab goes back to the
     * first one and the whole list is rebuilt with a reset, which also drops and re-checks the ad
     * row.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Checks the orientation of the screen
        if(App.getIsTablet()){
            curtab = 0;
            rows.clear();
            bindVideoInfo(true);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Chosen before super.onCreateView; rootView and recyclerView are only touched after that
        // call.
        layoutRes = R.layout.fragment_programme_detail_episode_list;

        super.onCreateView(inflater, container, savedInstanceState);

        // Adds an 8dp gap around each cell; dpToPx converts for the device density.
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));

        initView();

        // delay the first reload
        new Handler().postDelayed(() -> {
            // The fragment may have been detached during the 500ms delay, and reload works through
            // the host activity, so it is skipped then.
            if(isAdded()){
                reload();
            }
        }, 500);

        return rootView;
    }

    /**
     * Column count for the grid: tablet portrait gives 2, tablet landscape 3, and any phone 1
     * whatever its orientation.
     */
    public int getNumOfVideoRow(){
        if(App.getIsTablet()) {
            return App.me.isPortrait() ? 2 : 3;
        }else{
            return 1;
        }
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }

    /**
     * Handles a tab tap inside the list. It moves the floating bar to the same index, rebuilds the
     * rows for the new tab, refreshes the adapter, then animates the in-list indicator to match.
     */
    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
        super._onRowBtnClick(v, row, bundle);
        if (row instanceof TabRow) {
            curtab = bundle.getInt("curTab");
            tabManager.update(curtab);
            removeTabItem();
            addTabItem(false);
            listAdapter.notifyDataSetChangedWithAdRow();
            if(tabRow != null){
                tabRow.animateTo(curtab);
            }
        }

        // For story
        String action = bundle.getString("action");

    }

    /**
     * Shows the floating tab bar once the first visible position is 2 or more, meaning the rows
     * above the tab content have scrolled away, and hides it otherwise. The layout manager must be
     * a GridLayoutManager for the cast.
     */
    @Override
    public void _onScroll(int scrollX, int scrollY) {

        //for show and hide tabmanager
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstVisItem = layoutManager.findFirstVisibleItemPosition();
        // tabManager exists only after bindTabs has run with a programme, no editorial list and a
        // non-empty tab list, so scrolling before that does nothing.
        if(tabManager == null){
            return;
        }
        if (firstVisItem >= 2){
            tabManager.show();
        }else{
            tabManager.hide();
        }
    }

    /**
     * Registers the name of each row type this list can hold, including both ad row kinds and the
     * upgrade banner.
     */
    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        rowTypes.add("AdRow");
        rowTypes.add("AdRow1");
        rowTypes.add("ProgrammeEpisodeHeaderRow");
        rowTypes.add("TextRow");
        rowTypes.add("ProgrammeShortClipCellNew");
        rowTypes.add("ProgrammeEpisodeCellNew");
        rowTypes.add("ProgrammeEpisodeStoryLineRow");
        rowTypes.add("TabRow");
        rowTypes.add("UpgradeBannerCell");
    }

    /**
     * A clip id wins over an episode id: when the activity holds a clip id, data is fetched by
     * clip and episodeId is ignored.
     */
    @Override
    public void reload() {
        super.reload();

        //check clip id first
        if(getEpisodeActivity().clipId != null){
            getClipData(getEpisodeActivity().clipId);
        }else {
            getVideoData(getEpisodeActivity().episodeId);
        }

        setLayoutColor();
    }

    /**
     * Each panel is moved down by screen height minus 200dp with zero duration, so it starts
     * parked off-screen. For example, a 2000px screen at density 3 gives 2000 - 600 = 1400px. The
     * hide buttons hide the cover and animate the panel back to that offset over 300ms with a mild
     * overshoot.
     */
    public void initView(){
        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));

        rootView.findViewById(R.id.text_hide_episode).setOnClickListener(view -> {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        });

        rootView.findViewById(R.id.text_hide_story).setOnClickListener(view -> {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        });

        rootView.findViewById(R.id.text_hide_info).setOnClickListener(view -> {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(App.screenHeight() - App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));
        });

        setLayoutColor();

    }

    /**
     * The player sets isChangeVideo when it switches video. The flag is cleared first so the next
     * play() falls through to getProgrammeDetail. Selection, this list and the side list are
     * refreshed before the new video path is fetched.
     */
    @Override
    public void play() {
        if (getPlayerFragment().isChangeVideo) {
            getPlayerFragment().isChangeVideo = false;
            updateSelectedEpisode();
            bindVideoInfo(false);
            getEpisodeActivity().programmeDetailEpisodeTabSubListFragment.bindVideoInfo();
            checkAndGetVideoPath();
        }else {
            getProgrammeDetail();
        }
    }

    /**
     * Rebuilds every row from scratch. isReset also discards the ad row and calls checkAd once the
     * rows exist. Order matters: banner, then title, then tabs, then tab content.
     */
    @Override
    public void bindVideoInfo(boolean isReset) {
        rows.clear();
        if (isReset) {
            adRow = null;
        }

        //create upsell view at first for boss upsell
        BossUpsellHelper.UpgradeViewType viewType = BossUpsellHelper.UpgradeViewType.PROP_PLAYER_TOP_VIEW;
        if (BossUpsellHelper.Companion.isShowUpgradeView(viewType)) {
            // The callback is a Kotlin function type returning Unit, so the Java lambda returns
            // null.
            UpgradeBannerCell upgradeBannerCell = new UpgradeBannerCell(viewType, (AvailableUpsell availableUpsell) -> {
                goPurchaseFromAvailableUpsell(availableUpsell, PurchaseHelper.Companion.getMODE_UPSELL_PLAYER_BUTTON());
                return null;
            });
            rows.add(upgradeBannerCell);
        }


        bindHeader();
        bindTabs();
        // rows were cleared above, so this trim normally removes nothing; addTabItem then fills in
        // the content for curtab.
        removeTabItem();
        addTabItem(isReset);
        // Only on a tablet in landscape without a foldable feature is the side list shown next to
        // this one, so it is rebuilt here as well.
        if(App.getIsTablet() && !App.me.isPortrait() && !FoldDeviceHelper.Companion.getHasFoldableFeature()){//foldable check
            getEpisodeActivity().programmeDetailEpisodeTabSubListFragment.bindVideoInfo();
        }

        if (isReset) {
            checkAd();
        }

        //Add video into History
        HistoryManager.addProgrammeHistory(getEpisodeActivity().programmeItem);
    }

    /**
     * updateCurrentVideo runs first so the title row shows the video now selected, not the one
     * before.
     */
    public void bindHeader(){
        updateCurrentVideo();
        String title = getCurrentVideoTitle();
        TextRow textRow = new TextRow(title)
                .setColor(ColorHelper.getDefaultTitleColorCode());
        rows.add(textRow);
    }

    /**
     * Tabs are built only for a programme without an editorial list. The width is the full screen
     * in portrait and screenWidth times playerSizePerScreen in landscape; for example 2000px at a
     * factor of 0.6 gives 1200px.
     */
    public void bindTabs(){

        ArrayList<String> captionAndFieldList = getTabListDisplay(false);

        if(getEpisodeActivity().programmeItem != null && getEpisodeActivity().editorialList == null){
            int screenWidth = App.screenWidth();
            int width = screenWidth;

            if(!App.me.isPortrait()){
                width = (int) (App.screenWidth() * App.playerSizePerScreen);
            }

            if (!captionAndFieldList.isEmpty()) {
                tabRow = new TabRow(captionAndFieldList, curtab, width, event);

                setTabColor();
                rows.add(tabRow);
            }

            if (!captionAndFieldList.isEmpty()) {

                if(tabRow != null){
                    tabRow.animateTo(curtab);
                }

                // The floating bar is created once and re-initialised on later binds with the new
                // captions and width, always with tabCallBack.
                if (tabManager == null) {
                    tabManager =  new TabManager(getFragmentActivity(), (LinearLayout) rootView.findViewById(R.id.tab_manager),
                            tabCallBack, captionAndFieldList, width);
                } else {
                    tabManager.init(getFragmentActivity(), (LinearLayout) rootView.findViewById(R.id.tab_manager),
                            tabCallBack, captionAndFieldList, width);
                }

                // The floating bar's colours are set before update(curtab), and only after the bar
                // is known to exist, which setTabManagerColor needs.
                setTabManagerColor();
                tabManager.update(curtab);
            }

            App.isNeedRefreshMenu = true;
        }
    }

    /**
     * Needs both a programme and a current clip; otherwise it adds nothing. It finds the
     * short-clip group that contains the current clip's video id, then adds a heading row and one
     * cell per video in that group.
     */
    public void bindClipsInfo(){
        if(getEpisodeActivity().programmeItem == null){
            return;
        }

        if (getEpisodeActivity().curClips == null){
            return;
        }

        ShortClip clip = ProgrammeDetailExtensionKt.getShortClipListForVideoId(getEpisodeActivity().programmeItem, String.valueOf(getEpisodeActivity().curClips.getVideoID()));
        if (clip != null) {
            rows.add(new TextRow(ShortClipExtensionKt.getTypeTitle(clip)).setColor(ColorHelper.getDefaultTextColorCode()));
            for (VideosInfo videosInfo : clip.getVideosInfos()) {
                // A tap records the chosen video as target and current clip, then starts playback
                // through changeVideo with the current episode.
                View.OnClickListener openListener = v -> {
                    //update clips selected
                    getEpisodeActivity().targetId = String.valueOf(videosInfo.getVideoID());
                    getEpisodeActivity().curClips = videosInfo;
                    changeVideo(getEpisodeActivity().curEpisode, null);
                };
                rows.add(new ProgrammeShortClipCellNew(videosInfo, ShortClipExtensionKt.getTypeTitle(clip), false, false, openListener));
            }
        }
    }

    /**
     * Adds nothing when no episode is current, so the tab can be left with no content rows.
     */
    public void bindStoryLine(){
        if(getEpisodeActivity().curEpisode == null) return;

        ProgrammeEpisodeStoryLineRow programmeEpisodeStoryLineRow = new ProgrammeEpisodeStoryLineRow(getEpisodeActivity().curEpisode);
        programmeEpisodeStoryLineRow.setBackgroundColor(ColorHelper.getBackgroundColor())
            .setContentTextColor(ColorHelper.getDefaultTextColorCode());
        rows.add(programmeEpisodeStoryLineRow);
    }

    /**
     * With editorial items, each cell plays its first flip: a "clip" type goes through
     * changeVideoByClipId, an "episode" type through changeVideoByEpisodeId, and any other type
     * does nothing. Without them, one cell is added per programme episode. Episode titles show
     * unless displayEpiTitleOnly is TRUE, and null counts as show.
     */
    public void bindCatchup(){
        ProgrammeDetail programme = getEpisodeActivity().programmeItem;

        View.OnClickListener listener = v -> {
        };
        if(getEpisodeActivity().editorialList != null && getEpisodeActivity().editorialList.getItems() != null){
            //for editorial list items
            for(ResponseMPM.NewHomeMPMEditorialContent content : getEpisodeActivity().editorialList.getItems()){
                ProgrammeEpisodeCellNew e = new ProgrammeEpisodeCellNew(programme, false, null, content, isPlayable -> {
                    if(getEpisodeActivity() == null) {
                        return null;
                    }
                    if(content!=null && content.getFlips() != null &&
                            !content.getFlips().isEmpty() && content.getFlips().get(0).getRef() != null){

                        ResponseMPM.HomeMPMItem item = content.getFlips().get(0);
                        //if clip then we still need get it's episode
                        if("clip".equals(item.getType())) {
                            changeVideoByClipId(item.getRef());
                        }else if("episode".equals(item.getType())){
                            changeVideoByEpisodeId(item.getRef());
                        }
                    }
                    return null;
                }, listener, false);
                rows.add(e);
            }
        }else if(programme != null) {
            boolean showEpisodeTitle = !Boolean.TRUE.equals(programme.getDisplayEpiTitleOnly());

            for (Episode episode : getEpisodeActivity().programmeVideos) {
                DisplayEpisodeLabel displayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(programme, episode, getEpisodeActivity().programmeVideos);
                ProgrammeEpisodeCellNew e = new ProgrammeEpisodeCellNew(programme, showEpisodeTitle, displayEpisodeLabel, episode, isPlayable -> {
                    if(getEpisodeActivity() == null) {
                        return null;
                    }

                    // For an episode the user cannot play, the player shows a no-access message
                    // and the episode is marked as shown, without starting playback. Users failing
                    // the privilege check get neither.
                    if(!isPlayable){
                        if(!CasaHelper.canUserPrivilegeAccessible(getEpisodeActivity())){
                            return null;
                        }
                        if (getEpisodeActivity().programmeDetailEpisodePlayerFragment != null) {
                            getEpisodeActivity().programmeDetailEpisodePlayerFragment.showNoAccess(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem), episode, displayEpisodeLabel, false, null);
                        }
                        changeDisplayPlayingEpisode(episode, null);
                        return null;
                    }
                    changeVideo(episode, null);
                    return null;
                }, listener, false, null);
                rows.add(e);
            }
        }
        updateSelectedEpisode();
    }

    /**
     * Same cell building as bindCatchup, except that the episode branch has no programme null
     * check. The title flag is read before the branch, so programmeItem must be set.
     */
    public void bindVOD(){
        ProgrammeDetail programme = getEpisodeActivity().programmeItem;

        View.OnClickListener listener = v -> {
        };
        boolean showEpisodeTitle = !Boolean.TRUE.equals(programme.getDisplayEpiTitleOnly());
        if(getEpisodeActivity().editorialList != null && getEpisodeActivity().editorialList.getItems() != null){
            //for editorial list items
            for(ResponseMPM.NewHomeMPMEditorialContent content : getEpisodeActivity().editorialList.getItems()){
                ProgrammeEpisodeCellNew e = new ProgrammeEpisodeCellNew(programme, false, null, content, isPlayable -> {
                    if(getEpisodeActivity() == null) {
                        return null;
                    }
                    if(content!=null && content.getFlips() != null &&
                            !content.getFlips().isEmpty() && content.getFlips().get(0).getRef() != null){

                        ResponseMPM.HomeMPMItem item = content.getFlips().get(0);
                        //if clip then we still need get it's episode
                        if("clip".equals(item.getType())) {
                            changeVideoByClipId(item.getRef());
                        }else if("episode".equals(item.getType())){
                            changeVideoByEpisodeId(item.getRef());
                        }
                    }
                    return null;
                }, listener, false);
                rows.add(e);
            }
        }else {

            for (Episode episode : getEpisodeActivity().programmeVideos) {
                DisplayEpisodeLabel displayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(programme, episode, getEpisodeActivity().programmeVideos);
                ProgrammeEpisodeCellNew e = new ProgrammeEpisodeCellNew(programme, showEpisodeTitle, displayEpisodeLabel, episode, isPlayable -> {
                    if(getEpisodeActivity() == null) {
                        return null;
                    }
                    if(!isPlayable){
                        if(!CasaHelper.canUserPrivilegeAccessible(getEpisodeActivity())){
                           return null;
                        }
                        if (getEpisodeActivity().programmeDetailEpisodePlayerFragment != null) {
                            getEpisodeActivity().programmeDetailEpisodePlayerFragment.showNoAccess(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem), episode, displayEpisodeLabel, false, null);
                        }
                        changeDisplayPlayingEpisode(episode, null);
                        return null;
                    }
                    changeVideo(episode, null);
                    return null;
                }, listener, false, null);
                rows.add(e);
            }
        }

        updateSelectedEpisode();
    }
    @Override
    public void bindVideoInfo() {
    }

    /**
     * The first ad row goes at position 1.
     */
    @Override
    public int getFirstAdPosition(){
        // Define first ad position
        return 1;
    }


    @Override
    public void checkAndGetVideoPath(){
        // The watch status is recorded before the player resolves the playable path.
        setVideoWatchStatus();
        getPlayerFragment().checkAndGetVideoPath();
    }

    /**
     * Moves the selection to an episode or clip without starting playback. episodeId is updated
     * only for a non-null episode. RecyclerView rejects adapter notifications while it computes a
     * layout, so the refresh is skipped in that case.
     */
    public void changeDisplayPlayingEpisode(Episode episode, VideosInfo VideosInfo){
        lastAdPos = 0;
        getEpisodeActivity().curEpisode = episode;
        if(episode != null) {
            getEpisodeActivity().episodeId = String.valueOf(episode.getEpisodeID());
        }
        getEpisodeActivity().curClips = VideosInfo;
        updateSelectedEpisode();

        if (!recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
    }

    @Override
    public void changeVideoByEpisodeId(String episodeId){
        lastAdPos = 0;
        getPlayerFragment().canPlayNext = false;
        getEpisodeActivity().episodeId = episodeId;
        getCurEpisodeByEpisodeId(episodeId);
    }

    @Override
    public void changeVideoByClipId(String clipId){
        lastAdPos = 0;
        getEpisodeActivity().clipId = clipId;

        getPlayerFragment().canPlayNext = false;
        getCurEpisodeByClipId(clipId);
    }

    @Override
    public Episode getCurrentVideo(){
        // Currently we don't use it. Please override this function if you need.
        return null;
    }


    /**
     * The selection is stored before the offline check, so a downloaded episode is still marked
     * current even though the online player is never told to change. Otherwise the player switches
     * video and the episode data is fetched, with a null id when no episode is given.
     */
    @Override
    public void changeVideo(Episode episode, VideosInfo VideosInfo) {

        getEpisodeActivity().curEpisode = episode;
        getEpisodeActivity().curClips = VideosInfo;

        if (episode != null && VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(getContext(), String.valueOf(episode.getVideoID()), getActivity())) {
            return;
        }


        getPlayerFragment().canPlayNext = false;
        getPlayerFragment().changeVideo(episode, VideosInfo);

        if(episode!=null){
            getVideoData(String.valueOf(episode.getEpisodeID()));
        }else{
            getVideoData(null);
        }
    }

    /**
     * Clears every episode cell, then selects the cells matching the current episode or the
     * current playlist clip; either match is enough.
     */
    void updateSelectedEpisode(){
        for (BaseRecyclerRow baseRecyclerRow : rows){
            if(baseRecyclerRow instanceof ProgrammeEpisodeCellNew){
                ProgrammeEpisodeCellNew epCell = (ProgrammeEpisodeCellNew) baseRecyclerRow;
                epCell.setSelected(false);

                if (getEpisodeActivity().curEpisode != null && epCell.shouldSelected(getEpisodeActivity().curEpisode) ) {
                    epCell.setSelected(true);
                }

                //update clip selected status
                if (getEpisodeActivity().curPlaylistClip != null && epCell.shouldSelected(getEpisodeActivity().curPlaylistClip) ){
                    epCell.setSelected(true);
                }
            }
        }
    }

    /**
     * Removes every row from the tab position to the end. For example, 7 rows with index 3 removes
     * four, leaving 3. An index of -1 means there is nothing to trim.
     */
    public void removeTabItem() {
        int index = getTabPosition();
        if (index == -1) {
            return;
        }

        while (rows.size() > index) {
            rows.remove(index);
        }
    }

    /**
     * Moves both tab widgets to curtab before the content rows are regenerated.
     */
    public void addTabItem(boolean isReset) {
        if(tabManager != null){
            tabManager.update(curtab);
        }

        if(tabRow != null){
            tabRow.animateTo(curtab);
        }

        updateList(isReset);
    }

    /**
     * With no tabs, only the storyline is shown. An editorial list always gives the catch-up
     * cells, whatever tab is selected. Otherwise the tab key chooses the rows, and any key not
     * listed, such as a clips tab, goes to bindClipsInfo.
     */
    public void updateList(boolean isReset){
        if (getTabList(false).isEmpty()) {
            bindStoryLine();

            if (!recyclerView.isComputingLayout()) {
                listAdapter.notifyDataSetChangedWithAdRow();
            }

            return;
        }

        String tab = getTabList(false).get(curtab);

        if(getEpisodeActivity() != null && getEpisodeActivity().editorialList != null){
            bindCatchup();
        } else {
            switch (tab) {
                case "boxset_vod":
                    bindVOD();
                    break;
                case "boxset_catchup":
                    bindCatchup();
                    break;

                case "story_line":
                    bindStoryLine();
                    break;
                default:
                    //default will go to here from extra tab added, eg.clips
                    bindClipsInfo();
                    break;
            }
        }

        if (!recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
    }



    /**
     * Some layouts lack contentView, so the colour is applied only when it is found.
     */
    public void setLayoutColor(){
        int bgColor = ColorHelper.getBackgroundColor();
        View contentView = rootView.findViewById(R.id.contentView);
        if(contentView != null) {
            contentView.setBackgroundColor(bgColor);
        }
    }

    /**
     * The background always follows the theme. At UI display level 1, both normal and selected
     * text turn white, and updateColor applies the new text colours.
     */
    private void setTabManagerColor(){
        int bgColor = ColorHelper.getBackgroundColor();
        tabManager.setBackground(bgColor);
        if(UserSubscriptionManager.getUserUiDisplayLevel() == 1){
            tabManager.setTextNormalColor(App.me.getResources().getColor(R.color.white));
            tabManager.setTextSelectedColor(App.me.getResources().getColor(R.color.white));
            tabManager.updateColor();
        }
    }

    /**
     * Sets colour fields on the TabRow directly. It runs before the row is added to rows, so the
     * colours are set before the adapter is refreshed.
     */
    private void setTabColor(){
        int bgColor = ColorHelper.getBackgroundColor();
        if(tabRow != null){
            tabRow.setBackground(bgColor);
            if(UserSubscriptionManager.getUserUiDisplayLevel() == 1){
                tabRow.textSelectedColor = App.me.getResources().getColor(R.color.white);
                tabRow.textNormalColor = App.me.getResources().getColor(R.color.white);
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
