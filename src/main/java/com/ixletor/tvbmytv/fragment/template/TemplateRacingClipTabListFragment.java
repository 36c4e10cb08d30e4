/*
 * Shows the racing-clip variant of the episode tab list, with no header, tabs, story line or
 * episode rows. The row list is cleared whenever video info is bound, so what the list shows comes
 * from the adapter's ad-aware refresh. Ad requests are tagged with the host activity's clip id,
 * reference id and horse id, plus a fixed short-clip video type. The host activity must implement
 * the callback interface, or attaching fails.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.RacingClipActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.manager.state.StateManager;

import java.util.ArrayList;

import model.episode.Episode;

public class TemplateRacingClipTabListFragment<T extends ProgrammeDetailEpisodeActivity, P extends TVBPlayerFragment> extends TemplateEpisodeTabListFragment<T, P> {

    private static final String KEY_CATALOG = "KEY_CATALOG";
    private static final String KEY_RECIPE = "KEY_RECIPE";

    /**
     * Attaches an empty argument bundle, so getArguments() returns a bundle rather than null.
     */
    public static TemplateRacingClipTabListFragment newInstance() {
        Bundle b = new Bundle();
        TemplateRacingClipTabListFragment fragment = new TemplateRacingClipTabListFragment();
        fragment.setArguments(b);
        return (fragment);
    }

    /**
     * Casting fails with ClassCastException if the host is not a RacingClipActivity. It yields
     * null while detached, which getAdBundle checks for.
     */
    protected RacingClipActivity getRacingClipPlayerActivity() {
        return ((RacingClipActivity) getActivity());
    }

    @Override
    public int getNumOfCol() {
        return 1;
    }

    TemplateClipTabListFragmentCallback callback;

    public interface TemplateClipTabListFragmentCallback {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A ClassCastException here stops the attach if the activity does not implement the
        // callback interface.
        callback = (TemplateClipTabListFragmentCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This is set before calling super, so the value is already in place when the parent's
        // view setup runs.
        needTabs = true;
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));

        // Binds once at creation, which clears the rows and refreshes the adapter.
        bindVideoInfo(true);
    }

    @Override
    public void bindHeader() {
    }

    @Override
    public int getEpisodeItemSpan() {
        return !App.getIsTablet() ? 1 : 1;
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypeList) {
        rowTypeList.add("AdRow");
        rowTypeList.add("TabRow");
        rowTypeList.add("TextWithRightButtonRow");
        rowTypeList.add("DummyHeightRow");
        rowTypeList.add("ProgrammeEpisodeStoryLineRow");
        rowTypeList.add("DummyRow");
    }

    @Override
    public void bindStoryLine() {
        // Do nothing since we don't display storyline
    }

    @Override
    public void bindTabs() {
        // Do nothing since we don't have any tab
    }

    @Override
    public ArrayList<String> getTabList(boolean initView) {
        return new ArrayList<String>();
    }

    @Override
    public ArrayList<String> getTabListDisplay(boolean initView) {
        return new ArrayList<String>();
    }

    @Override
    public void bindCatchup() {
        // Catch-up and VOD share the same path, because no rows are built for either; only the
        // selected-episode state is refreshed.
        updateSelectedEpisode();
    }

    @Override
    public void bindVOD() {
        updateSelectedEpisode();
    }

    @Override
    public void addVideosToRow(ArrayList<Episode> videoList) {
        // Videos are not added as rows
    }

    @Override
    public void bindVideoInfo(boolean isReload) {
        // Rows are always emptied here, matching addVideosToRow, which adds nothing.
        rows.clear();
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public String getCurrentVideoTitle() {
        return "";
    }

    @Override
    public void addFirstAd() {
        // Inserts the shared adRow at the top unless row 0 is already an AdRow, so repeated calls
        // never stack duplicates. An empty list also gets the ad.
        if (!(rows.size() != 0 && rows.get(0) instanceof AdRow)) rows.add(0, adRow);
    }

    @Override
    public String getAdUnit(String type) {
        return StateManager.getADUnit(type);
    }

    @Override
    public int getFirstAdPos() {
        return 0;
    }

    @Override
    public int getFirstAdPosition() {
        return 1;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Bundle getAdBundle(String adType) {
        // Extends the parent's bundle rather than replacing it. The clip and reference ids are
        // concatenated with "" to become strings, so a clip_id of 123 is sent as "123". The horse
        // id is added only when present, and vtype is set even when no activity is attached.
        Bundle b = super.getAdBundle(adType);
        if (getRacingClipPlayerActivity() != null) {
            if (getRacingClipPlayerActivity().video != null) {
                b.putString("clip", getRacingClipPlayerActivity().video.clip_id + "");
                b.putString("refid", getRacingClipPlayerActivity().video.reference_id + "");
            }
            if (getRacingClipPlayerActivity().horseId != null) {
                b.putString("horse", getRacingClipPlayerActivity().horseId);
            }
        }
        b.putString("vtype", "shortclip");
        return b;
    }
}
