/*
 * Shows the user's favourite programmes as a grid of cells, or a full-width text row when the list
 * is empty. On resume it either opens an offline screen or reloads the first page through
 * FavoriteHelper, and scrolling near the end fetches further pages, guarded by isLoadingMore. A
 * click opens a detail screen through an activity result launcher whose result can remove the
 * clicked row. A long click, or a tap on an off-shelf cell, toggles the favourite and removes the
 * row only if the callback reports it is no longer a favourite. One span count is shared by the
 * layout manager, the span lookup, the rows and the load-more threshold.
 */
package com.ixletor.tvbmytv.fragment.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.LandingActivity;
import com.ixletor.tvbmytv.activity.OfflineLandingActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBRecyclerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.MyPlaylistCell;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.FavoriteHelper;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.NetworkManager;
import com.ixletor.tvbmytv.manager.SplashHelper;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.model.local.DefaultCatalogFirestore;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.DisplayProgrammeLabel;

import java.util.ArrayList;
import java.util.List;

import model.favourite.FavouriteType;
import model.favourite.get_list.FavouriteListItem;

public class MyProgrammePlaylistFragment extends TVBRecyclerListFragment {
    public static final String EXTRA_IS_DELETE_FAV = "EXTRA_IS_DELETE_FAV";
    private GridLayoutManager layoutManager;
    private int spanCount;
    private boolean isLoadingMore = false;
    /**
     * Index of the row whose detail screen handleClick last launched. -1 means none, and the
     * launcher callback resets it to -1 after it removes that row.
     */
    private int longClickPosition = -1;
    /**
     * Registered in onAttach, so registration comes before the fragment starts, as the Activity
     * Result API requires.
     */
    private ActivityResultLauncher<Intent> launcher;


    public static MyProgrammePlaylistFragment newInstance() {
        return new MyProgrammePlaylistFragment();
    }

    @Override
    public void onResume() {
        StateManager.setPath("myPlay");
        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
        checkNetwork();
        super.onResume();
    }

    /**
     * Without a network this starts the offline landing screen and loads nothing. Otherwise it
     * fetches the first page, which clears any rows already shown.
     */
    public void checkNetwork(){
        if(!NetworkManager.checkHasNetwork()){
            Intent i = new Intent(getActivity(), OfflineLandingActivity.class);
            i.putExtra("ARG_MODE" , "MODE_OFFLINE");
            startActivityForResult(i, LandingActivity.CODE_OFFLINE_LANDING);
        }else{
            getFavoriteList(false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets and foldables recompute the grid here. Other devices keep the span count
        // chosen in onCreateView.
        boolean isSplitScreen = (App.getIsTablet() || FoldDeviceHelper.Companion.isFoldableDevice());
        if(!isSplitScreen) return;
        setSpanSize();
        if(layoutManager != null) layoutManager.setSpanCount(spanCount);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Tablets get 4 columns in portrait and 6 in landscape, and every other device gets 3.
     * TextRows are given the full width, and every row learns the total. For example, on a tablet
     * in landscape a TextRow spans 6 columns.
     */
    private void setSpanSize() {
        if (App.getIsTablet()) {
            spanCount = App.me.isPortrait() ? 4 : 6;
        } else {
            spanCount = 3;
        }

        for (BaseRecyclerRow row : rows) {
            if (row instanceof TextRow) row.setSpanSize(spanCount);
            row.setTotalSpanSize(spanCount);
        }
    }

    private void updateSpan() {
        // The lookup reads getSpanCount on each call, so it follows changes made in
        // onConfigurationChanged without being installed again. pos indexes rows directly, so rows
        // must match the adapter's contents.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                BaseRecyclerRow row = rows.get(pos);
                return row instanceof TextRow ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Acts only on RESULT_OK with data whose EXTRA_IS_DELETE_FAV is true and when a position
        // was recorded. Resetting to -1 stops a later result from removing a row again.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data == null)
                            return;

                        boolean isDeleteFav = data.getBooleanExtra(EXTRA_IS_DELETE_FAV, false);

                        if (isDeleteFav && longClickPosition != -1) {
                            removeItemInPosition(longClickPosition);
                            longClickPosition = -1;
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_favorite_playlist;
        // The span count is fixed before the GridLayoutManager is built, so the grid starts with
        // this device's column count.
        setSpanSize();
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        updateSpan();
        setLayoutManager(layoutManager);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing isOnShelf key counts as on shelf. In both branches targetId must be a decimal
        // integer string, because it is passed to Integer.parseInt. Actions other than click and
        // long_click are ignored.
        listAdapter.event = (view1, row, data) -> {
            boolean isOnShelf = data.getBoolean("isOnShelf", true);
            if (!isOnShelf) {
                Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_Programme_Off_Shelf_Popup), null);
                String targetId = data.getString("targetId");
                // The index is taken when the asynchronous toggle returns. The row is removed only
                // if the callback reports the programme is no longer a favourite.


                FavoriteHelper.toggleUserFavorites(FavouriteType.PROGRAMME, Integer.parseInt(targetId), isFavoriteNow -> {
                    int current = rows.indexOf(row);
                    if (!isFavoriteNow && current >= 0) {
                        removeItemInPosition(current);
                    }
                });
                return;
            }

            String actionStr = data.getString("action");
            if (actionStr.equalsIgnoreCase("click")) {

                String targetId = data.getString("targetId");
                // The index comes from the row object at event time. handleClick stores it so the
                // launcher callback knows which row to remove.
                int index = rows.indexOf(row);
                String playerRef = data.getString("adPath");
                handleClick(targetId, playerRef, index);
            } else if (actionStr.equalsIgnoreCase("long_click")) {

                String titleStr = data.getString("title");
                String targetId = data.getString("targetId");
                String path = data.getString("programmePath");

                int index = rows.indexOf(row);
                handleLongClick(targetId, path, titleStr, index);
            }
        };

        // A pull-to-refresh runs reload, which starts again from the first page.
        swipeLayoutView.setOnRefreshListener(this::reload);

        int margin = (int) getResources().getDimension(R.dimen.default_margin);
        MarginDecorator md = new MarginDecorator(margin);
        recyclerView.addItemDecoration(md);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // The last visible position is estimated as the first visible position plus the
                // number of attached children. The threshold is four rows of cells. Example: with
                // spanCount 3 the threshold is 12. If 30 items are loaded, the first visible is 10
                // and 9 children are attached, the estimate is 19, and 19 + 12 = 31 > 30 triggers
                // a fetch.
                int lastVisiblePosition = firstVisiblePosition + layoutManager.getChildCount();
                int distanceToNextFetch = spanCount * 4;
                boolean shouldFetchMore = FavoriteHelper.getHasMore(FavouriteType.PROGRAMME);

                if (!isLoadingMore && shouldFetchMore && (lastVisiblePosition + distanceToNextFetch) > totalItemCount) {
                    getFavoriteList(true);
                }
            }
        });

        setupUserThemeColor();
    }

    /**
     * A non-empty adPath is parsed as JSON into a DefaultCatalogFirestore and stored as the
     * history path before the detail screen opens. The launch itself runs through SplashHelper.
     */
    private void handleClick(String programmeId, String playerRef, int position) {
        Intent intent = TemplateManager.getProgrammeDetailIntent(programmeId);
        if (!TextUtils.isEmpty(playerRef)) {
            DefaultCatalogFirestore catalogData = new Gson().fromJson(playerRef, new TypeToken<DefaultCatalogFirestore>() {
            }.getType());
            StateManager.setHistoryPath(new DefaultCatalog(catalogData));
        }
        longClickPosition = position;
        SplashHelper.startActionWithSplash(() -> launcher.launch(intent));
    }

    /**
     * A long click goes straight to the removal confirmation dialog, carrying the row's current
     * index.
     */
    private void handleLongClick(String programmeId, String path, String titleStr, int position) {
        askForRemoveItem(programmeId, path, titleStr, position);
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypeArr) {
        rowTypeArr.add("MyPlaylistCell");
        rowTypeArr.add("TextRow");
    }

    private void setupUserThemeColor() {
        ColorHelper.setupUserThemeDarkBackgroundColor(rootView);
    }

    private void addEmptyHintRow() {
        TextRow textRow = new TextRow(App.me.getAppString(R.string.TXT_MSG_Fav_Prog_No_Result));
        textRow.setColor(ColorHelper.getDefaultTextColorCode());
        textRow.setGravity(Gravity.CENTER);
        textRow.setHeight(App.dpToPx(80));
        rows.add(textRow);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void reload() {
        rows.clear();
        getFavoriteList(false);
    }

    /**
     * A null or empty page adds the hint row only when nothing is shown yet, so an empty last page
     * leaves existing cells alone. Cells are appended without notifying the adapter, so the caller
     * refreshes it.
     */
    private void addRows(List<FavouriteListItem> items) {
        if (items == null) {
            if (rows.isEmpty())
                addEmptyHintRow();
            return;
        }

        if (items.isEmpty()) {
            if (rows.isEmpty())
                addEmptyHintRow();
            return;
        }

        //Update free label
        for (FavouriteListItem item : items) {
            // Each cell's label is computed from the user's gold membership and the item's ref.
            DisplayProgrammeLabel label = FreePreviewManager.INSTANCE.getProgrammeLabel(UserSubscriptionManager.isGoldMember(), item.getRef(), null);
            rows.add(new MyPlaylistCell(requireContext(), item, spanCount, label));
        }
    }

    private void askForRemoveItem(String id, String path, String title, int position) {
        // The row object is captured when the dialog opens. The toggle callback then finds the
        // row's current index by identity, even if other rows have moved. If position is out of
        // range, row is null.
        final BaseRecyclerRow row = position >= 0 && position < rows.size() ? rows.get(position) : null;

        ProgrammeItem item = new ProgrammeItem();
        item.id = id;
        item.programme_path = path;

        new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(String.format(App.me.getAppString(R.string.TXT_MSG_Remove_Fav), title))
                .setNegativeButton(R.string.TXT_Cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.TXT_OK, (dialog, which) -> {


                    // The row is removed only if the toggle callback reports the programme is no
                    // longer a favourite. The confirmation dialog is shown straight away without
                    // waiting for it.
                    FavoriteHelper.toggleUserFavorites(FavouriteType.PROGRAMME, Integer.parseInt(item.getProgrammeId()), isFavoriteNow -> {
                        int current = rows.indexOf(row);
                        if (!isFavoriteNow && current >= 0) {
                            removeItemInPosition(current);
                        }
                    });

                    Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_FAV_Favorite_Del), null);
                })
                .show();
    }

    /**
     * A first-page request clears the rows and refreshes the list at once. A load-more request
     * keeps the rows and appends to them.
     */
    private void getFavoriteList(boolean isLoadMore) {
        if (!isLoadMore) {
            rows.clear();
            listAdapter.notifyDataSetChanged();
        }


        // This flag is cleared after a non-empty page has been added or when the request fails.
        isLoadingMore = true;

        FavoriteHelper.fetchFavoriteList(FavouriteType.PROGRAMME, isLoadMore, responseFavouriteList -> {
            // Each branch returns null because the callback type expects a return value. A
            // response that arrives after the fragment is detached is dropped, and the flag is
            // left as it is.
            if (!isAdded()) return null;

            if (responseFavouriteList == null) {
                isLoadingMore = false;
                hideLoading();
                return null;
            }

            List<FavouriteListItem> items = responseFavouriteList.getItems();
            // After an empty page the flag stays set, so scrolling stops fetching more. reload
            // does not check the flag, so it still fetches.
            if (items.isEmpty()) {
                if (rows.isEmpty())
                    addEmptyHintRow();
                hideLoading();
                return null;
            }
            addRows(items);


            listAdapter.notifyDataSetChanged();
            isLoadingMore = false;

            hideLoading();
            return null;
        });
    }

    /**
     * position must be a valid index into rows. Removing the last row puts the empty hint in its
     * place before the full refresh.
     */
    private void removeItemInPosition(int position) {
        rows.remove(position);
        if (rows.isEmpty())
            addEmptyHintRow();
        listAdapter.notifyDataSetChanged();
    }

}
