/*
 * Reapplies stream-dependent player settings after real video start and after successful
 * audio-mode, language and quality changes. Each of these runs the VR mode switch, saves hbr and
 * bit10 stream types, and updates the HDR surface. Audio-mode and language changes also reapply a
 * speed other than 1.0. Language and quality changes also refresh the cache. A change that reports
 * failure does nothing.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.view.SurfaceView;

import com.youku.android.partner.OPRHDRManager;
import com.youku.playerservice.axp.axpinterface.PlayDefinition.PlayType;
import com.youku.playerservice.axp.cache.CacheManager;
import com.youku.playerservice.axp.item.HdrType;
import com.youku.playerservice.axp.item.MediaMap;
import com.youku.playerservice.player.PlayerImpl;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.QualityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * PlaybackStateModule 描述：改变播放状态的监听
 */
public class PlaybackStateModule extends BaseModule {

    public PlaybackStateModule(Context context, PlayerImpl playerImpl) {
        super(context, playerImpl);
    }

    /**
     * Both checks are independent, so a stream type containing both "hbr" and "_bit10" is saved by
     * both calls. A null type saves nothing.
     */
    private void applyStreamFlags() {
        String streamType = playerImpl.getPlayInfo().getPlayItem().getStreamType();
        if (streamType == null) {
            return;
        }
        // 高码率
        if (streamType.contains("hbr")) {
            QualityUtil.saveLastHbrStreamType(context, streamType);
        }
        // 10bit
        if (streamType.contains("_bit10")) {
            QualityUtil.saveLastBit10StreamType(context, streamType);
        }
    }

    /**
     * Only VOD plays marked VR send their mode and type through the "switchPlayerMode" action. Any
     * other play leaves the player mode untouched.
     */
    private void applyVrMode() {
        PlayInfo playInfo = playerImpl.getPlayInfo();
        if (playInfo.getPlayType()==PlayType.VOD && playInfo.isVr()) {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("vrMode", playInfo.getVrMode());
            extras.put("vrType", playInfo.getVrType());
            playerImpl.doAction("switchPlayerMode", extras);
        }
    }

    /**
     * 根据当前流是否为 HDR10 更新 OPR 的 SurfaceView
     */
    private void updateHdrSurface() {
        // Nothing happens unless the "videoView" property is a SurfaceView. A stream type with no
        // MediaMap entry counts as not HDR10.
        Object videoView = playerImpl.getProperty("videoView");
        if(videoView instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) videoView;

            String streamType = playerImpl.getPlayInfo().getPlayItem().getStreamType();
            MediaMap.MediaInfo mediaInfo = MediaMap.getMediaInfo(streamType);
            boolean isHdr10 = mediaInfo!=null && mediaInfo.getHdrType() == HdrType.HDR_10;
            AxpLogger.logPlayFlow("updateOprSurfaceView streamType="+streamType+",isHdr10="+isHdr10);
            OPRHDRManager.getInstance().setSurfaceView(surfaceView, isHdr10);
        }
    }

    /**
     * Writes the current speed back to the player so it holds on the changed stream. At normal
     * speed 1.0 nothing is sent.
     */
    private void applyPlaySpeed() {
        double speed = playerImpl.getPlaySpeed();
        if (speed != 1.0) {
            playerImpl.setPlaySpeed(speed);
        }
    }

    @Override
    public void onAudioModeChangeFinished(boolean success, Map<String, Object> extras) {
        if (success) {
            applyVrMode();
            applyStreamFlags();
            applyPlaySpeed();
            updateHdrSurface();
        }
    }

    @Override
    public void onLanguageChangeFinish(boolean success, Map<String, Object> extras) {
        if (success) {
            applyVrMode();
            applyStreamFlags();
            applyPlaySpeed();
            updateHdrSurface();
            CacheManager.getInstance().refreshCache();
        }
    }

    @Override
    public void onQualityChangeFinish(boolean isSuccess, Object o) {
        if (isSuccess) {
            applyVrMode();
            applyStreamFlags();
            updateHdrSurface();
            CacheManager.getInstance().refreshCache();
        }
    }

    @Override
    public void onRealVideoStart() {
        applyVrMode();
        applyStreamFlags();
        updateHdrSurface();
    }

}
