/*
 * Wraps the Youbora analytics plugin around a video player. A caller first builds an Options
 * object with setYouboraContentInfo. startMonitor then creates a fresh Plugin from those options
 * and attaches a player adapter, chosen by the quality type that VideoPlayerFactory reports or,
 * failing that, by the PlayerType set here. The handler methods forward player events to the
 * attached adapter as fire calls, gated by isStart and a local VideoState so that pause, resume
 * and end fire only from matching states. stopMonitor detaches the adapter and clears the plugin,
 * activity, adapter and ads loader, so a new session needs startMonitor again.
 */
package com.cydara.media.youbora;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.npaw.ima.ImaAdapter;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;
import com.tencent.live2.V2TXLivePlayer;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.youku.youkuplayer.IYoukuPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class YouboraManager {

    /**
     * Chooses the adapter branch in startMonitor and the cast in updatePlayer when
     * VideoPlayerFactory reports neither the Tencent nor the Youku quality type; of these values,
     * only EXOPLAYER gets an adapter in startMonitor.
     */
    public enum PlayerType {
        NATIVE,
        NEXSTREAMING,
        EXOPLAYER
    }

    /**
     * Playback phase tracked locally to gate the handler methods; STOP is set only by
     * endedHandler, and it is the only state playHandler resumes from.
     */
    public enum VideoState {
        IDLE,
        PLAYING,
        PAUSED,
        STOP
    }

    public static final String TAG = "YouboraManager";
    /**
     * Created lazily by getInstance; the constructor is public as well, so instances made with new
     * are separate from this one.
     */
    private static YouboraManager MANAGER;
    /**
     * One meter instance handed to every CustomExoplayer2Adapter that startMonitor creates.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).build();
    private Context mContext;
    private LinkedHashMap<String, Object> youboraConfig;
    /**
     * Static, so a key set through any instance applies to all of them; it stays null until
     * setCustomerKey runs, and setYouboraContentInfo reads it as is.
     */
    private static String CUSTOMER_KEY;
    private static final String TEST_KEY = "YOUR_YOUBORA_ACCOUNT_CODE";
    private Activity mActivity;
    /**
     * Copied into Options.setEnabled by setYouboraContentInfo, so changing it later has no effect
     * until the options are rebuilt.
     */
    private boolean isOpen = false;
    private boolean isPlayingInstreamAd = false;
    /**
     * Its only use here is to raise the YouboraLog level to VERBOSE in setYouboraContentInfo.
     */
    private boolean isTest = false;
    private PlayerAdapter adapter;
    private PlayerType playerType = PlayerType.NEXSTREAMING;
    private VideoState videoState = VideoState.IDLE;
    private Options youboraOptions;
    private Plugin plugin;
    private AdsLoader mAdsLoader;
    /**
     * Set by startMonitor and cleared by stopMonitor; updatePlayer, pauseMonitor, resumeMonitor
     * and every fire handler check it, so events outside a session are dropped.
     */
    public boolean isStart = false;

    public YouboraManager(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Double-checked creation under the class lock; the application context is stored rather than
     * the caller's, and an Activity is supplied separately through setActivity.
     */
    public static YouboraManager getInstance(Context context) {
        if (MANAGER == null) {
            synchronized (YouboraManager.class) {
                if (MANAGER == null) {
                    MANAGER = new YouboraManager(context.getApplicationContext());
                }
            }
        }
        return MANAGER;
    }

    public void setPlayerType(PlayerType type) {
        playerType = type;
    }

    public void setEnabled(boolean enabled) {
        isOpen = enabled;
    }

    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public PlayerAdapter getAdapter() {
        return adapter;
    }

    /**
     * A null key falls back to TEST_KEY, so CUSTOMER_KEY is non-null after any call here.
     */
    public void setCustomerKey(String key) {
        if (key != null) {
            CUSTOMER_KEY = key;
        } else {
            CUSTOMER_KEY = TEST_KEY;
        }
    }

    /**
     * Builds a new Options object on each call and replaces any earlier one; it must run before
     * startMonitor, which hands youboraOptions to the new Plugin. A null data map skips all
     * map-based metadata and dimensions.
     */
    public void setYouboraContentInfo(String title, String source, boolean isLive, String epgId,
                                      String youBoraUsername, String videoUrl, Map<String, String> data) {
        debugLog("setYouboraContentInfo");
        if (isTest) {
            YouboraLog.setDebugLevel(YouboraLog.Level.VERBOSE);
        }
        youboraOptions = new Options();
        youboraOptions.setAutoDetectBackground(false);
        youboraOptions.setAccountCode(CUSTOMER_KEY);
        youboraOptions.setEnabled(isOpen);
        youboraOptions.setUsername(youBoraUsername);
        youboraOptions.setHttpSecure(true);
        youboraOptions.setHost("analytics-host.example");

        youboraOptions.setContentResource(source);
        youboraOptions.setContentIsLive(isLive);
        youboraOptions.setContentTitle(title);
        youboraOptions.setContentPlaybackType(isLive ? "Live" : "VOD");
        Bundle contentMetadata = new Bundle();
        // The title is reused as the filename metadata entry.
        contentMetadata.putString("filename", title);

        if (null != data) {
            contentMetadata.putString("content_id", data.get("videoId"));
            if (data.containsKey("sessionid")) {
                contentMetadata.putString("sessionid", data.get("sessionid"));
            }
            if (data.containsKey("page_path")) {
                contentMetadata.putString("page_path", data.get("page_path"));
            }
            if (data.containsKey("user_level")) {
                contentMetadata.putString("user_level", data.get("user_level"));
            }
            if (data.containsKey("itm_rowID")) {
                contentMetadata.putString("itm_rowID", data.get("itm_rowID"));
            }
            if (data.containsKey("ECID")) {
                contentMetadata.putString("ECID", data.get("ECID"));
            }
            if (data.containsKey("UUID4")) {
                contentMetadata.putString("UUID4", data.get("UUID4"));
            }
        }
        youboraOptions.setContentMetadata(contentMetadata);
        // Dimension 1 comes from the epgId argument rather than the map, so it is set even when
        // data is null.
        youboraOptions.setContentCustomDimension1(epgId);

        if (null != data) {
            if (data.containsKey("drm")) {
                youboraOptions.setContentDrm(data.get("drm"));
            }
            if (data.containsKey("program")) {
                youboraOptions.setProgram(data.get("program"));
            }
            // Dimensions 2 to 11 are set without a containsKey check, so a missing key writes
            // null; drm, program and profile_id are copied only when present.
            youboraOptions.setContentCustomDimension2(data.get("deviceId"));
            youboraOptions.setContentCustomDimension3(data.get("customer_stage"));
            youboraOptions.setContentCustomDimension4(data.get("video_stage"));
            youboraOptions.setContentCustomDimension5(data.get("network_type"));
            youboraOptions.setContentCustomDimension6(data.get("resolution"));
            youboraOptions.setContentCustomDimension7(data.get("quality_label"));
            youboraOptions.setContentCustomDimension8(data.get("advertisingId"));
            youboraOptions.setContentCustomDimension9(data.get("stb_ver"));
            youboraOptions.setContentCustomDimension10(data.get("app_ver"));
            youboraOptions.setContentCustomDimension11(data.get("launcher_ver"));
            if (data.containsKey("profile_id")) {
                youboraOptions.setContentCustomDimension12(data.get("profile_id"));
            }
        }

        // A device type other than these three leaves the device code and type unset.
        if (VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.TABLET) {
            youboraOptions.setDeviceCode("AndroidTablet");
            youboraOptions.setDeviceType("smartphone");
        } else if (VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.MOBILE) {
            youboraOptions.setDeviceCode("AndroidPhone");
            youboraOptions.setDeviceType("smartphone");
        } else if (VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB) {
            youboraOptions.setDeviceCode("STB");
            youboraOptions.setDeviceType("stb");
        }
    }

    /**
     * Always discards the previous plugin and builds a new one from the current youboraOptions. If
     * the old plugin has already lost its adapter while this class still holds one, fireStop is
     * sent on that held adapter before removal.
     */
    public void startMonitor(Object player) {
        debugLog("startMonitor");
        if (plugin != null) {
            if (plugin.getAdapter() == null && adapter != null) {
                adapter.fireStop();
            }
            plugin.removeAdapter();
            plugin = null;
        }
        // Always true at this point, because the block above nulls plugin.
        if (plugin == null) {
            plugin = new Plugin(youboraOptions, mContext);
        }
        plugin.setActivity(mActivity);
        debugLog("startMonitoring");
        // Cleared before the choice, so NEXSTREAMING and NATIVE, which have no branch below,
        // attach a null adapter.
        adapter = null;
        // Tencent takes precedence over playerType; the player is cast to V2TXLivePlayer without a
        // type check, so any other type throws ClassCastException.
        if (VideoPlayerFactory.getQualityType() == VideoPlayerFactory.QualityType.QUALITY_TENCENT) {
            adapter = new TencentPlayerAdapter((V2TXLivePlayer) player);
            adapter.setPlayer(player);
            videoState = VideoState.PLAYING;
        } else if (VideoPlayerFactory.getQualityType() == VideoPlayerFactory.QualityType.QUALITY_YOUKU) {
            // A player that is not an IYoukuPlayer leaves adapter null, but the state is still
            // marked PLAYING.
            if (player instanceof IYoukuPlayer) {
                adapter = new YoukuPlayerAdapter((IYoukuPlayer) player);
                adapter.setPlayer(player);
            }
            videoState = VideoState.PLAYING;
        } else if (playerType == PlayerType.EXOPLAYER) {
            ExoPlayer exoPlayer = (ExoPlayer) player;
            Exoplayer2Adapter exoAdapter = new CustomExoplayer2Adapter(exoPlayer);
            exoAdapter.setBandwidthMeter(BANDWIDTH_METER);
            adapter = exoAdapter;
            adapter.setPlayer(exoPlayer);
            videoState = VideoState.PLAYING;
        }
        // isStart turns true even when adapter is null; the handlers then rely on their getAdapter
        // null check.
        plugin.setAdapter(adapter);
        isStart = true;
    }

    /**
     * Swaps the player object on the existing adapter without rebuilding the plugin, using the
     * same precedence as startMonitor: Tencent, then Youku, then playerType. It does nothing
     * before startMonitor or after stopMonitor.
     */
    public void updatePlayer(Object player) {
        if (VideoPlayerFactory.getQualityType() == VideoPlayerFactory.QualityType.QUALITY_TENCENT) {
            if (plugin != null && isStart) {
                plugin.getAdapter().setPlayer((V2TXLivePlayer) player);
            }
        } else if (VideoPlayerFactory.getQualityType() == VideoPlayerFactory.QualityType.QUALITY_YOUKU) {
            if (plugin != null && plugin.getAdapter() != null && isStart) {
                plugin.getAdapter().setPlayer(player);
            }
        } else {
            if (playerType == PlayerType.NEXSTREAMING) {
                if (plugin != null && plugin.getAdapter() != null && isStart) {
                    plugin.getAdapter().setPlayer((NexPlayer) player);
                }
            } else if (playerType == PlayerType.NATIVE) {
                if (plugin != null && plugin.getAdapter() != null && isStart) {
                    plugin.getAdapter().setPlayer((MediaPlayer) player);
                }
            } else if (playerType == PlayerType.EXOPLAYER) {
                if (plugin != null && isStart) {
                    plugin.getAdapter().setPlayer((ExoPlayer) player);
                }
            }
        }
    }

    /**
     * The loader is stored even when no plugin exists, but an ImaAdapter is attached only to a
     * live plugin. startMonitor builds a new Plugin, so this must be called after startMonitor for
     * the ads adapter to be attached.
     */
    public void updateIMA(AdsLoader adLoader) {
        debugLog("updateIMA");
        mAdsLoader = adLoader;
        if (mAdsLoader != null) {
            if (plugin != null) {
                plugin.setAdsAdapter(new ImaAdapter(mAdsLoader));
            }
        }
    }

    /**
     * Only changes local state and fires no event; afterwards resumeHandler can fire a resume,
     * while pauseHandler, which needs PLAYING, will not.
     */
    public void pauseMonitor() {
        debugLog("pauseMonitor");
        if (plugin != null && isStart) {
            videoState = VideoState.PAUSED;
        }
    }

    /**
     * Sets PLAYING without firing anything, so a following resumeHandler does nothing and
     * pauseHandler will fire.
     */
    public void resumeMonitor() {
        debugLog("resumeMonitor");
        if (plugin != null && isStart) {
            videoState = VideoState.PLAYING;
        }
    }

    /**
     * Compares references: returns true when no adapter is held, as after stopMonitor, or when the
     * held adapter wraps a different player object.
     */
    public boolean isDiffPlayer(Object targetPlayer) {
        if (adapter == null || adapter.getPlayer() != targetPlayer) {
            return true;
        }
        return false;
    }

    /**
     * Can run with no plugin. The activity, adapter and ads loader are released in every case,
     * while videoState and isStart are reset only when a plugin existed.
     */
    public void stopMonitor() {
        debugLog("stopMonitor:" + plugin);
        if (plugin != null) {
            if (plugin.getAdapter() == null && adapter != null) {
                adapter.fireStop();
            }
            plugin.removeAdapter();
            videoState = VideoState.IDLE;
            isStart = false;
            plugin = null;
        }
        mActivity = null;
        adapter = null;
        mAdsLoader = null;
    }

    /**
     * Playback end is reported with firePause, not fireStop; the resulting STOP state lets
     * playHandler report a resume if playback restarts.
     */
    public void endedHandler() {
        debugLog("endedHandler");
        if (plugin != null && plugin.getAdapter() != null && videoState != VideoState.IDLE && isStart) {
            plugin.getAdapter().firePause();
            videoState = VideoState.STOP;
        }
    }

    /**
     * Fires from any state once started, so repeated calls send repeated fireStart events.
     */
    public void startHandler() {
        debugLog("startHandler");
        if (plugin != null && plugin.getAdapter() != null && isStart) {
            plugin.getAdapter().fireStart();
            videoState = VideoState.PLAYING;
        }
    }

    /**
     * Acts only after endedHandler has set STOP; in any other state a play event is ignored,
     * because pause and resume go through their own handlers.
     */
    public void playHandler() {
        debugLog("playHandler");
        if (plugin != null && plugin.getAdapter() != null && videoState == VideoState.STOP && isStart) {
            plugin.getAdapter().fireResume();
            videoState = VideoState.PLAYING;
        }
    }

    /**
     * For example, PLAYING becomes PAUSED with one firePause, and a second pause event while
     * PAUSED fires nothing.
     */
    public void pauseHandler() {
        debugLog("pauseHandler");
        if (plugin != null && plugin.getAdapter() != null && videoState == VideoState.PLAYING && isStart) {
            plugin.getAdapter().firePause();
            videoState = VideoState.PAUSED;
        }
    }

    public void resumeHandler() {
        debugLog("resumeHandler");
        if (plugin != null && plugin.getAdapter() != null && videoState == VideoState.PAUSED && isStart) {
            plugin.getAdapter().fireResume();
            videoState = VideoState.PLAYING;
        }
    }

    /**
     * Does not check isStart. A null error is reported to the plugin as a fatal error with code
     * -1; a real error goes to the adapter's onPlayerError after an unchecked cast to
     * Exoplayer2Adapter.
     */
    public void errorHandler(PlaybackException error) {
        debugLog("errorHandler");
        if (plugin == null) {
            return;
        }
        if (error == null) {
            plugin.fireFatalError("-1", "Unknown error", null, null);
        } else {
            if (plugin != null && plugin.getAdapter() != null)
                ((Exoplayer2Adapter) plugin.getAdapter()).onPlayerError(error);
        }
    }

    public void onCompletion(MediaPlayer player) {
    }

    public void onPrepared(MediaPlayer player) {
    }

    public void ignoringAdHandler() {
        debugLog("ignoringAdHandler");
    }

    public void ignoredAdHandler() {
        debugLog("ignoredAdHandler");
    }

    /**
     * Only logs the value; nothing is forwarded to the plugin.
     */
    public void setMediaDuration(Double mediaDuration) {
        Log.d(TAG, "setMediaDuration:" + mediaDuration);
    }

    public void setBitrate(Double bitrate) {
    }

    public void setPlayheadPosition(Double position) {
    }


    /**
     * Always returns false after logging, which the MediaPlayer error-listener contract treats as
     * not handled.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        debugLog("onError");
        return false;
    }

    /**
     * Only stored here and read back by getPlayingInstreamAdStatus; no monitoring method in this
     * class consults it.
     */
    public void setPlayingInstreamAdStatus(boolean isPlayingInstreamAd) {
        this.isPlayingInstreamAd = isPlayingInstreamAd;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public boolean getPlayingInstreamAdStatus() {
        return isPlayingInstreamAd;
    }

    public void debugLog(String message) {
        Log.i(TAG, message);
    }

    /**
     * Takes effect only when the attached adapter is a CustomExoplayer2Adapter; with any other
     * adapter, or none, the call is ignored.
     */
    public void ignoreBufferEvent(boolean ignore) {
        if (plugin != null && plugin.getAdapter() != null && plugin.getAdapter() instanceof CustomExoplayer2Adapter) {
            ((CustomExoplayer2Adapter) plugin.getAdapter()).setIgnoreBufferEvent(ignore);
        }
    }

    /**
     * instanceof is false for null, so a missing adapter is skipped too; this method only ever
     * sets the flag to true.
     */
    public void needIgnoreForLiveChannel() {
        if (plugin != null && plugin.getAdapter() instanceof CustomExoplayer2Adapter) {
            ((CustomExoplayer2Adapter) plugin.getAdapter()).setIgnoreStop(true);
        }
    }

    /**
     * Writes into youboraOptions, the object handed to the current Plugin, and only while a plugin
     * exists; a null or empty language keeps the previous value.
     */
    public void updateAudioLanguage(String language) {
        if (youboraOptions != null && plugin != null) {
            if (!TextUtils.isEmpty(language)) {
                Log.d(TAG, "updateAudioLanguage: " + language);
                youboraOptions.setContentLanguage(mapAudioValue(language));
            }
        }
    }

    public void updateSubtitleLanguage(String language) {
        if (youboraOptions != null && plugin != null) {
            if (!TextUtils.isEmpty(language)) {
                Log.d(TAG, "updateSubtitleLanguage: " + language);
                youboraOptions.setContentSubtitles(mapSubtitleValue(language));
            }
        }
    }

    /**
     * Codes not listed pass through unchanged, so "fr" returns "fr", and null returns null because
     * equals is called on the literal. Several codes fold to one label: "zho" gives Traditional
     * Chinese and "chs" gives Simplified Chinese.
     */
    public String mapSubtitleValue(String language) {
        String result = language;
        if ("tc".equals(language)) {
            result = "Traditional Chinese";
        } else if ("zh".equals(language)) {
            result = "Traditional Chinese";
        } else if ("chi".equals(language)) {
            result = "Traditional Chinese";
        } else if ("zho".equals(language)) {
            result = "Traditional Chinese";
        } else if ("sc".equals(language)) {
            result = "Simplified Chinese";
        } else if ("chs".equals(language)) {
            result = "Simplified Chinese";
        } else if ("chs".equals(language)) {
            result = "Simplified Chinese";
        } else if ("aar".equals(language)) {
            result = "Simplified Chinese";
        } else if ("eng".equals(language)) {
            result = "English";
        } else if ("eng".equals(language)) {
            result = "English";
        } else if ("en".equals(language)) {
            result = "English";
        } else if ("th".equals(language)) {
            result = "Thai";
        } else if ("vi".equals(language)) {
            result = "Vietnamese";
        } else if ("id".equals(language)) {
            result = "Bahasa Indonesia";
        } else if ("off".equals(language)) {
            result = "Off";
        }

        return result;
    }

    /**
     * Maps the track ids au1 and au2 to display labels; any other value, null included, is
     * returned as given.
     */
    public String mapAudioValue(String audio) {
        String result = audio;

        if ("au1".equals(audio)) {
            result = "Audio 1";
        } else if ("au2".equals(audio)) {
            result = "Audio 2";
        }

        return result;
    }
}
