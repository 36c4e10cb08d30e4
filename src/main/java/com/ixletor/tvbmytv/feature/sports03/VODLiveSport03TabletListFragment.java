/*
 * Builds the tablet row list beside the sports player with the same sections as the phone version:
 * a header, an EPG section and a related-videos section, all drawn from the episode activity's
 * fields. Unlike the phone list, it lists every related video with no more cell, falls back to a
 * deprecated programme video for the header, and rebuilds its image-size managers when the
 * configuration changes on a tablet. Tapping a video only fetches its episode data.
 */
package com.ixletor.tvbmytv.feature.sports03;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpgCell;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpisodeCell;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerTabletListFragment;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.template.VODLivePlayerHeaderCell;
import com.ixletor.tvbmytv.manager.TemplateGridImageManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.cydara.mytvsuper.R;

import model.episode.Episode;

public class VODLiveSport03TabletListFragment extends VODLivePlayerTabletListFragment {

    /**
     * The width is the screen width divided by how many episode items fit across the columns, e.g.
     * 4 columns and an item span of 2 give half the screen width.
     */
    TemplateGridImageManager templateGridImageManagerForEPG = new TemplateGridImageManager(0f, 0.1f, App.dpToPx(64), App.screenWidth() / (getNumOfCol() / getEpisodeItemSpan())).setCustomPadding(App.dpToPx(16));
    TemplateGridImageManager templateGridImageManagerForLive = new TemplateGridImageManager(0.9f, 0f, App.dpToPx(80), App.screenWidth() / (getNumOfCol() / getEpisodeItemSpan())).setCustomPadding(App.dpToPx(16));

    public static VODLiveSport03TabletListFragment newInstance() {

        Bundle args = new Bundle();

        VODLiveSport03TabletListFragment fragment = new VODLiveSport03TabletListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setDecorator() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The managers are rebuilt after a configuration change so their widths use the new screen
        // width; on non-tablets the ones built at construction are kept.
        super.onConfigurationChanged(newConfig);
        if(!App.getIsTablet()) return;
        templateGridImageManagerForEPG = new TemplateGridImageManager(0f, 0.1f, App.dpToPx(64), App.screenWidth() / (getNumOfCol() / getEpisodeItemSpan())).setCustomPadding(App.dpToPx(16));
        templateGridImageManagerForLive = new TemplateGridImageManager(0.9f, 0f, App.dpToPx(80),App.screenWidth() / (getNumOfCol() / getEpisodeItemSpan()) ).setCustomPadding(App.dpToPx(16));
    }

    @Override
    public void addHeader() {
        if (getEpisodeActivity().isLive) {
            // The header uses text size 20 and height 96, with the height passed as given rather
            // than through dpToPx.
            rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().currentLiveChannel).setTextSize(20).setHeight(96));

        } else {
            try {
                Episode episode = getEpisodeActivity().curEpisode;
                if (episode != null)
                    rows.add(new VODLivePlayerHeaderCell(episode).setTextSize(20).setHeight(96));
                else{
                    // Without a current episode, the header is built from deprecatedProgrammeVideo
                    // instead.
                    rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().deprecatedProgrammeVideo).setTextSize(20).setHeight(96));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindRelated() {
        if (getEpisodeActivity().epgs != null || getEpisodeActivity().vods != null) {
            // Null drawables are passed for both images.
            bindRelatedWithImage(null, null);
        }
    }

    /**
     * Appends the EPG and related-videos sections from the activity's lists; a section is skipped
     * when its list is null, and the adapter is notified once at the end.
     */
    public void bindRelatedWithImage(BitmapDrawable bgDrawable, BitmapDrawable liveDrawable) {
        if (getEpisodeActivity().epgs != null) {
            rows.add(new TextRow(getString(R.string.TXT_SPORTS03_Epg)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(16)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));
            for (OlympicEPG epg : getEpisodeActivity().epgs) {
                rows.add(new Sport03EpgCell(epg).setBg(bgDrawable, bgDrawable).setAsEpg(true));
            }
        }
        if (getEpisodeActivity().vods != null) {
            rows.add(new TextRow(getString(R.string.TXT_Related_Videos)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(16)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));
            for (ProgrammeVideo vod : getEpisodeActivity().vods) {
                // The lambda captures this iteration's vod; tapping only fetches that episode,
                // without touching isLive or targetId.
                Sport03EpisodeCell episodeCell = new Sport03EpisodeCell(vod, v -> {
                    getVideoData(String.valueOf(vod.getEpisodeId()));
                }).setCurrentProgrammeVideo(getEpisodeActivity().curEpisode).setProgramme(getEpisodeActivity().programmeItem);
                episodeCell.setBgImage(bgDrawable);
                rows.add(episodeCell);
            }
        }
        listAdapter.notifyDataSetChangedWithAdRow();
    }
}
