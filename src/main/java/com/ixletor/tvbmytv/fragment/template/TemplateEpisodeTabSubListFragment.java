/*
 * Sub-list for the template episode screen that shows only clip rows, with no ads and no panel
 * setup. onCreateView fixes the sublist layout, then calls initView and reload once the base view
 * is built. bindCatchup and bindVOD append one 66dp clip row per entry of programmeVideos and
 * refresh the adapter. Tapping a clip hands the episode to the player fragment, then requests its
 * data by episode ID.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodeTabSubListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.TemplateClipTextRow;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class TemplateEpisodeTabSubListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends ProgrammeDetailEpisodeTabSubListFragment<T, P> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutRes is set before the base builds the view; initView and reload run only after
        // rootView exists.
        layoutRes = R.layout.fragment_programme_detail_episode_sublist;
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        reload();
        return rootView;
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }

    @Override
    public void _onRowBtnClick(View view, BaseRecyclerRow row, Bundle data) {
        super._onRowBtnClick(view, row, data);
    }

    @Override
    public void onInitRowType(ArrayList<String> typeList) {
        typeList.add("TextRow");
        typeList.add("TabRow");
        typeList.add("TemplateClipTextRow");
        typeList.add("DummyRow");
    }

    /**
     * Empty overrides keep ad rows out of this list in both directions.
     */
    @Override
    public void addAdRow() {

    }

    @Override
    public void removeAdRow() {

    }

    @Override
    public void initView()
    {

    }
    @Override
    public void checkAndGetVideoPath() {
        getPlayerFragment().checkAndGetVideoPath();
    }

    @Override
    public void changeVideo(Episode video, VideosInfo videoInfo) {
        // The player switches first, then getVideoData fetches by the episode ID as a string, so
        // video must not be null.
        getPlayerFragment().changeVideo(video, videoInfo);
        getVideoData(String.valueOf(video.getEpisodeID()));

    }

    @Override
    public void bindCatchup() {
        // rows is not cleared here, so calling a bind twice without clearing appends every clip
        // again.
        for (final Episode video : getEpisodeActivity().programmeVideos) {
            rows.add(new TemplateClipTextRow(video, App.dpToPx(66), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeVideo(video, null);
                }
            }));
        }
        updateSelectedEpisode();
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void bindVOD() {
        for (final Episode video : getEpisodeActivity().programmeVideos) {
            rows.add(new TemplateClipTextRow(video, App.dpToPx(66), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeVideo(video, null);
                }
            }));
        }
        updateSelectedEpisode();
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    /**
     * Changes no row and only notifies the adapter, so no clip is marked selected and each bind
     * refreshes the list twice.
     */
    void updateSelectedEpisode() {
        for (BaseRecyclerRow row : rows) {
        }
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public Episode getCurrentVideo() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
