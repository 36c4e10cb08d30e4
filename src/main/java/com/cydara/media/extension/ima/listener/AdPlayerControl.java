/*
 * Declares the commands and callbacks through which a host drives and observes video ads, using
 * the Google IMA AdEvent and AdPodInfo types. Commands load, play, pause, stop and remove ads for
 * a TVBMobileVideoAdAgent.Type. Getters report volume and the player and ad positions and
 * durations. Callbacks report fetch results, tracking events, errors, skips, timeouts, reporting
 * responses and Facebook ad impressions and clicks.
 */
package com.cydara.media.extension.ima.listener;

import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.cydara.media.extension.ima.agent.TVBMobileVideoAdAgent;
import com.cydara.media.info.AdTrackingCustParam;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.AdTrackingVMAP;

import java.util.HashMap;

public interface AdPlayerControl {

    /**
     * Tracking event kinds passed to onAdEvent and onAdVMAPEvent; ordinal() follows declaration
     * order, so inserting a constant shifts the ordinals of every later one.
     */
    enum AdTrackingEvent {
        AD_REQUEST,
        AD_START,
        AD_PAUSE,
        AD_RESUME,
        AD_CLICK,
        AD_END,
        AD_SKIP,
        AD_STOP,
        AD_FAIL,
        AD_BREAK_START,
        VMAP_OUTLINE,
        VAST_OUTLINE,
        MAI_TIMEOUT,
        UWALL_REQUEST,
        UWALL_START,
        UWALL_CLICK,
        UWALL_END;
    }

    void pauseAd();
    void removeAds(TVBMobileVideoAdAgent.Type mType);
    int getVolume();
    int getPlayerCurrentPosition();
    int getPlayerDuration();
    int getAdCurrentPosition();
    int getAdDuration();
    /**
     * VMAP-level events carry an AdTrackingVMAP, while onAdEvent below pairs the same enum with an
     * AdTrackingVAST.
     */
    void onAdVMAPEvent(AdTrackingEvent adEvent, AdTrackingCustParam adTrackingCustParam, AdTrackingVMAP adTrackingVMAP);
    void onAdEvent(AdTrackingEvent adEvent, AdTrackingCustParam adTrackingCustParam, AdTrackingVAST adTrackingVAST);
    void stopAd();
    void onVideoAdClickThrough(AdEvent event);
    void onVideoAdFetchSuccess();
    void playAd(String adTagUrl, int timeOut, TVBMobileVideoAdAgent.Type mType);
    void onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError error);
    void onAdsTimeOut(String url);
    void onFinishedVideoAd();
    void loadAd(String adTagUrl, AdPodInfo adPodInfo, TVBMobileVideoAdAgent.Type mType);
    void onVideoAdsError(int error);
    void onVideoAdsSkip();
    void onVideoAdsReachReport();
    void onVideoAdsDataSendingRequest();
    void onVideoAdsDataResponese(boolean successful);
    void onFBAdImpression(HashMap<String, String> hashMap);
    void onFBAdClick(HashMap<String, String> hashMap);
    void playAdForMAIGAM(TVBMobileVideoAdAgent.Type mType);
    void onVideoAdsEventResponse(boolean successful, int responseCode, int drmVas, int mediaVas, double startPosition, String eventId);
    void onCrashlyticsLog(String Message);
}
