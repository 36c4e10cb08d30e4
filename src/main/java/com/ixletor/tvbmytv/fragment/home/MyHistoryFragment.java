/*
 * Shows the user's watch history as a paged grid of cells, with a centred text hint when nothing
 * is listed. reload clears the rows, resets the shared history helper and fetches a page, and the
 * scroll listener asks for more pages while no request is running and the helper reports more.
 * Tapping an on-shelf cell opens the programme detail screen. An off-shelf cell, or a long press
 * confirmed in a dialog, sends a delete request, and the row is removed only in that request's
 * callback. Column count depends on tablet orientation or a foldable device and is reapplied on
 * configuration change, with text rows spanning the full width.
 */
package com.ixletor.tvbmytv.fragment.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBRecyclerListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.MyHistoryCell;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.Operation;
import com.ixletor.tvbmytv.manager.SplashHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.model.local.DefaultCatalogFirestore;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.kmm.model.extension.HistoryListItemExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;
import helper.DisplayProgrammeLabel;
import helper.HistoryHelper;

import java.util.ArrayList;
import java.util.List;

import model.history.get_list.HistoryListItem;

/**
 * Fragment for history note
 */
public class MyHistoryFragment extends TVBRecyclerListFragment {

    /**
     * Grid column count: 4 in portrait and 6 in landscape on tablets, otherwise 3. It is also
     * pushed into every row and passed to each new cell.
     */
    private int spanCount;
    /**
     * Starts true so the scroll listener cannot request a page before the first fetch has
     * finished.
     */
    private boolean isLoadingMore = true;
    private GridLayoutManager layoutManager;

    public MyHistoryFragment() {

    }

    public static MyHistoryFragment newInstance() {
        return new MyHistoryFragment();
    }

    @Override
    public void onResume() {
        StateManager.setPath("myHist");
        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
        // Only an empty list triggers a load, so returning to this screen keeps the rows already
        // fetched.
        if (rows.isEmpty()) {
            reload();
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other phones keep the span count they got in onCreateView.
        if (App.getIsTablet() || FoldDeviceHelper.Companion.isFoldableDevice()) {
            setSpanSize();
            if (layoutManager != null) layoutManager.setSpanCount(spanCount);
            // A full refresh is needed because each row's total span size has just changed.
            listAdapter.notifyDataSetChangedWithAdRow();
        }
    }

    /**
     * Must run before the GridLayoutManager is built in onCreateView, since the manager is created
     * with this count. For example, a tablet in landscape gets 6, and each existing row is told
     * that total.
     */
    private void setSpanSize() {
        if (App.getIsTablet()) {
            spanCount = App.me.isPortrait() ? 4 : 6;
        } else {
            spanCount = 3;
        }
        for (BaseRecyclerRow row : rows) {
            row.setTotalSpanSize(spanCount);
        }
    }

    /**
     * Cells take one column, while a TextRow such as the empty hint fills the whole line. The
     * count is read from the manager on each call, so it follows a later setSpanCount.
     */
    private void updateSpan() {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseRecyclerRow row = rows.get(position);
                int span = 1;
                if (row instanceof TextRow) {
                    span = layoutManager.getSpanCount();
                }
                return span;
            }
        });
    }

    /**
     * Fetches the next page from the shared helper, which reload resets first. The flag stays true
     * during the request so scrolling cannot start a second one. Results that arrive after the
     * fragment is detached are dropped.
     */
    private void getHistoryList() {
        isLoadingMore = true;
        HistoryHelper.Companion
                .getInstance()
                .getHistoryList((result, data) -> {
                    if (!isAdded()) return null;
                    if (data == null) {
                        // When data is null and nothing is listed, isLoadingMore stays true, so the
                        // empty hint stays alone until reload; a later page may be asked again.
                        if (rows.isEmpty()) {
                            addEmptyHintRow();
                        } else {
                            isLoadingMore = false;
                        }
                        hideLoading();
                        return null;
                    } else {
                        addRows(data.getItems());
                    }
                    // Clearing the flag lets the scroll listener request the following page.
                    isLoadingMore = false;
                    hideLoading();
                    return null;
                }, true);
    }

    /**
     * Null or empty input adds the hint only when nothing is listed yet, so an empty later page
     * leaves existing cells alone. Each item becomes a cell labelled according to the user's gold
     * membership.
     */
    private void addRows(List<HistoryListItem> contents) {
        if (contents == null) {
            if (rows.isEmpty()) {
                addEmptyHintRow();
            }
            return;
        }

        if (contents.isEmpty()) {
            if (rows.isEmpty()) {
                addEmptyHintRow();
            }
            return;
        }

        for (int j = 0; j < contents.size(); j++) {
            final HistoryListItem item = contents.get(j);

            DisplayProgrammeLabel displayProgrammeLabel = FreePreviewManager.INSTANCE.getProgrammeLabel(UserSubscriptionManager.isGoldMember(), item.getRef(), null);
            MyHistoryCell cell = new MyHistoryCell(requireContext(), item, spanCount, displayProgrammeLabel, cellView -> {
                // A null isOnshelf counts as off-shelf, because only Boolean.TRUE passes.
                if (Boolean.TRUE.equals(item.isOnshelf())) {
                    Intent intent =
                            ProgrammeDetailActivity.Companion.getIntentToActivity(
                                    item.getRef().intValue(),
                                    false,
                                    item.getLastSeenEpisodeId().intValue(),
                                    HistoryListItemExtensionKt.getName(item),
                                    item.getLastSeenEpisodePlaybackTime().intValue());
                    startActivity(intent);
                } else {
                    // The position is looked up at click time because earlier removals may have
                    // shifted the rows.
                    removeOffShelfProgramme(item.getRef().toString(), rows.indexOf(cellView));
                }
            });
            rows.add(cell);
        }

        // One full refresh is done after the whole page has been appended.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The row is removed only in the delete callback, at the current position of the row captured
     * when the request started.
     */
    public void removeOffShelfProgramme(String programmeId, int pos) {
        // The row is captured now because pos may be stale when the callback runs. An out-of-range
        // pos gives null, and the callback removes a row only if indexOf finds it.
        final BaseRecyclerRow row = pos >= 0 && pos < rows.size() ? rows.get(pos) : null;
        // The message is shown before the request is sent, whatever its outcome.
        Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_Programme_Off_Shelf_Popup), null);
        com.ixletor.tvbmytv.manager.HistoryHelper.Companion.toggleUserProgrammeHistory(Operation.DELETE,programmeId, null, 0L,null, () -> {
            int current = rows.indexOf(row);
            if (current >= 0) removeItemInPosition(current);
            return null;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout, span count and grid manager are prepared before super.onCreateView runs. The
        // method then returns the rootView field.
        layoutRes = R.layout.common_grid;
        setSpanSize();
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        updateSpan();
        setLayoutManager(layoutManager);

        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(App.me.getAppString(R.string.TXT_MENU_History));
        setUpgradeButton(BossUpsellHelper.UpgradeViewType.HISTORY_TOP_NAV);

        //set event
        listAdapter.event = (view1, data, uiBundle) -> {

            // Off-shelf items are removed at once. The flag defaults to true, so a bundle without
            // it counts as on shelf.
            int pos = rows.indexOf(data);

            if (!uiBundle.getBoolean("isOnShelf", true)) {
                removeOffShelfProgramme(uiBundle.getString("targetId"), pos);
                return;
            }

            // Only long clicks reach the remove dialog; other actions do nothing here.
            if (uiBundle.getString("action").equalsIgnoreCase("long_click")) {
                handleLongClick(
                        uiBundle.getString("title"),
                        uiBundle.getString("targetId"),
                        pos
                );
            }
        };

        // Pull-to-refresh clears the list and fetches again from the start.
        swipeLayoutView.setOnRefreshListener(this::reload);

        int topMargin = (int) getResources().getDimension(R.dimen.default_margin);
        recyclerView.addItemDecoration(new MarginDecorator(topMargin));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager == null) return;

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // load 4 lines off-screen
                int preCount = spanCount * 4;
                boolean hasMore = HistoryHelper.Companion.getInstance().getHasMore();
                // Example: with spanCount 3, preCount is 12. If the first visible item is 10, 9
                // items are visible and 30 are loaded, then 10+9+12=31 > 30, so the next page is
                // fetched.
                if (!isLoadingMore && hasMore && firstVisibleItem + visibleItemCount + preCount > totalItemCount) {
                    getHistoryList();
                }
            }
        });

        setupUserThemeColor();
    }

    @Override
    public void reload() {
        // Rows are cleared and shown empty before the helper is reset, so old cells don't stay on
        // screen while the new page loads.
        rows.clear();
        listAdapter.notifyDataSetChanged();
        HistoryHelper.Companion.getInstance().reset();
        getHistoryList();
    }

    /**
     * Optional catalog JSON is parsed and stored as the history path before the detail screen
     * opens through the splash helper. A missing or bad programme id becomes 0.
     */
    private void handleClick(String programmeId, String catalogJson, int episodeId, String episodeName, long playbackTime) {
        if (!TextUtils.isEmpty(catalogJson)) {
            DefaultCatalogFirestore catalog = new Gson().fromJson(catalogJson, new TypeToken<DefaultCatalogFirestore>() {
            }.getType());
            StateManager.setHistoryPath(new DefaultCatalog(catalog));
        }

        Intent intent = ProgrammeDetailActivity.Companion.getIntentToActivity(toInt(programmeId, 0), false, episodeId, episodeName, playbackTime);
        SplashHelper.startActionWithSplash(() -> startActivity(intent));
    }

    private void handleLongClick(String programmeName, String programmeId, int pos) {
        askForRemoveItem(programmeName, programmeId, pos);
    }

    /**
     * Returns defaultVal for null or non-numeric text. For example, "12a" with a default of 0
     * gives 0.
     */
    private int toInt(String value, int defaultVal) {
        int num = defaultVal;

        try {
            if (value != null) {
                num = Integer.parseInt(value);
            }
        } catch (NumberFormatException ignored) {

        }

        return num;
    }

    @Override
    public void onInitRowType(ArrayList<String> cellViewTypeList) {
        // Registers the two row view types this list uses.
        cellViewTypeList.add("MyHistoryCell");
        cellViewTypeList.add("TextRow");
    }

    private void setupUserThemeColor() {
        ColorHelper.setupUserThemeDarkBackgroundColor(rootView);
    }

    /**
     * A centred, 80dp-tall message row. It is added only by callers that found the list empty.
     */
    private void addEmptyHintRow() {
        TextRow textRow = new TextRow(App.me.getAppString(R.string.TXT_MSG_History_No_Result));
        textRow.setColor(ColorHelper.getDefaultTextColorCode());
        textRow.setGravity(Gravity.CENTER);
        textRow.setHeight(App.dpToPx(80));
        rows.add(textRow);
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    private void askForRemoveItem(String programmeName, String programmeId, int pos) {
        // The row is captured as in removeOffShelfProgramme, and it is deleted only after OK is
        // pressed.
        final BaseRecyclerRow row = pos >= 0 && pos < rows.size() ? rows.get(pos) : null;
        new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(String.format(App.me.getAppString(R.string.TXT_MSG_Remove_Watch_History), programmeName))
                .setNegativeButton(R.string.TXT_Cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton(R.string.TXT_OK, (dialogInterface, i) -> {
                    Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_History_Del), null);
                    // call api
                    com.ixletor.tvbmytv.manager.HistoryHelper.Companion.toggleUserProgrammeHistory(Operation.DELETE,programmeId, null, 0L,null, () -> {
                        int current = rows.indexOf(row);
                        if (current >= 0) removeItemInPosition(current);
                        return null;
                    });
                })
                .show();
    }

    private void removeItemInPosition(int pos) {
        // Ignores positions past the end. When the last row goes, the hint row is added so the
        // list is not left blank.
        if (rows.size() <= pos) return;

        rows.remove(pos);

        if (rows.isEmpty()) {
            addEmptyHintRow();
        }

        listAdapter.notifyItemRemoved(pos);
    }
}
