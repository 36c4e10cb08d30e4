/*
 * Specializes the base episode tab list for a template episode screen: a header row, then one clip
 * row per entry of the activity's programmeVideos, with the row matching curEpisode marked
 * selected. onCreateView copies the targetId and episodeId intent extras into the activity around
 * the base view creation. initView parks three panels below the visible area and looks up the clip
 * navigation views. The tab methods return at most one tab key, chosen from the programme's
 * version type, and bindTabs and removeTabItem reach the base class only when needTabs is set.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodeTabListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.TemplateClipTextRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.episode.Episode;
import model.programme.programme_detail.VersionType;

public class TemplateEpisodeTabListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends ProgrammeDetailEpisodeTabListFragment<T, P> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // targetId is stored before the base view is built and episodeId only after, so code run
        // inside super.onCreateView sees the new targetId but whatever episodeId the activity held
        // before.
        getEpisodeActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        super.onCreateView(inflater, container, savedInstanceState);
        getEpisodeActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");
        return rootView;
    }

    @Override
    public int getNumOfVideoRow() {
        // Column count for video rows: tablets get 2 in portrait and 3 in landscape, phones always
        // get 1.
        if(App.getIsTablet()) {
            if(App.me.isPortrait()) {
                return 2;
            }else{
                return 3;
            }

        } else {
            return 1;
        }
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }

    @Override
    public void onInitRowType(ArrayList<String> typeList) {
        typeList.add("AdRow");
        typeList.add("AdRow1");
        typeList.add("TabRow");
        typeList.add("TextRow");
        typeList.add("ProgrammeEpisodeCellNew");
        typeList.add("TemplateClipTextRow");
        typeList.add("DummyHeightRow");
        typeList.add("ProgrammeEpisodeStoryLineRow");
        typeList.add("DummyRow");
    }

    /**
     * Panels that initView moves below the screen; they stay there until something animates their
     * translationY back.
     */
    View layout_episode_show_all;
    View layout_info;
    View layout_story;

    @Override
    public void initView()
    {
        // Panels start hidden below the visible area
        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // A duration of 0 makes the move immediate. translationY is screen height minus 200dp, so
        // on a 1920px screen at 3x density (200dp = 600px) the panel sits 1320px below its layout
        // position.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(App.screenHeight()-App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));

        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(App.screenHeight()-App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));

        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(App.screenHeight()-App.dpToPx(200)).setInterpolator(new OvershootInterpolator(0.5f));

        previousClipButton = rootView.findViewById(R.id.previousClipButton);
        nextClipButton = rootView.findViewById(R.id.nextClipButton);
        navigationLinearLayout = rootView.findViewById(R.id.navigationLinearLayout);
    }
    Button previousClipButton;
    Button nextClipButton;
    LinearLayout navigationLinearLayout;

    @Override
    public void setLayoutColor() {
        // Only contentView is recolored, and only when the inflated layout contains it.
        int bgColor = ColorHelper.getBackgroundColor();

        View contentView = rootView.findViewById(R.id.contentView);
        if(contentView != null){
            contentView.setBackgroundColor(bgColor);
        }
    }

    @Override
    public ArrayList<String> getTabList(boolean returnAll) {
        // Returns an empty list in landscape unless returnAll is true, or when programmeItem is
        // null. With a programme but no current episode the list holds one empty-string tab.
        // Otherwise "boxset_catchup" or "boxset_vod" is chosen by version type, and any other
        // version type gives an empty list.
        ArrayList<String> tabList = new ArrayList<>();
        if(returnAll || App.me.isPortrait()) {
            if (getEpisodeActivity().programmeItem != null) {
                if(getEpisodeActivity().curEpisode == null){
                    tabList.add("");
                }else{
                    if(getEpisodeActivity().programmeItem.getVersionType().equals(VersionType.CATCHUP) ){
                        tabList.add("boxset_catchup");
                    }else if(getEpisodeActivity().programmeItem.getVersionType().equals(VersionType.VOD)){
                        tabList.add("boxset_vod");
                    }
                }
            }
        }
        return tabList;
    }

    @Override
    public ArrayList<String> getTabListDisplay(boolean returnAll) {
        // Builds exactly the same list as getTabList, case for case.
        ArrayList<String> tabList = new ArrayList<>();
        if(returnAll || App.me.isPortrait()) {
            if (getEpisodeActivity().programmeItem != null) {
                if(getEpisodeActivity().curEpisode == null){
                    tabList.add("");
                }else{
                    if(getEpisodeActivity().programmeItem.getVersionType().equals(VersionType.CATCHUP) ){
                        tabList.add("boxset_catchup");
                    }else if(getEpisodeActivity().programmeItem.getVersionType().equals(VersionType.VOD)){
                        tabList.add("boxset_vod");
                    }
                }
            }
        }
        return tabList;
    }

    /**
     * False by default, so bindTabs and removeTabItem do nothing unless a subclass or caller sets
     * it to true.
     */
    protected boolean needTabs = false;

    @Override
    public void bindTabs() {
        if(needTabs){
            super.bindTabs();
        }

    }

    @Override
    public void removeTabItem() {
        if(needTabs){
            super.removeTabItem();
        }
    }

    @Override
    public void addTabItem(boolean refresh) {
        // No tab is added here; the call only refreshes the list through updateList.
        updateList(refresh);
    }

    /**
     * Appends one 66dp clip row per episode, in list order. Clicking a row calls changeVideo with
     * that episode and no VideosInfo. The adapter is not notified here.
     */
    public void addVideosToRow(ArrayList<Episode> videos) {
        for(Episode video : videos) {
            TemplateClipTextRow row = new TemplateClipTextRow(video, App.dpToPx(66), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeVideo(video, null);
                }
            });

            rows.add(row);
        }
    }

    @Override
    public void bindCatchup() {
        // Catchup and VOD build identical rows: a header on a transparent background, then the
        // clips, then the selection mark.
        TextRow headerRow = new TextRow(getString(R.string.TXT_Contestant_related_videos));
        headerRow.setBgColor(getResources().getColor(R.color.tran));
        rows.add(headerRow);

        addVideosToRow(getEpisodeActivity().programmeVideos);
        updateSelectedEpisode();

    }

    @Override
    public void bindVOD() {
        TextRow headerRow = new TextRow(getString(R.string.TXT_Contestant_related_videos));
        headerRow.setBgColor(getResources().getColor(R.color.tran));
        rows.add(headerRow);

        addVideosToRow(getEpisodeActivity().programmeVideos);
        updateSelectedEpisode();
    }

    /**
     * Hands the current episode to every clip row so each can set its own selected state. It has
     * to run after the rows are added, or the new rows are left unmarked.
     */
    void updateSelectedEpisode() {
        for (BaseRecyclerRow row : rows) {
            if(row instanceof TemplateClipTextRow){
                ((TemplateClipTextRow) row).setSelected(getEpisodeActivity().curEpisode);
            }
        }
    }


    @Override
    public int getFirstAdPosition() {
        return 1;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
