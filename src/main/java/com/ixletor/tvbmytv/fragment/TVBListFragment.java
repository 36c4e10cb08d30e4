/*
 * Provides an abstract base for list screens that fetch pages of rows from the server and show
 * them in a ListView, with optional pull-to-refresh and loading of the next page when the user
 * scrolls to the bottom. A subclass registers row types in onInitRowType, adds request parameters
 * in onPrepareParams and fills rows in onLoadSuccess. The reload method clears rows and cursors
 * and calls loadFromServer, while the scroll listener calls checkNextPage, which sends the cursor
 * from the last response. The flags isLoading, isLoadAll and isLoadMore and the cursor pair are
 * shared by these paths to stop duplicate requests. Lifecycle callbacks pause, resume and destroy
 * any AdRow in rows.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.listrow.AdRow;
import com.ixletor.tvbmytv.listrow.DummyHeightRow;
import com.ixletor.tvbmytv.network.TVBServerTaskListener;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.redsobase.list.ListRowAdapter;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.widget.ScrollUtil;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class TVBListFragment extends TVBFragment {
    /**
     * Used as the log tag by reload, checkNextPage, onSTMSuccess and onActivityResult.
     */
    public String TAG = "TVBListFragment";

    // ListView

    public ListRowAdapter listAdapter;

    ViewGroup listContainer;
    ListView listView;
    /**
     * cursor holds the value from the latest response; previewCursor holds the cursor sent by the
     * latest load-more request, and checkNextPage refuses to load when the two match, so one page
     * is not requested twice. reload sets both to null.
     */
    public String cursor, previewCursor;
    String emptyLabel;
    /**
     * Checked only by the scroll listener built in onCreateView; the three-argument checkNextPage
     * ignores it.
     */
    public boolean needLoadMore = true;
    /**
     * Read only by reload; loadFromServer turns on the refresh spinner whether this is set or not.
     */
    public boolean needLoadingbar = true;
    public int hits = 5;
    public boolean needPullToRefresh = true;
    /**
     * Must be set before onCreateView runs; the layout needs list_container and list_view, while
     * swipe_container is optional.
     */
    public int layoutRes = R.layout.page_list_base;
    public SwipeRefreshLayout swipeLayout;

    boolean isLoading = false;
    boolean isLoadAll = false;
    boolean isLoadMore = false;
    /**
     * Read only when an adapter is built, so setIsListReuse has to be called before onCreateView
     * or reCreateAdpater to take effect.
     */
    boolean isListReuse = true;
    /**
     * Filled from the response map by a cast to Double; a numReturned of 0 makes checkNextPage
     * stop loading pages.
     */
    public double numResults, numReturned;
    /**
     * Added to the list only when it is non-null at the time an adapter is built.
     */
    View headerView;
    public ArrayList<String> rowTypeList;
    public String apiPath;
    /**
     * Hook called from both scroll listeners on each scroll callback; empty by default.
     */
    public void _onScroll(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount) {
    }

    /**
     * Builds a new adapter that registers only EmptyListRow, not the types gathered by
     * onInitRowType, and attaches it to the list.
     */
    public void reCreateAdpater() {
        ArrayList<String> typeList = new ArrayList<String>();
        typeList.add("EmptyListRow");

        listAdapter = new ListRowAdapter(listView, rows, event, typeList);
        if (!isListReuse)
            listAdapter.setIsReuse(false);

        // header
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        listView.setAdapter(listAdapter);
    }

    public void _onListRowClick(View view, int position, ListRow row) {

    }

    public void _onRowBtnClick(View view, ListRow row, Bundle data) {

    }


    public ArrayList<ListRow> rows = new ArrayList<ListRow>();

    ScrollUtil scrollUtil = new ScrollUtil();

    /**
     * Sends row and button clicks from the adapter to the overridable hooks _onListRowClick and
     * _onRowBtnClick.
     */
    public ListEvent event = new ListEvent() {
        public void onListRowClick(View view, int position, ListRow row) {
            _onListRowClick(view, position, row);
        }

        public void onRowBtnClick(View view, ListRow row, Bundle data) {
            _onRowBtnClick(view, row, data);
        }
    };

    /**
     * Called once from onCreateView, before EmptyListRow is added to the list of types.
     */
    public abstract void onInitRowType(ArrayList<String> rowTypeList);

    /**
     * Without a swipe_container view in rootView, swipeLayout stays null and the screen has no
     * pull-to-refresh.
     */
    void initPTR() {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        if (swipeLayout == null)
            return;

        if (needPullToRefresh)
            setPTR();
        else
            setNoPTR();

        swipeLayout.setColorScheme(R.color.orange, R.color.dark_orange, R.color.orange, R.color.dark_orange);
    }

    /**
     * A pull turns pull-to-refresh off, waits 2000 ms, then calls reload and turns it back on, so
     * further pulls during the wait are ignored.
     */
    public void setPTR() {
        needPullToRefresh = true;
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setNoPTR();
                Log.e("", "onRefresh");
                // reload after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                        setPTR();
                    }
                }, 2000);

            }
        });
    }

    /**
     * Clearing needPullToRefresh also stops the scroll listener from enabling the layout again.
     */
    public void setNoPTR() {
        needPullToRefresh = false;
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    /**
     * Same as the no-argument initPTR, but for a SwipeRefreshLayout supplied by the caller instead
     * of one found in rootView.
     */
    public void initPTR(SwipeRefreshLayout swipRefreshLayout) {

        swipeLayout = swipRefreshLayout;

        if (swipeLayout == null)
            return;

        if (needPullToRefresh)
            setPTR();
        else
            setNoPTR();

        swipeLayout.setColorScheme(R.color.orange, R.color.dark_orange, R.color.orange, R.color.dark_orange);
    }

    /**
     * Runs on the main looper; any exception from handleNotification is logged through Common.e
     * instead of escaping handleMessage.
     */
    protected final Handler notificationHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                handleNotification(msg);
            } catch (Exception ex) {
                Common.e(ex);
            }
        }
    };
    /**
     * Redraws the list by default; after onDestroy listAdapter is null, and the resulting
     * exception is caught by the handler.
     */
    protected void handleNotification(Message msg) {
        listAdapter.notifyDataSetChanged();
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Steps run in order: inflate, find views, collect row types, build the adapter, add the
        // header before setting the adapter, set up pull-to-refresh, then install the scroll
        // listener.
        rootView = inflater.inflate(layoutRes, container, false);

        listContainer = (ViewGroup) rootView.findViewById(R.id.list_container);
        listView = (ListView) rootView.findViewById(R.id.list_view);

        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);

        rowTypeList = new ArrayList<String>();
        onInitRowType(rowTypeList);
        // Appended after the subclass types, so EmptyListRow is always the last registered type.
        rowTypeList.add("EmptyListRow");

        listAdapter = new ListRowAdapter(listView, rows, event, rowTypeList);
        if (!isListReuse)
            listAdapter.setIsReuse(false);

        // header
        if (headerView != null)
            listView.addHeaderView(headerView);

        listView.setAdapter(listAdapter);

        initPTR();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    // Called only for its side effect; its result is dropped and any exception is
                    // ignored so scrolling carries on.
                    scrollUtil.getScrollY((ListView) view);
                } catch (Exception ex) {

                }

                // scroll load more
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: first visible 10, visible count 6, total 16 gives 16, so the bottom has
                // been reached and the next page is requested. This fires on every scroll callback
                // at the bottom; checkNextPage's guards keep it to one request.
                if ((lastInScreen == totalItemCount)) {
                    if (needLoadMore)
                        checkNextPage();
                }

                int topRowVerticalPosition;
                if (listView == null || listView.getChildCount() == 0)
                    topRowVerticalPosition = 0;
                else
                    topRowVerticalPosition =
                            view.getChildAt(0).getTop();

                // Pull-to-refresh is allowed only when the first item is showing with its top at
                // or below 0; scrolled by one pixel the top is -1, so the swipe scrolls the list
                // instead.
                if (swipeLayout != null && needPullToRefresh)
                    swipeLayout.setEnabled(topRowVerticalPosition >= 0 && firstVisibleItem == 0);

                _onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        });

        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }


    /**
     * Destroys ad rows, then detaches the adapter from the list and drops it before calling super.
     */
    public void onDestroy() {

        // destroy ad
        for (ListRow row: rows)
            if (row instanceof AdRow)
                ((AdRow) row).destroy();

        if (listAdapter != null)
            listAdapter.notifyDataSetInvalidated();
        listAdapter = null;

        if (listView != null) {
            listView.setAdapter(null);
        }

        super.onDestroy();
    }


    @Override
    public void onDetach() {
        // destroy ad
        super.onDetach();
        // Ad rows are destroyed here as well, after super.onDetach.
        for (ListRow row: rows)
            if (row instanceof AdRow)
                ((AdRow) row).destroy();
    }

    public void onResume() {
        super.onResume();

        // refresh ad
        Common.i(getClass().getSimpleName() + " notificationHandler ADD");
        // Example: with positions 2 to 5 on screen, an ad at index 4 is refreshed now, while one
        // at index 8 is only flagged to refresh later.
        for (ListRow row : rows) {
            if (row instanceof AdRow) {
                AdRow adRow = (AdRow) row;
                adRow.resume();
                int nowI = rows.indexOf(row);
                if (nowI >= listView.getFirstVisiblePosition() && nowI <= listView.getLastVisiblePosition()) {
                    adRow.refreshAd(getActivity());
                } else {
                    adRow.setNeedRefresh(true);
                }
            }
        }
    }

    public void onPause() {
        Common.i(getClass().getSimpleName() + " notificationHandler REMOVE");

        for (ListRow row : rows) {
            if (row instanceof AdRow) {
                AdRow adRow = (AdRow) row;
                adRow.pause();
            }
        }
        // Stops the spinner so it does not stay on when the screen comes back.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG,"onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A request in flight is cancelled through stm.killAll, so the block below always runs: rows
     * are cleared and the list redrawn, cursors and isLoadAll reset, onReload called, then the
     * first page is requested.
     */
    public void reload() {
        isLoadMore = false;
        if (isLoading) { // kill all
            stm.killAll();
            isLoading = false;
        }

        if (!isLoading) {
            rows.clear();

            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            isLoading = true;

            cursor = null;
            previewCursor = null;
            isLoadAll = false;

            onReload();

        if (needLoadingbar){
            if (swipeLayout != null)
                swipeLayout.setRefreshing(true);
        }

            Log.i(TAG, "reload");
            loadFromServer();
        }

    }

    /**
     * Returns true only when a request is started. Example: the first page returns cursor "c1";
     * previewCursor is null, so a request goes out and previewCursor becomes "c1"; if the next
     * response returns "c1" again, the match (ignoring case) stops further loading.
     */
    public boolean checkNextPage() {

        if (cursor == null || cursor.equalsIgnoreCase("") || cursor.equalsIgnoreCase(previewCursor)){
            return false;
        }else if(numReturned == 0){
            return false;
        }
            Log.e(TAG, "isLoading" + isLoading + " isLoadAll" + isLoadAll + " rows.size()" + rows
                    .size());
            // An empty rows list blocks loading more, so no next page is fetched before the first
            // page has rows.
            if (!isLoading && !isLoadAll && !(rows.size() == 0)) {
                isLoadMore = true;
                previewCursor = cursor;
                isLoading = true;
                if (swipeLayout != null)
                    swipeLayout.setRefreshing(true);

                loadFromServer();
                return true;
            }
            return false;

    }

    /**
     * Receives the map from App.me.serverParams() just before the request; subclasses add their
     * own keys.
     */
    public void onPrepareParams(HashMap<String, String> params) {

    }

    public void onReload() {

    }

    /**
     * Clears the list's empty view when a request starts.
     */
    public void onSTMStart() {
        listView.setEmptyView(null);
    }

    /**
     * map must be non-null here; cursor must be a String and counts Doubles, or the casts throw.
     * When neither numReturned nor numResults is present, isLoadAll becomes true, so a response
     * with only a cursor stops paging. isLoading is cleared after onLoadSuccess, so checkNextPage
     * cannot start a request while it runs.
     */
    public void onSTMSuccess(final Map map, Map meta) {

        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);

        // for loadmore
        if (map.containsKey("cursor")) {
            cursor = (String) map.get("cursor");
            Log.e(TAG,"saved cursor" + cursor);
            isLoadAll = false;
        }
        if (map.containsKey("numReturned")){
            numReturned = (Double) map.get("numReturned");
            Log.e(TAG,"numReturned" + numReturned);
        }else{
            if (map.containsKey("numResults")){
                numResults = (Double) map.get("numResults");
                Log.e(TAG,"numResults" + numResults);
            }else{
                isLoadAll = true;
            }
        }

        onLoadSuccess(map, meta);

        isLoading = false;

    }

    @Override
    public TVBFragmentActivity getFragmentActivity() {
        return (TVBFragmentActivity) getActivity();
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * isLoadMore tells the subclass whether the result is a following page (true, set by
     * checkNextPage) or a fresh load (false, set by reload).
     */
    public abstract void onLoadSuccess(Map map, Map meta);

    /**
     * Accepts null maps, as loadFromServer passes them when apiPath is empty.
     */
    public void onSTMError(Map map, Map meta) {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
        isLoading = false;
    }

    public void onLoadError(String code, String msg, String reason) {

    }

    public void loadFromServer() {

        try {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(true);

            // A missing or empty apiPath ends the load through onSTMError so the spinner and
            // isLoading are reset.
            if (apiPath == null || apiPath.equalsIgnoreCase("")) {
                onSTMError(null, null);
                return;
            }

            final HashMap<String, String> params = App.me.serverParams();
            onPrepareParams(params);

            // The URL is ServerLink.SERVER_PREFIX followed by apiPath; json and meta are read from
            // the listener.
            stm.startTask(ServerLink.SERVER_PREFIX + apiPath, params, new TVBServerTaskListener(stm) {
                public void onStart() {
                    onSTMStart();
                }

                public void onSuccess(String result) {
                    onSTMSuccess(json, meta);
                }

                public void onError(String code, String msg, String reason) {
                    try {
                        // The reason is shown only when the no-network dialog was not shown; any
                        // exception here is ignored so onSTMError still runs.
                        if (!com.ixletor.tvbmytv.Common.checkAndShowNoNetworkDialog(getActivity())) {
                            if (reason != null) {
                                showMsg(reason);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    onSTMError(json, meta);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setIsListReuse(boolean b) {
        this.isListReuse = b;
    }

    /**
     * Hook called when systemScroll finishes; systemScroll replaces the main scroll listener, and
     * this default does not put it back.
     */
    public void setScrollListener() {}

    /**
     * If the list is not already at scrollOffset, installs a temporary listener, jumps to the top
     * and smooth-scrolls to item 0 with that offset; each time scrolling stops, the offset is
     * checked and, if not reached, the scroll is retried toward position.
     */
    void systemScroll(final int position, final int scrollOffset) {

        isSystemScroll = true;
        Log.e(TAG, ":::::::systemScroll");
        if (checkIsScrolledToPos(scrollOffset)) {
            isSystemScroll = false;
            setScrollListener();
        } else {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // 0 is the idle scroll state, so checks run only once scrolling stops.
                    if (scrollState == 0) {
                        if (isSystemScroll) {
                            if (checkIsScrolledToPos(scrollOffset)) {
                                isSystemScroll = false;
                                setScrollListener();
                            } else {
                                listView.smoothScrollToPositionFromTop(position, scrollOffset, 0);
                            }
                        } else {
                            setScrollListener();
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    _onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });

            listView.setSelection(0);

            // setSelection(0) already put the list at offset 0, so there is nothing more to
            // scroll.
            if (scrollOffset == 0) {
                isSystemScroll = false;
                setScrollListener();
            } else {
                // Posted so the smooth scroll runs after the list has laid out the jump to the
                // top.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(0, scrollOffset, 0);
                    }
                });
            }
        }
    }

    /**
     * True while systemScroll is still working toward its target offset.
     */
    boolean isSystemScroll = false;


    boolean checkIsScrolledToPos(int pos) {
        // Compares magnitudes, so an offset of -120 matches a scroll of 120.
        return Math.abs(scrollUtil.getScrollY(listView)) == Math.abs(pos);
    }

    /**
     * Same bottom test as the main scroll listener, but without the needLoadMore check.
     */
    public void checkNextPage(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount)) {
            checkNextPage();
        }
    }

    public void removeDummyLishRow(boolean needRefresh) {

        // remove dummy height rows
        ArrayList<ListRow> dummyRows = new ArrayList<>();
        // Matches are gathered first and removed afterwards, so rows is not changed while it is
        // being looped over.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof DummyHeightRow) {
                dummyRows.add(rows.get(i));
            }
        }
        for (ListRow row : dummyRows) {
            rows.remove(row);
        }
        // With needRefresh true, listAdapter must be non-null, as it is between onCreateView and
        // onDestroy.
        if (needRefresh)
            listAdapter.notifyDataSetChanged();
    }


}
