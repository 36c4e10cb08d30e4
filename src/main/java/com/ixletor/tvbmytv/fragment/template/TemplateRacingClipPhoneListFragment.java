/*
 * Racing-clip variant of the phone template list, hosted by a RacingClipActivity that must also
 * implement TemplateClipPhoneListFragmentCallback. Once the view exists it adds an 8dp margin
 * decoration and calls bindVideoInfo(true), which here only clears the rows, so the list holds
 * just what addFirstAd inserts at position 0. Choosing a clip resets lastAdPos, sets the player's
 * canPlayNext to false and loads the clip's data. Ad requests carry clip, reference, horse and
 * "shortclip" values.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.RacingClipActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.manager.state.StateManager;

import java.util.ArrayList;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public class TemplateRacingClipPhoneListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TemplateEpisodeTabPhoneListFragment<T, P> {

    private static final String KEY_CATALOG = "KEY_CATALOG";

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static TemplateRacingClipPhoneListFragment newInstance() {
        Bundle args = new Bundle();
        TemplateRacingClipPhoneListFragment fragment = new TemplateRacingClipPhoneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    TemplateClipPhoneListFragmentCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement the callback interface or attaching throws
        // ClassCastException. The interface declares no methods, and the reference is cleared in
        // onDetach.
        callback = (TemplateClipPhoneListFragmentCallback) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));

        // With this override of bindVideoInfo, the list starts with no clip rows; the adapter is
        // still notified.
        bindVideoInfo(true);
    }

    public interface TemplateClipPhoneListFragmentCallback {

    }

    @Override
    public int getFirstAdPos() {
        return 0;
    }

    @Override
    public void changeVideo(Episode episode, VideosInfo videoInfo) {
        // lastAdPos is reset and canPlayNext cleared before the player switches. Data is then
        // fetched by episode ID, so episode must not be null.
        lastAdPos = 0;
        getPlayerFragment().canPlayNext = false;
        getPlayerFragment().changeVideo(episode, videoInfo);
        getVideoData(String.valueOf(episode.getEpisodeID()));
    }

    protected RacingClipActivity getRacingClipPlayerActivity() {
        return (RacingClipActivity) getActivity();
    }

    @Override
    protected ProgrammeDetailEpisodePlayerFragment getPlayerFragment() {
        // Resolves the player through RacingClipActivity, so this override needs a
        // RacingClipActivity host rather than a TemplateEpisodeActivity one.
        return getRacingClipPlayerActivity().programmeDetailEpisodePlayerFragment;
    }

    @Override
    public void onInitRowType(ArrayList<String> typeList) {
        typeList.add("AdRow");
        typeList.add("TextWithRightButtonRow");
    }

    @Override
    public void _onRowBtnClick(View view, BaseRecyclerRow row, Bundle data) {
        String action = data.getString("action");
        if(action == null) {
            return;
        }
        // Only "goEpisodeItem" is handled. It opens ProgrammeDetailEpisodeActivity with the row's
        // targetId and finishes the current activity, so Back does not return here.
        if(action.equalsIgnoreCase("goEpisodeItem"))
        {
            Intent intent = new Intent(getFragmentActivity(), ProgrammeDetailEpisodeActivity.class);
            // The value is cast to String, so a non-String targetId in the bundle throws
            // ClassCastException.
            intent.putExtra("targetId", (String) data.get("targetId"));
            getFragmentActivity().startActivity(intent);
            getFragmentActivity().finish();

            return;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public void bindVideoInfo(boolean updateCurEpisode) {
        // Builds no rows and ignores the flag; it only empties the list and refreshes the adapter.
        rows.clear();

        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void addFirstAd() {
        // adRow is inserted at index 0 only when the list is empty or its first row is not an
        // AdRow, so repeated calls never stack ads.
        if(rows.size() == 0 || !(rows.get(0) instanceof AdRow)) {
            rows.add(0, adRow);
        }
    }

    @Override
    public String getAdUnit(String adType)
    {
        // The ad unit comes straight from StateManager for the given type; the base lookup is not
        // called.
        return StateManager.getADUnit(adType);
    }


    @Override
    public Bundle getAdBundle(String adType) {
        // Starts from the base bundle. clip and refid are added only when the activity has a
        // video, and horse only when horseId is non-null. vtype is always "shortclip", replacing
        // any value the base put under that key.
        Bundle bundle = super.getAdBundle(adType);
        if(getRacingClipPlayerActivity() != null) {
            if(getRacingClipPlayerActivity().video != null){
                bundle.putString("clip", "" + getRacingClipPlayerActivity().video.clip_id);
                bundle.putString("refid", "" + getRacingClipPlayerActivity().video.reference_id);
            }
            if(getRacingClipPlayerActivity().horseId != null){
                bundle.putString("horse", getRacingClipPlayerActivity().horseId);
            }
        }
        bundle.putString("vtype", "shortclip");
        return bundle;
    }

    @Override
    public int getEpisodeItemSpan() {
        // Both branches give 1, so the span is 1 on tablets and phones alike.
        return App.getIsTablet() ? 1 : 1;
    }

    @Override
    public int getEpisodeClipItemSpan() {
        return App.getIsTablet() ? 1 : 1;
    }

    @Override
    public int getNumOfCol() {
        return 1;
    }

    @Override
    public int getFirstAdPosition() {
        return 1;
    }
}
