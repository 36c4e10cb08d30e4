/*
 * Plays a single racing short clip inside RacingClipActivity, building on the inherited episode
 * player fragment. onCreateView takes the clip id from the launching intent; checkAndGetVideoPath
 * then calls getVideoPath, which checks login, the Three plan block and the parental lock, records
 * tracking, and asks VideoCheckoutManager for the clip's video path. A successful checkout stores
 * the path on the activity and hands off to the inherited checkWifiAndPlay. A checkout error goes
 * through noAccessCallBack to showNoAccess, which shows the purchase panel. play and getVodBundle
 * build the player configuration from state held on the host activity: targetId, videoPath,
 * programmeItem, curEpisode. Reaching the end of the clip closes the activity.
 */
package com.ixletor.tvbmytv.fragment.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.activity.RacingClipActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.feature.user.TVODSubscription;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ConvivaManager;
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
import com.ixletor.tvbmytv.manager.YouboraManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdNature;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.List;

import model.boss.BossUserSubscription;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.VideosInfo;

public class TemplateRacingClipPlayerFragment
        extends ProgrammeDetailEpisodePlayerFragment {
    /**
     * Set in onCreateView from the intent extra "mode", which defaults to 1 when absent.
     */
    int mode;
    /**
     * Copy of the app-wide video settings taken when the fragment is constructed; the quality,
     * subtitle and settings-panel lookups here use this copy, while the auto-play check in
     * getVodBundle reads App.videoConfig directly.
     */
    VideoConfig videoConfig = App.videoConfig.clone();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // targetId and ad_videoId are set, canPlayNext is cleared and rootView is inflated before
        // the inherited onCreateView runs, so that call starts with these values in place.
        getPlayerActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        ad_videoId = getPlayerActivity().targetId;
        // Clips do not auto-advance; onVideoEnd and onNextEpisode close the activity instead.
        canPlayNext = false;
        rootView = inflater.inflate(R.layout.fragment_programme_detail_episode_player, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        mode = getActivity().getIntent().getIntExtra("mode", 1);

        initView();
        ((TVBPlayerActivity) getFragmentActivity()).setPlayerFragment(this);
        return rootView;
    }

    @Override
    public void initView() {
        // The back arrow closes the whole player activity rather than popping a fragment.
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentActivity().finish();
            }
        });
    }

    @Override
    public String getAdUnit(String pageType) {
        // pageType is ignored, so every ad request from this fragment uses the short-clip ad unit.
        return StateManager.getADUnit("shortclip");
    }

    @Override
    public Bundle getAdBundle(String pageType) {
        // The caller's pageType is ignored and the base bundle is always built for "shortclip".
        // Clip and reference ids are added only when the activity has a video, and horse only when
        // horseId is set; the result is passed through UtilPlayer.getAdBundle with the current
        // video path.
        Bundle bundle = super.getAdBundle("shortclip");
        if (getPlayerActivity() != null) {
            if (getPlayerActivity().video != null) {
                // Concatenating with "" turns the ids into strings, e.g. clip_id 123 becomes
                // "123".
                bundle.putString("clip", "" + getPlayerActivity().video.clip_id);
                bundle.putString("refid", "" + getPlayerActivity().video.reference_id);
            }
            if (getPlayerActivity().horseId != null) {
                bundle.putString("horse", getPlayerActivity().horseId);
            }
        }
        bundle.putString("vtype", "shortclip");
        return UtilPlayer.getAdBundle(bundle, "shortclip", getPlayerActivity().videoPath);
    }

    @Override
    public String getShortClipTitle() {
        // Empty title, used by getVodBundle when a programme is known but no episode is.
        return "";
    }

    @Override
    public void checkAndGetVideoPath() {
        // Hides the purchase panel that showNoAccess opens, so a replay or a refresh after payment
        // starts without it.
        if (rootView != null) {
            rootView.findViewById(R.id.layout_nontitled).setVisibility(View.GONE);
        }
        getVideoPath();
    }

    @Override
    public void getVideoPath() {
        // Each early return below leaves the player untouched and skips the checkout request, so
        // nothing new starts playing.
        hideVideoEndLayout();

        if (!UserAccountHelper.Companion.isLoggedIn(true)) {
            return;
        }
        if (ThreeHKActivationManager.shouldBlockThreePlan())
            return;
        // Once a previous page has unlocked the content, the parental-lock check is skipped. The
        // flag is then reset to false so that a later replay or post-purchase call checks the lock
        // again. For example, the first call with the extra set to true skips the check, while
        // onReplay afterwards reads false and does check.
        boolean isUnlockedInPrevPage = getFragmentActivity().getIntent().getBooleanExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false);
        if (
                !isUnlockedInPrevPage &&
                        ParentalLockManager.isInterceptByParentalLock(getActivity(), getPlayerActivity().programmeItem, (ParentalLockManager.OnActivityResultCallback) getActivity())) {
            return;
        }
        if (getFragmentActivity().getIntent().hasExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE")) {
            getFragmentActivity().getIntent().putExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false);
        }

        // A pending notification route is marked consumed once the clip it pointed to is being
        // opened.
        if (TVBNotificationManager.hasNotificationRoutePending()){
            TVBNotificationManager.consumeNotificationRoute();
        }

        // Page view, tracking video id and a fresh player session are recorded before the checkout
        // request, so failure tracking in the callback refers to this session.
        trackPV();
        setTrackingVideoID(getPlayerActivity().targetId);
        getPlayerActivity().trackingGenerateNewPlayerSession(this);

        // Asynchronous checkout. A status of 200 stores the path on the activity and starts
        // playback via checkWifiAndPlay. A non-null error is checked separately, so both branches
        // can run for one response. A null response does nothing.
        VideoCheckoutManager.getInstance().checkoutVOD(getPlayerActivity().targetId,
                (response, videoPath, error) -> {
                    if (response != null) {
                        if (response.getStatus().getValue() == 200) {
                            getPlayerActivity().videoPath = videoPath;
                            checkWifiAndPlay();
                        }
                        if (error != null) {
                            // The failure is reported to the session and the error is routed to
                            // noAccessCallBack, which may open the purchase panel. The watched
                            // status is then cleared and the player stopped. Exceptions are
                            // swallowed because playerFragment may not exist yet.
                            getPlayerActivity().trackPlayerSessionFailed(this);
                            PlayerErrorManager.processVideoPathError(error,
                                    noAccessCallBack);
                            PlayerConcurrentHelper.setVideoWatchedStatus(null);
                            try {
                                playerFragment.forceStop();
                                trackPlayerStateChange("stop");
                            } catch (Exception ignored) {

                            }
                        }

                    }
                    // The callback's return value is null; nothing uses the result.
                    return null;
                });

    }

    @Override
    public boolean isPurchased() {
        // Returns true when no programme is loaded or the clip counts as a short clip. Otherwise
        // the result follows the subscription tags. Not subscribed with no longest subscription
        // gives false. Not subscribed and the longest subscription is a non-TVOD item gives false.
        // Not subscribed but the longest subscription is a TVOD item gives true.
        if (getPlayerActivity().programmeItem == null) {
            return true;
        } else if (UtilPlayer.isShortClip(getPlayerActivity().programmeItem, getPlayerActivity().curEpisode)) {
            return true;
        } else {
            List<String> tags = ProgrammeDetailExtensionKt.getSubscriptionTag(getPlayerActivity().programmeItem);
            final boolean checkIfSubscribedByTags = UserSubscriptionManager.checkIfSubscribedByTags(tags);
            List<BossUserSubscription> subscriptions = UserSubscriptionManager.getSubscribedLibraryByTag(tags);
            final BossUserSubscription oldest = UserSubscriptionManager.getLongestSubscription(subscriptions);

            if (checkIfSubscribedByTags || oldest == null || !UserSubscriptionManagerExtensionKt.isTVOD(oldest.getItem())) {
                return checkIfSubscribedByTags;
            } else {
                return true;
            }
        }
    }

    /**
     * Error callback for checkout: a no-access result opens the purchase panel with the reported
     * tags, and the end of a preview is ignored.
     */
    PlayerErrorManager.Callback noAccessCallBack = new PlayerErrorManager.Callback() {
        @Override
        public void noAccess(List<String> tags) {
            showNoAccess(tags);
        }

        @Override
        public void onPreviewEnd() {

        }
    };

    @Override
    public void showNoAccess(List<String> tags) {
        // Stopping is wrapped because playerFragment may be null. The method returns early when
        // the fragment is detached, before any view is touched.
        try {
            playerFragment.forceStop();
        } catch (Exception ignored) {

        }
        if (getContext() == null)
            return;
        // The purchase lookup uses the activity's full tag list from getTags, not the tags passed
        // in.
        ArrayList<String> allTags = getPlayerActivity().getTags();
        rootView.findViewById(R.id.layout_nontitled).setVisibility(View.VISIBLE);

        PaymentManagerKt.Companion.setupPlayerBasicPurchaseLayout(getContext(), rootView);

        // PaymentManager fetches purchasable items asynchronously and reports back through one of
        // the two callbacks below, each of which hides the loading indicator.
        PaymentManager.handlePurchaseableItemListBySubscriptionTag(getPlayerActivity(), this, allTags, false,
                new PaymentManager.BuyButtonEvent() {
                    @Override
                    public void onPurchaseItemReturned(ResponsePurchaseableData data, TVODPurchasableItem tvodPurchasableItem, TVODSubscription item) {
                        if (getFragmentActivity() != null)
                            getFragmentActivity().hideLoading();

                        // Button and message text follow three cases: a TVOD subscription with
                        // enough quota offers to redeem; an item sold only as physical goods shows
                        // OK with a product notice; anything else shows the remote buy strings,
                        // with built-in fallback text.
                        if (item != null && tvodPurchasableItem != null
                                && UserSubscriptionManager.isTVODSubscriptionQuotaEnough(item, tvodPurchasableItem)) {
                            ((TextView) rootView.findViewById(R.id.txt_buy_now)).setText(App.me.getAppString(R.string.TXT_Redeem));
                            ((TextView) rootView.findViewById(R.id.text_noaccess)).setText(App.me.getAppString(R.string.TXT_Access_No_Right_Redeem));
                        } else if (tvodPurchasableItem != null && tvodPurchasableItem.isPhysicalGoodsOnly()) {
                            TextView buttonText = rootView.findViewById(R.id.txt_buy_now);
                            buttonText.setText(App.me.getAppString(R.string.TXT_OK));
                            ((TextView) rootView.findViewById(R.id.text_noaccess)).setText(SniperManager.getAppString("otcp_text_purchase_product_app"));
                        } else {
                            ((TextView) rootView.findViewById(R.id.txt_buy_now)).setText(SniperManager.getAppString("player_no_access_buy_button", "立即購買"));
                            ((TextView) rootView.findViewById(R.id.text_noaccess)).setText(SniperManager.getAppString("player_no_access_buy", "如欲訂購此內容，請按購買鍵"));
                        }

                        // Tapping the button sends a logged-out user to login; a logged-in user
                        // goes to handleBuyAction in SVOD mode with the player label and the
                        // fetched data.
                        rootView.findViewById(R.id.txt_buy_now).setOnClickListener(view -> {
                            if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                                CasaHelper.goLogin(getFragmentActivity(), false);
                            } else {
                                PaymentManagerKt.handleBuyAction(getPlayerActivity(), TemplateRacingClipPlayerFragment.this,
                                        data, allTags, PurchaseHelper.getMODE_SVOD(),
                                        PurchaseHelper.getLABEL_PLAYER(), "", "");
                            }
                        });
                    }

                    @Override
                    public void onPurchaseItemFail() {
                        if (getFragmentActivity() != null)
                            getFragmentActivity().hideLoading();
                        // When the item lookup fails, the button keeps the labels set up earlier.
                        // A logged-out user is sent to login; otherwise the payment manager's
                        // failure action runs.
                        rootView.findViewById(R.id.txt_buy_now).setOnClickListener(view -> {
                            if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                                CasaHelper.goLogin(getFragmentActivity(), false);
                            } else {
                                PaymentManager.onPurchaseItemFailAction(TemplateRacingClipPlayerFragment.this);
                            }
                        });
                    }
                });
    }

    @Override
    public void play() {
        // Registers an end-of-video survey for this clip: with the programme id and tag ids when a
        // programme is known, otherwise with an empty programme id.
        ProgrammeDetail programmeDetail = getPlayerActivity().programmeItem;
        if (programmeDetail != null) {
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams()
                    .setVideoId(getPlayerActivity().targetId, "" + programmeDetail.getProgrammeID())
                    .setTagIds(ProgrammeDetailExtensionKt.getTagIds(programmeDetail))
            );
        } else {
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams()
                    .setVideoId(getPlayerActivity().targetId, ""));
        }



        // The first play creates the player from a fresh VOD bundle. Later plays, such as a
        // replay, push a new bundle into the existing player instead of rebuilding it.
        if (playerFragment == null) {
            setBundle(getVodBundle());
            initPlayer(null, false, false);
        } else {
            playerFragment.updateVideo(getVodBundle());
        }

        // Subtitles are applied after the player exists, using the display name and path from the
        // checked-out video path.
        playerFragment.changeSubtitle(VideoPathExtensionKt.getSubtitleDisplay(getPlayerActivity().videoPath),
                VideoPathExtensionKt.getSubtitlePath(getPlayerActivity().videoPath));
    }

    /**
     * Start position passed to the player as "start_time" by getVodBundle. It is reset to 0
     * whenever the clip changes, ends or advances, so those paths start from the beginning.
     */
    protected long starttime = 0;

    @Override
    public void changeVideo(Episode episode_item, VideosInfo videosInfo) {
        // Resets playback state and points the activity at the new episode's episode and video
        // ids. Playback is not started here. If the episode or its ids are missing, the exception
        // is printed and the remaining ids keep their old values.
        starttime = 0;
        hideVideoEndLayout();
        canPlayNext = false;
        getPlayerActivity().curEpisode = episode_item;
        try {
            isChangeVideo = true;
            getPlayerActivity().episodeId = episode_item.getEpisodeID() + "";
            getPlayerActivity().targetId = String.valueOf(getPlayerActivity().curEpisode.getVideoID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Episode eparm = getPlayerActivity().curEpisode;

    }

    @Override
    protected void showVideoEndLayout() {
        // Only acts when both the layout and the player exist. It stops playback and shows the end
        // overlay. The next button appears only when nextVideo is set; replay re-runs the whole
        // checkout through onReplay.
        if (rootView != null && playerFragment != null) {
            playerFragment.forceStop();
            rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.VISIBLE);
            final View ivFunction1 = rootView.findViewById(R.id.image_nextVideo);
            final View ivFunction2 = rootView.findViewById(R.id.image_replay);
            TextView tvText1 = (TextView) rootView.findViewById(R.id.text_playnext);
            TextView tvText2 = (TextView) rootView.findViewById(R.id.text_replay);

            if (nextVideo != null) {
                ivFunction1.setVisibility(View.VISIBLE);
                ivFunction1.setOnClickListener(v -> {
                    hideVideoEndLayout();
                    playNextVideo();
                });
            } else {
                ivFunction1.setVisibility(View.GONE);
            }
            ivFunction2.setOnClickListener(v -> {
                hideVideoEndLayout();
                onReplay();
            });
        }
    }

    @Override
    public void hideVideoEndLayout() {
        // Safe to call before the view exists; getVideoPath and changeVideo call this on every
        // load.
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.GONE);
    }

    @Override
    public void onVideoEnd() {
        // Clears the start position and closes the activity, so the end overlay is not reached
        // through this path.
        starttime = 0;
        getPlayerActivity().finish();
    }

    @Override
    public void onNextEpisode() {
        starttime = 0;
        getPlayerActivity().finish();
    }

    @Override
    protected void playNextVideo() {
        // Tablets drive the main and sub list fragments, while phones drive the single phone list
        // fragment. Each list is switched to nextVideo and then rebinds its video info.
        starttime = 0;
        if (App.getIsTablet()) {
            getMainListFragment().changeVideo(nextVideo, null);
            getSubListFragment().bindVideoInfo();
            getMainListFragment().bindVideoInfo(true);
        } else {
            getPhoneListFragment().changeVideo(nextVideo, null);
            getPhoneListFragment().bindVideoInfo(true);
        }
    }


    private void showVideoEndDialog() {

        // The chosen option's label is compared with the replay string: a match replays, and any
        // other choice stops the player.
        UtilDialog.getInstance().showGeneralDialog(getActivity(),
                SniperManager.getAppString("vod_end_message"),
                UtilDialog.getInstance().getOptionList(getString(R.string.TXT_Cancel), SniperManager.getAppString("button_replay")),
                "",
                null,
                null,
                text -> {
                    if (text.equals(SniperManager.getAppString("button_replay"))) {
                        onReplay();
                    } else {
                        playerFragment.forceStop();
                    }
                });
    }

    @Override
    protected Bundle getVodBundle() {
        // Builds the full player configuration. All steps run inside one try, so an exception
        // part-way returns whatever has been added so far rather than failing.
        isNextAdMidRoll = false;
        Bundle bundle = new Bundle();
        try {
            bundle.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct,
                    App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET :
                            VideoPlayerFactory.DeviceType.MOBILE));
            String episodeId = "";
            // An episode id of 0 is treated as missing, so the ad prefix gets "" rather than "0".
            if (getPlayerActivity().curEpisode != null && getPlayerActivity().curEpisode.getEpisodeID() != 0) {
                episodeId = getPlayerActivity().curEpisode.getEpisodeID() + "";
            } else {
                episodeId = "";
            }
            // In-stream ad keys are added only when isCallAd is set, keyed by a prefix built from
            // the clip id, episode id and ad unit.
            if (isCallAd) {
                bundle = PlayerBundleManager.putAdBundles(bundle, AdNature.InStreamAd,
                        PlayerBundleManager.getVodAdPrefix(getPlayerActivity().targetId, episodeId, getAdUnit("")),
                        getAdUnit(""),
                        getAdBundle("video"), "video", getPlayerActivity().videoPath, false);
            }
            /* video_path */
            String videoURL = VideoCheckoutManager.getInstance().getVideoPathUrl(getPlayerActivity().videoPath);
            Log.e("", "[PlayerFragment] getVodBundle video_path " + videoURL);
            bundle.putString("video_path", videoURL);
            // The URL and path object are also kept in the inherited fields mStrVideoPath and
            // mVideoPath for later use by the player.
            mStrVideoPath = videoURL;
            mVideoPath = getPlayerActivity().videoPath;

            bundle = SubtitleManager.putSubtitleBundle(bundle, getPlayerActivity().videoPath, "vod");
            // A default quality or dubbing is passed only when the video path yields a non-empty
            // display name for it, leaving the player's own default otherwise.
            if (!TextUtils.isEmpty(VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality)))
                bundle.putString("default_quality", VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality));
            if (!TextUtils.isEmpty(VideoPathExtensionKt.getAudioDisplay(getPlayerActivity().videoPath)))
                bundle.putString("default_dubbing", VideoPathExtensionKt.getAudioDisplay(getPlayerActivity().videoPath));

            try {
                if (starttime != 0) {
                    // The long is cast to int, so only positions within int range pass through
                    // unchanged.
                    bundle.putInt("start_time", (int) starttime);
                } else {
                    bundle.putInt("start_time", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getPlayerActivity().curEpisode != null) {
                // Episode duration in milliseconds, cast to int for the bundle.
                bundle.putInt("duration", (int) EpisodeExtensionKt.getVideoDurationInMilliSecond(getPlayerActivity().curEpisode));
            }

            if (getPlayerActivity().curEpisode != null)
                bundle.putString("episode_name", EpisodeExtensionKt.getName(getPlayerActivity().curEpisode));

            if (getPlayerActivity().curEpisode != null)
                try {
                    // The episode number is optional; a failure here only skips that one key.
                    bundle.putInt("episode_number", getPlayerActivity().curEpisode.getEpisodeNo());
                } catch (Exception e) {

                }

            if (getPlayerActivity().programmeItem != null) {
                bundle.putString("programme_name", ProgrammeDetailExtensionKt.getName(getPlayerActivity().programmeItem));
                if (getPlayerActivity().curEpisode != null) {
                    // The title is the episode number display when an episode is set, otherwise
                    // the empty short-clip title; neither key is written without a programme.
                    bundle.putString("title", EpisodeExtensionKt.getEpisodeNumberDisplay(getPlayerActivity().curEpisode));
                } else {
                    bundle.putString("title", getShortClipTitle());
                }
            }


            // Next-episode details appear only when a next video exists and auto-play is on in the
            // app-wide settings. For example, a number display "EP2" with name "Final" gives "EP2
            // - Final", and an empty name gives just "EP2". A missing large image gives an empty
            // thumbnail URL.
            if (nextVideo != null && App.videoConfig.isAutoPlay) {
                String nextEpisodeThumbnailURL = (nextVideo.getImage() != null && nextVideo.getImage().getLarge() != null) ?
                        nextVideo.getImage().getLarge() : "";
                String nextEpisodeName = EpisodeExtensionKt.getName(nextVideo);
                nextEpisodeName = EpisodeExtensionKt.getEpisodeNumberDisplay(nextVideo) +
                        ((nextEpisodeName.length() > 0) ? " - " + nextEpisodeName : "");
                bundle.putString("next_episode_thumbnail_url", nextEpisodeThumbnailURL);
                bundle.putString("next_episode_name", nextEpisodeName);
            } else {
                // Explicit nulls tell the player there is no next episode to preview.
                bundle.putString("next_episode_thumbnail_url", null);
                bundle.putString("next_episode_name", null);
            }



            bundle.putBoolean("is_live", false);
            bundle.putBoolean("is_drm", VideoPathExtensionKt.isDrm(getPlayerActivity().videoPath));
            // Each helper returns the bundle it filled, so every result is reassigned before the
            // next step: DRM first, then defaults, then the Conviva and Youbora analytics keys.
            bundle = PlayerBundleManager.putVideoDRMBundle(mVideoPath, bundle);
            bundle = PlayerBundleManager.putDefaultBundle(bundle, mVideoPath);
            bundle = ConvivaManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);
            bundle = YouboraManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);

            // An empty break-point list and a null ad-roll sequence mean no mid-roll positions are
            // scheduled for the clip.
            bundle.putIntegerArrayList("break_point_list", new ArrayList<>());
            bundle.putIntegerArrayList("adroll_sequence_list", null);
            bundle.putBoolean("is_from_push", false);
            if (isCallAd && getPlayerActivity() != null) {
                // L-shape and key-up ad keys need both isCallAd and a host activity; the advisory
                // slate keys below are added regardless.
                bundle = AdManager.putVODLShapeBundle(bundle, getAdBundle("uwall"), getPlayerActivity().videoPath);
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
        // The subtitle label shown in the player comes from this fragment's copy of the settings.
        playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay(this, videoConfig));
    }

    @Override
    public void showSubtitle() {
        // Each settings panel runs the inherited behaviour first and then opens the shared action
        // layout with this fragment's video path and settings copy.
        super.showSubtitle();
        PlayerActionManager.showSubtitle(TemplateRacingClipPlayerFragment.this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
    }

    @Override
    public void showAudioChannel() {
        super.showAudioChannel();
        PlayerActionManager.showAudioChannel(TemplateRacingClipPlayerFragment.this, getPlayerActivity().playerActionLayoutManager, false);
    }

    @Override
    public void showQuality() {
        super.showQuality();
        PlayerActionManager.showQuality(TemplateRacingClipPlayerFragment.this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
    }

    @Override
    public void updatePlayerLayout(boolean isFullScreen) {
        super.updatePlayerLayout(isFullScreen);

        // The cover layer is hidden after every layout change, in both full-screen and inline
        // modes.
        if (rootView.findViewById(R.id.layout_cover) != null) {
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerInitErrorReload() {
        // The failed player fragment is removed and nulled so that the next play call creates a
        // new player through initPlayer instead of updating the broken one. Any exception during
        // reload is swallowed.
        try {
            if (playerFragment != null) {
                getFragmentManager().beginTransaction().remove(playerFragment).commit();
                playerFragment = null;
            }
            checkMobileMsgAndPlay(true);
        } catch (Exception e) {

        }
    }

    @Override
    protected RacingClipActivity getPlayerActivity() {
        // The host must be a RacingClipActivity; any other activity makes this cast throw.
        return (RacingClipActivity) getActivity();
    }

    @Override
    protected TVBPlayerListInterface getMainListFragment() {
        // These list fragments live on the activity and are used by playNextVideo: main and sub on
        // tablets, phone on phones.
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

    /**
     * Left empty, so no watch-history position is restored for these clips.
     */
    @Override
    public void onHistory(long startTime) {

    }

    /**
     * Left empty, so no watch-history position is saved for these clips.
     */
    @Override
    public void updateHistoryStartTime() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a payment result calls for a refresh, checkout is run again to pick up the new
        // access. The activity then returns "needReload" so its caller can refresh as well. super
        // is still called either way.
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {

            checkAndGetVideoPath();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("needReload", true);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getVideoStage() {
        // These tracking getters return "" until a video path has been checked out.
        return getPlayerActivity().videoPath != null ? getPlayerActivity().videoPath.getVideoStage() : "";
    }

    @Override
    public String getQualityLabel() {
        // The key comes from the fragment's settings copy, not from the video path, which is only
        // checked for presence.
        return getPlayerActivity().videoPath != null ? VideoConfig.getCurrentQualityKey(videoConfig) : "";
    }

    @Override
    public String getVideoDuration() {
        // The duration is multiplied by 1000 and truncated, e.g. 12.5 gives "12500".
        return getPlayerActivity().videoPath != null && getPlayerActivity().videoPath.getDuration() != null ? ("" + (int) (getPlayerActivity().videoPath.getDuration() * 1000f)) : "";
    }

    @Override
    public void onVideoStart() {
        // Gesture controls become visible once playback starts, as long as a path and player
        // exist.
        if (getPlayerActivity().videoPath != null && playerFragment != null) {
            playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE);
        }
    }

    @Override
    public void onReplay() {
        // Replay fetches the video path again through checkout, repeating the login, lock and
        // tracking steps.
        checkAndGetVideoPath();
    }

    @Override
    public void trackPV() {
        if (getPlayerActivity() != null) {
            // The state path is set to "ep" with this clip's id before the page view is sent, so
            // the screen name reflects the clip.
            StateManager.setPath("ep", getPlayerActivity().targetId, false);
            TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
        }
    }


}
