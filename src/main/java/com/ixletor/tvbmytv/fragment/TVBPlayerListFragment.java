/*
 * Shows the list beside the video player on the episode screen and drives what that player plays
 * next. It lays rows out on a grid with per-row span rules and turns an episode id or clip id into
 * playback state through network callbacks. It writes the results into fields of the hosting
 * ProgrammeDetailEpisodeActivity (targetId, curEpisode, programmeId, clip fields) and then calls
 * the play() hook, which subclasses fill in. getProgrammeDetail loads programme data through three
 * callbacks that end in bindVideoInfo and checkAndGetVideoPath. Banner AdRows are inserted into or
 * removed from the shared rows list as ad-stream and fullscreen state change. The fragment also
 * registers as the concurrent-playback listener and leaves the screen when the user is kicked out.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import api.ApplicationApi;
import api.Platform;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCellNew;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeHeaderRow;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeStoryLineRow;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeShortClipCellNew;
import com.ixletor.tvbmytv.listrow.recycler.TabRow;
import com.ixletor.tvbmytv.listrow.recycler.TemplateClipTextRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.TextWithRightButtonRow;
import com.ixletor.tvbmytv.listrow.recycler.TwoButtonsRow;
import com.ixletor.tvbmytv.listrow.recycler.UpgradeBannerCell;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSportVodMoreCell;
import com.ixletor.tvbmytv.listrow.recycler.template.VODLivePlayerHeaderCell;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoCheckoutManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.model.ProgrammeVideoGroup;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.redsobase.activity.UtilActivity;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.VideosInfoExtensionKt;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import helper.ProgrammeDetailHelper;

import io.ktor.client.statement.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.VersionType;
import model.programme.programme_detail.VideosInfo;

/**
 * Most state lives on the host activity rather than here, so every method reads and writes it
 * through getEpisodeActivity(); the host must be a ProgrammeDetailEpisodeActivity or the cast
 * there fails.
 */
public class TVBPlayerListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TVBRecyclerListFragment implements TVBPlayerListInterface, PlayerConcurrentHelper.ConcurrentListener {
    /**
     * Created by createLayoutManager; its span lookup reads the same rows list the adapter shows.
     */
    private GridLayoutManager layoutManager;
    protected AdRow adRow;
    /**
     * Read by updateAd, where true forces removeAdRow whatever the playback state.
     */
    public boolean isSkipAdRow = false;      //預告不要在list加入Ad row
    /**
     * When false, getCurEpisodeByEpisodeId clears the player's next video and next label instead
     * of setting the next episode.
     */
    public boolean needNextEpisode = true;
    public int descTextColor = Color.WHITE;

    /**
     * With the default two columns, a tablet episode cell takes one span (two cells per row) and a
     * phone cell takes both spans (one per row).
     */
    public int getEpisodeItemSpan() {
        return App.getIsTablet() ? 1 : 2;
    }

    /**
     * Two spans fill a whole row when getNumOfCol keeps its default of 2.
     */
    public int getUpgradeBannerSpan() {
        return 2;
    }

    /**
     * One span lets two clip cells share a row in the default two-column grid.
     */
    public int getEpisodeClipItemSpan() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid is built and handed over before the superclass view is created, so the list is
        // set up with this layout manager from the start.
        createLayoutManager();
        setLayoutManager(layoutManager);
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        setNoPTR();

        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Fullscreen is re-read from the activity before updateAd, because updateAd decides
        // whether ads show from isFullScreen.
        isFullScreen = getEpisodeActivity().isFullScreen();
        updateAd();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void createLayoutManager() {
        // Column count comes from getNumOfCol, which subclasses may override; the span methods
        // below assume it.
        layoutManager = new GridLayoutManager(getActivity(), getNumOfCol());

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position must index rows exactly as the adapter does. Full-width row types
                // return the whole span count; for example, with 2 columns a header row gets 2, a
                // clip cell gets 1, and an episode cell gets 1 on a tablet or 2 on a phone.
                BaseRecyclerRow row = rows.get(position);

                if (row instanceof ProgrammeEpisodeHeaderRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof AdRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof TextRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof EmptyRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof TabRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof ProgrammeEpisodeStoryLineRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof TemplateSportVodMoreCell) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof VODLivePlayerHeaderCell) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof TwoButtonsRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof TextWithRightButtonRow) {
                    return layoutManager.getSpanCount();
                } else if (row instanceof ProgrammeShortClipCellNew || row instanceof TemplateClipTextRow) {
                    return getEpisodeClipItemSpan();
                } else if (row instanceof UpgradeBannerCell) {
                    return getUpgradeBannerSpan();
                } else {
                    return getEpisodeItemSpan();
                }
            }
        });
    }

    public int getNumOfCol() {
        return 2;
    }

    @Override
    public void onLoadSuccess(Map info, Map extra) {
        // The load can finish after the fragment has been detached, so nothing is done without an
        // activity.
        if (getActivity() == null) return;
        // A Map under "content" together with a pending notification route shows the
        // cannot-find-video message, and dismissing the dialog finishes the activity.
        if (info.get("content") instanceof Map) {
            if (TVBNotificationManager.hasNotificationRoutePending()) {
                TVBNotificationManager.consumeNotificationRoute();
                Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_Push_Err_Cannot_Find_Video), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getActivity().finish();
                    }
                });
            }
        } else {
            // The pending route is consumed on both branches so the same notification is not
            // handled again on a later load.
            if (TVBNotificationManager.hasNotificationRoutePending()) {
                TVBNotificationManager.consumeNotificationRoute();
            }
        }
    }

    @Override
    public void onInitRowType(ArrayList<String> list) {
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * Steps from the current item's index by direction (1 forward, -1 back), skipping items whose
     * episode number type differs. Example: list [A(type 1), B(type 2), C(type 1)], current A,
     * direction 1: index 0 to 1 (B, skipped) to 2 (C, returned). Returns null when currentVideo is
     * null or no later item matches; an item not in the list has index -1, so a forward walk
     * starts at index 0.
     */
    public ProgrammeVideo getNextVideo(ArrayList<ProgrammeVideo> list, ProgrammeVideo currentVideo, int direction) {
        ProgrammeVideo ret = null;
        if (currentVideo != null) {
            int curIdx = list.indexOf(currentVideo);
            try {
                while (list.size() > curIdx + direction && (curIdx + direction) >= 0) {
                    curIdx += direction;
                    ProgrammeVideo candidate = list.get(curIdx);
                    if (candidate.getEpisodeNumberType() == currentVideo.getEpisodeNumberType()) {
                        ret = candidate;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Hook run once an episode or clip has been resolved into the activity's fields; empty in this
     * class.
     */
    public void play() {

    }

    /**
     * Derived from the activity's current programme and episode, so it changes once those fields
     * are replaced.
     */
    public String getVideoType() {
        return UtilPlayer.getVType(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode);
    }

    /**
     * Returns null while the fragment is detached, which is why callers check it before use.
     */
    protected ProgrammeDetailEpisodeActivity getEpisodeActivity() {
        return (ProgrammeDetailEpisodeActivity) getActivity();
    }

    protected TVBPlayerFragment getPlayerFragment() {
        return getEpisodeActivity().getPlayerFragment();
    }

    /**
     * Compares each episode id as a string, ignoring case, with the activity's episodeId; the
     * first match wins and null means no match.
     */
    protected Episode getProgrammeVideo(ArrayList<Episode> videoArr) {
        for (Episode v : videoArr) {
            if (String.valueOf(v.getEpisodeID()).equalsIgnoreCase(getEpisodeActivity().episodeId)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Empty string when the activity has no current clip info.
     */
    protected String getShortClipTitle() {
        if (getEpisodeActivity().curClips != null)
            return VideosInfoExtensionKt.getName(getEpisodeActivity().curClips);
        return "";
    }

    /**
     * Scans every group in order and returns the first video whose id, as text, equals the
     * activity's targetId; null when none does.
     */
    protected ProgrammeVideo getShortClipProgrammeVideo(ArrayList<ProgrammeVideoGroup> videoArrays) {
        for (ProgrammeVideoGroup programmeVideoGroup : videoArrays) {
            List<ProgrammeVideo> videos = programmeVideoGroup.videos;
            for (ProgrammeVideo v : videos) {
                if (("" + v.getVideoId()).equalsIgnoreCase(getEpisodeActivity().targetId)) {
                    return v;
                }
            }
        }
        return null;
    }

    @Override
    public void changeVideo(Episode episode, VideosInfo info) {
        //do nothing
    }

    @Override
    public void changeVideoByEpisodeId(String episodeId) {
        //do nothing
    }

    @Override
    public void changeVideoByClipId(String clipId) {
        //do nothing
    }

    @Override
    public void bindVideoInfo() {
    }

    /**
     * Called by getProgrammeDetail with true once programme videos arrive or after the
     * no-programme delay; empty in this class.
     */
    @Override
    public void bindVideoInfo(boolean needReload) {
    }

    /**
     * Empty and "0" both count as no episode: "0" becomes null, so getCurEpisodeByEpisodeId plays
     * with the activity's current state without a lookup.
     */
    public void getVideoData(final String episodeId) {
        if (!TextUtils.isEmpty(episodeId) && !episodeId.equals("0")) {
            getCurEpisodeByEpisodeId(episodeId);
        } else {
            getCurEpisodeByEpisodeId(null);
        }
    }

    /**
     * Same rule as getVideoData: empty or "0" means no clip and playback goes ahead with the
     * current state.
     */
    public void getClipData(String clipId) {
        if (!TextUtils.isEmpty(clipId) && !clipId.equals("0")) {
            getCurEpisodeByClipId(clipId);
        } else {
            getCurEpisodeByClipId(null);
        }
    }

    public void getCurEpisodeByEpisodeId(String curEpisodeId) {
        if (getEpisodeActivity() == null) return;

        // Without an id the background is set and play() runs at once with whatever state the
        // activity already holds.
        if (TextUtils.isEmpty(curEpisodeId)) {
            rootView.setBackgroundColor(App.me.getResources().getColor(R.color.main_bg));
            play();
        } else {
            // The lookup is asynchronous, so the callback checks again that the activity still
            // exists and is not finishing before touching it.
            VideoCheckoutManager.getInstance().getVideoIdByEpisodeId(curEpisodeId, (response, currentAndNextEpisodeResponse) -> {
                if (getEpisodeActivity() != null && !getEpisodeActivity().isFinishing()) {
                    // Only an HTTP 200 counts as success; a null response or any other status
                    // shows the error dialog with its code.
                    if (response != null && response.getStatus().getValue() == 200) {
                        // A 200 with no current episode leaves all state unchanged, yet play()
                        // still runs below.
                        if (currentAndNextEpisodeResponse.getCurrEpisode() != null) {
                            // Episode and clip state are kept apart: setting the episode clears
                            // clipId and curPlaylistClip.
                            getEpisodeActivity().targetId = currentAndNextEpisodeResponse.getCurrEpisode().getVideoID() + "";
                            getEpisodeActivity().programmeId = String.valueOf(currentAndNextEpisodeResponse.getProgrammeID());
                            getEpisodeActivity().curEpisode = currentAndNextEpisodeResponse.getCurrEpisode();
                            getEpisodeActivity().clipId = null;
                            getEpisodeActivity().curPlaylistClip = null;
                            // In playlist mode, or when needNextEpisode is false, the player gets
                            // no next episode to follow on to.
                            if (!needNextEpisode || getEpisodeActivity().isPlaylistMode()) {
                                getPlayerFragment().nextVideo = null;
                                getPlayerFragment().nextDisplayEpisodeLabel = null;
                            } else {
                                getPlayerFragment().nextVideo = currentAndNextEpisodeResponse.getNextEpisode();
                            }
                            rootView.setBackgroundColor(App.me.getResources().getColor(R.color.main_bg));
                        }
                        play();
                    } else {
                        // Dismissing the dialog closes the activity only if the fragment is still
                        // attached.
                        Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), "SC11100"), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }
                return null;
            });
        }

    }

    /**
     * Counterpart of getCurEpisodeByEpisodeId for clips: a resolved clip replaces all episode and
     * programme state.
     */
    public void getCurEpisodeByClipId(final String clipId) {
        if (getEpisodeActivity() == null) return;

        if (TextUtils.isEmpty(clipId)) {
            rootView.setBackgroundColor(App.me.getResources().getColor(R.color.main_bg));
            play();
        } else {
            // Integer.parseInt throws NumberFormatException for a non-numeric clip id; getClipData
            // filters out only empty and "0".
            ApplicationApi.Companion.getInstance().getClipDetail(Platform.ANDROID, Integer.parseInt(clipId), (httpResponse, clipDetail) -> {
                        // The activity may have closed while the request was in flight.
                        if (getEpisodeActivity() == null || getEpisodeActivity().isFinishing()) return null;
                        if (clipDetail != null) {
                            // The clip becomes the target and every episode and programme field is
                            // nulled, the reverse of the episode path.
                            getEpisodeActivity().curPlaylistClip = clipDetail;
                            getEpisodeActivity().targetId = String.valueOf(clipDetail.getVideoID());
                            getEpisodeActivity().curEpisode = null;
                            getEpisodeActivity().currentDisplayEpisodeLabel = null;
                            getEpisodeActivity().episodeId = null;
                            getEpisodeActivity().programmeItem = null;
                            getEpisodeActivity().programmeId = null;
                            play();
                        } else {
                            // A null clip detail shows the same error code as the episode path and
                            // finishes on dismiss while attached.
                            Common.showMessageDialog(App.curAct, String.format(App.me.getAppString(R.string.TXT_MSG_VDO_ERROR_3), "SC11100"), new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                        return null;
                    }
            );
        }

    }

    interface GetEpisodeIdCallbck {
        void onEpisodeIdReady(String episodeId);
    }

    /**
     * Hook for fetching the playback path, reached from getProgrammeDetail after programme data or
     * after the delay; empty here.
     */
    public void checkAndGetVideoPath() {

    }

    /**
     * With a programme id the work is split into three callbacks: programme detail, episode list
     * and videos info. The last two stop early when the stored programme does not match the
     * profile class.
     */
    public void getProgrammeDetail() {
        if (TextUtils.isEmpty(getEpisodeActivity().programmeId)) {

            //Without a programme id, bind the video info and get the video path after a 500 ms delay
            new Handler().postDelayed(() -> {
                // Runs 500 ms later, so it checks that the fragment is still added before binding.
                if (isAdded() && getFragmentActivity() != null) {
                    bindVideoInfo(true);
                    checkAndGetVideoPath();
                }
            }, 500);

            return;
        }

        //If ProgramID is not empty, query its information
        new ProgrammeDetailHelper(
                Platform.ANDROID,
                Integer.parseInt(getEpisodeActivity().programmeId)
        ).getProgrammePageDetailWithAllEpisode(
                new Function2<HttpResponse, ProgrammeDetail, Unit>() {
                    @Override
                    public Unit invoke(HttpResponse response, ProgrammeDetail programmeItem) {
                        // Only a 200 response stores the programme; any other response leaves
                        // programmeItem unchanged and only returns.
                        if (response != null && response.getStatus().getValue() == 200) {
                            if (getEpisodeActivity() == null) return null;
                            getEpisodeActivity().programmeItem = programmeItem;
                            getEpisodeActivity().displayProgrammeLabel = ProgrammeDetailExtensionKt.getDisplayProgrammeLabel(programmeItem);

                            // Content that does not match the profile class shows the
                            // not-available message and finishes the screen; the other two
                            // callbacks check the same rule so they do no work for it.
                            if (ProgrammeDetailExtensionKt.isProfileClassMatchedContent(programmeItem)) {
                                //check if Programme Path is in the special list
                                if (App.me.isProgrammePathInSpecialList(getEpisodeActivity().programmeItem.getPath())) {
                                    // Paths in the special list are tagged "sprog", all others
                                    // "prog".
                                    StateManager.setPath("sprog", getEpisodeActivity().programmeItem.getPath(), false);
                                } else {
                                    StateManager.setPath("prog", getEpisodeActivity().programmeItem.getPath(), false);
                                }
                                // The programme id is also added to the extra ad parameters kept
                                // by StateManager.
                                StateManager.setExtraAdParams("programmeId", getEpisodeActivity().programmeItem.getProgrammeID() + "");
                            } else {
                                Common.showMessageDialog(getEpisodeActivity(),
                                        SniperManager.getAppString("profile_kids_content_not_available"),
                                        new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                getEpisodeActivity().finish();
                                            }
                                        });
                                return null;
                            }
                        }

                        return null;
                    }
                },
                episodeList -> {

                    // Episode list callback: works out the displayed episode label and decides
                    // whether playback may go on.
                    if (isAdded() && getEpisodeActivity() != null) {
                        // A null programmeItem passes this check; only a stored programme that
                        // fails the profile match stops here.
                        if (getEpisodeActivity().programmeItem != null && !ProgrammeDetailExtensionKt.isProfileClassMatchedContent(getEpisodeActivity().programmeItem)) {
                            return null;
                        }
                        if (episodeList != null) {
                            if (getEpisodeActivity().programmeItem != null && getEpisodeActivity().curEpisode != null) {
                                // The label needs both the programme and the current episode;
                                // without either it keeps its earlier value.
                                getEpisodeActivity().currentDisplayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(
                                        getEpisodeActivity().programmeItem,
                                        getEpisodeActivity().curEpisode,
                                        episodeList
                                );

                                if (getEpisodeActivity() != null)
                                    getEpisodeActivity().currentEpisodeLabelUpdated();

                            }

                            if (getEpisodeActivity().currentDisplayEpisodeLabel != null) {
                                // When the label allows checkout the path is fetched; otherwise
                                // the no-access view is shown, but only if the player is a
                                // ProgrammeDetailEpisodePlayerFragment.
                                if (getEpisodeActivity().currentDisplayEpisodeLabel.getCanProcessCheckout()) {
                                    checkAndGetVideoPath();
                                } else {
                                    //show no access message
                                    if (getPlayerFragment() instanceof ProgrammeDetailEpisodePlayerFragment) {
                                        ((ProgrammeDetailEpisodePlayerFragment) getPlayerFragment()).showNoAccess(null, getEpisodeActivity().curEpisode, getEpisodeActivity().currentDisplayEpisodeLabel, false, null);
                                    }
                                }
                            } else {
                                //Go to next step to check and get VideoPath
                                checkAndGetVideoPath();
                            }
                        } else {
                            //Go to next step to check and get VideoPath
                            checkAndGetVideoPath();
                        }
                    }

                    return null;
                },
                videosInfo -> {
                    // Videos info callback: replaces the activity's episode list wholesale, then
                    // rebinds even when no list arrived.
                    if (isAdded() && getEpisodeActivity() != null) {
                        if (getEpisodeActivity().programmeItem != null && !ProgrammeDetailExtensionKt.isProfileClassMatchedContent(getEpisodeActivity().programmeItem)) {
                            return null;
                        }

                        if (videosInfo != null) {
                            // Episode Array
                            getEpisodeActivity().programmeVideos.clear();
                            getEpisodeActivity().programmeVideos.addAll(videosInfo);

                        }
                        if (getFragmentActivity() != null) {
                            bindVideoInfo(true);
                        }
                    }

                    return null;
                });
    }

    /**
     * Returns tab keys only on a tablet, in portrait or on a foldable; a phone in landscape gets
     * an empty list. Example: phone in portrait, catch-up programme, current episode that is not a
     * short clip gives ["boxset_catchup", "story_line"]. An editorial list, or a programme with no
     * current episode, adds an empty key in the first slot.
     */
    public ArrayList<String> getTabList(boolean isTablet) {
        ArrayList<String> ret = new ArrayList<String>();

        if (isTablet || App.me.isPortrait() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
            if (getEpisodeActivity().editorialList != null) {
                ret.add("");
            } else if (getEpisodeActivity().programmeItem != null) {
                if (getEpisodeActivity().curEpisode == null) {
                    ret.add("");
                } else if (getEpisodeActivity().programmeItem.getVersionType().equals(VersionType.CATCHUP)) {
                    ret.add("boxset_catchup");
                } else if (getEpisodeActivity().programmeItem.getVersionType().equals(VersionType.VOD)) {
                    ret.add("boxset_vod");
                }
            }

            if (isTablet || App.me.isPortrait() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
                if (!isTablet && !UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                    ret.add("story_line");
                }
            }
        }


        return ret;
    }

    /**
     * Display titles built from the UtilPlayer type checks, not from getTabList, so each entry is
     * worked out on its own.
     */
    public ArrayList<String> getTabListDisplay(boolean isTablet) {
        ArrayList<String> ret = new ArrayList<>();

        if (isTablet || App.me.isPortrait() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {


            if (UtilPlayer.isCatchup(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                ret.add(App.me.getAppString(R.string.TXT_Free_Catch_up));
            }
            if (UtilPlayer.isVOD(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                ret.add(App.me.getAppString(R.string.TXT_Vod));
            }

            if (!isTablet && !UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                ret.add(App.me.getAppString(R.string.TXT_Storyline));
            }
        }

        return ret;
    }

    /**
     * For catch-up or VOD the current episode is looked up again in programmeVideos by episodeId;
     * no match sets curEpisode to null. The later checks see the episode already replaced, so the
     * order of the three checks matters.
     */
    public void updateCurrentVideo() {
        if (getEpisodeActivity() == null) return;
        if (UtilPlayer.isCatchup(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            getEpisodeActivity().curEpisode = getProgrammeVideo(getEpisodeActivity().programmeVideos);
        }
        if (UtilPlayer.isVOD(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            getEpisodeActivity().curEpisode = getProgrammeVideo(getEpisodeActivity().programmeVideos);
        }

        if (UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            // For a short clip the clip info is taken from the programme using targetId.
            getEpisodeActivity().curClips = ProgrammeDetailExtensionKt.getClipInfo(getEpisodeActivity().programmeItem, getEpisodeActivity().targetId);
        }
    }

    @Override
    public Episode getCurrentVideo() {
        return null;
    }

    /**
     * A short clip gives just the episode name; otherwise the result is "programme - episode",
     * e.g. "Show - Ep 3". It stays empty with no current episode, or with no programme for a
     * non-clip.
     */
    public String getCurrentVideoTitle() {
        String title = "";
        if (getEpisodeActivity().curEpisode != null) {
            if (UtilPlayer.isShortClip(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode))
                title = EpisodeExtensionKt.getName(getEpisodeActivity().curEpisode);
            else if (getEpisodeActivity().programmeItem != null)
                title = ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem) + " - " + EpisodeExtensionKt.getName(getEpisodeActivity().curEpisode);
        }

        return title;
    }

    /**
     * Set false by updateInAdStreamPlaying while an ad stream plays; ads rows need it true.
     */
    protected boolean isMainVideoMode = false;
    /**
     * Starts true, so no ad rows show until the player reports non-fullscreen or a configuration
     * change reads it.
     */
    protected boolean isFullScreen = true;
    /**
     * A sub list gets the remaining screen share for ad width and no top ad from addAdRow.
     */
    protected boolean isSubList = false;
    /**
     * Holds the highest ad position reported back by AdManager in checkAd.
     */
    protected int lastAdPos = 0;
    protected boolean isRefreshAd = false;

    @Override
    public void updateAd() {
        Log.e("updateAd", "updateAd isMainVideoMode " + isMainVideoMode + " isFullScreen " + isFullScreen);
        // Ad rows show only during main video playback, outside fullscreen and when the row is not
        // skipped; any other state removes them all.
        if (isMainVideoMode && !isFullScreen && !isSkipAdRow) {
            isRefreshAd = false;
            addAdRow();
        } else {
            removeAdRow();
        }
    }

    @Override
    public void updateInAdStreamPlaying(boolean newInAdStreamPlaying) {
        // An ad stream playing means the main video is not playing, so list ads are removed.
        isMainVideoMode = !newInAdStreamPlaying;
        updateAd();
    }

    @Override
    public void updateFullScreen(boolean newFullscreen) {
        isFullScreen = newFullscreen;
        updateAd();
    }

    public boolean programmeNeedAd() {
        if (getEpisodeActivity().programmeItem != null) {
            return Boolean.TRUE.equals(getEpisodeActivity().programmeItem.getCallAd());
        } else {
            return false;
        }

    }

    public boolean liveNeedAd() {
        if (getEpisodeActivity().videoPath == null) {
            return false;
        } else {
            return Boolean.TRUE.equals(getEpisodeActivity().videoPath.getCallAd());
        }

    }

    /**
     * On a tablet in landscape without a fold feature the width is shared with the player. Taking
     * a playerSizePerScreen of 0.6 on a 2000 px screen as an example, the main list gets 1200 px
     * and a sub list gets 800 px. Phones, portrait tablets and foldables use the full screen
     * width.
     */
    private int getAdWidth() {
        int adMaxWidth;
        if (App.getIsTablet()) {
            if (App.me.isPortrait() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
                adMaxWidth = App.screenWidth();
            } else {
                if (isSubList) {
                    adMaxWidth = (int) (App.screenWidth() * (1 - App.playerSizePerScreen));
                } else {
                    adMaxWidth = (int) (App.screenWidth() * App.playerSizePerScreen);
                }
            }
        } else {
            adMaxWidth = App.screenWidth();
        }
        return adMaxWidth;
    }

    public void addAdRow() {
        if (isMainVideoMode && !isFullScreen) {
            // The banner unit is empty whenever programmeItem is null (see getAdUnit), so no ads
            // appear before the programme loads.
            if (TextUtils.isEmpty(getAdUnit("bn"))) {
                return;
            }

            if (!getEpisodeActivity().needAd) {
                return;
            }

            if (!programmeNeedAd()) {
                return;
            }

            // liveNeedAd is false until a video path exists, so ads also wait for the path.
            if (!liveNeedAd()) {
                return;
            }


            int adMaxWidth = getAdWidth();

            if (!isSubList) {
                initAdRow(true);
                adRow.setAdMaxWidth(adMaxWidth);

                addFirstAd();
            }

            // Only phones get extra ads placed between episode cells; tablets keep just the top
            // ad.
            if (!App.getIsTablet()) {
                checkAd();
            }

            // Adapter notifications are skipped while RecyclerView is computing a layout, when it
            // rejects them.
            if (!recyclerView.isComputingLayout()) {
                listAdapter.notifyDataSetChangedWithAdRow();
            }

        }
    }

    /**
     * Re-checks the ad conditions, places the top ad, then scans rows and inserts banner AdRows
     * where AdManager says one is due.
     */
    protected void checkAd() {
        if (isMainVideoMode && !isFullScreen) {
            if (!getEpisodeActivity().needAd) {
                return;
            }

            if (!programmeNeedAd()) {
                return;
            }

            if (!liveNeedAd()) {
                return;
            }

            addFirstAd();

            int adMaxWidth = getAdWidth();

            int i = 0;

            while (i < rows.size()) {
                final int ii = i;
                // AdManager gets a copy of the rows before index i, so inserting into rows in the
                // callback does not disturb the list it is given. Items per row is columns over
                // episode span: 2/2 = 1 on a phone, 2/1 = 2 on a tablet.
                if (AdManager.checkNeedAddAdRow(new ArrayList<BaseRecyclerRow>(rows.subList(0, i)),
                        getFirstCellPosition() - 1,
                        getFirstAdPos(),
                        getNumOfCol() / getEpisodeItemSpan(),
                        AdManager.getAD_FREQUENCY_EPISODE_IN_PLAYER_PAGE(),
                        AdManager.getAD_FREQUENCY_EPISODE_IN_PLAYER_PAGE(), (newLastAdPos) -> {
                            // An AdRow already at this index is not duplicated.
                            if (!(rows.get(ii) instanceof AdRow)) {
                                if (newLastAdPos > lastAdPos) {
                                    lastAdPos = newLastAdPos;
                                }

                                rows.add(ii, new AdRow(getAdUnit("bn"), getAdBundle("bn"), "" + newLastAdPos)
                                        .setMarginBottom(getAdRowBottomMargin()).setAdMaxWidth(adMaxWidth));
                            }
                        })) {
                    // A true result moves i on by one extra step, past the position just handled.
                    i += 1;
                }
                i += 1;
            }
        }
    }


    /**
     * The top ad row is made once, labelled "1"; later calls with updateLabel refresh its unit and
     * bundle and mark it for reload instead of making a new row.
     */
    public void initAdRow(boolean updateLabel) {
        if (adRow == null) {
            adRow = new AdRow(getAdUnit("bn"), getAdBundle("banner"), "1").setMarginBottom(getAdRowBottomMargin());

            isRefreshAd = false;
        } else if (updateLabel) {
            adRow.setAdUnit(getAdUnit("bn"));
            adRow.setAdBundle(getAdBundle("banner"));
            adRow.setNeedRefresh(true);
        }

        // Custom targeting gets the programme id and, once a video path exists, its rounded
        // duration.
        if (getEpisodeActivity() != null && getEpisodeActivity().programmeItem != null) {
            if (getEpisodeActivity().programmeItem != null) {
                adRow.addCustomParams("programmeId", getEpisodeActivity().programmeItem.getProgrammeID() + "");
            }
            if (getEpisodeActivity().videoPath != null) {
                adRow.addCustomParams("vodduration", String.valueOf(VideoPathExtensionKt.getRoundDuration(getEpisodeActivity().videoPath)));
            }
        }

    }


    /**
     * Index 0 puts the top ad above every other row; subclasses may move it.
     */
    public int getFirstAdPosition() {
        return 0;
    }

    public void addFirstAd() {
        if (isMainVideoMode && !isFullScreen) {
            if (rows.size() > getFirstAdPosition()) {
                initAdRow(false);
                // The same adRow object is reused, so repeated calls replace the top ad instead of
                // stacking new ones.
                if (rows.get(getFirstAdPosition()) instanceof AdRow) {
                    rows.set(getFirstAdPosition(), adRow);
                } else {
                    rows.add(getFirstAdPosition(), adRow);
                }
            } else if (rows.size() > 0) {
                if (!(rows.get(rows.size() - 1) instanceof AdRow)) {
                    rows.add(adRow);
                }
            }
        }
    }

    public int getAdRowBottomMargin() {
        return App.dpToPx(8);
    }

    public void removeAdRow() {
        for (int i = 0; i < rows.size(); i++) {
            BaseRecyclerRow row = rows.get(i);
            if (row instanceof AdRow) {
                // Stepping i back after removal re-checks the row that shifted into this index, so
                // ads next to each other are all removed.
                rows.remove(i);
                i--;
            }
        }
        // Unlike addAdRow this checks for a null recyclerView, since it can run from updateAd
        // before the view exists.
        if (recyclerView != null && !recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }

    }

    /**
     * Index of the row right after the first TabRow, or -1 when there is no tab row.
     */
    public int getTabPosition() {
        for (BaseRecyclerRow row : rows) {
            if (row instanceof TabRow) {
                return rows.indexOf(row) + 1;
            }
        }

        return -1;
    }

    /**
     * One-based count of non-ad rows up to and including the first episode cell. Example: [Ad,
     * Header, Tab, Cell] gives 3. With no episode cell it returns 1; checkAd passes this value
     * minus 1.
     */
    public int getFirstCellPosition() {
        int ret = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (!(rows.get(i) instanceof AdRow)) {
                ret += 1;

                if (rows.get(i) instanceof ProgrammeEpisodeCellNew) {
                    return ret;
                }
            }
        }

        return 1;
    }

    public int getFirstAdPos() {
        return 2;
    }

    @Override
    public String getAdUnit(String type) {
        // Empty without a programme, which makes addAdRow stop early.
        if (getEpisodeActivity().programmeItem == null) {
            return "";
        }
        return StateManager.getADUnit(type);
    }

    @Override
    public Bundle getAdBundle(String type) {
        Bundle ret = new Bundle();
        // Programme, episode and player stage values are added first, then video path values, each
        // call building on the same bundle.
        ret = UtilPlayer.getAdBundle(ret, type, getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode, getPlayerFragment().getVideoStage());
        ret = UtilPlayer.getAdBundle(ret, type, getEpisodeActivity().videoPath);
        return ret;
    }

    protected void setVideoWatchStatus() {
        // No watch status is sent when there is no subscriber id.
        if (UserSubscriptionManager.getBossId().isEmpty()) return;
        VideoWatchedStatus videoWatchedStatus = new VideoWatchedStatus(
                UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                Integer.valueOf(getEpisodeActivity().targetId),
                "programme",
                (getEpisodeActivity().programmeItem == null) ? "" : ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem, Locale.TRADITIONAL_CHINESE),
                (getEpisodeActivity().programmeItem == null) ? "" : ProgrammeDetailExtensionKt.getName(getEpisodeActivity().programmeItem,  Locale.ENGLISH),
                null, null, null, null);

        // Registering this fragment as listener is what routes kick-outs to onKickedOutUser.
        PlayerConcurrentHelper.setVideoWatchedStatus(videoWatchedStatus);
        PlayerConcurrentHelper.setConcurrentListener(this);
    }

    @Override
    public void onKickedOutUser(VideoWatchedStatus videoWatchedStatus) {
        // Playback stops before the dialog so the video does not keep playing behind it.
        getPlayerFragment().playerFragment.forceStop();
        String hintMessage = videoWatchedStatus != null ? videoWatchedStatus.getPopupHint() : getString(R.string.TXT_Exceed_Concurrent_Quota);
        Common.showMessageDialog(App.curAct, hintMessage, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // On dismiss, live content returns to the home screen; anything else, or a null
                // status, goes back one step.
                if(videoWatchedStatus != null && videoWatchedStatus.isLive()){
                    goHome(getActivity());
                }else{
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Resets the side menu, opens HomeActivity and finishes the current activity.
     */
    private void goHome(Context _context) {
        SideMenuManagerNew.INSTANCE.resetMenu();

        Intent intent = new Intent(_context, HomeActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPause() {
        // The snapshot listener is paused while the fragment is paused.
        PlayerConcurrentHelper.pauseSnapshotListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback state is traced on resume only when the app had gone to the background.
        if(UtilActivity.isApplicationBroughtToBackground()){
            PlayerConcurrentHelper.traceVideoPlayerState(true);
        }
    }
}
