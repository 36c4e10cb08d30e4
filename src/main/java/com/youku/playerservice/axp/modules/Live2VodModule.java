/*
 * Triggers a "doPlayLive2Vod" action for a VOD whose features include "live2vod_updating" once
 * playback nears the value of playInfo.h(). A flag in the play params keeps the action from firing
 * again for the same play info. Separately, checkPointsUpdate calls its callback only when a new
 * response's video is longer than the old one's.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;

import com.youku.playerservice.axp.PlayerService;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playinfo.PlayInfoFactory;
import com.youku.playerservice.axp.playinfo.PlayInfoResponse;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.upsplayer.module.VideoInfo;

import java.util.Arrays;
import java.util.HashMap;

public class Live2VodModule {
    /**
     * 60 * 1500 = 90000, compared against millisecond positions, so the trigger window covers the
     * last 90 seconds.
     */
    private static final int POINT_DATA_OFFSET = 60 * 1500;
    private final Context context;
    private final IPlayerService playerService;

    public Live2VodModule(Context context, PlayerService playerService) {
        this.context = context;
        this.playerService = playerService;
    }

    private void playLive2Vod(PlayInfo playInfo) {
        // The flag is set before the action, so later position updates see "1" in
        // needsLive2VodPlay and do not trigger again.
        playInfo.r().b("doPlayLive2Vod", (Object) "1");
        playerService.doAction("doPlayLive2Vod", new HashMap<String, Object>());
    }

    private static boolean isPointsUpdated(PlayInfoResponse oldPlayInfoResponse, PlayInfoResponse newPlayInfoResponse) {
        // A null response or a null r() gives a null VideoInfo, and the method then returns false.
        VideoInfo oldVideoInfo = oldPlayInfoResponse == null || oldPlayInfoResponse.r() == null ? null : oldPlayInfoResponse.r().m();
        VideoInfo newVideoInfo = newPlayInfoResponse == null || newPlayInfoResponse.r() == null ? null : newPlayInfoResponse.r().m();

        return oldVideoInfo != null && newVideoInfo != null && isLonger(oldVideoInfo, newVideoInfo);
    }

    private boolean needsLive2VodPlay(final PlayInfo playInfo, final int currentPositionMs) {
        boolean result = false;
        try {
            if (playInfo != null && playInfo.t() == PlayDefinition.PlayType.VOD &&
                    !"1".equals(playInfo.r().a("doPlayLive2Vod"))) {
                // Any exception in this chain, such as a null DVD or feature array or o() not
                // being a PlayInfoFactory, is swallowed and counts as no trigger.
                VideoInfo videoInfo = ((PlayInfoFactory) playInfo.o()).r().m();
                if (Arrays.asList(videoInfo.getDvd().video_features).contains("live2vod_updating")) {
                    // For example, with h() at 600000 the check passes from position 510000 on; an
                    // h() of zero or less never triggers.
                    if (playInfo.h() > 0) {
                        if (currentPositionMs >= (playInfo.h() - POINT_DATA_OFFSET)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Compares the length in seconds. For example, 3600 against 3660 gives true, while an equal or
     * shorter length, or an exception (which is printed), gives false.
     */
    private static boolean isLonger(VideoInfo oldVideoInfo, VideoInfo newVideoInfo) {
        try {
            float oldSeconds = oldVideoInfo.getVideo().seconds;
            float newSeconds = newVideoInfo.getVideo().seconds;
            if (newSeconds > oldSeconds) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onPositionChanged(int currentPositionMs) {
        PlayInfo playInfo = playerService.getPlayInfo();
        if (needsLive2VodPlay(playInfo, currentPositionMs)) {
            playLive2Vod(playInfo);
        }
    }

    /**
     * When the new data is not longer, only a log line is written and the callback is not called.
     */
    public void checkPointsUpdate(PlayInfoResponse oldPlayInfoResponse, PlayInfoResponse newPlayInfoResponse, Callback callback) {
        boolean isUpdated = isPointsUpdated(oldPlayInfoResponse, newPlayInfoResponse);
        if (isUpdated) {
            callback.doPlay();
        } else {
            AxpLogger.logTagged("Live2VodModule", "直转点数据不更新！！！！！");
        }
    }

    public interface Callback {
        void doPlay();
    }
}
