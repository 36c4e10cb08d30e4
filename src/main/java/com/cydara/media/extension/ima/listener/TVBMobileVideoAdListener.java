/*
 * Declares the callbacks a host implements to receive ad lifecycle and tracking notifications, and
 * the queries it must answer for ad playback. Notifications tied to a request pass a
 * TVBMobileVideoAdAgent.Type. Playback events such as pause, resume, skip, click, stop and
 * completion pass the AdTrackingVAST tags of the current ad. The host also supplies the content
 * position and duration, an IMA ContentProgressProvider, the ViewGroup that holds the ad UI and a
 * skip title view.
 */
package com.cydara.media.extension.ima.listener;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.cydara.media.extension.ima.agent.TVBMobileVideoAdAgent;
import com.cydara.media.extension.ima.model.AdDetails;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.AdTrackingVMAP;

import java.util.HashMap;

public interface TVBMobileVideoAdListener {

    void onVideoAdFetchSuccess(TVBMobileVideoAdAgent.Type type);
    void onRemoveTypeForMAIGAMPlayed(TVBMobileVideoAdAgent.Type type);
    void onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError error, TVBMobileVideoAdAgent.Type type);
    void onHoldAds(TVBMobileVideoAdAgent.Type type, int timeOut);
    /**
     * Delivers one AdDetails keyed by a tracking URL name.
     */
    void onAdsDetailsList(String trackingUrlName, AdDetails adDetails);
    int getContentDuration();
    int getContentPosition();
    void onVideoAdsReachReport(AdTrackingVAST adTrackingTags);
    void onVideoAdsStop(AdTrackingVAST adTrackingTags);
    void onVideoAdsCompleted(AdTrackingVAST adTrackingTags);
    void onVideoAdsReady(TVBMobileVideoAdAgent.Type type, boolean within24Hours);
    void onVideoAdsPause(AdTrackingVAST adTrackingTags);
    void onVideoAdsSkiped(AdTrackingVAST adTrackingTags);
    void onVideoAdsResume(AdTrackingVAST adTrackingTags);
    void onVideoAdsDataSendingRequest();
    void onVideoAdsDataResponese(TVBMobileVideoAdAgent.Type type, boolean successful);
    void onVideoAdsTimeOUT(TVBMobileVideoAdAgent.Type type);
    void onVideoAdErrorOrIgnore(TVBMobileVideoAdAgent.Type type);
    void onFinishedVideoAd(TVBMobileVideoAdAgent.Type type);
    void onVideoAdsVMAPOutline(TVBMobileVideoAdAgent.Type type, AdTrackingVMAP adTrackingTags);
    void onVideoAdsVASTOutline(TVBMobileVideoAdAgent.Type type, AdTrackingVAST adTrackingTags);
    /**
     * Unlike the other skip callback, which receives a tracking object, skip availability arrives
     * here as a flag plus a double offset.
     */
    void onVideoAdsSkip(boolean enableSkip, double Offset);
    void onVideoAdsClicked(AdTrackingVAST adTrackingTags);
    void onVideoAdsFail(AdTrackingVAST adTrackingTags);
    void onVideoAdsEventResponse(boolean successful, int responseCode, int drmVas, int mediaVas, double startPosition, String eventId);
    void onFBAdImpression(HashMap<String, String> VMAPTrackingMap);
    void onFBAdClick(HashMap<String, String> VMAPTrackingMap);
    void onAdsTimeOut(String url, TVBMobileVideoAdAgent.Type type);
    void onCrashlyticsLog(String message);
    /**
     * The IMA SDK polls a ContentProgressProvider for content progress and uses it to schedule ad
     * breaks.
     */
    ContentProgressProvider getContentProgressProvider();
    ViewGroup getAdUiContainer();
    View getSkipAdTitle();
}
