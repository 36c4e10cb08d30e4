// Stand-in for the AlphaPlayer library (com.ss.ugc.android.alpha_player, not served by Maven Central): playback result callback.
package com.ss.ugc.android.alpha_player;

public interface IMonitor {
    void monitor(boolean state, String playType, int what, int extra, String errorInfo);
}
