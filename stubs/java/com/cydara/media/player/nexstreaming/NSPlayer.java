// Stand-in for the NexPlayer backend (it wraps the licensed NexStreaming engine, which is not rebuilt): the type the controllers test for.
package com.cydara.media.player.nexstreaming;

import com.cydara.media.player.AdaptivePlayer;

public abstract class NSPlayer extends AdaptivePlayer {
    /** Scale mode of the video output: 0 fit, 3 fill. */
    public abstract void setPlayerOutputPosition(int mode);
}
