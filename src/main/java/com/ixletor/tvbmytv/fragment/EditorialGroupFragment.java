/*
 * Shows one editorial group's items as a paged grid of programme posters or episode videos, with
 * up to two full-width banner ad rows. onCreateView reads the launching intent's extras, installs
 * a GridLayoutManager and calls reload when no rows exist yet. The inherited list fragment sends
 * the request built in onPrepareParams and hands the response to onLoadSuccess. onLoadSuccess
 * appends parsed items to programmeItems or videoItems, and bindInfo rebuilds every row from those
 * lists. Scrolling to the end moves offset forward one page and loads again, gated by isLoading
 * and needLoadMore; clicks open detail screens carrying the category, channel or editorial
 * context.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.AdId;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeCell;
import com.ixletor.tvbmytv.listrow.recycler.VideoCell;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.model.EditorialGroupEpisodeItem;
import com.ixletor.tvbmytv.model.EditorialGroupItem;
import com.ixletor.tvbmytv.model.Video;
import com.ixletor.tvbmytv.model.local.Programme;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditorialGroupFragment extends TVBRecyclerListFragment {
    String targetId = "";
    String targetName = "";
    String catName = "";
    String channelName = "";
    String targetLabel = "";
    String catId;
    String channelId;
    boolean isEditorial = false;
    boolean isCat = false;
    boolean isChannel = false;
    EditorialGroup group;
    ArrayList<Programme> programmeItems = new ArrayList<>();
    ArrayList<Video> videoItems = new ArrayList<>();
    /**
     * Page size, sent as the limit parameter; each extra page advances offset by this amount.
     */
    int PAGE_DATA = 24;
    /**
     * Cleared when the most recently parsed group returns no items, which stops _onScroll from
     * asking for further pages.
     */
    boolean needLoadMore = true;
    /**
     * Set before each request and cleared once onLoadSuccess has bound the rows, so scroll events
     * during a request do not start another.
     */
    boolean isLoading = false;
    int offset = 0;
    /**
     * Kept across rebinds so bindInfo reuses the same ad instances; onConfigurationChanged nulls
     * them so fresh ones are created.
     */
    AdRow adRow1;
    AdRow adRow2;
    private GridLayoutManager layoutManager;
    private ArrayList<EditorialGroup> data;

    /**
     * Poster columns: 3 on phones, 4 on tablets in portrait, 6 on tablets in landscape.
     */
    public int getNumOfProgrammeCols() {
        return App.getIsTablet() ? App.me.isPortrait() ? 4 : 6 : 3;
    }

    /**
     * Video columns: 1 on phones, 3 on tablets in portrait, 4 on tablets in landscape.
     */
    public int getNumOfVideoCols() {
        return App.getIsTablet() ? App.me.isPortrait() ? 3 : 4 : 1;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_editorial_group;
        apiPath = ServerLink.GET_Editorial_Groups;

        targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        targetName = getFragmentActivity().getIntent().getStringExtra("targetName");
        catName = getFragmentActivity().getIntent().getStringExtra("catName");
        catId = getFragmentActivity().getIntent().getStringExtra("catName");
        channelName = getFragmentActivity().getIntent().getStringExtra("channelName");
        targetLabel = getFragmentActivity().getIntent().getStringExtra("targetLabel");
        isEditorial = getFragmentActivity().getIntent().getBooleanExtra("isEditorial", false);
        isCat = getFragmentActivity().getIntent().getBooleanExtra("isCat", false);
        catId = getFragmentActivity().getIntent().getStringExtra("catId");
        isChannel = getFragmentActivity().getIntent().getBooleanExtra("isChannel", false);
        channelId = getFragmentActivity().getIntent().getStringExtra("channelId");

        // Marked as loading from the start so scroll callbacks during the first layout cannot
        // trigger paging.
        isLoading = true;

        layoutManager = new GridLayoutManager(getActivity(), getNumOfProgrammeCols());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Assumes adapter positions match indexes in rows, which holds because bindInfo
                // builds rows in display order.
                if (rows.get(position) instanceof AdRow) {
                    // Ad rows fill the whole row at the current column count
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        this.setLayoutManager(layoutManager);
        // The layout manager is set before super.onCreateView, and recyclerView is used only after
        // that call.
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.addItemDecoration(new MarginDecorator(App.dpToPx(8)));
        initView();
        setTitle(targetName);
        setBack(true);

        // Rows that are already filled are shown again without a new request, so only the loading
        // flag needs releasing.
        if (rows.size() == 0) {
            reload();
        } else {
            isLoading = false;
        }
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (rows.size() > 0) {
            // Posted through a Handler so the rebuild runs after this callback returns, when the
            // column counts and screen width are read again.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int spanCount = 1;
                    // group is the last group parsed in onLoadSuccess; it is set whenever rows is
                    // non-empty, because only bindInfo fills rows.
                    if (!group.isEpisode()) {
                        spanCount = getNumOfProgrammeCols();
                    } else {
                        spanCount = getNumOfVideoCols();
                    }


                    layoutManager.setSpanCount(spanCount);
                    rows.clear();
                    adRow1 = null;
                    adRow2 = null;
                    bindInfo();
                }
            });
        }


        super.onConfigurationChanged(newConfig);
    }

    public void initView() {

    }


    /**
     * Paging parameters; for example the third page sends offset 48 and limit 24.
     */
    public void onPrepareParams(HashMap<String, String> params) {
        params.put("id", targetId);
        params.put("offset", offset + "");
        params.put("limit", PAGE_DATA + "");
        super.onPrepareParams(params);
    }

    public void reload() {
        // Paging restarts from the first page.
        offset = 0;
        super.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypeList) {
        rowTypeList.add("AdRow");
        rowTypeList.add("AdRow1");
        rowTypeList.add("AdRow2");
        rowTypeList.add("ProgrammeCell");
        rowTypeList.add("VideoCell");
        rowTypeList.add("EmptyRow");
    }

    public void onLoadSuccess(Map result, Map resultExtras) {
        // The untyped map content is serialised back to JSON and parsed again to get typed
        // EditorialGroup objects; items are converted the same way below.
        String j = new Gson().toJson(result.get("content"));
        data = new Gson().fromJson(j, new TypeToken<ArrayList<EditorialGroup>>() {
        }.getType());
        // An empty response returns here, leaving existing rows untouched.
        if (data.size() <= 0) return;

        for (EditorialGroup _data : data) {
            // After the loop, group holds the last element, and its isEpisode decides the layout
            // used by bindInfo.
            group = _data;
            if (!_data.isEpisode()) {
                ArrayList<EditorialGroupItem> dataItems = new Gson().fromJson(new Gson().toJson(_data.items), new TypeToken<ArrayList<EditorialGroupItem>>() {
                }.getType());
                // An empty item list marks the end of paging; any non-empty page allows another
                // request.
                if (dataItems.size() > 0) {
                    needLoadMore = true;
                } else {
                    needLoadMore = false;
                }

                for (EditorialGroupItem item : dataItems) {
                    // Image fields are rewritten by Common.parsePhotoJson with the size argument
                    // given, before the models are built.
                    item.programme_image = Common.parsePhotoJson(item.programme_image, "200");
                    programmeItems.add(Programme.createProgrammeFormEditorialGroupItem(item));
                }
            }

            if (_data.isEpisode()) {
                ArrayList<EditorialGroupEpisodeItem> dataItems = new Gson().fromJson(new Gson().toJson(_data.items), new TypeToken<ArrayList<EditorialGroupEpisodeItem>>() {
                }.getType());
                for (EditorialGroupEpisodeItem item : dataItems) {
                    item.programme_image = Common.parsePhotoJson(item.programme_image, "200");
                    item.video_image = Common.parsePhotoJson(item.video_image, "ori");
                    videoItems.add(Video.createVideoFrom(item));
                }

                if (dataItems.size() > 0) {
                    needLoadMore = true;
                } else {
                    needLoadMore = false;
                }

            }
        }

        bindInfo();
        isLoading = false;
    }

    void bindInfo() {
        // Rows are rebuilt from the accumulated lists, so each new page re-adds every earlier cell
        // as well.
        rows.clear();
        layoutManager.setSpanCount(group.isEpisode() ? getNumOfVideoCols() : getNumOfProgrammeCols());
        if (!group.isEpisode()) {

            if (programmeItems != null)
                for (Programme programme : programmeItems) {
                    if (targetLabel != null && targetLabel.contains("autowhot")) {
                        programme.isShowViewed = true;
                    }
                    ProgrammeCell row = new ProgrammeCell(programme, getNumOfProgrammeCols());
                    // Cell width is the screen minus four 8dp margins, split by column count, then
                    // scaled by 640/440; with a 1080px screen at 3x density, (1080-96)/3 = 328 and
                    // 328*640/440 = 477px.
                    row.setHeight((App.screenWidth() - App.dpToPx(8) * 4) / getNumOfProgrammeCols() * 640 / 440);

                    rows.add(row);
                }
        }

        if (group.isEpisode()) {
            if (videoItems != null) {
                for (Video video : videoItems) {
                    if (targetLabel != null && targetLabel.contains("autowhot")) {
                        video.isShowViewed = true;
                    }
                    VideoCell row = new VideoCell(video);
                    // Same width rule with a 225/400 ratio; one phone column gives 984*225/400 =
                    // 553px.
                    row.setHeight((App.screenWidth() - App.dpToPx(8) * 4) / getNumOfVideoCols() * 225 / 400);

                    rows.add(row);
                }
            }
        }

        // The first ad goes at the index equal to the column count, starting the second grid line;
        // with 3 columns that is index 3.
        int adPostn1 = getNumOfProgrammeCols();
        if (group.isEpisode())
            adPostn1 = getNumOfVideoCols();

        if (rows.size() > adPostn1) {
            Bundle b = new Bundle();

            if (!(rows.get(adPostn1) instanceof AdRow)) {
                // Targeting uses the category when isCat is set, otherwise the channel when
                // isChannel is set, otherwise it stays empty.
                if(isCat)
                    b.putString("category", catName);
                else if(isChannel)
                    b.putString("channel",channelName);
                if(adRow1 == null){
                    adRow1 = new AdRow(getAdUnit("bn"), b, "1");
                }
                rows.add(adPostn1, adRow1);
            }
        }


        // The +1 allows for the first ad row already occupying one index; with 3 columns index 10
        // follows the two full lines of cells at 4 to 9.
        int adPostn2 = getNumOfProgrammeCols() * 3 + 1;
        if (group.isEpisode())
            adPostn2 = getNumOfVideoCols() * 3 + 1;

        // Lists with no more than adPostn2 rows get only the first ad, or none at all.
        if (rows.size() > adPostn2) {
            if (!(rows.get(adPostn2) instanceof AdRow)) {
                Bundle b = new Bundle();
                if(isCat)
                    b.putString("category", catName);
                else if(isChannel)
                    b.putString("channel",channelName);

                if(adRow2 == null){
                    adRow2 = new AdRow(getAdUnit("bn"),b,"2");
                }
                rows.add(adPostn2, adRow2);
            }


        }


        // The adapter is notified once, after all cells and ads are in place.
        listAdapter.notifyDataSetChangedWithAdRow();
    }




    @Override
    public String getAdUnit(String type) {

        // Ad unit path is AD_HOST plus context segments and the type; with catName "drama",
        // targetLabel "hot" and type "bn" it gives AD_HOST + "/cat_drama/ed_hot/bn".
        if(isCat){
            return  AdId.AD_HOST + "/cat_"+ catName + "/ed_"+targetLabel + "/" + type;
        }else if(isChannel){
            return  AdId.AD_HOST + "/ch_"+ channelName + "/ed_"+targetLabel + "/" + type;
        }else if(isEditorial){
            return AdId.AD_HOST +"/ed_" + targetLabel + "/" + type;
        }
        // With no context flag the first loaded group's editorial_label is used with a fixed "bn",
        // so data must already be loaded.
        return AdId.AD_HOST + "/ed_" +data.get(0).editorial_label+"/bn";
    }

    @Override
    public Bundle getAdBundle(String type){

        Bundle b = new Bundle();
        // Same category or channel targeting as the ad rows, plus the defaults that AdManager adds
        // for the type.
        if(isCat){
            b.putString("category", catName);
        }else if(isChannel ){
            b.putString("channel",channelName);
        }
        AdManager.addDefaultBundle(b,type);
        return b;
    }


    @Override
    public void _onScroll(int dx, int dy) {
        int pastVisiblesItems = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int total = ((GridLayoutManager) recyclerView.getLayoutManager()).getItemCount();

        // The end counts as reached when the first visible position plus the visible child count
        // equals the item count; for example 20 + 8 = 28 of 28.
        boolean canLoadMoreFlag = (pastVisiblesItems + ((GridLayoutManager) recyclerView.getLayoutManager()).getChildCount()) == total;

        if (canLoadMoreFlag) {
            if (!isLoading && needLoadMore) {
                // Paging waits until at least one page has produced rows.
                if (rows.size() > 0) {
                    offset = offset + PAGE_DATA;
                    this.isLoading = true;
                    loadFromServer();
                }
            }
        }
    }

    @Override
    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
        // Row buttons report their action and the item's targetId through the bundle; bundles
        // without an action are ignored.
        if (bundle.containsKey("action")) {

            String action = bundle.getString("action");
            if (action.equalsIgnoreCase("goEditorialItem")) {
                // The tap is tracked as a programme opened from an editorial list before
                // navigation.
                TrackingManager.startTrackButton(getFragmentActivity(), "prog", "ed", "", (String) bundle.get("targetId"));
                Intent i = TemplateManager.getProgrammeDetailIntent((String) bundle.get("targetId"));
                // Only one context is forwarded, checked in the order category, channel,
                // editorial, matching how the ad unit is chosen.
                if(isCat){
                    i.putExtra("isCat", true);
                    i.putExtra("catId", catId);
                    i.putExtra("editorialName", targetLabel);
                    i.putExtra("editorialId", targetId);
                    i.putExtra("catName", catName);
                }else if(isChannel){
                    i.putExtra("isChannel", true);
                    i.putExtra("channelId", channelId);
                    i.putExtra("editorialName", targetLabel);
                    i.putExtra("editorialId", targetId);
                    i.putExtra("channelName", channelName);
                }else if(isEditorial){
                    i.putExtra("isEditorial", true);
                    i.putExtra("editorialName", targetLabel);
                    i.putExtra("editorialId", targetId);
                }


                getFragmentActivity().startActivity(i);

            }

            if (action.equalsIgnoreCase("goEpisodeItem")) {
                TrackingManager.startTrackButton(App.curAct, "epi", "ed", "", (String) bundle.get("targetId"));
                // Episodes open ProgrammeDetailEpisodeActivity directly with the targetId extra,
                // while programmes get their intent from TemplateManager.
                Intent i = new Intent(getFragmentActivity(), ProgrammeDetailEpisodeActivity.class);
                i.putExtra("targetId", (String) bundle.get("targetId"));
                if(isCat){
                    i.putExtra("isCat", true);
                    i.putExtra("catId", catId);
                    i.putExtra("editorialName", targetLabel);
                    i.putExtra("editorialId", targetId);
                    i.putExtra("catName", catName);
                }else if(isChannel){
                    i.putExtra("isChannel", true);
                    i.putExtra("channelId", channelId);
                    i.putExtra("editorialName", targetLabel);
                    i.putExtra("editorialId", targetId);
                    i.putExtra("channelName", channelName);
                }else if(isEditorial){
                    i.putExtra("isEditorial", true);
                    i.putExtra("editorialName", targetLabel);
                    i.putExtra("editorialId", targetId);
                }

                // Starts the episode screen with the same context extras as the programme path.
                getFragmentActivity().startActivity(i);
            }
        }


    }


}
