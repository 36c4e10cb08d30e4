/*
 * Plays a programme's episodes and clips inside ProgrammeDetailEpisodeActivity, and swaps in a
 * purchase prompt when the user has no access. A load runs in a fixed order: checkAndGetVideoPath
 * works out the free-preview labels for the next episode, getVideoPath runs its guards and checks
 * out the stream, checkWifiAndPlay and checkMobileMsgAndPlay ask about the network, and play
 * builds the bundle in getVodBundle and starts or updates the player. Checkout errors go through
 * noAccessCallBack to showNoAccess and getPurchaseItem, which cover the player and wire the buy
 * button. Most state lives on the activity (programmeItem, curEpisode, videoPath, targetId,
 * episodeId, the display labels) and is read and written from both sides.
 */
package com.ixletor.tvbmytv.fragment.episode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApplicationApi;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.feature.user.TVODSubscription;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ConvivaManager;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.HistoryHelper;
import com.ixletor.tvbmytv.manager.HistoryManager;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.Operation;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.manager.PlayerActionManager;
import com.ixletor.tvbmytv.manager.PlayerBundleManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.PlayerErrorManager;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SubtitleManager;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.ThreeHKActivationManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManagerExtensionKt;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoCheckoutManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.manager.YouboraManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.VideosInfoExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdNature;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import helper.ConfigHelper;
import helper.DeepLinkHelper;
import helper.DeepLinkType;
import helper.DisplayEpisodeLabel;
import helper.DisplayProgrammeLabel;
import helper.FreePreviewRowHelper;
import helper.LabelTVOD;
import helper.LabellingHelper;
import helper.user.UserAccountHelper;

import io.ktor.client.statement.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import model.VideoPath;
import model.boss.BossUserSubscription;
import model.common.ApiError;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.VideosInfo;

/**
 * Extends TVBPlayerFragment, which supplies playerFragment, rootView, nextVideo, isCallAd,
 * canPlayNext and the other inherited player fields used here, and calls back into the overrides
 * below.
 */
public class ProgrammeDetailEpisodePlayerFragment extends TVBPlayerFragment {
    /**
     * Position handed to the player as "start_time". Zero means nothing has been requested yet, so
     * updateHistoryStartTime may fill it from watch history. It is reset to zero whenever another
     * video is chosen or the current one ends.
     */
    protected long starttime;
    protected boolean isShare = false;
    protected boolean isPush = false;
    public boolean needHistory = true;
    int mode;
    /**
     * Quality, subtitle and speed lookups read this field, which is set from
     * App.videoConfig.clone() when the fragment is built. The Wi-Fi-only and mobile-message flags
     * are read and saved on App.videoConfig itself.
     */
    VideoConfig videoConfig = App.videoConfig.clone();
    /**
     * Filled from purchaseData.isTVODOnly() each time purchase items arrive in getPurchaseItem.
     */
    public boolean isTVODonly;
    /**
     * Set in checkAndGetVideoPath from the labels of the current and next episode. When true,
     * playNextVideo shows the preview-ended purchase prompt instead of switching videos, and
     * getVodBundle adds the outro upgrade button text.
     */
    boolean isNextEpisodeDisplayFreePreviewEndPopup = false;
    /**
     * Set when the user leaves toward buying from the next-video path or the outro button, and
     * cleared by getVodBundle. onActivityResult reads it to decide which episode to reload after a
     * purchase.
     */
    boolean isNextVideoFlow = false;
    /**
     * Marks a purchase started from the outro upgrade button. onActivityResult then reloads the
     * current episode rather than nextVideo, and clears this flag on every result.
     */
    boolean isPurchaseNextVideoByOutro = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The intent may carry the start time as text with a fractional part. For example,
        // "120.75" is split on the literal dot (escaped because split takes a regex), and 120 is
        // kept. Text that is not numeric makes Long.parseLong throw.
        String strStartTime = getFragmentActivity().getIntent().getStringExtra("starttime");

        if(strStartTime != null) {
            if(strStartTime.contains(".")) {
                String[] strTimes = strStartTime.split("\\.");
                strStartTime = strTimes[0];
            }
            starttime = Long.parseLong(strStartTime);
        }

        // targetId must be on the activity before updateHistoryStartTime, because the history
        // lookup is keyed on it. The same id also becomes the ad video id.
        getPlayerActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");

        ad_videoId = getPlayerActivity().targetId;
        updateHistoryStartTime();

        isShare = getFragmentActivity().getIntent().getBooleanExtra("isShare", false);
        isPush = getFragmentActivity().getIntent().getBooleanExtra("isPush", false);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_programme_detail_episode_player, container, false);

        // rootView is inflated before the base call, and the base call's return value is dropped;
        // this method returns rootView.
        super.onCreateView(inflater, container, savedInstanceState);

        getPlayerActivity().episodeId = getActivity().getIntent().getStringExtra("episodeId");
        // Defaults to 1 when the intent has no "mode" extra.
        mode = getActivity().getIntent().getIntExtra("mode", 1);

        initView();
        ((TVBPlayerActivity)getFragmentActivity()).setPlayerFragment(this);
        return rootView;
    }

    public void initView()
    {
        // The back arrow closes the whole activity, not just the fragment.
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentActivity().finish();
            }
        });
    }

    /**
     * With no programme loaded, the ad unit comes from StateManager. Otherwise an empty vtype is
     * replaced by the type derived from the programme and current episode; getVodBundle relies on
     * this by passing "".
     */
    @Override
    public String getAdUnit(String vtype) {
        if(getPlayerActivity().programmeItem ==null)
            return StateManager.getADUnit(vtype);

        if(TextUtils.isEmpty(vtype)) {
            vtype = UtilPlayer.getVType(getPlayerActivity().programmeItem, getPlayerActivity().curEpisode);
        }
        return ProgrammeDetailExtensionKt.getAdUnit(getPlayerActivity().programmeItem, vtype);
    }

    @Override
    public Bundle getAdBundle(String vtype) {
        // Built in two passes: the first adds programme, episode and video-stage targeting, and
        // the second adds data from the current videoPath on top of the first pass's result.
        Bundle bundle = new Bundle();
        bundle = UtilPlayer.getAdBundle(bundle, vtype, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getVideoStage());

        bundle = UtilPlayer.getAdBundle(bundle, vtype, getPlayerActivity().videoPath);

        return bundle;
    }

    public String getVideoType() {
        return UtilPlayer.getVType(getPlayerActivity().programmeItem, getPlayerActivity().curEpisode);
    }

    /**
     * Falls back to "" when no clip is current; getVodBundle uses this as the title for clips.
     */
    public String getShortClipTitle() {
        if(getPlayerActivity().curClips!=null)
            return VideosInfoExtensionKt.getName(getPlayerActivity().curClips);
        return "";
    }

    @Override
    public void checkAndGetVideoPath() {
        // Hides the purchase layout and the player cover before a new load. isShowingNoAccess
        // reads the cover's visibility, so this also ends the no-access state.
        if (rootView != null) {
            rootView.findViewById(R.id.layout_nontitled).setVisibility(View.GONE);
            rootView.findViewById(R.id.player_cover).setVisibility(View.GONE);
        }

        // The free-preview lookup only runs when both the programme and nextVideo are known.
        // Otherwise the popup flag is cleared and getVideoPath runs at once. In the async branch,
        // getVideoPath runs after the flag is set, unless the activity has gone away first.
        if (getPlayerActivity().programmeItem != null && nextVideo != null) {
            FreePreviewRowHelper.Companion.getEpisodeInFreePreview(
                    Integer.parseInt(getProgrammeId()),
                    nextVideo.getEpisodeID(),
                    (isSuccess, freePreviewBean) -> {
                        if(getPlayerActivity()==null){
                            return null;
                        }
                        // No free-preview data for the programme means the next episode cannot
                        // trigger the preview-ended popup.
                        if(freePreviewBean==null){
                            isNextEpisodeDisplayFreePreviewEndPopup = false;
                            getVideoPath();
                            return null;
                        }

                        // The same response also refreshes the current episode's label on the
                        // activity. getPurchaseItem and getTrackingLeadIn read that label later.
                        getPlayerActivity().currentDisplayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(
                                getPlayerActivity().programmeItem,
                                getPlayerActivity().curEpisode,
                                freePreviewBean.getItems() );

                        nextDisplayEpisodeLabel = FreePreviewManager.INSTANCE.getEpisodeLabel(
                                getPlayerActivity().programmeItem,
                                nextVideo,
                                freePreviewBean.getItems() );
                        // The popup flag is derived from the current episode's label, the next
                        // episode's label and the programme label together.
                        isNextEpisodeDisplayFreePreviewEndPopup = LabellingHelper.Companion.checkIsNextEpisodeDisplayFreePreviewEndPopup(
                                getPlayerActivity().currentDisplayEpisodeLabel,
                                nextDisplayEpisodeLabel,
                                getPlayerActivity().displayProgrammeLabel,
                                true);
                        getVideoPath();
                        return null;
                    }
            );
        } else {
            isNextEpisodeDisplayFreePreviewEndPopup = false;
            getVideoPath();
        }
    }

    public void getVideoPath() {
        // Reset first, so it happens even when one of the guards below stops the load.
        MGMHelper.resetPlayVideo();

        // Each guard returns without checking out, which leaves the player idle. These cover a
        // user who is not logged in, a detached fragment, a blocked plan, and a parental lock that
        // intercepts.
        if(!UserAccountHelper.Companion.isLoggedIn(true)) {
            return;
        }

        if (getFragmentActivity() == null) {
            return;
        }

        if (ThreeHKActivationManager.shouldBlockThreePlan()) {
            return;
        }

        // The parental-lock check is skipped only if the previous page already unlocked. The extra
        // is set back to false right after, so replays and later episodes are checked again.
        if (!getFragmentActivity().getIntent().getBooleanExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false)  && ParentalLockManager.isInterceptByParentalLock(getActivity(), getPlayerActivity().programmeItem, (ParentalLockManager.OnActivityResultCallback) getActivity())) {
            return;
        }
        if (getFragmentActivity().getIntent().hasExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE")) {
            getFragmentActivity().getIntent().putExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false);
        }
        // Any pending notification route is consumed once playback is actually being requested.
        if (TVBNotificationManager.hasNotificationRoutePending()) {
            TVBNotificationManager.consumeNotificationRoute();
        }

        // The page view is tracked and a new player tracking session is created before each
        // checkout. A failed checkout marks that session as failed in the callback.
        trackPV();

        setTrackingVideoID(getPlayerActivity().targetId);
        getPlayerActivity().trackingGenerateNewPlayerSession(this);
        // Called with the checkout result. On status 200 the path is stored on the activity, and a
        // non-pay video clears the concurrent-watch status. A vertical programme first fetches
        // game info, then goes full screen and plays, and returns early so the error branch below
        // is skipped. Any other programme plays straight away.
        Function3<HttpResponse, VideoPath, ApiError, Unit> callback = (response, videoPath, error) -> {
            if (getFragmentActivity() == null) {
                return null;
            }
            if (response != null) {
                if (response.getStatus().getValue() == 200) {
                    getPlayerActivity().videoPath = videoPath;
                    if (!VideoPathExtensionKt.isPay(videoPath)) {
                        PlayerConcurrentHelper.setVideoWatchedStatus(null);
                    }
                    if (getPlayerActivity().programmeItem != null && ProgrammeDetailExtensionKt.isVerticalProgramme(getPlayerActivity().programmeItem)) {
                        ApplicationApi.Companion.getInstance().getVideoGameInfo(
                                getPlayerActivity().targetId, (videoGameInfoResponse, videoGameInfo) -> {
                                    getPlayerActivity().videoGameInfo = videoGameInfo;

                                    getPlayerActivity().goFullScreen();
                                    checkWifiAndPlay();
                                    return null;
                                });
                        return null;
                    } else {
                        checkWifiAndPlay();
                    }
                }

                // The error branch runs whenever an error is present, whatever the status. It
                // marks the session failed, passes the error to noAccessCallBack, and stops the
                // player. An exception from stopping, such as when no player exists yet, is
                // ignored.
                if (error != null) {
                    //need to untrack failed session
                    getPlayerActivity().trackPlayerSessionFailed(this);
                    PlayerErrorManager.processVideoPathError(
                            error,
                            noAccessCallBack
                    );
                    PlayerConcurrentHelper.setVideoWatchedStatus(null);
                    try {
                        playerFragment.forceStop();
                        trackPlayerStateChange("stop");
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        };

        // Programmes flagged by isYouku are checked out by episodeId through the external route;
        // all others are checked out by targetId.
        if (getPlayerActivity().programmeItem != null && ProgrammeDetailExtensionKt.isYouku(getPlayerActivity().programmeItem)) {
            VideoCheckoutManager.getInstance().checkoutExternalVOD(getPlayerActivity().episodeId, callback);
        } else {
            VideoCheckoutManager.getInstance().checkoutVOD(getPlayerActivity().targetId, callback);
        }
    }

    /**
     * Turns the no-access result from PlayerErrorManager into showNoAccess for the current
     * episode. The end-of-preview callback does nothing here.
     */
    PlayerErrorManager.Callback noAccessCallBack = new PlayerErrorManager.Callback() {
        @Override
        public void noAccess(List<String> errorList) {
            showNoAccess(errorList);
        }

        @Override
        public void onPreviewEnd() {
        }
    };

    /**
     * Returns true when no programme is loaded or the user is subscribed by the programme's tags.
     * When not subscribed, the longest subscription in the tag's library also counts if it is
     * TVOD. For example, a user with no matching tag subscription but a TVOD one in that library
     * gets true.
     */
    public boolean isPurchased() {
        if (getPlayerActivity().programmeItem == null) {
            return true;
        } else {
            List<String> tags = ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem);
            boolean isSubscribed = UserSubscriptionManager.checkIfSubscribedByTags(tags);
            BossUserSubscription subscription = UserSubscriptionManager.getLongestSubscription(
                    UserSubscriptionManager.getSubscribedLibraryByTag(tags));
            if(!isSubscribed && subscription != null) {
                if(UserSubscriptionManagerExtensionKt.isTVOD(subscription)){
                    return true;
                }
            }
            return isSubscribed;
        }
    }

    /**
     * Shorthand for the current episode and label, not from an upsell, with the lead-in derived
     * automatically.
     */
    public void showNoAccess(List<String> list) {
        showNoAccess(list,getPlayerActivity().curEpisode,getPlayerActivity().currentDisplayEpisodeLabel,false, null);
    }

    /**
     * Stops playback first, even when a later check returns early. An upsell call also needs
     * CasaHelper to allow the user's privilege. The purchase-page tracking event fires before the
     * programme check, so it is sent even when no programme is loaded.
     */
    public void showNoAccess(List<String> list, Episode episode, DisplayEpisodeLabel displayEpisodeLabel, boolean isFromPlayerUpsell, String leadin) {
        if (playerFragment != null) {
            playerFragment.forceStop();
        }

        if(getContext() == null){
            return;
        }

        if(isFromPlayerUpsell) {
            if(!CasaHelper.canUserPrivilegeAccessible(getPlayerActivity())){
                return;
            }
        }

        // Callers may pass a null label; the current episode's label is used in its place.
        if(displayEpisodeLabel == null) {
            displayEpisodeLabel = getPlayerActivity().currentDisplayEpisodeLabel;
        }

        TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap(
                "event", "scnPurchasable",
                "type", "SVOD",
                "programID", getProgrammeId()
        ));

        if (getPlayerActivity().programmeItem == null) {
            return;
        }
        DisplayProgrammeLabel displayProgrammeLabel = getPlayerActivity().displayProgrammeLabel;
        // Unlimited-viewing TVOD counts as free. In that case no purchase layout or cover is
        // shown, but getPurchaseItem still runs so a free campaign can be redeemed and playback
        // started.
        boolean isFreeVOD = displayProgrammeLabel != null && LabelTVOD.UNLIMITED_VIEWING == displayProgrammeLabel.getTvodLabel();
        if(!isFreeVOD) {
            PaymentManagerKt.Companion.setupPlayerBasicPurchaseLayout(getContext(), rootView);
            rootView.findViewById(R.id.layout_nontitled).setVisibility(View.VISIBLE);
            showNoAccessCover();
        }

        // A null leadin is derived from the current episode's label, even when a different
        // episode's label is passed in.
        getPurchaseItem(displayProgrammeLabel, displayEpisodeLabel, leadin == null ? getTrackingLeadIn( getPlayerActivity().currentDisplayEpisodeLabel ) : leadin, isFreeVOD, isFromPlayerUpsell);
    }

    /**
     * Refreshes the purchase offer only while the no-access cover is visible, using the activity's
     * current episode label. It has no effect during normal playback.
     */
    public void currentEpisodeLabelUpdated() {
        DisplayProgrammeLabel displayProgrammeLabel = getPlayerActivity().displayProgrammeLabel;
        boolean isFreeVOD = displayProgrammeLabel != null && LabelTVOD.UNLIMITED_VIEWING == displayProgrammeLabel.getTvodLabel();
        if(isShowingNoAccess()) {
            String leadin = getTrackingLeadIn( getPlayerActivity().currentDisplayEpisodeLabel );
            getPurchaseItem(displayProgrammeLabel, getPlayerActivity().currentDisplayEpisodeLabel, leadin, isFreeVOD, false);
        }
    }

    /**
     * Loads purchasable data from one of three sources (see the end of this method), and every
     * source reports to the one callback defined here. The callback decides between redeeming a
     * free campaign, labelling and wiring the buy button, and starting a purchase at once for
     * upsells.
     */
    public void getPurchaseItem(DisplayProgrammeLabel displayProgrammeLabel, DisplayEpisodeLabel displayEpisodeLabel, String trackingLeadIn, boolean isFreeVOD, boolean isFromPlayerUpsell) {
        UserSubscriptionManager.GetPurchaseDataCallback callback = new UserSubscriptionManager.GetPurchaseDataCallback() {
            @Override
            public void onPurchaseItemReady(ResponsePurchaseableData purchaseData) {
                if(getFragmentActivity() == null){
                    return;
                }
                getFragmentActivity().hideLoading();

                // The TVOD subscription comes from the normal offers. The first normal offer is
                // the item checked against that subscription's quota, and it is null when there
                // are no normal offers.
                TVODSubscription tvodSubscription = PaymentManager.getTVODSubscription(purchaseData.getNormalOffer());
                TVODPurchasableItem purchasableItem = purchaseData.getNormalOffer().isEmpty() ? null : purchaseData.getNormalOffer().get(0);

                TVODPurchasableItem freeTVODCampaignItem = purchaseData.getTVODCampaign();
                // A free programme with a TVOD campaign is purchased directly with the
                // "PAYMENT_FREE_TVOD" type. The loading indicator follows the isLoading callback,
                // and success replays through checkWifiAndPlay with the stored videoPath. The
                // return skips the buy-button setup.
                if(isFreeVOD && freeTVODCampaignItem != null) {
                    PurchaseHelper.purchase(
                            ProgrammeDetailEpisodePlayerFragment.this,
                            "PAYMENT_FREE_TVOD",
                            freeTVODCampaignItem,
                            null,
                            null,
                            false,
                            isLoading -> {
                                if(isLoading){
                                    getFragmentActivity().showLoading();
                                }
                                else{
                                    getFragmentActivity().hideLoading();
                                }
                                return null;
                            },
                            (isSuccess, purchaseTitle, purchaseMessage) -> {
                                if( isSuccess ) {
                                    checkWifiAndPlay();
                                }
                                else {
                                    PurchaseHelper.displayPurchaseError(purchaseTitle, purchaseMessage, false);
                                }
                                return null;
                            }
                    );
                    return;
                }

                // The button and message text are set only while isLoggedIn(false) is true.
                // Redeem is chosen when the TVOD quota covers the first offer, OK when the first
                // campaign is physical goods only, and buy otherwise. The literals are
                // SniperManager fallbacks.
                if (UserAccountHelper.Companion.isLoggedIn(false)) {
                    if(tvodSubscription != null
                            && UserSubscriptionManager.isTVODSubscriptionQuotaEnough(tvodSubscription, purchasableItem)){
                        ((TextView)(rootView.findViewById(R.id.txt_buy_now))).setText(App.me.getAppString(R.string.TXT_Redeem));
                        ((TextView)(rootView.findViewById(R.id.text_noaccess))).setText(App.me.getAppString(R.string.TXT_Access_No_Right_Redeem));
                    }
                    else if(purchaseData.getFirstCampaign() != null && (purchaseData.getFirstCampaign()).isPhysicalGoodsOnly()){
                        ((TextView)(rootView.findViewById(R.id.txt_buy_now))).setText(App.me.getAppString(R.string.TXT_OK));
                        ((TextView)(rootView.findViewById(R.id.text_noaccess))).setText(SniperManager.getAppString("otcp_text_purchase_product_app"));
                    }
                    else {
                        ((TextView) (rootView.findViewById(R.id.txt_buy_now))).setText(SniperManager.getAppString("player_no_access_buy_button", "立即購買"));
                        ((TextView) (rootView.findViewById(R.id.text_noaccess))).setText(SniperManager.getAppString("player_no_access_buy", "如欲訂購此內容，請按購買鍵"));
                    }
                }

                // The click listener replaces any earlier one each time offers arrive. Login is
                // checked at click time, so a user who logs in later reaches handleBuyAction
                // without new offers being loaded.
                isTVODonly = purchaseData.isTVODOnly();
                rootView.findViewById(R.id.txt_buy_now).setOnClickListener(
                        v -> {
                            if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                                CasaHelper.goLogin(getFragmentActivity(), false);
                            } else {
                                // Episode-level click tracking needs both a current episode and
                                // its label; otherwise the click is tracked against the programme
                                // label.
                                if (getPlayerActivity().curEpisode != null && getPlayerActivity().currentDisplayEpisodeLabel != null) { //this is currentDisplayEpisodeLabel
                                    EpisodeExtensionKt.trackSpecialPurchaseBtnClick(
                                            getPlayerActivity().currentDisplayEpisodeLabel,
                                            getPlayerActivity(),
                                            getPlayerActivity().curEpisode,
                                            getPlayerActivity().displayProgrammeLabel, //this is currentDisplayProgrammeLabel
                                            PurchaseHelper.getLABEL_PLAYER(),
                                            trackingLeadIn);
                                } else {
                                    ProgrammeDetailExtensionKt.trackSpecialPurchaseBtnClick(
                                            getPlayerActivity().displayProgrammeLabel,
                                            getPlayerActivity(),
                                            PurchaseHelper.getLABEL_PLAYER());
                                }

                                // Episode id is sent as "" when no episode is current.
                                // programmeItem is dereferenced without a check, as the buy flow
                                // expects a loaded programme.
                                PaymentManagerKt.handleBuyAction(
                                        getPlayerActivity(),
                                        ProgrammeDetailEpisodePlayerFragment.this,
                                        purchaseData,
                                        ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                                        trackingLeadIn,
                                        PurchaseHelper.getLABEL_PLAYER(),
                                        "" + getPlayerActivity().programmeItem.getProgrammeID(),
                                        getPlayerActivity().curEpisode != null ? "" + getPlayerActivity().curEpisode.getVideoID() : ""
                                );
                            }
                        }
                );

                // An upsell starts the buy flow right away with the free-preview mode instead of
                // waiting for a click, after the privilege check passes again.
                if (isFromPlayerUpsell) {
                    if(!CasaHelper.canUserPrivilegeAccessible(getPlayerActivity())){
                        return;
                    }
                    PaymentManagerKt.handleBuyAction(
                            getPlayerActivity(), ProgrammeDetailEpisodePlayerFragment.this,
                            purchaseData,
                            ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                            PurchaseHelper.getMODE_FREE_PREVIEW(),
                            PurchaseHelper.getLABEL_PLAYER(), "" + getPlayerActivity().programmeItem.getProgrammeID(), getPlayerActivity().curEpisode != null ? "" + getPlayerActivity().curEpisode.getVideoID() : "");
                }
            }

            @Override
            public void onPurchaseItemFail() {
                if(getFragmentActivity() != null){
                    getFragmentActivity().hideLoading();
                }
                rootView.findViewById(R.id.txt_buy_now).setOnClickListener(
                        v -> {
                            if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                                CasaHelper.goLogin(getFragmentActivity(), false);
                            } else {
                                PaymentManager.onPurchaseItemFailAction(ProgrammeDetailEpisodePlayerFragment.this);
                            }
                        });

                if (isFromPlayerUpsell) {
                    PaymentManager.onPurchaseItemFailAction(ProgrammeDetailEpisodePlayerFragment.this);
                }
            }
        };
        // Source order: both labels give an episode-level lookup, a programme label alone gives a
        // programme-level lookup, and neither gives the offer list for the programme's
        // subscription tags.
        if(displayEpisodeLabel != null && displayProgrammeLabel != null){
            EpisodeExtensionKt.getPurchasableItem(
                    displayEpisodeLabel,
                    getPlayerActivity().programmeItem,
                    displayProgrammeLabel,
                    callback);
        }
        else if(displayProgrammeLabel != null){
            ProgrammeDetailExtensionKt.getPurchasableItem(
                    displayProgrammeLabel,
                    getPlayerActivity().programmeItem,
                    callback);
        }
        else{
            // Adapts BuyButtonEvent to the shared callback. Only the response is forwarded,
            // because the callback derives the item and subscription from it again.
            PaymentManager.handlePurchaseableItemListBySubscriptionTag(getPlayerActivity(), ProgrammeDetailEpisodePlayerFragment.this,
                    ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                    false, new PaymentManager.BuyButtonEvent() {
                        @Override
                        public void onPurchaseItemReturned(ResponsePurchaseableData responsePurchaseableData, TVODPurchasableItem tvodPurchasableItem, TVODSubscription tvodSubscription) {
                            callback.onPurchaseItemReady(responsePurchaseableData);
                        }

                        @Override
                        public void onPurchaseItemFail() {
                            callback.onPurchaseItemFail();
                        }
                    });
        }
    }

    @Override
    public void onNetworkStatusChanged() {
        try {
            if (App.videoConfig.isWifiOnly && !App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi")) {
                playerFragment.getPlayer().pause();
                Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Wifi_Only), App.me.getAppString(R.string.TXT_Open_Setting), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            playerFragment.getPlayer().resume();
                            App.videoConfig.isWifiOnly = false;
                            App.me.saveVideoConfig();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same Wi-Fi-only test before playback starts. If the user accepts, the setting is
     * saved as off and the mobile-data message is skipped (false), because the user has just
     * agreed to mobile use. Otherwise the mobile-data check runs normally.
     */
    public void checkWifiAndPlay() {
        if (App.videoConfig.isWifiOnly && !App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi")) {
            Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Wifi_Only), App.me.getAppString(R.string.TXT_Open_Setting), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        App.videoConfig.isWifiOnly = false;
                        App.me.saveVideoConfig();
                        checkMobileMsgAndPlay(false);
                    } else {
                        getActivity().finish();
                    }
                }
            });
        } else {
            checkMobileMsgAndPlay(true);
        }
    }

    /**
     * The message only shows on a non-empty, non-"wifi" network while isNeedMobileUsageMsg is set.
     * Code 0 turns the message off for good and plays, 1 finishes the activity, and 2 keeps the
     * message on and plays. Any other code does nothing.
     */
    public void checkMobileMsgAndPlay(boolean isCheckMobile) {
        if (isCheckMobile) {
            if (!App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi")) {
                if (App.videoConfig.isNeedMobileUsageMsg) {
                    Common.showYesNoNeutralDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Mobile_Msg), App.me.getAppString(R.string.TXT_OK_Dont_Show), App.me.getAppString(R.string.TXT_Cancel), App.me.getAppString(R.string.TXT_OK), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 0) {
                                App.videoConfig.isNeedMobileUsageMsg = false;
                                App.me.saveVideoConfig();
                                play();
                            } else if (msg.what == 1) {
                                getActivity().finish();
                            } else if (msg.what == 2){
                                App.videoConfig.isNeedMobileUsageMsg = true;
                                App.me.saveVideoConfig();
                                play();
                            }
                        }
                    });
                } else {
                    play();
                }
            } else {
                play();
            }
        } else {
            play();
        }
    }

    /**
     * Registers an end-of-video survey with the target id and the programme id and tags, or "" as
     * the programme id when none is loaded.
     */
    public void play() {
        ProgrammeDetail programmeDetail = getPlayerActivity().programmeItem;
        if( programmeDetail != null ) {
            SurveyManager.setNeedSurveyForVideoEnd(
                    true,
                    new SurveyManager.SurveyParams()
                            .setVideoId( getPlayerActivity().targetId, "" + programmeDetail.getProgrammeID() )
                            .setTagIds( ProgrammeDetailExtensionKt.getTagIds(programmeDetail) ) );
        }
        else {
            SurveyManager.setNeedSurveyForVideoEnd(
                    true,
                    new SurveyManager.SurveyParams()
                            .setVideoId( getPlayerActivity().targetId, "" ) );
        }
        // The first call creates the player from the VOD bundle, and ads are turned off for game
        // videos. Later calls reuse the player and only swap in a new bundle, so setIsCallAd is
        // not applied again.
        if (playerFragment == null) {
            if( getPlayerActivity() != null && getPlayerActivity().videoGameInfo != null ) {
                setIsCallAd(false);
            }
            setBundle(getVodBundle());
            initPlayer(null, false, false);
        } else {
            playerFragment.updateVideo(getVodBundle());
        }

        // Subtitles are applied after the player exists, using the display names and paths from
        // the current videoPath.
        playerFragment.changeSubtitle( VideoPathExtensionKt.getSubtitleDisplay( getPlayerActivity().videoPath ), VideoPathExtensionKt.getSubtitlePath( getPlayerActivity().videoPath ) );
    }

    @Override
    public void changeVideo(Episode episode, VideosInfo videosInfo) {
        starttime = 0;
        hideVideoEndLayout();

        if (episode != null && VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(getContext(), String.valueOf(episode.getVideoID()), getActivity())) {
            return;
        }

        // Keep the end of the current video from starting the next episode while the video is changed
        canPlayNext = false;
        // Clip playback sets curEpisode to null and episodeId to null, and takes targetId from the
        // clip. Many later steps branch on curEpisode being null.
        getPlayerActivity().curEpisode = episode;
        getPlayerActivity().curClips = videosInfo;

        try {
            isChangeVideo = true;
            if( episode != null ) {
                getPlayerActivity().episodeId = String.valueOf(episode.getEpisodeID());
                getPlayerActivity().targetId = String.valueOf(episode.getVideoID());
            } else {
                getPlayerActivity().episodeId = null;
                // videosInfo must be non-null when episode is null. An exception here is only
                // printed, leaving the ids partly updated.
                getPlayerActivity().targetId = String.valueOf(videosInfo.getVideoID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both the root view and a player, and stops playback before showing the end layout. The
     * next button only appears when the activity reports another episode. Listeners are assigned
     * again each time it is shown.
     */
    protected void showVideoEndLayout() {
        if (rootView != null && playerFragment != null) {
            playerFragment.forceStop();
            rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.VISIBLE);
            View nextV = rootView.findViewById(R.id.image_nextVideo);
            View replayV = rootView.findViewById(R.id.image_replay);

            if (getPlayerActivity().hasNextEpisode()) {
                nextV.setVisibility(View.VISIBLE);
                nextV.setOnClickListener(v -> {
                    hideVideoEndLayout();
                    playNextVideo();
                });
            } else {
                nextV.setVisibility(View.GONE);
            }

            replayV.setOnClickListener(v -> {
                hideVideoEndLayout();
                onReplay();
            });
        }
    }

    public void hideVideoEndLayout() {
        if(rootView == null){
            return;
        }
        rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.GONE);
    }

    @Override
    public void onVideoEnd() {
        starttime = 0;

        if( getPlayerActivity() != null && getPlayerActivity().videoGameInfo != null ) {
            (getPlayerActivity()).finish();
            return;
        }

        SurveyMonkey pendingSurveyForVideoExit = SurveyManager.getPendingSurveyVideoExit();
        if( pendingSurveyForVideoExit != null ) {
            SurveyManager.consumePendingSurvey( pendingSurveyForVideoExit, getActivity(), null);
        }
        SurveyMonkey surveyForVideoEnd = SurveyManager.getSurveyForVideoEnd();
        if( surveyForVideoEnd != null ) {
            SurveyManager.consumePendingSurvey( surveyForVideoEnd, getActivity(), null);
        }

        if (isExitWhenEndOfVideo) {
            getPlayerActivity().finish();
        } else {
            showVideoEndLayout();
        }
    }

    @Override
    public void onNextEpisode() {
        starttime = 0;
        ProgrammeDetailEpisodeActivity playerActivity = getPlayerActivity();

        if (playerActivity == null) {
            return;
        }

        if( playerActivity.videoGameInfo != null ) {
            playerActivity.finish();
            return;
        }

        super.onNextEpisode();

        if (playerActivity.hasNextEpisode()) {
            playNextVideo();
        } else {
            onVideoEnd();
            showVideoEndLayout();
        }
    }

    /**
     * Takes one of three routes. If the preview-ended popup applies, the next episode is shown
     * behind a purchase prompt. If the next episode's label cannot check out, the no-access screen
     * opens for it. Otherwise the next video plays, offline if it is downloaded and through the
     * list fragments if not.
     */
    protected void playNextVideo() {
        isNextVideoFlow = true;
        if(isNextEpisodeDisplayFreePreviewEndPopup){
            // A logged-out user goes straight to the no-access screen for nextVideo. A logged-in
            // user sees the confirm popup, where confirming opens the no-access screen as an
            // upsell (starting the buy flow at once) and anything else finishes the activity.
            if(!ConfigHelper.isLoggedIn(false)){
                getPlayerActivity().changeDisplayPlayingEpisode(nextVideo);
                showNoAccess(
                        ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                        nextVideo,
                        nextDisplayEpisodeLabel,
                        false,
                        PurchaseHelper.getMODE_FREE_PREVIEW()
                );
                return;
            }

            TrackingManager.startTrack(
                    App.curAct,
                    TrackingManager.getTrackingHashMap(
                            "event", "popUp",
                            "resID","dropdown",
                            "programID", getPlayerActivity().programmeItem != null ? "" + getPlayerActivity().programmeItem.getProgrammeID() : "",
                            "type", "purchase/afterFree"
                    ) );

            Common.showYesNoDialog(getActivity(), SniperManager.getAppString("next_episode_preview_popup"), getString(R.string.TXT_Purchase_Confirm), getString(R.string.TXT_Cancel), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        TrackingManager.startTrack(
                                App.curAct,
                                TrackingManager.getTrackingHashMap(
                                        "event", "btnClick",
                                        "resID","purchase",
                                        "programID", getPlayerActivity().programmeItem != null ? "" + getPlayerActivity().programmeItem.getProgrammeID() : "",
                                        "type", "afterFree/purchase"
                                ) );
                        getPlayerActivity().changeDisplayPlayingEpisode(nextVideo);
                        showNoAccess(
                                ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                                nextVideo,
                                nextDisplayEpisodeLabel,
                                true,
                                PurchaseHelper.getMODE_FREE_PREVIEW()
                        );
                    } else {
                        getPlayerActivity().finish();
                    }
                }
            });
        } else if( nextDisplayEpisodeLabel != null && !nextDisplayEpisodeLabel.getCanProcessCheckout() && getPlayerActivity().displayProgrammeLabel != null && getPlayerActivity().programmeItem != null) {
            // Tracks a purchase popup with the next episode's lead-in, then shows no-access for
            // nextVideo. The displayed episode is changed only after that.
            String leadIn = getTrackingLeadIn( nextDisplayEpisodeLabel );
            TrackingManager.startTracking(
                    getPlayerActivity(),
                    TrackingManager.getTrackingHashMap(
                            "event", "popUp",
                            "resID","dropdown",
                            "type", "purchase/" + leadIn,
                            "programID", String.valueOf( getPlayerActivity().programmeItem.getProgrammeID() )
                    ) );
            // goto nextvideo but want to get the next video's purchase item
            showNoAccess(
                    ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                    nextVideo,
                    nextDisplayEpisodeLabel,
                    false,
                    leadIn
            );
            getPlayerActivity().changeDisplayPlayingEpisode(nextVideo);
        } else {
            // A downloaded next video opens in OfflinePlayerActivity, and this activity finishes.
            NxbOfflinePlaybackInfo offlinePlaybackInfo = nextVideo != null ? VideoDownloadManagerNewKt.getOfflinePlaybackInfo(String.valueOf(nextVideo.getVideoID())) : null;
            if (offlinePlaybackInfo != null) {
                Intent intent = new Intent(getFragmentActivity(), OfflinePlayerActivity.class);
                intent.putExtra("targetId", offlinePlaybackInfo.getVideoId());
                startActivity(intent);
                getActivity().finish();
            } else {
                starttime = 0;

                // Tablets drive the change through the main list fragment and then rebind both
                // main and sub lists. Phones use the phone list fragment. In playlist mode the
                // next editorial item is followed by type: "clip" and "episode" are handled, and
                // other types change nothing.
                if (App.getIsTablet()) {
                    if(getMainListFragment()!=null) {
                        if (getPlayerActivity().isPlaylistMode()) {
                            ResponseMPM.HomeMPMItem i = getPlayerActivity().getNextEditorialPlaylist();
                            if (i != null) {
                                if ("clip".equals(i.getType())) {
                                    getMainListFragment().changeVideoByClipId(
                                            i.getRef());
                                } else if ("episode".equals(i.getType())) {
                                    getMainListFragment().changeVideoByEpisodeId(
                                            i.getRef());
                                }
                            }
                        } else {
                            getMainListFragment().changeVideo(nextVideo, null);
                        }
                    }

                    if(getSubListFragment()!=null){
                        getSubListFragment().bindVideoInfo();
                    }

                    if(getMainListFragment()!=null) {
                        getMainListFragment().bindVideoInfo(true);
                    }
                } else {
                    if(getPhoneListFragment()!=null) {
                        if (getPlayerActivity().isPlaylistMode()) {
                            ResponseMPM.HomeMPMItem i = getPlayerActivity().getNextEditorialPlaylist();
                            if (i != null) {
                                if ("clip".equals(i.getType())) {
                                    getPhoneListFragment().changeVideoByClipId(
                                            i.getRef());
                                } else if ("episode".equals(i.getType())) {
                                    getPhoneListFragment().changeVideoByEpisodeId(
                                            i.getRef());
                                }
                            }
                        } else {
                            getPhoneListFragment().changeVideo(nextVideo, null);
                        }
                        getPhoneListFragment().bindVideoInfo(true);
                    }
                }
            }
        }
    }

    @Override
    public void onOutroUpgradeButtonClicked() {
        isNextVideoFlow = true;
        isPurchaseNextVideoByOutro = true;
        PaymentManagerKt.handleBuyAction(
                getPlayerActivity(),
                ProgrammeDetailEpisodePlayerFragment.this,
                null,
                ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem),
                PurchaseHelper.getMODE_UPSELL_PLAYER_OUTRO(),
                PurchaseHelper.getLABEL_PLAYER(), "" + getPlayerActivity().programmeItem.getProgrammeID(), getPlayerActivity().curEpisode != null ? "" + getPlayerActivity().curEpisode.getVideoID() : ""
        );
    }

    @Override
    public void updateHistoryStartTime() {
        if (starttime == 0) {
            HistoryManager.checkVideoHistoryReturnProgress(getPlayerActivity().programmeId, getPlayerActivity().targetId, timeSecond -> starttime = timeSecond);
        }
    }

    @Override
    public void onHistory(long current) {
        if (!needHistory) {
            return;
        }

        if( getPlayerActivity().videoGameInfo != null ) {
            return;
        }

        super.onHistory(current);
        if (getPlayerActivity().programmeItem == null) {
            return;
        }
        if (getPlayerActivity().curEpisode == null) {
            return;
        }

        HistoryHelper.toggleUserProgrammeHistory(Operation.ADD, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, current);
    }

    /**
     * Resets the next-video and outro flags and the mid-roll flag on each build. A purchase result
     * that comes after the next bundle therefore reloads the current episode. Any exception inside
     * leaves the bundle filled up to that point, and that bundle is still returned.
     */
    protected Bundle getVodBundle() {
        isPurchaseNextVideoByOutro = false;
        isNextVideoFlow = false;
        isNextAdMidRoll = false;

        Bundle bundle = new Bundle();
        try {
            mVideoPath = getPlayerActivity().videoPath;

            bundle.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET : VideoPlayerFactory.DeviceType.MOBILE));
            // Empty when there is no episode or its id is 0, as with clips.
            String episodeId = getPlayerActivity().curEpisode != null && getPlayerActivity().curEpisode.getEpisodeID() != 0 ? getPlayerActivity().curEpisode.getEpisodeID() + "" : "";

            // Passing "" lets getAdUnit derive the ad type from the programme and current episode.
            if (isCallAd) {
                String adType = getAdUnit("");
                bundle = PlayerBundleManager.putAdBundles(
                        bundle,
                        AdNature.InStreamAd,
                        PlayerBundleManager.getVodAdPrefix(getPlayerActivity().targetId, episodeId, adType),
                        adType, getAdBundle("video"),
                        "video",
                        getPlayerActivity().videoPath,
                        false);
            }

            String video_path = VideoCheckoutManager.getInstance().getVideoPathUrl( getPlayerActivity().videoPath );

            Log.e("", "[PlayerFragment] getVodBundle video_path " + video_path);
            bundle.putString("video_path", video_path);
            mStrVideoPath = video_path;

            bundle = SubtitleManager.putSubtitleBundle(bundle, getPlayerActivity().videoPath, "vod");

            // The default quality comes from this fragment's config and is only set when videoPath
            // has a display name for that quality. The same rule applies to dubbing.
            if( !TextUtils.isEmpty( VideoPathExtensionKt.getQualityDisplay( mVideoPath, videoConfig.quality ) ) ) {
                bundle.putString("default_quality", VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality));
            }
            if (!TextUtils.isEmpty( VideoPathExtensionKt.getAudioDisplay( getPlayerActivity().videoPath ) ) ) {
                bundle.putString("default_dubbing", VideoPathExtensionKt.getAudioDisplay( getPlayerActivity().videoPath ) );
            }
            // Programmes flagged by isYouku always get these fixed subtitle and audio language
            // keys in addition to the defaults above.
            if(isYouku()) {
                bundle.putString("subtitle", "cht");
                bundle.putString("subtitle_language", "cht");
                bundle.putString("audio_language", "yue");
            }

            try {
                // Both branches store starttime as an int. The long is cast, so values beyond the
                // int range would wrap.
                if (starttime != 0) {
                    bundle.putInt("start_time", (int) starttime);
                }
                else {
                    bundle.putInt("start_time", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getPlayerActivity().curEpisode != null) {
                // Duration, episode name and number are only set for episodes. A failing
                // episode-number lookup is ignored.
                bundle.putInt("duration", (int) EpisodeExtensionKt.getVideoDurationInMilliSecond( getPlayerActivity().curEpisode ) );
            }

            if (getPlayerActivity().curEpisode != null) {
                bundle.putString("episode_name", EpisodeExtensionKt.getName( getPlayerActivity().curEpisode ));
            }

            if (getPlayerActivity().curEpisode != null) {
                try {
                    bundle.putInt("episode_number", getPlayerActivity().curEpisode.getEpisodeNo());
                } catch (Exception e) {
                }
            }

            // Without a programme, neither programme_name nor title is set. In playlist mode, the
            // title is the editorial caption for the current episode id.
            if (getPlayerActivity().programmeItem != null) {
                bundle.putString("programme_name", ProgrammeDetailExtensionKt.getName(getPlayerActivity().programmeItem) );
                if (getPlayerActivity().curEpisode != null) {
                    if(getPlayerActivity().isPlaylistMode() && getPlayerActivity().editorialList != null){
                        bundle.putString("title", getPlayerActivity().editorialList.getCurrentRef("" + getPlayerActivity().curEpisode.getEpisodeID()).getCaption());
                    } else {
                        bundle.putString("title",  EpisodeExtensionKt.getName(getPlayerActivity().curEpisode) );
                    }
                } else {
                    bundle.putString("title", getShortClipTitle());
                }
            }

            bundle = PlayerBundleManager.putVODNextEpisodeBundle(bundle, nextVideo, getPlayerActivity().getNextEditorialPlaylist());

            // Shows the upgrade button on the outro only when a next video exists and the
            // preview-ended popup applies. The literal is the text used when SniperManager returns
            // null.
            if(nextVideo != null && isNextEpisodeDisplayFreePreviewEndPopup){
                String freePreviewPromoText = SniperManager.getAppString("next_episode_preview_promo_text");
                if(freePreviewPromoText == null){
                    freePreviewPromoText = "免費試睇已完結，立即升級觀看其餘集數";
                }
                bundle.putString("upsell_outro_upgrade_button", freePreviewPromoText);
            }

            bundle.putBoolean("is_live", false);
            bundle.putBoolean("is_drm", VideoPathExtensionKt.isDrm(getPlayerActivity().videoPath));

            bundle = PlayerBundleManager.putVideoDRMBundle(mVideoPath, bundle);
            bundle = PlayerBundleManager.putDefaultBundle(bundle, mVideoPath);
            bundle = PlayerBundleManager.putVODOnlyBundle(bundle);

            if (getPlayerActivity().curEpisode != null) {
                bundle = ConvivaManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);
                bundle = YouboraManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);
            }

            if (!TextUtils.isEmpty(getCurrentPageUniversalLink())) {
                bundle = PlayerBundleManager.putRemoteBundle(bundle, getPlayerActivity().programmeItem);
            }

            if( getPlayerActivity().videoGameInfo != null ) {
                bundle = PlayerBundleManager.putVideoGameBundle(bundle, getPlayerActivity().videoGameInfo);
            }

            // Always passes an empty break-point list and no ad-roll sequence.
            bundle.putIntegerArrayList("break_point_list", new ArrayList<Integer>());
            bundle.putIntegerArrayList("adroll_sequence_list", null);

            bundle.putBoolean("is_from_push", isPush);

            // The L-shape and key-up ads are only added when ads are on and a programme is loaded.
            // Each uses its own ad unit and targeting from getAdUnit and getAdBundle.
            if( isCallAd && getPlayerActivity() != null && getPlayerActivity().programmeItem != null ) {
                bundle = AdManager.putVODLShapeBundle(bundle, getAdUnit("uwall"), getAdBundle("uwall"), getPlayerActivity().videoPath);
                bundle = AdManager.putKeyupBundle(bundle, getAdUnit("keyup"), getAdBundle("keyup"), getPlayerActivity().videoPath, false);
            }

            bundle = AdManager.putAdvisorySlateBundle(bundle, getPlayerActivity().videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    @Override
    public void displayCurrentVideoSetting() {
        if( isYouku() ) {
            playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay( this ) );
        } else {
            playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay( this, videoConfig ) );
        }
    }

    @Override
    public void showSubtitle() {
        // Each of the menu overrides below runs the base handler first, then fills the action
        // layout. Programmes flagged by isYouku use their own variants, which do not take
        // videoPath.
        super.showSubtitle();
        if( isYouku() ) {
            PlayerActionManager.showSubtitle(this, getPlayerActivity().playerActionLayoutManager);
        } else {
            PlayerActionManager.showSubtitle(this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
        }
    }

    @Override
    public void showAudioChannel() {
        super.showAudioChannel();
        if( isYouku() ) {
            PlayerActionManager.showAudioChannelYouku(this, getPlayerActivity().playerActionLayoutManager, false);
        } else {
            PlayerActionManager.showAudioChannel(this, getPlayerActivity().playerActionLayoutManager, false);
        }
    }


    @Override
    public void showQuality() {
        super.showQuality();
        if( isYouku() ) {
            PlayerActionManager.showQualityYouku(this, getPlayerActivity().playerActionLayoutManager, videoConfig);
        } else {
            PlayerActionManager.showQuality(this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
        }
    }

    @Override
    public void showSpeed() {
        super.showSpeed();
        PlayerActionManager.showSpeed(this, getPlayerActivity().playerActionLayoutManager, videoConfig);
    }

    /**
     * Continuing starts a new episode activity for the same target, with starttime "60000" (1000 *
     * 60). onCreateView parses that text, and this activity finishes. Any other choice leaves the
     * screen as it is.
     */
    @Override
    public void onShareSessionEnd() {
        super.onShareSessionEnd();
        Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_Shared_Video_Playback_Completed_Continue),
                App.me.getAppString(R.string.TXT_Continue_Play),
                App.me.getAppString(R.string.TXT_Done),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            Intent intent = new Intent(getActivity(), ProgrammeDetailEpisodeActivity.class);
                            intent.putExtra("targetId", getPlayerActivity().targetId);
                            intent.putExtra("starttime", String.valueOf(1000 * 60));
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
        );
    }

    @Override
    public void updatePlayerLayout(boolean isLandscape) {
        // After the base layout update, the cover layout is hidden if the view has one.
        super.updatePlayerLayout(isLandscape);

        if (rootView != null && rootView.findViewById(R.id.layout_cover) != null) {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerInitErrorReload() {
        try {
            if (playerFragment != null) {
                getFragmentManager().beginTransaction().remove(playerFragment).commit();
                playerFragment = null;
            }

            checkMobileMsgAndPlay(true);
        } catch (Exception e) {
        }
    }

    /**
     * Casts the host activity and returns null when detached, which is why several callbacks check
     * for null. A different host type would throw ClassCastException.
     */
    protected ProgrammeDetailEpisodeActivity getPlayerActivity() {
        return ((ProgrammeDetailEpisodeActivity) getActivity());
    }

    /**
     * The main and sub list fragments are used on tablets, and the phone list fragment on phones
     * (see playNextVideo).
     */
    protected TVBPlayerListInterface getMainListFragment() {
        return getPlayerActivity().programmeDetailEpisodeTabListFragment;
    }

    protected TVBPlayerListInterface getSubListFragment() {
        return getPlayerActivity().programmeDetailEpisodeTabSubListFragment;
    }

    protected TVBPlayerListInterface getPhoneListFragment() {
        return getPlayerActivity().programmeDetailEpisodeTabPhoneListFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            getPlayerActivity().programmeItem = null;
            if( isNextVideoFlow && !isPurchaseNextVideoByOutro ) {
                isNextEpisodeDisplayFreePreviewEndPopup = false;
                getPlayerActivity().getVideoData("" + nextVideo.getEpisodeID());
            } else {
                getPlayerActivity().getVideoData("" + getPlayerActivity().curEpisode.getEpisodeID());
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("needReload", true);
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
        }
        isPurchaseNextVideoByOutro = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getVideoStage() {
        if (getPlayerActivity().videoPath != null) {
            return getPlayerActivity().videoPath.getVideoStage();
        }
        return "";
    }

    @Override
    public String getQualityLabel() {
        if (getPlayerActivity().videoPath != null) {
            return VideoConfig.getCurrentQualityKey( videoConfig );
        }
        return "";
    }

    @Override
    public String getVideoDuration() {
        if (getPlayerActivity().videoPath != null && getPlayerActivity().videoPath.getDuration() != null) {
            return "" + (int)(getPlayerActivity().videoPath.getDuration() * 1000);
        }
        return "";
    }

    @Override
    public String getProgrammeId() {
        return getPlayerActivity().programmeItem != null ? "" + getPlayerActivity().programmeItem.getProgrammeID() : "";
    }

    @Override
    public void onVideoStart() {
        if (getPlayerActivity().videoPath != null) {
            if(playerFragment != null) {
                playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE);
            }
        }
    }

    @Override
    public void onReplay() {
        checkAndGetVideoPath();
    }

    @Override
    public void trackPV() {
        if (getPlayerActivity() == null || getPlayerActivity().programmeItem == null) {
            return;
        }

        if (App.me.isProgrammePathInSpecialList(getPlayerActivity().programmeItem.getPath())) {
            StateManager.setPath("sprog", getPlayerActivity().programmeItem.getPath(), false);
        } else {
            StateManager.setPath("prog", getPlayerActivity().programmeItem.getPath(), false);
        }
        StateManager.setPath("ep", getPlayerActivity().targetId);

        TrackingManager.startTrackEvent(App.curAct, "scnOpen", TrackingManager.getTrackingHashMap(
                "scnName", "vod/" + getPlayerActivity().programmeItem.getNameEn(),
                "scnID", "VOD/" + getPlayerActivity().programmeItem.getNameEn(),
                "scnLabel", "vod/" + getPlayerActivity().programmeItem.getNameEn() + "/" + getPlayerActivity().targetId,
                "type", "video",
                "label", "view",
                "resID", "VOD/" + getPlayerActivity().programmeItem.getNameEn(),
                "programID", String.valueOf(getPlayerActivity().programmeItem.getProgrammeID()),
                "videoID", String.valueOf(getPlayerActivity().targetId),
                "viewMode", "others",
                "streamType", "vod"));
        Bundle params = new Bundle();
        params.putString("screen_name", "VOD/" + getPlayerActivity().programmeItem.getNameEn());
        params.putString("screen_class", "vod/" + getPlayerActivity().programmeItem.getNameEn() + "/" + getPlayerActivity().targetId);
        TrackingHelper.trackFireBaseScreenOpen(params);
    }

    @Override
    public void onLPStartPlay() {
        if (getPlayerActivity() == null || getPlayerActivity().programmeItem == null) {
            return;
        }
        ProgrammeDetail programmeDetail = getPlayerActivity().programmeItem;
        MGMHelper.startPlayVideo("vod", getProgrammeId(), getPlayerActivity().episodeId, ProgrammeDetailExtensionKt.getCategoryTag(programmeDetail), ProgrammeDetailExtensionKt.getMainCatTag(programmeDetail));
    }

    @Override
    public boolean isYouku() {
        if( getPlayerActivity().programmeItem != null) {
            return ProgrammeDetailExtensionKt.isYouku( getPlayerActivity().programmeItem );
        }

        return false;
    }

    /**
     * The no-access state is the player cover's visibility. showNoAccessCover shows it and
     * checkAndGetVideoPath hides it.
     */
    public boolean isShowingNoAccess(){
        ImageView ivPlayerCover = rootView.findViewById(R.id.player_cover);
        return ivPlayerCover.getVisibility() == View.VISIBLE;
    }

    private void showNoAccessCover(){
        ImageView ivPlayerCover = rootView.findViewById(R.id.player_cover);
        // The image is cleared before showing, so the cover is blank and nothing from an earlier
        // state is left on it.
        ivPlayerCover.setImageDrawable(null);
        ivPlayerCover.setVisibility(View.VISIBLE);
    }

    @Override
    public String getCurrentPageUniversalLink() {
        // Only built when an episode id exists. Clips leave episodeId null, so they have no link,
        // and getVodBundle then skips the remote bundle.
        if( getPlayerActivity() != null && !TextUtils.isEmpty( getPlayerActivity().episodeId )) {
            return DeepLinkHelper.Companion.constructUniversaLink(DeepLinkType.KEY_PROGRAMME, getProgrammeId(), getPlayerActivity().episodeId);
        }
        return "";
    }

    private String getTrackingLeadIn(DisplayEpisodeLabel episodeLabel ) {
        // Falls back to the SVOD mode when the activity, programme, programme label or episode
        // label is missing.
        if(getPlayerActivity() == null || getPlayerActivity().programmeItem == null || getPlayerActivity().displayProgrammeLabel == null || episodeLabel == null) {
            return PurchaseHelper.getMODE_SVOD();
        }

        return EpisodeExtensionKt.getPurchaseLeadIn( episodeLabel, getPlayerActivity().displayProgrammeLabel, true );
    }
}
