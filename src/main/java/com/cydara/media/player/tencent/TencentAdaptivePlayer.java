/*
 * Adapts the V2TXLivePlayer live-stream SDK to the app's AdaptivePlayer and MediaPlayerControl
 * contracts. Callers store a media path, a TXCloudVideoView through setSurface and a UI
 * controller, then call playVideo. playVideo builds the SDK player on first use, starts or updates
 * analytics monitoring through YouboraManager, and starts live play. SDK observer callbacks are
 * logged, relayed to the analytics adapter's own observer, and turned into onPrepared and onError
 * events for the OnMediaPlayerListener, with SDK error codes reported under a 100700 prefix.
 * pause, resume and stop drive the SDK, refresh the play/pause state of the controllers that are
 * set, and hold or release an optional wake lock.
 */
package com.cydara.media.player.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.cydara.media.api.dataobject.SubtitleItemObject;
import com.cydara.media.extension.ima.listener.AdPlayerControl;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.player.OnMediaPlayerListener;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.media.view.PlayerGesture;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.media.view.controller.impl.STBPlayerUIController;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;
import com.cydara.media.youbora.TencentPlayerAdapter;
import com.cydara.media.youbora.YouboraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds at most one SDK player in mLivePlayer: initializePlayer replaces it and releasePlayer
 * nulls it, so each method here that calls into the SDK checks it for null first.
 */
public class TencentAdaptivePlayer extends AdaptivePlayer implements MediaPlayerControl {
    private final static String TAG = TencentAdaptivePlayer.class.getName();
    private final static int MIN_RETRY_COUNT = 6;
    /**
     * Static, so a single Handler, bound to the looper of the thread that loads this class, is
     * shared by all instances; releasePlayer clears every pending callback and message on it,
     * including ones posted by other code.
     */
    public static final Handler mHandler = new Handler();
    /**
     * Records the last requested play intent: true after resume, false after pause or stop.
     */
    private boolean playWhenReady = false;
    /**
     * At most one of this field and stbPlayerUIController is driven per call: each controller
     * method checks playerController first and falls back to the STB controller only when
     * playerController is null.
     */
    private NexStreamingPlayerUIController playerController;
    private STBPlayerUIController stbPlayerUIController;
    public int duration;
    private Context context;
    private TimeShiftPlayerUIController timeShiftPlayerUIController;
    private String drmLicenseUrl;
    private UUID drmTypeUUID;
    private TXCloudVideoView mPlayRenderView;
    private V2TXLivePlayer mLivePlayer;
    public String authDeviceId;
    private String deviceIdServer;
    public VideoPlayerFactory.OnDrmListener mOnDrmListener;
    private String audioLanguage;
    private String mediaPath;
    private String subtitleLanguage;
    private ArrayList<SubtitleItemObject> subtitleList;
    private long startPosition;
    private HashMap<String, String> wideVineKeyHeaders;
    private HashMap<String, String> wideVineStreamHeaders;
    private String subtitlePath;
    private VideoPlayerFactory.PlayMode playMode;
    /**
     * Starts true and is set true again after each successful startLivePlay; the first
     * onAudioPlaying after that reports onPrepared and clears it, so each start yields a single
     * onPrepared.
     */
    private boolean isPreparing = true;
    public OnMediaPlayerListener mOnMediaPlayerListener;
    private String mAdTag;
    private String mImaPpid;
    private long playbackPosition;
    private int[] mInitialBuffer;
    private AdPlayerControl adPlayerControl;
    private float playSpeed;
    public boolean hasPostRoll = false;
    public boolean hasMidRoll = false;
    private int currentWindow;
    private int playerState = 0;
    /**
     * Null until setWakeMode creates it; while null, stayAwake does nothing, so pause, resume and
     * stop leave power state alone.
     */
    private PowerManager.WakeLock mWakeLock = null;

    public TencentAdaptivePlayer(Context context) {
        // Only the context is stored here; it is used later to build the SDK player and to look up
        // YouboraManager.
        this.context = context;
    }

    @Override
    public Object getBasePlayer() {
        // Null before initializePlayer succeeds and after release or a failed initialisation.
        return mLivePlayer;
    }


    @Override
    public void setVideoPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    @Override
    public String getVideoPath() {
        return mediaPath;
    }


    @Override
    public void setStartTime(int startPosition) {
        this.startPosition = startPosition;
    }


    @Override
    public void setUserToken(String userToken) {


    }


    @Override
    public void toggleDrmType(VideoPlayerFactory.DrmType value) {
    }

    @Override
    public void toggleWVKeyServer(String wideVineKeyUrl) {

    }

    @Override
    public void toggleWVDeviceIdServer(String deviceIdServerUrl) {
    }

    @Override
    public void toggleVMXEnv(String value) {

    }

    @Override
    public void setVideoAudioText(String audioLanguage, String subtitlePath) {
    }

    @Override
    public void playVideo() {
        // Builds the player on first use with disableAds true; an existing player is kept and
        // simply started again on the current mediaPath below.
        if (mLivePlayer == null) {
            initializePlayer(true);
        }
        // No player could be created (e.g. no play url); the error was already reported
        if (mLivePlayer == null) {
            return;
        }


        // Analytics is skipped while an in-stream ad is playing; otherwise a new session starts
        // when the monitor is IDLE, and a running one is pointed at this player instance.
        YouboraManager youboraManager = YouboraManager.getInstance(context);
        if (!youboraManager.getPlayingInstreamAdStatus()) {
            if (youboraManager.getVideoState() == YouboraManager.VideoState.IDLE) {
                youboraManager.startMonitor(mLivePlayer);
            } else {
                youboraManager.updatePlayer(mLivePlayer);
            }
        }

        Log.d(TAG, "mediaPath:" + mediaPath);
        // The SDK returns 0 on success; only then is isPreparing rearmed, so the next
        // onAudioPlaying reports onPrepared.
        int startLivePlay = mLivePlayer.startLivePlay(mediaPath);
        if (startLivePlay == 0) {
            isPreparing = true;
        } else {
            if (mOnMediaPlayerListener != null) {
                // Math.abs drops the sign, so -2301 becomes "1007002301", which parses to
                // 1007002301. A code of five or more digits gives eleven or more digits and
                // overflows int; parseInt then throws, the catch only logs, and the raw SDK code
                // is reported unchanged.
                try {
                    // Prefix the Tencent error code to build the reported error code
                    startLivePlay = Integer.parseInt("100700" + Math.abs(startLivePlay));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both middle arguments are 0; only the last argument carries the error code.
                mOnMediaPlayerListener.onError(this, 0, 0, startLivePlay);
            }
        }
        // Logs the prefixed value when prefixing succeeded, otherwise the raw SDK result.
        Log.d(TAG, "startLivePlay : " + startLivePlay);
    }

    @Override
    public void setOnMediaPlayerListener(OnMediaPlayerListener listener) {
        // May be null; every call site in this class checks it before raising onError, onPrepared,
        // onVideoResume, onSurfaceCreated or onSeekStart.
        this.mOnMediaPlayerListener = listener;
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        // Audio and video are paused rather than stopped, so resume continues the same stream on
        // the same player.
        playWhenReady = false;
        if (mLivePlayer != null) {
            mLivePlayer.pauseAudio();
            mLivePlayer.pauseVideo();
        }
        // Runs whether or not a player exists, so the controllers always refresh their play/pause
        // state.
        toggleControllerPlayPause();
        stayAwake(false);
    }

    @Override
    public void controlstart() {
        // Maps to resume, not playVideo, so it never builds a player; before one exists only the
        // listener, controllers and wake lock are affected.
        resume();
    }

    @Override
    public void controlpause() {
        pause();
    }

    @Override
    public void reset() {

    }

    @Override
    public void start(boolean autoPlay) {

    }

    @Override
    public void resume() {
        Log.d(TAG, "resume");
        // Unlike pause, resume also notifies the listener through onVideoResume, even when no
        // player exists.
        playWhenReady = true;
        if (mLivePlayer != null) {
            mLivePlayer.resumeAudio();
            mLivePlayer.resumeVideo();
        }
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onVideoResume();
        }
        toggleControllerPlayPause();
        stayAwake(true);
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        // stopPlay ends the stream but mLivePlayer is kept, so a later playVideo restarts it with
        // startLivePlay instead of building a new player.
        playWhenReady = false;
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
        toggleControllerPlayPause();
        stayAwake(false);
    }

    @Override
    public void release() {
        // Drops the SDK player and clears the shared handler, so the next playVideo builds a fresh
        // player.
        releasePlayer(false);
        stayAwake(false);
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (mLivePlayer != null) {
            // The SDK reports play state as an int; only the value 1 counts as playing.
            if (mLivePlayer.isPlaying() == 1) {
                playing = true;
            }
        }
        return playing;
    }

    @Override
    public int getCurrentPosition() {

        return 0;
    }

    @Override
    public int getDuration() {

        return 0;
    }

    @Override
    public int getContentPosition() {

        return 0;
    }

    @Override
    public int getPosition() {

        return 0;
    }

    @Override
    public int getTimeShiftDuration() {

        return 0;
    }

    @Override
    public int getContentDuration() {
        return 0;
    }

    @Override
    public void setPlaySpeed(float playSpeed) {

    }

    @Override
    public float getPlaySpeed() {
        return 0;
    }

    @Override
    public void seekTo(int i) {
        // The listener hears onSeekStart before the player check, so it is notified even when no
        // player exists.
        if (this.mOnMediaPlayerListener != null) {
            this.mOnMediaPlayerListener.onSeekStart(this);
        }

        if (mLivePlayer != null) {
            Log.d(TAG, "[tencent] seekTo: " + i);
        }
    }

    @Override
    public void setDuration(int i) {
        this.duration = i;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void setSoftWare(boolean enableSoftware) {

    }

    @Override
    public boolean isInPlaybackState() {
        if (mLivePlayer == null) {
            return false;
        }
        // Uses the same test as isPlaying: only an SDK play state of 1 counts.
        boolean isPlaying = false;
        if (mLivePlayer.isPlaying() == 1) {
            isPlaying = true;
        }
        return isPlaying;
    }

    @Override
    public void setWideVineKeyHeaders(HashMap<String, String> headers) {

    }

    @Override
    public void setSubtitle(String subtitle) {

    }

    @Override
    public List<String> getSubtitleLanguage() {
        return null;
    }

    @Override
    public List<String> getAudioLanguage() {
        return null;
    }

    @Override
    public String getCurrentSubtitleLanguage() {
        return null;
    }

    @Override
    public String getCurrentAudioLanguage() {
        return null;
    }

    @Override
    public void switchSubtitle(String language) {

    }

    @Override
    public void setAudioLanguage(String language) {

    }

    @Override
    public void setSubtitleLanguage(String language) {

    }

    @Override
    public void setMute(boolean mute) {

    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void setSurface(View surface) {
        // The cast needs a TXCloudVideoView; any other View throws ClassCastException. The view
        // reaches the SDK only when initializePlayer next runs, so set it before playVideo.
        mPlayRenderView = (TXCloudVideoView) surface;
        if (mOnMediaPlayerListener != null) {
            mOnMediaPlayerListener.onSurfaceCreated();
        }
    }

    @Override
    public View getSurface() {
        return mPlayRenderView;
    }

    @Override
    public void onConfigurationChanged() {
        // A configuration change only hides the controllers; the player keeps running.
        hideController();
    }

    @Override
    public long getCurrentDateTime() {
        return 0;
    }

    @Override
    public void setPlayerController(ViewController viewController) {
        // Only the two controller types are stored, each into its own field; other types are
        // ignored and the other field keeps its earlier value, so both can end up set after two
        // calls.
        if (viewController != null && viewController instanceof NexStreamingPlayerUIController) {
            this.playerController = (NexStreamingPlayerUIController) viewController;
        } else if (viewController != null && viewController instanceof STBPlayerUIController) {
            this.stbPlayerUIController = (STBPlayerUIController) viewController;
        } else if (viewController != null && viewController instanceof STBPlayerUIController) {
            this.stbPlayerUIController = (STBPlayerUIController) viewController;
        }

    }

    @Override
    public void setTimeShiftPlayerController(TimeShiftPlayerUIController viewController) {
        // Stored alongside the other controllers; hide, enable, disable and play/pause refresh
        // always reach it, but initializeInternalComponents wires it only when neither other
        // controller is set.
        this.timeShiftPlayerUIController = viewController;
    }

    @Override
    public void onPause() {
        // Lifecycle pause maps to pause: the SDK player is kept and the wake lock is released.
        pause();
    }

    @Override
    public void setPlayerGesture(PlayerGesture playerGesture) {

    }

    @Override
    public String getUniqueID() {
        return null;
    }

    @Override
    public void setHeaders(HashMap<String, String> headers) {

    }

    @Override
    public void setStoreFrontType(String storeFrontType) {

    }


    @Override
    public long getProgramTime() {

        return 0;
    }


    @Override
    public AdaptivePlayer getPlayer() {
        // Returns this wrapper; getBasePlayer gives the underlying SDK object instead.
        return this;
    }


    @Override
    public void initializePlayer() {
        // The no-argument entry point passes false; playVideo passes true when it builds the
        // player itself.
        initializePlayer(false);

    }

    public void initializePlayer(boolean disableAds) {
        Log.d(TAG, "initializePlayer");
        // Controllers are wired before any early return, so they get this control even when no
        // media path is set.
        initializeInternalComponents();
        // Any earlier SDK player is stopped and dropped before a new one is made, so repeated
        // calls do not leave two live players.
        releasePlayer(disableAds);
        // TextUtils.isEmpty treats null and the empty string alike; either case leaves mLivePlayer
        // null after the release above and reports onError with code 0, which playVideo relies on
        // when it checks for null again.
        if (TextUtils.isEmpty(mediaPath)) {
            //No play url
            if (mOnMediaPlayerListener != null) {
                mOnMediaPlayerListener.onError(this, 0, 0, 0);
            }
            return;
        }
        mLivePlayer = new V2TXLivePlayerImpl(context);
        // Fit mode scales the video to fit entirely inside the view.
        mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
        // Uses whatever view setSurface stored at this moment; a later setSurface call does not
        // reach this player.
        mLivePlayer.setRenderView(mPlayRenderView);
        // Each callback calls super and logs, and most then forward to the analytics adapter's
        // observer when YouboraManager holds an adapter whose playerObserver is set. The adapter
        // is cast to TencentPlayerAdapter, so any other adapter type throws ClassCastException
        // inside the SDK callback.
        V2TXLivePlayerObserver playerObserver = new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                Log.d(TAG, "onError code:" + code + " msg:" + msg + " extraInfo:" + extraInfo);
                // Forwarding happens before code is rewritten below, so the analytics observer
                // sees the raw SDK code while the listener sees the prefixed one.
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onError(player, code, msg, extraInfo);
                }
                if (mOnMediaPlayerListener != null) {
                    try {
                        // Same prefixing as in playVideo: -8 becomes "1007008", which parses to
                        // 1007008; a value that overflows int leaves the raw code in place.
                        code = Integer.parseInt("100700" + Math.abs(code));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mOnMediaPlayerListener.onError(TencentAdaptivePlayer.this, 0, 0, code);

                }
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
                Log.d(TAG, "onWarning code:" + code + " msg:" + msg + " extraInfo:" + extraInfo);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onWarning(player, code, msg, extraInfo);
                }
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
                Log.d(TAG, "onVideoResolutionChanged width:" + width + " height:" + height);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onVideoResolutionChanged(player, width, height);
                }
            }

            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                Log.d(TAG, "onConnected extraInfo:" + extraInfo);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onConnected(player, extraInfo);
                }
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
                Log.d(TAG, "onVideoPlaying firstPlay:" + firstPlay + " extraInfo:" + extraInfo);
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
                Log.d(TAG, "onAudioPlaying firstPlay:" + firstPlay + " extraInfo:" + extraInfo);
                // If no listener is set, the flag is not cleared, so a listener added later still
                // gets onPrepared on the next audio start.
                if (mOnMediaPlayerListener != null && isPreparing) {
                    mOnMediaPlayerListener.onPrepared(TencentAdaptivePlayer.this);
                    isPreparing = false;
                }
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onAudioPlaying(player, firstPlay, extraInfo);
                }
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
                Log.d(TAG, "onVideoLoading extraInfo:" + extraInfo);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onVideoLoading(player, extraInfo);
                }
            }

            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onAudioLoading(player, extraInfo);
                Log.d(TAG, "onAudioLoading extraInfo:" + extraInfo);
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
                Log.d(TAG, "onPlayoutVolumeUpdate volume:" + volume);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onPlayoutVolumeUpdate(player, volume);
                }
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
                Log.d(TAG, "onStatisticsUpdate statistics:" + statistics);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onStatisticsUpdate(player, statistics);
                }
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
                Log.d(TAG, "onSnapshotComplete image:" + image);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                super.onRenderVideoFrame(player, videoFrame);
                Log.d(TAG, "onRenderVideoFrame videoFrame:" + videoFrame);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onRenderVideoFrame(player, videoFrame);
                }
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
                super.onPlayoutAudioFrame(player, audioFrame);
                Log.d(TAG, "onPlayoutAudioFrame audioFrame:" + audioFrame);
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
                // Only the payload type is logged; the data bytes go to the analytics observer
                // untouched.
                Log.d(TAG, "onReceiveSeiMessage payloadType:" + payloadType);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onReceiveSeiMessage(player, payloadType, data);
                }
            }

            @Override
            public void onStreamSwitched(V2TXLivePlayer player, String url, int code) {
                super.onStreamSwitched(player, url, code);
                Log.d(TAG, "onStreamSwitched url:" + url + " code:" + code);
                if (YouboraManager.getInstance(context).getAdapter() != null && ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver != null) {
                    ((TencentPlayerAdapter) YouboraManager.getInstance(context).getAdapter()).playerObserver.onStreamSwitched(player, url, code);
                }
            }

            @Override
            public void onLocalRecordBegin(V2TXLivePlayer player, int errCode, String storagePath) {
                super.onLocalRecordBegin(player, errCode, storagePath);
            }

            @Override
            public void onLocalRecording(V2TXLivePlayer player, long durationMs, String storagePath) {
                super.onLocalRecording(player, durationMs, storagePath);
            }

            @Override
            public void onLocalRecordComplete(V2TXLivePlayer player, int errCode, String storagePath) {
                super.onLocalRecordComplete(player, errCode, storagePath);
            }
        };
        // Attached after the fill mode and render view are set; the callbacks reach this instance
        // through TencentAdaptivePlayer.this.
        mLivePlayer.setObserver(playerObserver);
    }

    /**
     * Hands this MediaPlayerControl to a single controller: playerController takes priority, then
     * stbPlayerUIController, and timeShiftPlayerUIController only when both others are null.
     */
    private void initializeInternalComponents() {
        if (playerController != null) {
            playerController.setMediaPlayerControl(this);
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.setMediaPlayerControl(this);
        } else if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.setMediaPlayerControl(this);
        }
    }

    /**
     * Hides one of the two main controllers by the same priority, and also hides the time-shift
     * controller whenever it is set.
     */
    private void hideController() {
        if (playerController != null) {
            playerController.hide();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.hide();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.hide();
        }
    }

    /**
     * Same priority as hideController: one main controller plus the time-shift controller when it
     * is present.
     */
    public void disableController() {

        if (playerController != null) {
            playerController.disableUI();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.disableUI();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.disableUI();
        }

    }

    /**
     * Mirrors disableController with the same priority rules.
     */
    public void enableController() {

        if (playerController != null) {
            playerController.enableUI();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.enableUI();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.enableUI();
        }

    }

    /**
     * Called after pause, resume and stop so every set controller refreshes its play/pause state.
     */
    private void toggleControllerPlayPause() {
        if (playerController != null) {
            playerController.updatePausePlay();
        } else if (stbPlayerUIController != null) {
            stbPlayerUIController.updatePausePlay();
        }
        if (timeShiftPlayerUIController != null) {
            timeShiftPlayerUIController.updatePausePlay();
        }
    }

    /**
     * Clears all pending work on the static handler, then stops the player and nulls the field, so
     * later calls see no player and initializePlayer can build a new one.
     */
    private void releasePlayer(boolean disableAds) {
        Log.d(TAG, "releasePlayer");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLivePlayer != null) {
            Log.d(TAG, "releasePlayer player.release");
            mLivePlayer.stopPlay();
            mLivePlayer = null;
        }
    }

    /**
     * Replaces any existing lock with a new one of the given level; if the old lock was held, it
     * is released first and the new one acquired, so the held state carries over.
     */
    public void setWakeMode(Context context, int mode) {
        boolean washeld = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                washeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to every mode, which per PowerManager resets the user activity
        // timer when the lock is released, so the screen stays lit a little longer.
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoAdaptivePlayer.class.getName());
        // Not reference counted, so a single release undoes any number of acquire calls, which
        // matches the isHeld checks in stayAwake.
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Acquires only when the lock is not held and releases only when it is held, so repeated pause
     * or resume calls cause no extra acquire or release.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                Log.e(TAG, "wake lock acquire media player");
                mWakeLock.acquire();
            } else if ((!awake) && (mWakeLock.isHeld())) {
                Log.e(TAG, "wake lock release media player");
                mWakeLock.release();
            }
        }
    }
}
