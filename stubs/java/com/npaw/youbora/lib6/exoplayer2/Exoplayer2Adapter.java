// Stand-in for the NPAW Youbora ExoPlayer 2 adapter (not served by Maven Central): listens to the player and keeps the view's flags.
package com.npaw.youbora.lib6.exoplayer2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class Exoplayer2Adapter extends PlayerAdapter<ExoPlayer> implements Player.Listener {

    public Exoplayer2Adapter(ExoPlayer player) {
        super(player);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        if (getPlayer() != null) getPlayer().addListener(this);
    }

    @Override
    public void unregisterListeners() {
        if (getPlayer() != null) getPlayer().removeListener(this);
        super.unregisterListeners();
    }

    private com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter;

    public void setBandwidthMeter(com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public Long getThroughput() {
        return bandwidthMeter == null ? null : bandwidthMeter.getBitrateEstimate();
    }

    protected boolean isExoPlayerPlayingAd() {
        return getPlayer() != null && getPlayer().isPlayingAd();
    }

    protected void stateChangedIdle() {
        fireStop();
    }

    protected void stateChangedBuffering() {
        if (!getFlags().isStarted()) {
            fireStart();
        } else {
            fireBufferBegin();
        }
    }

    protected void stateChangedReady() {
        if (!getFlags().isJoined()) {
            fireJoin();
        }
        fireSeekEnd();
        fireBufferEnd();
    }

    protected void stateChangedEnded() {
        fireStop();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE: stateChangedIdle(); break;
            case Player.STATE_BUFFERING: stateChangedBuffering(); break;
            case Player.STATE_READY: stateChangedReady(); break;
            case Player.STATE_ENDED: stateChangedEnded(); break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        fireError(String.valueOf(error.errorCode), error.getMessage());
        fireStop();
    }

    @Override
    public Double getPlayhead() {
        return getPlayer() == null ? null : getPlayer().getCurrentPosition() / 1000.0;
    }

    @Override
    public Double getDuration() {
        if (getPlayer() == null || getPlayer().getDuration() == C.TIME_UNSET) return null;
        return getPlayer().getDuration() / 1000.0;
    }
}
