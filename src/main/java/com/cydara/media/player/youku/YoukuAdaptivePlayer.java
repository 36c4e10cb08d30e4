/*
 * Bridges the Youku player SDK to the app's AdaptivePlayer and MediaPlayerControl contract, so UI
 * controllers, drag gestures and Youbora analytics can drive it like any other player. The SDK
 * player is created lazily: playVideo calls initializePlayer, which configures the SDK, mounts its
 * view inside the FrameLayout given to setSurface and registers one event listener, so setSurface
 * must come first. Listener events update videostate and reach OnMediaPlayerListener through a
 * shared static Handler, tagged with this instance so releasePlayer can cancel them. Audio,
 * subtitle and quality choices are cached as codes, applied at once when a player exists and sent
 * again in the next PlayParam.
 */
package com.cydara.media.player.youku;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.cydara.media.api.dataobject.SubtitleItemObject;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.player.AdaptivePlayer;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.player.OnMediaPlayerListener;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.media.util.Util;
import com.cydara.media.view.PlayerGesture;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.media.view.controller.impl.STBPlayerUIController;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;
import com.cydara.media.youbora.YouboraManager;
import com.cydara.media.youbora.YoukuPlayerAdapter;
import com.youku.youkuplayer.IYoukuPlayer;
import com.youku.youkuplayer.YKEventListener;
import com.youku.youkuplayer.YoukuPlayer;
import com.youku.youkuplayer.data.ItemData;
import com.youku.youkuplayer.data.PlayData;
import com.youku.youkuplayer.data.PlayParam;
import com.youku.youkuplayer.data.YKPlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoukuAdaptivePlayer extends AdaptivePlayer implements MediaPlayerControl {

    private static final String TAG = YoukuAdaptivePlayer.class.getName();
    /**
     * Separate log tag for the SDK listener callbacks, so they can be filtered apart from calls
     * made into the player.
     */
    private static final String TAG2 = (TAG + "_listener");
    private static final int MIN_RETRY_COUNT = 6;
    /**
     * The what code of the delayed seek message that onVideoSpeedStop posts and mGestureHandler
     * handles.
     */
    private static final int GESTURE_SEEKTO = 0;

    private String mediaPath;
    private String subtitlePath;

    /**
     * Null until initializePlayer runs and null again after releasePlayer. Most methods check it,
     * so calls made without a player are ignored or return 0, false or null.
     */
    private IYoukuPlayer mYoukuPlayer;
    public OnMediaPlayerListener mOnMediaPlayerListener;
    /**
     * Container supplied by setSurface. initYoukuPlayer replaces its children with the SDK's view,
     * so it has to be set before the player is created.
     */
    private FrameLayout mPlayRenderView;
    private ArrayList<SubtitleItemObject> subtitleList;
    private NexStreamingPlayerUIController playerController;
    private STBPlayerUIController stbPlayerUIController;
    private TimeShiftPlayerUIController timeShiftPlayerUIController;
    private VideoPlayerFactory.PlayMode playMode;
    private Context context;

    private PlayerGesture mPlayerGesture;
    /**
     * Position captured when a drag gesture starts, or -1 when no drag is active.
     * onVideoSpeedStart captures only while it is -1, and the posted onSeekComplete work resets
     * it.
     */
    private int dragCurrentPosition = -1;
    /**
     * Handed to the SDK through the dynamic property provider in initYoukuPlayer. The provider
     * reads the field on each lookup, so a setAToken after creation is seen by later lookups.
     */
    private String youku_aToken = "";

    private long playbackPosition;

    private boolean playWhenReady = false;
    private ArrayList<ItemData> availableAudioTracks = new ArrayList<>();
    private ArrayList<ItemData> availableSubtitleTracks = new ArrayList<>();
    private List<ItemData> availableQualityLevels = new ArrayList<>();
    /**
     * Codes cached for the next playVideo, where each non-empty one goes into the PlayParam. The
     * subtitle code may hold "off", which the getters return without asking PlayData. The quality
     * code is an SDK code, not an app code, and starts as HD2.
     */
    private String currentSubtitleLangCode = "";
    private String currentLanguageCode = "";
    private String currentQualityCode = "HD2";
    private String audioLanguage;
    private String subtitleLanguage;
    /**
     * True from construction and from each onNewPlay until that play's first onPrepared. It makes
     * onPrepared's setup run once per play, and it makes getCurrentPlayingUrl return an empty
     * string in the meantime.
     */
    private boolean isPreparing = true;
    /**
     * Shared by all instances and bound to the looper of the thread that first loads this class,
     * so every listener notice posted through it runs on that thread.
     */
    public static final Handler mHandler = new Handler();
    /**
     * Its ordinal is the int passed to the SDK's setVideoCutMode, so the order of the enum
     * constants decides the value the SDK receives.
     */
    public YoukuPlayerCutMode mScaleMode = YoukuPlayerCutMode.FIT_CENTER;
    private YKEventListener mYoukuPlayerEventListener;

    public YoukuAdaptivePlayer(Context context) {
        this.context = context;
    }

    /**
     * Exposes the SDK instance itself, which Youbora monitoring is also given. It is null before
     * initialization and after release.
     */
    @Override
    public Object getBasePlayer() {
        return mYoukuPlayer;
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
    public void setHeaders(HashMap<String, String> headerMap) {
        //not support
    }

    @Override
    public void setSubtitle(String subtitle) {
        //not support
    }

    /**
     * The literal "off" is stored in currentSubtitleLangCode even when no player exists, and it
     * turns subtitles off. Any other non-empty language turns subtitles on and switches to that
     * language, but only with a live player, and it is not cached, so the next playVideo still
     * sends the previous code. Empty or null input does nothing.
     */
    @Override
    public void switchSubtitle(String language) {
        if(!TextUtils.isEmpty(language) && language.equals("off")){
            currentSubtitleLangCode = language;
            if(mYoukuPlayer != null)mYoukuPlayer.enableSubtitle(false);
        } else if (!TextUtils.isEmpty(language) && mYoukuPlayer != null) {
            {
                mYoukuPlayer.enableSubtitle(true);
                Log.d(TAG, "YoukuPlayerState: Calling switchSubtitle to " + language);
                mYoukuPlayer.switchSubtitle(language);
            }
        }
    }

    @Override
    public void setStoreFrontType(String storeFrontType) {
        //not support
    }

    @Override
    public void setUserToken(String token) {
        //do nothing
    }

    @Override
    public void toggleVMXEnv(String env) {
        //not support
    }

    @Override
    public void toggleWVKeyServer(String url) {
        //not support
    }

    @Override
    public void toggleWVDeviceIdServer(String url) {
        //not support
    }

    @Override
    public void toggleDrmType(VideoPlayerFactory.DrmType drmType) {
        //not support
    }

    @Override
    public void setWideVineKeyHeaders(HashMap<String, String> headers) {
        //not support
    }


    @Override
    public void setStartTime(int position) {
        startPosition = position;
    }

    /**
     * Creates the SDK player on first use, keeps Youbora attached to the current instance, then
     * requests the content with the cached language, subtitle and quality codes.
     */
    @Override
    public void playVideo() {

        if (mYoukuPlayer == null) {
            initializePlayer(true);
        }

        YouboraManager ym = YouboraManager.getInstance(context);

        // Youbora is left alone while an in-stream ad is reported as playing. Otherwise an idle
        // monitor is started on this player, and a running one is pointed at it, which matters
        // once releasePlayer has replaced the SDK instance.
        if(!ym.getPlayingInstreamAdStatus()){
            if(ym.getVideoState() == YouboraManager.VideoState.IDLE) {
                ym.startMonitor(mYoukuPlayer);
            } else {
                ym.updatePlayer(mYoukuPlayer);
            }

        }

         Log.d(TAG, "mediaPath:" + mediaPath);
        // mediaPath is passed to the SDK as a play id, not opened as a URL.
        PlayParam playParam = PlayParam.createByPlayId(mediaPath);

        // The quality code is sent only when the mapping helper accepts it as a Youku quality
        // code, so whether the default HD2 is used depends on that helper's table.
        if(YoukuPlayOptionMapHelper.getInstance().isYoukuCodeValid(currentQualityCode, YoukuPlayOptionMapHelper.OptionType.QUALITY))
            playParam.setQualityCode(currentQualityCode);

        if(!TextUtils.isEmpty(currentLanguageCode))
            playParam.setLangCode(currentLanguageCode);

        if(!TextUtils.isEmpty(currentSubtitleLangCode))
            playParam.setSubtitleLangCode(currentSubtitleLangCode);

            mYoukuPlayer.playVideo(playParam);
            // PREPARING is set right after the request. onPrepared moves it to PREPARED, and
            // onDataFail or onError move it to ERROR.
            videostate = VideoState.PREPARING;
    }


    @Override
    public void start(boolean autoPlay) {
        //do nothing
    }

    /**
     * Sets the flag and starts the SDK, then raises onVideoResume, refreshes the controller's
     * play/pause state and takes the wake lock if setWakeMode created one. pause and stop follow
     * the same steps without a listener notice and release the lock.
     */
    @Override
    public void resume() {
        Log.d(TAG, "resume");
        playWhenReady = true;
        if (mYoukuPlayer != null) mYoukuPlayer.start();
        if(mOnMediaPlayerListener != null) mOnMediaPlayerListener.onVideoResume();
        toggleControllerPlayPause();
        stayAwake(true);
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        playWhenReady = false;
        if (mYoukuPlayer != null) mYoukuPlayer.pause();
        toggleControllerPlayPause();
        stayAwake(false);
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");
        playWhenReady = false;
        if (mYoukuPlayer != null) mYoukuPlayer.stop();
        toggleControllerPlayPause();
        stayAwake(false);
    }

    @Override
    public void release() {
        releasePlayer(false);
        stayAwake(false);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setMute(boolean isMute) {
        if (mYoukuPlayer != null) mYoukuPlayer.setMuted(isMute);
    }

    @Override
    public boolean isMute() {
        if (mYoukuPlayer != null) return mYoukuPlayer.isMuted();
        return false;
    }

    /**
     * Youbora's adapter and the listener are told a seek has started before the player check runs.
     * A negative target is clamped to 0, and the end of the seek is reported later through
     * onSeekComplete.
     */
    @Override
    public void seekTo(int position) {

            PlayerAdapter adapter = YouboraManager.getInstance(context).getAdapter();

            if(adapter instanceof YoukuPlayerAdapter){
                ((YoukuPlayerAdapter)adapter).onSeekStart();
            }

          if(mOnMediaPlayerListener != null) mOnMediaPlayerListener.onSeekStart(this);

        if (mYoukuPlayer != null) {
            if (position < 0) position = 0;
            Log.d(TAG, "[tencent] seekTo: " + position);
            mYoukuPlayer.seekTo(position, true);
        }
    }

    public int duration;

    @Override
    public void setDuration(int duration){
        // Only stores the value. getDuration and getContentDuration read the live duration from
        // the SDK instead.
        this.duration = duration;
    }

    @Override
    public int getDuration() {
        if (mYoukuPlayer != null) return mYoukuPlayer.getDuration();
        else return 0;
    }

    /**
     * Buffer progress is not reported, so this is 0 in every case.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getContentDuration() {
        if (mYoukuPlayer != null) return mYoukuPlayer.getDuration();
        else return 0;
    }

    @Override
    public int getPosition() {
        if (mYoukuPlayer != null) return (int) mYoukuPlayer.getCurrentPosition();
        else return 0;
    }

    @Override
    public int getContentPosition() {
        if (mYoukuPlayer != null) return (int) mYoukuPlayer.getCurrentPosition();
        else return 0;
    }

    @Override
    public void setSurface(View view) {
        mPlayRenderView = (FrameLayout) view;
        if (mOnMediaPlayerListener != null) mOnMediaPlayerListener.onSurfaceCreated();
    }

    @Override
    public View getSurface() {
        return mPlayRenderView;
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void onConfigurationChanged() {
        // Hides whichever controllers are attached after a configuration change.
        hideController();
    }

    /**
     * Chooses the field by runtime type: a NexStreamingPlayerUIController or an
     * STBPlayerUIController is kept, and null or any other ViewController is ignored. The other
     * field is not cleared, and the controller helpers below prefer the NexStreaming controller
     * when both are set.
     */
    @Override
    public void setPlayerController(ViewController nexStreamingPlayerUIController) {
        if (nexStreamingPlayerUIController != null && nexStreamingPlayerUIController instanceof NexStreamingPlayerUIController) {
            playerController = (NexStreamingPlayerUIController) nexStreamingPlayerUIController;
        }else if(nexStreamingPlayerUIController != null && nexStreamingPlayerUIController instanceof STBPlayerUIController){
            stbPlayerUIController = (STBPlayerUIController) nexStreamingPlayerUIController;
        }
    }

    @Override
    public void setTimeShiftPlayerController(TimeShiftPlayerUIController timeShiftPlayerController) {
        timeShiftPlayerUIController = timeShiftPlayerController;
    }

    @Override
    public void setOnMediaPlayerListener(OnMediaPlayerListener onMediaPlayerListener) {
        mOnMediaPlayerListener = onMediaPlayerListener;
    }

    /**
     * Playing means the SDK reports started. canPause and both canSeek methods use the same test.
     */
    @Override
    public boolean isPlaying() {
        return mYoukuPlayer != null && mYoukuPlayer.isStarted();
    }

    /**
     * Any state other than IDLE, ERROR and PLAYBACK_COMPLETED counts, so PREPARING and SEEKING
     * also count. The drag gesture uses this to decide whether a drag may begin.
     */
    @Override
    public boolean isInPlaybackState() {

        if (mYoukuPlayer == null) return false;

        boolean isInPlayback = videostate != VideoState.IDLE
                && videostate != VideoState.ERROR
                && videostate != VideoState.PLAYBACK_COMPLETED;

        return isInPlayback;
    }

    @Override
    public void onPause() {
        pause();
    }

    /**
     * Connects drag gestures to seeking. Starting a drag captures the current position, moving it
     * shows a clamped preview, and stopping it schedules the real seek one second later through
     * mGestureHandler.
     */
    @Override
    public void setPlayerGesture(PlayerGesture playerGesture) {

        mPlayerGesture = playerGesture;
        if (mPlayerGesture != null) {
            mPlayerGesture.setOnVideoSpeedListener(new PlayerGesture.OnVideoSpeedListener() {
                @Override
                public void onVideoSpeedStop(int offset) {
                    // A stop is ignored when no start position was captured, for example when a
                    // drag began outside a playback state.
                    if (dragCurrentPosition < 0) {
                        return;
                    }
                    int dragStart = dragCurrentPosition;
                    if (dragStart >= 0) {
                        // Only the lower bound is clamped here. For example, a start of 5000 with
                        // an offset of -8000 posts 0, while a target past the end is passed to
                        // seekTo unchanged.
                        int target = dragStart + offset;
                        // The pending message is removed first, so a quick second drag replaces
                        // the earlier seek instead of queueing both.
                        mGestureHandler.removeMessages(GESTURE_SEEKTO);
                        Message msg = mGestureHandler.obtainMessage(GESTURE_SEEKTO);
                        msg.obj = (target >= 0 ? target : 0);
                        // After one second the handler unboxes the Integer and calls seekTo.
                        // dragCurrentPosition stays set until onSeekComplete clears it, so no new
                        // drag can start in between.
                        mGestureHandler.sendMessageDelayed(msg, 1000);

                        if (mPlayerGesture != null) {
                            // 拖动进度时，提前显示目标进度，优化体验
                            mPlayerGesture.seekTo(target);
                        }
                    }
                }

                @Override
                public void onVideoSpeedStart() {

                    // A drag starts only when none is pending, playback is in progress and no seek
                    // is running. seekFrom gives the gesture view its starting point.
                    if (dragCurrentPosition == -1 && isInPlaybackState() && videostate != VideoState.SEEKING) {
                        dragCurrentPosition = getCurrentPosition();
                        if (mPlayerGesture != null)
                            mPlayerGesture.seekFrom(dragCurrentPosition);
                    }
                }

                @Override
                public void onVideoSpeedChanged(int offset) {
                    if (dragCurrentPosition < 0) {
                        return;
                    }
                    int dragStart = dragCurrentPosition;
                    int duration = getDuration();
                    // The preview is clamped to the range 0 to duration. For example, a start of
                    // 30000 with an offset of 80000 and a duration of 100000 shows 100000.
                    int target = dragStart + offset;
                    if (target < 0) {
                        target = 0;
                    } else if (target >= duration) {
                        target = duration;
                    }

                    if (mPlayerGesture != null) {
                        // Only the preview text changes here; no seek happens until
                        // onVideoSpeedStop.
                        mPlayerGesture.setVideoSpeedContent(Util.stringForTime(target) + " / "
                                + Util.stringForTime(duration));
                    }
                }
            });
        }
    }

    @Override
    public void setVideoAudioText(String vidStr, String audStr) {
        setAudioLanguage(vidStr);
        setSubtitleLanguage(audStr);
    }

    /**
     * Refreshes the cached code from the SDK's PlayData. If that lookup throws, the last cached
     * value is kept. An empty code is reported as "default", and null means there is no player.
     */
    @Override
    public String getCurrentAudioLanguage() {
        if (mYoukuPlayer == null) return null;

        try {
            currentLanguageCode = mYoukuPlayer.getPlayData().getCurLangCode();
        }catch(Exception e){}

        return TextUtils.isEmpty(currentLanguageCode) ? "default" : currentLanguageCode;
    }

    @Override
    public String getCurrentSubtitleLanguage() {
        if (mYoukuPlayer == null) return null;

        // A stored "off" is returned as it is, without asking PlayData, so the user's choice to
        // turn subtitles off is kept.
        if("off".equals(currentSubtitleLangCode)) return currentSubtitleLangCode;

        try {
            currentSubtitleLangCode = mYoukuPlayer.getPlayData().getCurSubtitleLangCode();
        }catch(Exception e){}

        return TextUtils.isEmpty(currentSubtitleLangCode) ? "default" : currentSubtitleLangCode;
    }

    /**
     * Returns the app-side code mapped from the SDK's current quality code, or null when there is
     * no player or no code. A failed lookup keeps the last cached SDK code, such as the initial
     * HD2.
     */
    public String getCurrentQualityCode() {
        if (mYoukuPlayer == null) return null;

        try {
            currentQualityCode = mYoukuPlayer.getPlayData().getCurQualityCode();
        }catch(Exception e){}

        if(TextUtils.isEmpty(currentQualityCode)) return null;

        return YoukuPlayOptionMapHelper.getInstance().getAppCode(currentQualityCode, YoukuPlayOptionMapHelper.OptionType.QUALITY);
    }

    /**
     * Collects each item's code in list order; a null list gives an empty list.
     */
    private List<String> getCodeListFromItemDataList(List<ItemData> itemData){
        List<String> list = new ArrayList<>();
        if (itemData != null) {
            for(ItemData i:itemData){
                list.add(i.getCode());
            }
        }
        return list;
    }

    /**
     * Null until a prepare has read PlayData. After that it holds at least one code, because
     * getYoukuAudio adds a default entry when the SDK list is empty.
     */
    @Override
    public List<String> getAudioLanguage() {
        if(availableAudioTracks == null || availableAudioTracks.size() == 0) return null;
        else return getCodeListFromItemDataList(availableAudioTracks);
    }

    @Override
    public List<String> getSubtitleLanguage() {

        if(availableSubtitleTracks == null || availableSubtitleTracks.size() == 0) return null;
        else return getCodeListFromItemDataList(availableSubtitleTracks);
    }

    /**
     * Converts the filtered SDK qualities to app codes through the mapping helper. No default
     * entry is added for qualities, so this stays null after preparation if no quality passed the
     * filter.
     */
    public List<String> getAvailableQualities() {

        if(availableQualityLevels == null || availableQualityLevels.size() == 0) return null;
        else return YoukuPlayOptionMapHelper.getInstance().itemListToAppCodeList(availableQualityLevels, YoukuPlayOptionMapHelper.OptionType.QUALITY);
    }

    /**
     * A non-empty code is cached for the next playVideo and sent at once to a live player. Empty
     * input is ignored and the previous choice is kept.
     */
    @Override
    public void setAudioLanguage(String language) {
        Log.d(TAG, "setAudioLanguage:" + language);

        if (!TextUtils.isEmpty(language)) {
            currentLanguageCode = language;
            if (mYoukuPlayer != null) {
                mYoukuPlayer.switchLanguage(language);
            }
        }
    }

    /**
     * Caches the code the same way as setAudioLanguage, except that "off" disables subtitles
     * instead of switching. For any other code, enableSubtitle(true) runs before the switch and
     * undoes an earlier off.
     */
    @Override
    public void setSubtitleLanguage(String language) {
        Log.d(TAG, "setSubtitleLanguage:" + language);

        if (!TextUtils.isEmpty(language)) {
            currentSubtitleLangCode = language;
            if("off".equals(currentSubtitleLangCode)){
                if (mYoukuPlayer != null) mYoukuPlayer.enableSubtitle(false);
            } else {
                if (mYoukuPlayer != null) {
                    mYoukuPlayer.enableSubtitle(true);
                    mYoukuPlayer.switchSubtitle(currentSubtitleLangCode);
                }
            }
        }
    }

    /**
     * Takes an app quality code, maps it to the SDK code and caches that. If the helper cannot map
     * the code, both the cache and the live quality stay unchanged.
     */
    public void setQuality(String qualityCode) {
        Log.d(TAG, "setQuality qualityCode:" + qualityCode);

        String youkuCode = YoukuPlayOptionMapHelper.getInstance().getYoukuCode(qualityCode, YoukuPlayOptionMapHelper.OptionType.QUALITY);
        if(!TextUtils.isEmpty(youkuCode)) {
            currentQualityCode = youkuCode;
            if (mYoukuPlayer != null) mYoukuPlayer.switchQuality(currentQualityCode);
        }
    }

    /**
     * The SDK change and the Youbora speed report are independent. Youbora is updated even without
     * a player, and any exception on the analytics side is caught and dropped.
     */
    @Override
    public void setPlaySpeed(float speed){
        if (mYoukuPlayer != null) mYoukuPlayer.setPlaySpeed(speed);
        try{
            PlayerAdapter adapter = YouboraManager.getInstance(context).getAdapter();

            if(adapter instanceof YoukuPlayerAdapter){
                ((YoukuPlayerAdapter)adapter).setSpeed(speed);
            }
        }catch(Exception e){}
    }

    /**
     * 0 stands for either no player or an SDK call that threw.
     */
    @Override
    public float getPlaySpeed(){
        if (mYoukuPlayer != null) {
            try {
                return (float) mYoukuPlayer.getPlaySpeed();
            } catch (Exception e) {}
        }

        return 0;
    }

    @Override
    public void controlstart() {
        resume();
    }

    @Override
    public void controlpause() {
        pause();
    }

    /**
     * The SDK position narrowed to int. getPosition and getContentPosition return the same value.
     */
    @Override
    public int getCurrentPosition() {
        if (mYoukuPlayer != null) return (int) mYoukuPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public boolean canPause() {
        return mYoukuPlayer != null && mYoukuPlayer.isStarted();
    }

    @Override
    public boolean canSeekBackward() {
        return mYoukuPlayer != null && mYoukuPlayer.isStarted();
    }

    @Override
    public boolean canSeekForward() {
        return mYoukuPlayer != null && mYoukuPlayer.isStarted();
    }


    @Override
    public void initializePlayer() {
        initializePlayer(false);
    }


    /**
     * Precondition: mYoukuPlayer is null or already released, because this assigns a new SDK
     * instance over it. The new player is built for the application context, its view is mounted
     * and the event listener is registered.
     */
    private void initYoukuPlayer(Application application) {

        YKPlayerConfig config = YKPlayerConfig.createPlayerConfig(application);
        config.setSupport("subtitle", true);
        // The SDK asks for properties by key at run time. Only "aToken" is answered, with the
        // field's value at that moment, and every other key gets null.
        config.setDynamicProperties(key -> {
            Log.d(TAG, "checking dynamic properties case: " + key);
            switch (key) {
                case "aToken":
                    Log.d(TAG, "getting aToken from player: " + youku_aToken);
                    return youku_aToken;
            }
            return null;
        });
        mYoukuPlayer = YoukuPlayer.create(application, config, null);

        // Without a surface the view is not mounted, and setSurface does not mount it later. The
        // two -1 arguments are MATCH_PARENT for width and height, so the video fills the container
        // once its old children are removed.
        if (mPlayRenderView != null) {
            if (mYoukuPlayer != null) {
                mPlayRenderView.removeAllViews();
                mPlayRenderView.addView(mYoukuPlayer.getView(), -1, -1);
            }
        }

        // Each callback calls the base implementation before doing its own work. Callbacks that
        // reach OnMediaPlayerListener post through postOwnCallback so releasePlayer can cancel
        // them.
        mYoukuPlayerEventListener = new YKEventListener() {

                @Override
                public void onNewPlay(PlayParam playParam) {
                    super.onNewPlay(playParam);
                    Log.d(TAG2, "onNewPlay" + playParam);

                    // Re-arms the one-time setup in onPrepared for the new play.
                    isPreparing = true;

                    if(mHandler != null) postOwnCallback(new Runnable() {
                        @Override
                        public void run() {
                            if(mOnMediaPlayerListener != null) mOnMediaPlayerListener.onVideoStart();
                        }
                    });
                }

                @Override
                public void onDataReady(PlayData playData) {
                    super.onDataReady(playData);
                    Log.d(TAG2, "onDataReady" + playData);
                }

                // Handled like onError: the state becomes ERROR and the listener receives a code
                // built from 1007 and the SDK error type.
                @Override
                public void onDataFail(int type, String error, Object extra){
                    super.onDataFail(type, error, extra);

                    Log.d(TAG2, "onDataFail: int: " + type + "String: "
                            + ((TextUtils.isEmpty(error)) ? "" : error)
                            + ", Object: "
                            + ((extra == null) ? "null " : extra.toString()));

                    String txt = "";
                    if (error != null) {
                        txt = error;
                    }
                    Log.d(TAG2, "onError: " + type + ", " + txt);
                    videostate = VideoState.ERROR;
                    if (mHandler != null) postOwnCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnMediaPlayerListener != null) {
                                // The digits are joined, not added: type 5 gives the string
                                // "10075" and so 10075, and type 12 gives 100712.
                                int error = Integer.parseInt(1007 + "" + type);
                                mOnMediaPlayerListener.onError(YoukuAdaptivePlayer.this, 0, 0, error);
                            }
                        }
                    });
                }

                @Override
                public void onPrepared() {
                        super.onPrepared();
                        Log.d(TAG2, "onPrepared");

                        // isAdPlaying is false in every case here, so only isPreparing decides.
                        // Later onPrepared calls in the same play are ignored.
                        if(isPreparing && !isAdPlaying()) {
                            if(playMode == VideoPlayerFactory.PlayMode.VOD){
                                setSubtitleLanguage(subtitleLanguage);
                            }

                            if (mHandler != null) postOwnCallback(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnMediaPlayerListener != null)
                                        mOnMediaPlayerListener.onPrepared(YoukuAdaptivePlayer.this);
                                }
                            });

                            // Controllers are bound here as well as at creation, so a controller
                            // set after initializePlayer is still bound once the play is ready.
                            // After that the controllers are hidden and the track lists are read
                            // from PlayData.
                            initializeInternalComponents();
                            hideController();

                            getYoukuPlaybackOptions();

                            // Cleared only after the options are read, so getCurrentPlayingUrl
                            // returns an empty string until this point.
                            isPreparing = false;
                            videostate = VideoState.PREPARED;
                        }
                }

                @Override
                public void onRealVideoStart() {
                    super.onRealVideoStart();
                    Log.d(TAG2, "onRealVideoStart");
                }

                @Override
                public void onStart(){
                        super.onStart();
                        Log.d(TAG2, "onStart");
                }

                @Override
                public void onPause() {
                    super.onPause();
                    Log.d(TAG2, "onPause");
                    // Only the NexStreaming controller is refreshed on an SDK pause. pause()
                    // itself refreshes every attached controller.
                    if (playerController != null) {
                        playerController.updatePausePlay();
                    }
                }

                @Override
                public void onStop() {
                    super.onStop();
                    Log.d(TAG2, "onStop");
                }

                @Override
                public void onRelease() {
                    super.onRelease();
                    YoukuUtils.clear();
                    Log.d(TAG2, "onRelease");
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    Log.d(TAG2, "onComplete");
                    // Set before posting, so isInPlaybackState already returns false when the
                    // listener's onCompletion runs.
                    videostate = VideoState.PLAYBACK_COMPLETED;

                    if(mHandler != null) postOwnCallback(new Runnable() {
                        @Override
                        public void run() {
                            if(mOnMediaPlayerListener != null) mOnMediaPlayerListener.onCompletion(YoukuAdaptivePlayer.this);
                        }
                    });
                }

                @Override
                public void onQualityChangeFinish(boolean success, Map<String, Object> extras) {
                    super.onQualityChangeFinish(success, extras);
                    Log.d(TAG2, "onQualityChangeFinish: success=" + success + ", map=" + extras);
                }

                @Override
                public void onLanguageChangeFinish(boolean success, Map<String, Object> extras) {
                    super.onLanguageChangeFinish(success, extras);
                    Log.d(TAG2, "onLanguageChangeFinish: success=" + success + ", map=" + extras);
                }


                @Override
                public void onSubtitleSwitchFinish(boolean success, Map<String, Object> extras) {
                    super.onSubtitleSwitchFinish(success, extras);
                    Log.d(TAG2, "onSubtitleSwitchFinish: success=" + success + ", map=" + extras);
                }

                @Override
                public void onError(int type, String error) {
                    super.onError(type, error);

                    Log.d(TAG2, "onError");
                    String txt = "";
                    if (error != null) {
                        txt = error;
                    }
                    Log.d(TAG2, "onError: " + type + ", " + txt);
                    videostate = VideoState.ERROR;
                    if (mHandler != null) postOwnCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnMediaPlayerListener != null) {
                                // Uses the same code scheme as onDataFail; for example, type 3
                                // becomes 10073.
                                int error = Integer.parseInt(1007 + "" + type);
                                mOnMediaPlayerListener.onError(YoukuAdaptivePlayer.this, 0, 0, error);
                            }
                        }
                    });
                }

                @Override
                public void onStartLoading() {
                    super.onStartLoading();
                    Log.d(TAG2, "onStartLoading");
                }

                @Override
                public void onEndLoading() {
                    super.onEndLoading();
                    Log.d(TAG2, "onEndLoading");
                }

                @Override
                public void onPositionChange(int position) {
                    super.onPositionChange(position);
                    Log.d(TAG2, "onPositionChange");
                }

                @Override
                public void onSeekComplete() {
                    super.onSeekComplete();
                    Log.d(TAG2, "onSeekComplete");
                    // dragCurrentPosition is reset inside the posted runnable, so a new drag can
                    // start only after this runs on the handler's thread. If releasePlayer drops
                    // the post, the reset is dropped with it.
                    if (mHandler != null) postOwnCallback(new Runnable() {
                        @Override
                        public void run() {
                            dragCurrentPosition = -1;
                            if (mOnMediaPlayerListener != null)
                                mOnMediaPlayerListener.onSeekComplete(YoukuAdaptivePlayer.this);
                        }
                    });
                }

                @Override
                public void onInfo(int what, int extra1, int extra2, Object info) {
                    super.onInfo(what, extra1, extra2, info);
                    Log.d(TAG2, "onInfo: " + what + ", " + extra1 + ", " + extra2 + ", " + (info == null ? "null" : info.toString()));
                }

                @Override
                public void onAdStart(int type, int pos, int level) {
                    super.onAdStart(type, pos, level);
                    Log.d(TAG2, "onAdStart");
                }

                @Override
                public void onAdEnd(int type, int pos) {
                    super.onAdEnd(type, pos);
                    Log.d(TAG2, "onAdEnd");
                }

                @Override
                public void onAdCountUpdate(int count) {
                    super.onAdCountUpdate(count);
                    Log.d(TAG2, "onAdCountUpdate");
                }

                @Override
                public void onAdClick(int pos, String url) {
                    super.onAdClick(pos, url);
                    Log.d(TAG2, "onAdClick");
                }

                @Override
                public void onAdInit() {
                    super.onAdInit();
                    Log.d(TAG2, "onAdInit");
                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    super.onBufferingUpdate(mp, percent);
                    Log.d(TAG2, "onBufferingUpdate");
                }

                @Override
                public void onNotify(String msg, Map<String, Object> extras) {
                    super.onNotify(msg, extras);
                    Log.d(TAG2, "onNotify");
                }

                @Override
                public int hashCode() {
                    return super.hashCode();
                }

                @Override
                public boolean equals(Object obj) {
                    return super.equals(obj);
                }

                @Override
                protected Object clone() throws CloneNotSupportedException {
                    return super.clone();
                }

                @Override
                public String toString() {
                    return super.toString();
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                    Log.d(TAG2, "finalize");
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    // Size changes reach the listener directly, without posting through the
                    // handler as the other notices do.
                    super.onVideoSizeChanged(width, height);

                    if (mOnMediaPlayerListener != null)
                        mOnMediaPlayerListener.onSizeChanged();

                    Log.d(TAG2, "onVideoSizeChanged");
                }
            };

        mYoukuPlayer.addPlayerEventListener(mYoukuPlayerEventListener);
    }

    /**
     * Returns without doing anything when there is no context. Otherwise it binds the controller
     * first and then builds the SDK player; the cast requires getApplicationContext to return an
     * Application.
     */
    public void initializePlayer(boolean isRetake) {
        Context appContext = context;
        if (appContext == null) {
            return;
        }

        Log.d(TAG, "initializePlayer");
        initializeInternalComponents();
        initYoukuPlayer((Application) appContext.getApplicationContext());

    }

    /**
     * Binds exactly one controller, checking NexStreaming, then STB, then time-shift, so a
     * time-shift controller is bound only when neither of the others is set.
     */
    private void initializeInternalComponents() {
        if (playerController != null) playerController.setMediaPlayerControl(this);
        else if(stbPlayerUIController != null) stbPlayerUIController.setMediaPlayerControl(this);
        else if (timeShiftPlayerUIController != null)
            timeShiftPlayerUIController.setMediaPlayerControl(this);
    }
    /**
     * Here, and in disableController, enableController and toggleControllerPlayPause, the
     * time-shift controller is handled separately, alongside whichever of NexStreaming or STB is
     * set.
     */
    private void hideController() {
        if (playerController != null) playerController.hide();
        else if(stbPlayerUIController != null) stbPlayerUIController.hide();
        if(timeShiftPlayerUIController != null) timeShiftPlayerUIController.hide();
    }

    public void disableController() {
        if (playerController != null) playerController.disableUI();
        else if(stbPlayerUIController != null) stbPlayerUIController.disableUI();
        if (timeShiftPlayerUIController != null) timeShiftPlayerUIController.disableUI();
    }

    public void enableController() {
        if (playerController != null) playerController.enableUI();
        else if(stbPlayerUIController != null) stbPlayerUIController.enableUI();
        if (timeShiftPlayerUIController != null) timeShiftPlayerUIController.enableUI();
    }


    private void toggleControllerPlayPause() {
        if (playerController != null) playerController.updatePausePlay();
        else if(stbPlayerUIController != null) stbPlayerUIController.updatePausePlay();
        if(timeShiftPlayerUIController != null) timeShiftPlayerUIController.updatePausePlay();
    }


    /**
     * postAtTime at the current uptime runs as soon as possible, like post. It also attaches this
     * instance as the token, so removeCallbacksAndMessages(this) can find the post.
     */
    private void postOwnCallback(Runnable r) {
        mHandler.postAtTime(r, this, SystemClock.uptimeMillis());
    }

    private void releasePlayer(boolean playbackStop) {
        String txt = TAG;
        Log.d(txt, "releasePlayer");

        // mHandler is static, so only the posts queued by this instance (tagged with it as token)
        // are dropped. That includes listener callbacks for error, completion and seek-complete.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(this);

        // After this the field is null, while the cached codes and track lists stay for the next
        // player.
        if (mYoukuPlayer != null) {
            Log.d(txt, "releasePlayer player.release");
            mYoukuPlayer.release();
            mYoukuPlayer = null;
        }
    }

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Replaces the wake lock with one of the given mode and keeps the old lock's held state.
     * ON_AFTER_RELEASE is added to the mode, and reference counting is off, so a single release
     * frees the lock however many acquires came before.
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
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoAdaptivePlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (washeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Does nothing until setWakeMode has created a lock. Acquire and release are both guarded by
     * isHeld, so repeated calls have no further effect.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                Log.e(TAG, "wake lock acquire media player");
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                Log.e(TAG, "wake lock release media player");
                mWakeLock.release();
            }
        }
    }

    /** Only calls player.setVideoCutMode when the player has been initialised **/
    public void setPlayerOutputPosition(YoukuPlayerCutMode mode) {
        if (mYoukuPlayer != null) {
            this.mScaleMode = mode;
            mYoukuPlayer.setVideoCutMode(this.mScaleMode.ordinal());
        }
    }

    public String getAToken() {
        return youku_aToken;
    }

    public void setAToken(String youku_aToken) {
        this.youku_aToken = youku_aToken;
    }

    private long startPosition;

    /**
     * Replaces the subtitle list with the SDK's list. An empty SDK list becomes a single default
     * item, so getSubtitleLanguage returns a list holding "default" instead of null.
     */
    private void getYoukuSubtitle(PlayData playData) {

        if(playData != null){
            availableSubtitleTracks.clear();
            availableSubtitleTracks.addAll(playData.getSubtitleList());
            String current = playData.getCurSubtitleLangCode();

            if(availableSubtitleTracks.size() == 0) availableSubtitleTracks.add(new ItemData("default","default"));

            Log.d(TAG, "getYouboraOptions subtitle: tracks: " + availableSubtitleTracks + ", current: " + current);
        }
    }

    /**
     * For example, an item coded "HD2" is kept when "hd2" is in APP_SUPPORTED_QUALITY and its
     * canPlay extra is true or absent, and dropped when canPlay is false.
     */
    private void getYoukuQuality(PlayData playData) {

        if(playData != null){

            availableQualityLevels.clear();
            List<ItemData> dataList = playData.getQualityList();
            if(dataList != null && dataList.size() > 0){

                // keep only app-supported qualities that are marked playable
                for(ItemData item : dataList){
                    if(!TextUtils.isEmpty(item.getCode()) && YoukuConstants.APP_SUPPORTED_QUALITY.contains(item.getCode().toLowerCase())){
                        // A missing canPlay value, or one that is not a Boolean, counts as
                        // playable.
                        boolean canPlay = item.get("canPlay") instanceof Boolean ? (boolean) item.get("canPlay") : true;

                        if(canPlay) availableQualityLevels.add(item);
                    }
                }

            }

            String current = playData.getCurQualityCode();

            Log.d(TAG, "getYouboraOptions quality: tracks: " + availableQualityLevels + ", current: " + current);
        }
    }

    /**
     * Audio counterpart of getYoukuSubtitle, built from the SDK's language list with the same
     * default fallback.
     */
    private void getYoukuAudio(PlayData playData) {

        if(playData != null){
            availableAudioTracks.clear();
            availableAudioTracks.addAll(playData.getLanguageList());
            String current = playData.getCurLangCode();

            if(availableAudioTracks.size() == 0) availableAudioTracks.add(new ItemData("default","default"));

            Log.d(TAG, "getYouboraOptions audio: tracks: " + availableAudioTracks + ", current: " + current);
        }
    }

    /**
     * Runs once per play from onPrepared and refreshes the three lists. If PlayData is null, the
     * previous lists are left as they were.
     */
    private void getYoukuPlaybackOptions() {

        if(mYoukuPlayer != null) {

            Log.d(TAG, "getYoukuPlaybackOptions before: ");
            PlayData playData = mYoukuPlayer.getPlayData();

            if(playData != null) {

                getYoukuSubtitle(playData);
                getYoukuQuality(playData);
                getYoukuAudio(playData);

                Log.d(TAG, "getYoukuPlaybackOptions duration: " + playData.getDuration());
                Log.d(TAG, "getYoukuPlaybackOptions progress: " + playData.getProgress());

            }
            Log.d(TAG, "getYoukuPlaybackOptions after: ");
        }
    }

    /**
     * Returns an empty string when there is no player or a play is still preparing; otherwise it
     * returns the URL as extracted by YoukuUtils.
     */
    public String getCurrentPlayingUrl() {
        if (mYoukuPlayer != null && !isPreparing) return YoukuUtils.getUrl(mYoukuPlayer);
        return "";
    }

    private void checkPlayingUrlString(String callerMethod) {
        String url = YoukuUtils.getUrl(mYoukuPlayer);
        Log.d(TAG, "checking playing url: " + callerMethod + " >>> url: " + url);
    }

    /**
     * Logs the track id, duration, position, progress and playing URL, labelled with the caller's
     * name.
     */
    private void checkYoukuInfo(String callerMethod) {


        Log.d(TAG, "checking youku info before : " + callerMethod + " >>> ================================= ");

        if (mYoukuPlayer != null) {
            String trackId = mYoukuPlayer.getPlayerTrack().getTrack().getId();
            mYoukuPlayer.getPlayInfo();
            Log.d(TAG2, "onInfo: " + trackId);
            Log.d(TAG2, "onInfo: duration=" + mYoukuPlayer.getDuration() + ", currentPosition=" + mYoukuPlayer.getCurrentPosition() + ", progress=" + mYoukuPlayer.getPlayData().getProgress() + "");

            checkPlayingUrlString(callerMethod);

            Log.d(TAG, "checking youku info after : " + callerMethod + " >>> ================================= ");
        }
    }

    @Override
    public AdaptivePlayer getPlayer() {
        return this;
    }

    /**
     * Bound to the looper of the thread that constructs this player. It handles only
     * GESTURE_SEEKTO, whose obj is the Integer target posted by onVideoSpeedStop.
     */
    private Handler mGestureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GESTURE_SEEKTO:
                    int position = (int) msg.obj;
                    seekTo(position);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * This player does not provide time-shift, program or unique-id values, so these methods
     * return 0 or null.
     */
    @Override
    public long getCurrentDateTime() {
        return 0L;
    }

    @Override
    public int getTimeShiftDuration() {
        return 0;
    }

    @Override
    public String getUniqueID() {
        return null;
    }

    @Override
    public void setSoftWare(boolean isSoftWare) {

    }


    @Override
    public long getProgramTime(){
        return 0L;
    }

}
