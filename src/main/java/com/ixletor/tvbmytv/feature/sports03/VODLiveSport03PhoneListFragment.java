/*
 * Builds the phone row list beside the sports player: a header for the live channel or current
 * episode, then an EPG section and a related-videos section, laid out on a grid where header and
 * section rows span the full width and item cells take getItemSpan columns. What it shows comes
 * from the hosting episode activity's fields (isLive, epgs, vods, curEpisode), and bindRelated
 * appends the sections to rows and then notifies the adapter. Tapping a related video switches the
 * activity out of live mode and loads that episode.
 */
package com.ixletor.tvbmytv.feature.sports03;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpgCell;
import com.ixletor.tvbmytv.feature.sports03.row.Sport03EpisodeCell;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerPhoneListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow;
import com.ixletor.tvbmytv.listrow.recycler.TabRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.listrow.recycler.template.TemplateSportVodMoreCell;
import com.ixletor.tvbmytv.listrow.recycler.template.VODLivePlayerHeaderCell;
import com.ixletor.tvbmytv.manager.TemplateGridImageManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.cydara.mytvsuper.R;

import model.episode.Episode;

public class VODLiveSport03PhoneListFragment extends VODLivePlayerPhoneListFragment {

    /**
     * Image sizing for EPG cells; the last argument is the screen width divided by how many items
     * fit across, e.g. a total span of 6 with an item span of 3 gives half the screen width. It
     * runs when the fragment object is constructed, so the span getters are called then.
     */
    TemplateGridImageManager templateGridImageManagerForEPG = new TemplateGridImageManager(0f, 0.1f, App.dpToPx(64), App.screenWidth() / (getTotalSpan() / getItemSpan())).setCustomPadding(App.dpToPx(16));
    /**
     * Same width rule as the EPG manager, with different first two arguments and an 80dp third
     * argument for live cells.
     */
    TemplateGridImageManager templateGridImageManagerForLive = new TemplateGridImageManager(0.9f, 0f, App.dpToPx(80), App.screenWidth() / (getTotalSpan() / getItemSpan())).setCustomPadding(App.dpToPx(16));


    /**
     * The arguments bundle is empty; the fragment reads what it shows from the episode activity.
     */
    public static VODLiveSport03PhoneListFragment newInstance() {

        Bundle args = new Bundle();

        VODLiveSport03PhoneListFragment fragment = new VODLiveSport03PhoneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createLayoutManager() {
        // The grid has getTotalSpan columns; the lookup below decides how many columns each row
        // occupies.
        layoutManager = new GridLayoutManager(getActivity(), getTotalSpan());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers, ads, titles, spacers, tabs and the "more" cell take the full width
                BaseRecyclerRow row = rows.get(position);
                if (row instanceof VODLivePlayerHeaderCell || row instanceof AdRow || row instanceof TextRow || row instanceof EmptyRow || row instanceof TabRow || row instanceof TemplateSportVodMoreCell) {
                    // Returning the full span count puts each of these rows on a line of its own.
                    return layoutManager.getSpanCount();
                }
                // EPG and episode cells share a line, e.g. a total span of 6 and an item span of 3
                // put two cells on each line.
                return getItemSpan();
            }
        });
    }


    @Override
    protected void addHeader() {
        // In live mode the header shows the current channel; otherwise the current episode is
        // used.
        if (getEpisodeActivity().isLive) {
            rows.add(new VODLivePlayerHeaderCell(getEpisodeActivity().currentLiveChannel).setHeight(App.dpToPx(56)).setTextSize(14));
        } else {
            // Any exception is printed and swallowed, leaving the list without a header.
            try {
                Episode episode = getEpisodeActivity().curEpisode;
                // With no current episode, no header row is added.
                if (episode != null) {
                    rows.add(new VODLivePlayerHeaderCell(episode).setHeight(App.dpToPx(56)).setTextSize(14));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindRelated() {
        // Sections are appended only when at least one list exists; null drawables are passed for
        // both images.
        if (getEpisodeActivity().epgs != null || getEpisodeActivity().vods != null) {
            bindRelated(null, null);
        }
    }

    @Override
    public void bindRelated(BitmapDrawable bgDrawable, BitmapDrawable liveDrawable) {
        if (getEpisodeActivity().epgs != null) {
            rows.add(new TextRow(getString(R.string.TXT_SPORTS03_Epg)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(16)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));
            for (OlympicEPG epg : getEpisodeActivity().epgs) {
                rows.add(new Sport03EpgCell(epg).setBg(bgDrawable, bgDrawable).setAsEpg(true));
            }
        }
        if (getEpisodeActivity().vods != null) {
            rows.add(new TextRow(getString(R.string.TXT_Related_Videos)).setBgColor(Color.parseColor("#4c000000")).setLeftMargin(App.dpToPx(16)).setHeight(App.dpToPx(41)).setColor(Color.WHITE));
            for (final ProgrammeVideo vod : getEpisodeActivity().vods) {
                // Tapping a video leaves live mode, records the video id as the target, then
                // fetches the episode by its id as a string.
                Sport03EpisodeCell episodeCell = new Sport03EpisodeCell(vod, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getEpisodeActivity().isLive = false;
                        getEpisodeActivity().targetId = vod.getVideoId();
                        getVideoData(String.valueOf(vod.getEpisodeId()));

                    }
                }).setCurrentProgrammeVideo(getEpisodeActivity().curEpisode).setProgramme(getEpisodeActivity().programmeItem);
                episodeCell.setBgImage(bgDrawable);
                rows.add(episodeCell);
                // Stop after the fourth video and show a "more" cell with the total count
                if (getEpisodeActivity().vods.indexOf(vod) >= 3) {
                    rows.add(new TemplateSportVodMoreCell("" + getEpisodeActivity().vods.size()).setCustomRes(R.layout.list_template_sport03_vod_more));
                    break;
                }
            }
            // The full list, not just the four shown, is handed to bindAllRelated.
            bindAllRelated(getEpisodeActivity().vods);
        }
        // Refreshes the adapter once, after all rows are appended.
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    /**
     * Empty body, so this fragment sets no decorator.
     */
    @Override
    public void setDecorator() {
    }


}
