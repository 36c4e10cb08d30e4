/*
 * Connects a Tencent V2TXLivePlayer to the Youbora PlayerAdapter so that playback events and
 * stream metrics reach the Youbora plugin. registerListeners builds an observer whose callbacks
 * turn player events into fireStart, fireJoin, fireBufferBegin, fireBufferEnd and fireError calls,
 * and it caches bitrate and network speed from statistics updates. Starting a view also starts a
 * join timer, which fires join once audio is playing and then stops itself, and fireStop clears
 * the per-view state. The getters report the first entry of the player's stream list for resource,
 * rendition and frame rate, and they treat the content as live with no playhead.
 */
package com.cydara.media.youbora;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.npaw.youbora.lib6.Timer;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.YouboraUtil;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

import java.util.Map;

public class TencentPlayerAdapter extends PlayerAdapter<V2TXLivePlayer> {
    private static final String TAG = "TencentPlayerAdapter";
    /**
     * Holds the observer built by addListenersToPlayer; unregisterListeners drops it by setting it
     * to null.
     */
    public V2TXLivePlayerObserver playerObserver;

    /**
     * Playhead captured in onConnected and compared with the current playhead on each join timer
     * tick; reset returns it to 0.
     */
    private double startPlayhead = 0;
    private double lastPosition = 0;
    private Timer joinTimer = null;
    /**
     * Latest video bitrate and network speed from onStatisticsUpdate, stored as reported and
     * scaled by 1000 only when read; a value of 0 or below makes getBitrate and getThroughput fall
     * back to the superclass.
     */
    private int bitrate = 0;
    private int netSpeed = 0;

    /**
     * Set by onAudioPlaying and cleared by reset; the join timer's live branch only reports join
     * while it is true.
     */
    private boolean isPlaying;

    public TencentPlayerAdapter(V2TXLivePlayer player) {
        super(player);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        Log.d(TAG, "registerListeners");

        //To add listeners to the player
        addListenersToPlayer();

        // The timer is only created here, not started; fireStart, which the observer's callbacks
        // call, starts it.
        joinTimer = createJoinTimer();
    }

    @Override
    public void unregisterListeners() {
        // To remove listeners from the player
        playerObserver = null;
        // Stops any pending ticks before the reference is dropped, so no join fires after
        // unregistering.
        if (joinTimer != null) {
            joinTimer.stop();
        }
        joinTimer = null;
        super.unregisterListeners();
    }

    protected void addListenersToPlayer() {
        //To add listeners to the player
        playerObserver = new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);

                Log.d(TAG, "onError code:" + code + " msg:" + msg + " extraInfo:" + extraInfo);
                // The numeric code is sent as its decimal string, e.g. code -8 becomes "-8", with
                // the player's message as the description.
                fireError(String.valueOf(code), msg);
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
                Log.d(TAG, "onWarning code:" + code + " msg:" + msg + " extraInfo:" + extraInfo);
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
                Log.d(TAG, "onVideoResolutionChanged width:" + width + " height:" + height);
            }

            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                Log.d(TAG, "onConnected extraInfo:" + extraInfo + " getPlayer().isPlaying():" + getPlayer().isPlaying());
                // Starting the view also starts the join timer, through the fireStart override.
                fireStart();

                // getPlayhead returns the constant -1, so startPlayhead becomes -1 once connected.
                if (getPlayhead() != null) {
                    startPlayhead = getPlayhead();
                }
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
                Log.d(TAG, "onVideoPlaying firstPlay:" + firstPlay + " extraInfo:" + extraInfo + " getPlayer().isPlaying():" + getPlayer().isPlaying());
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
                Log.d(TAG, "onAudioPlaying firstPlay:" + firstPlay + " extraInfo:" + extraInfo);
                // Setting isPlaying lets the join timer's live branch fire. fireJoin is also sent
                // directly, and fireBufferEnd closes a buffer that onVideoLoading opened.
                isPlaying = true;
                fireStart();
                fireJoin();
                fireBufferEnd();
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
                Log.d(TAG, "onVideoLoading extraInfo:" + extraInfo + " getPlayer().isPlaying():" + getPlayer().isPlaying());
                // Only video loading opens a buffer event; audio loading is just logged.
                fireBufferBegin();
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
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
                Log.d(TAG, "onStatisticsUpdate statistics:" + statistics);
                Log.d(TAG, "onStatisticsUpdate videoBitrate:" + statistics.videoBitrate + " netSpeed:" + statistics.netSpeed);

                // These values are only cached here and are read when the plugin asks for bitrate
                // or throughput.
                bitrate = statistics.videoBitrate;
                netSpeed = statistics.netSpeed;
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
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
                super.onPlayoutAudioFrame(player, audioFrame);
                Log.d(TAG, "onPlayoutAudioFrame audioFrame:" + audioFrame);
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
                Log.d(TAG, "onReceiveSeiMessage payloadType:" + payloadType);
            }

            @Override
            public void onStreamSwitched(V2TXLivePlayer player, String url, int code) {
                super.onStreamSwitched(player, url, code);
                Log.d(TAG, "onStreamSwitched url:" + url + " code:" + code);
            }

            @Override
            public void onLocalRecordBegin(V2TXLivePlayer player, int errCode, String storagePath) {
                super.onLocalRecordBegin(player, errCode, storagePath);
            }

            @Override
            public void onLocalRecording(V2TXLivePlayer player, long duration, String storagePath) {
                super.onLocalRecording(player, duration, storagePath);
            }

            @Override
            public void onLocalRecordComplete(V2TXLivePlayer player, int errCode, String storagePath) {
                super.onLocalRecordComplete(player, errCode, storagePath);
            }
        };
    }

    @Override
    public String getPlayerVersion() {
        //To define the version of the player
        return "TCPlayer-12.5.0.17575";
    }

    /**
     * The constant -1 is also what onConnected stores in startPlayhead and what the join debug
     * line prints.
     */
    @Override
    public Double getPlayhead() {
        // The live player exposes no playhead
        return -1.;
    }

    @Override
    public Double getDuration() {
        // To return the duration of the content
        return super.getDuration();
    }

    @Override
    public Long getThroughput() {
        //To return the current throughput in bps
        if (netSpeed > 0) {
            // For example, a netSpeed of 1500 gives 1,500,000.
            return (long) (netSpeed * 1000);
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
        // The base start is reported first, and then the join timer begins ticking if
        // registerListeners has created it.
        super.fireStart(params);
        if (joinTimer != null) {
            joinTimer.start();
        }
    }

    @Override
    public void fireStop(Map<String, String> params) {
        super.fireStop(params);
        // Clears the per-view fields after the stop is reported, so the next view starts with
        // startPlayhead 0 and isPlaying false.
        reset();
    }

    /**
     * Builds a repeating timer whose ticks check for join. fireStart starts it, and
     * joinAndStopTimer or unregisterListeners stops it.
     */
    private Timer createJoinTimer() {
        return new Timer(new Timer.TimerEventListener() {
            @Override
            public void onTimerEvent(long ms) {
                // Ticks do nothing while no plugin is attached or an ad break has started, so join
                // waits for content playback.
                if (getPlugin() != null && !getPlugin().isAdBreakStarted) {
                    // make sure playhead > selected playhead for join comparison
                    if (getPlayhead() > startPlayhead) {
                        Log.d(TAG, "joinAndStopTimer 11111");
                        joinAndStopTimer();
                    }
                    // getIsLive always returns true, so this branch joins on the first tick after
                    // onAudioPlaying has set isPlaying.
                    if (getIsLive() && getPlayer() != null && isPlaying) {
                        Log.d(TAG, "joinAndStopTimer 22222");
                        joinAndStopTimer();
                    }
                }

            }
        }, 100);
    }

    private void joinAndStopTimer() {
        // Join is fired only for a view that has started and has not yet joined. In both branches
        // the timer is stopped, so the first tick that reaches this method is its last.
        if (getFlags().isStarted() && !getFlags().isJoined()) {
            //send join
            fireJoin();
            YouboraLog.debug("Detected join time at playhead: " + getPlayhead());
            if (joinTimer != null) {
                joinTimer.stop();
            }
        } else {
            if (joinTimer != null) {
                joinTimer.stop();
            }
        }

    }

    private void reset() {
        // Position fields go back to 0 and isPlaying to false, which keeps the join timer's live
        // branch from firing until audio plays again.
        startPlayhead = 0;
        lastPosition = 0;
        isPlaying = false;
    }

    /**
     * The returned value comes only from the bitrate cached from statistics, scaled by 1000 (e.g.
     * 2000 gives 2,000,000); the stream list's bitrate is only logged.
     */
    @Override
    public Long getBitrate() {
        // To calculate the content bitrate
        if (getPlayer() != null && getPlayer().getStreamList() != null && getPlayer().getStreamList().size() > 0) {
            Log.d(TAG, "bitrate:" + getPlayer().getStreamList().get(0).bitrate);
        }
        if (bitrate > 0) {
            return (long) (bitrate * 1000);
        }

        return super.getBitrate();
    }

    @Override
    public String getPlayerName() {
        //To change the name of the player
        return "TCPlayer";
    }

    @Override
    public String getRendition() {
        //To get the rendition of the content - check YouboraUtil to generate it easily
        if (getPlayer() != null && getPlayer().getStreamList() != null && getPlayer().getStreamList().size() > 0) {
            V2TXLiveDef.V2TXLiveStreamInfo info = getPlayer().getStreamList().get(0);
            // Uses the first stream's width, height and bitrate scaled by 1000, e.g. 1280, 720 and
            // 2500 pass 2,500,000 as the bitrate argument.
            return YouboraUtil.buildRenditionString(info.width, info.height, info.bitrate * 1000);
        }
        return super.getRendition();
    }

    @Override
    public String getResource() {
        //To get the URL of the video
        if (getPlayer() != null && getPlayer().getStreamList() != null && getPlayer().getStreamList().size() > 0) {
            // An empty or missing stream list falls back to the superclass resource.
            return getPlayer().getStreamList().get(0).url;
        }
        return super.getResource();
    }

    @Override
    public String getTitle() {
        // To get the name of the content from the player
        return super.getTitle();
    }

    @Override
    public String getVersion() {
        // With the current player name this gives "1.0.0-TCPlayer".
        return "1.0.0-" + getPlayerName();
    }

    @Override
    public Integer getDroppedFrames() {
        //To get the amount of dropped frames
        return super.getDroppedFrames();
    }

    @Override
    public Double getFramesPerSecond() {
        //To get the amount of frames per second
        if (getPlayer() != null && getPlayer().getStreamList() != null && getPlayer().getStreamList().size() > 0) {
            // Frame rate of the first stream, widened to double; with no streams the superclass
            // value is used.
            return (double) getPlayer().getStreamList().get(0).framerate;
        }
        return super.getFramesPerSecond();
    }

    /**
     * Every view is reported as live, and the join timer's second branch depends on this.
     */
    @Override
    public Boolean getIsLive() {
        //To get if the video is live or vod
        return true;
    }

    @Override
    public Double getLatency() {
        // To get current latency
        return super.getLatency();
    }

    @Override
    public Long getTotalBytes() {
        // To get current totalBytes
        return super.getTotalBytes();
    }

    @Override
    public String getUrlToParse() {
        //To overwrite the URL used on getParsedResource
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

    /**
     * Normal speed is reported at all times.
     */
    @Override
    public double getPlayrate() {
        //To return the playrate
        return 1;
    }
}
