/*
 * Fetches in-stream video ads through IMAManager and hands each loaded ad to the short-video feed
 * as a queued InteractiveMediaAds item. fetchData builds the IMAManager once, registers the inner
 * AdPlayerControl with it and asks for ads using a tag URL built from adsData and adPrefix. The
 * control's callbacks drive the cycle: loadAd enqueues the ad and notifies the listeners, a fetch
 * failure picks the delay for the next request, and onFinishedVideoAd schedules that request.
 * isFetchingAds and lastFetchDataTime stop requests from overlapping. The ExoPlayer passed to
 * setPlayer supplies the ad's duration and position, and destroy stops and releases it.
 */
package com.cydara.media.shortvideoplayer.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.cydara.media.extension.ima.IMAManager;
import com.cydara.media.extension.ima.agent.TVBMobileVideoAdAgent;
import com.cydara.media.extension.ima.listener.AdPlayerControl;
import com.cydara.media.info.AdNature;
import com.cydara.media.info.AdTrackingCustParam;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.AdTrackingVMAP;
import com.cydara.media.shortvideoplayer.bean.InteractiveMediaAds;
import com.cydara.media.shortvideoplayer.bean.ResponseAds;
import com.cydara.media.shortvideoplayer.fragment.ShortPlayerFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImaAdsManager {

    private static final String TAG = "ImaAdsManager";
    /**
     * A fetch still flagged as in flight after this many milliseconds counts as lost, and the next
     * fetchData starts a new request.
     */
    private static final long AD_FETCH_TIMEOUT_MS = 15000L;
    /**
     * Created by the first fetchData and set back to null by destroy, so the fetchData after a
     * destroy builds a fresh manager and a fresh queue.
     */
    public IMAManager mIMAManager;
    private FrameLayout adUiContainer = null;

    public ArrayDeque<InteractiveMediaAds> getInteractiveMediaAdsQueue() {
        return interactiveMediaAdsQueue;
    }

    /**
     * Created together with mIMAManager, so it is null before the first fetchData. Items are
     * offered in loadAd and taken in the same FIFO order by popAds.
     */
    private ArrayDeque<InteractiveMediaAds> interactiveMediaAdsQueue;
    /**
     * Delay before the request that follows onFinishedVideoAd. Every fetchData resets it to 0, and
     * a fetch failure sets it to 7000 unless a page-select error came first.
     */
    private long fetchDelayTime = 0;
    /**
     * The ad most recently reported as ended. pageSelectError compares the failing ad against it,
     * and errorAds and destroy clear it.
     */
    private InteractiveMediaAds endAds;
    private AdsRemoveListener adsRemoveListener;
    private AdsReadyListener adsReadyListener;
    private AdsSkipListener adsSkipListener;
    private static ImaAdsManager mImaAdsManager;
    private ExoPlayer player;
    /**
     * Set by errorAds and used by the next fetch failure to choose a zero delay, after which it is
     * cleared.
     */
    private boolean isPageSelectError = false;
    private Context context;
    private ShortPlayerFragment fragment;
    /**
     * True from fetchData until loadAd, a fetch failure or onFinishedVideoAd clears it. While it
     * is true, errorAds does nothing and a new fetchData is ignored for AD_FETCH_TIMEOUT_MS.
     */
    private boolean isFetchingAds = false;
    private long lastFetchDataTime = 0;
    /**
     * Created on first use in onFinishedVideoAd, so it posts to that thread's Looper. destroy
     * removes any delayed fetch still pending.
     */
    private Handler fetchHandler;

    public void setAdsReadyListener(AdsReadyListener adsReadyListener) {
        this.adsReadyListener = adsReadyListener;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public void setAdsSkipListener(AdsSkipListener adsSkipListener) {
        this.adsSkipListener = adsSkipListener;
    }

    public ShortPlayerFragment getFragment() {
        return fragment;
    }

    public void setFragment(ShortPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public Context getContext() {
        return context;
    }

    public ImaAdsManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public ResponseAds.AdsData getAdsData() {
        return adsData;
    }

    public ImaAdsManager setAdsData(ResponseAds.AdsData adsData) {
        this.adsData = adsData;
        return this;
    }

    private ResponseAds.AdsData adsData;
    private String adPrefix;

    public void setAdPrefix(String adPrefix) {
        this.adPrefix = adPrefix;
    }

    public FrameLayout getAdUiContainer() {
        return adUiContainer;
    }

    public static ImaAdsManager getInstance() {
        Log.d("testtest", "testtest ImaAdsManager getInstance mImaAdsManager = " + mImaAdsManager);
        if (mImaAdsManager == null) {
            synchronized (ImaAdsManager.class) {
                if (mImaAdsManager == null) {
                    mImaAdsManager = new ImaAdsManager();
                }
            }
        }
        return mImaAdsManager;
    }


    /**
     * Example: with no callback in between, a call at 0 ms starts a request, a call at 5000 ms is
     * ignored, and a call at 16000 ms logs a timeout and starts again. fetchDelayTime is reset
     * even when the call is ignored.
     */
    public void fetchData(Context context) {

        fetchDelayTime = 0;
        long currentTime = System.currentTimeMillis();
        if (isFetchingAds && (currentTime - lastFetchDataTime) < AD_FETCH_TIMEOUT_MS) {
            Log.d(TAG, "testtest ads fetchData ignored, request is still in flight");
            return;
        }
        if (isFetchingAds) {
            Log.d(TAG, "testtest ads fetchData request timeout, reset fetch state");
        }
        isFetchingAds = true;
        lastFetchDataTime = currentTime;
        if (mIMAManager == null) {
            interactiveMediaAdsQueue = new ArrayDeque<>();
            mIMAManager = new IMAManager(context);
            mIMAManager.setAdPlayerControl(new AdPlayerCOntrolImp());
            // With a null context the container stays null and null is handed to IMAManager.
            if (context != null) {
                adUiContainer = new FrameLayout(context.getApplicationContext());
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adUiContainer.setLayoutParams(flp);
            }
            mIMAManager.setAdUiContainer(adUiContainer);
            // Site, live flag and start time are set once, when the manager is created, and not on
            // later fetches.
            String adSite = "mytvs.mob.android.dev/scoopplus";
            mIMAManager.setAdSite(adSite);
            mIMAManager.setLive(false);
            mIMAManager.setStartTime(0);
        }

        // The tag URL is rebuilt on every call, so a new adsData, a new adPrefix or a new screen
        // orientation takes effect on the next request. A null adsData yields a null tag.
        String adTagURL = getAdTagURL(adsData);
        Log.d(TAG, "adTag: " + adTagURL);
        mIMAManager.initAdAgent(adTagURL, null,
                true, false, null, AdNature.InStreamAd);
        // The short-play flag goes on the agent after each initAdAgent call, on the agent that
        // call set up.
        mIMAManager.getTvbMobileVideoAdAgent().setShortPlayAd(true);
    }

    /**
     * Only the first entry of the ads list supplies sizes: landscape when the fragment reports a
     * landscape screen, portrait otherwise. Each pair of at least two values becomes width x
     * height, joined by "|". Example: [[320,480],[300,250]] gives sz=320x480|300x250, after
     * iu=<adUnitPrefix>/short and before "&" plus adPrefix.
     */
    protected String getAdTagURL(ResponseAds.AdsData data) {
        if (data == null) {
            return null;
        }
        String adSize = null;
        if (data != null && data.getAdsList() != null && data.getAdsList().size() > 0) {
            List<List<Integer>> sizeList = data.getAdsList().get(0).getPortrait();
            if (fragment != null && fragment.isLandScreen()) {
                sizeList = data.getAdsList().get(0).getLandscape();
            }
            if (sizeList != null && sizeList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < sizeList.size(); i++) {
                    List<Integer> sizes = sizeList.get(i);
                    if (sizes != null && sizes.size() >= 2) {
                        if (i > 0) {
                            sb.append("|");
                        }
                        sb.append(sizes.get(0)).append("x").append(sizes.get(1));
                    }
                }
                adSize = sb.toString();
            }
        }
        String adTagUrl = "https://securepubads.g.doubleclick.net/gampad/ads?";
        return adTagUrl + new StringBuffer("iu=")
                .append(data.getAdUnitPrefix() + "/short").append("&sz=")
                .append(adSize).append("&").append(adPrefix).toString();
    }
    /**
     * Returns null when the queue has not been created yet or is empty.
     */
    public InteractiveMediaAds popAds() {
        if (interactiveMediaAdsQueue != null && interactiveMediaAdsQueue.size() > 0) {
            InteractiveMediaAds ads = interactiveMediaAdsQueue.poll();
            Log.d(TAG, "testtest popAds ads url = " + ads.getUrl());
            return ads;
        } else {
            return null;
        }
    }

    /**
     * Needs both the ads manager and the player callback. The ads manager is resumed first and the
     * callback is told to play after it, which undoes the pause done in playAdForMAIGAM.
     */
    public void startAdsPlay() {
        if (mIMAManager != null
                && mIMAManager.getAdPlayerCallback() != null
                && mIMAManager.getAdsManager() != null) {
            mIMAManager.getAdsManager().resume();
            mIMAManager.getAdPlayerCallback().onPlay();
        }
    }

    /**
     * Requires setPlayer to have run, because the player is read even for logging. The remove
     * listener is cleared first, so a later callback never calls removeVideo for an earlier page.
     * With cacheEndAds the ad is only recorded. Otherwise onEnded is reported only when the
     * player's position has reached its duration, and then the ad is recorded.
     */
    public void endedAds(InteractiveMediaAds ads, boolean cacheEndAds) {
        adsRemoveListener = null;
        Log.d(TAG, "testtest ads  endedAds player.getCurrentPosition() ="
                + player.getCurrentPosition() + ";  player.getDuration() = " + player.getDuration());
        if (cacheEndAds) {
            endAds = ads;
        } else {
            if (mIMAManager != null) {
                if (player.getCurrentPosition() >= player.getDuration()
                        && mIMAManager.getAdsManager() != null
                        && mIMAManager.getAdPlayerCallback() != null) {
                    Log.d(TAG, "testtest ads  endedAds");
                    endAds = ads;
                    mIMAManager.getAdPlayerCallback().onEnded();
                }
            }
        }
    }

    /**
     * Works in the reverse order of pause: the ads manager resumes first, and the player callback
     * hears onResume after it.
     */
    public void resume() {
        if (mIMAManager != null && mIMAManager.getAdsManager() != null) {
            mIMAManager.getAdsManager().resume();
        }
        if (mIMAManager != null && mIMAManager.getAdPlayerCallback() != null) {
            mIMAManager.getAdPlayerCallback().onResume();
        }
    }

    /**
     * The callback hears onPause before the ads manager is paused.
     */
    public void pause() {
        Log.d(TAG, "testtest ads  pause");
        if (mIMAManager != null && mIMAManager.getAdPlayerCallback() != null) {
            mIMAManager.getAdPlayerCallback().onPause();
        }
        if (mIMAManager != null && mIMAManager.getAdsManager() != null) {
            mIMAManager.getAdsManager().pause();
        }
    }

    /**
     * When the failing ad matches the cached ended ad by hash code, nothing else happens and the
     * listener stays stored. In every other case, including when no ad has ended yet, the ad error
     * handling in errorAds runs.
     */
    public void pageSelectError(InteractiveMediaAds errAds, AdsRemoveListener adsRemoveListener) {
        Log.d(TAG, "testtest ads  pageSelectError ");
        this.adsRemoveListener = adsRemoveListener;
        if (endAds != null) {
            if (errAds != null && errAds.hashCode() == endAds.hashCode()) {
                Log.d(TAG, "testtest ads  pageSelectError errAds.hashCode() = " + errAds.hashCode());
            } else {
                errorAds();
            }
        } else {
            errorAds();
        }
    }

    /**
     * Runs errorAds every time, with no check against the cached ended ad.
     */
    public void contentPageSelectError(AdsRemoveListener adsRemoveListener) {
        this.adsRemoveListener = adsRemoveListener;
        errorAds();
    }

    /**
     * While a fetch is in flight it returns before setting the flag or clearing endAds. Otherwise
     * it marks a page-select error, so the next fetch failure refetches with no delay. It also
     * ends the current ad through onEnded and forgets the cached ended ad.
     */
    public void errorAds() {
        Log.d(TAG, "testtest ads  errorAds  进入 onError mIMAManager = " + mIMAManager);
        if (isFetchingAds) {
            return;
        }
        isPageSelectError = true;
        if (mIMAManager != null && mIMAManager.getAdsManager() != null &&
                mIMAManager.getAdPlayerCallback() != null) {
            Log.d(TAG, "testtest ads  errorAds  进入 onError mIMAManager.getAdPlayerCallback().onError()");
            mIMAManager.getAdPlayerCallback().onEnded();
        }
        endAds = null;
    }

    /**
     * Resets the fetch state, so the next fetchData is not ignored, and drops any delayed fetch.
     * The player is released but the field still holds it, so setPlayer must supply a new one
     * before endedAds or the duration callbacks run again.
     */
    public void destroy() {
        Log.d(TAG, "testtest destroy..........");
        endAds = null;
        fetchDelayTime = 0;
        adsReadyListener = null;
        adsRemoveListener = null;
        isFetchingAds = false;
        lastFetchDataTime = 0;
        if (fetchHandler != null) {
            fetchHandler.removeCallbacksAndMessages(null);
        }
        // 停止播放器
        if (player != null) {
            player.stop();
            player.release();
        }
        // 释放广告管理器
        if (mIMAManager != null) {
            mIMAManager.setSkipAdTitle(null);
            mIMAManager.destory(true);
            mIMAManager = null;
        }
    }

    /**
     * Wraps the ad in a one-element list. Exceptions thrown by the listener are logged here, so
     * they never reach the IMAManager callback that called loadAd.
     */
    private void notifyAdsReady(InteractiveMediaAds ads) {
        if (adsReadyListener == null) {
            return;
        }

        List<InteractiveMediaAds> readyAds = new ArrayList<>();
        readyAds.add(ads);

        try {
            adsReadyListener.onAdsReady(readyAds);
        } catch (Exception e) {
            Log.e(TAG, "Error notifying ads ready listener", e);
        }
    }

    /**
     * An inner class, so its callbacks read and write the outer manager's fetch flags, queue,
     * delay and listeners directly.
     */
    public class AdPlayerCOntrolImp implements AdPlayerControl {

        @Override
        public void loadAd(String url, AdPodInfo adPodInfo, TVBMobileVideoAdAgent.Type type) {
            Log.d(TAG, "testtest loadAd ; adPodInfo = " + adPodInfo + ";  type = " + type + "; URL: " + url);

            // Clearing the flag here marks this request as having delivered an ad, so
            // onFinishedVideoAd will schedule the next fetch.
            isFetchingAds = false;

            // 创建广告对象
            InteractiveMediaAds ads = new InteractiveMediaAds(url, adPodInfo);
            // The queue already exists, because fetchData creates it before this control is
            // registered.
            interactiveMediaAdsQueue.offer(ads);
            // Removal is announced before readiness. notifyRemoveAds drops the listener after
            // calling it, so each registered listener fires at most once.
            notifyRemoveAds();
            notifyAdsReady(ads);
        }
        private void notifyRemoveAds() {
            // 通知监听者可以移除视频
            if (adsRemoveListener != null) {
                adsRemoveListener.removeVideo();
                adsRemoveListener = null;
            }
        }

        @Override
        public void playAd(String url, int i, TVBMobileVideoAdAgent.Type type) {
            Log.d(TAG, "playAd url:" + url + " i:" + i + "; type = " + type);
            if (mIMAManager != null) {
            }
        }

        @Override
        public void pauseAd() {
        Log.d(TAG, "已 pauseAd ");
        }

        @Override
        public void onAdVMAPEvent(AdTrackingEvent adTrackingEvent, AdTrackingCustParam adTrackingCustParam, AdTrackingVMAP adTrackingVMAP) {
        Log.d(TAG, "onAdVMAPEvent ");
        }

        @Override
        public void stopAd() {
        Log.d(TAG, "stopAd ");
        }

        @Override
        public void onFinishedVideoAd() {
            Log.d(TAG, "testtest ads onFinishedVideoAd 所有广告已播完  请求新广告 fetchData this = " + this);
            // 广告播放完成后，移除视频
            notifyRemoveAds();
            // If the flag is still set, the request ended without loading an ad: the flag is
            // cleared and no new fetch is scheduled. Otherwise the next fetch waits
            // fetchDelayTime. Example: a failure that did not follow a page-select error sets
            // 7000, so the refetch runs 7 seconds later.
            if (isFetchingAds) {
                Log.d(TAG, "testtest ads onFinishedVideoAd ignored, current fetch did not load any ad");
                isFetchingAds = false;
            } else {
                Log.d(TAG, "testtest 延迟 fetchDelayTime = " + fetchDelayTime + "; fetchData ");
                if (fetchHandler == null) {
                    fetchHandler = new Handler();
                }
                fetchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the context field set through setContext, which matters only when
                        // the IMAManager has to be rebuilt.
                        fetchData(context);
                    }
                }, fetchDelayTime);
            }
        }

        @Override
        public void onVideoAdFetchSuccess() {
        Log.d(TAG, "onVideoAdFetchSuccess ");
        }

        @Override
        public void playAdForMAIGAM(TVBMobileVideoAdAgent.Type type) {
        Log.d(TAG, "playAdForMAIGAM  type = " + type);
            // Holds the ad until startAdsPlay resumes the ads manager.
            if (mIMAManager != null && mIMAManager.getAdsManager() != null) {
                Log.d(TAG, " 去暂停 pause..");
                mIMAManager.getAdsManager().pause();
            }
        }

        @Override
        public void onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError tvbAdError) {
            Log.d(TAG, "onVideoAdFetchFailure  tvbAdError = " + tvbAdError);
            isFetchingAds = false;
            if (isPageSelectError) {
                fetchDelayTime = 0;
                isPageSelectError = false;
            } else {
                fetchDelayTime = 7000;
            }
        }

        @Override
        public void onVideoAdClickThrough(AdEvent adEvent) {
        Log.d(TAG, "onVideoAdClickThrough  adEvent = " + adEvent);
        }

        @Override
        public void onAdsTimeOut(String url) {
        Log.d(TAG, "onAdsTimeOut  s = " + url);
        }

        @Override
        public int getPlayerDuration() {
            Log.d(TAG, "getPlayerDuration ");
            return 0;
        }

        @Override
        public int getPlayerCurrentPosition() {
            Log.d(TAG, "getPlayerCurrentPosition ");
            return 0;
        }

        /**
         * Reports the ExoPlayer's duration in milliseconds as an int, and 0 while the duration is
         * not yet known or positive.
         */
        @Override
        public int getAdDuration() {
            Log.d(TAG, "getAdDuration ");
            int result = 0;
            if (player != null && player.getDuration() > 0) {
                result = (int) player.getDuration();
            }
            Log.d(TAG, "getAdDuration result = " + result);
            return result;
        }

        /**
         * Positions of 500 ms or less are reported as 0. Example: 400 gives 0 and 1200 gives 1200.
         */
        @Override
        public int getAdCurrentPosition() {
            Log.d(TAG, "getAdCurrentPosition ");
            int result = 0;
            if (player != null && player.getCurrentPosition() > 500) {
                result = (int) player.getCurrentPosition();
            }
            Log.d(TAG, "getCurrentPosition result = " + result);
            return result;
        }

        @Override
        public int getVolume() {
            Log.d(TAG, "getVolume ");
            return 0;
        }

        @Override
        public void onVideoAdsDataSendingRequest() {
        Log.d(TAG, "onVideoAdsDataSendingRequest ");
        }

        @Override
        public void onVideoAdsDataResponese(boolean isSuccess) {
        Log.d(TAG, "onVideoAdsDataResponese isSuccess = " + isSuccess);
        }

        @Override
        public void onVideoAdsEventResponse(boolean isSuccess, int totalAds, int adPosition, int podIndex, double maBufferNumber, String surveryUrl) {
        Log.d(TAG, "onVideoAdsEventResponse  isSuccess = " + isSuccess + "; totalAds = " + totalAds +
                "; adPosition = " + adPosition + "; podIndex = " + podIndex + "; maxDuration = " + maBufferNumber + "; surveryUrl = " + surveryUrl);
        }

        @Override
        public void onVideoAdsError(int i) {
        Log.d(TAG, "onVideoAdsError i = " + i);
        }

        @Override
        public void onVideoAdsSkip() {
        Log.d(TAG, "onVideoAdsSkip ");
        }

        @Override
        public void onVideoAdsReachReport() {
        Log.d(TAG, "onVideoAdsReachReport ");
        }

        @Override
        public void onAdEvent(AdTrackingEvent adTrackingEvent, AdTrackingCustParam adTrackingCustParam, AdTrackingVAST adTrackingVAST) {
        Log.d(TAG, "onAdEvent ");
        // Only skip events reach the skip listener; every other tracking event is just logged.
        if (adTrackingEvent == AdTrackingEvent.AD_SKIP) {
            if (adsSkipListener != null) {
                adsSkipListener.onAdsSkip();
            }
        }
        }

        @Override
        public void removeAds(TVBMobileVideoAdAgent.Type type) {
        Log.d(TAG, "removeAds type =  " + type);
        }

        @Override
        public void onFBAdClick(HashMap<String, String> hashMap) {
        Log.d(TAG, "onFBAdClick hashMap =  " + hashMap);
        }

        @Override
        public void onFBAdImpression(HashMap<String, String> hashMap) {
        Log.d(TAG, "onFBAdImpression hashMap =  " + hashMap);
        }

        @Override
        public void onCrashlyticsLog(String message) {
        Log.d(TAG, "onCrashlyticsLog s =  " + message);
        }
    }

    /**
     * Registered through pageSelectError or contentPageSelectError, and dropped after the first
     * removal notice or by endedAds.
     */
    public interface AdsRemoveListener {
        void removeVideo();
    }


    /**
     * Receives one list per loaded ad, always holding that single ad.
     */
    public interface AdsReadyListener {
        void onAdsReady(List<InteractiveMediaAds> adsList);
    }

    public interface AdsSkipListener {
        void onAdsSkip();
    }
}
