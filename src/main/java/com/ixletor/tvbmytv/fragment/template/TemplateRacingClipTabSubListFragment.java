/*
 * Provides a two-column racing-clip sub-list with no tabs, no view setup of its own, and no
 * current video. Catch-up and VOD binding only refresh the adapter. Video changes go to the player
 * fragment first, and then the episode's data is reloaded.
 */
package com.ixletor.tvbmytv.fragment.template;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;

import java.util.ArrayList;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class TemplateRacingClipTabSubListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TemplateEpisodeTabSubListFragment<T, P> {

    @Override
    public void initView() {
    }

    @Override
    public Episode getCurrentVideo() {
        // Returns null, so callers of this class get no current episode.
        return null;
    }

    @Override
    public void addTab() {
        // Do nothing since we don't have any tabs
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypeList) {
        rowTypeList.add("TextRow");
        rowTypeList.add("EmptyRow");
        rowTypeList.add("TabRow");
        rowTypeList.add("DummyRow");
    }

    @Override
    public void checkAndGetVideoPath() {
        getPlayerFragment().checkAndGetVideoPath();
    }

    @Override
    public void changeVideo(Episode episode, VideosInfo video) {
        // The player is switched before the data reload; episode must be non-null because its id
        // is read next.
        getPlayerFragment().changeVideo(episode, video);
        // The numeric episode id is passed as text, so an id of 42 requests "42".
        getVideoData(String.valueOf(episode.getEpisodeID()));
    }

    @Override
    public void bindCatchup() {
        // No rows are rebuilt for catch-up or VOD; only the adapter is refreshed.
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void bindVOD() {
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public int getNumOfCol() {
        return 2;
    }

}
