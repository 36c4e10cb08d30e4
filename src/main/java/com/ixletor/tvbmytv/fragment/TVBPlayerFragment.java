/*
 * Base fragment that hosts a video player, builds it in initPlayer through VideoPlayerFactory, and
 * turns the player's status callbacks and UI actions into playback tracking, history saves, ad
 * handling and screen changes. The player reports back through two listener fields: the life-cycle
 * listener handles status changes such as start, play, pause, end and in-stream ads, and the
 * tracking controller forwards game and ad tracking. trackPlayerStateChange filters playback
 * states through a small state machine held in previousActionStates before sending each event. A
 * one-second Timer counts playback seconds, and a main-looper Handler reruns the geo check and
 * history save every thirty minutes. Many public methods are empty hooks that subclasses override.
 */
package com.ixletor.tvbmytv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.pubsub.GoogleCloudPubSubData;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper;
import com.ixletor.tvbmytv.manager.GeoHelper;
import com.ixletor.tvbmytv.manager.LSSPlayerHelper;
import com.ixletor.tvbmytv.manager.LiveInteractiveHelper;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.manager.PlayerActionManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.PlayerErrorManager;
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SubscriptionErrorManager;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.model.AdWhiteListMessage;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.util.DateTimeConverter;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.widget.RemoteActionDialog;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerAction;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdBundle;
import com.cydara.media.info.AdNature;
import com.cydara.media.info.AdTrackingCustParam;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.InteractiveMode;
import com.cydara.media.manager.TVBAdManager;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;
import helper.DisplayEpisodeLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import model.VideoPath;
import model.boss.AvailableUpsell;
import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

/**
 * Subclasses fill in the empty hooks (play, onHistory, onVideoStart, onNextEpisode and others)
 * while this class keeps the shared tracking and ad state.
 */
public abstract class TVBPlayerFragment extends TVBFragment {
    /**
     * Created lazily by the first ad-whitelist action and reused for later publishes; onDestroy
     * closes it.
     */
    private GoogleCloudPubSubData mGoogleCloudPubSubData;

    /**
     * Returns the field set by initPlayer, so it is null until initPlayer has run on an attached
     * fragment.
     */
    public BaseVideoPlayerFragment getPlayer() {
        return playerFragment;
    }

    /**
     * isInPictureInPictureMode is only asked on API 26 and above; on older devices, with no host
     * activity, or if the call throws, the answer is false.
     */
    private boolean isHostActivityInPip() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getActivity() != null
                    && getActivity().isInPictureInPictureMode()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Mirrors the host's picture-in-picture state as last passed to onPipModeChanged.
     */
    private boolean isInOutAppPip = false;
    /**
     * Set only when this class disabled the ads itself, so leaving picture-in-picture re-enables
     * ads only after a suppression it made, not ads turned off elsewhere.
     */
    private boolean hasSuppressedAdsForOutAppPip = false;

    /**
     * The host should call this on each picture-in-picture change; the flag is stored before
     * suppression is applied so a later initPlayer or ad start can reapply it.
     */
    public void onPipModeChanged(boolean isInPip) {
        this.isInOutAppPip = isInPip;
        applyOutAppPipAdSuppression();
    }

    /**
     * Does nothing while no player exists; initPlayer calls it again once the player is built.
     * Entering picture-in-picture disables and hides all ads unless remote config allows ads
     * there; leaving restores them only if this method suppressed them. Example: enter with the
     * config off sets the flag, a second ad start reapplies the same suppression, leaving then
     * enables ads and clears the flag.
     */
    private void applyOutAppPipAdSuppression() {
        if (playerFragment == null) {
            return;
        }

        if (isInOutAppPip) {
            if (FirebaseRemoteConfigHelper.isOutAppPipAdEnabled()) {
                return;
            }
            playerFragment.disableAllAds();
            playerFragment.hideAllAdsView();
            hasSuppressedAdsForOutAppPip = true;
        } else {
            if (!hasSuppressedAdsForOutAppPip) {
                return;
            }
            playerFragment.enableAllAds();
            playerFragment.showAllAdsView();
            hasSuppressedAdsForOutAppPip = false;
        }
    }

    @Override
    public void onDestroy() {
        // Tracks sharpCut before super.onDestroy while the bundle and player position are still
        // readable; the state machine drops it if the last recorded state was finish or nothing
        // was tracked yet.
        TVBPlayerFragmentExtensionKt.clear();
        trackPlayerStateChange("sharpCut");
        if (mGoogleCloudPubSubData != null) {
            mGoogleCloudPubSubData.close();
        }
        // Clearing the flag and removing the pending runnable stops the thirty-minute history loop
        // from firing into a destroyed fragment.
        isTrackingHistory = false;
        if (historyHandler != null)
            historyHandler.removeCallbacks(historyRunnable);
        stopTrackProgress();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the once-a-second progress ticks; startTrackProgress does nothing if a
        // timer is already running.
        startTrackProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress timer is cancelled while paused so accumulatedPlayBackDuration does not
        // grow in the background.
        stopTrackProgress();
    }

    @Override
    public void onStop() {
        // Dropped by trackPlayerStateChange when nothing has been tracked yet, or when the last
        // recorded state is already stop.
        trackPlayerStateChange("stop");
        super.onStop();
    }

    /**
     * Live time-shift offset in milliseconds; values of 60000 and up count as time-shift mode.
     */
    private long currentTimeShift;

    /**
     * Last known VOD play-head position in milliseconds, set from play, seek and seekbar events.
     */
    private long currentPlayHeadTime;

    public boolean isChangeVideo;

    public VideoPath mVideoPath;

    public String trackingVideoID;

    public Episode nextVideo;

    public void changeVideo(Episode nextVideo, VideosInfo videosInfo) {
    }

    public void delegateCurrentAudio() {
    }

    public void displayCurrentVideoSetting() {
    }

    public DisplayEpisodeLabel nextDisplayEpisodeLabel;

    public String mStrVideoPath;

    private PlayerCallback playerCallback;

    public String trackingPlayerSessionId;
    public String trackingVideoSessionId;

    public BaseVideoPlayerFragment playerFragment;

    public Timer progressTimer;

    public Bundle bundle;

    public String reachReportUshape;

    /**
     * Package-private flag set by initPlayer; it decides whether play-head updates go into
     * currentTimeShift or currentPlayHeadTime.
     */
    boolean isLive;

    public void initPlayer(Bundle bundle, boolean isLive, boolean isChangeMovie) {
        // Overload for callers without a 360 video; the four-argument form does the work.
        initPlayer(bundle, isLive, isChangeMovie, false);
    }

    public void onHistory(long time_position) {

    }

    public void play(VideoPath videoPath) {

    }

    public void checkAndGetVideoPath() {

        // Only consumes the parental lock unlock state
        ParentalLockManager.consumeUnLockState();
    }

    public void trackPV() {

    }

    /**
     * Returns at once if the fragment is not attached, since child fragment transactions need a
     * host. Resets the played-seconds counter and tracks stop for the previous video before a new
     * player is made.
     */
    public void initPlayer(Bundle bundle, boolean isLive, boolean isChangeMovie, boolean isEnabled360) {
        if (!isAdded()) return;
        this.isLive = isLive;
        // The factory is told the device class before each player is built, so tablet or mobile
        // layouts follow the current device.
        if (App.getIsTablet()) {
            VideoPlayerFactory.init(VideoPlayerFactory.DeviceType.TABLET);
        } else {
            VideoPlayerFactory.init(VideoPlayerFactory.DeviceType.MOBILE);
        }
        VideoPlayerFactory.setIsFoldableDevice(FoldDeviceHelper.Companion.isFoldableDevice());
        if (!isLive) {
            if (this.bundle == null) this.bundle = getVodBundle();
        } else {
            if (this.bundle == null) this.bundle = getLiveBundle();
        }
        accumulatedPlayBackDuration = 0;
        trackPlayerStateChange("stop");
        // PLAIN is the default; a drm_type entry in the bundle must be a
        // VideoPlayerFactory.DrmType or the cast fails.
        VideoPlayerFactory.DrmType drm_type = VideoPlayerFactory.DrmType.PLAIN;
        if (this.bundle.containsKey("drm_type")) {
            drm_type = (VideoPlayerFactory.DrmType) this.bundle.getSerializable("drm_type");
        }
        // Marks the main video as not started; MAIN_VIDEO_START sets it back to true.
        LSSPlayerHelper.updateMainVideoStart(false);
        // Low latency wins over 360 mode, and 360 mode forces plain DRM, VR quality and
        // isChangeMovie false; otherwise the quality comes from isYouku. The current player is
        // passed in so the factory can reuse or replace it.
        if (isLowLatency())
            playerFragment = VideoPlayerFactory.getPlayerInstance(playerFragment, isLive, drm_type, VideoPlayerFactory.QualityType.QUALITY_TENCENT, isChangeMovie, this.bundle, tvbPlayerLifeCycleListener, tvbPlayerTrackingController);
        else if (isEnabled360)
            playerFragment = VideoPlayerFactory.getPlayerInstance(playerFragment, isLive, VideoPlayerFactory.DrmType.PLAIN, VideoPlayerFactory.QualityType.QUALITY_VR, false, this.bundle, tvbPlayerLifeCycleListener, tvbPlayerTrackingController);
        else
            playerFragment = VideoPlayerFactory.getPlayerInstance(playerFragment, isLive, drm_type,
                    isYouku() ? VideoPlayerFactory.QualityType.QUALITY_YOUKU
                            : VideoPlayerFactory.QualityType.QUALITY_1080P,
                    isChangeMovie, this.bundle,
                    tvbPlayerLifeCycleListener, tvbPlayerTrackingController);

        // A new player starts outside time-shift, so later tracking reports a vod or live stream
        // type rather than timeshift.
        resetTimeShift();

        // This tests the bundle argument, not the field: the player is placed into the container
        // only when the caller passed null. commitAllowingStateLoss lets the commit run even after
        // the activity saved its state.
        if (bundle == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.layout_video_container, playerFragment).commitAllowingStateLoss();
        }
        playerFragment.setUIStatus(VideoPlayerUIComponent.CLOSE_BUTTON, DisplayStatus.HIDE_UICONTROLLER);
        // The new player would otherwise show ads even if the host is already in
        // picture-in-picture.
        applyOutAppPipAdSuppression();
    }

    public boolean isYouku() {
        return false;
    }

    /**
     * Subclasses return true to choose the low-latency quality type in initPlayer.
     */
    public boolean isLowLatency() {
        return false;
    }

    public void setCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Read by subclasses through the protected isCallAd field; defaults to true.
     */
    public void setIsCallAd(boolean isCallAd) {
        this.isCallAd = isCallAd;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private Bundle getVodBundle() {
        return this.bundle;
    }

    private Bundle getLiveBundle() {
        return this.bundle;
    }

    /**
     * Every branch runs inside one try block whose exceptions are ignored, so a bad parameter
     * never reaches the player. In-stream ad errors and main video errors share the same path:
     * params[0] becomes the error code string, checkMpsError may take it, and otherwise the error
     * manager gets it and a stateChange event with label "error " plus the code is sent.
     */
    public void onPlayerError(BaseVideoPlayerFragment.PlayerStatus status, Object... params) {
        try {
            // An init failure with a null root view only triggers the reload hook; the status
            // still goes through the checks below, which match none of the other statuses.
            if (BaseVideoPlayerFragment.PlayerStatus.INITIALIZE_ERROR_ROOT_VIEW_NULL_POINTER == status) {
                onPlayerInitErrorReload();
            }

            if (BaseVideoPlayerFragment.PlayerStatus.IN_STRRAM_AD_ERROR == status) {
                if (null != params && params.length > 0) {
                    final String mAdError = String.valueOf(params[0]);
                    if (checkMpsError(mAdError))
                        return;

                    PlayerErrorManager.checkPlayerError(mAdError, null);
                    TrackingManager.startTrackVideo(getFragmentActivity(), "stateChange", "video", "error " + mAdError, trackingVideoID);
                }
            } else if (BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_ERROR == status) {
                if (null != params && params.length > 0) {
                    final String mAdError = String.valueOf(params[0]);
                    if (checkMpsError(mAdError))
                        return;

                    PlayerErrorManager.checkPlayerError(mAdError, null);
                    TrackingManager.startTrackVideo(getFragmentActivity(), "stateChange", "video", "error " + mAdError, trackingVideoID);
                }
            } else if (BaseVideoPlayerFragment.PlayerStatus.CRASHLYTICS_LOG == status) {
                if (null != params && params.length > 0) {
                    String log = String.valueOf(params[0]);
                    Log.d(TAG, log);
                    FirebaseCrashlytics.getInstance().log(log);
                    FirebaseCrashlytics.getInstance().recordException(
                            new RuntimeException("[Ads] Ad rules / Ad format issues"));
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Compared case-insensitively with one fixed code string; a match goes to
     * SubscriptionErrorManager with an empty second argument and returns true, which makes
     * onPlayerError skip the generic error manager and error tracking.
     */
    public boolean checkMpsError(String mAdError) {
        if (mAdError.equalsIgnoreCase("1002280203")) {
            SubscriptionErrorManager.checkVideoPathByErrorCode(mAdError, "");
            return true;
        }
        return false;
    }

    public void onPlayerInitErrorReload() {
    }

    public void onLPStartPlay() {
    }

    public void onVideoStart() {
    }

    public void onVideoPlay() {
    }

    public void onVideoEnd() {
    }

    public void onInStreamAdStart() {
    }

    public void onNetworkStatusChanged() {
    }

    public void onShareSessionEnd() {
    }

    public void onNextEpisode() {
    }

    public void onReplay() {
    }

    /**
     * Runs from startPlayerTimer. Saves the position only while history tracking is on and the
     * position is non-zero, then removes any pending history runnable before posting a new one for
     * 30 * 60 * 1000 = 1,800,000 ms, so at most one run is queued at a time.
     */
    public void startTrackHistory() {
        if (isTrackingHistory && playerFragment.getPosition() != 0){
            onHistory(playerFragment.getPosition());
        }
        historyHandler.removeCallbacks(historyRunnable);
        historyHandler.postDelayed(historyRunnable, 30 * 60 * 1000);
    }

    /**
     * objects[0] must be a boxed Long, or the cast throws ClassCastException; missing arguments
     * leave the offset unchanged.
     */
    protected void updateTimeShift(Object[] objects) {
        if (null != objects && objects.length > 0) {
            currentTimeShift = (long) objects[0];
        }
    }

    /**
     * With no argument the seek is tracked with time 0 and no history is saved. The time is passed
     * as the timeshift argument, which replaces the timeshift field for seekfrom and seekto
     * events.
     */
    private void updateSeek(String state, Object[] objects) {
        long playingTime = 0;
        if (null != objects && objects.length > 0) {
            playingTime = (long) objects[0];
            onHistory(playingTime);
        }
        trackPlayerState(state, playingTime + "");
    }

    public void updateHistoryStartTime() {
    }

    protected void updateFlashSyncUwall() {

    }

    public void resetTimeShift() {
        currentTimeShift = 0;
    }

    /**
     * Offsets under one minute count as live. Example: 59999 gives false, 60000 gives true.
     */
    public boolean isTimeShiftMode() {
        return currentTimeShift >= 60000;
    }

    /**
     * Last state recorded by trackPlayerStateChange; only play, finish, pause, stop and start are
     * stored, so events such as seekforward or fullscn never change it.
     */
    public String previousActionStates = "";

    /**
     * Filters playback states before tracking. Example from an empty state: play first emits start
     * (stored), then play passes and is stored; pause passes; stop passes; a second stop is
     * dropped as a repeat; seekforward is dropped after stop; play after stop again emits start
     * first. sharpCut after finish is dropped.
     */
    public void trackPlayerStateChange(String state) {
        if (previousActionStates.equalsIgnoreCase(state))
            return;
        // A stop with nothing tracked before it would describe a session that never started.
        if (state.equals("stop") && TextUtils.isEmpty(previousActionStates))
            return;
        // Recursion emits start first, which becomes previousActionStates, so the play below is
        // then checked against start rather than finish, stop or empty.
        if (state.equalsIgnoreCase("play") && (previousActionStates.equals("finish") || previousActionStates.equals("stop") || previousActionStates.equalsIgnoreCase("")))
            trackPlayerStateChange("start");
        if (previousActionStates.equalsIgnoreCase("start") && state.equalsIgnoreCase("start"))
            return;
        // After stop only a new start, finish or sharpCut is reported; seeks, pauses and other
        // events belong to no session.
        if (previousActionStates.equalsIgnoreCase("stop") && !state.equalsIgnoreCase("start") && !state.equalsIgnoreCase("finish") && !state.equalsIgnoreCase("sharpCut"))
            return;
        if (previousActionStates.equalsIgnoreCase("play") && state.equalsIgnoreCase("start"))
            return;
        if (state.equals("sharpCut") && ("finish".equals(previousActionStates) || previousActionStates.isEmpty()))
            return;

        // Non-playback labels such as seekforward, nextEpisode or skipIntro are tracked but not
        // stored, so the same label can be sent twice in a row.
        if (state.equalsIgnoreCase("play") || state.equalsIgnoreCase("finish") || state.equalsIgnoreCase("pause") || state.equalsIgnoreCase("stop") || state.equalsIgnoreCase("start")) {
            previousActionStates = state;
        }
        trackPlayerState(state);
    }

    public void trackPlayerState(String state) {
        trackPlayerState(state, null);
    }

    /**
     * The position is read before the bundle check, and nothing is sent while the bundle is null.
     * Each call sends one stateChange event through TrackingManager and one video view event
     * through the extension.
     */
    public void trackPlayerState(String state, String timeshift) {
        long time = playerFragment != null ? playerFragment.getPosition() : 0;
        if (bundle == null)
            return;
        // getTimeShiftTime rounds down to whole seconds; for seekfrom and seekto the passed time
        // is used instead.
        String streamType = getTimeShiftTime();
        String playerHeadTime = getPlayHeadTime(isPlayingLiveVideo());
        if (state.equals("seekfrom") || state.equals("seekto")) {
            streamType = timeshift;
        }
        HashMap<String, Object> params = TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "video", "type", "playback", "label", state, "time", time + "",
                "videoID", getTrackingVideoID(), "streamType", getTrackingStreamType(), "timeshift", streamType, "mode", getPreviewMode(), "videoStage", getVideoStage(), "qualityLabel", getQualityLabel(), "viewMode", getViewMode(), "playheadTime", playerHeadTime,
                "vodLength", getVideoDuration(), "playlistID", getPlayListId(), "videoOrder", getPlayListOrder(), "videoDuration", accumulatedPlayBackDuration + "", "programID", getProgrammeId(), "amagiID", TrackingHelper.getTrackingAmagiID());

        // Only a start opens a new video session: the id is the advertising id joined to the epoch
        // seconds, e.g. an id plus 1700000000. It is kept in trackingVideoSessionId and set as a
        // local property for later events.
        if (state.equals("start")) {
            Long timestamp = System.currentTimeMillis() / 1000;
            String sessionId = AdManager.advertisingId + timestamp;
            params.put("videoSessionId", sessionId);
            trackingVideoSessionId = sessionId;

            Map<String, Object> submap = new HashMap<>();
            submap.put("videoSessionId", sessionId);
            TrackingManager.setLocalProperties(submap);
        }

        TrackingManager.startTracking(getActivity(), params);
        TVBPlayerFragmentExtensionKt.trackVideoViewEvent(this, "playback", state);
    }

    /**
     * Time-shift is checked first, so a live channel watched at least a minute behind reports
     * timeshift; otherwise the stream is live or vod.
     */
    public String getTrackingStreamType() {
        if (isTimeShiftMode()) {
            return "timeshift";
        } else if (isPlayingLiveVideo()) {
            if (App.curChannel != null)
                return "live";
            return "";
        } else {
            return "vod";
        }
    }

    public String getTrackingVideoID() {
        return trackingVideoID;
    }

    public void setTrackingVideoID(String videoID) {
        this.trackingVideoID = videoID;
    }

    public void updateCurrentAudio() {
    }

    /**
     * Schedules ProgressTimerTask with no delay and a 1000 ms period; the null check stops a
     * second timer from doubling the count.
     */
    public void startTrackProgress() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new ProgressTimerTask(), 0, 1000);
        }
    }


    /**
     * The timer is nulled after cancel because a cancelled java.util.Timer cannot take new tasks,
     * so the next start must build a new one.
     */
    public void stopTrackProgress() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /*
	 * Player Fragment Tracking
	 */
    public long accumulatedPlayBackDuration = 0;

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            trackProgress();
        }
    }

    /**
     * Each tick adds one second and publishes the play head and played seconds as local tracking
     * properties, and hands the numeric play head to the tracking agent. Example: after 90 ticks
     * videoDuration is 90. A LivePlayerFragment also refreshes its programme guide on each tick,
     * even with no player.
     */
    public void trackProgress() {
        if (playerFragment != null) {
            Map<String, Object> submap = new HashMap<>();

            accumulatedPlayBackDuration++;
            submap.put("playheadTime", getPlayHeadTime(isLive));
            submap.put("videoDuration", accumulatedPlayBackDuration);

            TrackingManager.getInstance().getTrackingAgent().setCurrentPlaybackTime(getPlayHeadTimeInt(isLive));
            TrackingManager.setLocalProperties(submap);
        }

        if (this instanceof LivePlayerFragment) {
            ((LivePlayerFragment) this).updateCurrentEpg();
        }
    }

    public String getPreviewMode() {
        return "others";
    }


    public String getVideoStage() {
        return "";
    }


    public String getQualityLabel() {
        return "";
    }


    public String getViewMode() {
        return "streaming";
    }

    /**
     * The argument is not used; the answer follows only the isLive flag from initPlayer.
     */
    public String getStreamType(boolean isMainVideo) {
        if (isLive)
            return "live";
        return "vod";

    }


    public String getPlayListId() {
        return "?";
    }

    public String getPlayListOrder() {
        return "?";
    }

    public String getVideoDuration() {
        return "";
    }

    public String getProgrammeId() {
        return "";
    }

    /**
     * params[index] must be a TVBAdManager.AdType; inverted L-shape maps to invertedLShape,
     * U-shape to uwall, and any other type to an empty label.
     */
    private String getUshapeAdType(int index, Object... params) {
        TVBAdManager.AdType uShapeAdType = (TVBAdManager.AdType) params[index];

        if (uShapeAdType == TVBAdManager.AdType.INVERTED_LSHAPE) {
            return "invertedLShape";
        } else if (uShapeAdType == TVBAdManager.AdType.USHAPE) {
            return "uwall";
        } else {
            return "";
        }
    }

    /**
     * The flag chooses the store: true reads the time-shift offset, false the VOD play head.
     * Callers pass isLive, so live streams report the offset.
     */
    public long getPlayHeadTimeInt(boolean isTimeShift) {
        if (isTimeShift) {
            return currentTimeShift;
        } else {
            return currentPlayHeadTime;
        }
    }

    public String getPlayHeadTime(boolean isTimeShift) {
        return getPlayHeadTimeInt(isTimeShift) + "";
    }

    /**
     * Called with isLive, so live positions land in currentTimeShift and can switch
     * isTimeShiftMode on once they reach 60000.
     */
    public void setTimeShiftOrPlayHeadTime(boolean isTimeShift, long time) {
        if (isTimeShift)
            currentTimeShift = time;
        else
            currentPlayHeadTime = time;
    }

    /**
     * Integer division drops the milliseconds. Example: 61500 becomes 61 seconds and then "61000".
     */
    public String getTimeShiftTime() {
        long seconds = currentTimeShift / 1000;
        return seconds * 1000 + "";
    }

    /**
     * All three must hold: a bundle, its is_live flag set, and a current channel in App.
     */
    public boolean isPlayingLiveVideo() {
        return getLiveBundle() != null && getLiveBundle().getBoolean("is_live", false) && App.curChannel != null;
    }

    /**
     * Handler
     */
    Handler historyHandler = new Handler();
    /**
     * Each run does a geo check and then startTrackHistory, which posts this runnable again, so
     * the loop repeats until its callbacks are removed.
     */
    Runnable historyRunnable = this::startPlayerTimer;
    /**
     * True while VOD history saves are allowed; set on start and play for non-live video, cleared
     * on pause, completion and destroy.
     */
    boolean isTrackingHistory = false;
    /**
     * Set when an in-stream ad ends on live with a callback present; cleared when the ad set
     * completes or an ad error arrives.
     */
    private boolean inAdStreamEnded = false;

    /**
     * Host-supplied callbacks for controller visibility, full-screen changes and whether an
     * in-stream ad is playing.
     */
    public interface PlayerCallback {
        void updateController(boolean showOrHide);

        void updateFullScreen(boolean flag);

        void updateInAdStreamPlaying(boolean isInAdStreamPlaying);
    }

    /**
     * When true, the next MAIN_VIDEO_END skips its stop event once and clears the flag.
     */
    boolean skipNextStop = false;


    /**
     * If the geo result makes GeoHelper show a region dialog, playback is stopped and forced to
     * stop; failures there are ignored and a failed lookup does nothing. startTrackHistory runs
     * right after the request, without waiting for the result.
     */
    public void startPlayerTimer() {
        // Update Geo-Block
        GeoHelper.checkGeoBlock(new GeoHelper.GeoBlockCallback() {
            @Override
            public void onGeoResult(int blockedCountryCode) {
                if (GeoHelper.showRegionDialogForVideo(App.curAct, isCurrentVideoOffline)) {
                    try {
                        playerFragment.getPlayer().stop();
                        playerFragment.forceStop();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onGeoFailed() {
            }
        });
        startTrackHistory();
    }

    /**
     * Passed to the region dialog check so it can treat offline playback differently.
     */
    public boolean isCurrentVideoOffline = false;

    protected boolean isCallAd = true;

    /**
     * Receives tracking callbacks from the player: page impressions and clicks go to the extension
     * with the current programme and video ids, video tracking is ignored, and in-stream ad
     * tracking is passed on with this fragment.
     */
    BaseVideoPlayerFragment.TvbPlayerTrackingController tvbPlayerTrackingController = new BaseVideoPlayerFragment.TvbPlayerTrackingController() {
        @Override
        public void doTvbPlayerPageImpressionTracking(Object... args) {
            Log.d("TVBPlayerFragment", "TVBPlayerFragment doTvbPlayerPageImpressionTracking ");
            TVBPlayerFragmentExtensionKt.trackVideoGame(getProgrammeId(), getTrackingVideoID(), args);
        }

        @Override
        public void doTvbPlayerClickEventTracking(Object... args) {
            Log.d("TVBPlayerFragment", "TVBPlayerFragment doTvbPlayerClickEventTracking ");
            TVBPlayerFragmentExtensionKt.trackVideoGameClick(getProgrammeId(), getTrackingVideoID(), args);
        }

        @Override
        public void doTvbPlayerVideoTracking(Object... args) {
        }

        @Override
        public void doTvbInStreamAdTracking(BaseVideoPlayerFragment.TrackingType trackingType, Object... args) {
            TVBPlayerFragmentExtensionKt.doTvbInStreamAdTracking(TVBPlayerFragment.this, trackingType, args);
        }
    };

    /**
     * Both lists only grow; the getters return the live lists, so callers see and can change the
     * same instances.
     */
    private final List<Pair<VideoPlayerUIComponent, DisplayStatus>> playerUIConfigPairs = new ArrayList<>();
    private final List<Pair<ViewController.ViewEvent, Integer>> playerViewVisibilityPairs = new ArrayList<>();

    public void addPlayerUiConfigPair(Pair<VideoPlayerUIComponent, DisplayStatus> mediaUiConfig) {
        playerUIConfigPairs.add(mediaUiConfig);
    }

    public List<Pair<VideoPlayerUIComponent, DisplayStatus>> getPlayerUIConfigPairs() {
        return playerUIConfigPairs;
    }

    public void addPlayerViewVisibilityPairs(Pair<ViewController.ViewEvent, Integer> viewVisibility) {
        playerViewVisibilityPairs.add(viewVisibility);
    }

    public List<Pair<ViewController.ViewEvent, Integer>> getPlayerViewVisibilityPairs() {
        return playerViewVisibilityPairs;
    }

    public String getCurrentPageUniversalLink() {
        return "";
    }

    /**
     * Set while a player setting change is being applied, so the next MAIN_VIDEO_END does not
     * report stop; that END clears it again.
     */
    public boolean isPlayerSettingApplied = false;

    /**
     * Handles player status changes; each status is checked in turn and the latest one is kept in
     * playerStatus.
     */
    BaseVideoPlayerFragment.TvbPlayerLifeCycleListener tvbPlayerLifeCycleListener = new BaseVideoPlayerFragment.TvbPlayerLifeCycleListener() {
        @Override
        public void onTvbPlayerChangeStatus(BaseVideoPlayerFragment.PlayerStatus state, Object... objects) {
            Log.e(TAG, "onChangeStatus(): VideoStatus = " + state + ", objects = " + Arrays.toString(objects));
            playerStatus = state;
            if (BaseVideoPlayerFragment.PlayerStatus.IN_STREAM_AD_START == state) {
                // Applied at each ad start so ads stay hidden in picture-in-picture even if the
                // player enabled them again.
                applyOutAppPipAdSuppression();
            }
            // Completion saves history position 0, stops progress, and tracks finish then stop.
            // canPlayNext is cleared before onNextEpisode so one completion advances at most once;
            // otherwise the end hook runs.
            if (BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_COMPLETION == state) {
                onHistory(0);
                stopTrackProgress();
                trackPlayerStateChange("finish");
                trackPlayerStateChange("stop");

                if (canPlayNext && App.videoConfig.isAutoPlay) {
                    canPlayNext = false;
                    onNextEpisode();
                } else {
                    onVideoEnd();
                }
                isTrackingHistory = false;
            }

            // Pause saves the current position, stops progress and tracks pause. startPlayerTimer
            // runs while history is still on, so the position is saved again and the thirty-minute
            // loop restarts before history is turned off.
            if (BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_PAUSE == state) {
                MGMHelper.pausePlayVideo();
                onHistory(playerFragment.getPosition());
                stopTrackProgress();
                trackPlayerStateChange("pause");

                startPlayerTimer();
                isTrackingHistory = false;
            } else if (BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_END == state) {
                stopTrackProgress();
                if (!isPlayingLiveVideo()) {
                    if (!isPlayerSettingApplied) {
                        if (skipNextStop) {
                            skipNextStop = false;
                        } else {
                            trackPlayerStateChange("stop");
                        }
                    }

                    // set mid-roll flag to false
                    isNextAdMidRoll = false;
                }

                if (isPlayerSettingApplied) {
                    isPlayerSettingApplied = false;
                }
            }

            // objects[0] is read as the position when present and stored by isLive. play is
            // tracked after progress restarts; from finish, stop or empty this also emits start.
            // History is turned on for VOD and the timer loop restarts when a bundle exists.
            if (BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_PLAY == state) {
                onLPStartPlay();

                if (0 < objects.length) {
                    setTimeShiftOrPlayHeadTime(isLive, (long) objects[0]);
                }

                updateFlashSyncUwall();
                updateCurrentAudio();

                onVideoPlay();

                startTrackProgress();
                trackPlayerStateChange("play");
                if (bundle != null) {
                    if (!isPlayingLiveVideo() && !isTrackingHistory) {
                        isTrackingHistory = true;
                    }
                    startPlayerTimer();
                }
                // If the host activity reports the app as paused and it is not in
                // picture-in-picture, the player is paused at once so video does not play unseen.
                if (playerFragment != null) {
                    if (getActivity() != null
                            && getActivity() instanceof TVBPlayerActivity) {
                        TVBPlayerActivity tvbPlayerActivity = (TVBPlayerActivity) getActivity();
                        if (TVBPlayerActivity.isMyTVSuperAppPaused && !isHostActivityInPip()) {
                            playerFragment.onPause();
                        }
                    }
                }
            }

            // Start marks the main video started, saves the position and tracks start.
            // isNextAdMidRoll becomes true, so any later ad is treated as mid-roll, and
            // canPlayNext allows one auto advance unless the host asked to exit at the end.
            if (BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_START == state) {
                onLPStartPlay();

                LSSPlayerHelper.updateMainVideoStart(true);
                PlayerConcurrentHelper.traceVideoPlayerState(false);

                updateCurrentAudio();


                startTrackProgress();
                onVideoStart();
                onHistory(playerFragment.getPosition());
                trackPlayerStateChange("start");
                isNextAdMidRoll = true;
                canPlayNext = !isExitWhenEndOfVideo;

                if (playerCallback != null)
                    playerCallback.updateInAdStreamPlaying(false);

                if (bundle != null) {
                    if (!isPlayingLiveVideo() && !isTrackingHistory) {
                        isTrackingHistory = true;
                    }
                    startPlayerTimer();
                }
            }

            // In stream ad
            if (BaseVideoPlayerFragment.PlayerStatus.IN_STREAM_AD_START == state) {
                // Only mid-roll ads pause the tracked session; a pre-roll comes before start, when
                // the flag is still false.
                MGMHelper.pausePlayVideo();
                if (isNextAdMidRoll) {
                    trackPlayerStateChange("pause");
                }

                // The host is told an ad is playing and progress ticks stop, so ad time is not
                // counted as played seconds.
                if (playerCallback != null)
                    playerCallback.updateInAdStreamPlaying(true);

                stopTrackProgress();

                if (playerFragment != null) {
                    if (getActivity() != null
                            && getActivity() instanceof TVBPlayerActivity) {
                        TVBPlayerActivity tvbPlayerActivity = (TVBPlayerActivity) getActivity();
                        if (TVBPlayerActivity.isMyTVSuperAppPaused && !isHostActivityInPip()) {
                            playerFragment.onPause();
                        }
                    }
                }

                onInStreamAdStart();
            } else if (BaseVideoPlayerFragment.PlayerStatus.IN_STREAM_AD_END == state) {
                // A mid-roll ending resumes the tracked session with play.
                if (isNextAdMidRoll) {
                    trackPlayerStateChange("play");
                }

                if (playerCallback != null && isLive) {
                    inAdStreamEnded = true;
                }

                // deeplink to survey when streaming
                if (DeepLinkManager.hasDeepLink()) {
                    DeepLinkManager.DeepLink deepLink = DeepLinkManager.consumeDeepLink();
                    if (deepLink != null) {
                        SurveyMonkey surveyMonkey = SurveyManager.findSurveyById(deepLink.surveyId);
                        if (null != surveyMonkey && surveyMonkey.isAvailable()) {
                            SurveyManager.consumePendingSurvey(surveyMonkey, getActivity(), null, 112);
                        }
                    }
                }
            }

            // For both live and VOD the host learns the ad set is over; live also clears
            // inAdStreamEnded.
            if (BaseVideoPlayerFragment.PlayerStatus.IN_STRRAM_AD_SET_COMPLETED == state && null != playerCallback) {
                if (!isLive) {
                    playerCallback.updateInAdStreamPlaying(false);
                } else {
                    if (isLive) {
                        if (inAdStreamEnded) {
                            inAdStreamEnded = false;
                        }

                        playerCallback.updateInAdStreamPlaying(false);
                    }
                }
            }

            // runOnUiThread makes the host callback run on the main thread, and only while the
            // fragment is attached.
            if (BaseVideoPlayerFragment.PlayerStatus.IN_STRRAM_AD_ERROR == state && null != playerCallback) {
                inAdStreamEnded = false;
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(() -> playerCallback.updateInAdStreamPlaying(false));
                }
            }

            if (BaseVideoPlayerFragment.PlayerStatus.SHARING_END == state) {
                onShareSessionEnd();
            }
        }

        @Override
        public void onTvbPlayerError(BaseVideoPlayerFragment.PlayerStatus state, Object... objects) {
            onPlayerError(state, objects);
        }

        // Handles user and player actions. Returns at once if the activity is gone or finishing,
        // since many branches use it. The action is cast to VideoPlayerAction, and each matching
        // block runs in turn.
        @Override
        public void onTvbPlayerAction(BaseVideoPlayerFragment.PlayerAction action, Object... objects) {
            Log.d(TAG, "onTvbPlayerAction: " + action);

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            VideoPlayerAction playerAction = (VideoPlayerAction) action;

            // A LiveActivity host updates its redirect layout for every action, before any
            // matching below.
            if (getActivity() instanceof LiveActivity) {
                PlayerRedirectHelper.updateRedirectLayout((LiveActivity) getActivity(), playerAction);
            }

            // AdManager returns a label for L-shape ad actions; show and hide update the shared
            // flag, and a load sends two nav events, one for lshape and one for invertedLShape.
            String actionType = AdManager.handleTvbPlayerAction(action, objects);

            if (!TextUtils.isEmpty(actionType)) {
                switch (actionType) {
                    case "ACTION_HIDE":
                        LSSPlayerHelper.Companion.setLShapeShowing(false);
                        break;
                    case "ACTION_SHOWN":
                        LSSPlayerHelper.Companion.setLShapeShowing(true);
                        break;
                    case "ACTION_LOAD":
                        TrackingManager.startTrackVideo(getActivity(), "stateChange", "video", "nav", "lshape", "", trackingVideoID, getStreamType(true), getTimeShiftTime(), getPreviewMode(), getVideoStage(), getQualityLabel(), getViewMode(), getPlayHeadTime(isLive));
                        TrackingManager.startTrackVideo(getActivity(), "stateChange", "video", "nav", "invertedLShape", "", trackingVideoID, getStreamType(true), getTimeShiftTime(), getPreviewMode(), getVideoStage(), getQualityLabel(), getViewMode(), getPlayHeadTime(isLive));
                        break;

                }
            }

            // objects[5] is read as a link; an array that is too short or holds another type
            // throws inside the try and is only printed.
            if (VideoPlayerAction.INSTREAM_ADS_RESPONSE == playerAction) {
                try {

                    String url = (String) objects[5];
                    Log.e("surveyURL", "surveyURL" + url);

                    DeepLinkManager.BannerDeepLink bannerDeepLink = new DeepLinkManager.BannerDeepLink();
                    bannerDeepLink.link = url;
                    bannerDeepLink.title = "";
                    DeepLinkManager.checkBannerParams(bannerDeepLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Before the settings panel opens, the audio label is refreshed (live uses its own
            // variant) and so is the subtitle label; the host controller is then shown.
            if (VideoPlayerAction.SETTING_BUTTON_CLICKED == playerAction) {
                if (isPlayingLiveVideo())
                    playerFragment.changeVideoChannelTitle(PlayerActionManager.getCurrentAudioDisplay(TVBPlayerFragment.this, true));
                else
                    playerFragment.changeVideoChannelTitle(PlayerActionManager.getCurrentAudioDisplay(TVBPlayerFragment.this));
                playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay(TVBPlayerFragment.this));

                if (playerCallback != null) {
                    playerCallback.updateController(true);
                }
            }

            if (VideoPlayerAction.FULL_SCREEN_BUTTON_CLICKED == playerAction) {
                onSwitchFullScreen();
            }

            if (VideoPlayerAction.CLOSE_BUTTON_CLICKED == playerAction) {
                getActivity().finish();
            }

            if (VideoPlayerAction.SETTING_DONE_BUTTON_CLICKED == playerAction) {
                if (playerCallback != null) {
                    playerCallback.updateController(false);
                }
            }

            if (VideoPlayerAction.CHAPTER_MARK_ITEM_CLICKED == playerAction) {
                TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "mark", "player", "");
            }

            if (VideoPlayerAction.SHARE_BUTTON_CLICKED == playerAction) {
                onTvbPlayerShareToSocialNetwork();
            }

            if (VideoPlayerAction.NEXT_EPISODE_BUTTON_CLICKED == playerAction || VideoPlayerAction.OUTRO_CLICKED == playerAction) {
                trackPlayerStateChange("nextEpisode");
            }

            // Only a Long argument updates the play head, and a play-head tracking event is sent
            // with it.
            if (VideoPlayerAction.SEEKBAR_MOVMENT_DETECTED == playerAction) {
                if (0 < objects.length) {
                    if (objects[0] instanceof Long) {
                        currentPlayHeadTime = (Long) objects[0];
                        TrackingManager.startTrackPlayHead(getActivity(), getPlayHeadTime(isLive));
                    }
                }
            }

            if (VideoPlayerAction.SEEKBAR_FORWARD_DETECTED == playerAction) {
                trackPlayerStateChange("seekforward");
            }

            if (VideoPlayerAction.SEEKBAR_BACKWARD_DETECTED == playerAction) {
                trackPlayerStateChange("seekbackward");
            }

            if (VideoPlayerAction.SHOW_VIDEO_CHANNEL_SELECTION == playerAction) {
                showAudioChannel();
            }

            if (VideoPlayerAction.SHOW_SUBTITLE_SELECTION == playerAction) {
                showSubtitle();
            }

            if (VideoPlayerAction.SHOW_QUALITY_SELECTION == playerAction) {
                showQuality();
            }

            if (VideoPlayerAction.SHOW_SPEED_SELECTION == playerAction) {
                showSpeed();
            }

            // Both heartbeat kick-out actions show the same dialog and finish the activity when it
            // is dismissed; a missing activity at that point is ignored.
            if (VideoPlayerAction.HEART_BEAT_KICK_OUT == playerAction) {
                Common.showMessageDialog(getFragmentActivity(), App.me.getAppString(R.string.TXT_Player_HB_Kickout), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            getActivity().finish();
                        } catch (Exception ignored) {

                        }
                    }
                });
            }

            if (VideoPlayerAction.HEART_BEAT_USAGE_EXCEED_LIMIT == playerAction) {
                Common.showMessageDialog(getFragmentActivity(), App.me.getAppString(R.string.TXT_Player_HB_Kickout), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            getActivity().finish();
                        } catch (Exception ignored) {

                        }
                    }
                });
            }

            // The new offset is stored before tracking so the event reports the updated timeshift.
            if (VideoPlayerAction.TIME_SHIFT_SEEKBAR_BACKWARD_DETECTED == playerAction) {
                updateTimeShift(objects);
                trackPlayerStateChange("seekbackward");
            }

            if (VideoPlayerAction.TIME_SHIFT_SEEKBAR_FORWARD_DETECTED == playerAction) {
                updateTimeShift(objects);
                trackPlayerStateChange("seekforward");

            }

            if (VideoPlayerAction.TIME_SHIFT_SEEKBAR_MOVMENT_DETECTED == playerAction) {
                updateTimeShift(objects);
            }

            if (VideoPlayerAction.DRAG_SEEK_FORWARD_DETECTED == playerAction) {
                trackPlayerStateChange("seekforward");
            }

            if (VideoPlayerAction.DRAG_SEEK_BACKWARD_DETECTED == playerAction) {
                trackPlayerStateChange("seekbackward");
            }

            if (VideoPlayerAction.SEEK_FROM == playerAction) {
                updateSeek("seekfrom", objects);
            }

            // objects[0] is required here; the play head is set before updateSeek so the event
            // carries the new position.
            if (VideoPlayerAction.SEEK_TO == playerAction) {
                currentPlayHeadTime = (long) objects[0];
                updateSeek("seekto", objects);
            }

            // objects[0] is the asset path and is kept in reachReportUshape; objects[1] supplies
            // the ad type label for the impression.
            if (VideoPlayerAction.REACH_REPORT_SHAPE == playerAction) {
                reachReportUshape = (String) objects[0];
                HashMap<String, Object> data = TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "video", "type",
                        "impression", "label",
                        getUshapeAdType(1, objects),
                        "time", "", "assetPath", reachReportUshape, "videoID", trackingVideoID, "mode", getPreviewMode(), "timeshift", getTimeShiftTime(), "streamType", getStreamType(true), "qualityLabel", getQualityLabel(), "videoStage", getVideoStage(), "playheadTime", getPlayHeadTime(isLive));
                TrackingManager.startTracking(getActivity(), data);
            }

            // 10031
            if (VideoPlayerAction.TIME_SHIFT_EXCEEDTIMESHIFTBOUNDARY == playerAction) {
                // popup message
                getActivity().runOnUiThread(() -> Common.showMessageDialogWithButton(App.curAct, SniperManager.getAppString("player_error_10031"), App.me.getAppString(R.string.TXT_OK), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        VideoPath videoPath = mVideoPath;
                    }
                }));
            }

            // objects[0] is the asset path and objects[1] the ad type; an optional map at
            // objects[2] supplies line item, creative and two retargeting values for an AdClick
            // app event.
            if (VideoPlayerAction.USHAPE_CLICK == playerAction) {
                String assetPath = (String) objects[0];

                HashMap<String, Object> data = TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "video", "type",
                        "adclick", "label",
                        getUshapeAdType(1, objects),
                        "time", "", "assetPath", assetPath, "videoID", trackingVideoID, "mode", getPreviewMode(), "timeshift", getTimeShiftTime(), "streamType", getStreamType(true), "qualityLabel", getQualityLabel(), "videoStage", getVideoStage(), "playHeadTime", getPlayHeadTime(isLive));
                TrackingManager.startTracking(getActivity(), data);

                Log.d("test", "[FBAppEvent]: USHAPE_CLICK");
                if (objects.length > 2) {
                    String lineItemIdKey = "lineitemId", creativeIdKey = "creativeId";
                    String lineItemId, creativeId;
                    HashMap<String, String> map = (HashMap<String, String>) objects[2];

                    lineItemId = map.get(lineItemIdKey);
                    creativeId = map.get(creativeIdKey);
                    String facebookRetargeting = map.get("facebookRetargeting");
                    String gdnRetargeting = map.get("gdnRetargeting");
                    TrackingManager.startTrackFBAppEvent("AdClick", "Instream", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                }
            }

            // Unlike the U-shape click, the asset path is optional here and the map sits at
            // objects[1].
            if (VideoPlayerAction.KEY_UP_CLICK == playerAction) {
                String assetPath = "";
                if (objects.length > 0) {
                    assetPath = (String) objects[0];
                }
                HashMap<String, Object> data = TrackingManager.getTrackingHashMap("event", "btnClick", "resID",
                        "ok", "type", "adclick", "label", "keyup", "time", "", "assetPath", assetPath,
                        "creativeId", "", "orderId", "", "advertiserId", "", "programID", getProgrammeId(), "videoID", trackingVideoID,
                        "mode", getPreviewMode(), "timeshift", getTimeShiftTime(), "streamType", getStreamType(true),
                        "qualityLabel", getQualityLabel(), "videoStage", getVideoStage(), "playHeadTime", getPlayHeadTime(isLive));
                TrackingManager.startTracking(getActivity(), data);

                Log.d("test", "[FBAppEvent]: KEY_UP_CLICK");
                if (objects.length > 1) {
                    String lineItemIdKey = "lineitemId", creativeIdKey = "creativeId";
                    String lineItemId, creativeId;
                    HashMap<String, String> map = (HashMap<String, String>) objects[1];

                    lineItemId = map.get(lineItemIdKey);
                    creativeId = map.get(creativeIdKey);
                    String facebookRetargeting = map.get("facebookRetargeting");
                    String gdnRetargeting = map.get("gdnRetargeting");
                    TrackingManager.startTrackFBAppEvent("AdClick", "Instream", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                }
            }

            // Stores the reported position by isLive, like MAIN_VIDEO_PLAY.
            if (VideoPlayerAction.QRCODE_SMS_SHOW == playerAction) {
                if (objects.length > 0) {
                    setTimeShiftOrPlayHeadTime(isLive, (long) objects[0]);
                }
            }

            // Only ad requests inserted into live or reverted-live programmes are tracked,
            // labelled live or gis; other natures send nothing.
            if (VideoPlayerAction.INSTREAM_ADS_REQUEST == playerAction) {
                if (objects.length > 0) {
                    AdBundle adResponse = (AdBundle) objects[0];

                    String adType = "";
                    if (adResponse.getAdNature() == AdNature.AdInsertionAtRevertedLiveProg) {
                        adType = "gis";
                    }
                    if (adResponse.getAdNature() == AdNature.AdInsertionAtLive) {
                        adType = "live";
                    }

                    if (!TextUtils.isEmpty(adType)) {
                        TrackingManager.startTracking(TVBPlayerFragment.this.getActivity(),
                                TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "video",
                                        "event", "adtrack", "resID", "request", "type", adType, "videoID", trackingVideoID));
                    }
                }
            }
            /**interactive live*/
            if (VideoPlayerAction.INTERACTIVE_LIVE_ITEM_CLICKED == playerAction) {
                // objects[1] must be an Object[] whose first element is the button position
                // string; every position is passed to the interactive helper, but only 1 and 2 are
                // tracked.
                InteractiveMode interactiveMode = (InteractiveMode) objects[0];
                String buttonPosition = (String) ((Object[]) objects[1])[0];
                Log.e("debugdebug", "buttonPosition " + buttonPosition);
                LiveInteractiveHelper.getInstance().interceptKeyEvent(buttonPosition);
                if (buttonPosition.equals("1")) {
                    TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "topscn", "type", "player"));
                } else if (buttonPosition.equals("2")) {
                    TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "btmscn", "type", "player"));
                }
            }
            if (VideoPlayerAction.INTERACTIVE_LIVE_BUTTON_CLICKED == playerAction) {
                TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "intlive", "type", "player"));
            }

            // trackPlayerState is called directly, so back10s and ahead10s skip the state machine
            // and leave previousActionStates unchanged.
            if (VideoPlayerAction.TENS_BACKWARD == playerAction || VideoPlayerAction.TIME_SHIFT_TENS_BACKWARD == playerAction) {
                TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "label", "back10s"));
                trackPlayerState("back10s");
            }

            if (VideoPlayerAction.TENS_FORWARD == playerAction || VideoPlayerAction.TIME_SHIFT_TENS_FORWARD == playerAction) {
                TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "label", "ahead10s"));
                trackPlayerState("ahead10s");
            }

            // Ad click and impression events share one parsing pattern: an unchecked HashMap of
            // strings, read by lineitemId, creativeId and two retargeting keys, with missing keys
            // giving null.
            if (VideoPlayerAction.FB_AD_CLICK == playerAction) {
                Log.d("test", "[FBAppEvent]: instream onAdClicked");
                if (objects.length > 0) {
                    String lineItemIdKey = "lineitemId", creativeIdKey = "creativeId";
                    String lineItemId, creativeId;
                    HashMap<String, String> map = (HashMap<String, String>) objects[0];

                    lineItemId = map.get(lineItemIdKey);
                    creativeId = map.get(creativeIdKey);
                    String facebookRetargeting = map.get("facebookRetargeting");
                    String gdnRetargeting = map.get("gdnRetargeting");
                    TrackingManager.startTrackFBAppEvent("AdClick", "Instream", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                }
            }
            if (VideoPlayerAction.FB_AD_IMPRESSION == playerAction) {
                Log.d("test", "[FBAppEvent]: instream onAdImpression");
                if (objects.length > 0) {
                    String lineItemIdKey = "lineitemId", creativeIdKey = "creativeId";
                    String lineItemId, creativeId;
                    HashMap<String, String> map = (HashMap<String, String>) objects[0];

                    lineItemId = map.get(lineItemIdKey);
                    creativeId = map.get(creativeIdKey);
                    String facebookRetargeting = map.get("facebookRetargeting");
                    String gdnRetargeting = map.get("gdnRetargeting");
                    TrackingManager.startTrackFBAppEvent("AdImpression", "Instream", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                }
            }
            if (VideoPlayerAction.USHAPE_SHOW == playerAction) {
                Log.d("test", "[FBAppEvent]: USHAPE_SHOW");
                if (objects.length > 1) {
                    String lineItemIdKey = "lineitemId", creativeIdKey = "creativeId";
                    String lineItemId, creativeId;
                    HashMap<String, String> map = (HashMap<String, String>) objects[1];

                    lineItemId = map.get(lineItemIdKey);
                    creativeId = map.get(creativeIdKey);
                    String facebookRetargeting = map.get("facebookRetargeting");
                    String gdnRetargeting = map.get("gdnRetargeting");

                    TrackingManager.startTrackFBAppEvent("AdImpression", "Instream", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                }
            }
            // The key-up flag is set before the length check, so it turns on even with no map to
            // track.
            if (VideoPlayerAction.KEY_UP_SHOW == playerAction) {
                Log.d("test", "[FBAppEvent]: KEY_UP_SHOW");
                LSSPlayerHelper.Companion.setKeyupShowing(true);
                if (objects.length > 0) {
                    String lineItemIdKey = "lineitemId", creativeIdKey = "creativeId";
                    String lineItemId, creativeId;
                    HashMap<String, String> map = (HashMap<String, String>) objects[0];

                    lineItemId = map.get(lineItemIdKey);
                    creativeId = map.get(creativeIdKey);
                    String facebookRetargeting = map.get("facebookRetargeting");
                    String gdnRetargeting = map.get("gdnRetargeting");
                    TrackingManager.startTrackFBAppEvent("AdImpression", "Instream", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
                }
            }
            if (VideoPlayerAction.KEY_UP_HIDE == playerAction) {
                LSSPlayerHelper.Companion.setKeyupShowing(false);
            }

            if (VideoPlayerAction.SKIP_INTRO_BUTTON_CLICKED == playerAction || VideoPlayerAction.INTRO_CLICKED == playerAction) {
                trackPlayerStateChange("skipIntro");
            }

            if (VideoPlayerAction.INTRO_SHOW == playerAction) {
                TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "impression", "resID", "video", "label", "skipIntro", "type", "playback", "streamType", getStreamType(true), "qualityLabel", getQualityLabel(), "videoStage", getVideoStage(), "videoID", trackingVideoID, "programID", getProgrammeId()));
            }

            if (VideoPlayerAction.OUTRO_SHOW == playerAction) {
                TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap("event", "impression", "resID", "video", "label", "nextEpisode", "type", "playback", "streamType", getStreamType(true), "qualityLabel", getQualityLabel(), "videoStage", getVideoStage(), "videoID", trackingVideoID, "programID", getProgrammeId()));
            }

            // A wrong argument type is caught and printed rather than thrown back to the player.
            if (VideoPlayerAction.AD_BEGIN_OR_COMPLETE == playerAction) {
                try {
                    if (objects.length > 0) {
                        boolean isAdPlaying = (boolean) objects[0];
                        LSSPlayerHelper.Companion.updateIsAdPlaying(isAdPlaying);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else if (VideoPlayerAction.AD_SHOW_OVERTIME == playerAction) {
                try {
                    if (objects.length > 0) {
                        boolean isOvertime = (boolean) objects[0];
                        onAdOverTimeUpdated(isOvertime);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            // The ad-free button maps to the NO_ADS upsell and the upgrade button to the top-view
            // one; only the first available upsell is used, and nothing happens when the list is
            // null or empty.
            if (VideoPlayerAction.UPSELL_AD_FREE_CLICKED == playerAction || VideoPlayerAction.UPSELL_UPGRADE_BUTTON_CLICKED == playerAction) {

                boolean isAdsUpsell = VideoPlayerAction.UPSELL_AD_FREE_CLICKED == playerAction;

                BossUpsellHelper.UpgradeViewType upgradeViewType;

                if (isAdsUpsell) {
                    upgradeViewType = BossUpsellHelper.UpgradeViewType.NO_ADS;
                } else {
                    upgradeViewType = BossUpsellHelper.UpgradeViewType.PLAYER_TOP_VIEW;
                }

                List<AvailableUpsell> availableUpsellList = BossUpsellHelper.Companion.getAvailableUpsell(upgradeViewType);
                if (availableUpsellList != null && availableUpsellList.size() > 0) {
                    AvailableUpsell availableUpsell = availableUpsellList.get(0);

                    String mode;
                    if (playerAction == VideoPlayerAction.UPSELL_AD_FREE_CLICKED) {
                        mode = PurchaseHelper.Companion.getMODE_UPSELL_PLAYER_NOADS();
                    } else {
                        mode = PurchaseHelper.Companion.getMODE_UPSELL_PLAYER_UPGRADE();
                    }
                    goPurchaseFromAvailableUpsell(availableUpsell, mode);
                }
            } else if (VideoPlayerAction.UPSELL_OUTRO_UPGRADE_BUTTON_CLICKED == playerAction) {
                onOutroUpgradeButtonClicked();
            } else if (VideoPlayerAction.PLAYER_UI_CONTROLLER_SHOW == playerAction) {
                if (playerCallback != null) {
                    playerCallback.updateController(true);
                }
            } else if (VideoPlayerAction.PLAYER_UI_CONTROLLER_HIDE == playerAction) {
                if (playerCallback != null) {
                    playerCallback.updateController(false);
                }
            } else if (VideoPlayerAction.REMOTE_BUTTON_CLICKED == playerAction) {
                // The third argument is true unless the current activity is a LiveActivity.
                RemoteActionDialog.Companion.showDialog(App.curAct, getCurrentPageUniversalLink(), !(App.curAct instanceof LiveActivity), TrackingManager.getTrackingHashMap("event", "btnClick", "type", "player", "label", "remotePlay", "resID", "remotePlay"));

            } else if (VideoPlayerAction.MAKE_AD_WHITELIST == playerAction) {
                String adKey = objects.length > 0 ? (String) objects[0] : "";
                String channelId = objects.length > 1 ? (String) objects[1] : "";
                String programId = objects.length > 2 ? (String) objects[2] : "";
                AdTrackingCustParam adDetailedAdInfo = objects.length > 3 ? (AdTrackingCustParam) objects[3] : null;
                AdTrackingVAST adTrackingVAST = objects.length > 4 ? (AdTrackingVAST) objects[4] : null;
                String advertiserName = adTrackingVAST != null ? adTrackingVAST.getAdvertiserName() : "";
                int adSec = adTrackingVAST != null ? ((int) adTrackingVAST.getDuration()) : 0;
                String adVstId = "";
                if (objects.length > 5) {
                    adVstId = objects[5] instanceof String ? (String) objects[5] : "";
                }
                TVBPlayerFragmentExtensionKt.doTvbInStreamAdTracking(TVBPlayerFragment.this, "instreamAd", "NOTWhiteList", adDetailedAdInfo, adTrackingVAST);

                // The timestamp uses an ISO-8601 pattern with a colon offset, and the message is
                // serialized to JSON with Gson before publishing.
                AdWhiteListMessage adWhiteListMessage = new AdWhiteListMessage(channelId, programId, adKey, 0, "android", DateTimeConverter.Companion.nowToString("yyyy-MM-dd'T'HH:mm:ssZZZZZ"), advertiserName, adSec, adVstId);

                Gson gson = new Gson();

                String message = gson.toJson(adWhiteListMessage);
                Log.d(TAG, "message:" + message);

                try {
                    // Returns without publishing when there is no activity, since the client needs
                    // the application context.
                    if(getFragmentActivity() == null) return;
                    // Built once and reused by later whitelist actions; the topic comes from
                    // remote config, and a null or empty value falls back to the literal path.
                    // Credentials are read from a raw resource.
                    if (mGoogleCloudPubSubData == null) {
                        String adWhitelistEndPointTopicPath = FirebaseRemoteConfigHelper.getRemoteConfigString("ad_whitelist_endpoint_topic");
                        mGoogleCloudPubSubData = new GoogleCloudPubSubData(getFragmentActivity().getApplicationContext(), getResources().openRawResource(R.raw.credentials),
                                adWhitelistEndPointTopicPath == null || TextUtils.isEmpty(adWhitelistEndPointTopicPath) ?
                                        "projects/YOUR_PROJECT_ID/topics/YOUR_TOPIC_ID" : adWhitelistEndPointTopicPath,
                                "YOUR_SERVICE_ACCOUNT@YOUR_PROJECT_ID.iam.gserviceaccount.com"
                        );
                    }

                    mGoogleCloudPubSubData.publisher(message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onTvbPlayerShareToSocialNetwork(Object... objects) {
        }
    };

    public void onAdOverTimeUpdated(boolean isOvertime) {
    }

    public void onOutroUpgradeButtonClicked() {
    }

    public void showSpeed() {
        TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "speed", "player", "");
    }

    public void showQuality() {
        TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "quality", "player", "");
    }

    public void showSubtitle() {
        TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "subtitle", "player", "");
    }



    public void showAudioChannel() {
        TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "audio", "player", "");
    }

    /**
     * Needs a TVBPlayerActivity host or the casts throw. The immersive flag is flipped first and
     * then decides the layout: full screen when on, otherwise shrink on tablets or in
     * multi-window, and portrait mode on phones.
     */
    public void onSwitchFullScreen() {
        ((TVBPlayerActivity) getActivity()).isImmersiveModeEnabled = !((TVBPlayerActivity) getActivity()).isImmersiveModeEnabled;

        if (((TVBPlayerActivity) getActivity()).isImmersiveModeEnabled) {
            ((TVBPlayerActivity) getFragmentActivity()).goFullScreen();

        } else {
            if (App.getIsTablet() || FoldDeviceHelper.Companion.isMultiWindowsMode()) {
                ((TVBPlayerActivity) getFragmentActivity()).shrink();
            } else {
                ((TVBPlayerActivity) getFragmentActivity()).shrinkToPotraitMode();
            }
        }

        TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "fullscn", "player", "");
    }

    /**
     * fullscn and normal are tracked through the state machine but never stored, so they pass
     * unless the last state is stop.
     */
    public void updatePlayerLayout(boolean isFullscreen) {
        if (playerCallback != null)
            playerCallback.updateFullScreen(isFullscreen);

        if (isFullscreen) {
            trackPlayerStateChange("fullscn");
        } else {
            trackPlayerStateChange("normal");
        }

        // Without a root view only the callback and tracking happen.
        if (rootView == null) {
            return;
        }

        View player = rootView.findViewById(R.id.layout_video_container);
        View cover = rootView.findViewById(R.id.layout_cover);
        View noStream = rootView.findViewById(R.id.layout_nontitled);
        View endScreen = rootView.findViewById(R.id.layout_videoEnd);

        try {
            // A 16:9 height from the screen width; for example 1080 wide gives 607.5, cut to 607.
            // Tablets in landscape scale it by playerSizePerScreen.
            int height = (int) (((float) App.screenWidth()) / 16 * 9);
            if (App.getIsTablet() && !App.me.isPortrait()) {
                height = (int) ((((float) App.screenWidth()) / 16 * 9) * App.playerSizePerScreen);
            }
            // Full screen uses the real screen height for the player and the usable height for the
            // no-stream and end views, and leaves the cover as is.
            if (isFullscreen) {
                if (noStream != null) {
                    noStream.getLayoutParams().height = App.screenHeight();
                }

                if (endScreen != null) {
                    endScreen.getLayoutParams().height = App.screenHeight();
                }
                player.getLayoutParams().height = App.screenHeightReal();
            } else {
                player.getLayoutParams().height = height;

                if (cover != null) {
                    cover.getLayoutParams().height = height;
                }

                if (noStream != null) {
                    noStream.getLayoutParams().height = height;
                }

                if (endScreen != null) {
                    endScreen.getLayoutParams().height = height;
                }
            }
            player.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True from main video start until the main video ends, so ads in that window are tracked as
     * pause and play of the session.
     */
    public boolean isNextAdMidRoll = false;

    /**
     * Allows one automatic move to the next episode on completion; set on start, cleared when
     * used.
     */
    public boolean canPlayNext = false;

    /**
     * When true, a new start leaves canPlayNext false, so completion runs onVideoEnd instead of
     * onNextEpisode.
     */
    public boolean isExitWhenEndOfVideo = false;

    public String ad_videoId = "x";
    /**
     * Last status from the life-cycle listener; null until the player reports one.
     */
    public BaseVideoPlayerFragment.PlayerStatus playerStatus = null;
}
