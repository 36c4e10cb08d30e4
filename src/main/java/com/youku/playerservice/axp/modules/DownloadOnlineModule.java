/*
 * Switches a play that reads a still-downloading cached stream over to online playback once the
 * position it needs comes within 5 seconds of the downloaded duration. The module registers itself
 * as an interceptor on the player service. Three points run the same test, shouldPlayOnline: chain
 * action 4 checks the start position, onSeek checks the seek target, and onPositionUpdate checks
 * the current position. When the test passes, the switch is requested with
 * doAction("doPlayOnlineFromDownloading"). The test fails once the play info's string of that name
 * is "1".
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;

import com.youku.playerservice.axp.PlayerService;
import com.youku.playerservice.axp.interceptor.Chain;
import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.item.CacheBitStream;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playparams.PlayIdParams;
import com.youku.playerservice.axp.utils.AxpLogger;

import java.util.HashMap;

/**
 * DownloadOnlineModule 类主要处理下载中视频转云端播放.具体处理为, 在下载播放时,
 * 起播、seek 或 position 更新时判断播放位置是否已接近下载进度, 如果是则切换为云端播放
 */
public class DownloadOnlineModule implements Interceptor {

    private PlayerService playerService;

    /**
     * The constructor registers the interceptor, so it takes part in the service's chain as soon
     * as the object exists.
     */
    public DownloadOnlineModule(Context context, PlayerService playerService) {
        this.playerService = playerService;
        this.playerService.addInterceptor(this);
    }

    private void playOnline() {
        playerService.doAction("doPlayOnlineFromDownloading", new HashMap<String, Object>());
    }

    /**
     * Returns true only if all of these hold: play info is present, the id params are in download
     * mode, the "1" flag is absent, the item's bit stream is a CacheBitStream of type DOWNLOADING,
     * and the target position is close enough to the download progress.
     */
    private boolean shouldPlayOnline(PlayInfo playInfo, long targetPosition) {
        if (playInfo == null) {
            return false;
        }

        PlayIdParams playIdParams = playInfo.getPlayParams().getPlayIdParams();
        if(playIdParams==null || !playIdParams.isDownloadMode()) return false;

        // A "1" here means online playback was already requested for this play, so no further
        // switch is triggered.
        boolean isOnlineFromDownloading = "1".equals(playInfo.getString("doPlayOnlineFromDownloading", null));
        if(isOnlineFromDownloading) return false;

        VodItem item = (VodItem) playInfo.getPlayItem();
        if(item==null || item.getBitStream()==null || !(item.getBitStream() instanceof CacheBitStream)) return false;

        CacheBitStream bitStream = (CacheBitStream) item.getBitStream();
        if(bitStream.getCacheType()!= CacheBitStream.CacheType.DOWNLOADING) return false;

        return isDownloadSufficient(playInfo.getPlayItem(), targetPosition);
    }

    public void onPositionUpdate(int position) {
        PlayInfo playInfo = playerService.getPlayInfo();
        if(shouldPlayOnline(playInfo, position)) {
            AxpLogger.logMiddleLayer(playInfo.getPlayParams().getTag(), "request online videoInfo for position update");
            playOnline();
        }
    }

    /**
     * Returns true when the seek is turned into an online play that starts at toPosition. The cast
     * keeps the value only while it fits in an int. Returns false when the seek is left unhandled
     * here.
     */
    public boolean onSeek(long toPosition) {
        PlayInfo playInfo = playerService.getPlayInfo();
        if(shouldPlayOnline(playInfo, toPosition)) {
            AxpLogger.logMiddleLayer(playInfo.getPlayParams().getTag(), "request online videoInfo for seek to");
            playInfo.setStartPosition((int) toPosition);
            playOnline();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the "downloadDuration" extra as milliseconds and treats a value that can't be parsed
     * as 0. The result is true when the item has a positive size and the position is at least the
     * duration minus 5000. For a duration of 60000, position 55000 qualifies and 54999 does not.
     * With a duration of 0, any non-negative position qualifies.
     */
    public boolean isDownloadSufficient(PlayItem playItem, long position) {
        // 播放位置已到达下载进度前 5s 以内
        double downloadDuration;
        try {
            downloadDuration = Double.parseDouble(playItem.getExtra("downloadDuration", "0"));
        } catch (Exception e) {
            e.printStackTrace();
            downloadDuration = 0;
        }
        return playItem.getSize()>0 && position>=downloadDuration-5*1000;
    }

    /**
     * Tests the current position and, if it qualifies, puts "1" into the play params under the
     * flag key. The method returns false in every case.
     */
    public boolean markOnlinePlayRequested() {
        PlayInfo playInfo = playerService.getPlayInfo();
        if(playInfo!=null) {
            long position = playInfo.getPosition();
            // mark the flag: has request online before. so next time do not mark.
            if(shouldPlayOnline(playInfo, position)) {
                playInfo.getPlayParams().putString("doPlayOnlineFromDownloading", "1");
            }
        }
        return false;
    }

    @Override
    public void intercept(Chain chain) {
        // For action 4 the chain's param is a PlayInfo. If its start position already qualifies,
        // online play is requested and the chain stops without proceed. Any other action, or a
        // start that does not qualify, continues through chain.proceed().
        switch (chain.getAction()) {
            case 4:
                PlayInfo playInfo = (PlayInfo) chain.getParam();
                long position = playInfo.getPlayParams().getStartPosition();

                if(shouldPlayOnline(playInfo, position)) {
                    AxpLogger.logMiddleLayer(playInfo.getPlayParams().getTag(), "request online videoInfo for start");
                    // Copies the start position from the play params into the play info, so the
                    // online play starts at the same point.
                    playInfo.setStartPosition((int) position);
                    playOnline();
                    return;
                }
        }
        chain.proceed();
    }
}
