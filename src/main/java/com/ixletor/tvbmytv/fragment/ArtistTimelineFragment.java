/*
 * Shows every programme for one artist as a timeline grouped by year, newest year first. reload
 * fetches the artist's programmes, stores them in programmeItems, and addRow sorts them and turns
 * them into rows: a year header, grid rows of up to getColumnNum() items, and a bottom spacer. On
 * tablets a configuration change clears the rows and rebuilds them, so the grid width follows the
 * orientation. Taps on a content row with action goEditorialItem open that programme's detail
 * page.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.search.Repository;
import com.ixletor.tvbmytv.listrow.ArtistTimeLineContentRow;
import com.ixletor.tvbmytv.listrow.ArtistTimeLineYearRow;
import com.ixletor.tvbmytv.listrow.DummyHeightRow;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.model.search.ResponseSearchProgramme;
import com.ixletor.tvbmytv.model.search.SearchProgramme;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtistTimelineFragment extends TVBListFragment {
    /**
     * Replaced by the list from each successful response; addRow sorts it in place.
     */
    ArrayList<SearchProgramme> programmeItems = new ArrayList<SearchProgramme>();
    String targetId;
    String targetName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values come from the launching intent; targetName is also used as the title and as
        // the search keyword.
        targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        targetName = getFragmentActivity().getIntent().getStringExtra("targetName");
        layoutRes = R.layout.fragment_artist_timeline;

        super.onCreateView(inflater, container, savedInstanceState);

        initView();

        setTitle(targetName);
        setBack(true);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Phones use two columns in either orientation, so only tablets need a rebuild.
        if (!App.isTablet) {
            return;
        }

        resetColumn();
    }

    public void resetColumn() {
        // With no rows yet there is nothing to regroup; the first build comes from reload.
        if (rows.size() > 0) {
            Handler handler = new Handler();
            Runnable r = new Runnable() {

                public void run() {
                    // Runs later on the main thread: rows are emptied and the adapter notified
                    // before addRow rebuilds them with the column count for the new orientation.
                    rows.clear();
                    listAdapter.notifyDataSetChanged();
                    if (programmeItems != null) {
                        addRow();
                    }
                }
            };

            handler.post(r);
        }
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {

        params.put("keyword", targetName);
        params.put("limit", "1000");

        super.onPrepareParams(params);
    }

    public void initView() {

    }

    @Override
    public void _onRowBtnClick(View v, ListRow row, Bundle extra) {
        super._onRowBtnClick(v, row, extra);

        if (!extra.containsKey("action")) {
            return;
        }

        if (extra.getString("action").equalsIgnoreCase("goEditorialItem")) {
            Intent intent = TemplateManager.getProgrammeDetailIntent((String) extra.get("targetId"));
            getFragmentActivity().startActivity(intent);
        }
    }

    @Override
    public void reload() {

        // Asks for up to 100 programmes from offset 0 for targetId; a failed call leaves the
        // current rows unchanged.
        Repository.getInstance().searchArtistProgramme(targetId, 100, 0).enqueue(new Callback<ResponseSearchProgramme>() {
            @Override
            public void onResponse(Call<ResponseSearchProgramme> call, Response<ResponseSearchProgramme> response) {

                if (response.isSuccessful() && response.body() != null) {
                    programmeItems = response.body().programmes;
                    if (programmeItems != null) {
                        // Rows are cleared first so a repeat load replaces the timeline instead of
                        // adding to it; addRow notifies the adapter when it finishes.
                        rows.clear();
                        addRow();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseSearchProgramme> call, Throwable t) {

            }
        });

        super.reload();
    }


    /**
     * The body is empty, so this class builds rows only in the reload callback.
     */
    @Override
    public void onLoadSuccess(Map params, Map result) {

    }

    @Override
    public void onInitRowType(ArrayList<String> defineRowType) {
        defineRowType.add(ArtistTimeLineContentRow.class.getSimpleName());//content
        defineRowType.add(ArtistTimeLineYearRow.class.getSimpleName());   //sub title
        defineRowType.add(DummyHeightRow.class.getSimpleName());       //dummy height
    }


    public int getColumnNum() {
        // Tablet portrait uses 4 columns, tablet landscape 6, and a phone 2.
        return App.isTablet ? (App.me.isPortrait() ? 4 : 6) : 2;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only while the list is empty, so coming back to a filled screen does not reload
        // it.
        if (rows.size() == 0) {
            reload();
        }

    }

    /**
     * Walks the sorted list, filling rowContentAry and writing it out as a content row when the
     * year changes or the row is full. For example, with 2 columns and items 2020 A, 2020 B, 2020
     * C, 2019 D, the rows are: year 2020, [A,B], [C], year 2019, [D], then the spacer.
     */
    public void addRow() {

        Collections.sort(programmeItems, new CustomComparator());

        ArrayList<SearchProgramme> rowContentAry = new ArrayList<SearchProgramme>();
        for (int i = 0; i < programmeItems.size(); i++) {
            try {
                // rowContentAry is empty only for the first item; every later branch leaves it
                // with at least one item.
                if (rowContentAry.size() == 0) {


                    rowContentAry.add(programmeItems.get(i));
                    if (i == 0 || (i != 0 && !programmeItems.get(i - 1).getYear().equalsIgnoreCase(programmeItems.get(i).getYear()))) {
                        rows.add(new ArtistTimeLineYearRow(programmeItems.get(i).getYear(), event));
                    } else if (i == 0) {
                        rows.add(new ArtistTimeLineYearRow(programmeItems.get(i).getYear(), event));
                    }

                } else {
                    // A year change writes out the current partial row, even if it is not full,
                    // and starts the next year with a header row.
                    if (!rowContentAry.get(rowContentAry.size() - 1).getYear().equalsIgnoreCase(programmeItems.get(i).getYear())) {
                        rows.add(new ArtistTimeLineContentRow(rowContentAry, event));
                        rowContentAry = new ArrayList<SearchProgramme>();
                        rowContentAry.add(programmeItems.get(i));

                        rows.add(new ArtistTimeLineYearRow(programmeItems.get(i).getYear(), event));
                    } else {
                        // A full row is written out and the current item starts a new row under
                        // the same year header.
                        if (rowContentAry.size() >= getColumnNum()) {
                            rows.add(new ArtistTimeLineContentRow(rowContentAry, event));

                            rowContentAry = new ArrayList<SearchProgramme>();
                            rowContentAry.add(programmeItems.get(i));

                        } else {
                            rowContentAry.add(programmeItems.get(i));
                        }
                    }
                }


            } catch (Exception e) {
                // An exception for one item is printed and the loop goes on with the next item.
                e.printStackTrace();
            }
        }

        //dump last data
        if (rowContentAry.size() > 0 && rowContentAry.size() <= getColumnNum())
            rows.add(new ArtistTimeLineContentRow(rowContentAry, event));

        // A 44dp spacer row always ends the list, even when programmeItems is empty.
        rows.add(new DummyHeightRow(App.me, "", App.dpToPx(44)));
        listAdapter.notifyDataSetChanged();
    }


    public class CustomComparator implements Comparator<SearchProgramme> {
        @Override
        public int compare(SearchProgramme o1, SearchProgramme o2) {
            // Arguments are reversed for descending order; years are compared as strings, so for
            // years with the same digit count the newest comes first.
            return o2.getYear().compareTo(o1.getYear());
        }
    }
}
