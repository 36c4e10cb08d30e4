/*
 * Shows the side list next to the player on tablets, as one column with no pull-to-refresh and no
 * tab bar. It relies on the host VODLivePlayerActivity: row clicks, reloads and video changes go
 * to the activity's programmeDetailEpisodeTabListFragment, and playback calls go to the player
 * fragment. bindRelated fills the list with centred section headers followed by live event cells,
 * and changeVideo or bindVideoInfo empty it again. Each change to rows is followed by
 * notifyDataSetChangedWithAdRow so the adapter redraws.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSportLiveCell;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class VODLivePlayerTabletSubListFragment <T extends VODLivePlayerActivity, P extends TVBPlayerFragment> extends TVBPlayerListFragment<T, P> {
    public static VODLivePlayerTabletSubListFragment newInstance() {
        Bundle args = new Bundle();
        VODLivePlayerTabletSubListFragment fragment = new VODLivePlayerTabletSubListFragment<>();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps after super.onCreateView use rootView and recyclerView, which this class does
        // not set, so they must come after that call.
        layoutRes = R.layout.fragment_olympic_player_sublist;
        apiPath = "";
        super.onCreateView(inflater,container,savedInstanceState);
        setNoPTR();
        initView();
        setDecorator();

        return rootView;
    }

    @Override
    protected VODLivePlayerActivity getEpisodeActivity() {
        return (VODLivePlayerActivity) getActivity();
    }

    @Override
    public void onPrepareParams(HashMap<String, String> param) {
        super.onPrepareParams(param);
    }

    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle b) {
        super._onRowBtnClick(v, row, b);

        // The base handler has already run for every click; here only bundles with an action
        // string go on. A loadAll action, matched without regard to case, makes the main list load
        // all its items. That list is cast to VODLivePlayerTabletListFragment, so the activity
        // must hold that type or the cast throws ClassCastException.
        String action = b.getString("action");
        if (action == null) {
            return;
        }
        if (action.equalsIgnoreCase("loadAll")) {
            VODLivePlayerTabletListFragment listFragment = (VODLivePlayerTabletListFragment) getEpisodeActivity().programmeDetailEpisodeTabListFragment;
            listFragment.loadAll();
        }
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypeList) {
        // bindRelated adds TextRow and TemplateSportLiveCell rows, and both types are registered
        // here.
        rowTypeList.add("AdRow");
        rowTypeList.add("EmptyRow");
        rowTypeList.add("TextRow");
        rowTypeList.add("TemplateSportLiveCell");
        rowTypeList.add("TemplateSport01ClipCell");
        rowTypeList.add("VODLivePlayerHeaderCell");
        rowTypeList.add("Sport03EpgCell");
        rowTypeList.add("Sport03EpisodeCell");
        rowTypeList.add("TemplateSportVodMoreCell");
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public int getNumOfCol() {
        return 1;
    }
    public void initView() {
        // The layout's tab bar is hidden because this list shows no tabs.
        rootView.findViewById(R.id.tab_manager).setVisibility(View.GONE);
    }

    public void setLayoutColor() {
    }
    public void setDecorator() {
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
    }

    @Override
    public void onLoadSuccess(Map reqParams, Map dataResult) {
    }
    @Override
    public void onReload() {
        // This list does not reload itself; the activity's main episode list rebinds instead.
        getEpisodeActivity().programmeDetailEpisodeTabListFragment.bindVideoInfo();
    }

    @Override
    public void bindVideoInfo(boolean isIncludeThisVideo) {

    }
    @Override
    public void bindVideoInfo() {
        // Rebinding empties this list, and bindRelated adds the content again.
        rows.clear();
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void addAdRow() {

    }

    @Override
    public void removeAdRow() {

    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public void bindRelated(ArrayList<OlympicEPG> programmes, ArrayList<ProgrammeVideo> programmeVideos) {
        // A section is added only when its list is non-null, so a null list drops its header too,
        // while an empty list still shows a header with no cells under it. Headers are black on
        // white, centred and 40 dp tall.
        if (programmes != null) {
            TextRow headerRow = new TextRow(SniperManager.getAppString("sports01_future_event"));
            headerRow.setColor(Color.BLACK);
            headerRow.setBgColor(getResources().getColor(R.color.white));
            headerRow.setGravity(Gravity.CENTER);
            headerRow.setHeight(App.dpToPx(40));
            rows.add(headerRow);
            for (OlympicEPG programme : programmes) {
                TemplateSportLiveCell cell = new TemplateSportLiveCell(programme);
                // Each event cell hides its play icon and uses the rounded transparent-white
                // background.
                cell.setDiablePlayIcon(true).setBackground(R.drawable.bg_round4_transparent_white);
                rows.add(cell);
            }
        }

        if(programmeVideos != null)
        {
            TextRow headerRow = new TextRow(getString(R.string.TXT_Related_Videos));
            headerRow.setColor(Color.BLACK);
            headerRow.setBgColor(getResources().getColor(R.color.white));
            headerRow.setGravity(Gravity.CENTER);
            headerRow.setHeight(App.dpToPx(40));
            rows.add(headerRow);
            for(ProgrammeVideo pv : programmeVideos){
            }
        }

        // A single notify after both sections redraws the list once.
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void checkAndGetVideoPath() {
        getPlayerFragment().checkAndGetVideoPath();

        // After the player fragment resolves the path, the swipe layout's refresh spinner is
        // stopped, if this list has a swipe layout.
        if (swipeLayoutView != null) {
            swipeLayoutView.setRefreshing(false);
        }
    }

    @Override
    public Episode getCurrentVideo() {
        Episode episode = null;

        if (getEpisodeActivity().isLive != true) {
        }

        return episode;
    }

    @Override
    public void changeVideo(Episode episode,VideosInfo video) {
        // The player first switches to the new episode and resolves its path, and auto-play of the
        // next item is turned off. Then the activity records the episode as curEpisode, and only
        // after that is this list cleared and the main list rebound, so the rebind happens with
        // the new episode already stored.
        getPlayerFragment().changeVideo(episode, video);
        getPlayerFragment().checkAndGetVideoPath();
        getPlayerFragment().canPlayNext = false;

        getEpisodeActivity().curEpisode = episode;
        this.rows.clear();
        listAdapter.notifyDataSetChangedWithAdRow();
        getEpisodeActivity().programmeDetailEpisodeTabListFragment.bindVideoInfo();
    }
}
