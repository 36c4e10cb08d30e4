/*
 * Shows the episode list under the player on phone layouts and switches playback when a row is
 * tapped. It rebuilds its rows from state held on the host ProgrammeDetailEpisodeActivity
 * (curEpisode, curClips, curPlaylistClip, episodeId, clipId, targetId, editorialList). It then
 * hands playback to the player fragment. onCreateView picks the layout, initView parks the
 * episode, storyline and info panels off-screen and wires their hide buttons, and reload runs 500
 * ms later. Row actions slide those panels in and show the cover view in the player fragment. The
 * change-video methods write the new selection into the activity before they call the player
 * fragment or getVideoData.
 */
package com.ixletor.tvbmytv.fragment.episode;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCellNew;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeHeaderRow;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeShortClipCellNew;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.UpgradeBannerCell;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ShortClipExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;
import helper.DisplayEpisodeLabel;

import java.util.ArrayList;

import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.ShortClip;
import model.programme.programme_detail.VideosInfo;

/**
 * T is the host episode activity whose fields hold the current selection, and P is the player
 * fragment that plays it.
 */
public class ProgrammeDetailEpisodeTabPhoneListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TVBPlayerListFragment<T, P> {
    /**
     * The three panel views are slid between a translationY of 0 (shown) and an off-screen offset
     * (hidden).
     */
    View layout_episode_show_all;
    View layout_story;
    View layout_info;
    /**
     * When true, onCreateView keeps whatever layoutRes was already assigned instead of the default
     * episode list layout.
     */
    public boolean isCustomLayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout choice is assigned before super.onCreateView runs, and the recyclerView and
        // rootView used below are only touched after that call.
        if (!isCustomLayout) {
            layoutRes = R.layout.fragment_programme_detail_episode_list;
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // Adds an 8 dp margin decoration between list rows.
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
        isRefreshAd = true;
        initView();
        // Defers the first reload by 500 ms; the isAdded check skips it if the fragment was
        // detached during the delay, since reload dereferences the host activity.
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                reload();
            }
        }, 500L);
        return rootView;
    }

    @Override
    public void _onRowBtnClick(View view, BaseRecyclerRow row, Bundle args) {
        // The base class handles the click first, and only rows that put an "action" string in
        // args continue past the null check.
        super._onRowBtnClick(view, row, args);
        String action = args.getString("action");
        if (action == null) {
            return;
        }

        // "loadAll" shows the player's cover view and slides the all-episodes panel from its
        // parked offset up to 0 over 300 ms with a mild overshoot (tension 0.5).
        if (action.equalsIgnoreCase("loadAll")) {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
        }
        if (action.equalsIgnoreCase("goStory")) {
            // Tracking failures are caught and printed so the storyline panel still opens.
            try {
                TrackingManager.startTrackButtonOther(getFragmentActivity(), "collapseOpen", "info", "einfo", getEpisodeActivity().programmeItem.getPath(), getEpisodeActivity().targetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
        }
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        // Registers by name the row kinds that bindVideoInfo and bindClipsInfo add, plus AdRow.
        rowTypes.add("AdRow");
        rowTypes.add("TextRow");
        rowTypes.add("ProgrammeEpisodeCellNew");
        rowTypes.add("ProgrammeShortClipCellNew");
        rowTypes.add("ProgrammeEpisodeHeaderRow");
        rowTypes.add("UpgradeBannerCell");
    }

    @Override
    public void reload() {
        // A set clipId takes precedence: clip data is requested and episodeId is ignored;
        // otherwise the episode id is used, even if null.
        super.reload();
        if (getEpisodeActivity().clipId != null){
            getClipData(getEpisodeActivity().clipId);
        } else {
            getVideoData(getEpisodeActivity().episodeId);
        }

        setLayoutColor();
    }

    public void initView() {
        // Uses the larger screen dimension, so a panel parked at this offset stays off-screen in
        // either orientation; for a 1080 × 2340 screen h is 2340 whether the device is portrait or
        // landscape.
        int h = App.screenHeight();
        if (App.screenHeight() < App.screenWidth()) {
            h = App.screenWidth();
        }

        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // A zero duration places the panel instantly without a visible animation.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(h);

        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(h);

        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(h);

        // Hiding clears the player cover and slides the panel to the current screen height rather
        // than to h, so after rotation the parked offset can differ from the initial one.
        rootView.findViewById(R.id.text_hide_episode).setOnClickListener(v -> {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
        });

        rootView.findViewById(R.id.text_hide_story).setOnClickListener(v -> {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_story).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
        });

        rootView.findViewById(R.id.text_hide_info).setOnClickListener(v -> {
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
            ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(App.screenHeight()).setInterpolator(new OvershootInterpolator(0.5f));
        });

        setLayoutColor();
    }

    /**
     * The views are looked up before the null check; with no current episode the previous
     * storyline text is left unchanged.
     */
    public void bindStoryLine() {
        TextView text_title = rootView.findViewById(R.id.text_storyline_title);
        TextView text_content = rootView.findViewById(R.id.text_storyline_content);
        if (getEpisodeActivity().curEpisode == null) {
            return;
        }
        try {
            // The title is the episode number display, a space, then the name; an exception here
            // leaves the title or description partly updated.
            text_title.setText(EpisodeExtensionKt.getEpisodeNumberDisplay(getEpisodeActivity().curEpisode) + " " + EpisodeExtensionKt.getName(getEpisodeActivity().curEpisode));
            text_content.setText(EpisodeExtensionKt.getDescription(getEpisodeActivity().curEpisode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play() {
        // If the player flagged a video change, the flag is cleared first so the next play call
        // takes the programme-detail path. The list is then rebuilt without an ad check, and the
        // video path is checked.
        if(getPlayerFragment() != null && getPlayerFragment().isChangeVideo) {
            getPlayerFragment().isChangeVideo = false;
            updateSelectedEpisode();
            bindVideoInfo(false);
            checkAndGetVideoPath();
        } else {
            getProgrammeDetail();
        }
    }

    @Override
    public void bindVideoInfo(){
        // Rebuilds the list without the extra ad check.
        bindVideoInfo(false);
    }


    @Override
    public void bindVideoInfo(boolean onlyAd) {
        // The whole row list is rebuilt from scratch in a fixed order: upsell banner, episode
        // header, episode or editorial cells, then short-clip rows.
        rows.clear();

        updateCurrentVideo();
        if(getEpisodeActivity().curEpisode != null) {
            // The state path includes targetId only when an episode is current.
            StateManager.setPath("ep", "" + getEpisodeActivity().targetId);
        } else {
            StateManager.setPath("ep");
        }

        BossUpsellHelper.UpgradeViewType type = BossUpsellHelper.UpgradeViewType.PROP_PLAYER_TOP_VIEW;
        if (BossUpsellHelper.Companion.isShowUpgradeView(type)) {
            // Banner taps start a purchase using the player-button upsell mode; the callback
            // returns null to satisfy its Kotlin function type.
            rows.add(new UpgradeBannerCell(type, availableUpsell -> {
                goPurchaseFromAvailableUpsell(availableUpsell, PurchaseHelper.Companion.getMODE_UPSELL_PLAYER_BUTTON());
                return null;
            }));
        }
        bindHeader();

        // Episode cells are built only when an episode or a playlist clip is current.
        if( getEpisodeActivity().curEpisode != null || getEpisodeActivity().curPlaylistClip!=null){
            // All cells share a listener that does nothing on download-status taps.
            View.OnClickListener downloadStatusClickListener = v -> {
            };
            ProgrammeDetail programmeItem = getEpisodeActivity().programmeItem;
            // A non-null editorial list with items replaces the programme's own episode list. Each
            // cell's tap plays the ref of the first flip: "clip" goes through the clip-id path,
            // "episode" through the episode-id path, and any other type does nothing.
            if(getEpisodeActivity().editorialList != null && getEpisodeActivity().editorialList.getItems() != null){
                for(ResponseMPM.NewHomeMPMEditorialContent editorialContent: getEpisodeActivity().editorialList.getItems()){
                    ProgrammeEpisodeCellNew cell = new ProgrammeEpisodeCellNew(programmeItem, false, null, editorialContent, flipItem -> {
                        if(getEpisodeActivity() == null){
                            return null;
                        }
                        if(editorialContent != null && editorialContent.getFlips() != null && !editorialContent.getFlips().isEmpty() && editorialContent.getFlips().get(0).getRef() != null){
                            ResponseMPM.HomeMPMItem mpmItem = editorialContent.getFlips().get(0);
                            if("clip".equals(mpmItem.getType())){
                                changeVideoByClipId(mpmItem.getRef());
                            } else if("episode".equals(mpmItem.getType())) {
                                changeVideoByEpisodeId(mpmItem.getRef());
                            }
                        }
                        return null;
                    }, downloadStatusClickListener, false);
                    rows.add(cell);
                }
            } else if (programmeItem != null) {
                // Episode titles are shown unless getDisplayEpiTitleOnly is exactly TRUE, so a
                // null flag still shows them.
                boolean showEpisodeTitle = !Boolean.TRUE.equals(programmeItem.getDisplayEpiTitleOnly());
                for (Episode e : getEpisodeActivity().programmeVideos){
                    // Each episode's label is computed against the full programmeVideos list.
                    DisplayEpisodeLabel displayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(programmeItem, e, getEpisodeActivity().programmeVideos);
                    ProgrammeEpisodeCellNew cell = new ProgrammeEpisodeCellNew(programmeItem, showEpisodeTitle, displayEpisodeLabel, e, isAccessAllowed -> {
                        if(getEpisodeActivity() == null){
                            return null;
                        }
                        // For a locked episode, nothing happens if CasaHelper refuses access.
                        // Otherwise the no-access view is shown, and the episode is only marked as
                        // playing without a call to the player; an allowed episode goes through
                        // changeVideo.
                        if (!isAccessAllowed) {
                            if (!CasaHelper.canUserPrivilegeAccessible(getEpisodeActivity())) {
                                return null;
                            }
                            if (getEpisodeActivity().programmeDetailEpisodePlayerFragment != null) {
                                getEpisodeActivity().programmeDetailEpisodePlayerFragment.showNoAccess(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem), e, displayEpisodeLabel, false, null);
                            }
                            changeDisplayPlayingEpisode(e, null);
                            return null;
                        }
                        changeVideo(e, null);
                        return null;
                    }, downloadStatusClickListener, false, null);
                    rows.add(cell);
                }
            }
            // The selection highlight is applied once all cells exist, because
            // updateSelectedEpisode only walks the current rows.
            updateSelectedEpisode();
        }

        // Short-clip rows are appended only when UtilPlayer classifies the current programme and
        // episode as a short clip.
        if (UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            bindClipsInfo();
        }

        if(onlyAd) {
            // The ad check runs only when the caller passes true.
            checkAd();
        }

        // The adapter is not notified while the RecyclerView is computing a layout; in that case
        // the new rows are not pushed here.
        if(!recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
    }

    public boolean isPurchased(){
        // True when the user holds a subscription matching the programme's subscription tag.
        return UserSubscriptionManager.checkIfSubscribedByTags(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem));
    }

    public void bindHeader() {
        if (getEpisodeActivity().curEpisode != null && !UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            // The header shows episode details only when there is no editorial list; short clips
            // get no header.
            boolean showEpisode = getEpisodeActivity().editorialList == null;
            rows.add(new ProgrammeEpisodeHeaderRow(getEpisodeActivity().curEpisode, getEpisodeActivity().programmeItem, showEpisode).setTitleTextColor(ColorHelper.getDefaultTitleColorCode()).setDescTextColor(ColorHelper.getDefaultTextColorCode()));
        }

        bindStoryLine();
    }

    public void bindClipsInfo() {
        // Without a current clip nothing is added, not even the title row.
        if (getEpisodeActivity().curClips == null) return;

        // The section title row is added before the lookup, so it appears even when no clip group
        // matches the current clip's video id.
        rows.add(new TextRow(getShortClipTitle()).setColor(ColorHelper.getDefaultTextColorCode()));
        ShortClip shortClip = ProgrammeDetailExtensionKt.getShortClipListForVideoId(getEpisodeActivity().programmeItem, String.valueOf(getEpisodeActivity().curClips.getVideoID()));
        if (shortClip != null) {
            rows.add(new TextRow(ShortClipExtensionKt.getTypeTitle(shortClip)).setColor(ColorHelper.getDefaultTextColorCode()));
            for (VideosInfo c : shortClip.getVideosInfos()) {
                // Tapping a clip stores its video id as targetId and the clip as curClips, then
                // replays through changeVideo with the unchanged current episode.
                rows.add(new ProgrammeShortClipCellNew(c, ShortClipExtensionKt.getTypeTitle(shortClip), false, false, v -> {
                    getEpisodeActivity().targetId = String.valueOf(c.getVideoID());
                    getEpisodeActivity().curClips = c;
                    changeVideo(getEpisodeActivity().curEpisode, null);
                }));
            }
        }
    }

    @Override
    public void checkAndGetVideoPath() {
        // Watch status is recorded before path resolution is handed to the player fragment, if one
        // exists.
        setVideoWatchStatus();
        if(getPlayerFragment() != null) {
            getPlayerFragment().checkAndGetVideoPath();
        }
    }

    /**
     * Updates the selection and highlight without calling the player fragment; episodeId keeps its
     * old value for a null episode, while curClips is always overwritten.
     */
    public void changeDisplayPlayingEpisode(Episode episode, VideosInfo clips) {
        lastAdPos = 0;
        getEpisodeActivity().curEpisode = episode;

        if(episode != null) {
            getEpisodeActivity().episodeId = ""+episode.getEpisodeID();
        }

        getEpisodeActivity().curClips = clips;
        updateSelectedEpisode();
        if(!recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
    }

    @Override
    public void changeVideoByEpisodeId(String id) {
        // getPlayerFragment() is dereferenced directly here, so a player fragment must be
        // attached; auto play-next is turned off before the episode is looked up by id.
        lastAdPos = 0;
        getPlayerFragment().canPlayNext = false;
        getEpisodeActivity().episodeId = id;
        getCurEpisodeByEpisodeId(id);
    }

    @Override
    public void changeVideoByClipId(String id) {
        lastAdPos = 0;
        // Stores clipId, which makes later reload calls take the clip path.
        getEpisodeActivity().clipId = id;
        getPlayerFragment().canPlayNext = false;
        getCurEpisodeByClipId(id);
    }

    @Override
    public void changeVideo(Episode episode, VideosInfo shortClips) {
        lastAdPos = 0;
        // Activity state is updated before the offline check, so it reflects the new episode even
        // when playback goes offline.
        getEpisodeActivity().curEpisode = episode;
        if(episode != null) {
            getEpisodeActivity().episodeId = ""+episode.getEpisodeID();
        }
        getEpisodeActivity().curClips = shortClips;
        // When the episode's video is already downloaded and offline playback starts, the method
        // stops here, so the player fragment is not switched and no video data is requested.
        if (episode != null && VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(
                getContext(),
                String.valueOf(episode.getVideoID()),
                getActivity()
        )) {
            return;
        }
        // Auto play-next is turned off before the player changes video, then data is requested for
        // the new episode id, or with null when there is no episode.
        getPlayerFragment().canPlayNext = false;
        getPlayerFragment().changeVideo(episode, shortClips);
        if(episode != null) {
            getVideoData(String.valueOf(episode.getEpisodeID()));
        } else {
            getVideoData(null);
        }
    }

    /**
     * Every episode cell is first deselected and then selected if it matches the current episode
     * or the current playlist clip. Rows of other kinds are left untouched.
     */
    void updateSelectedEpisode() {
        for (BaseRecyclerRow row : rows) {
            if (row instanceof ProgrammeEpisodeCellNew) {
                ProgrammeEpisodeCellNew cell = (ProgrammeEpisodeCellNew) row;
                cell.setSelected(false);
                if (getEpisodeActivity().curEpisode != null) {
                    if (cell.shouldSelected(getEpisodeActivity().curEpisode)) {
                        cell.setSelected(true);
                    }
                }
                if(getEpisodeActivity().curPlaylistClip != null) {
                    if (cell.shouldSelected(getEpisodeActivity().curPlaylistClip)) {
                        cell.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public String getAdUnit(String keyStage) {
        // With no programme loaded, an empty ad unit is returned.
        if(getEpisodeActivity().programmeItem == null) {
            return "";
        }
        return ProgrammeDetailExtensionKt.getAdUnit(getEpisodeActivity().programmeItem, keyStage);
    }

    @Override
    public Bundle getAdBundle(String withinVideoPos) {
        Bundle bundle = new Bundle();
        // A new bundle is filled from the programme, the current episode and the player's video
        // stage; getPlayerFragment() must be non-null here.
        return UtilPlayer.getAdBundle(bundle, withinVideoPos, getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode, getPlayerFragment().getVideoStage());
    }

    public void setLayoutColor() {
        int color = ColorHelper.getBackgroundColor();
        // The background is set only if the layout contains contentView, so custom layouts without
        // it keep their own background.
        View container = rootView.findViewById(R.id.contentView);
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    @Override
    public Episode getCurrentVideo() {
        // Always returns null.
        return null;
    }

    @Override
    public int getFirstAdPosition() {
        // The first ad row position is fixed at 1.
        return 1;
    }

    @Override
    public Fragment getFragment() {
        // Returns this fragment itself.
        return this;
    }
}
