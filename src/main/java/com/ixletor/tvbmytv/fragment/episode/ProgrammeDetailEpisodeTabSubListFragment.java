/*
 * Shows the episode and clip list beside the player on a programme detail screen, with a tab row
 * kept at index 0 of `rows` and the cells for the chosen tab after it. Choosing a tab, from the
 * TabRow or the TabManager strip, stores `curtab`, cuts `rows` back to index 0 and rebuilds the
 * rest through catch-up, VOD or short-clip binders. Cell clicks go to `changeVideo`,
 * `changeVideoByEpisodeId` or `changeVideoByClipId`, which write the current episode, clips or ids
 * into the hosting activity and drive the player fragment. `addTab` must run before
 * `removeTabItem` and `addTabItem`, because trimming keeps whatever sits at index 0.
 */
package com.ixletor.tvbmytv.fragment.episode;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCellNew;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeShortClipCellNew;
import com.ixletor.tvbmytv.listrow.recycler.TabRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ShortClipExtensionKt;
import com.ixletor.tvbmytv.widget.DummyRow;
import com.ixletor.tvbmytv.widget.TabManager;
import com.cydara.mytvsuper.R;

import helper.DisplayEpisodeLabel;

import java.util.ArrayList;
import java.util.Map;

import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.ShortClip;
import model.programme.programme_detail.VideosInfo;

public class ProgrammeDetailEpisodeTabSubListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TVBPlayerListFragment<T, P> {
    public int mode = 1;
    TabManager tabManager;
    /**
     * Index of the selected tab, used both for `getTabList(true)` and for the displayed tab
     * labels; it starts at the first tab and is reset there on tablet configuration changes.
     */
    int curtab = 0;
    /**
     * Recreated and moved to `curtab` on each `addTab` call that has tab labels.
     */
    DummyRow listAnimatedTabIndicator;
    TabRow tabRow;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets the list is rebuilt from nothing: `curtab` returns to the first tab and
        // clearing `rows` makes `addTab` take its empty-list branch and append a fresh TabRow.
        if (App.getIsTablet()) {
            curtab = 0;
            rows.clear();
            bindVideoInfo();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These assignments come before `super.onCreateView`, while `recyclerView` and `rootView`
        // are used only after it returns.
        layoutRes = R.layout.fragment_programme_detail_episode_sublist;
        isSubList = true;
        apiPath = "";

        super.onCreateView(inflater, container, savedInstanceState);
        // Adds an 8 dp margin around list items.
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
        initView();
        reload();


        return rootView;
    }

    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
        super._onRowBtnClick(v, row, bundle);

        // A TabRow click carries the chosen index under "curTab"; the TabManager strip and the
        // row's indicator are moved to it, and every row after the tab row is rebuilt for the new
        // tab.
        if (row instanceof TabRow) {
            curtab = bundle.getInt("curTab");
            tabManager.update(curtab);
            removeTabItem();
            addTabItem();
            listAdapter.notifyDataSetChangedWithAdRow();

            tabRow.animateTo(curtab);
        }

        bundle.getString("action");
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        // Row type names this list may hold; TextRow, TabRow, ProgrammeShortClipCellNew and
        // ProgrammeEpisodeCellNew are all created in this fragment.
        rowTypes.add("AdRow");
        rowTypes.add("AdRow1");
        rowTypes.add("TextRow");
        rowTypes.add("DummyRow");
        rowTypes.add("ProgrammeShortClipCellNew");
        rowTypes.add("ProgrammeEpisodeCellNew");
        rowTypes.add("TabRow");
    }

    @Override
    public void checkAndGetVideoPath() {
        getPlayerFragment().checkAndGetVideoPath();
    }

    /**
     * Moves the highlight to an episode without starting playback; the locked-episode path uses it
     * after showing the no-access panel. The adapter is only notified when the RecyclerView is not
     * computing layout, since RecyclerView rejects data-change notifications during layout.
     */
    public void changeDisplayPlayingEpisode(Episode curEpisode, VideosInfo curClips) {
        lastAdPos = 0;
        getEpisodeActivity().curEpisode = curEpisode;
        if (curEpisode != null) {
            getEpisodeActivity().episodeId = String.valueOf(curEpisode.getEpisodeID());
        }
        getEpisodeActivity().curClips = curClips;
        updateSelectedEpisode();

        if (!recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }

    }

    @Override
    public void changeVideoByEpisodeId(String episode_id) {
        // Records the episode id, stops the player from auto-advancing, and leaves resolving the
        // episode to `getCurEpisodeByEpisodeId`.
        lastAdPos = 0;
        getPlayerFragment().canPlayNext = false;
        getEpisodeActivity().episodeId = episode_id;
        getCurEpisodeByEpisodeId(episode_id);
    }

    @Override
    public void changeVideoByClipId(String clip_id) {
        lastAdPos = 0;

        getEpisodeActivity().clipId = clip_id;

        getPlayerFragment().canPlayNext = false;
        getCurEpisodeByClipId(clip_id);
    }

    @Override
    public void changeVideo(Episode curEpisode, VideosInfo curClips) {
        getEpisodeActivity().curEpisode = curEpisode;
        getEpisodeActivity().curClips = curClips;

        // When this video's download is found, offline playback is started and the online player
        // is left untouched; the lookup key is the episode's video ID as a string.
        if (curEpisode != null && VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(getContext(), String.valueOf(curEpisode.getVideoID()), getActivity())) {
            // offline playing
            return;
        }

        getPlayerFragment().canPlayNext = false;
        getPlayerFragment().changeVideo(curEpisode, curClips);
        // `getVideoData` receives the episode ID, or null when only clips are being played.
        if (curEpisode != null) {
            getVideoData(String.valueOf(curEpisode.getEpisodeID()));
        } else {
            getVideoData(null);
        }
    }

    public void initView() {
        setLayoutColor();
    }

    @Override
    public void onLoadSuccess(Map info, Map map) {
        super.onLoadSuccess(info, map);
    }

    //region catchup
    public void bindCatchup() {
        ProgrammeDetail programmeItem = getEpisodeActivity().programmeItem;
        // Episode titles show unless the programme's flag is exactly TRUE; a null flag counts as
        // false, so titles show.
        boolean showTitle = !Boolean.TRUE.equals(programmeItem.getDisplayEpiTitleOnly());

        // Empty handler passed to every cell as its long-click listener.
        View.OnClickListener onLongClick = view -> {
        };

        // With an editorial list, one cell is built per editorial item instead of per episode. Its
        // action looks only at the first flip: type "clip" plays by clip id, "episode" plays by
        // episode id, and any other type, or a missing ref, does nothing.
        if (getEpisodeActivity().editorialList != null && getEpisodeActivity().editorialList.getItems() != null) {
            for (ResponseMPM.NewHomeMPMEditorialContent content : getEpisodeActivity().editorialList.getItems()) {

                ProgrammeEpisodeCellNew pecn = new ProgrammeEpisodeCellNew(programmeItem, false, null, content, canPlay -> {
                    // The callback can run after the fragment has lost its activity; it then does
                    // nothing.
                    if (getEpisodeActivity() == null)
                        return null;

                    if (content != null && content.getFlips() != null && !content.getFlips().isEmpty() &&
                            content.getFlips().get(0).getRef() != null) {
                        ResponseMPM.HomeMPMItem firstFlip = content.getFlips().get(0);
                        if ("clip".equals(firstFlip.getType())) {
                            changeVideoByClipId(firstFlip.getRef());
                        } else if ("episode".equals(firstFlip.getType())) {
                            changeVideoByEpisodeId(firstFlip.getRef());
                        }
                    }

                    return null;
                }, onLongClick, false);
                rows.add(pecn);
            }
        } else {
            // Without an editorial list, one cell is built per episode in `programmeVideos`, each
            // label computed against the whole episode list.
            for (Episode item : getEpisodeActivity().programmeVideos) {
                DisplayEpisodeLabel displayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(
                        programmeItem,
                        item,
                        getEpisodeActivity().programmeVideos
                );

                ProgrammeEpisodeCellNew pecn = new ProgrammeEpisodeCellNew(programmeItem, showTitle, displayEpisodeLabel, item, canPlay -> {
                    if (getEpisodeActivity() == null)
                        return null;

                    // A locked episode does nothing when CasaHelper denies the user's privilege;
                    // otherwise the player fragment shows the no-access panel for the programme's
                    // subscription tag and the episode is only highlighted, not played.
                    if (!canPlay) {
                        if (!CasaHelper.canUserPrivilegeAccessible(getEpisodeActivity())) {
                            return null;
                        }
                        if (getEpisodeActivity().programmeDetailEpisodePlayerFragment != null) {
                            getEpisodeActivity().programmeDetailEpisodePlayerFragment.showNoAccess(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem), item, displayEpisodeLabel, false, null);
                        }
                        changeDisplayPlayingEpisode(item, null);
                        return null;
                    }
                    changeVideo(item, null);

                    return null;
                }, onLongClick, false, null);
                rows.add(pecn);
            }
        }

        // Runs after all cells exist so the playing episode is highlighted in the new rows.
        updateSelectedEpisode();
    }
    //endregion catchup

    //region VOD
    public void bindVOD() {
        ProgrammeDetail programmeItem = getEpisodeActivity().programmeItem;
        View.OnClickListener onLongClick = view -> {
        };

        if (getEpisodeActivity().editorialList != null && getEpisodeActivity().editorialList.getItems() != null) {
            for (ResponseMPM.NewHomeMPMEditorialContent content : getEpisodeActivity().editorialList.getItems()) {

                ProgrammeEpisodeCellNew pecn = new ProgrammeEpisodeCellNew(programmeItem, false, null, content, canPlay -> {
                    if (getEpisodeActivity() == null)
                        return null;

                    if (content != null && content.getFlips() != null && !content.getFlips().isEmpty() &&
                            content.getFlips().get(0).getRef() != null) {
                        ResponseMPM.HomeMPMItem firstFlip = content.getFlips().get(0);
                        if ("clip".equals(firstFlip.getType())) {
                            changeVideoByClipId(firstFlip.getRef());
                        } else if ("episode".equals(firstFlip.getType())) {
                            changeVideoByEpisodeId(firstFlip.getRef());
                        }
                    }

                    return null;
                }, onLongClick, false);
                rows.add(pecn);
            }
        } else if (programmeItem != null) {
            boolean showTitle = !Boolean.TRUE.equals(programmeItem.getDisplayEpiTitleOnly());
            for (Episode item : getEpisodeActivity().programmeVideos) {
                DisplayEpisodeLabel displayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(
                        programmeItem,
                        item,
                        getEpisodeActivity().programmeVideos
                );

                ProgrammeEpisodeCellNew pecn = new ProgrammeEpisodeCellNew(programmeItem, showTitle, displayEpisodeLabel, item, canPlay -> {
                    if (getEpisodeActivity() == null)
                        return null;

                    if (!canPlay) {
                        if (!CasaHelper.canUserPrivilegeAccessible(getEpisodeActivity())) {
                            return null;
                        }
                        if (getEpisodeActivity().programmeDetailEpisodePlayerFragment != null) {
                            getEpisodeActivity().programmeDetailEpisodePlayerFragment.showNoAccess(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem), item, displayEpisodeLabel, false, null);
                        }
                        changeDisplayPlayingEpisode(item, null);
                        return null;
                    }
                    changeVideo(item, null);

                    return null;
                }, view -> {
                }, false, null);
                rows.add(pecn);
            }
        }

        updateSelectedEpisode();
    }

    //endregion

    //region purchase
    public boolean isPurchased() {
        // True when the user is subscribed to any of the tags this programme's detail reports.
        return UserSubscriptionManager.checkIfSubscribedByTags(ProgrammeDetailExtensionKt.getSubscriptionTag(getEpisodeActivity().programmeItem));
    }
    //endregion

    //region VOD shorts
    public void bindClipsInfo() {
        // Lists short clips only while a clip is playing: the group holding that clip's video ID
        // is looked up, then a header TextRow with the group's type title is added, followed by
        // one cell per clip.
        if (getEpisodeActivity().programmeItem != null) {
            if (getEpisodeActivity().curClips != null) {
                ShortClip shortClip = ProgrammeDetailExtensionKt.getShortClipListForVideoId(getEpisodeActivity().programmeItem, String.valueOf(getEpisodeActivity().curClips.getVideoID()));
                if (shortClip != null) {
                    TextRow cell = new TextRow(ShortClipExtensionKt.getTypeTitle(shortClip))
                            .setColor(ColorHelper.getDefaultTextColorCode());
                    rows.add(cell);
                    for (VideosInfo item : shortClip.getVideosInfos()) {
                        ProgrammeShortClipCellNew pecn = new ProgrammeShortClipCellNew(item, ShortClipExtensionKt.getTypeTitle(shortClip), false, false, view -> {
                            // The clicked clip's video ID becomes the activity's `targetId` before
                            // `changeVideo` runs.
                            getEpisodeActivity().targetId = String.valueOf(item.getVideoID());
                            getEpisodeActivity().curClips = item;
                            changeVideo(getEpisodeActivity().curEpisode, null);
                        });
                        rows.add(pecn);
                    }
                }
            }
        }
    }
    //endregion

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Episode getCurrentVideo() {
        return null;
    }

    @Override
    public int getNumOfCol() {
        // Cells are laid out in a single column.
        return 1;
    }

    //region play video
    @Override
    public void play() {
        // `isChangeVideo` is consumed once: the flag is cleared, the highlight and the main tab
        // list's info are refreshed, and the video path is checked. Without the flag, programme
        // detail is fetched again.
        if (getPlayerFragment().isChangeVideo) {
            getPlayerFragment().isChangeVideo = false;
            updateSelectedEpisode();
            getEpisodeActivity().programmeDetailEpisodeTabListFragment.bindVideoInfo(true);
            checkAndGetVideoPath();
        } else {
            getProgrammeDetail();
        }
    }
    //endregion

    @Override
    public void bindVideoInfo(boolean fromPlayer) {

    }

    @Override
    public void bindVideoInfo() {
        // `addTab` ensures the tab row sits at index 0 before the rows after it are discarded and
        // rebuilt.
        addTab();

        removeTabItem();
        addTabItem();
    }

    //region Tab Related
    public void addTab() {
        // Tabs are built only when programme detail is loaded and no editorial list exists;
        // otherwise this method leaves `rows` and the adapter as they are.
        if (getEpisodeActivity().programmeItem != null && getEpisodeActivity().editorialList == null) {
            ArrayList<String> tabListDisplay = getTabListDisplay(true);


            if (!tabListDisplay.isEmpty()) {
                // An existing TabRow at index 0 is replaced in place, and an empty list gets one
                // appended. A non-empty list whose first row is something else gets no tab row.
                if (!rows.isEmpty() && rows.get(0) instanceof TabRow) {
                    tabRow = new TabRow(tabListDisplay, curtab, event);
                    tabRow.setBackground(Color.BLACK);
                    rows.set(0, tabRow);
                } else if (rows.size() <= 0) {
                    tabRow = new TabRow(tabListDisplay, curtab, event);
                    tabRow.setBackground(Color.BLACK);
                    rows.add(tabRow);
                }
            }


            if (!tabListDisplay.isEmpty()) {
                listAnimatedTabIndicator = new DummyRow(getActivity(), null, tabListDisplay, 1, 16);
                listAnimatedTabIndicator.animateTo(curtab);
                 if (tabRow != null) {
                     tabRow.animateTo(curtab);
                 }
                // The TabManager is created once, then re-initialised with the current labels on
                // every call. Its width is the screen width times `(1 - playerSizePerScreen)`, so
                // a 1000 px screen with 0.6 gives 1000 × 0.4 = 400 px.
                if (tabManager == null) {
                    tabManager = new TabManager();
                    tabManager.setTextNormalColor(App.me.getResources().getColor(R.color.grey_text));
                    tabManager.setTextSelectedColor(App.me.getResources().getColor(R.color.white));
                    tabManager.init(getFragmentActivity(), (LinearLayout) rootView.findViewById(R.id.tab_manager), tabCallBack, tabListDisplay, (int) ((App.screenWidth()) * (1 - App.playerSizePerScreen)));
                } else {
                    tabManager.init(getFragmentActivity(), (LinearLayout) rootView.findViewById(R.id.tab_manager), tabCallBack, tabListDisplay, (int) ((App.screenWidth()) * (1 - App.playerSizePerScreen)));
                }
                tabManager.update(curtab);

            }

            listAdapter.notifyDataSetChangedWithAdRow();
            // Sets the app-wide flag asking for the menu to be refreshed.
            App.isNeedRefreshMenu = true;
        }
    }

    public void removeTabItem() {
        // Keeps only index 0, the tab row, by removing index 1 repeatedly as later rows shift
        // down; a list of 5 needs four removals to reach size 1. Lists of zero or one row are left
        // unchanged.
        while (rows.size() > 1) {
            rows.remove(1);
        }
    }

    public void addTabItem() {
        if (tabManager != null) {
            tabManager.update(curtab);
        }

         if (tabRow != null) {
             tabRow.animateTo(curtab);
         }

        updateList();
    }

    /**
     * Same effect as a TabRow click, but it also writes the index into the row at position 0,
     * which must be a TabRow; an empty `rows` or another row type there makes this cast or lookup
     * throw.
     */
    TabManager.Callback tabCallBack = bundle -> {
        curtab = bundle.getInt("curTab");

        ((TabRow) rows.get(0)).curtab = curtab;

        removeTabItem();
        addTabItem();
        listAdapter.notifyDataSetChangedWithAdRow();
    };

    public void updateList() {
        // With no tabs nothing is added, so only the row at index 0 remains.
        if (getTabList(true).size() == 0) {
            // no tab
            return;
        }

        // `curtab` must be a valid index into this list. For example, with tabs ["boxset_catchup",
        // "boxset_vod", "x"] and `curtab` 2, the key "x" falls to the default branch and binds
        // short clips.
        String currentTab = getTabList(true).get(curtab);

        // An editorial list always selects the catch-up binder, whatever the tab key.
        if (getEpisodeActivity() != null && getEpisodeActivity().editorialList != null) {
            bindCatchup();
        } else {
            switch (currentTab) {
                case "boxset_catchup":
                    bindCatchup();
                    break;
                case "boxset_vod":
                    bindVOD();
                    break;

                default:
                    bindClipsInfo();
                    break;
            }
        }

        listAdapter.notifyDataSetChangedWithAdRow();
    }
    //endregion

    //region layout color
    void updateSelectedEpisode() {
        // Each episode cell is cleared first, then selected when it matches either the current
        // episode or the current playlist clip; the two checks are independent, so a match on
        // either one keeps it selected.
        for (BaseRecyclerRow row : rows) {
            if (row instanceof ProgrammeEpisodeCellNew) {
                ProgrammeEpisodeCellNew pecn = (ProgrammeEpisodeCellNew) row;
                pecn.setSelected(false);
                if (getEpisodeActivity().curEpisode != null) {
                    if (pecn.shouldSelected(getEpisodeActivity().curEpisode)) {
                        pecn.setSelected(true);
                    }
                }
                if (getEpisodeActivity().curPlaylistClip != null) {
                    if (pecn.shouldSelected(getEpisodeActivity().curPlaylistClip)) {
                        pecn.setSelected(true);
                    }
                }
            }
        }
    }

    public void setLayoutColor() {
        // Paints `list_container` with the ColorHelper background color, if that view exists in
        // the inflated layout.
        int bgCode = ColorHelper.getBackgroundColor();

        View listContainer = rootView.findViewById(R.id.list_container);
        if (listContainer != null) {
            listContainer.setBackgroundColor(bgCode);
        }
    }
    //endregion


}
