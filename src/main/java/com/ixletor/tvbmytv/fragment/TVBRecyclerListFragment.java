/*
 * Fills a RecyclerView from a paged server endpoint and offers pull-to-refresh. onCreateView
 * builds the adapter over the shared rows and rowTypeList lists and wires up scrolling. reload
 * clears rows and the cursor, then calls loadFromServer; checkNextPage asks for another page only
 * when nothing is loading and paging has not finished. The isLoading flag keeps requests from
 * overlapping, and hideLoading, onLoadError and onSTMError reset it. The hook methods are empty
 * here, and nothing in this class adds rows, so turning results into rows happens in overriding
 * code.
 */
package com.ixletor.tvbmytv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.manager.SplashHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.network.TVBServerTaskListener;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment that shows rows loaded from the server in a RecyclerView, with pull-to-refresh.
 *
 */
public abstract class TVBRecyclerListFragment extends TVBFragment {

    /**
     * When null or empty, loadFromServer hides the spinner and returns without sending a request.
     */
    public String apiPath;
    /**
     * Reset to null on every reload, so the next request starts from the first page.
     */
    public String cursor;
    String emptyLabel;
    public BaseRecyclerAdapter listAdapter;
    ViewGroup listContainerView;
    public SwipeRefreshLayout swipeLayoutView;
    public boolean needLoadMore = true;
    public boolean needPullToRefresh = true;
    public int hits = 20;
    /**
     * The layout must contain a recyclerView view, and also a swipe_container view when
     * needPullToRefresh is true.
     */
    public int layoutRes = R.layout.page_list_base;
    boolean isLoading = false;
    /**
     * Cleared by reload; while true, checkNextPage refuses to fetch more pages.
     */
    boolean isLoadAll = false;
    /**
     * Index 0 is the bookmark-on drawable and index 1 the off drawable, as getFavImageResource
     * reads them.
     */
    protected final int[] goldMemberBookmarks = new int[] {R.drawable
        .btn_title_bookmark_gold_on, R.drawable.btn_title_bookmark_gold};
    protected final int[] normalMemberBookmarks = new int[] {R.drawable.btn_title_bookmark_on, R
        .drawable.btn_title_bookmark};
    /**
     * The adapter is built over this same list, so any change to it must be followed by a notify
     * call on listAdapter.
     */
    public ArrayList<BaseRecyclerRow> rows = new ArrayList<BaseRecyclerRow>();
    public ArrayList<String> rowTypeList = new ArrayList<String>();
    protected RecyclerView recyclerView;
    /**
     * Null means a vertical LinearLayoutManager; setLayoutManager only takes effect if it is
     * called before onCreateView.
     */
    RecyclerView.LayoutManager layoutManager = null;
    protected BaseRecyclerEvent event = new BaseRecyclerEvent() {
        @Override
        public void onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
            _onRowBtnClick(v, row, bundle);
        }
    };

    /**
     * Called before the adapter is built, so the types added here are in rowTypeList when
     * BaseRecyclerAdapter receives it.
     */
    public void onInitRowType(ArrayList<String> rowTypeList) {
    }

    public void onLoadStart() {
    }

    public void onLoadSuccess(Map json, Map meta) {
    }

    public void onSTMStart() {
    }

    public void onSTMSuccess(Map json, Map meta) {

    }

    public void _onRowBtnClick(View v, BaseRecyclerRow row, Bundle bundle) {
    }

    public void _onScroll(int dx, int dy) {
    }

    public void onPrepareParams(HashMap<String, String> param) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        rootView = inflater.inflate(layoutRes, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Subclasses register row types here, before the adapter is created.
        onInitRowType(rowTypeList);
        listAdapter = new BaseRecyclerAdapter(rows, rowTypeList, event);
        if (layoutManager == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(layoutManager);
        }

        recyclerView.setAdapter(listAdapter);
        // Removing the item animator keeps item changes from being animated when notify calls run.
        recyclerView.setItemAnimator(null);
        // setupPullToRefresh looks up swipe_container in rootView, so the view must be inflated
        // first, as it is above.
        if (needPullToRefresh) {
            setupPullToRefresh();
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // pull-to-refresh is only enabled while the first child is at the top
                int scrollY = 0;
                // A child scrolled 40px above the top gives getTop() -40, which disables the
                // swipe; at 0 or more the swipe is enabled again.
                if (view != null && view.getChildCount() != 0) {
                    scrollY = view.getChildAt(0).getTop();
                }
                if (swipeLayoutView != null && needPullToRefresh) {
                    swipeLayoutView.setEnabled((scrollY >= 0));
                }
                _onScroll(dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Also resets isLoading to false, so a recreated view never starts with the loading flag
        // stuck on.
        hideLoading();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        // If the splash ad was shown, ad rows only resume; otherwise each ad row reloads its ad.
        boolean resumePTR = SplashHelper.isSplashAdShown;
        for (BaseRecyclerRow row : rows) {
            if (row instanceof AdRow) {
                AdRow adRow = (AdRow) row;
                if (!resumePTR) {
                    adRow.refreshAd();
                } else {
                    adRow.resumeAd();
                }
            }
        }
        // RecyclerView throws if it is notified while computing a layout, so the refresh is
        // skipped in that case.
        if (listAdapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
        super.onResume();
    }

    private boolean hasAdRow() {
        for (BaseRecyclerRow newRow : rows) {
            if (newRow instanceof AdRow) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // Ad rows are paused only while a splash ad is showing; otherwise they keep running
        // through the pause.
        boolean showingAd = SplashHelper.isSplashAdShown;
        if (showingAd) {
            for (BaseRecyclerRow newRow : rows) {
                if (newRow instanceof AdRow) {
                    AdRow adRow = (AdRow) newRow;
                    adRow.setPaused();
                }
            }
            if (listAdapter != null) listAdapter.notifyDataSetChangedWithAdRow();
        }
        super.onPause();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setupPullToRefresh() {
        swipeLayoutView = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        TranslateAnimation anim = new TranslateAnimation(0, 100, 9, 100);
        swipeLayoutView.setAnimation(anim);
        swipeLayoutView.setEnabled(true);
        // Every completed swipe calls reload directly, with no delay.
        swipeLayoutView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * Needs swipeLayoutView to be set, so setupPullToRefresh must already have run.
     */
    public void setPTR() {
        needPullToRefresh = true;
        swipeLayoutView.setEnabled(true);

        // A swipe first turns pull-to-refresh off, then after 3000 ms reloads and turns it back
        // on, so repeated swipes in that window start no extra loads.
        swipeLayoutView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //prevent flooding from multiple touch
                setNoPTR();
                Log.e("", "onRefresh");
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        reload();
                        setPTR();
                    }
                };
                handler.postDelayed(r, 3000);
            }
        });
    }

    public void setNoPTR() {
        needPullToRefresh = false;
        swipeLayoutView.setEnabled(false);
        // Replaces the listener with one that does nothing, so any refresh gesture still delivered
        // is ignored.
        swipeLayoutView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void showLoading() {
        if (swipeLayoutView != null) {
            // Posting sets the indicator on the UI thread after pending layout; any exception
            // thrown there is swallowed.
            swipeLayoutView.post(() -> {
                try {
                    swipeLayoutView.setRefreshing(true);
                } catch (Exception e) {

                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Cleared right away, not in the posted runnable, so a new request can start before the
        // indicator actually hides.
        isLoading = false;
        if (swipeLayoutView != null) {
            swipeLayoutView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeLayoutView.setRefreshing(false);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public void onLoadError(String errorCode, String info, String msg) {
        isLoading = false;
    }

    public void onReload() {
    }

    public void reload() {
        // Any request in flight is ended through stm.killAll before the rows are cleared.
        if (isLoading) {
            stm.killAll();
            isLoading = false;
        }
        // After the block above, isLoading is always false, so this branch always runs.
        if (!isLoading) {
            rows.clear();
            // The adapter must hear about the cleared list before new rows arrive, or it would
            // still point at rows that are gone.
            listAdapter.notifyDataSetChangedWithAdRow();
            isLoading = true;
            this.cursor = null;
            isLoadAll = false;
            onReload();
            showLoading();
            loadFromServer();
        }
    }

    /**
     * Returns true only when it started a request. An empty rows list means no page has arrived
     * yet, so the first load is left to reload.
     */
    public boolean checkNextPage() {
        if (isLoading) {
            return false;
        } else if (isLoadAll) {
            return false;
        }
        if (rows.size() != 0) {
            isLoading = true;
            showLoading();
            loadFromServer();
            return true;
        } else {
            return false;
        }
    }

    public void onSTMError(Map json, Map meta) {
        isLoading = false;
    }

    public void loadFromServer() {
        String path = "";
        if (apiPath != null && apiPath.length() != 0) {
            path = apiPath;
        } else {
            hideLoading();
            return;
        }
        // Set here as well as by the callers, so a direct call still blocks checkNextPage and
        // reload while it runs.
        this.isLoading = true;
        showLoading();
        try {
            // Starts from the app-wide server parameters, which onPrepareParams can add to or
            // change, for example with cursor or page size.
            HashMap<String, String> param = App.me.serverParams();
            onPrepareParams(param);
            // The URL is ServerLink.SERVER_PREFIX followed by apiPath; the listener is bound to
            // the same stm that reload uses to cancel.
            stm.startTask(ServerLink.SERVER_PREFIX + path, param, new
                TVBServerTaskListener(stm) {

                    @Override
                    public void onStart() {
                        onLoadStart();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // json and meta are fields of the listener, passed on unchanged to the
                        // subclass hook.
                        hideLoading();
                        onLoadSuccess(json, meta);
                    }

                    @Override
                    public void onError(String errorCode, String info, String msg) {
                        hideLoading();
                        try {
                            // The message is shown only if no no-network dialog came up and msg is
                            // non-null; errors here, for example from a detached fragment, are
                            // ignored.
                            if (!Common.checkAndShowNoNetworkDialog(getActivity()) && msg != null) {
                                showMsg(msg);
                            }
                        } catch (Exception e) {

                        }
                        // Runs after hideLoading, so overriding code sees isLoading already false.
                        onLoadError(errorCode, info, msg);
                    }
                });
        } catch (Exception e) {
            com.ixletor.tvbmytv.redsobase.util.Common.e(e);
        }
    }

    protected int getFavImageResource(boolean isImageOn) {
        int userLevel = UserSubscriptionManager.getUserUiDisplayLevel();
        // A display level of 1 picks the gold drawables; any other level uses the normal pair.
        if (userLevel == 1) {
            return isImageOn ? goldMemberBookmarks[0] : goldMemberBookmarks[1];
        } else {
            return isImageOn ? normalMemberBookmarks[0] : normalMemberBookmarks[1];
        }
    }
}
