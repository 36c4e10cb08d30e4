/*
 * Feeds a keyword tab's paged video list into the short-video pager inherited from
 * ShortPlayerFragment. When the adapter asks for more, loadKeyWordVideo requests five videos for
 * the tab's extra params. It merges the new ones into landVideoList or mVideoList, depending on
 * landScreen, passes them to the adapter and advances landPage or mPage. An empty or short page
 * sets isFinishLoad, after which load-more only closes its indicator. Pull-to-refresh fetches
 * nothing here and only ends the refresh state.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydara.media.shortvideoplayer.adapter.SmartViewPager2Adapter;
import com.cydara.media.shortvideoplayer.adapter.interf.OnRefreshLoadMoreListener;
import com.cydara.media.shortvideoplayer.bean.KeyWordTab;
import com.cydara.media.shortvideoplayer.bean.ResponseShort;
import com.cydara.media.shortvideoplayer.bean.Video;
import com.cydara.media.shortvideoplayer.helper.NetworkHelper;
import com.cydara.media.shortvideoplayer.helper.ShortHelper;
import com.cydara.media.shortvideoplayer.manager.ConfigHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyWordFragment extends ShortPlayerFragment {

    private KeyWordTab keyWordTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        landPage = 1;
        mPage = 1;
        // The tab is read from the arguments bundle under "keyWordTab"; if that key is absent the
        // tab is null and loadKeyWordVideo sends no request.
        keyWordTab = getArguments().getParcelable("keyWordTab");
    }

    @Override
    public void setLoadRefreshListener() {
        adapter.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(SmartViewPager2Adapter<?> adapter, int realPosition) {
                Log.d("BaseFragment", "testtest   onLoadMore realPosition =" + realPosition + "; landScreen = " + landScreen + "; mpage = " + mPage);

                // isFinishLoad is set by an earlier response with fewer than five videos, so once
                // the list is exhausted no further request goes out.
                if(!isFinishLoad) {
                    loadKeyWordVideo();
                }else{
                    KeyWordFragment.this.adapter.finishLoadMore();
                }

            }

            @Override
            public void onRefresh(SmartViewPager2Adapter<?> adapter, int realPosition) {
                Log.d("BaseFragment", "testtest   onRefresh mpage = " + mPage + "; realPosition =" + realPosition + "; landScreen = " + landScreen);

                KeyWordFragment.this.adapter.finishRefresh();

            }
        });
    }



    private void loadKeyWordVideo() {
        if (keyWordTab == null) return;
        // The limit of 5 here is the same size the response handler compares against to detect the
        // last page.
        Call<ResponseShort> shortCall = NetworkHelper.getRetrofit(getContext()).create(ShortHelper.Api.class).
                getCombineVideoList(ConfigHelper.getInstance(getContext()).getToken(), NetworkHelper.getAppAppClient(), getRealPage(), 5, keyWordTab.getExtraParams(), landScreen, getLandCursor());
        shortCall.enqueue(new Callback<ResponseShort>() {

            @Override
            public void onResponse(@NonNull Call<ResponseShort> call, @NonNull Response<ResponseShort> response) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                // A missing body or data object returns before any state changes, so isFinishLoad
                // and both page counters stay as they were.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                List<Video> returnNewData = response.body().getData().getList();
                if (returnNewData == null || returnNewData.isEmpty()) {
                    isFinishLoad = true;
                    KeyWordFragment.this.adapter.finishLoadMore();
                }else {
                    // For example, if 3 videos come back, they are still added below, but the flag
                    // stops any later request.
                    if(returnNewData.size() < 5){
                        isFinishLoad = true;
                    }
                    if(landScreen) {
                        List<Video> tmpRealNOHaveList = new ArrayList<>();
                        // Keeps only the filtered videos whose article ID matches no entry already
                        // in landVideoList. IDs are compared as long values, and a null ID on
                        // either side never counts as a match. Example: with existing IDs 10 and
                        // 11 and new IDs 11 and 12, only 12 is appended.
                        List<Video> realList = filterLandVideos(returnNewData);
                        boolean show = false;
                        for (Video video : realList) {
                            for(Video landVideo : landVideoList){
                                if(video.getArticleId() != null && landVideo.getArticleId() != null){
                                    if(video.getArticleId().longValue() == landVideo.getArticleId().longValue()){
                                        show = true;
                                        break;
                                    }

                                }
                            }
                            if(!show){
                                tmpRealNOHaveList.add(video);
                            }
                            // Reset so each incoming video is judged on its own.
                            show = false;
                        }
                        Log.d("BaseFragment", "testtest loadShortVideo tmpRealNOHaveList   =" + tmpRealNOHaveList.size());
                        if(!tmpRealNOHaveList.isEmpty()) {
                            landVideoList.addAll(tmpRealNOHaveList);
                            adapter.addData(tmpRealNOHaveList, landVideoList,target);
                        }

                        // landPage advances even when every returned video was a duplicate, so the
                        // next call asks for the following page.
                        landPage = landPage + 1;

                    }else {
                        // Drops incoming videos equal to ones already held, so returnNewData then
                        // holds only the additions handed to the adapter.
                        returnNewData.removeAll(mVideoList);
                        mVideoList.addAll(returnNewData);
                        Log.d("BaseFragment", "mVideoList:" + mVideoList.size());
                        // The LinkedHashSet removes any remaining duplicates by equals and
                        // hashCode while keeping first-seen order. mVideoList is then replaced by
                        // this new list.
                        List<Video> realList = new ArrayList<>(new LinkedHashSet(mVideoList));

                        mVideoList = realList;

                        Log.d("BaseFragment", "testtest  keywordFragment realList 1111 mVideoList:" + mVideoList );
                        adapter.addData(returnNewData, mVideoList,target);
                        Log.d("BaseFragment", "testtest  keywordFragment realList 222 mVideoList:" + mVideoList );
                        mPage = mPage + 1;

                    }

                    // Reached in both branches, so the load-more indicator closes even when
                    // nothing new was added.
                    KeyWordFragment.this.adapter.finishLoadMore();

                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseShort> call, @NonNull Throwable t) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                // A failure changes no counter, so the next load-more asks for the same page
                // again.
                KeyWordFragment.this.adapter.finishLoadMore();
            }
        });
    }


    @Override
    public boolean initViewPageAble() {
        return true;
    }
}
