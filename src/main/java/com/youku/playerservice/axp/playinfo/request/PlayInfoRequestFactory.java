/*
 * Chooses which IPlayInfoRequest fetches play info for a playback, based on its PlayParams. A
 * request already attached to PlayIdParams wins outright. Otherwise VOD picks, in order, a
 * download-continuation request, a local cache request, or an online request, and LIVE gets a live
 * request.
 */
package com.youku.playerservice.axp.playinfo.request;

import android.content.Context;

import com.youku.playerservice.axp.PlayerConfig;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.playparams.PlayIdParams;
import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.playerservice.axp.utils.AppModeUtil;

public class PlayInfoRequestFactory {
    /**
     * Throws IllegalArgumentException when PlayIdParams is absent. Returns null when no request is
     * preset and the play type is neither VOD nor LIVE.
     */
    public static IPlayInfoRequest createPlayInfoRequest(Context context, PlayParams playParams, PlayerConfig playerConfig) {
        IPlayInfoRequest playInfoRequest = null;
        PlayIdParams playIdParams = playParams.getPlayIdParams();
        if (playIdParams == null) {
            throw new IllegalArgumentException("PlayIdParams is null when createPlayInfoRequest");
        }
        // A preset request skips the play-type checks, so it is used even for VOD or LIVE.
        if (playIdParams.getPlayInfoRequest() != null) {
            playInfoRequest = playIdParams.getPlayInfoRequest();
        } else if (playParams.getPlayType() == PlayDefinition.PlayType.VOD) {
            // Only the exact string "1" matches, and this is checked before any cache lookup.
            if ("1".equals(playParams.getParam("doPlayOnlineFromDownloading"))) {
                playInfoRequest = new DownloadPlayInfoRequest(playerConfig);
            } else if (!AppModeUtil.shouldSkipCache(context) && CacheRequest.isCacheAvailable(playParams)) {//优先下载播放
                playInfoRequest = new CacheRequest(context, playerConfig);
                //播放离线文件
                playParams.putParam("playWay", "local");
            } else {
                playInfoRequest = new OnlinePlayInfoRequest(playerConfig);
            }

        } else if (playParams.getPlayType() == PlayDefinition.PlayType.LIVE) {
            playInfoRequest = new LivePlayInfoRequest(playerConfig);
        }
        return playInfoRequest;
    }
}
