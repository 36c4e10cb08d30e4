package com.cydara.media.shortvideoplayer.adapter;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.adapter.interf.OnItemClickListener;
import com.cydara.media.shortvideoplayer.adapter.interf.OnRefreshLoadMoreListener;
import com.cydara.media.shortvideoplayer.adapter.interf.SmartFragmentImpl;
import com.cydara.media.shortvideoplayer.adapter.interf.SmartFragmentTypeExEntity;
import com.cydara.media.shortvideoplayer.bean.InteractiveMediaAds;
import com.cydara.media.shortvideoplayer.manager.ImaAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pages of the vertical short-video pager: one fragment per item, its class chosen by the item's
 * fragment type (addFragment). Each item gets a smartViewPagerId the first time it is handed in;
 * that id is the page's stable id, so pages keep their fragment when the list changes around them.
 * <p>
 * Paging: when the selected page is within preLoadLimit of the end (or the list is empty),
 * onLoadMore is called once until finishLoadMore; within preLoadLimit of the start, onRefresh is
 * called once until finishRefresh, and never after finishRefreshWithNoMoreData until
 * resetRefreshWithNoMoreData.
 * <p>
 * The caller's full list (the last one passed to setData or addData) also receives the ads that
 * getAdsReadyListener inserts after the current page; removed ads are reported through
 * OnItemClickListener.removeAds.
 */
public class SmartViewPager2Adapter<T extends SmartFragmentTypeExEntity> extends FragmentStateAdapter {
    private static final String TAG = "SmartViewPager2Adapter";
    private static final AtomicLong sNextId = new AtomicLong(1);

    private final ViewPager2 viewPager2;
    private final List<T> mDataList = new ArrayList<>();
    private List<T> mAllData;
    private final SparseArray<Class<? extends Fragment>> fragmentClasses = new SparseArray<>();
    private final HashMap<Long, Fragment> fragments = new HashMap<>();

    private int preLoadLimit = 3;
    private String queryParams;
    private boolean autoPlayNext;
    private OnItemClickListener onItemClickListener;
    private CustomWebViewListener webviewListener;
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener;
    private boolean isLoadingMore;
    private boolean isRefreshing;
    private boolean noMoreRefresh;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            checkRefreshLoadMore(position);
        }
    };

    public SmartViewPager2Adapter(@NonNull Fragment fragment, @NonNull ViewPager2 viewPager2) {
        super(fragment);
        this.viewPager2 = viewPager2;
    }

    public void addFragment(int fragmentType, Class<? extends Fragment> fragmentClass) {
        fragmentClasses.put(fragmentType, fragmentClass);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager2.setOffscreenPageLimit(limit);
    }

    public void setPreLoadLimit(int preLoadLimit) {
        this.preLoadLimit = preLoadLimit;
    }

    /** Handed to each new page as its "query" argument. */
    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    /** Handed to each new page as its "isAutoPlayNext" argument. */
    public void setAutoPlayNext(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setWebviewListener(CustomWebViewListener webviewListener) {
        this.webviewListener = webviewListener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.onRefreshLoadMoreListener = listener;
    }

    /** Replaces the pages with list, which becomes the caller's full list. */
    public void setData(List<T> list, String target) {
        mAllData = list;
        mDataList.clear();
        if (list != null) {
            assignIds(list);
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends newData as pages; all is the caller's full list, which already holds them. */
    public void addData(List<T> newData, List<T> all, String target) {
        mAllData = all;
        if (newData == null || newData.isEmpty()) {
            return;
        }
        assignIds(newData);
        int start = mDataList.size();
        mDataList.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void removeData(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        T item = mDataList.remove(position);
        fragments.remove(item.getSmartViewPagerId());
        notifyItemRemoved(position);
    }

    /** Removes the page of this ad (the same object) and reports it to the item listener. */
    public void removeAd(T ad) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i) == ad) {
                mDataList.remove(i);
                fragments.remove(ad.getSmartViewPagerId());
                notifyItemRemoved(i);
                if (onItemClickListener != null && ad instanceof InteractiveMediaAds) {
                    onItemClickListener.removeAds((InteractiveMediaAds) ad);
                }
                return;
            }
        }
    }

    /** Removes every ad page and reports each to the item listener. */
    public void removeAllAds() {
        List<T> ads = new ArrayList<>();
        for (T item : mDataList) {
            if (item instanceof InteractiveMediaAds) {
                ads.add(item);
            }
        }
        if (ads.isEmpty()) {
            return;
        }
        for (T ad : ads) {
            mDataList.remove(ad);
            fragments.remove(ad.getSmartViewPagerId());
            if (onItemClickListener != null) {
                onItemClickListener.removeAds((InteractiveMediaAds) ad);
            }
        }
        notifyDataSetChanged();
    }

    /** Inserts loaded ads right after the current page, in the pages and in the caller's list. */
    @SuppressWarnings("unchecked")
    public ImaAdsManager.AdsReadyListener getAdsReadyListener() {
        return adsList -> {
            if (adsList == null || adsList.isEmpty() || mDataList.isEmpty()) {
                return;
            }
            int position = Math.min(viewPager2.getCurrentItem() + 1, mDataList.size());
            List<T> ads = new ArrayList<>();
            for (InteractiveMediaAds ad : adsList) {
                ads.add((T) ad);
            }
            assignIds(ads);
            mDataList.addAll(position, ads);
            if (mAllData != null && mAllData != mDataList) {
                mAllData.addAll(Math.min(position, mAllData.size()), ads);
            }
            Log.d(TAG, "ads inserted at " + position + ": " + ads.size());
            notifyItemRangeInserted(position, ads.size());
        };
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getData() {
        return mDataList;
    }

    /** The fragment of the page at position, or null when it was not built yet. */
    public Fragment getFragment(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return fragments.get(mDataList.get(position).getSmartViewPagerId());
    }

    /** The fragment built for this item, or null. */
    public Fragment getFragment(T item) {
        return item == null ? null : fragments.get(item.getSmartViewPagerId());
    }

    public boolean isCanLoadMore(int position, List<T> list) {
        return position >= list.size() - preLoadLimit;
    }

    public boolean isCanRefresh(int position, List<T> list) {
        return position < preLoadLimit;
    }

    public void finishLoadMore() {
        isLoadingMore = false;
    }

    public void finishRefresh() {
        isRefreshing = false;
    }

    public void finishRefreshWithNoMoreData() {
        isRefreshing = false;
        noMoreRefresh = true;
    }

    public void resetRefreshWithNoMoreData() {
        noMoreRefresh = false;
    }

    private void checkRefreshLoadMore(int position) {
        if (onRefreshLoadMoreListener == null) {
            return;
        }
        if (!isLoadingMore && isCanLoadMore(position, mDataList)) {
            isLoadingMore = true;
            onRefreshLoadMoreListener.onLoadMore(this, position);
        }
        if (!mDataList.isEmpty() && !isRefreshing && !noMoreRefresh && isCanRefresh(position, mDataList)) {
            isRefreshing = true;
            onRefreshLoadMoreListener.onRefresh(this, position);
        }
    }

    private void assignIds(List<T> list) {
        for (T item : list) {
            if (item != null && item.getSmartViewPagerId() == 0) {
                item.setSmartViewPagerId(sNextId.getAndIncrement());
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        // An empty pager selects no page: the first page is asked for here.
        if (mDataList.isEmpty()) {
            checkRefreshLoadMore(0);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        T item = mDataList.get(position);
        Class<? extends Fragment> fragmentClass = fragmentClasses.get(item.getFragmentType());
        Fragment fragment;
        try {
            fragment = fragmentClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no page class for fragment type " + item.getFragmentType(), e);
        }
        Bundle args = new Bundle();
        args.putString("query", queryParams);
        args.putBoolean("isAutoPlayNext", autoPlayNext);
        fragment.setArguments(args);
        if (fragment instanceof SmartFragmentImpl) {
            SmartFragmentImpl<T> page = (SmartFragmentImpl<T>) fragment;
            page.setPosition(position);
            page.setOnItemClickListener(onItemClickListener);
            page.setWebviewListener(webviewListener);
            page.initSmartFragmentData(item);
        }
        fragments.put(item.getSmartViewPagerId(), fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return mDataList.get(position).getSmartViewPagerId();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (T item : mDataList) {
            if (item.getSmartViewPagerId() == itemId) {
                return true;
            }
        }
        return false;
    }
}
