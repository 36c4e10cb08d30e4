/*
 * Connects an IYoukuPlayer to the Youbora analytics library. It turns the player's event callbacks
 * into Youbora fire* calls and answers the library's metric getters from the player.
 * registerListeners attaches an anonymous YKEventListener and creates a join timer. Start events
 * start that timer, which polls the playhead, fires join once playback moves past the position
 * recorded at start, and then stops itself. Playhead and duration are converted from milliseconds
 * to seconds, and bitrate and rendition come from a cached map keyed by the current video width
 * and height.
 */
package com.cydara.media.youbora;

import android.media.MediaPlayer;
import android.util.Log;

import com.npaw.youbora.lib6.Timer;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.YouboraUtil;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.cydara.media.player.youku.YoukuUtils;
import com.youku.upsplayer.module.Stream;
import com.youku.youkuplayer.IYoukuPlayer;
import com.youku.youkuplayer.YKEventListener;
import com.youku.youkuplayer.data.PlayData;
import com.youku.youkuplayer.data.PlayParam;

import java.util.Map;

public class YoukuPlayerAdapter extends PlayerAdapter<IYoukuPlayer> {
    private static final String TAG = "TencentPlayerAdapter";
    /**
     * Playhead in seconds captured at onRealVideoStart; the join timer fires join only once the
     * playhead moves beyond it, and fireStop puts it back to 0.
     */
    private double startPlayhead = 0;
    /**
     * Holds the last value computed by getPlayhead, in seconds.
     */
    private double lastPosition = 0;
    /**
     * Created by registerListeners, started by fireStart and stopped once join is detected or on
     * unregister; it is null outside that span, so start calls then skip it.
     */
    private Timer joinTimer = null;
    /**
     * Set true by onStart; the join timer's live branch requires it.
     */
    private boolean isPlaying;
    /**
     * Only used by getThroughput, and only when it is positive.
     */
    private int netSpeed = 0;
    private Stream youkuStreamObj = null;
    private Map<String, Double> bitrateMap = null;
    /**
     * Reported as frames per second; stays at 25 until setFramesPerSecond is called.
     */
    private double framesPerSecond = 25;
    /**
     * Playback rate reported to the library; 1 means normal speed until setSpeed changes it.
     */
    private double speed = 1;

    public YoukuPlayerAdapter(IYoukuPlayer player) {
        super(player);
    }

    @Override
    public void registerListeners() {
        // The library's own registration runs first, then the player listener is attached and the
        // join timer is built, so the timer already exists when the first start event calls
        // fireStart.
        super.registerListeners();
        Log.d(TAG, "registerListeners");
        this.addListenersToPlayer();
        this.joinTimer = this.createJoinTimer();
    }

    @Override
    public void unregisterListeners() {
        // The listener reference and the join timer are cleared before the library's own
        // unregister, so the timer no longer polls the player once the adapter is detached.
        this.mYoukuPlayerEventListener = null;
        if (this.joinTimer != null) {
            this.joinTimer.stop();
        }
        this.joinTimer = null;
        super.unregisterListeners();
    }

    /**
     * Callers report a seek start through this method, because the listener only handles seek
     * completion.
     */
    public void onSeekStart() {
        this.fireSeekBegin();
    }

    public void setYoukuStreamObj(Stream youkuStreamObj) {
        this.youkuStreamObj = youkuStreamObj;
    }

    public YKEventListener mYoukuPlayerEventListener;

    protected void addListenersToPlayer() {
        mYoukuPlayerEventListener = new YKEventListener() {
            @Override
            public void onNewPlay(PlayParam playParam) {
                super.onNewPlay(playParam);
            }

            @Override
            public void onDataReady(PlayData playData) {
                super.onDataReady(playData);
            }

            @Override
            public void onDataFail(int preOrNext, String errorCode, Object type) {
                super.onDataFail(preOrNext, errorCode, type);
                // The preOrNext flag is sent as the error code and the player's error code string
                // as the message.
                YoukuPlayerAdapter.this.fireError(String.valueOf(preOrNext), errorCode);
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
            }

            @Override
            public void onRealVideoStart() {
                super.onRealVideoStart();
                Log.d(TAG, "onRealVideoStart");
                // Reports start and records the playhead at that moment as the baseline for the
                // join timer; getPlayhead never returns null, and without a player the baseline
                // becomes -1.0.
                fireStart();
                if (getPlayhead() != null) {
                    startPlayhead = getPlayhead();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.d(TAG, "onStart");
                isPlaying = true;
                if (getPlayer() != null) {
                    // A position above 0 means playback was already under way, so this is a
                    // resume; at 0 it counts as a fresh start that joins at once and closes any
                    // buffering opened by onStartLoading.
                    if (getPlayer().getCurrentPosition() > 0) {
                        fireResume();
                    } else {
                        fireStart();
                        fireJoin();
                        fireBufferEnd();
                    }
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                firePause();
            }

            @Override
            public void onStop() {
                super.onStop();
                // A stop reaches the library as a pause, the same event onPause sends.
                YoukuPlayerAdapter.this.firePause();
            }

            @Override
            public void onRelease() {
                super.onRelease();
                YoukuUtils.clear();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onQualityChangeFinish(boolean isSuccess, Map<String, Object> map) {
                super.onQualityChangeFinish(isSuccess, map);
            }

            @Override
            public void onLanguageChangeFinish(boolean isSuccess, Map<String, Object> map) {
                super.onLanguageChangeFinish(isSuccess, map);
            }

            @Override
            public void onSubtitleSwitchFinish(boolean isSuccess, Map<String, Object> map) {
                super.onSubtitleSwitchFinish(isSuccess, map);
            }

            @Override
            public void onError(int what, String errorInfo) {
                super.onError(what, errorInfo);
                Log.d(TAG, "onError code:" + what + " msg:" + errorInfo);
                YoukuPlayerAdapter.this.fireError(String.valueOf(what), errorInfo);
            }

            @Override
            public void onStartLoading() {
                super.onStartLoading();
                Log.d(TAG, "onStartLoading:");
                // Buffering begin is reported here, while buffer end is fired only from onStart at
                // position 0.
                fireBufferBegin();
            }

            @Override
            public void onEndLoading() {
                super.onEndLoading();
            }

            @Override
            public void onPositionChange(int pos) {
                super.onPositionChange(pos);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
            }

            @Override
            public void onSeekComplete() {
                super.onSeekComplete();
                // Closes the seek that callers opened through onSeekStart.
                YoukuPlayerAdapter.this.fireSeekEnd();
            }

            @Override
            public void onInfo(int what, int arg1, int arg2, Object obj) {
                super.onInfo(what, arg1, arg2, obj);
            }

            @Override
            public void onAdStart(int adType, int adPlayIndex, int adDuration) {
                super.onAdStart(adType, adPlayIndex, adDuration);
            }

            @Override
            public void onAdEnd(int adType, int adPlayIndex) {
                super.onAdEnd(adType, adPlayIndex);
            }

            @Override
            public void onAdCountUpdate(int adRemainCount) {
                super.onAdCountUpdate(adRemainCount);
            }

            @Override
            public void onAdClick(int adType, String data) {
                super.onAdClick(adType, data);
            }

            @Override
            public void onAdInit() {
                super.onAdInit();
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percentage) {
                super.onBufferingUpdate(mediaPlayer, percentage);
            }

            @Override
            public void onNotify(String method, Map<String, Object> map) {
                super.onNotify(method, map);
            }
        };

        // The listener is also kept in mYoukuPlayerEventListener so that unregisterListeners can
        // drop it.
        this.getPlayer().addPlayerEventListener(mYoukuPlayerEventListener);
    }

    @Override
    public String getPlayerVersion() {
        return "TCPlayer-12.5.0.17575";
    }

    @Override
    public Double getPlayhead() {
        if (this.getPlayer() != null) {
            // Player positions are in milliseconds and dividing by 1000F gives seconds, so 2500
            // becomes 2.5; with no player the result is -1.0, which never exceeds a baseline of 0.
            this.lastPosition = this.getPlayer().getCurrentPosition() / 1000F;
            return this.lastPosition;
        }
        return -1.0;
    }

    @Override
    public Double getDuration() {
        if (this.getPlayer() != null) {
            // Converts milliseconds to seconds, so 90000 becomes 90.0.
            return this.getPlayer().getDuration() / 1000.0;
        }
        return super.getDuration();
    }

    @Override
    public Long getThroughput() {
        if (this.netSpeed > 0) {
            // Scales by 1000, so a netSpeed of 512 reports 512000; zero or negative values fall
            // back to the library's value.
            return this.netSpeed * 1000L;
        }
        return super.getThroughput();
    }

    @Override
    public void fireJoin(Map<String, String> params) {
        Log.d(TAG, "fireJoin XXX");
        super.fireJoin(params);
    }

    @Override
    public void fireStart(Map<String, String> params) {
        super.fireStart(params);
        // Join detection begins after the library records the start; nothing is polled if
        // registerListeners has not run or unregisterListeners has cleared the timer.
        if (this.joinTimer != null) {
            this.joinTimer.start();
        }
    }

    @Override
    public void fireStop(Map<String, String> params) {
        super.fireStop(params);
        // Clears the join baseline and last playhead so the next view compares against 0.
        this.reset();
    }

    private Timer createJoinTimer() {
        // Polls every 100 ms and returns early while no plugin is attached or an ad break is
        // running, so ad playback cannot trigger the content join.
        return new Timer(delta -> {
            if (getPlugin() == null || getPlugin().isAdBreakStarted) {
                return;
            }
            // Join is detected by movement of the playhead: with a baseline of 0.0 s, a reading of
            // 0.1 s fires join.
            if (getPlayhead() > startPlayhead) {
                Log.d(TAG, "joinAndStopTimer 11111");
                joinAndStopTimer();
            }
            // 直播
            if (getIsLive() && getPlayer() != null && isPlaying) {
                Log.d(TAG, "joinAndStopTimer 22222");
                joinAndStopTimer();
            }
        }, 100L);
    }

    private void joinAndStopTimer() {
        // Join fires only after start and before any earlier join; in both branches the timer
        // stops, so a tick that arrives after join just shuts it down.
        if (this.getFlags().isStarted() && !this.getFlags().isJoined()) {
            this.fireJoin();
            YouboraLog.debug("Detected join time at playhead: " + this.getPlayhead());
            if (this.joinTimer != null) {
                this.joinTimer.stop();
            }
        } else {
            if (this.joinTimer != null) {
                this.joinTimer.stop();
            }
        }
    }

    private void reset() {
        this.startPlayhead = 0;
        this.lastPosition = 0;
    }

    public Map<String, Double> getBitrateMap() {
        // The map is fetched from the player on first use and then returned from the field; if
        // YoukuUtils returns null, the next call asks again.
        if (this.bitrateMap == null && this.getPlayer() != null) {
            this.bitrateMap = YoukuUtils.getBitrateMap(this.getPlayer());
        }
        return this.bitrateMap;
    }

    @Override
    public Long getBitrate() {
        if (this.getPlayer() != null) {
            // Looks up the bitrate under a key built from the current video width and height; if
            // no entry matches, the library default is returned.
            Double videoBitrate = this.getBitrateMap().get(YoukuUtils.getYoukuBitrateKey(this.getPlayer().getVideoWidth(), this.getPlayer().getVideoHeight()));
            if (videoBitrate != null) {
                return videoBitrate.longValue();
            }
        }
        return super.getBitrate();
    }

    @Override
    public String getPlayerName() {
        return "YouKuPlayer";
    }

    @Override
    public String getRendition() {
        if (this.getPlayer() != null) {
            // Uses the same width-and-height lookup as getBitrate and builds the rendition from
            // width, height and that bitrate.
            Double videoBitrate = this.getBitrateMap().get(YoukuUtils.getYoukuBitrateKey(this.getPlayer().getVideoWidth(), this.getPlayer().getVideoHeight()));
            if (videoBitrate != null) {
                return YouboraUtil.buildRenditionString(this.getPlayer().getVideoWidth(), this.getPlayer().getVideoHeight(), videoBitrate.longValue());
            }
        }
        return super.getRendition();
    }

    @Override
    public String getResource() {
        if (this.getPlayer() != null) {
            // With a player present, the resource URL is read from it through YoukuUtils;
            // otherwise the library default applies.
            return YoukuUtils.getUrl(this.getPlayer());
        }
        return super.getResource();
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public String getVersion() {
        // Appends the player name to a fixed adapter version, giving 1.0.0-YouKuPlayer.
        return "1.0.0-" + this.getPlayerName();
    }

    @Override
    public Integer getDroppedFrames() {
        return super.getDroppedFrames();
    }

    public void setFramesPerSecond(double fps) {
        this.framesPerSecond = fps;
    }

    @Override
    public Double getFramesPerSecond() {
        return this.framesPerSecond;
    }

    @Override
    public Boolean getIsLive() {
        // The join timer's live branch depends on this value, so with false join is detected only
        // by playhead movement.
        return false;
    }

    @Override
    public Double getLatency() {
        return super.getLatency();
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public double getPlayrate() {
        return this.speed;
    }

    @Override
    public Long getTotalBytes() {
        return super.getTotalBytes();
    }

    @Override
    public String getUrlToParse() {
        return super.getUrlToParse();
    }

    @Override
    public String getVideoCodec() {
        return super.getVideoCodec();
    }

    @Override
    public String getAudioCodec() {
        return super.getAudioCodec();
    }
}
