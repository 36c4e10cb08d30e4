/*
 * Shows one interactive ad page in the same pager as the content pages. The host passes the ad
 * data and position through the SmartFragmentImpl setters before the view is created.
 * onViewCreated then queues a preload of the ad URL and moves the ad manager's shared UI container
 * into this page's layout. pageSelectNext and removeAllAds ask ImaAdsManager to report an ad
 * failure and, from its callback, remove ads from the adapter; removeAdUI detaches the shared
 * container again.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.media.shortvideoplayer.adapter.SmartViewPager2Adapter;
import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.adapter.interf.OnItemClickListener;
import com.cydara.media.shortvideoplayer.adapter.interf.SmartFragmentImpl;
import com.cydara.media.shortvideoplayer.bean.InteractiveMediaAds;
import com.cydara.media.shortvideoplayer.databinding.FragmentInteractiveMdediaAdsBinding;
import com.cydara.media.shortvideoplayer.manager.ImaAdsManager;
import com.cydara.media.shortvideoplayer.manager.PreloadManager;

public class InteractiveMediaAdsFragment extends Fragment implements SmartFragmentImpl<InteractiveMediaAds> {

    public final String TAG = "InteractiveFragment";

    private FragmentInteractiveMdediaAdsBinding mBinding;
    /**
     * Ad data set by initSmartFragmentData; initView does nothing while it is null.
     */
    private InteractiveMediaAds video;

    /**
     * Pager index, used as the preload position.
     */
    private int mPosition;

    private OnItemClickListener mOnItemClickListener;


    private ContentFragment.WebViewLongClick webViewLongClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentInteractiveMdediaAdsBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (video == null) {
            return;
        }

        Log.d(TAG, "initView  video.getUrl() = " + video.getUrl());
        // Queues the ad URL for preload with the pod's maximum duration; the int cast drops any
        // fractional part.
        PreloadManager.getInstance(getContext())
                .addPreloadTask(video.getUrl(), mPosition, (int) video.getAdPodInfo().getMaxDuration());

        // The container is one View shared by all ad pages. It is first removed from its current
        // parent, since a View can have only one parent, and then added here. If the manager has
        // no container, nothing is attached.
        if(ImaAdsManager.getInstance().getAdUiContainer() != null) {
            FrameLayout contentLayout = ImaAdsManager.getInstance().getAdUiContainer();
            if(contentLayout.getParent() != null) {
                ((ViewGroup)contentLayout.getParent()).removeView(contentLayout);
            }
            mBinding.adUiContainerLayout.addView(contentLayout);
        }
    }

    public void pageSelectNext(SmartViewPager2Adapter adapter) {
        // Passes this ad to the manager. When the manager calls back, only this ad is removed from
        // the adapter, and nothing happens if the adapter is null.
        ImaAdsManager.getInstance().pageSelectError(video, new ImaAdsManager.AdsRemoveListener() {
            @Override
            public void removeVideo() {
                if (adapter != null) {
                    Log.d(TAG, "testtest pageSelectNext: IMA SDK callback, now removing ad from adapter, url=" + video.getUrl());
                    adapter.removeAd(video);
                }
            }
        });
    }

    public void removeAllAds(SmartViewPager2Adapter adapter) {
        // Same flow as ContentFragment.removeAllAds: the callback detaches the shared container
        // and then clears every ad from the adapter.
        ImaAdsManager.getInstance().contentPageSelectError(new ImaAdsManager.AdsRemoveListener() {
            @Override
            public void removeVideo() {
                removeAdUI();
                if (adapter != null) {
                    adapter.removeAllAds();
                }
            }
        });
    }

    public void removeAdUI() {
        // Detaches the shared container from its current parent, if it has one, so another page
        // can add it.
        FrameLayout contentLayout = ImaAdsManager.getInstance().getAdUiContainer();
        Log.d(TAG, "testtest removeAdUI removeView contentLayout = " + contentLayout);
        Log.d(TAG, "testtest removeAdUI removeView  contentLayout.getParent() = " + contentLayout.getParent());
        if(contentLayout.getParent() != null) {
            Log.d(TAG, "testtest removeAdUI removeView");
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }
    }

    @Override
    public void initSmartFragmentData(InteractiveMediaAds video) {
        this.video = video;
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void setWebviewListener(CustomWebViewListener webViewListener) {
        this.webViewLongClick = webViewLongClick;
    }
}
