/*
 * Clip sub-list that lays out in two columns and registers four row types. To change video, it
 * hands the selected episode to the player fragment and loads that episode's data by id. VOD and
 * catch-up binds only refresh the adapter. View setup and tab adding do nothing, and
 * getCurrentVideo returns null.
 */
package com.ixletor.tvbmytv.fragment.template;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;

import java.util.ArrayList;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class TemplateClipTabSubListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TemplateEpisodeTabSubListFragment<T, P> {

    @Override
    public void initView() {
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        rowTypes.add("TextRow");
        rowTypes.add("EmptyRow");
        rowTypes.add("TabRow");
        rowTypes.add("DummyRow");
    }

    @Override
    public int getNumOfCol() {
        return 2;
    }

    @Override
    public void checkAndGetVideoPath() {
        getPlayerFragment().checkAndGetVideoPath();
    }

    @Override
    public void changeVideo(Episode selectedEpisode, VideosInfo playableVideo) {
        // The playableVideo argument is ignored and null is passed on instead.
        getPlayerFragment().changeVideo(selectedEpisode, null);
        getVideoData(String.valueOf(selectedEpisode.getEpisodeID()));

    }

    @Override
    public void bindVOD() {
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void bindCatchup() {
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void addTab() {
    }


    @Override
    public Episode getCurrentVideo() {
        return null;
    }

}
