/*
 * Plays one short clip in a ClipPlayerActivity, reusing the episode player base class for the
 * player widget, ads and history. onCreateView takes targetId from the launching intent.
 * getVideoPath then checks login, the carrier-plan block and the parental lock before asking
 * VideoCheckoutManager for a video path. On success the path is stored on the host activity and
 * control flows through checkWifiAndPlay, checkMobileMsgAndPlay and play, and play builds the
 * player bundle in getVodBundle. On failure the player stops and noAccessCallBack can open a
 * purchase overlay. Most shared state (targetId, videoPath, programmeItem, curEpisode) lives on
 * the activity, so a checkout must succeed before anything reads videoPath.
 */
package com.ixletor.tvbmytv.fragment.template;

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
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.activity.ClipPlayerActivity;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity;
import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.feature.user.TVODSubscription;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ConvivaManager;
import com.ixletor.tvbmytv.manager.HistoryHelper;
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
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManagerExtensionKt;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoCheckoutManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdNature;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.List;

import model.boss.BossUserSubscription;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.VideosInfo;

/**
 * Reads the activity's state through getPlayerActivity(), so the host must be a
 * ClipPlayerActivity. The end-of-video overlay, replay and purchase results all return to
 * checkAndGetVideoPath, which repeats the full checkout.
 */
public class TemplateClipPlayerFragment extends ProgrammeDetailEpisodePlayerFragment {

    int mode;
    /**
     * When false, onHistory returns before calling super, so neither the base class history nor
     * HistoryHelper records anything. It is public so the host can switch history off.
     */
    public boolean needHistory = true;
    /**
     * Set from App.videoConfig.clone() when the fragment is built. Quality and subtitle choices
     * read this field. The wifi-only and mobile-message flags are read and written on
     * App.videoConfig directly.
     */
    VideoConfig videoConfig = App.videoConfig.clone();
    /**
     * Sent as start_time by getVodBundle after an int cast. It is reset to 0 in changeVideo,
     * onVideoEnd, onNextEpisode and playNextVideo, so those paths start from the beginning.
     */
    protected long starttime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // targetId is read from the intent before anything else, because ad_videoId, tracking and
        // checkout all use it.
        getPlayerActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        ad_videoId = getPlayerActivity().targetId;
        updateHistoryStartTime();
        // rootView is assigned before super.onCreateView is called, so it is already set while the
        // base method runs.
        rootView = inflater.inflate(R.layout.fragment_programme_detail_episode_player, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        mode = getActivity().getIntent().getIntExtra("mode", 1);

        initView();
        ((TVBPlayerActivity) getFragmentActivity()).setPlayerFragment(TemplateClipPlayerFragment.this);
        return rootView;
    }

    @Override
    public void initView() {
        // The back button finishes the whole host activity, not only this fragment.
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentActivity().finish();
            }
        });
    }

    /**
     * Ignores its argument. Every ad request from this fragment, including the "keyup" and
     * empty-string calls in getVodBundle, gets the shortclip unit.
     */
    @Override
    public String getAdUnit(String res) {
        return StateManager.getADUnit("shortclip");//for player video
    }

    @Override
    public Bundle getAdBundle(String adUnit) {
        // The adUnit argument is ignored and the base bundle is always built for "shortclip". Clip
        // and reference ids come only from the first recipe entry. When the list is null or empty,
        // those keys are left out.
        Bundle adBundle = super.getAdBundle("shortclip");//for player video
        if (getPlayerActivity().recipeListFromServer != null && getPlayerActivity().recipeListFromServer.size() > 0) {
            adBundle.putString("clip", "" + getPlayerActivity().recipeListFromServer.get(0).clip_id);
            adBundle.putString("refid", "" + getPlayerActivity().recipeListFromServer.get(0).reference_id);
        }
        adBundle.putString("vtype", "shortclip");//for player video
        return UtilPlayer.getAdBundle(adBundle, "shortclip", getPlayerActivity().videoPath);
    }

    @Override
    public String getShortClipTitle() {
        // getVodBundle uses this as the title when targetId is not the current episode's video, so
        // clips get an empty title.
        return "";
    }

    @Override
    public void checkAndGetVideoPath() {
        if (rootView != null) {
            // Hides the no-access purchase overlay that showNoAccess makes visible, so a fresh
            // checkout starts without it.
            rootView.findViewById(R.id.layout_nontitled).setVisibility(View.GONE);
        }
        getVideoPath();
    }

    @Override
    public void getVideoPath() {
        // Without a login the method returns silently, leaving any earlier player state as it is.
        if (!UserAccountHelper.Companion.isLoggedIn(true)) {
            return;
        }
        hideVideoEndLayout();
        if (ThreeHKActivationManager.shouldBlockThreePlan()) {
            return;
        }

        // The parental lock check runs only if the previous page did not already unlock this
        // content. The lock helper receives the activity cast to its callback type.
        if (!getFragmentActivity().getIntent().getBooleanExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false) && ParentalLockManager.isInterceptByParentalLock(getActivity(), getPlayerActivity().programmeItem, (ParentalLockManager.OnActivityResultCallback) getActivity())) {
            return;
        }

        // Clears the one-shot unlock flag after its first use, so a later replay or payment
        // refresh runs the parental lock check again.
        if (getFragmentActivity().getIntent().hasExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE")) {
            getFragmentActivity().getIntent().putExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false);
        }

        //Notification route
        if (TVBNotificationManager.hasNotificationRoutePending()) {
            TVBNotificationManager.consumeNotificationRoute();
        }

        // Page-view tracking and a new player session are set up before checkout, so a failed
        // checkout is still reported against this session.
        trackPV();
        setTrackingVideoID(getPlayerActivity().targetId);

        getPlayerActivity().trackingGenerateNewPlayerSession(this);

        // Both branches sit inside the response null check, so a null response leaves the player
        // untouched. A 200 response stores the path and continues into the network checks. A
        // non-null error is handled in the second branch.
        VideoCheckoutManager.getInstance().checkoutVOD(getPlayerActivity().targetId, (response, videoPath, error) -> {
            if (response != null) {
                if (response.getStatus().getValue() == 200) {
                    getPlayerActivity().videoPath = videoPath;

                    // For a free path, the concurrent-viewing status is cleared.
                    if (!VideoPathExtensionKt.isPay(videoPath)) {
                        PlayerConcurrentHelper.setVideoWatchedStatus(null);
                    }

                    if (getPlayerActivity() instanceof HomePlusDetailActivity) {
                        ((HomePlusDetailActivity) getPlayerActivity()).setHasVideo(true);
                    }

                    checkWifiAndPlay();

                }
                if (error != null) {
                    getPlayerActivity().trackPlayerSessionFailed(this);
                    // The error goes to PlayerErrorManager with noAccessCallBack, which is how a
                    // rights failure reaches showNoAccess.
                    PlayerErrorManager.processVideoPathError(error, noAccessCallBack);
                    PlayerConcurrentHelper.setVideoWatchedStatus(null);
                    // The player fragment may not exist yet on the first checkout. The empty catch
                    // absorbs that exception, so the HomePlus flag below is still updated.
                    try {
                        playerFragment.forceStop();
                        trackPlayerStateChange("stop");
                    } catch (Exception exception) {
                    }

                    if (getPlayerActivity() instanceof HomePlusDetailActivity) {
                        ((HomePlusDetailActivity) getPlayerActivity()).setHasVideo(false);
                    }

                }
            }
            return null;
        });
    }

    /**
     * Answers true with no programme and for short clips. Otherwise it checks the programme's
     * subscription tags. Example: not subscribed by tag, but the longest matching subscription is
     * TVOD, gives true. Not subscribed and no matching TVOD gives false.
     */
    @Override
    public boolean isPurchased() {
        if (getPlayerActivity().programmeItem == null) {
            return true;
        }

        if (UtilPlayer.isShortClip(getPlayerActivity().programmeItem, getPlayerActivity().curEpisode)) {
            return true;
        } else {
            List<String> tags = ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem);
            boolean isSub = UserSubscriptionManager.checkIfSubscribedByTags(tags);
            BossUserSubscription boss = UserSubscriptionManager.getLongestSubscription(UserSubscriptionManager.getSubscribedLibraryByTag(tags));

            if (!isSub && boss != null && UserSubscriptionManagerExtensionKt.isTVOD(boss.getItem())) {
                return true;
            } else {
                return isSub;
            }
        }
    }

    /**
     * Forwards the denied library ids to showNoAccess, casting the list to ArrayList. Preview end
     * needs no action here.
     */
    PlayerErrorManager.Callback noAccessCallBack = new PlayerErrorManager.Callback() {
        @Override
        public void noAccess(List<String> libs) {
            showNoAccess((ArrayList<String>) libs);
        }

        @Override
        public void onPreviewEnd() {
        }
    };

    /**
     * Stops playback, then shows the purchase overlay if the fragment is still attached.
     * Purchasable items are looked up from the catalog's library ids, and the buy button is wired
     * inside the callbacks.
     */
    public void showNoAccess(ArrayList<String> libIds) {
        try {
            playerFragment.forceStop();
        } catch (Exception e) {
        }
        if (getContext() == null) {
            return;
        }
        Catalog data = getPlayerActivity().getCatalog();
        rootView.findViewById(R.id.layout_nontitled).setVisibility(View.VISIBLE);
        PaymentManagerKt.Companion.setupPlayerBasicPurchaseLayout(getContext(), rootView);
        PaymentManager.handlePurchaseableItemList(getPlayerActivity(), this, new PaymentManager.BuyButtonEvent() {
            @Override
            public void onPurchaseItemReturned(ResponsePurchaseableData responseItem, TVODPurchasableItem item, TVODSubscription tvodSubscription) {

                // Loading is hidden in both callbacks, so the spinner clears whether or not items
                // came back.
                if (getFragmentActivity() != null) {
                    getFragmentActivity().hideLoading();
                }
                // Chooses the overlay text. It shows redeem wording when a TVOD subscription has
                // enough quota for the item. A physical-goods item gets an OK button. Anything
                // else gets the default buy strings.
                if (tvodSubscription != null && item != null && UserSubscriptionManager.isTVODSubscriptionQuotaEnough(tvodSubscription, item)) {
                    ((TextView) rootView.findViewById(R.id.txt_buy_now)).setText(App.me.getAppString(R.string.TXT_Redeem));
                    ((TextView) rootView.findViewById(R.id.text_noaccess)).setText(App.me.getAppString(R.string.TXT_Access_No_Right_Redeem));
                } else if (item != null && item.isPhysicalGoodsOnly()) {
                    ((TextView) rootView.findViewById(R.id.txt_buy_now)).setText(App.me.getAppString(R.string.TXT_OK));
                    ((TextView) rootView.findViewById(R.id.text_noaccess)).setText(SniperManager.getAppString("otcp_text_purchase_product_app"));
                } else {
                    ((TextView) rootView.findViewById(R.id.txt_buy_now)).setText(SniperManager.getAppString("player_no_access_buy_button", "立即購買"));
                    ((TextView) rootView.findViewById(R.id.text_noaccess)).setText(SniperManager.getAppString("player_no_access_buy", "如欲訂購此內容，請按購買鍵"));
                }

                // The login check runs at click time, not setup time. A logged-out user goes to
                // login, and a logged-in user starts a purchase in SVOD mode with the player
                // label.
                rootView.findViewById(R.id.txt_buy_now).setOnClickListener(v -> {
                    if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                        CasaHelper.goLogin(getFragmentActivity(), false);
                    } else {
                        PaymentManagerKt.handleBuyAction(getPlayerActivity(), TemplateClipPlayerFragment.this, responseItem, data.getLibIds(), PurchaseHelper.getMODE_SVOD(), PurchaseHelper.getLABEL_PLAYER(), "", "");
                    }
                });
            }

            @Override
            public void onPurchaseItemFail() {
                if (getFragmentActivity() != null) {
                    getFragmentActivity().hideLoading();
                }

                // On failure the button still works. It sends logged-out users to login and
                // otherwise runs PaymentManager's failure action.
                rootView.findViewById(R.id.txt_buy_now).setOnClickListener(v -> {
                    if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                        CasaHelper.goLogin(getFragmentActivity(), false);
                    } else {
                        PaymentManager.onPurchaseItemFailAction(TemplateClipPlayerFragment.this);
                    }
                });
            }
        }, data.getLibIds(), false);
    }

    @Override
    public void onNetworkStatusChanged() {
        try {
            // Reacts only when wifi-only is on and the network type is non-empty and not wifi. Any
            // exception, such as having no player yet, is swallowed.
            if (App.videoConfig.isWifiOnly && !App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi")) {
                playerFragment.getPlayer().pause();

                Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Wifi_Only), App.me.getAppString(R.string.TXT_Open_Setting), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // what == 1 resumes and turns wifi-only off for good. Any other value
                        // closes the activity.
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

    @Override
    public void checkWifiAndPlay() {
        // Same network test as onNetworkStatusChanged. Accepting the dialog turns wifi-only off
        // and passes false, so the mobile-data warning is skipped because the user has already
        // agreed to mobile playback.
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
            // Off wifi-only mode, playback still goes through the mobile-data warning.
            checkMobileMsgAndPlay(true);
        }
    }

    @Override
    public void checkMobileMsgAndPlay(boolean needCheckMobile) {
        // The warning appears only when the caller asks for it, the network is non-empty and not
        // wifi, and the saved flag allows it.
        if (needCheckMobile && !App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi") && App.videoConfig.isNeedMobileUsageMsg) {

            Common.showYesNoNeutralDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Mobile_Msg), App.me.getAppString(R.string.TXT_OK_Dont_Show), App.me.getAppString(R.string.TXT_Cancel), App.me.getAppString(R.string.TXT_OK), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 0 turns the warning off and plays. 1 closes the activity. 2 keeps the
                    // warning on and plays. Any other value does nothing.
                    if (msg.what == 0) {
                        // y
                        App.videoConfig.isNeedMobileUsageMsg = false;
                        App.me.saveVideoConfig();
                        play();
                    } else if (msg.what == 1) {
                        // n
                        getActivity().finish();
                    } else if (msg.what == 2) {
                        App.videoConfig.isNeedMobileUsageMsg = true;
                        App.me.saveVideoConfig();
                        play();
                    }
                }
            });

        } else {
            play();

        }
    }

    @Override
    public void play() {
        ProgrammeDetail pDetail = getPlayerActivity().programmeItem;
        if (pDetail != null) {
            // Registers the end-of-video survey with the clip id. The programme id and tag ids are
            // added when a programme is loaded, and an empty programme id is used otherwise.
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(getPlayerActivity().targetId, "" + pDetail.getProgrammeID()).setTagIds(ProgrammeDetailExtensionKt.getTagIds(pDetail)));
        } else {
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(getPlayerActivity().targetId, ""));
        }

        // Reuses an existing player whose view exists and only swaps the video. Otherwise it
        // stores the bundle and creates the player.
        if (playerFragment != null && playerFragment.getView() != null) {
            playerFragment.updateVideo(getVodBundle());
        } else {
            setBundle(getVodBundle());
            initPlayer(null, false, false);
        }

        // Runs after either branch, so playerFragment must exist once initPlayer returns.
        // Subtitles are taken from the checked-out path.
        playerFragment.changeSubtitle(VideoPathExtensionKt.getSubtitleDisplay(getPlayerActivity().videoPath), VideoPathExtensionKt.getSubtitlePath(getPlayerActivity().videoPath));
    }


    @Override
    public void changeVideo(Episode episode, VideosInfo video) {
        // Only updates state: start position, end overlay, next-play flag, episode and ids.
        // Playback itself starts from later calls.
        starttime = 0;
        hideVideoEndLayout();
        canPlayNext = false;
        getPlayerActivity().curEpisode = episode;
        // If the episode or its ids throw, the error is printed and targetId may keep the previous
        // clip.
        try {
            isChangeVideo = true;
            getPlayerActivity().episodeId = String.valueOf(episode.getEpisodeID());
            getPlayerActivity().targetId = String.valueOf(getPlayerActivity().curEpisode.getVideoID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Episode currentEpisode = getPlayerActivity().curEpisode;
    }


    @Override
    protected void showVideoEndLayout() {
        // Needs both the view and the player. It stops playback before showing the overlay.
        if (rootView != null && playerFragment != null) {
            playerFragment.forceStop();
            rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.VISIBLE);
            View v_next = rootView.findViewById(R.id.image_nextVideo);
            View v_replay = rootView.findViewById(R.id.image_replay);
            TextView t_next = (TextView) rootView.findViewById(R.id.text_playnext);
            TextView t_replay = (TextView) rootView.findViewById(R.id.text_replay);
            // The next button is shown only when nextVideo exists, which is what lets
            // playNextVideo read nextVideo without a check. Replay is always wired.
            if (nextVideo != null) {
                v_next.setVisibility(View.VISIBLE);
                v_next.setOnClickListener(view -> {
                    hideVideoEndLayout();
                    playNextVideo();
                });
            } else {
                v_next.setVisibility(View.GONE);
            }
            v_replay.setOnClickListener(view -> {
                hideVideoEndLayout();
                onReplay();
            });
        }


    }

    @Override
    public void hideVideoEndLayout() {
        // A no-op before the view exists, so callers such as getVideoPath can call it at any time.
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.GONE);
    }

    @Override
    public void onVideoEnd() {
        starttime = 0;

        // A pending exit survey is shown before the end-of-video survey, and only then does the
        // end overlay appear.
        SurveyMonkey sm = SurveyManager.getPendingSurveyVideoExit();
        if (sm != null) {
            SurveyManager.consumePendingSurvey(sm, getActivity(), null);
        }

        sm = SurveyManager.getSurveyForVideoEnd();
        if (sm != null) {
            SurveyManager.consumePendingSurvey(sm, getActivity(), null);
        }

        showVideoEndLayout();
    }

    @Override
    public void onNextEpisode() {
        // The start position is reset before super runs. The end overlay follows, and a HomePlus
        // host is told the video ended.
        starttime = 0;
        super.onNextEpisode();
        showVideoEndLayout();

        if (getPlayerActivity() instanceof HomePlusDetailActivity) {
            ((HomePlusDetailActivity) getPlayerActivity()).onVideoEnd();
        }
    }

    @Override
    protected void playNextVideo() {
        // An offline copy of the next video takes priority. It opens the offline player and closes
        // this activity.
        NxbOfflinePlaybackInfo offlinePlaybackInfo = VideoDownloadManagerNewKt.getOfflinePlaybackInfo(String.valueOf(nextVideo.getVideoID()));
        if (offlinePlaybackInfo != null) {
            Intent intent = new Intent(getFragmentActivity(), OfflinePlayerActivity.class);
            intent.putExtra("targetId", offlinePlaybackInfo.getVideoId());
            startActivity(intent);
            getActivity().finish();
        } else {
            starttime = 0;
            // Tablets drive the main list and rebind both lists. Phones use the single phone list.
            // The list fragments take over the video change.
            if (App.getIsTablet()) {
                getMainListFragment().changeVideo(nextVideo, null);
                getSubListFragment().bindVideoInfo();
                getMainListFragment().bindVideoInfo(true);
            } else {
                getPhoneListFragment().changeVideo(nextVideo, null);
                getPhoneListFragment().bindVideoInfo(true);
            }
        }
    }


    private void showVideoEndDialog() {
        UtilDialog.getInstance().showGeneralDialog(getActivity(),
                SniperManager.getAppString("vod_end_message"),
                UtilDialog.getInstance().getOptionList(getString(R.string.TXT_Cancel), SniperManager.getAppString("button_replay")), "", null, null, option -> {
                    if (option.equals(SniperManager.getAppString("button_replay"))) {
                        onReplay();
                    } else {
                        playerFragment.forceStop();
                    }
                });
    }


    @Override
    public void onHistory(long mStartTime) {
        // Checked first, so a disabled history skips even the base class record.
        if (!needHistory) {
            return;
        }
        // super runs before the null checks, so the base history runs even when programme or
        // episode is missing. The user history entry needs both.
        super.onHistory(mStartTime);
        if (getPlayerActivity().programmeItem == null) {
            return;
        }
        if (getPlayerActivity().curEpisode == null) {
            return;
        }

        HistoryHelper.toggleUserProgrammeHistory(Operation.ADD,
                getPlayerActivity().programmeItem,
                getPlayerActivity().curEpisode,
                mStartTime);
    }

    /**
     * This is true only when the targetId text equals the current episode's video ID. Duration,
     * names, episode number and the ad episode ID all depend on it.
     */
    private boolean isValidProgrammeVideo() {
        // Compares as text. For example, targetId "123" matches an episode whose getVideoID() is
        // 123. targetId must be non-null because equals is called on it.
        return getPlayerActivity().curEpisode != null && getPlayerActivity().targetId.equals(String.valueOf(getPlayerActivity().curEpisode.getVideoID()));
    }

    @Override
    protected Bundle getVodBundle() {
        // Builds the full player configuration. Everything sits in one try, so an exception
        // returns whatever was filled in up to that point.
        isNextAdMidRoll = false;
        Bundle bundle = new Bundle();
        try {
            // uuid
            bundle.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET : VideoPlayerFactory.DeviceType.MOBILE));

            // The episode id is sent only for a matching programme video with a non-zero id.
            // Otherwise it is an empty string.
            String episodeId = isValidProgrammeVideo() && getPlayerActivity().curEpisode.getEpisodeID() != 0 ? ("" + getPlayerActivity().curEpisode.getEpisodeID()) : "";

            // In-stream ad keys are added only when isCallAd is set. The prefix uses targetId,
            // episodeId and the shortclip unit.
            if (isCallAd) {
                bundle = PlayerBundleManager.putAdBundles(bundle, AdNature.InStreamAd,
                        PlayerBundleManager.getVodAdPrefix(getPlayerActivity().targetId, episodeId, getAdUnit("")),
                        getAdUnit(""), getAdBundle("video"), "video",
                        getPlayerActivity().videoPath, false);
            }

            // main video
            String uri = VideoCheckoutManager.getInstance().getVideoPathUrl(getPlayerActivity().videoPath);
            Log.e("", "[PlayerFragment] getVodBundle video_path " + uri);
            bundle.putString("video_path", uri);
            // The resolved URL and the raw path are both kept on the fragment for later player
            // actions.
            mStrVideoPath = uri;

            // set mVideoPath
            this.mVideoPath = getPlayerActivity().videoPath;


            // subtitle and closed caption
            bundle = SubtitleManager.putSubtitleBundle(bundle, getPlayerActivity().videoPath, "vod");

            // default-quality
            if (!TextUtils.isEmpty(VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality))) {
                bundle.putString("default_quality", VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality));
            }

            // default-dubbing
            if (!TextUtils.isEmpty(VideoPathExtensionKt.getAudioDisplay(getPlayerActivity().videoPath))) {
                bundle.putString("default_dubbing", VideoPathExtensionKt.getAudioDisplay(getPlayerActivity().videoPath));
            }

            // start_time
            try {
                // start_time is always written, with 0 as the fallback.
                if (starttime != 0) {
                    bundle.putInt("start_time", (int) starttime);
                } else {
                    bundle.putInt("start_time", 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // duration
            if (isValidProgrammeVideo()) {
                bundle.putInt("duration", (int) EpisodeExtensionKt.getVideoDurationInMilliSecond(getPlayerActivity().curEpisode));
            }
            // episode_name
            if (isValidProgrammeVideo()) {
                bundle.putString("episode_name", EpisodeExtensionKt.getName(getPlayerActivity().curEpisode));
            }

            // episode_number
            if (isValidProgrammeVideo()) {
                try {
                    bundle.putInt("episode_number", getPlayerActivity().curEpisode.getEpisodeNo());
                } catch (Exception e) {
                }
            }

            // programme_name
            if (getPlayerActivity().programmeItem != null) {
                // Names and title need a loaded programme. The title is the episode number display
                // for a matching video and getShortClipTitle otherwise.
                bundle.putString("programme_name", ProgrammeDetailExtensionKt.getName(getPlayerActivity().programmeItem));
                if (isValidProgrammeVideo()) {
                    bundle.putString("title", EpisodeExtensionKt.getEpisodeNumberDisplay(getPlayerActivity().curEpisode));
                } else {
                    bundle.putString("title", getShortClipTitle());
                }
            }


            // next_episode_thumbnail_url
            // next_episode_name
            if (nextVideo != null && App.videoConfig.isAutoPlay) {
                bundle.putString("next_episode_thumbnail_url", (nextVideo.getImage() != null && nextVideo.getImage().getLarge() != null) ? nextVideo.getImage().getLarge() : "");
                String name = EpisodeExtensionKt.getName(nextVideo);
                bundle.putString("next_episode_name", EpisodeExtensionKt.getEpisodeNumberDisplay(nextVideo) + ((name.length() > 0) ? " - " : "") + name);
            } else {
                // Null values are put explicitly when there is no next episode or autoplay is off.
                bundle.putString("next_episode_thumbnail_url", null);
                bundle.putString("next_episode_name", null);
            }

            // DRM
            bundle.putBoolean("is_live", false);
            // Clips are never live. The DRM flag and DRM keys come from the same video path.
            bundle.putBoolean("is_drm", VideoPathExtensionKt.isDrm(getPlayerActivity().videoPath));
            bundle = PlayerBundleManager.putVideoDRMBundle(mVideoPath, bundle);
            bundle = PlayerBundleManager.putDefaultBundle(bundle, mVideoPath);

            // conviva
            bundle = ConvivaManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);

            // An empty break-point list and a null ad-roll list are set after the base and
            // tracking bundles, so these values win.
            bundle.putIntegerArrayList("break_point_list", new ArrayList<>());
            bundle.putIntegerArrayList("adroll_sequence_list", null);
            bundle.putBoolean("is_from_push", false);

            // L-shape and keyup ads follow the same isCallAd switch as the in-stream ads.
            if (getPlayerActivity() != null && isCallAd) {
                bundle = AdManager.putVODLShapeBundle(bundle, getAdBundle("uwall"), getPlayerActivity().videoPath);
                bundle = AdManager.putKeyupBundle(bundle, getAdUnit("keyup"), getAdBundle("keyup"), getPlayerActivity().videoPath, false);
            }

            // The advisory slate is added whether or not ads are on.
            bundle = AdManager.putAdvisorySlateBundle(bundle, getPlayerActivity().videoPath);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return bundle;
    }

    // ============================ PLAYER ACTION ============================

    @Override
    public void displayCurrentVideoSetting() {

        // 1. get local value
        // 2. update ui of various function
        playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay(TemplateClipPlayerFragment.this, videoConfig));

    }

    /**
     * Configure subtitle list view
     */
    @Override
    public void showSubtitle() {
        super.showSubtitle();
        // Passes this fragment's own videoConfig copy along with the current video path.
        PlayerActionManager.showSubtitle(this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
    }

    /**
     * Configure audio channel list view
     */
    @Override
    public void showAudioChannel() {
        super.showAudioChannel();
        // The false flag is passed straight to PlayerActionManager.showAudioChannel.
        PlayerActionManager.showAudioChannel(TemplateClipPlayerFragment.this,
                getPlayerActivity().playerActionLayoutManager, false);
    }

    /**
     * Configure quality list view
     */
    @Override
    public void showQuality() {
        super.showQuality();
        PlayerActionManager.showQuality(TemplateClipPlayerFragment.this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
    }

    @Override
    public void updatePlayerLayout(boolean isPhoneFullScreen) {
        super.updatePlayerLayout(isPhoneFullScreen);
        // The cover view is hidden on every layout update, if the layout contains it.
        if (rootView != null && rootView.findViewById(R.id.layout_cover) != null)
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
    }

    @Override
    public void onPlayerInitErrorReload() {
        try {
            if (playerFragment != null) {
                // Removing and nulling the player sends the next play() into the initPlayer
                // branch. The reload restarts at the mobile-data check, reusing the stored path
                // without a new checkout.
                getFragmentManager().beginTransaction().remove(playerFragment).commit();
                playerFragment = null;
            }
            checkMobileMsgAndPlay(true);
        } catch (Exception e) {

        }
    }

    @Override
    protected ClipPlayerActivity getPlayerActivity() {
        // The host is cast on every call, and any activity other than ClipPlayerActivity fails
        // here.
        return (ClipPlayerActivity) getActivity();
    }

    @Override
    protected TVBPlayerListInterface getMainListFragment() {
        // The list fragments are held on the activity. playNextVideo uses the main and sub lists
        // on tablets and the phone list on phones.
        return getPlayerActivity().programmeDetailEpisodeTabListFragment;
    }

    @Override
    protected TVBPlayerListInterface getSubListFragment() {
        return getPlayerActivity().programmeDetailEpisodeTabSubListFragment;
    }

    @Override
    protected TVBPlayerListInterface getPhoneListFragment() {
        return getPlayerActivity().programmeDetailEpisodeTabPhoneListFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a payment result needs a refresh, the clip is checked out again and the caller is
        // told to reload through the result intent.
        boolean needFresh = PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data);
        if (needFresh) {
            checkAndGetVideoPath();
            Intent it = new Intent();
            it.putExtra("needReload", true);
            getActivity().setResult(Activity.RESULT_OK, it);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getVideoStage() {
        // Gives an empty string until a checkout has stored a path.
        if (getPlayerActivity().videoPath != null) {
            return getPlayerActivity().videoPath.getVideoStage();
        }
        return "";
    }

    @Override
    public String getQualityLabel() {
        // With a path present, the quality key comes from the fragment's config copy, not from the
        // path.
        if (getPlayerActivity().videoPath != null) {
            return VideoConfig.getCurrentQualityKey(videoConfig);
        }
        return "";
    }

    @Override
    public String getVideoDuration() {
        // Seconds are multiplied by 1000 and cast to int. For example, a duration of 12.5 gives
        // "12500".
        if (getPlayerActivity().videoPath != null && getPlayerActivity().videoPath.getDuration() != null) {
            return "" + (int) (getPlayerActivity().videoPath.getDuration() * 1000);
        }
        return "";
    }

    @Override
    public void onVideoStart() {

        // Needs both a path and a player. Gestures are enabled first, then the UI status pairs and
        // the view visibility pairs are applied in that order.
        if (getPlayerActivity().videoPath != null) {
            if (playerFragment != null) {
                playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE);
                for (Pair<VideoPlayerUIComponent, DisplayStatus> pair : getPlayerUIConfigPairs()) {
                    playerFragment.setUIStatus(pair.first, pair.second);
                }
                for (Pair<ViewController.ViewEvent, Integer> pair : getPlayerViewVisibilityPairs()) {
                    playerFragment.setViewVisibility(pair.first, pair.second);
                }
            }
        }
    }

    @Override
    public void onReplay() {
        // Replay repeats the full checkout instead of seeking, so every login, lock and network
        // check runs again.
        checkAndGetVideoPath();
    }

    @Override
    public void trackPV() {
        if (getPlayerActivity() == null) {
            return;
        }

        // Tracks only when the recipe list has an entry. The ep path is added unless targetId is
        // null or "0", and then the page view starts with the current screen name.
        if (getPlayerActivity().recipeListFromServer != null && getPlayerActivity().recipeListFromServer.size() > 0) {
            StateManager.setTrackingPath("clip", "" + getPlayerActivity().recipeListFromServer.get(0).clip_id, false);

            if (getPlayerActivity().targetId != null && !getPlayerActivity().targetId.equalsIgnoreCase("0")) {
                StateManager.setPath("ep", getPlayerActivity().targetId, false);
            }

            TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
        }
    }

    /**
     * Left empty. onCreateView calls it, and it sets nothing, so starttime keeps its Java default
     * of 0 on first load.
     */
    @Override
    public void updateHistoryStartTime() {
    }
}
