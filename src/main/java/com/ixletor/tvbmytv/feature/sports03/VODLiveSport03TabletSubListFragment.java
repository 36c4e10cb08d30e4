/*
 * Builds the tablet sub-list of sports rows from EPG and video lists passed in by the caller
 * rather than read from the activity. Ad rows and the decorator are turned off by empty overrides.
 * For the EPG list it appends a title row and one cell per entry; for the video list it appends a
 * title row, then notifies the adapter.
 */
package com.ixletor.tvbmytv.feature.sports03;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpgCell;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerTabletSubListFragment;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.TemplateGridImageManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class VODLiveSport03TabletSubListFragment<T extends VODLivePlayerActivity, P extends TVBPlayerFragment> extends VODLivePlayerTabletSubListFragment<T, P> {

    /**
     * These managers are built without the width argument that the other list fragments pass.
     */
    TemplateGridImageManager templateGridImageManagerForEPG = new TemplateGridImageManager(0f, 0.1f, App.dpToPx(64)).setCustomPadding(App.dpToPx(16));
    TemplateGridImageManager templateGridImageManagerForLive = new TemplateGridImageManager(0.9f, 0f, App.dpToPx(80)).setCustomPadding(App.dpToPx(16));

    public static VODLiveSport03TabletSubListFragment newInstance() {

        Bundle args = new Bundle();

        VODLiveSport03TabletSubListFragment fragment = new VODLiveSport03TabletSubListFragment<>();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty overrides, so this list does not add or remove ad rows itself.
     */
    @Override
    public void addAdRow() { }

    @Override
    public void removeAdRow() { }

    @Override
    public void setDecorator() { }

    @Override
    public void bindRelated(ArrayList<OlympicEPG> epgs, ArrayList<ProgrammeVideo> vods) {
        // Does nothing when both lists are null; otherwise null drawables are passed for both
        // images.
        if (epgs != null || vods != null) {
            bindRelatedWithImage(epgs, vods, null, null);
        }
    }

    public void bindRelatedWithImage(ArrayList<OlympicEPG> epgs, ArrayList<ProgrammeVideo> vods, BitmapDrawable bgDrawable, BitmapDrawable liveDrawable) {
        if (epgs != null) {
            // Each non-null list gets a titled section; a null list produces no rows.
            rows.add(new TextRow(getString(R.string.TXT_SPORTS03_Epg)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(16)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));

            for (OlympicEPG olympicEPG : epgs) {
                rows.add(new Sport03EpgCell(olympicEPG).setBg(bgDrawable, bgDrawable).setAsEpg(true));
            }
        }
        if (vods != null) {
            rows.add(new TextRow(getString(R.string.TXT_Related_Videos)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(16)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));

            for (ProgrammeVideo programmeVideo : vods) {
            }
        }
        // The adapter is notified even when one of the lists was null.
        listAdapter.notifyDataSetChangedWithAdRow();

    }
}
