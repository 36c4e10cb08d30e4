// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): the state flags of a view.
package com.npaw.youbora.lib6.adapter;

public class PlaybackFlags {
    boolean started, joined, paused, seeking, buffering, adBreakStarted;

    public boolean isStarted() { return started; }
    public boolean isJoined() { return joined; }
    public boolean isPaused() { return paused; }
    public boolean isSeeking() { return seeking; }
    public boolean isBuffering() { return buffering; }
    public boolean isAdBreakStarted() { return adBreakStarted; }

    void reset() {
        started = joined = paused = seeking = buffering = false;
    }
}
