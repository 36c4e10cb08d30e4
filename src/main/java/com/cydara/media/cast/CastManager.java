package com.cydara.media.cast;

/**
 * Holds the state of the current cast session, as the cast side reports it, for the player
 * controller: whether the receiver plays and why it went idle (1: playback finished).
 */
public class CastManager {
    private static final CastManager INSTANCE = new CastManager();

    private boolean playing = false;
    private int idleReason = 0;

    public static CastManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public void setIdleReason(int idleReason) {
        this.idleReason = idleReason;
    }
}
