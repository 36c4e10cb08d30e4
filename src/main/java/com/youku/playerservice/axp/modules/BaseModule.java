/*
 * Abstract base for player modules that gives every shown IModule callback an empty or
 * false-returning default, so a subclass overrides only the events it needs. It keeps the Context
 * and PlayerImpl handed in at construction and tracks whether an ad is playing from the ad-start
 * and real-video-start callbacks.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;

import com.youku.playerservice.player.PlayerImpl;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playparams.PlayParams;

import java.util.Map;

public abstract class BaseModule implements IModule {

    /**
     * Set true by onAdStart and cleared by onRealVideoStart; a subclass that overrides either
     * without calling super stops this flag from updating.
     */
    protected boolean adPlaying;
    protected Context context;
    protected PlayerImpl playerImpl;

    public BaseModule(Context context, PlayerImpl playerImpl) {
        this.context = context;
        this.playerImpl = playerImpl;
    }

    /**
     * Reads the player's current PlayInfo on each call instead of caching it, so callers see the
     * info for whatever play is active.
     */
    public PlayInfo getPlayInfo() {
        return playerImpl.getPlayInfo();
    }

    @Override
    public void onAdStart() {
        adPlaying = true;
    }

    @Override
    public void onDataReady(PlayInfo playInfo) {
    }

    @Override
    public void onRealVideoStart() {
        adPlaying = false;
    }

    @Override
    public void onSliceBegin(int pos, int length, Object result) {

    }

    @Override
    public void onSliceEnd(int pos, int length, Object result) {

    }

    @Override
    public void onLanguageChangeFinish(boolean success, Map<String, Object> data) {

    }

    @Override
    public void onAudioModeChangeFinished(boolean success, Map<String, Object> data) {

    }

    @Override
    public void onQualityChangeFinish(boolean success, Object obj) {

    }

    @Override
    public void onSeekTo(int mesc) {

    }

    /**
     * Both onError overloads return false by default, the same value PlayRetryModule returns when
     * it starts no retry.
     */
    @Override
    public boolean onError(int errorType, int errorCode, Object extra) {
        return false;
    }

    @Override
    public boolean onError(int what, Map<String, Object> data) {
        return false;
    }

    @Override
    public void onInfo(int info, int what, int extra, Object extraData) {

    }

    @Override
    public void onPositionChange(int curPosition) {

    }

    @Override
    public void onPlay(PlayParams param) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

}
