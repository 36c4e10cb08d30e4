package com.cydara.media.player;

import com.google.android.exoplayer2.Player;

/**
 * No callback has a default body, so every implementer must provide each one, even if empty.
 * onPositionDiscontinuity takes ExoPlayer types, so implementations depend on ExoPlayer whichever
 * backend reports to them.
 */
public interface OnMediaPlayerListener {
    void onSurfaceCreated();
    void onSizeChanged();

    /**
     * call back when media player is prepared.
     *
     * @param player the video player
     */
    void onPrepared(AdaptivePlayer player);

    /**
     * call back when video complete.
     *
     * @param player the video player
     */
    void onCompletion(AdaptivePlayer player);

    /**
     * call back when error occur on playing
     *
     * @param player     the video player
     * @param category   the error category
     * @param what      the what code
     * @param extra     the extra error code
     */
    void onError(AdaptivePlayer player, int category, int what, int extra);

    /**
     * call back when the media player starts seeking.
     *
     * @param player the video player
     */
    void onSeekStart(AdaptivePlayer player);

    /**
     * call back when the media player stops seeking.
     *
     * @param player the video player
     */
    void onSeekComplete(AdaptivePlayer player);

    void onSeekError(AdaptivePlayer player);

    void onVideoStart();

    void onVideoResume();

    void onPreViewStarted(AdaptivePlayer player, long time);
    void onPreViewStopped(AdaptivePlayer player, long time);

    /**
     * call back when current position of video is discontinuity.
     *
     * @param oldPosition the old position before changed
     * @param newPosition the new position
     * @param reason      reason for discontinuity
     */
    void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, @Player.DiscontinuityReason int reason);

    void onCodedError(AdaptivePlayer player, int category, int errCode);

    void onDRMError(AdaptivePlayer player, int category, int errCode);
}
