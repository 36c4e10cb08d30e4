/*
 * Reacts to playback errors by picking one recovery step and asking PlayerImpl to replay, either
 * with the same PlayInfo carrying a flag or through retryWithParams with a flag map. onError tries
 * the cases in a fixed order (surface, DPU, ad, 4K, HDR, soft decode, H266, DRM, 10-bit, CMAF,
 * DTS, CDN age, CRC64, generic request), and the first match ends the search. Per-play counts and
 * reason codes live in instance fields that onPlay clears, and they are written back into PlayInfo
 * as strings. Error-code lists and limits are read from remote config on each check, and some
 * fallback counters are static, so they span every play in the process.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.youku.alixplayer.model.Period;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.axpinterface.PlayDefinition$PlayFormat;
import com.youku.playerservice.axp.cache.CacheManager;
import com.youku.playerservice.axp.item.Codec;
import com.youku.playerservice.axp.item.HdrType;
import com.youku.playerservice.axp.item.MediaMap;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.modules.tlog.TlogReporter;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playinfo.PlayInfoFactory;
import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.playerservice.player.PlayerImpl;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.ClientType;
import com.youku.playerservice.axp.utils.DeviceChecker;
import com.youku.playerservice.axp.utils.NumberUtils;
import com.youku.vpm.IPlayerTrack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayRetryModule extends BaseModule {

    private static final Map<String, String> configCache = new ConcurrentHashMap<>();
    /**
     * 关闭4k次数
     */
    private static int disable4kCount = 0;
    /**
     * Static counters shared by all instances and never reset in this class, so they accumulate
     * across plays; the matching is...Exceeded methods compare them with configured limits.
     */
    private static int h266RetryCount=0;
    private static int dpuErrorCount=0;
    private static int hdrVividDisableCount=0;
    private static int hdr10DisableCount=0;
    /**
     * One CDN/UPS refresh is allowed per play and per real-video start; both onPlay and
     * onRealVideoStart reset it to 1.
     */
    private int cdnUpsRetryLeft = 1;
    /**
     * Any failure, including a non-numeric config value, falls back to defaultVal, so a bad config
     * entry never throws out of a limit check.
     */
    private static int readConfigInt(String key, int defaultVal) {
        int val;
        try {
            val = Integer.parseInt(ConfigFetcher.getInstance().getConfig("play_retry", key, String.valueOf(defaultVal)));
        } catch (Throwable e) {
            AxpLogger.logMiddleLayer(null, Log.getStackTraceString(e));
            val = defaultVal;
        }
        return val;
    }
    /**
     * 关闭4K的次数是否超过上限
     */
    public static boolean is4kDisableExceeded() {
        // Strict greater-than: with the default limit of 5, retry4kOrFallback allows counts 1 to
        // 5, and the sixth 4K error makes the count 6, which exceeds the limit.
        return disable4kCount > readConfigInt("max_disable_4k_error_count", 5);
    }
    public static boolean isH266RetryExceeded(){
        // Unlike the other limit checks this one uses >=, so with the default of 5 it is already
        // exceeded once five counted H266 errors have occurred.
        return h266RetryCount>=readConfigInt("retry_h266_count", 5);
    }


    public static boolean isDpuDisableExceeded(){
        return dpuErrorCount>readConfigInt("max_disable_dpu_error_count", 5);
    }
    public static boolean isHdrVividDisableExceeded(){
        return hdrVividDisableCount>readConfigInt("max_disable_hdr_vivid_count", 5);
    }
    public static boolean isHdr10DisableExceeded(){
        return hdr10DisableCount>readConfigInt("max_disable_hdr10_count", 5);
    }

    /**
     * 重试次数
     */
    private static int getRetryCount() {
        // Read on every canRetry call, so a config change takes effect on the next error; an
        // unparsable value gives 1.
        int val;
        try {
            val = Integer.parseInt(ConfigFetcher.getInstance().getConfig("play_retry", "retry_count", "1"));
        } catch (Throwable e) {
            AxpLogger.logMiddleLayer(null, Log.getStackTraceString(e));
            val = 1;
        }
        return val;
    }

    /**
     * 未超过重试次数且命中 play_retry 配置的错误码
     */
    private boolean isRetryableError(int errorCode, String key, String defaultErrorCode) {
        // Both conditions must hold: the code has retries left in retryCounts for this play, and
        // it is listed under the given key in the play_retry namespace.
        return canRetry(errorCode) && matchesErrorConfig(errorCode, "play_retry", key, defaultErrorCode);
    }

    /**
     * 是否 surface 导致的重试错误码
     */
    private boolean isSurfaceRetryError(int what) {
        // 15209 falls inside the default range 15101-15211 but is excluded here, which leaves it
        // to the 10-bit branch, whose default list contains it.
        return isRetryableError(what, "is_surface_retry", "15001,15101-15211") && what != 15209;
    }

    /**
     * 是否是 -38 错误
     */
    private boolean isRetryableNegativeError(int what) {
        // -38 needs no config match; it depends only on the per-code retry count.
        return what == -38 && canRetry(what);
    }

    /**
     * 是否 UPS 大刷重试错误码
     */
    private boolean isRequestRetryError(int what) {
        // No default list is passed, so this matches only when config supplies an is_request_retry
        // value.
        return isRetryableError(what, "is_request_retry", null);
    }

    /**
     * 是否 UPS 大刷，断CRC64的错误码
     */
    private boolean isCrc64RetryError(int what) {
        return isRetryableError(what, "is_remove_crc64_retry", "11018,11308");
    }

    /**
     * 是否关闭10bit重试的错误码
     */
    private boolean is10BitRetryError(int what) {
        return isRetryableError(what, "is_remove_10bit_retry", "15209,15301,15560,15561");
    }

    /**
     * 是否关闭4k重试的错误码
     */
    private boolean is4kRetryError(int what) {
        // The default range covers every code from 10000 to 20000, but retry4kOrFallback calls
        // this only when the item's quality is HD4K_HBR.
        return isRetryableError(what, "is_remove_4k_retry", "10000-20000");
    }

    /**
     * 是否关闭CMAF重试的错误码
     */
    private boolean isCmafRetryError(int what) {
        return isRetryableError(what, "is_remove_cmaf_retry", "11605");
    }

    /**
     * 是否DTS重试的错误码
     */
    private boolean isDtsRetryError(int what) {
        return isRetryableError(what, "is_remove_dts_retry", "11090,13000");
    }

    /**
     * 是否DRM重试的错误码
     */
    private boolean isDrmRetryError(int what) {
        return isRetryableError(what, "is_remove_drm_retry", "16005,16006,16020-16026");
    }

    /**
     * 是否HDR重试的错误码
     */
    private boolean isHdrRetryError(int what) {
        return isRetryableError(what, "is_hdr_retry", "16000-16999");
    }

    /**
     * 是否DPU重试的错误码
     */
    private boolean isDpuError(int what) {
        return isRetryableError(what, "is_dpu_retry", "17001,17002");
    }

    /**
     * 是否是软解重试的错误码
     */
    private boolean isSoftDecodeRetryError(int what) {
        return isRetryableError(what, "is_soft_decode_retry", "16001,16002,16007,16010,16011,16012,16013,16014,16015,16016");
    }

    /**
     * 是否是H266降档重试错误
     */
    private boolean isH266DisableRetryError(int what) {
        // All five codes take this path, but only 11231, 11232 and 11233 increment h266RetryCount
        // in onError.
        return isRetryableError(what, "is_disable_h266_retry", "11221,11222,11231,11232,11233");
    }

    /**
     * 10bit 重试间隔
     */
    private static long get10BitRetryIntervalDays() {
        long val;
        try {
            // A parse failure gives 0 days, which makes shouldDisable10BitStreamByDate return
            // false.
            val = Long.parseLong(ConfigFetcher.getInstance().getConfig("play_retry", "10bit_retry_interval_d", "7"));
        } catch (Throwable e) {
            AxpLogger.logMiddleLayer(null, Log.getStackTraceString(e));
            val = 0;
        }

        return val;
    }

    private boolean isDumpErrorCode(int what) {
        // Uses the player_strategy namespace and does not check retry counts, so a matching code
        // is marked for a dump on every occurrence.
        return matchesErrorConfig(what, "player_strategy", "video_dump_code", "11010-11019,11304-11307,11310-11419,13000");
    }

    /**
     * Config holds comma-separated items, each a single code or an inclusive range such as
     * 15101-15211. Example: 15150 against "15001,15101-15211" fails the first item and falls in
     * the second range, giving true. Parsing stops at the first item that is not a plain integer,
     * because the exception is caught outside the loop and the method returns false.
     */
    public static boolean matchesErrorConfig(int errorCode, String namespace, String key, String defaultErrorCode) {
        String configErrorCodes;
        try {
            configErrorCodes = ConfigFetcher.getInstance().getConfig(namespace, key, defaultErrorCode);
            if (configErrorCodes == null) {
                return false;
            }
            List<String> codesList = Arrays.asList(configErrorCodes.split(","));
            if (!codesList.isEmpty()) {
                for (String item : codesList) {
                    // An item with more than one dash splits into more than two parts and is
                    // skipped without matching.
                    if (item.contains("-")) {
                        String[] range = item.split("-");
                        if (range.length == 2) {
                            int start = Integer.parseInt(range[0]);
                            int end = Integer.parseInt(range[1]);
                            if (errorCode >= start && errorCode <= end) {
                                return true;
                            }
                        }
                    } else {
                        int singleError = Integer.parseInt(item);
                        if (errorCode == singleError) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AxpLogger.logMiddleLayer(null, Log.getStackTraceString(e));
        }
        return false;
    }
    /**
     * Built once per process by getRetryPrefs; the Context of the first caller is the one used to
     * open it.
     */
    private static volatile SharedPreferences prefs;

    /**
     * Double-checked locking over the volatile field, so concurrent first callers create the
     * SharedPreferences instance once.
     */
    private static SharedPreferences getRetryPrefs(Context ctx) {
        if (prefs == null) {
            synchronized (PlayRetryModule.class) {
                if (prefs == null) {
                    prefs = ctx.getSharedPreferences("axp_retry_config", Context.MODE_MULTI_PROCESS);
                }
            }
        }
        return prefs;
    }
    /**
     * True only while a 10-bit failure recorded by onError is younger than the configured
     * interval. A stored value of 0 means no failure has been recorded, so the result is false.
     */
    public static boolean shouldDisable10BitStreamByDate(Context context) {
        SharedPreferences prefs = getRetryPrefs(context);
        long lastTs = prefs.getLong("lastDisable10BitTs", 0L);
        // Days are converted to milliseconds in long arithmetic: the default 7 gives 7 *
        // 86,400,000 = 604,800,000 ms.
        long intervalMs = get10BitRetryIntervalDays() * 24 * 60 * 60 * 1000;

        if (lastTs == 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        return (now - lastTs) < intervalMs;
    }
    /**
     * Reason codes appended to retryReasons and published as the playRetry string; onError passes
     * the same values as literals.
     */
    private static class PlayRetry {
        static final String SKIP_AD = "1";
        static final String REFRESH_UPS = "3";
        static final String REFRESH_SURFACE = "5";
        static final String DISABLE_HARD_DECODE = "7";
        static final String DISABLE_H266 = "8";
        static final String DISABLE_DRM = "9";
        static final String DISABLE_10BIT = "10";
        static final String DISABLE_DTS = "11";
        static final String DISABLE_CMAF = "14";
        static final String DISABLE_CRC64 = "18";
        static final String DISABLE_4K_HFS = "19";
        static final String DISABLE_4K = "20";
        // 关闭DPU
        static final String DISABLE_DPU = "21";
        static final String DISABLE_HDR10 = "22";
        static final String DISABLE_HDR_VIVID = "23";
    }
    /**
     * toString joins entries with a trailing comma, for example reasons 3 and 5 give "3,5,".
     */
    private static class CusList extends CopyOnWriteArrayList<String> {
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String r : this) {
                sb.append(r);
                sb.append(",");
            }

            return sb.toString();
        }
    }
    /**
     * toString renders "code:count&" pairs in insertion order, for example "11018:1&15150:2&", and
     * skips null keys or values; clear and toString lock on the map.
     */
    private static class CusMap extends LinkedHashMap<Integer, Integer> {
        @Override
        public void clear() {
            synchronized (this) {
                super.clear();
            }

        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            synchronized (this) {
                for (Map.Entry<Integer, Integer> es : entrySet()) {
                    Integer key = es.getKey();
                    Integer val = es.getValue();
                    if (key != null && val != null) {
                        sb.append(es.getKey());
                        sb.append(":");
                        sb.append(es.getValue());
                        sb.append("&");
                    }
                }

            }

            return sb.toString();
        }
    }

    /**
     * Retry count for each error code in the current play; canRetry compares these counts with
     * getRetryCount.
     */
    private final Map<Integer, Integer> retryCounts = new CusMap();
    private final List<String> retryReasons = new CusList();
    /**
     * Ad errors in the current play, stored in PlayParams as adErrorCnt each time an ad fails.
     */
    private int adErrorCount;
    private TlogReporter tlogReporter;
    public PlayRetryModule(Context context, PlayerImpl playerImpl) {
        super(context, playerImpl);
        if (ClientType.is(context, ClientType.YOUKU_HWBAIPAI)) {
            tlogReporter = new TlogReporter(context);
        }
    }

    @Override
    public void onPlay(PlayParams params) {
        // Starts every play with a fresh budget and history; the static fallback counters are
        // deliberately not touched here.
        cdnUpsRetryLeft = 1;
        retryCounts.clear();
        retryReasons.clear();
        adErrorCount = 0;
    }

    @Override
    public void onRealVideoStart() {
        cdnUpsRetryLeft = 1;
        // Start point for the 60-second rule in onError's CDN branch.
        realVideoStartTime = SystemClock.elapsedRealtime();
    }

    private long realVideoStartTime;

    /**
     * Returns true when a retry was started or handed to PlayerImpl, and false otherwise. The
     * branches are checked in order, so a code listed under several keys is handled by the
     * earliest one. Example: at HD4K_HBR quality almost every code falls in 10000-20000 and goes
     * to retry4kOrFallback until the 4K limit is exceeded.
     */
    @Override
    public boolean onError(int what, Map<String, Object> extra) {
        final PlayInfo playInfo = getPlayInfo();
        if (playInfo == null) {
            AxpLogger.logMiddleLayer(null, "playInfo is null 无法重试");
            return false;
        }

        final PlayParams param = playInfo.getPlayParams();
        final String tlogStamp = param.getTlogStamp();

        // Dump marking is independent of retrying: it never returns, so the error still goes
        // through the branches below.
        if (isDumpErrorCode(what)) {
            playInfo.getPlayParams().putString("dumpVideo", "1");
            if (tlogReporter != null) {
                tlogReporter.reportDump(playInfo.getTlogInfo());
            }
        }

        // 播放Surface或负数错误重试逻辑
        if (isSurfaceRetryError(what) || isRetryableNegativeError(what)) {
            // The count and reason are recorded inside the task, so they change only when
            // PlayerImpl runs it. If postRetryTask refuses the task, the error falls through to
            // the later branches.
            boolean accepted = playerImpl.postRetryTask(() -> {
                recordRetry(what);
                recordRetryReason(PlayRetry.REFRESH_SURFACE, what);
                AxpLogger.logMiddleLayer(tlogStamp, "Surface原因播放失败重试");
                playerImpl.playWithPlayInfo(playInfo);
            });

            if (accepted) {
                // 只有 PlayerImpl 真正接受“重试任务”才认为处理成功
                return true;
            }
        }
        // DPU retries put the disableDpu flag on the existing PlayInfo and replay it directly;
        // dpuErrorCount is static and is compared in isDpuDisableExceeded.
        if(isDpuError(what)){
            dpuErrorCount++;
            recordRetry(what);
            playInfo.putString("disableDpu", "1");
            recordRetryReason("21", what);
            AxpLogger.logMiddleLayer(tlogStamp, "DPU播放异常，进行重试");
            playerImpl.playWithPlayInfo(playInfo);
            return true;
        }
        // Ad errors skip the per-code canRetry check: the ad data is cleared, the failure is
        // reported to the player track, and playback continues without the ad.
        if (Boolean.TRUE.equals(extra.get("isAd"))) {
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "广告异常，进行重试，播放正片 errorCode=" + what);

            recordRetryReason("1", what);
            param.putObject("adErrorCnt", ++adErrorCount);
            playInfo.clearAd();
            String adUrl = String.valueOf(extra.get("url"));
            Period period = (Period) extra.get("period");
            Object index = extra.get("index");

            Map<String, Object> error = new HashMap<>();
            error.put("errorCode", what);
            error.put("url", adUrl);
            error.put("index", NumberUtils.toInt(index, 0));

            // Period type 3 is treated as a mid-roll: it is skipped with skipAD(-1). Any other
            // type, or a missing period, is treated as a pre-roll and the PlayInfo is replayed
            // after clearAd.
            if (period != null && period.getType() == 3) {
                param.putObject("midAdUrl", adUrl);
                param.putObject("midAdError", what);
                playerImpl.getPlayerTrack().onMsg("onMidAdError", error);
                AxpLogger.logMiddleLayer(param.getTlogStamp(), "skip ad" + what);
                playerImpl.skipAD(-1);
            } else {
                param.putObject("preAdUrl", adUrl);
                param.putObject("preAdError", what);
                playerImpl.getPlayerTrack().onMsg("onPreAdError", error);
                playerImpl.playWithPlayInfo(playInfo);
            }
            return true;
        }

        // 后续逻辑只针对id起播的重试
        if (param.getVid() == null) {
            // The remaining strategies need a video id, because they rebuild the stream request or
            // the item for that video.
            AxpLogger.logMiddleLayer(tlogStamp, "非id起播，无法重试");
            return false;
        }

        int errorCode = what;
        final PlayItem playItem = playInfo.getPlayItem();
        // Each helper returns true only when it started a retry, so a false result lets the error
        // continue to the next strategy.
        if (retry4kOrFallback(errorCode, playInfo)) return true;
        if (retryHdrFallback(errorCode, playInfo)) return true;
        if (isSoftDecodeRetryError(errorCode) && tryHardDecodeFallback(errorCode, playInfo)) return true;
        if (isH266DisableRetryError(errorCode)) {
            if (!(playItem instanceof VodItem)) {
                AxpLogger.logMiddleLayer(null, "非点播，不进行重试");
                return false;
            }

            recordRetry(errorCode);
            if (errorCode == 11231 || errorCode == 11232 || errorCode == 11233) {
                h266RetryCount++;
            }
            recordRetryReason("8", errorCode);
            Map<String, String> params = new HashMap<>();
            params.put("disableH266", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "H266降档播放重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
            return true;
        }

        // Unlike the H266 and 10-bit branches, DRM and DTS do not require a VodItem.
        if (isDrmRetryError(errorCode)) {
            recordRetry(errorCode);

            recordRetryReason("9", errorCode);
            Map<String, String> params = new HashMap<>();
            params.put("disableDrm", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "DRM播放失败降清流重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
            return true;
        }

        if (is10BitRetryError(errorCode)) {
            if (!(playItem instanceof VodItem)) {
                AxpLogger.logMiddleLayer(null, "非点播，不进行重试");
                return false;
            }

            // Only a 10-bit stream is retried. The timestamp written here is what
            // shouldDisable10BitStreamByDate later reads, and the cache is cleared before the
            // retry. A non-10-bit stream falls through to the later checks.
            if (((VodItem) playItem).getStreamInfo().is10Bit()) {
                recordRetry(errorCode);
                recordRetryReason("10", errorCode);
                Map<String, String> params = new HashMap<>();
                getRetryPrefs(context)
                        .edit()
                        .putLong("lastDisable10BitTs", System.currentTimeMillis())
                        .apply();
                CacheManager.getInstance().clear();
                AxpLogger.logMiddleLayer(param.getTlogStamp(), "10Bit播放失败，降非10Bit流重试，errorCode=" + errorCode);
                playerImpl.retryWithParams(params);
                return true;
            } else {
                AxpLogger.logMiddleLayer(param.getTlogStamp(), "流不是10bit，不进行重试，errorCode=" + errorCode);
            }
        }

        // Requires both a listed code and a CMAF item, so a listed code on another format
        // continues down the chain.
        if (isCmafRetryError(errorCode) && playItem.getFormat() == PlayDefinition$PlayFormat.CMAF) {
            recordRetry(errorCode);
            recordRetryReason("14", errorCode);
            Map<String, String> params = new HashMap<>();
            params.put("disableCMAF", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "CMAF播放失败，降级HLS重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
            return true;
        }

        if (isDtsRetryError(errorCode)) {
            recordRetry(errorCode);
            recordRetryReason("11", errorCode);
            Map<String, String> params = new HashMap<>();
            params.put("disableAudioOption", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "DTS/Dolby播放失败，降级重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
            return true;
        }

        // This branch uses no error-code list and no retryCounts entry; it is bounded by
        // cdnUpsRetryLeft.
        long now = SystemClock.elapsedRealtime();
        // It is taken only when real playback began more than 60 s ago and isUrlExpired returns
        // false, that is, the URL has an ups_ts older than the CDN expire time. Example: expire
        // 14400 s and a URL that is 20000 s old gives false, so the refresh runs.
        if (cdnUpsRetryLeft > 0
                && (now - realVideoStartTime) > 60_000 &&
                !isUrlExpired(playItem, param.getTlogStamp())) {
            cdnUpsRetryLeft--;
            recordRetryReason("3", errorCode);
            Map<String, String> params = new HashMap<>();
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "CDN超时，UPS大刷重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
            return true;
        }

        if (isCrc64RetryError(errorCode)) {
            recordRetry(errorCode);
            recordRetryReason("18", errorCode);
            Map<String, String> params = new HashMap<>();
            params.put("disableCrc64", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "CRC大刷重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
            return true;
        }

        // The last strategy: it matches only codes listed under is_request_retry in config.
        if (isRequestRetryError(errorCode)) {
            recordRetry(errorCode);
            recordRetryReason("3", errorCode);
            Map<String, String> params = new HashMap<>();
            // UPS大刷重试
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "UPS大刷重试，errorCode=" + errorCode);

            playerImpl.retryWithParams(params);
            return true;
        }

        // No strategy matched; the count string is written to PlayInfo before returning false.
        AxpLogger.logMiddleLayer(param.getTlogStamp(), "没有重试，retryCount=" + retryCounts + " errorCode=" + errorCode);
        playInfo.putString("playRetryCount", retryCounts.toString());
        return false;
    }

    /**
     * 当错误是4K出错的时候，判断是否可以重试
     */
    public boolean retry4kOrFallback(int errorCode, PlayInfo playInfo) {
        // Only an HD4K_HBR VodItem qualifies; anything else returns false so onError tries the
        // next strategy.
        final VodItem playItem = playInfo.getVodItem();
        if (playItem == null || playItem.getQuality() != Quality.HD4K_HBR) {
            return false;
        }

        // 判断是否是4K出错，如果是4K出错则有策略
        if (!is4kRetryError(errorCode)) return false;

        // The static counter is incremented before the limit check, so the attempt that crosses
        // the limit is counted and then refused.
        disable4kCount++;
        if (is4kDisableExceeded()) return false;
        final PlayParams param = playInfo.getPlayParams();
        recordRetry(errorCode);
        int fps = playItem.getFps();
        // 4K如果大于25fps，优先降为25fps播放
        if (fps > 25) {
            // Example: a 50 fps 4K stream retries with disable4KHfs. A 25 fps stream takes the
            // else branch, which builds a new VodItem from the same video info with HD3_HBR and
            // HD4K_HBR passed, then replays the PlayInfo directly.
            recordRetryReason("19", errorCode);
            Map<String, String> params = new HashMap<>();
            params.put("disable4KHfs", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "4K" + fps + "fps出错，降级到25fps重试，errorCode=" + errorCode);
            playerImpl.retryWithParams(params);
        } else {
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "4K" + fps + "fps出错，降级到其他清晰度重试，errorCode=" + errorCode);
            recordRetryReason("20", errorCode);
            // 排除4K，以其他清晰度重试
            VodItem vodItem = ((PlayInfoFactory) playInfo.getItemFactory())
                    .createVodItem(param, Quality.HD3_HBR, playInfo.getVideoInfo(), Quality.HD4K_HBR);
            // The play extras are copied from the old PlayInfo onto the rebuilt item before it
            // replaces the current one.
            vodItem.setPlayExtra(playInfo.getPlayExtra());
            playInfo.setVodItem(vodItem);
            playerImpl.playWithPlayInfo(playInfo);
        }

        return true;
    }

    /**
     * 重试Hdr流
     */
    public boolean retryHdrFallback(int errorCode, PlayInfo playInfo) {
        // Only HDR Vivid and HDR10 streams, as looked up in MediaMap by stream type, are retried:
        // Vivid sets disableHdrVivid and HDR10 sets disableHdr10. Each has its own static counter.
        final VodItem playItem = playInfo.getVodItem();
        if (playItem == null) {
            return false;
        }

        MediaMap.MediaInfo mediaInfo = MediaMap.getMediaInfo(playItem.getStreamType());
        if (isHdrRetryError(errorCode) && mediaInfo != null) {
            if (HdrType.HDR_10 == mediaInfo.getHdrType() || HdrType.HDR_VIVID == mediaInfo.getHdrType()) {
                final PlayParams param = playInfo.getPlayParams();
                recordRetry(errorCode);
                if (HdrType.HDR_VIVID == mediaInfo.getHdrType()) {
                    hdrVividDisableCount++;
                    recordRetryReason("23", errorCode);
                    Map<String, String> params = new HashMap<>();
                    params.put("disableHdrVivid", "1");
                    AxpLogger.logMiddleLayer(param.getTlogStamp(), "HDRVivid降级HDR10，errorCode=" + errorCode);
                    playerImpl.retryWithParams(params);
                } else if (HdrType.HDR_10 == mediaInfo.getHdrType()) {
                    hdr10DisableCount++;
                    recordRetryReason("22", errorCode);
                    Map<String, String> params = new HashMap<>();
                    params.put("disableHdr10", "1");
                    AxpLogger.logMiddleLayer(param.getTlogStamp(), "HDR10降级SDR，errorCode=" + errorCode);
                    playerImpl.retryWithParams(params);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * 尝试硬解失败降级到软解
     */
    private boolean tryHardDecodeFallback(int errorCode, PlayInfo playInfo) {
        // Four cases are tried in order: a cached VodItem replays with disableHardDecode on
        // PlayInfo; an uncached VodItem on a device that can soft-decode retries with flags, where
        // H266 sets disableH266 and any other codec sets disableH265 plus disableHardDecode; a URL
        // item replays with the flag; a live item replays with the flag only if the device can
        // soft-decode.
        PlayParams param = playInfo.getPlayParams();
        final VodItem vodItem = playInfo.getVodItem();
        if (vodItem != null && vodItem.isCached()) {
            recordRetry(errorCode);
            playInfo.putString("disableHardDecode", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "缓存硬解失败降软解重试，errorCode=" + errorCode);
            recordRetryReason("7", errorCode);
            playerImpl.playWithPlayInfo(playInfo);
            return true;
        } else if (vodItem != null && DeviceChecker.canFallbackToSoftDecode(context)) {
            recordRetry(errorCode);
            if (vodItem.getCodec() == Codec.H266) { // h266解码失败,走H266降档重试逻辑
                recordRetryReason("8", errorCode);
                Map<String, String> params = new HashMap<>();
                params.put("disableH266", "1");
                AxpLogger.logMiddleLayer(param.getTlogStamp(), "H266降档播放重试，errorCode=" + errorCode);
                playerImpl.retryWithParams(params);
            } else {
                recordRetryReason("7", errorCode);
                Map<String, String> params = new HashMap<>();
                params.put("disableH265", "1");
                params.put("disableHardDecode", "1");
                AxpLogger.logMiddleLayer(param.getTlogStamp(), "硬解失败降软解h264播放重试，errorCode=" + errorCode);
                playerImpl.retryWithParams(params);
            }
            return true;
        } else if (playInfo.getUrlItem() != null) {
            recordRetry(errorCode);
            playInfo.putString("disableHardDecode", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "URL硬解失败降软解重试，errorCode=" + errorCode);
            recordRetryReason("7", errorCode);
            playerImpl.playWithPlayInfo(playInfo);
            return true;
        } else if (playInfo.getLiveItem() != null && DeviceChecker.canFallbackToSoftDecode(context)) {
            recordRetry(errorCode);
            playInfo.putString("disableHardDecode", "1");
            AxpLogger.logMiddleLayer(param.getTlogStamp(), "直播硬解失败降软解重试，errorCode=" + errorCode);
            recordRetryReason("7", errorCode);
            playerImpl.playWithPlayInfo(playInfo);
            return true;
        }
        return false;
    }

    public int getCdnExpireTime() {
        String time = ConfigFetcher.getInstance().getConfig("play_retry", "cdn_expire_time", "14400");
        // An empty or non-digit config value gives 4 hours in seconds.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return 4 * 60 * 60;// 4 * 60 * 60秒 == 4小时
        }
        return Integer.parseInt(time);
    }

    /**
     * 返回 false 代表 URL 的 ups_ts 已超过 CDN 过期时间；
     * URL 为空或不含 ups_ts 时返回 true
     */
    private boolean isUrlExpired(PlayItem playItem, String tlogStamp) {
        // Returns true when the URL is empty or has no ups_ts, which keeps onError's CDN branch
        // from running for such URLs.
        String url = playItem.getUrl();
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // Captures the digits after ups_ts= following ? or &; only the first match is used.
        Pattern p = Pattern.compile("[?&]ups_ts=(\\d+)&*");
        Matcher m = p.matcher(url);
        if (m.find()) {
            // 多少以后算CDN错误
            int expireTime = getCdnExpireTime();

            long ups_ts = Long.parseLong(m.group(1));
            long currentTime = System.currentTimeMillis() / 1000;
            // Both values are in seconds. Example: now 20000, ups_ts 1000, expire 14400 gives
            // 19000 < 14400, which is false.
            boolean invalid = currentTime - ups_ts < expireTime;
            String log = "checkUrlInvalid invalid=" + invalid + " currentTime=" + currentTime + " ups_ts=" + ups_ts
                    + " expireTime=" + expireTime;
            AxpLogger.logMiddleLayer(tlogStamp, log);
            return invalid;
        }

        return true;
    }

    /**
     * Increments this code's count, then republishes the whole map as playRetryCount so PlayInfo
     * always carries the latest counts.
     */
    private void recordRetry(int errorCode) {
        Integer count = retryCounts.get(errorCode);
        if (count != null) {
            retryCounts.put(errorCode, count + 1);
        } else {
            retryCounts.put(errorCode, 1);
        }

        final PlayInfo playInfo = playerImpl.getPlayInfo();
        if (playInfo != null) {
            playInfo.putString("playRetryCount", retryCounts.toString());
        }
    }

    /**
     * The reason is appended only when a PlayInfo exists, but the retry timestamp is set whenever
     * a player track exists.
     */
    private void recordRetryReason(String retry, int errorCode) {
        final PlayInfo playInfo = playerImpl.getPlayInfo();
        if (playInfo != null) {
            retryReasons.add(retry);
            playInfo.putString("playRetry", retryReasons.toString());
        }

        final IPlayerTrack playerTrack = playerImpl.getPlayerTrack();
        if (playerTrack != null) {
            playerTrack.putTimestamp("playRetryTs", System.currentTimeMillis());
        }
    }

    private boolean canRetry(int errorCode) {
        // No entry means the code has never been retried in this play.
        Integer integer = retryCounts.get(errorCode);
        // A code with no entry, or a count below the limit, may retry. With the default limit of
        // 1, each code gets one retry: at count 0.
        return integer == null || integer < getRetryCount();
    }
}
