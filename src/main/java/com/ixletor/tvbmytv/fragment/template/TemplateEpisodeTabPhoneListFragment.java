/*
 * Phone variant of the template episode list. It uses the template layout unless a custom one was
 * requested, reads the target and episode IDs from the intent, and resolves the activity as
 * TemplateEpisodeActivity and the player as that activity's player fragment.
 * bindVideoInfo(boolean) is the main path: it clears the rows and, for catchup or VOD content,
 * replaces curEpisode with getProgrammeVideo's pick. It then records the state path and, when
 * there are no video groups, lists a header and one clip row per video before notifying the
 * adapter. The "loadAll" row action shows the player's cover and slides the show-all panel up from
 * the offset initView gave it.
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
import com.ixletor.tvbmytv.activity.template.TemplateEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodeTabPhoneListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.TemplateClipTextRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.episode.Episode;

public class TemplateEpisodeTabPhoneListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends ProgrammeDetailEpisodeTabPhoneListFragment<T, P> {

    public int mode = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both IDs are copied before super.onCreateView, unlike the tablet list, which sets
        // episodeId afterwards.
        getEpisodeActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        getEpisodeActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");

        // layoutRes is replaced only when no custom layout was chosen, so a caller that set
        // isCustomLayout keeps its own layoutRes.
        if(!isCustomLayout){
            layoutRes = R.layout.fragment_template_programme_detail_episode_list;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected TemplateEpisodeActivity getEpisodeActivity() {
        // The cast is unchecked, so a host that is not a TemplateEpisodeActivity raises
        // ClassCastException whenever this is called.
        return (TemplateEpisodeActivity)getActivity();
    }

    @Override
    protected ProgrammeDetailEpisodePlayerFragment getPlayerFragment() {
        return getEpisodeActivity().programmeDetailEpisodePlayerFragment;
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }

    @Override
    public void _onRowBtnClick(View view, BaseRecyclerRow row, Bundle data) {
        // Rows without an "action" value are ignored. Only "loadAll" is handled
        // (case-insensitive), and any other action does nothing.
        String action = data.getString("action");
        if(action == null) {
            return;
        }
        if(action.equalsIgnoreCase("loadAll"))
        {
            // The player's cover view is made visible before the panel animates from its hidden
            // offset to 0 over 300ms with a slight overshoot.
            getEpisodeActivity().programmeDetailEpisodePlayerFragment.rootView.findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
            ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f));
        }
    }

    @Override
    public void onInitRowType(ArrayList<String> typeList) {
        typeList.add("AdRow");
        typeList.add("AdRow1");
        typeList.add("AdRow2");
        typeList.add("AdRow3");
        typeList.add("TemplateClipTextRow");
        typeList.add("TextRow");
    }

    protected View layout_episode_show_all;
    protected View layout_info;
    protected View layout_story;

    @Override
    public void initView()
    {
        // Use the longer screen side so the panels are hidden in either orientation
        int height = App.screenHeight();
        // For a 1080x1920 screen held in landscape, screenHeight is 1080, which is less than the
        // width of 1920, so height becomes 1920.
        if(App.screenHeight() < App.screenWidth()){
            height =  App.screenWidth();
        }

        layout_episode_show_all = rootView.findViewById(R.id.layout_episode_show_all);
        // Zero duration moves each panel at once; no interpolator is set here, unlike the tablet
        // list.
        ViewPropertyAnimator.animate(layout_episode_show_all).setDuration(0).translationY(height);

        layout_story = rootView.findViewById(R.id.layout_storyline);
        ViewPropertyAnimator.animate(layout_story).setDuration(0).translationY(height);

        layout_info = rootView.findViewById(R.id.layout_info);
        ViewPropertyAnimator.animate(layout_info).setDuration(0).translationY(height);

        previousClipButton = rootView.findViewById(R.id.previousClipButton);
        nextClipButton = rootView.findViewById(R.id.nextClipButton);
        navigationLinearLayout = rootView.findViewById(R.id.navigationLinearLayout);
    }

    Button previousClipButton;
    Button nextClipButton;
    LinearLayout navigationLinearLayout;

    @Override
    public String getVideoType() {
        // Any exception thrown while computing the type is swallowed and reported as an empty
        // string.
        try {
            return UtilPlayer.getVType(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode);
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public void bindVideoInfo(boolean updatefirstVideo) {
        // Rows are rebuilt from scratch on every call.
        rows.clear();

        // For catchup or VOD, curEpisode is replaced by getProgrammeVideo's choice. curVideoPos
        // changes only when updatefirstVideo is true, and indexOf gives -1 if the choice is not in
        // programmeVideos. The VOD check runs with whatever curEpisode the catchup branch left
        // behind.
        if(UtilPlayer.isCatchup(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
            getEpisodeActivity().curEpisode = getProgrammeVideo(getEpisodeActivity().programmeVideos);
            if(getEpisodeActivity().curEpisode != null){
                if (updatefirstVideo) {
                    getEpisodeActivity().curVideoPos = getEpisodeActivity().programmeVideos.indexOf(getEpisodeActivity().curEpisode);
                }
            }
        }
        if(UtilPlayer.isVOD(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)){
            getEpisodeActivity().curEpisode = getProgrammeVideo(getEpisodeActivity().programmeVideos);
            if(getEpisodeActivity().curEpisode != null){
                if (updatefirstVideo) {
                    getEpisodeActivity().curVideoPos = getEpisodeActivity().programmeVideos.indexOf(getEpisodeActivity().curEpisode);
                }
            }
        }

        if(getEpisodeActivity().curEpisode != null){
            // The path carries targetId only when there is a current episode; "" + targetId turns
            // a null targetId into the text "null".
            StateManager.setPath("ep", "" + getEpisodeActivity().targetId);
        }else{
            StateManager.setPath("ep");
        }

        // Clip rows are listed only when there is a current episode and the video groups are null
        // or empty. If neither catchup nor VOD applies, videos stays empty and no header is added.
        if( getEpisodeActivity().curEpisode  != null &&  (getEpisodeActivity().programmeVideoGroupArrayList == null || getEpisodeActivity().programmeVideoGroupArrayList.size() == 0)) {
            ArrayList<Episode> videos = new ArrayList<>();

            if(UtilPlayer.isCatchup(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)) {
                videos = getEpisodeActivity().programmeVideos;
                rows.add(new TextRow(App.me.getAppString(R.string.TXT_Contestant_related_videos), 12));
            }
            if(UtilPlayer.isVOD(getEpisodeActivity().programmeItem, getEpisodeActivity().curEpisode)){
                videos = getEpisodeActivity().programmeVideos;
                rows.add(new TextRow(App.me.getAppString(R.string.TXT_Contestant_related_videos), 12));
            }

            for (final Episode video : videos) {
                // Clip rows here are 40dp tall, against 66dp in the tablet list.
                rows.add(new TemplateClipTextRow(video, App.dpToPx(40), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeVideo(video, null);
                    }
                }));
            }

            updateSelectedEpisode();
        }

        // The adapter is notified even when rows stayed empty, so the on-screen list is cleared
        // too.
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void bindVideoInfo() {

    }

    @Override
    public void checkAndGetVideoPath() {
        getPlayerFragment().checkAndGetVideoPath();
    }

    /**
     * Hands curEpisode to every clip row so each sets its own selected state; it must run after
     * the rows are added.
     */
    protected void updateSelectedEpisode() {
        for (BaseRecyclerRow row : rows) {
            if(row instanceof TemplateClipTextRow){
                ((TemplateClipTextRow) row).setSelected(getEpisodeActivity().curEpisode);
            }
        }
    }

    @Override
    public Episode getCurrentVideo() {
        // Always returns null here; the activity's curEpisode holds the current episode instead.
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
