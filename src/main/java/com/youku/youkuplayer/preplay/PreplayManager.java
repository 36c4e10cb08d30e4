/*
 * Starts a player-level cache preload for one play request and reports the outcome through a
 * PreplayCallback. preload converts the app's PlayParam and config into player-service types and
 * submits them under the manager's current key. The asynchronous listener then turns the status
 * into a result map: video dimensions on success, or an error code and message for the failure
 * statuses that isErrorStatus accepts. Any status that is neither success nor one of those
 * failures produces no callback at all, so callers cannot count on always hearing back.
 */
package com.youku.youkuplayer.preplay;

import android.content.Context;

import com.youku.playerservice.axp.cache.CachePreloadManager;
import com.youku.playerservice.axp.cache.CachePreloadParams;
import com.youku.playerservice.axp.cache.CachePreloadResult;
import com.youku.playerservice.axp.playinfo.PlayError;
import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.toolkit.util.NumberParser;
import com.youku.youkuplayer.Converts;
import com.youku.youkuplayer.data.PlayParam;
import com.youku.youkuplayer.data.YKPlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class PreplayManager {
    /**
     * True only for the nine listed failure statuses; success and every other status give false,
     * which keeps preload from reporting intermediate states as errors.
     */
    private static boolean isErrorStatus(CachePreloadResult.AXPCachePreloadStatus status) {
        switch (status) {
            case AXPCACHEPRELOADSTATUS_FAIL_PARAMS:
            case AXPCACHEPRELOADSTATUS_FAIL_PLAYER:
            case AXPCACHEPRELOADSTATUS_FAIL_MEDIASOURCE:
            case AXPCACHEPRELOADSTATUS_FAIL_CANCEL_PLAYER:
            case AXPCACHEPRELOADSTATUS_FAIL_DEINIT_PLAYER:
            case AXPCACHEPRELOADSTATUS_FAIL_EXISTS_PLAYER:
            case AXPCACHEPRELOADSTATUS_FAIL_EXISTS_TASK:
            case AXPCACHEPRELOADSTATUS_FAIL_NOPLAYID_PLAYER:
            case AXPCACHEPRELOADSTATUS_FAIL_STOP_PLAYER:
                return true;
            default:
                return false;
        }
    }

    public static void preload(Context context, YKPlayerConfig playerConfig, final PlayParam playParam, final PreplayCallback preplayCallback) {
        final PlayParams playParams = Converts.convert(playParam, playerConfig);
        // The preload is filed under whatever key the manager reports as current at call time, not
        // a key derived from this request.
        String currentKey = CachePreloadManager.getInstance().currentKey();
        CachePreloadParams cachePreloadParams = new CachePreloadParams();
        cachePreloadParams.setAction(CachePreloadParams.AXPCacheAction.AXPCACHEACTION_PLAYER);
        cachePreloadParams.setPlayerConfig(Converts.convert(context, playerConfig));
        cachePreloadParams.setPlayParams(playParams);
        cachePreloadParams.setTag("play");
        CachePreloadManager.getInstance().preload(currentKey, cachePreloadParams, (cachePreloadParams2, status, cachePreloadResult) -> {
            Map result = new HashMap();
            if (status == CachePreloadResult.AXPCachePreloadStatus.AXPCACHEPRELOADSTATUS_SUCCESS_PLAYER) {
                // Missing or unparsable extras come out as 0, the default given to
                // NumberParser.toInt, so the callback always carries both dimension entries.
                int videoWidth = NumberParser.toInt(cachePreloadResult.getExtra("videoWidth", null), 0);
                int videoHeight = NumberParser.toInt(cachePreloadResult.getExtra("videoHeight", null), 0);
                result.put("videoWidth", Integer.valueOf(videoWidth));
                result.put("videoHeight", Integer.valueOf(videoHeight));
                preplayCallback.onResult(true, playParam, result);
            } else if (PreplayManager.isErrorStatus(status)) {
                // The key and value are reused for one deferred put. With a PlayError, the map
                // gets errorCode and errorMsg from that error. Without one, it gets errorCode
                // 57000 and errorMsg "status=" followed by the status, and the key switches to
                // "status" so the final put stores the status's numeric value.
                String key = "errorMsg";
                Object value;
                PlayError error = cachePreloadResult != null ? cachePreloadResult.getError() : null;
                if (error != null) {
                    result.put("errorCode", error.getCode());
                    value = error.getMessage();
                } else {
                    result.put("errorCode", 57000);
                    StringBuilder sb = new StringBuilder();
                    sb.append("status=");
                    sb.append(status);
                    result.put(key, sb.toString());
                    key = "status";
                    value = status.getValue();
                }
                // Writes either the error's message under errorMsg or the status value under
                // status, depending on the branch above.
                result.put(key, value);
                preplayCallback.onResult(false, playParam, result);
            }
        });
    }
}
