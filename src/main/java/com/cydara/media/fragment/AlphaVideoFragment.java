/*
 * Plays one video through an AlphaVideoView and reports start, play, end and error to the
 * lifecycle listener. initialize reads the video path and a timeout from the arguments, keeps the
 * screen on and blocks touches on the view. It then starts a PausableTimer watchdog and
 * initialises, attaches and starts the player. The watchdog pauses and resumes with the fragment
 * and is destroyed when playback ends or fails; if it finishes first, an error is reported.
 * updateVideo releases the player and reposts the same setup on a shared static Handler, while
 * most other player-control methods do nothing.
 */
package com.cydara.media.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.alpha.AlphaVideoView;
import com.cydara.media.util.PausableTimer;
import com.cydara.media.view.controller.ViewController;
import com.cydara.mediaplayer.R;

import java.util.HashMap;
import java.util.List;

public class AlphaVideoFragment extends BaseVideoPlayerFragment implements ViewController.ViewEventListener {
    /**
     * Static, so every instance shares it; updateVideo posts reinitialisation here, and onDestroy
     * removes all pending callbacks and messages, including any posted by another instance.
     */
    public static final Handler mHandler = new Handler();
    private AlphaVideoView videoView;
    private String videoPath = null;
    private PausableTimer timer;
    /**
     * Watchdog duration handed to PausableTimer: 10 * 1000 = 10000 unless the bundle's
     * transparent_ad_timeout overrides it.
     */
    private int timeout = 10 * 1000;

    /**
     * startAction reports MAIN_VIDEO_PLAY. endAction destroys the watchdog before reporting
     * MAIN_VIDEO_END, so a normal end cannot later be followed by a timeout error.
     */
    private IPlayerAction playerAction = new IPlayerAction() {
        @Override
        public void startAction() {
            Log.i(TAG, "call startAction()" + lifeCycleListener);
            if (lifeCycleListener != null) {
                lifeCycleListener.onTvbPlayerChangeStatus(PlayerStatus.MAIN_VIDEO_PLAY);
            }
        }

        @Override
        public void endAction() {
            Log.i(TAG, "call endAction" + lifeCycleListener);
            if(timer != null) {
                timer.destroy();
            }
            if (lifeCycleListener != null) {
                lifeCycleListener.onTvbPlayerChangeStatus(PlayerStatus.MAIN_VIDEO_END);
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType) {
            Log.i(TAG, "call onVideoSizeChanged(), videoWidth = " + videoWidth + ", videoHeight = " + videoHeight
                    + ", scaleType = " + scaleType);
        }
    };

    /**
     * Only a false state counts as failure; the watchdog is destroyed and the player's what code
     * and data string are forwarded as MAIN_VIDEO_ERROR.
     */
    private IMonitor monitor = new IMonitor() {
        @Override
        public void monitor(boolean state, String playType, int what, int extra, String data) {
            Log.i(TAG, "call monitor(), state: " + state + ", playType = " + playType + ", what = " + what
                    + ", extra = " + extra + ", errorInfo = " + data);
            if (!state) {
                if(timer != null) {
                    timer.destroy();
                }
                if (lifeCycleListener != null) {
                    lifeCycleListener.onTvbPlayerError(PlayerStatus.MAIN_VIDEO_ERROR, what, data);
                }
            }
        }
    };

    /**
     * initialize later reads video_path and transparent_ad_timeout from getArguments and
     * dereferences that bundle, so arguments must be set before the fragment is attached.
     */
    public static AlphaVideoFragment newInstance (
            TvbPlayerLifeCycleListener lifeCycleListener,
            TvbPlayerTrackingController trackingController) {
        AlphaVideoFragment fragment = new AlphaVideoFragment();
        fragment.setListener(lifeCycleListener, trackingController);
        return fragment;
    }

    public AlphaVideoFragment() {
        Log.d(TAG, "AlphaVideoFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Player and watchdog resume together, so time spent paused in the background does not
        // count toward the timeout.
        if(videoView != null) {
            videoView.resume();
        }
        if(timer != null) {
            timer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        if(videoView != null) {
            videoView.pause();
        }
        if(timer != null) {
            timer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Teardown stops the watchdog, detaches and releases the player and drops the
        // keep-screen-on flag set in initialize. It then clears the shared handler so a queued
        // updateVideo reinitialisation cannot run afterwards.
        if(timer != null) {
            timer.destroy();
        }
        if(videoView != null) {
            videoView.detachView();
            videoView.releasePlayerController();
        }
        if (currentlyAssociatedActivity != null) {
            currentlyAssociatedActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_video_player_alpha;
    }

    @Override
    protected void initialize() {
        Log.i(TAG, "initialize");
        // currentlyAssociatedActivity is set on attach, before onActivityCreated calls initialize,
        // so it is used here without a null check.
        currentlyAssociatedActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        extractBundledMetadate(getArguments());
        initialUIComponents(getView());
    }

    @Override
    protected void initialUIComponents(View view) {
        if (currentlyAssociatedActivity != null) {
            videoView = (AlphaVideoView) view.findViewById(R.id.video_alpha_view);
            // Returning true consumes every touch, so taps never reach the views beneath the
            // video.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // A watchdog left from an earlier setup, as happens when updateVideo reruns this
            // method, is destroyed before being replaced, so only one timer can fire.
            if (timer != null) {
                timer.destroy();
            }
            timer = new PausableTimer(timeout, new PausableTimer.TimerCallback() {
                @Override
                public void onTick(long remainingTime) {
                    Log.i(TAG, "onTick" + remainingTime);
                }

                @Override
                public void onFinish() {
                    if (lifeCycleListener != null) {
                        lifeCycleListener.onTvbPlayerError(PlayerStatus.MAIN_VIDEO_ERROR,
                                99, "timeout");
                    }
                }
            });
            // The timer starts before the player is set up, so slow initialisation also counts
            // toward the timeout.
            timer.start();
            initPlayer();
        }
    }

    private void initPlayer() {
        Log.i(TAG, "initPlayer");
        // The controller is created with this fragment and both callback objects, then the view is
        // attached, and only then is the path started.
        videoView.initPlayerController(currentlyAssociatedActivity, this, playerAction, monitor);
        videoView.attachView();
        videoView.startVideo(videoPath);

        // MAIN_VIDEO_START is reported as soon as startVideo is called, ahead of MAIN_VIDEO_PLAY
        // from startAction.
        if (lifeCycleListener != null) {
            lifeCycleListener.onTvbPlayerChangeStatus(PlayerStatus.MAIN_VIDEO_START);
        }
    }

    @Override
    protected void extractBundledMetadate(Bundle bundle) {
        videoPath = bundle.getString("video_path");
        // Absent keys give a null path and the 10000 default; for example, the empty bundle
        // updateVideo builds for null input resets the timeout to 10000 even if an earlier bundle
        // set it.
        timeout = bundle.getInt("transparent_ad_timeout", 10 * 1000);
        Log.i(TAG, "videoPath = " + videoPath);
        Log.i(TAG, "timeout = " + timeout);
    }

    @Override
    public void updateVideo(final Bundle initBundle) {
        Log.i(TAG, "updateVideo = " + initBundle);
        // Clearing the shared handler first drops any earlier reinitialisation still queued, so
        // after repeated calls only the last one runs.
        final Handler mHandler = AlphaVideoFragment.mHandler;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if(videoView != null) {
            videoView.releasePlayerController();
        }

        // Reinitialisation is posted after the player release above. It reads initBundle, or an
        // empty bundle when initBundle is null.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = initBundle;
                if (bundle == null) {
                    bundle = new Bundle();
                }

                extractBundledMetadate(bundle);
                // Destroys the previous watchdog, starts a new one and reruns initPlayer on the
                // existing view.
                initialUIComponents(getView());
            }
        });
    }

    @Override
    public void forceStop() {
        if(videoView != null) {
            videoView.releasePlayerController();
        }
    }

    /**
     * Position queries report 0 because this fragment keeps no playback position.
     */
    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getLivePosition() {
        return 0;
    }

    @Override
    public void hideAllAdsView() {

    }

    @Override
    public void showAllAdsView() {

    }

    @Override
    public void changeQuality(String qualityTitle, String playUrl) {

    }

    @Override
    public void changeQuality(String qualityTitle, String playUrl, HashMap<String, String> map) {

    }

    @Override
    public void changeQualityTitle(String qualityTitle) {

    }

    @Override
    public void changeSpeed(float speed) {

    }

    @Override
    public float getCurrentSpeed() {
        return 0;
    }

    /**
     * Track lists and current selections return null rather than empty values, so callers must
     * check for null.
     */
    @Override
    public List<String> getSubtitleLanguage() {
        return null;
    }

    @Override
    public String getCurrentSubtitleLanguage() {
        return null;
    }

    @Override
    public void changeSubtitle(String zhScriptType, String subtitleUrls) {

    }

    @Override
    public void changeSubtitleTitle(String s) {

    }

    @Override
    public List<String> getAudioLanguage() {
        return null;
    }

    @Override
    public String getCurrentAudioLanguage() {
        return null;
    }

    @Override
    public void changeVideoChannel(String videoChannelTitle, String bitrate) {

    }

    @Override
    public void changeVideoChannelTitle(String videoChannelTitle) {

    }

    @Override
    public void onViewEvent(ViewController.ViewEvent event, Object... objects) {

    }

    @Override
    public <E extends ViewController.ViewEvent> void setViewVisibility(E event, int flag) {

    }

    /**
     * No ViewController is provided, and view events and visibility requests are ignored.
     */
    @Override
    public ViewController getController() {
        return null;
    }

    @Override
    public boolean onkeyevent(View view, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void enableAllAds() {

    }

    @Override
    public void disableAllAds() {

    }

    /**
     * Reports that ads can never be loaded over this fragment.
     */
    @Override
    public boolean canLoadAd() {
        return false;
    }

    @Override
    public void updateUI(VideoPlayerUIComponent eventType, Object... obj){
    }

    @Override
    public boolean setUIStatus(VideoPlayerUIComponent type, DisplayStatus status) {
        return false;
    }

    /**
     * Returns null because playback goes through videoView rather than an AdaptivePlayer.
     */
    @Override
    public AdaptivePlayer getPlayer(){
        return null;
    }

    @Override
    public String getVideoPath() {
        return null;
    }
}
