/*
 * Wraps one analytics Plugin in a process-wide singleton that reports short-video playback and ad
 * events. Callers first set flags (player type, enabled, test, customer key, activity), then call
 * setYouboraContentInfo to build the Options, then startMonitor to create the Plugin from those
 * Options and attach a player adapter, and finally stopMonitor to tear it all down. Between start
 * and stop, the handler methods move the shared videoState through IDLE, PLAYING, PAUSED and STOP,
 * and forward pause or resume to the adapter only on the transitions they accept. The fireAd
 * methods pass ad events to whatever ads adapter the plugin holds, and each method that touches
 * the plugin first checks that it is non-null.
 */
package com.cydara.media.shortvideoplayer.manager;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.AdAdapter;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter;
import com.npaw.youbora.lib6.plugin.Options;
import com.npaw.youbora.lib6.plugin.Plugin;
import com.cydara.media.youbora.CustomExoplayer2Adapter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @描述: YouboraManager
 */
public class YouboraManager {

    public static final String TAG = "YouboraManager";

    /**
     * Fallback account code that setCustomerKey stores when it is given null.
     */
    private static final String TEST_KEY = "YOUR_ACCOUNT_CODE";
    /**
     * Created once when the class loads and handed to every ExoPlayer adapter that startMonitor
     * builds.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).build();
    /**
     * Static, so it is shared by all instances; it stays null until setCustomerKey runs, and
     * setYouboraContentInfo copies whatever it holds into the account code.
     */
    private static String CUSTOMER_KEY;

    // 通过enum枚举要使用的播放器类型:原生，Nex，ExoPlayer
    public enum PlayerType {
        /**
         * Only EXOPLAYER makes startMonitor build an adapter; for NATIVE and NEXSTREAMING,
         * updatePlayer can only rebind an adapter the plugin already holds.
         */
        NATIVE,
        NEXSTREAMING,
        EXOPLAYER
    }

    //视频播放器状态枚举
    public enum VideoState {
        /**
         * IDLE holds before the first startMonitor and again after stopMonitor; endedHandler
         * refuses to act in this state.
         */
        IDLE,
        PLAYING,
        PAUSED,
        /**
         * Only endedHandler sets STOP, and playHandler is the only handler that fires a resume out
         * of it.
         */
        STOP
    }

    /**
     * Created lazily by startMonitor and set back to null by stopMonitor; a null plugin means
     * monitoring is off, and every forwarding method then does nothing.
     */
    private Plugin plugin;
    /**
     * Replaced on each setYouboraContentInfo call, but startMonitor hands it to a new Plugin only
     * when none exists, so it must be set before the first startMonitor after each stopMonitor.
     */
    private Options youboraOptions;
    private LinkedHashMap<String, Object> youboraConfig;

    /**
     * Kept so that stopMonitor can put the same adapter back on the plugin just before removing
     * it.
     */
    private PlayerAdapter adapter;


    /**
     * Lazily created by getInstance with double-checked locking.
     */
    private static YouboraManager MANAGER;

    private Context mContext;

    //是否开启
    private boolean isOpen = false;

    //是否Test
    private boolean isTest = false;

    // 默认 使用Nex播放器
    private PlayerType playerType = PlayerType.NEXSTREAMING;

    private boolean isPlayingInstreamAd = false;

    /**
     * Read by the handler methods to decide whether a pause or resume event is allowed.
     */
    private VideoState videoState = VideoState.IDLE;

    /**
     * True only between startMonitor and stopMonitor; every handler and updatePlayer requires it.
     */
    private boolean isStart = false;

    //Activity
    private Activity mActivity;


    /**
     * Keeps the context exactly as given, while getInstance always passes the application context.
     */
    public YouboraManager(Context context) {
        mContext = context;
    }

    /**
     * Once the instance exists, later calls ignore their context argument.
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
        this.playerType = type;
    }

    /**
     * Read only by setYouboraContentInfo, so a change takes effect at the next content setup.
     */
    public void setEnabled(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Also read only by setYouboraContentInfo, where it raises the library log level to VERBOSE.
     */
    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    /**
     * Handed to the plugin in startMonitor and cleared from it in stopMonitor.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Any non-null key, even an empty one, is stored as is; only null falls back to TEST_KEY.
     */
    public void setCustomerKey(String customerKey) {

        if (customerKey != null) {
            CUSTOMER_KEY = customerKey;
        } else {
            CUSTOMER_KEY = TEST_KEY;
        }
    }

    /**
     * Builds a fresh Options each call from the arguments and the optional shortVideoParams map,
     * whose keys select genre, duration, metadata entries and custom dimensions; a null map skips
     * all of them.
     */
    public void setYouboraContentInfo(String title, String location, boolean livestream, String prodType, String
            userName, String program, Map<String, String> shortVideoParams) {
        debugLog("setYouboraContentInfo");

        // This only ever raises the log level, so a later call with isTest false leaves VERBOSE in
        // place.
        if (isTest) {
            YouboraLog.setDebugLevel(YouboraLog.Level.VERBOSE);
        }
        youboraOptions = new Options();
        youboraOptions.setAutoDetectBackground(false);
        youboraOptions.setAccountCode(CUSTOMER_KEY);

        if (isOpen) {
            youboraOptions.setEnabled(true);
        } else {
            youboraOptions.setEnabled(false);
        }

        youboraOptions.setUsername(userName);

        youboraOptions.setHttpSecure(true);
        youboraOptions.setHost("analytics.example");

        youboraOptions.setContentResource(location);
        youboraOptions.setContentIsLive(livestream);
        youboraOptions.setContentTitle(title);
        youboraOptions.setContentPlaybackType("ShortVideo");

        // The metadata bundle always carries the title as filename, even when shortVideoParams is
        // null.
        Bundle bundle = new Bundle();
        bundle.putString("filename", title);

        if (shortVideoParams != null) {
            if (shortVideoParams.containsKey("genre")) {
                youboraOptions.setContentGenre(shortVideoParams.get("genre"));
            }
            // For example, "12.5" sets 12.5. A missing key hands null to parseDouble, which
            // throws, and so does a non-numeric string; both are caught here, and the duration is
            // then left unset.
            try {
                youboraOptions.setContentDuration(Double.parseDouble(shortVideoParams.get("duration")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These two entries are added whenever the map is non-null, so content_id becomes null
            // if "videoId" is absent.
            bundle.putString("play_type", "shortvideo");
            bundle.putString("content_id", shortVideoParams.get("videoId"));
            if (shortVideoParams.containsKey("sessionid")) {
                bundle.putString("sessionid", shortVideoParams.get("sessionid"));
            }
            if (shortVideoParams.containsKey("page_path")) {
                bundle.putString("page_path", shortVideoParams.get("page_path"));
            }
            if (shortVideoParams.containsKey("user_level")) {
                bundle.putString("user_level", shortVideoParams.get("user_level"));
            }
            if (shortVideoParams.containsKey("itm_rowID")) {
                bundle.putString("itm_rowID", shortVideoParams.get("itm_rowID"));
            }
            if (shortVideoParams.containsKey("ECID")) {
                bundle.putString("ECID", shortVideoParams.get("ECID"));
            }
            if (shortVideoParams.containsKey("UUID4")) {
                bundle.putString("UUID4", shortVideoParams.get("UUID4"));
            }
        }

        /**
         set content metadata
         */
        youboraOptions.setContentMetadata(bundle);

        // Dimension 1 comes from the program argument, separate from the map's "program" key,
        // which goes to setProgram.
        youboraOptions.setContentCustomDimension1(program);

        if (shortVideoParams != null) {
            if (shortVideoParams.containsKey("drm")) {
                youboraOptions.setContentDrm(shortVideoParams.get("drm"));
            }
            if (shortVideoParams.containsKey("program")) {
                youboraOptions.setProgram(shortVideoParams.get("program"));
            }
            // Dimensions 2 to 11 are set without a containsKey check, so an absent key passes
            // null; only dimension 12 is guarded.
            youboraOptions.setContentCustomDimension2(shortVideoParams.get("deviceId"));
            youboraOptions.setContentCustomDimension3(shortVideoParams.get("customer_stage"));
            youboraOptions.setContentCustomDimension4(shortVideoParams.get("video_stage"));
            youboraOptions.setContentCustomDimension5(shortVideoParams.get("network_type"));
            youboraOptions.setContentCustomDimension6(shortVideoParams.get("resolution"));
            youboraOptions.setContentCustomDimension7(shortVideoParams.get("quality_label"));
            youboraOptions.setContentCustomDimension8(shortVideoParams.get("advertisingId"));
            youboraOptions.setContentCustomDimension9(shortVideoParams.get("stb_ver"));
            youboraOptions.setContentCustomDimension10(shortVideoParams.get("app_ver"));
            youboraOptions.setContentCustomDimension11(shortVideoParams.get("launcher_ver"));
            if (shortVideoParams.containsKey("profile_id")) {
                youboraOptions.setContentCustomDimension12(shortVideoParams.get("profile_id"));
            }
        }

        youboraOptions.setDeviceCode("AndroidPhone");
        youboraOptions.setDeviceType("smartphone");
    }

    /**
     * Needs setYouboraContentInfo to have run first, because the Options it built are what a new
     * Plugin is created from.
     */
    public void startMonitor(Object object) {
        debugLog("startMonitor");

        if (plugin == null) {
            plugin = new Plugin(youboraOptions, mContext);
        }
        plugin.setActivity(mActivity);
        debugLog("startMonitoring");

        // Reset so that a non-ExoPlayer type gives the plugin a null adapter rather than one left
        // over from an earlier session.
        adapter = null;

        if (playerType == PlayerType.EXOPLAYER) {
            // The object must be an ExoPlayer when the type is EXOPLAYER, or this cast throws
            // ClassCastException.
            ExoPlayer exoPlayer = (ExoPlayer) object;
            adapter = new CustomExoplayer2Adapter(exoPlayer);

            ((Exoplayer2Adapter) adapter).setBandwidthMeter(BANDWIDTH_METER);

            adapter.setPlayer(exoPlayer);
            // Only the ExoPlayer path marks the state as PLAYING; the other types leave videoState
            // as it was.
            videoState = VideoState.PLAYING;
        }
        plugin.setAdapter(adapter);
        isStart = true;
    }

    /**
     * Rebinds the existing adapter to a new player instance of the current type and creates
     * nothing; the object must match playerType for the cast to work.
     */
    public void updatePlayer(Object object) {
        if (playerType == PlayerType.NEXSTREAMING) {
            if (plugin != null && isStart && plugin.getAdapter() != null) {
                NexPlayer nexPlayer = (NexPlayer) object;
                plugin.getAdapter().setPlayer(nexPlayer);
            }
        } else if (playerType == PlayerType.NATIVE) {
            if (plugin != null && isStart && plugin.getAdapter() != null) {
                MediaPlayer nativePlayer = (MediaPlayer) object;
                plugin.getAdapter().setPlayer(nativePlayer);
            }
        } else if (playerType == PlayerType.EXOPLAYER) {
            if (plugin != null && isStart) {
                ExoPlayer exoPlayer = (ExoPlayer) object;
                plugin.getAdapter().setPlayer(exoPlayer);
            }
        }
    }

    /**
     * Changes the state only and fires no event; the resulting PAUSED state is what lets a later
     * resumeHandler fire a resume.
     */
    public void pauseMonitor() {
        debugLog("pauseMonitor");

        if (plugin != null && isStart) {
            videoState = VideoState.PAUSED;
        }
    }

    // Call when activity or fragment do onResume()
    public void resumeMonitor() {
        // Like pauseMonitor, this sets the state without firing anything.
        debugLog("resumeMonitor");

        if (plugin != null && isStart) {
            videoState = VideoState.PLAYING;
        }
    }

    /**
     * Teardown order: end any ad break, detach the ads adapter, detach the player adapter, clear
     * the activity, reset the state, and drop the plugin so the next startMonitor builds a new
     * one.
     */
    public void stopMonitor() {
        debugLog("stopMonitor");

        if (plugin != null) {
            try {
                // Diagnostic only; if there is no ads adapter, the exception is caught so teardown
                // still goes on.
                Log.d(TAG, "isAdBreakStarted:" + plugin.getAdsAdapter().getAdFlags().isAdBreakStarted());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fireAdBreakStop();

            plugin.removeAdsAdapter(false);

            // The adapter recorded by startMonitor is set on the plugin again right before
            // removeAdapter, so the removal acts on that adapter.
            plugin.setAdapter(adapter);
            plugin.removeAdapter(false);

            plugin.setActivity(null);
            videoState = VideoState.IDLE;
            isStart = false;

            plugin = null;
        }
        adapter = null;
    }

    //在视频播放完成时调用
    public void endedHandler() {
        debugLog("endedHandler");

        // Accepts PLAYING or PAUSED: for example, PLAYING fires a pause and moves to STOP, while
        // IDLE or no adapter does nothing.
        if (plugin != null && plugin.getAdapter() != null && videoState != VideoState.IDLE && isStart) {
            plugin.getAdapter().firePause();
            videoState = VideoState.STOP;
        }
    }

    //在视频播放完成后重新播放时调用
    public void playHandler() {
        debugLog("playHandler");

        // Only a STOP left by endedHandler fires a resume here; PAUSED is handled by resumeHandler
        // instead.
        if (plugin != null && plugin.getAdapter() != null && videoState == VideoState.STOP && isStart) {
            plugin.getAdapter().fireResume();
            videoState = VideoState.PLAYING;
        }
    }

    //在视频实例暂停的时候调用
    public void pauseHandler() {
        debugLog("pauseHandler");

        // Accepts only PLAYING, so a repeated pause call fires no second pause event.
        if (plugin != null && plugin.getAdapter() != null && videoState == VideoState.PLAYING && isStart) {
            plugin.getAdapter().firePause();
            videoState = VideoState.PAUSED;
        }
    }

    //在视频实例继续播放的时候调用
    public void resumeHandler() {
        debugLog("resumeHandler");
        // Accepts only PAUSED, so resuming after a finished video goes through playHandler.
        if (plugin != null && plugin.getAdapter() != null && videoState == VideoState.PAUSED && isStart) {
            plugin.getAdapter().fireResume();
            videoState = VideoState.PLAYING;
        }
    }

    //在视频播放过程中发生错误时调用
    public void errorHandler(PlaybackException error) {
        // A null error reports a fatal error with code "-1". Any other error goes to onPlayerError
        // through a cast to Exoplayer2Adapter, which ties this path to the EXOPLAYER type.
        debugLog("errorHandler");
        if (plugin == null) return;
        if (error == null) {
            plugin.fireFatalError("-1", "Unknown error", null, null);
        } else if (plugin != null && plugin.getAdapter() != null) {
            ((Exoplayer2Adapter) plugin.getAdapter()).onPlayerError(error);
        }
    }

    public void ignoringAdHandler() {
        // Logs only; nothing is sent to the plugin.
        debugLog("ignoringAdHandler");
    }

    public void ignoredAdHandler() {
        debugLog("ignoredAdHandler");
    }

    //在视频广告start时调用
    public void fireAdStart() {
        // Like the other fireAd methods, this only logs unless the plugin holds an ads adapter.
        debugLog("fireAdStart");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireStart();
        }

    }

    //在视频广告join时调用
    public void fireAdJoin() {
        debugLog("fireAdJoin");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireJoin();
        }
    }

    //在视频广告stop时调用
    public void fireAdStop() {
        debugLog("fireAdStop");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireStop();
        }
    }

    //在视频广告stop時調用
    public void fireAdStopWithParams() {
        debugLog("fireAdStop");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            Map<String, String> params = new HashMap<>();
            // The ad's duration is reported as adPlayhead, marking the stop at the ad's end; for
            // example, a duration of 30.0 sends "30.0".
            params.put("adPlayhead", String.valueOf(plugin.getAdsAdapter().getDuration()));
            plugin.getAdsAdapter().fireStop(params);
        }
    }

    //在视频广告breakstop时调用
    public void fireAdBreakStop() {
        debugLog("fireAdBreakStop");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            // stopMonitor also calls this, so any open ad break is closed during teardown.
            plugin.getAdsAdapter().fireAdBreakStop();
        }
    }

    //在视频广告pause时调用
    public void fireAdPause() {
        debugLog("fireAdPause");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().firePause();
        }
    }

    //在视频广告resume时调用
    public void fireAdResume() {
        debugLog("fireAdResume");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireResume();
        }
    }

    //在視頻廣告click時調佣
    public void fireAdClick(String url){
        debugLog("fireAdClick");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireClick(url);
        }
    }

    //在視頻廣告skip時調佣
    public void fireAdSkip(){
        debugLog("fireAdSkip");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireSkip();
        }
    }

    //在視頻廣告quartile時調佣
    public void fireAdQuartile(int quartile){
        debugLog("fireAdQuartile");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            // The quartile number is passed through unchecked.
            plugin.getAdsAdapter().fireQuartile(quartile);
        }
    }

    //在視頻廣告Error時調佣
    public void fireAdError(String platform, String errorNumber, String msg){
        debugLog("fireAdError");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            plugin.getAdsAdapter().fireError(platform, errorNumber, msg);
        }
    }

    //在視頻廣告Error時調佣
    public void fireAdManifest(AdAdapter.ManifestError platform, String errorNumber){
        debugLog("fireAdError");
        if (plugin != null && plugin.getAdsAdapter() != null) {
            // Passes the manifest error type and code to the ads adapter.
            plugin.getAdsAdapter().fireManifest(platform, errorNumber);
        }
    }

    //广告已start但youbora没join时，模拟join
    public void fireAdProgress(){
        debugLog("fireAdProgress");
        // Example: an ad that has started but not joined gets a join and then a resume; an ad that
        // has already joined, or has not started, is left alone.
        if (plugin != null && plugin.getAdsAdapter() != null && plugin.getAdsAdapter().getAdFlags().isStarted() && !plugin.getAdsAdapter().getAdFlags().isJoined()) {
            plugin.getAdsAdapter().fireJoin();
            plugin.getAdsAdapter().fireResume();
        }
    }

    public void setMediaDuration(Double duration) {
        Log.d(TAG, "setMediaDuration:" + duration);
    }

    public void setBitrate(Double bitrate) {
    }

    public void setPlayheadPosition(Double position) {
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        debugLog("onError");

        return false;
    }

    public void setPlayingInstreamAdStatus(boolean status) {
        isPlayingInstreamAd = status;
    }

    public void onPrepared(MediaPlayer mp) {
    }

    public void onCompletion(MediaPlayer mp) {
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public boolean getPlayingInstreamAdStatus() {
        return isPlayingInstreamAd;
    }

    public void debugLog(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Has an effect only when the plugin's adapter is a CustomExoplayer2Adapter, which only the
     * EXOPLAYER path creates.
     */
    public void ignoreBufferEvent(boolean ignore){
        if (plugin != null && plugin.getAdapter() != null && plugin.getAdapter() instanceof CustomExoplayer2Adapter) {
            ((CustomExoplayer2Adapter) plugin.getAdapter()).setIgnoreBufferEvent(ignore);
        }
    }


    public void needIgnoreForLiveChannel(){
        // instanceof is false for a null adapter, so no separate null check is needed.
        if (plugin != null && plugin.getAdapter() instanceof CustomExoplayer2Adapter) {
            ((CustomExoplayer2Adapter) plugin.getAdapter()).setIgnoreStop(true);
        }
    }

    // 语言代码映射字典
    public void updateAudioLanguage(String language) {
        // Edits the live Options in place, and only while a plugin exists; for example, "au1" is
        // reported as "Audio 1".
        if (youboraOptions != null && plugin != null && !TextUtils.isEmpty(language)) {
            Log.d(TAG, "updateAudioLanguage: " + language);
            language = mapAudioValue(language);
            youboraOptions.setContentLanguage(language);
        }
    }

    public void updateSubtitleLanguage(String language) {
        // Same conditions as the audio update, with codes mapped through mapSubtitleValue.
        if (youboraOptions != null && plugin != null && !TextUtils.isEmpty(language)) {
            Log.d(TAG, "updateSubtitleLanguage: " + language);
            language = mapSubtitleValue(language);
            youboraOptions.setContentSubtitles(language);
        }
    }

    /**
     * Matching is exact and case-sensitive: "zh" gives "Traditional Chinese", while "EN" matches
     * nothing and comes back unchanged, as does null.
     */
    public String mapSubtitleValue(String value) {
        String id = value;
        if ("tc".equals(id)) {
            return "Traditional Chinese";
        } else if ("zh".equals(id)) {
            return "Traditional Chinese";
        } else if ("chi".equals(id)) {
            return "Traditional Chinese";
        } else if ("zho".equals(id)) {
            return "Traditional Chinese";
        } else if ("sc".equals(id)) {
            return "Simplified Chinese";
        } else if ("chs".equals(id)) {
            return "Simplified Chinese";
        } else if ("chs".equals(id)) {
            return "Simplified Chinese";
        } else if ("aar".equals(id)) {
            return "Simplified Chinese";
        } else if ("eng".equals(id)) {
            return "English";
        } else if ("eng".equals(id)) {
            return "English";
        } else if ("en".equals(id)) {
            return "English";
        } else if ("th".equals(id)) {
            return "Thai";
        } else if ("vi".equals(id)) {
            return "Vietnamese";
        } else if ("id".equals(id)) {
            return "Bahasa Indonesia";
        } else if ("off".equals(id)) {
            return "Off";
        } else {
            return id; // Default case, return the id itself
        }
    }


    /**
     * Only "au1" and "au2" are renamed; any other value is returned unchanged.
     */
    public String mapAudioValue(String value) {
        String id = value;
        if ("au1".equals(id)) {
            return "Audio 1";
        } else if ("au2".equals(id)) {
            return "Audio 2";
        } else {
            return id;
        }
    }

}
