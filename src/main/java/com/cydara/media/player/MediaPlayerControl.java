/*
 * Contract a playback controller implements so a UI can start, pause, seek and query a player,
 * including time-shift duration, program and current date-times, and the underlying
 * AdaptivePlayer.
 */
package com.cydara.media.player;

/**
 * Defines a set of operations for controlling media playback.
 */
public interface MediaPlayerControl {
    void controlstart();

    void controlpause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    AdaptivePlayer getPlayer();

    long getProgramTime();

    long getCurrentDateTime();

    int getTimeShiftDuration();
}
