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
     * Only these failure statuses produce an error callback. Success is handled separately, and
     * every other status reports nothing.
     */
    private static boolean isErrorStatus(CachePreloadResult.AXPCachePreloadStatus aXPCachePreloadStatus) {
        switch (aXPCachePreloadStatus) {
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

    /**
     * Preloads under the manager's current key with the tag "play". For each reported status,
     * preplayCallback runs only on success or on a listed failure, so callers must not rely on
     * always hearing back.
     */
    public static void preload(Context context, YKPlayerConfig yKPlayerConfig, final PlayParam playParam, final PreplayCallback preplayCallback) {
        final PlayParams convert = Converts.convert(playParam, yKPlayerConfig);
        String currentKey = CachePreloadManager.getInstance().currentKey();
        CachePreloadParams cachePreloadParams = new CachePreloadParams();
        cachePreloadParams.setAction(CachePreloadParams.AXPCacheAction.AXPCACHEACTION_PLAYER);
        cachePreloadParams.setPlayerConfig(Converts.convert(context, yKPlayerConfig));
        cachePreloadParams.setPlayParams(convert);
        cachePreloadParams.setTag("play");
        CachePreloadManager.getInstance().preload(currentKey, cachePreloadParams, (cachePreloadParams2, aXPCachePreloadStatus, cachePreloadResult) -> {
            Map hashMap = new HashMap();
            if (aXPCachePreloadStatus == CachePreloadResult.AXPCachePreloadStatus.AXPCACHEPRELOADSTATUS_SUCCESS_PLAYER) {
                // Missing or non-numeric dimensions become 0.
                int i = NumberParser.toInt(cachePreloadResult.getExtra("videoWidth", null), 0);
                int i2 = NumberParser.toInt(cachePreloadResult.getExtra("videoHeight", null), 0);
                hashMap.put("videoWidth", Integer.valueOf(i));
                hashMap.put("videoHeight", Integer.valueOf(i2));
                preplayCallback.onResult(true, playParam, hashMap);
            } else if (PreplayManager.isErrorStatus(aXPCachePreloadStatus)) {
                String str = "errorMsg";
                Object obj;
                PlayError error = cachePreloadResult != null ? cachePreloadResult.getError() : null;
                // A PlayError supplies errorCode and errorMsg directly.
                if (error != null) {
                    hashMap.put("errorCode", error.getCode());
                    obj = error.getMessage();
                } else {
                    // Without a PlayError, errorCode falls back to 57000 and errorMsg becomes text
                    // such as "status=AXPCACHEPRELOADSTATUS_FAIL_PLAYER".
                    hashMap.put("errorCode", 57000);
                    StringBuilder sb = new StringBuilder();
                    sb.append("status=");
                    sb.append(aXPCachePreloadStatus);
                    hashMap.put(str, sb.toString());
                    // Switching the key makes the shared put below store the raw status value
                    // under "status" instead of overwriting errorMsg.
                    str = "status";
                    obj = aXPCachePreloadStatus.getValue();
                }
                hashMap.put(str, obj);
                preplayCallback.onResult(false, playParam, hashMap);
            }
        });
    }
}
