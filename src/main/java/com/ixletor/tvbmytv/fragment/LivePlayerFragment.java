/*
 * Plays a live TV channel inside the live screen and keeps the chat, redirect, ad, analytics and
 * purchase features in step with the current channel. A channel change runs from
 * checkAndSetSelectedChannel or updateChannel through the Wi-Fi and mobile-data prompts to
 * setSelectedChannel, which wires helper callbacks and tracking, then to checkoutLive. When the
 * asynchronous checkout succeeds, play builds the player bundle through getLiveBundle and starts
 * the player. The global App.curChannel, mVideoPath and the Firestore registration are shared
 * across these steps. trackProgress can start a fresh checkout when the low-latency schedule no
 * longer matches the player in use.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ConvivaManager;
import com.ixletor.tvbmytv.manager.EmitterAnimationHelper;
import com.ixletor.tvbmytv.manager.LSSLottieAnimationHelper;
import com.ixletor.tvbmytv.manager.LSSPlayerHelper;
import com.ixletor.tvbmytv.manager.LiveInteractiveHelper;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.PlayerActionManager;
import com.ixletor.tvbmytv.manager.PlayerBundleManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.PlayerErrorManager;
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SubtitleManager;
import com.ixletor.tvbmytv.manager.ThreeHKActivationManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoCheckoutManager;
import com.ixletor.tvbmytv.manager.YouboraManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.redsobase.activity.UtilActivity;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.widget.LiveActivityViewModel;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.likesumshare.model.Icon;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdNature;
import com.cydara.media.info.InteractiveBundle;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;
import com.cydara.mytvsuper.R;
import com.cydara.timelogmanager.info.AdEventPoint;

import helper.ChannelHelper;
import helper.DeepLinkHelper;
import helper.DeepLinkType;
import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.LowLatencyChannel;
import model.VideoPath;
import model.VideoPathKt;
import model.channel.channel_list.Channel;
import model.epg.Epg;

/**
 * Implements the concurrent-viewing listener so PlayerConcurrentHelper can call onKickedOutUser;
 * setVideoWatchStatus registers this instance as that listener on every channel update.
 */
public class LivePlayerFragment extends TVBPlayerFragment implements PlayerConcurrentHelper.ConcurrentListener {
    /**
     * Firestore snapshot listener for flash-sync uwall ad events. Null means no listener is
     * active: updateFlashSyncUwall only adds one while this is null, and play and onDestroyView
     * remove it and set it back to null.
     */
    private ListenerRegistration registration;
    /**
     * Last programme reported to trackVideoViewEvent. checkoutLive resets it to null, so the first
     * updateCurrentEpg after a new checkout always fires the tracking event again.
     */
    private Epg currentEpg;

    /**
     * Receives onVideoDataReady after a successful checkout, or when stopping the player fails
     * after a checkout error; onDetach clears it.
     */
    protected LiveEPGFragment.Callback callback;
    /**
     * Low-latency schedule returned by the last checkout, read by isLowLatency. checkoutLive
     * clears it before each request, so a previous channel's schedule is never applied to the new
     * one.
     */
    private LowLatencyChannel lowLatencyChannel;

    /**
     * Starts as UNDEFINED until onViewCreated records the real orientation, so later configuration
     * changes can be compared against it.
     */
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Activity-scoped view model shared with the other live fragments; it supplies the channel
     * list for the cover image and the programme lookup for updateCurrentEpg.
     */
    private LiveActivityViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Remembers the orientation at view creation so onConfigurationChanged reacts only to real
        // rotations.
        lastOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Configuration changes that keep the same orientation, such as locale or keyboard
        // changes, skip all LSS handling but still reach super below.
        if (newConfig.orientation != lastOrientation) {
            if (App.getIsTablet()) {
                getLiveActivity().updateLSSFragmentTransaction();
            }
            lastOrientation = newConfig.orientation;
            // The player counts as not full screen only when the activity is not full screen and
            // the device is a tablet or is not in landscape. A phone rotated to landscape
            // therefore sets full screen to true, while a tablet in landscape outside full-screen
            // mode sets it to false.
            if (!getLiveActivity().isFullScreen() && (App.getIsTablet() || lastOrientation != Configuration.ORIENTATION_LANDSCAPE)) {
                LSSPlayerHelper.Companion.setPlayerFullScreen(false);
            } else {
                LSSPlayerHelper.Companion.setPlayerFullScreen(true);
            }
            updateLSSForConfigChanges();
        }
        // super is called last, for both changed and unchanged orientations.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Empty hook, called after a rotation and after a full-screen switch on a tablet in landscape;
     * a subclass can override it to relayout LSS views.
     */
    public void updateLSSForConfigChanges() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstance) {
        // Reset on every view creation so the next checkAndSetSelectedChannel is never skipped
        // because of a channel chosen for a previous view.
        isChannelSet = false;

        // The interactive helper is a singleton, so registering here replaces any earlier
        // callback. A mode update pushes a bundle with interactivity enabled into the player's
        // interactive controller. A channel change from the helper reruns setSelectedChannel with
        // isInteractiveUpdate true, so the helper is not asked to change channel a second time.
        LiveInteractiveHelper.getInstance().setCallback(new LiveInteractiveHelper.InteractiveHelperCallback() {
            @Override
            public void onInteractiveModeUpdate(LiveInteractiveHelper.InteractiveMode interactiveMode) {
                if (playerFragment != null) {
                    InteractiveBundle bundle = new InteractiveBundle();
                    bundle.setEnable(true);
                    playerFragment.updateUI(VideoPlayerUIComponent.INTERACTIVE_LIVE_UICONTROLLER,
                            LiveInteractiveHelper.getInstance().putCurrentPlayerInteractiveMode(bundle));
                }
            }

            @Override
            public void onChangeInteractiveChannel() {
                setSelectedChannel(App.curChannel, true);
            }
        });

        // rootView is assigned before super.onCreateView runs; tablets use a separate layout.
        rootView = inflater.inflate(App.getIsTablet() ? R.layout.fragment_live_tablet : R.layout.fragment_live, group, false);

        super.onCreateView(inflater, group, savedInstance);
        viewModel = new ViewModelProvider(requireActivity()).get(LiveActivityViewModel.class);

        // When a player fragment already exists, the view is returned without registering this
        // fragment with the activity again and without calling initView.
        if (playerFragment != null) {
            return rootView;
        }

        ((TVBPlayerActivity)getFragmentActivity()).setPlayerFragment(this);

        // Empty hook here; a subclass can override it to set up its own views once the player
        // fragment is registered.
        initView();
        return rootView;
    }

    public void initView() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops Firestore snapshots from arriving after the view is gone.
        // Setting the field to null lets updateFlashSyncUwall register a new listener for the next
        // view.
        if(registration != null) {
            Log.d(TAG, "[onDestroyView] remove listenerRegistration");
            registration.remove();
        }
        registration = null;
    }

    @Override
    public void onDetach() {
        // Releases the shared interactive helper and drops the callback so neither keeps a
        // reference to the detached fragment.
        LiveInteractiveHelper.getInstance().release();
        callback = null;
        super.onDetach();
    }

    @Override
    public String getAdUnit(String name) {
        // With no current channel, every ad unit name maps to an empty string.
        if (App.curChannel == null) return "";
        return StateManager.getADUnit(name);
    }

    @Override
    public Bundle getAdBundle(String name) {
        // Targeting bundle built from the current channel and the video stage; the stage is an
        // empty string until a video path has been played.
        return UtilPlayer.getLiveAdBundle(new Bundle(), name, App.curChannel, getVideoStage());
    }

    public void setCallback(LiveEPGFragment.Callback callback) {
        this.callback = callback;
    }

    /**
     * Skips the update only when no UI refresh is requested, a channel has already been set for
     * this view, and the channels match under the looser comparison (false flag). Every other case
     * goes to updateChannel, which repeats the check with the stricter comparison.
     */
    public void checkAndSetSelectedChannel(Channel channel, boolean needUpdateUI) {
        if ((!needUpdateUI && isChannelSet && App.curChannel != null && ChannelExtensionKt.isSameChannel(App.curChannel, channel, false))) {
            /* Channel is not updated */
            return;
        }

        updateChannel(channel, needUpdateUI);
    }

    public void updateChannel(Channel channel) {
        updateChannel(channel, false);
    }

    public void updateChannel(Channel channel, boolean needUpdateUI) {
        // Returns without side effects once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Uses the comparison with the true flag, unlike checkAndSetSelectedChannel. A
        // needUpdateUI of true bypasses both checks and forces a full reselect of the same
        // channel.
        if ((!needUpdateUI && App.curChannel != null && ChannelExtensionKt.isSameChannel(App.curChannel, channel, true))) {
            /* Channel is not updated */
            return;
        }

        // Records the channel path in the state manager before the global current channel is
        // replaced.
        StateManager.setPath("live", channel.getPath());

        // Check whether this activity is started from notification, if so remove the flag from intent
        if (getFragmentActivity().getIntent().getExtras() != null && getFragmentActivity().getIntent().getExtras().containsKey("isNotification")) {
            getFragmentActivity().getIntent().removeExtra("isNotification");
        }

        // isChannelSet turns on the early return in checkAndSetSelectedChannel for later calls.
        isChannelSet = true;
        isChannelUpdated = true;
        // The global channel is switched before any Wi-Fi or mobile prompt. Ad units, tracking and
        // callbacks that read App.curChannel therefore see the new channel even if the user later
        // cancels a prompt.
        App.setCurChannel(channel);
        Log.d("LIVEACT", "LiveACT updated LiveChannel " + App.curChannel + " getActivity().isFinishing() " + getActivity().isFinishing());
        // The watch status is registered before the network checks, so the concurrency helper
        // knows the new channel while a prompt is still open.
        setVideoWatchStatus(channel);

        // Continues with the Wi-Fi-only check, then the mobile-data prompt, then
        // setSelectedChannel.
        selectChannelCheckWifi(channel);
    }

    private void setVideoWatchStatus(Channel channel) {
        // Builds a "pending" status of type "live" for this user and device, with the channel's
        // names and its number as a string; the remaining fields are null.
        VideoWatchedStatus status = new VideoWatchedStatus(
                UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                null,
                "live",
                channel.getNameTc(),
                channel.getNameEn(),
                channel.getChannelNo() + "",
                null,
                null,
                null
        );
        PlayerConcurrentHelper.setVideoWatchedStatus(status);
        // Makes this fragment the target of onKickedOutUser.
        PlayerConcurrentHelper.setConcurrentListener(this);
    }

    @Override
    public void onNetworkStatusChanged() {
        // Uses the same test as selectChannelCheckWifi. An empty network type counts as "not on
        // mobile", so nothing happens; "WIFI" matches "wifi" because the comparison ignores case.
        if (App.videoConfig.isWifiOnly && !TextUtils.isEmpty(App.me.getNetworkType()) && !App.me.getNetworkType().equalsIgnoreCase("wifi")) {
            // Playback is stopped before the dialog opens, so nothing streams over mobile data
            // while the user decides.
            playerFragment.forceStop();

            String message = App.me.getAppString(R.string.TXT_MSG_Wifi_Only);
            String openSetting = App.me.getAppString(R.string.TXT_Open_Setting);
            String cancel = App.me.getAppString(R.string.TXT_Cancel);
            UtilDialog.getInstance().showGeneralDialog(getLiveActivity(),
                    message,
                    UtilDialog.getInstance().getOptionList(openSetting, cancel),
                    selected -> {
                        // Open Setting replays the current channel through the mobile-data prompt,
                        // then turns Wi-Fi-only off and saves it. Any other choice finishes the
                        // activity.
                        if (selected.equals(openSetting)) {
                            selectChannelCheckMobileMsg(App.curChannel, true);
                            App.videoConfig.isWifiOnly = false;
                            App.me.saveVideoConfig();
                        } else {
                            getActivity().finish();
                        }
                    });
        }
    }

    public void selectChannelCheckWifi(Channel channel) {
        // A dialog appears only when Wi-Fi-only is on and a non-empty network type is not "wifi"
        // in any letter case. For example, a mobile network type with Wi-Fi-only on shows the
        // dialog, while an empty type goes straight to the else branch.
        if (App.videoConfig.isWifiOnly && !TextUtils.isEmpty(App.me.getNetworkType()) && !App.me.getNetworkType().equalsIgnoreCase("wifi")) {
            String message = App.me.getAppString(R.string.TXT_MSG_Wifi_Only);
            String openSetting = App.me.getAppString(R.string.TXT_Open_Setting);
            String cancel = App.me.getAppString(R.string.TXT_Cancel);
            UtilDialog.getInstance().showGeneralDialog(getLiveActivity(),
                    message,
                    UtilDialog.getInstance().getOptionList(openSetting, cancel),
                    selected -> {
                        if (selected.equals(openSetting)) {
                            App.videoConfig.isWifiOnly = false;
                            App.me.saveVideoConfig();
                            // Passing false skips the mobile-data prompt, so accepting this dialog
                            // goes straight to setSelectedChannel.
                            selectChannelCheckMobileMsg(channel, false);
                        } else {
                            getActivity().finish();
                        }
                    });
        } else {
            // Without the Wi-Fi-only restriction, the mobile-data prompt can still appear.
            selectChannelCheckMobileMsg(channel, true);
        }
    }

    public void selectChannelCheckMobileMsg(Channel channel, boolean checkNetworkWifi) {
        // The prompt needs all four conditions: checking requested, a known network type, that
        // type not being Wi-Fi, and the user not having turned the message off.
        if (checkNetworkWifi && !TextUtils.isEmpty(App.me.getNetworkType()) && !App.me.getNetworkType().equalsIgnoreCase("wifi") && App.videoConfig.isNeedMobileUsageMsg) {
            String message = App.me.getAppString(R.string.TXT_MSG_Mobile_Msg);
            String neutral = App.me.getAppString(R.string.TXT_OK_Dont_Show);
            String negative = App.me.getAppString(R.string.TXT_Cancel);
            String positive = App.me.getAppString(R.string.TXT_OK);
            // The handler acts on message codes: 0 saves the message as switched off and plays, 1
            // finishes the activity, and 2 keeps the message on, saves and plays. Other codes are
            // ignored, so the channel is then never selected.
            Common.showYesNoNeutralDialog(getActivity(), message, neutral, negative, positive, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        App.videoConfig.isNeedMobileUsageMsg = false;
                        App.me.saveVideoConfig();
                        LivePlayerFragment.this.setSelectedChannel(channel);
                    } else if (msg.what == 1) {
                        getFragmentActivity().finish();
                    } else if (msg.what == 2) {
                        App.videoConfig.isNeedMobileUsageMsg = true;
                        App.me.saveVideoConfig();
                        setSelectedChannel(channel);
                    }
                }
            });
        } else {
            // No prompt is needed, so the channel is selected directly.
            setSelectedChannel(channel);
        }
    }

    /**
     * Default entry point for selections that did not come from the interactive helper.
     */
    public void setSelectedChannel(Channel channel) {
        setSelectedChannel(channel, false);
    }

    /**
     * Resets play-video state, disconnects LSS, clears the emitter and the channel status cache,
     * and only then registers new callbacks, so events left over from the previous channel do not
     * reach the new channel's UI. Each callback first checks that the live activity still exists
     * and is not finishing.
     */
    public void setSelectedChannel(Channel channel, boolean isInteractiveUpdate) {
        MGMHelper.resetPlayVideo();
        LSSPlayerHelper.disconnect();
        clearLSSLayouts();
        LSSPlayerHelper.Companion.clearChannelStatusCache();
        // Each of these lambdas returns null because, when written in Java, it implements a Kotlin
        // function type whose return value must be supplied.
        LSSPlayerHelper.Companion.setOnLSSAvailableUpdated(isLSSAvailable -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                updateLiveTopRow();
            }
            return null;
        });

        PlayerRedirectHelper.Companion.setOnRedirectAvailableUpdated(isRedirectAvailable -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                updateLiveTopRow();
            }
            return null;
        });

        // While LSS is running, the toggle shows or hides the chat UI. Otherwise it opens the chat
        // only when the LSS button is available.
        PlayerRedirectHelper.Companion.setOnLSSToggleClicked(isLSSPressed -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                if (LSSPlayerHelper.Companion.isLSSRunning()) {
                    if (getLiveActivity().getImChatFragment() != null) {
                        getLiveActivity().getImChatFragment().toggleDisplayUI();
                    }
                } else {
                    if (LSSPlayerHelper.isLSSButtonAvailable()) {
                        getLiveActivity().showIMChat();
                    }
                }
            }
            return null;
        });
        // Closes the chat only while LSS is running, marks the LSS UI as not displaying when LSS
        // is not running, and then leaves the redirected channel.
        PlayerRedirectHelper.Companion.setOnRedirectBackCloseClicked(() -> {
            if (getLiveActivity() == null || getLiveActivity().isFinishing()) return null;

            if (getLiveActivity().getImChatFragment() != null && LSSPlayerHelper.Companion.isLSSRunning()) {
                getLiveActivity().getImChatFragment().close();
            }
            if (!LSSPlayerHelper.Companion.isLSSRunning()) {
                LSSPlayerHelper.Companion.setLSSUIDisplaying(false);
            }
            getLiveActivity().backFromRedirectChannel();
            return null;
        });

        // Popup mode "2" opens the chat at once. Mode "1" asks first, and only when a chat
        // fragment exists but is hidden; it stays silent during time-shift, and when the activity
        // is full screen with a channel that is not in portrait. Any other mode does nothing.
        LSSPlayerHelper.Companion.setOnLSSFirebaseAvailable(() -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                IMChatFragment fragment = getLiveActivity().getImChatFragment();
                String popupMode = LSSPlayerHelper.getImPopupMode();
                if (popupMode.equals("2")) {
                    getLiveActivity().showIMChat();
                } else if (popupMode.equals("1")) {
                    if (fragment != null && !fragment.isVisible()) {
                        if (LSSPlayerHelper.Companion.isTimeShiftMode() || (getLiveActivity().isFullScreen() && !PlayerRedirectHelper.Companion.isCurrentChannelPortrait())) return null;

                        String message = SniperManager.getAppString("social_bar_message_direct_to_chatroom", "現時節目有myTV SUPER Chat，按「確定」立即參與互動 !");
                        String cancel = getString(R.string.TXT_Cancel);
                        String positive = getString(R.string.TXT_OK);
                        UtilDialog.getInstance().showGeneralDialog(
                                getLiveActivity(),
                                message,
                                UtilDialog.getInstance().getOptionList(cancel, positive),
                                (result) -> {
                                    if (positive.equals(result)) {
                                        getLiveActivity().showIMChat();
                                    }
                                });
                    }
                }
            }
            return null;
        });
        // Layout work on the redirect binding is posted to the UI thread whenever these callbacks
        // fire.
        LSSPlayerHelper.Companion.setLSSUIDisplayingUpdated(() -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                getLiveActivity().runOnUiThread(() -> PlayerRedirectHelper.updateLayout(getLiveActivity().redirectBinding));
            }
            return null;
        });
        LSSPlayerHelper.Companion.setOnChatFragmentInfoUpdated(() -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                getLiveActivity().runOnUiThread(() -> PlayerRedirectHelper.updateIMChatInfo(getLiveActivity().redirectBinding, getLiveActivity().getImChatFragment()));
            }
            return null;
        });
        // The two received icons are not used here; only the chat fragment's Lottie animation is
        // started, and only if the fragment exists.
        LSSPlayerHelper.Companion.setOnReceivedLottieIcon((superIcon, goldenIcon) -> {
            if (getLiveActivity() != null && !getLiveActivity().isFinishing()) {
                getLiveActivity().runOnUiThread(() -> {
                    IMChatFragment chatFragment = getLiveActivity().getImChatFragment();
                    if (chatFragment != null) {
                        LSSLottieAnimationHelper.Companion.startAnimation(chatFragment);
                    }
                });
            }
            return null;
        });

        // Boolean.TRUE.equals treats a null flag as false, so channels with no IM value get their
        // chat listener cleared.
        if (Boolean.TRUE.equals(channel.getHasIm())) {
            LSSPlayerHelper.setupFirestore();
        } else {
            LSSPlayerHelper.clearFirestoreListener();
        }

        // Without a toggleable channel, the redirect listener is cleared and the top row is
        // refreshed right away.
        if (Boolean.TRUE.equals(channel.getHasToggleableChannel())) {
            PlayerRedirectHelper.setupFirestore();
        } else {
            PlayerRedirectHelper.clearFirestoreListener();
            updateLiveTopRow();
        }

        // Selections started by the helper's own channel change pass true here, so the helper is
        // not told about a channel it already switched to.
        if (!isInteractiveUpdate) {
            LiveInteractiveHelper.getInstance().changeChannel(App.curChannel);
        }

        // Screen-open event for the new channel; utmlineitemID is empty unless a deep link with a
        // line item is stored.
        TrackingManager.startTrackEvent(App.curAct,
                "scnOpen",
                TrackingManager.getTrackingHashMap(
                        "scnName", "live/" + ChannelExtensionKt.getChannelNum(channel, true),
                        "scnID", "LIVE/" + channel.getNameEn(),
                        "scnLabel", "live/" + channel.getChannelNo(),
                        "type", "video",
                        "label", "view",
                        "resID", "LIVE/" + channel.getNameEn(),
                        "channelNo", channel.getChannelNo().toString(),
                        "viewMode", "others",
                        "streamType", "live",
                        "utmlineitemID", DeepLinkManager.deepLink == null ? "" : DeepLinkManager.deepLink.lineitemid)
        );

        // Screen name and class sent to Firebase Analytics use the same "LIVE/" and "live/" forms
        // as the tracking event above.
        Bundle params = new Bundle();
        params.putString("screen_name", "LIVE/" + channel.getNameEn());
        params.putString("screen_class", "live/" + channel.getChannelNo());

        TrackingHelper.trackFireBaseScreenOpen(params);

        // Tracking has already been sent, but checkout and playback are skipped when the plan is
        // blocked.
        if (ThreeHKActivationManager.shouldBlockThreePlan()) {
            return;
        }

        checkoutLive(channel);
    }
    /**
     * Refreshes the EPG top row and the channel list's top view, each only if that fragment or
     * view currently exists.
     */
    public void updateLiveTopRow() {
        if (getLiveActivity().liveEPGFragment != null) {
            getLiveActivity().liveEPGFragment.bindInfo();
            getLiveActivity().liveEPGFragment.updateTopRow();
        }
        if (getLiveActivity().liveChannelListFragment != null && getLiveActivity().liveChannelListFragment.liveTopView != null) {
            getLiveActivity().liveChannelListFragment.liveTopView.update();
        }
    }
    public void checkoutLive(Channel channel) {
        if (!UserAccountHelper.Companion.isLoggedIn(true)) {
            // User is forcefully logout thus needs to become a guest user
            // Stop further actions
            return;
        }

        // Clearing the programme makes updateCurrentEpg report the programme again once playback
        // restarts.
        currentEpg = null;

        lowLatencyChannel = null;

        // A new player session is started before the request, so a failure below is recorded
        // against that session.
        getLiveActivity().trackingGenerateNewPlayerSession(this);
        // The result arrives asynchronously. A null response ignores everything, including any
        // throwable. Status 200 hides the no-access overlay and starts playback. A throwable runs
        // the error path; it is checked independently of the status, so both blocks can run for
        // one response.
        VideoCheckoutManager.getInstance().checkoutLive(ChannelExtensionKt.getNetworkCode(channel, true), channel, VideoCheckoutManager.getLiveCheckoutExtraHeader(), (response, path, throwable, lowLatencyCh) -> {

            if (response != null) {
                lowLatencyChannel = lowLatencyCh;
                if (response.getStatus().getValue() == 200) {
                    rootView.findViewById(R.id.layout_nontitled).setVisibility(View.GONE);
                    // Free paths drop the watch status, so concurrency tracking stays active only
                    // for pay content.
                    if (!VideoPathExtensionKt.isPay(path)) PlayerConcurrentHelper.setVideoWatchedStatus(null);
                    play(path);
                    // Portrait channels force portrait rotation and switch the activity into
                    // redirect mode; every other channel restores normal rotation.
                    if (PlayerRedirectHelper.Companion.isChannelPortrait(channel)) {
                        VideoPlayerFactory.setRotation(VideoPlayerFactory.Rotation.FORCE_PORTRAIT);
                        getLiveActivity().goRedirectChannel(true);
                    } else {
                        VideoPlayerFactory.setRotation(VideoPlayerFactory.Rotation.NORMAL);
                    }
                    setTrackingVideoID(ChannelExtensionKt.getChannelNum(channel, true));
                    if (callback != null) callback.onVideoDataReady();
                }

                if (throwable != null) {
                    getLiveActivity().trackPlayerSessionFailed(this);
                    // The error manager may call noAccessCallBack, which shows the purchase
                    // overlay with the current channel's subscription tags.
                    PlayerErrorManager.processVideoPathError(throwable, noAccessCallBack, ChannelExtensionKt.getSubscriptionTag(channel));
                    PlayerConcurrentHelper.setVideoWatchedStatus(null);
                    // If stopping the player throws, for example when it was never created, the
                    // callback is still told that the video data is ready.
                    try {
                        playerFragment.forceStop();
                        trackPlayerStateChange("stop");
                    } catch (Exception e) {
                        if (callback != null) callback.onVideoDataReady();
                    }
                }
            }
            return null;
        });
    }

    @Override
    public boolean isLowLatency() {
        // Low latency applies only while the checkout's low-latency schedule covers the current
        // time; with no schedule the result is false.
        if (lowLatencyChannel != null) {
            return VideoPathKt.isInSchedule(lowLatencyChannel, Calendar.getInstance().getTimeInMillis());
        }
        return false;
    }

    @Override
    public void play(VideoPath path) {
        // An empty URL leaves mVideoPath and the player untouched, but the deep-link chat handling
        // below still runs.
        String strPath = VideoCheckoutManager.getInstance().getVideoPathUrl(path);
        Bundle bundle;
        if (!TextUtils.isEmpty(strPath)) {
            mStrVideoPath = strPath;
            mVideoPath = path;
            bundle = getLiveBundle();
            // For flash-sync paths the old snapshot listener is removed, so updateFlashSyncUwall
            // can register one for the new channel, and a flash bundle with an empty event-point
            // list is added.
            if (Boolean.TRUE.equals(path.getHasFlashSyncUwall())) {
                Log.d(TAG, "[setSelectedChannel] network code:" + App.curChannel.getNetworkCode() + " has flash sync uwall");
                if (registration != null) {
                    Log.d(TAG, "[setSelectedChannel] clear listenerRegistration");
                    registration.remove();
                    registration = null;
                }

                bundle = AdManager.putFlashBundle(bundle, getAdBundle("video"), new ArrayList<>());
            }

            // The bundle is stored before initPlayer runs, so the player starts with it.
            setBundle(bundle);

            initPlayer(null, true, false, false);
        }

        // Opening the chat from a deep link is one-shot: both the flag and the intent extra are
        // cleared, so later plays do not open the chat again. Channels without IM chat show a
        // message instead.
        if (getLiveActivity() != null && getLiveActivity().startLiveChatByDeeplink) {
            getLiveActivity().startLiveChatByDeeplink = false;
            getLiveActivity().getIntent().removeExtra("startLiveChatByDeeplink");
            if (LSSPlayerHelper.isChannelHasImChat(App.curChannel)) {
                getLiveActivity().showIMChat();
            } else {
                Common.showMessageDialog(getActivity(), SniperManager.getAppString("social_bar_message_3"), null);
            }
        }
    }

    @Override
    public void trackProgress() {
        // Without an activity, both the low-latency check and super.trackProgress are skipped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // isLowLatency tells whether the player uses the low-latency quality type, and
            // lowLatency tells whether the schedule says it should. Any mismatch triggers a new
            // checkout; for example, a schedule window opening while the normal player runs
            // switches to the low-latency stream.
            if (App.curChannel != null && ChannelExtensionKt.needLowLatency(App.curChannel) && VideoPlayerFactory.getQualityType() != null) {
                boolean isLowLatency = VideoPlayerFactory.getQualityType().equals(VideoPlayerFactory.QualityType.QUALITY_TENCENT);
                boolean lowLatency = this.isLowLatency();
                if (lowLatency && !isLowLatency) {
                    Log.i(TAG, "trackProgress change LowLatency player");
                    checkoutLive(App.curChannel);
                } else if (!lowLatency && isLowLatency) {
                    Log.i(TAG, "trackProgress change non-LowLatency player");
                    checkoutLive(App.curChannel);
                }
            }
        });
        // super runs right away and does not wait for the posted UI-thread check.
        super.trackProgress();
    }
    /**
     * Assembles the player's start bundle from mVideoPath, which play sets just before calling
     * this: base flags, default quality, duration and start time, subtitles, ad bundles,
     * interactivity, DRM, analytics, remote playback and TS segment size. Each helper returns the
     * bundle to use next, so the order of the calls is the order of the layers.
     */
    private Bundle getLiveBundle() {
        String strPath = VideoCheckoutManager.getInstance().getVideoPathUrl(mVideoPath);
        Bundle bundle = new Bundle();
        bundle.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET : VideoPlayerFactory.DeviceType.MOBILE));
        bundle.putBoolean("is_live", true);
        bundle.putBoolean("preview", false);
        bundle.putBoolean("is_from_push", false);

        // The default quality is the display label of the path's quality for the currently
        // selected quality key.
        bundle.putString("default_quality", VideoPathExtensionKt.getQualityDisplay(mVideoPath, VideoConfig.getCurrentQualityKey(VideoCheckoutManager.currentVideoConfig)));

        if (App.curChannel != null) {

            if (getVideoPath() != null) {
                int duration = 0;
                // Time-shift is given in minutes and converted to milliseconds: a value of 120
                // gives 120 × 60 × 1000 = 7,200,000. Zero or negative values give 0.
                if (getVideoPath().getTimeshift() > 0) {
                    duration = getVideoPath().getTimeshift() * 60 * 1000;
                }
                bundle.putInt("duration", duration);
            } else {
                int duration;
                // The int cast applies to the seconds before they are multiplied, so a duration of
                // 90.7 seconds becomes 90 and then 90,000 ms.
                if (getLiveActivity().videoData != null) {
                    duration = (int) ((double) getLiveActivity().videoData.get("duration")) * 1000;
                } else {
                    duration = 0;
                }
                bundle.putInt("duration", duration);
                try {
                    // Start time comes first from the starttime field when it is non-zero, then
                    // from opening_start_at in seconds times 1000, and otherwise is 0. Any
                    // exception, such as missing video data or an unparsable value, leaves
                    // start_time unset.
                    if (starttime != 0) {
                        bundle.putInt("start_time", (int) starttime);
                    } else if (getLiveActivity().videoData.containsKey("opening_start_at")) {
                        bundle.putInt("start_time", (int) (Double.parseDouble(getLiveActivity().videoData.get("opening_start_at").toString()) * 1000));
                    } else {
                        bundle.putInt("start_time", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bundle = SubtitleManager.putSubtitleBundle(bundle, getVideoPath(), App.curChannel.getNetworkCode());
        }
        bundle.putString("video_path", strPath);
        Log.d(TAG, "App.curChannel.getNetworkCode():"+App.curChannel.getNetworkCode());

        // L-shape, off-roll and keyup ad bundles are added only when the path allows ads.
        if (getVideoPath().getCallAd()) {
            bundle = AdManager.putLiveLShapeBundle(bundle, getAdUnit("uwall"), getAdBundle("video"), "" + App.curChannel.getChannelNo(), App.curChannel.getNetworkCode());
            bundle = AdManager.putLiveOffRollBundle(bundle, getAdUnit("or"), "or", getAdBundle("or"));
            bundle = AdManager.putKeyupBundle(bundle, getAdUnit("keyup"), getAdBundle("keyup"), getVideoPath(), true);
        }

        bundle = PlayerBundleManager.putInteractiveBundle(bundle, App.curChannel);

        // In-stream ads (live, pre-roll, mid-roll and GIS) are skipped in interactive mode. Each
        // one also needs its own per-channel check, so a channel may get any subset of them.
        if (!LiveInteractiveHelper.getInstance().isInteractiveMode() && getVideoPath().getCallAd()) {
            if (AdManager.needLiveLiveroll(App.curChannel.getChannelNo())) {
                bundle = PlayerBundleManager.putAdBundles(bundle, AdNature.AdInsertionAtLive, PlayerBundleManager.getLiveAdPrefix(getAdUnit("live"), "live", App.curChannel), getAdUnit("live"), getAdBundle("video"), "live", mVideoPath, true);
            }
            if (AdManager.needLivePreroll(App.curChannel.getChannelNo())) {
                bundle = PlayerBundleManager.putAdBundles(bundle, AdNature.InStreamAd, PlayerBundleManager.getLiveAdPrefix(getAdUnit("pr"), "pr", App.curChannel), getAdUnit("pr"), getAdBundle("video"), "pr", mVideoPath, true);
            }
            if (AdManager.needLiveMidroll(App.curChannel.getChannelNo())) {
                bundle = PlayerBundleManager.putAdBundles(bundle, AdNature.AdInsertionAtMidroll, PlayerBundleManager.getLiveAdPrefix(getAdUnit("mr"), "mr", App.curChannel), getAdUnit("mr"), getAdBundle("video"), "mr", mVideoPath, true);
            }
            if (AdManager.needLiveGIS(App.curChannel.getChannelNo())) {
                bundle = PlayerBundleManager.putAdBundles(bundle, AdNature.AdInsertionAtRevertedLiveProg, PlayerBundleManager.getLiveAdPrefix(getAdUnit("gis"), "gis", App.curChannel), getAdUnit("gis"), getAdBundle("video"), "gis", mVideoPath, true);
            }
        }
        // Advisory slate, DRM, defaults and the two analytics bundles are added whether or not ads
        // are allowed.
        bundle = AdManager.putAdvisorySlateBundle(bundle, mVideoPath);
        bundle = PlayerBundleManager.putVideoDRMBundle(mVideoPath, bundle);
        bundle.putBoolean("is_drm", VideoPathExtensionKt.isDrm(mVideoPath));

        bundle = PlayerBundleManager.putDefaultBundle(bundle, mVideoPath);
        bundle = ConvivaManager.putLiveBundle(bundle, mVideoPath);
        bundle = YouboraManager.putLiveBundle(bundle, mVideoPath);
        // The remote bundle is added only when a universal link exists, which in this class means
        // a current channel is set.
        if (!TextUtils.isEmpty(getCurrentPageUniversalLink())) {
            bundle = PlayerBundleManager.putRemoteBundle(bundle);
        }

        // The segment size comes from a remote config string combined with the channel's network
        // code.
        bundle.putInt("ts_segment", PlayerBundleManager.getTsSegment(SniperManager.getAppString("config_ts_segment"), App.curChannel.getNetworkCode()));

        return bundle;
    }

    public void hidePreview() {
        rootView.findViewById(R.id.layout_preview).setVisibility(View.GONE);
    }

    /**
     * Hiding the no-access overlay also hides the preview layout.
     */
    public void hideNoAccess() {
        rootView.findViewById(R.id.layout_nontitled).setVisibility(View.GONE);
        hidePreview();
    }

    /**
     * A detached fragment does nothing; otherwise the payment manager's default no-access message
     * is used.
     */
    public void showNoAccess(List<String> definedSchemeTag) {
        if (getContext() == null) {
            return;
        }
        showNoAccess(definedSchemeTag, PaymentManagerKt.Companion.getPlayerNoAccessMessage());
    }

    public void showNoAccess(List<String> definedSchemeTag, String message) {
        // Playback is stopped first; an exception, for example when no player exists, is ignored
        // so the overlay still appears.
        try {
            playerFragment.forceStop();
        } catch (Exception e) {
        }

        if (getContext() == null) {
            return;
        }

        rootView.findViewById(R.id.layout_nontitled).setVisibility(View.VISIBLE);
        
        PaymentManagerKt.Companion.setupPlayerBasicPurchaseLayout(getContext(), rootView);
        
        // Guests are sent to log in, and logged-in users go to purchase with the same subscription
        // tags.
        rootView.findViewById(R.id.txt_buy_now).setOnClickListener(v -> {
            if (!UserAccountHelper.Companion.isLoggedIn(false)) {
                CasaHelper.goLogin(getLiveActivity(), false);
            } else {
                purchase(definedSchemeTag);
            }
        });

        showNoAccessCover();
        
        TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event", "scnPurchasable", "type", "channel", "programID", getTracingProgramID()));
    }

    /**
     * Gives "live" plus the channel number, or an empty string when the channel has no number.
     */
    private String getTracingProgramID() {
        return App.curChannel.getChannelNo() != null ? "live" + App.curChannel.getChannelNo() : "";
    }

    public void purchase(List<String> definedSchemeTag) {
        // Purchases can start only for users in Hong Kong; everyone else gets no response to the
        // tap.
        if (!UserSubscriptionManager.isUserInHk()) {
            return;
        }
        // The loading indicator shown here is hidden in both callbacks, if the activity still
        // exists.
        getFragmentActivity().showLoading();
        UserSubscriptionManager.getPurchaseableDataBySubscriptionTag(definedSchemeTag, new UserSubscriptionManager.GetPurchaseDataCallback() {
            @Override
            public void onPurchaseItemReady(ResponsePurchaseableData purchaseableData) {
                if (getFragmentActivity() != null) {
                    getFragmentActivity().hideLoading();
                }

                // With no purchasable data or no first campaign, a message is shown and no
                // purchase starts.
                if (purchaseableData == null ||purchaseableData.getFirstCampaign() == null) {
                    Common.showMessageDialog(getActivity(), SniperManager.getAppString("no_available_campapign"), null);
                    return;
                } else {
                    TrackingManager.startTrackEvent(App.curAct, "btnClick",
                            TrackingManager.getTrackingHashMap(
                                    "resID", "purchase",
                                    "type", "channel/purchase",
                                    "ID", purchaseableData.getFirstCampaign().code,
                                    "programID", "live_" + App.curChannel.getChannelNo(),
                                    "videoID", "" + App.curChannel.getChannelNo()));
                    // The payment flow is handed off; when its result comes back, onActivityResult
                    // reselects the channel if a refresh is needed.
                    PaymentManagerKt.handleBuyAction(getActivity(), LivePlayerFragment.this, purchaseableData, definedSchemeTag, PurchaseHelper.getMODE_CHANNEL(), PurchaseHelper.getLABEL_PLAYER(), getTracingProgramID(), "");
                }
            }

            @Override
            public void onPurchaseItemFail() {
                if (getFragmentActivity() != null) {
                    getFragmentActivity().hideLoading();
                    Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
                }
            }
        });
    }

    @Override
    public void onPlayerInitErrorReload() {
        // Removes the failed player fragment and then reselects the current channel, which starts
        // a new checkout. Any exception is swallowed, so a failed reload leaves the screen as it
        // is.
        try {
            if (playerFragment != null) {
                getFragmentManager().beginTransaction().remove(playerFragment).commit();
            }
            if (App.curChannel != null) {
                setSelectedChannel(App.curChannel);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void displayCurrentVideoSetting() {
        // While isPlayingLiveVideo is true, the subtitle title is not updated.
        if (isPlayingLiveVideo()) {
            return;
        }
        playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay(this, VideoCheckoutManager.currentVideoConfig));
    }

    @Override
    public void showQuality() {
        super.showQuality();
        PlayerActionManager.showQuality(this, getLiveActivity().playerActionLayoutManager, mVideoPath, VideoCheckoutManager.currentVideoConfig);
    }

    @Override
    public void showSubtitle() {
        super.showSubtitle();
        // Live video uses the subtitle options that do not take a path or video config.
        if (isPlayingLiveVideo()) {
            PlayerActionManager.showSubtitle(this, getLiveActivity().playerActionLayoutManager);
            return;
        }
        PlayerActionManager.showSubtitle(this, getLiveActivity().playerActionLayoutManager, mVideoPath, VideoCheckoutManager.currentVideoConfig);
    }

    @Override
    public void showAudioChannel() {
        super.showAudioChannel();
        PlayerActionManager.showAudioChannel(this, getLiveActivity().playerActionLayoutManager, true);
    }

    /**
     * Returns null when detached and throws ClassCastException if the host is not a LiveActivity.
     */
    LiveActivity getLiveActivity() {
        return (LiveActivity)getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a payment result that needs a refresh, reselecting the channel runs the checkout
        // again.
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            setSelectedChannel(App.curChannel);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateCurrentAudio() {
        // Forwards the audio update only while the live activity is attached.
        if (getLiveActivity() != null)
            getLiveActivity().updateCurrentAudio();
    }

    @Override
    public void delegateCurrentAudio() {
        getLiveActivity().updateCurrentAudio();
    }

    @Override
    public String getVideoStage() {
        // Empty until play has stored a path.
        if (mVideoPath != null) {
            return mVideoPath.getVideoStage();
        }
        return "";
    }

    @Override
    public String getQualityLabel() {
        // The quality key comes from the shared video config, but is returned only once a path has
        // been played.
        if (mVideoPath != null) {
            return VideoConfig.getCurrentQualityKey(VideoCheckoutManager.currentVideoConfig);
        }
        return "";
    }

    @Override
    public String getProgrammeId() {
        // Same "live" plus number form as getTracingProgramID.
        if (App.curChannel != null) {
            return "live" + App.curChannel.getChannelNo();
        }
        return "";
    }

    @Override
    public void onVideoStart() {
        // Outside interactive mode, the helper is told the current channel each time playback
        // starts.
        if (!LiveInteractiveHelper.getInstance().isInteractiveMode()) {
            LiveInteractiveHelper.getInstance().changeChannel(App.curChannel);
        }

        if (playerFragment == null) {
            return;
        }
        // The gesture layer is shown when the path allows time-shift or when no path exists, and
        // hidden when the path has no time-shift.
        if (getVideoPath() != null) {
            if (getVideoPath().getTimeshift() > 0 && playerFragment != null) {
                playerFragment.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE);
            } else {
                playerFragment.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.GONE);
            }
        } else if (playerFragment != null) {
            playerFragment.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE);
        } else {
            playerFragment.setViewVisibility(TimeShiftPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.GONE);
        }
    }

    public VideoPath getVideoPath() {
        return mVideoPath;
    }


    @Override
    protected void updateFlashSyncUwall() {
        // Registers at most one listener, and only for flash-sync paths; play clears registration
        // when a new flash-sync path arrives.
        if(Boolean.TRUE.equals(getVideoPath().getHasFlashSyncUwall()) && registration == null) {
            Log.d(TAG, "[updateFlashSyncUwall] add snapshotlistener");
            Calendar calendar = Calendar.getInstance();
            // The query window reaches back three hours: at 15:00 it matches events whose datetime
            // is after 12:00.
            calendar.add(Calendar.HOUR_OF_DAY, -3);
            Log.d(TAG, "[zzzzzzz] network code: " + App.curChannel.getNetworkCode() + "; date: " + new Date(calendar.getTimeInMillis()));
            // Matches version 1 events for the current network code inside that window, newest
            // first; each snapshot goes to fireStoreSnapShotListener.
            registration = collectionReference.whereEqualTo("version", 1)
                                    .whereEqualTo("network_code", App.curChannel.getNetworkCode())
                                    .whereGreaterThan("datetime", new Date(calendar.getTimeInMillis()))
                                    .orderBy("datetime", Query.Direction.DESCENDING)
                                    .addSnapshotListener(fireStoreSnapShotListener);
        }
    }

    @Override
    public void onPause() {
        // The concurrency snapshot listener is paused before super.onPause.
        PlayerConcurrentHelper.pauseSnapshotListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from the background, the concurrency helper is told to trace the player state
        // again.
        if (UtilActivity.isApplicationBroughtToBackground()) {
            PlayerConcurrentHelper.traceVideoPlayerState(true);
        }
        // The player resumes only when a login token exists.
        if (playerFragment != null && playerFragment.getPlayer() != null && !TextUtils.isEmpty(App.getToken())) {
            playerFragment.getPlayer().resume();
        }
    }

    @Override
    public void onKickedOutUser(VideoWatchedStatus videoWatchedStatus) {
        playerFragment.forceStop();
        // Uses the popup hint from the status, or the default concurrent-quota text when the
        // status is null; dismissing the dialog finishes the activity.
        String hint = videoWatchedStatus != null ? videoWatchedStatus.getPopupHint() : getString(R.string.TXT_Exceed_Concurrent_Quota);
        Common.showMessageDialog(App.curAct, hint, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getActivity().finish();
            }
        });
    }


    /**
     * Errors are ignored. A non-empty snapshot with a current channel and a player is converted to
     * ad event points and passed to the player as a whole list.
     */
    private final EventListener<QuerySnapshot> fireStoreSnapShotListener = ((value, error) -> {
        if (error != null) {
            return;
        }
        if (value != null && !value.isEmpty() && value.getDocuments() != null && !value.getDocuments().isEmpty() && App.curChannel != null) {
            if (playerFragment != null) {
                Log.d(TAG, "[zzzzzzz] query firestore snapshot with count: " + value.getDocuments().size() + " changes: " + value.getDocumentChanges().size());
                ArrayList<AdEventPoint> list = AdManager.getFireStoreAdEventPoints(value.getDocuments());
                playerFragment.updateFlashSyncUwall(list);
            }
        }
    });

    private void showNoAccessCover() {
        // The cover is optional in the layout; if it is missing, nothing happens.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.player_cover);
        if (imageView == null)
            return;

        String url = "";
        // The channel list may not be loaded yet; then the URL stays empty and the cover is
        // hidden.
        List<Channel> channels = viewModel.getLiveChannelList().getValue();
        if (channels != null) {
            url = ChannelHelper.mapImageUrl(new ArrayList <Channel>(channels), App.curChannel.getNetworkCode());
        }

        // A non-empty URL loads the image with Glide; otherwise the image is cleared and hidden.
        if (url != null && !url.isEmpty()) {
            Glide.with(rootView.getContext()).load(url).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Set by updateChannel and reset in onCreateView; it controls the early return in
     * checkAndSetSelectedChannel.
     */
    boolean isChannelSet = false;
    boolean isChannelUpdated = false;
    /**
     * When non-zero, it takes precedence as start_time in getLiveBundle.
     */
    long starttime = 0;
    /**
     * The "live_event" collection queried by updateFlashSyncUwall, taken from the Firestore
     * instance when the fragment is constructed.
     */
    CollectionReference collectionReference = firebaseFirestore.collection("live_event");
    private ListenerRegistration channelStateRegistration;
    CollectionReference channelStateCollectionReference = firebaseFirestore.collection("channel_state");
    /**
     * Ignores the list it receives and shows no access using the current channel's subscription
     * tags.
     */
    PlayerErrorManager.Callback noAccessCallBack = new PlayerErrorManager.Callback() {
        @Override
        public void noAccess(List<String> list) {
            LivePlayerFragment.this.showNoAccess(ChannelExtensionKt.getSubscriptionTag(App.curChannel));
        }

        @Override
        public void onPreviewEnd() {
        }
    };
    /**
     * Clears old emitter layouts and registers icon, disconnect and ad-playing callbacks before
     * LSSPlayerHelper.setup, so they are in place when setup runs.
     */
    public void setupLSSListener(Channel channel) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        clearLSSLayouts();

        // Icons turn into particles only while an LSS event is available and the LSS UI is
        // displaying; the emitter work is posted to the UI thread.
        LSSPlayerHelper.Companion.setOnIconReceived((result)-> {
            if (!LSSPlayerHelper.isLSSEventAvailable()) return null;
            if (!LSSPlayerHelper.Companion.isLSSUIDisplaying()) {
                return null;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    setupParticleSystem(result);
                });
            }
            return null;
        });

        // A server disconnect clears the emitter animation on the UI thread.
        LSSPlayerHelper.Companion.setOnServerDisconnected(() -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(LivePlayerFragment.this::clearLSSLayouts);
            }
            return null;
        });

        // On ad state changes, the emitter is cleared if the LSS button is not available. The chat
        // animation is hidden while any ad plays, and the EPG and channel-list top rows are
        // refreshed.
        LSSPlayerHelper.Companion.setOnAdPlayingUpdated(() -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (!LSSPlayerHelper.isLSSButtonAvailable()) {
                        clearLSSLayouts();
                    }
                    if (getLiveActivity() == null) return;
                    if (getLiveActivity().getImChatFragment() != null) {
                        IMChatFragment chatFrag = getLiveActivity().getImChatFragment();
                        if (LSSPlayerHelper.Companion.isAdPlaying() || LSSPlayerHelper.Companion.isInstreamAdPlaying()) {
                            LSSLottieAnimationHelper.Companion.hideAnimation(chatFrag);
                        }
                    }
                    if (getLiveActivity().liveEPGFragment != null) {
                        getLiveActivity().liveEPGFragment.bindInfo();
                        getLiveActivity().liveEPGFragment.updateTopRow();
                    }
                    if (getLiveActivity().liveChannelListFragment != null && getLiveActivity().liveChannelListFragment.liveTopView != null) {
                        getLiveActivity().liveChannelListFragment.liveTopView.update();
                    }
                });
            }

            return null;
        });

        LSSPlayerHelper.setup(getActivity(), channel);
    }
    public void setupParticleSystem(List<Icon> result) {
        // Requires a live activity, a player and its danmaku container; particles are also skipped
        // in time-shift mode.
        if (getActivity() == null || getActivity().isFinishing() || playerFragment == null || playerFragment.getDanmakuContainer() == null) {
            return;
        }

        if (isTimeShiftMode()) {
            return;
        }

        // The emitter view is inflated into the danmaku container only if none is found, so
        // repeated icon batches reuse a single emitter.
        if (rootView.findViewById(R.id.layoutAnimationEmitter) == null) {
            View emitter = LayoutInflater.from(getContext()).inflate(R.layout.layout_player_emitter, playerFragment.getDanmakuContainer(),false);
            playerFragment.getDanmakuContainer().addView(emitter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        EmitterAnimationHelper.setup(getActivity(), rootView.findViewById(R.id.layoutAnimationEmitter), result);
    }

    /**
     * Stops and clears the emitter animation; it is used on channel selection, disconnect and ad
     * changes.
     */
    public void clearLSSLayouts() {
        EmitterAnimationHelper.clearAnimation();
    }

    @Override
    public void setTimeShiftOrPlayHeadTime(boolean isPlayHeadTime, long playHeadTime) {
        super.setTimeShiftOrPlayHeadTime(isPlayHeadTime, playHeadTime);
        // Each time-shift change is sent to LSS and, when the chat fragment is visible, to the
        // chat.
        LSSPlayerHelper.updateTimeShift(isTimeShiftMode());

        if (getLiveActivity() != null && getLiveActivity().getImChatFragment() != null && getLiveActivity().getImChatFragment().isVisible())
            getLiveActivity().getImChatFragment().updateIsTimeShift(isTimeShiftMode());
    }

    @Override
    protected void updateTimeShift(Object[] objects) {
        super.updateTimeShift(objects);
        // Same propagation of the time-shift state as setTimeShiftOrPlayHeadTime.
        LSSPlayerHelper.updateTimeShift(isTimeShiftMode());

        if (getLiveActivity() != null && getLiveActivity().getImChatFragment() != null && getLiveActivity().getImChatFragment().isVisible())
            getLiveActivity().getImChatFragment().updateIsTimeShift(isTimeShiftMode());
    }

    @Override
    public void onAdOverTimeUpdated(boolean isOvertime) {
        // Sends an ad impression event for the current channel; the label is "ad show overtime"
        // only when isOvertime is true, and empty otherwise.
        if (App.curChannel != null) {
            TrackingManager.startTracking(getActivity(),
                    TrackingManager.getTrackingHashMap(
                            "event", "impression",
                            "scnName", "live/" + ChannelExtensionKt.getChannelNum(App.curChannel, true),
                            "scnID", "LIVE/" + App.curChannel.getNameEn(),
                            "scnLabel", "live/" + App.curChannel.getChannelNo(),
                            "event", "impression",
                            "resID", "adShow",
                            "type", "live",
                            "label", isOvertime ? "ad show overtime" : "",
                            "channelNo", App.curChannel.getChannelNo().toString()));

        }
    }

    @Override
    public void resetTimeShift() {
        super.resetTimeShift();
        // After a reset, LSS and a visible chat get the new time-shift state.
        LSSPlayerHelper.updateTimeShift(isTimeShiftMode());

        if (getLiveActivity() != null && getLiveActivity().getImChatFragment() != null && getLiveActivity().getImChatFragment().isVisible())
            getLiveActivity().getImChatFragment().updateIsTimeShift(isTimeShiftMode());
    }

    @Override
    public void onSwitchFullScreen() {
        super.onSwitchFullScreen();
        // On tablets in landscape, the LSS layout is updated after the full-screen switch.
        if (App.getIsTablet() && !App.me.isPortrait()) {
            updateLSSForConfigChanges();
        }
    }

    @Override
    public void onLPStartPlay() {
        // The channel number is used as the play id, or null when no channel is set.
        String startPlayId = App.curChannel != null ? App.curChannel.getChannelNo().toString() : null;
        MGMHelper.startPlayVideo("live", startPlayId);
    }

    @NonNull
    @Override
    public String getCurrentPageUniversalLink() {
        // Builds a live deep link from the channel number; with no channel it returns an empty
        // string, which also stops getLiveBundle from adding the remote bundle.
        if (App.curChannel != null) {
            return DeepLinkHelper.Companion.constructUniversaLink(DeepLinkType.KEY_LIVE, App.curChannel.getChannelNo().toString(), null);
        }
        return "";
    }

    public void updateCurrentEpg() {
        if (getLiveActivity() == null) {
            return;
        }
        getLiveActivity().runOnUiThread(() -> {
            // Runs only while the fragment is still added; the view model is fetched again from
            // the activity.
            if (!(getActivity() == null || !isAdded())) {

                viewModel = new ViewModelProvider(requireActivity()).get(LiveActivityViewModel.class);
                if (App.curChannel != null && getPlayer() != null && getPlayer().getPlayer() != null) {
                    long timeInMilis = getPlayer().getPlayer().getCurrentDateTime();
                    // A player time of zero or less means there is no usable position, so no
                    // programme is looked up.
                    if (timeInMilis <= 0) {
                        return;
                    }
                    Epg epg = viewModel.getCurEpg(App.curChannel.getNetworkCode(), timeInMilis);
                    // Programmes are compared by reference, so the event fires only when the
                    // lookup returns a different object, for example when playback crosses into
                    // the next programme or after checkoutLive resets currentEpg.
                    if (currentEpg != epg) {
                        currentEpg = epg;
                        TVBPlayerFragmentExtensionKt.trackVideoViewEvent(this, "playback", "liveProgramme", epg);
                    }
                }
            }
        });
    }
}
