/*
 * Adjusts a Youbora ExoPlayer analytics adapter so that events are sent or held back according to
 * the current media item. The adapter looks at whether the item's mediaId contains "Ads", "Live"
 * or "VOD". Player callbacks pass through these checks before calling the base class's fire and
 * stateChanged methods. The caller can also set two flags: one holds back buffer-begin events, and
 * one acts as a one-shot guard on the next stop or pause report.
 */
package com.cydara.media.youbora;

import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter;

import java.util.Map;

public class CustomExoplayer2Adapter extends Exoplayer2Adapter {

    public static final String TAG = "CustomExoplayer2Adapter";


    public CustomExoplayer2Adapter(ExoPlayer player) {
        super(player);
    }

    /**
     * Only seeks are reported, as a seek begin; other discontinuity reasons do nothing, and the
     * base handling of this callback is replaced.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            fireSeekBegin();
        }
    }

    @Override
    protected void stateChangedEnded() {
        super.stateChangedEnded();
        Log.d(TAG, "stateChangedEnded()");
    }

    @Override
    protected void stateChangedIdle() {
        super.stateChangedIdle();
        Log.d(TAG, "stateChangedIdle()");
    }

    /**
     * Replaces the base handling of this older callback with a log line, so state is tracked only
     * through onPlaybackStateChanged.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged()");
    }

    /**
     * Same as above for the older single-argument discontinuity callback.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "onPositionDiscontinuity()");
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.d(TAG, "getPlayer()" + getPlayer());

        if (getPlayer() != null) {
            Log.d(TAG, "getCurrentMediaItem()" + getPlayer().getCurrentMediaItem());
            if (getPlayer().getCurrentMediaItem() != null) {
                Log.d(TAG, "getCurrentMediaItem().mediaId" + getPlayer().getCurrentMediaItem().mediaId);
                Log.d(TAG, "getCurrentMediaItem().mediaId" + getPlayer().getCurrentMediaItem().playbackProperties.uri);
            }
        }

        // An item counts as an ad when ExoPlayer reports one or when its mediaId contains "Ads".
        // Pause and resume go out only when neither is true.
        boolean isAd = (getPlayer() != null && getPlayer().getCurrentMediaItem() != null && getPlayer().getCurrentMediaItem().mediaId != null && getPlayer().getCurrentMediaItem().mediaId.contains("Ads"));

        // While stop events are ignored, pause/resume are not reported either.
        if (isIgnoreStop()) {
            // Unlike onPlaybackStateChanged, this check does not clear ignoreStop, so pause and
            // resume stay silent until the flag is cleared.
            isAd = true;
        }

        if (!isExoPlayerPlayingAd() && !isAd) {
            if (playWhenReady) {
                fireResume();
            } else {
                firePause();
            }
        }

        YouboraLog.debug("onPlayWhenReadyChanged: playWhenReady" + playWhenReady + ", reason -" + reason);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.d(TAG, "onPlayerStateChanged" + playbackState);

        Log.d(TAG, "getPlayer()" + getPlayer());

        if (getPlayer() != null) {
            Log.d(TAG, "getCurrentMediaItem()" + getPlayer().getCurrentMediaItem());
            if (getPlayer().getCurrentMediaItem() != null) {
                Log.d(TAG, "getCurrentMediaItem().mediaId" + getPlayer().getCurrentMediaItem().mediaId);
                Log.d(TAG, "getCurrentMediaItem().mediaId" + getPlayer().getCurrentMediaItem().playbackProperties.uri);
            }
        }

        // A mediaId with "Ads" marks an ad. "Live" or "VOD" sets isLive for either value, which
        // keeps ended from being reported. If ignoreStop is set for such an item, this one event
        // is treated as an ad and the flag is cleared, so the guard holds for a single state
        // change.
        boolean isAd = false;
        boolean isLive = false;
        if (getPlayer() != null && getPlayer().getCurrentMediaItem() != null && getPlayer().getCurrentMediaItem().mediaId != null && getPlayer().getCurrentMediaItem().mediaId.contains("Ads")) {
            isAd = true;
        } else if (getPlayer() != null && getPlayer().getCurrentMediaItem() != null && getPlayer().getCurrentMediaItem().mediaId != null && (getPlayer().getCurrentMediaItem().mediaId.contains("Live") || getPlayer().getCurrentMediaItem().mediaId.contains("VOD"))) {
            if (isIgnoreStop()) {
                isAd = true;
                ignoreStop = false;
            }
            isLive = true;
        }

        String message = "onPlayerStateChanged: ";
        // Idle and ready are held back for ads, ended is held back for ads and Live/VOD items, and
        // buffering is always passed on.
        switch (playbackState) {
            case Player.STATE_IDLE:
                if (!isAd) {
                    Log.d(TAG, "stateChangedIdle");
                    stateChangedIdle();
                }
                break;
            case Player.STATE_BUFFERING:
                stateChangedBuffering();
                break;
            case Player.STATE_READY:
                if (!isAd) {
                    stateChangedReady();
                }
                break;
            case Player.STATE_ENDED:
                if (!isAd && !isLive) {
                    Log.d(TAG, "stateChangedEnded");
                    stateChangedEnded();
                }
                break;
            default:
                message = "onPlayerStateChanged: unknown state - " + playbackState;
                break;
        }
        YouboraLog.debug(message);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Errors while an ad plays, by the player's own flag or by mediaId, are dropped and never
        // reported.
        if ((getPlayer() != null && getPlayer().isPlayingAd()) || (getPlayer() != null && getPlayer().getCurrentMediaItem() != null && getPlayer().getCurrentMediaItem().mediaId != null && getPlayer().getCurrentMediaItem().mediaId.contains("Ads"))) {
            return;
        }
        super.onPlayerError(error);
    }

    /**
     * Uses content duration so ad length is left out, converting milliseconds to seconds, for
     * example 90500 to 90.5. When the player has no duration yet it falls back to the base value.
     */
    @Override
    public Double getDuration() {
        if (getPlayer() != null) {
            long duration = getPlayer().getContentDuration();
            if (duration == C.TIME_UNSET) {
                return super.getDuration();
            }
            return duration / 1000.0;
        }

        return super.getDuration();
    }

   /**
    * When the flag is set, buffer begin is dropped before the base class sees it.
    */
   @Override
   public void fireBufferBegin(boolean isInitial, Map<String, String> params) {
       if (ignoreBufferEvent) {
           return;
       }
       super.fireBufferBegin(isInitial, params);
   }

   /**
    * Set by the caller; it stays in force until cleared, because nothing in this class resets it.
    */
   private boolean ignoreBufferEvent = false;
   public boolean isIgnoreBufferEvent() {
       return ignoreBufferEvent;
   }

   public void setIgnoreBufferEvent(boolean ignoreBufferEvent) {
       this.ignoreBufferEvent = ignoreBufferEvent;
   }

    /**
     * Set by the caller. It blocks pause and resume reports, and it marks the next Live/VOD state
     * change as an ad before clearing itself.
     */
    private boolean ignoreStop = false;
    public boolean isIgnoreStop() {
        return ignoreStop;
    }

    public void setIgnoreStop(boolean ignoreStop) {
        this.ignoreStop = ignoreStop;
    }
}
