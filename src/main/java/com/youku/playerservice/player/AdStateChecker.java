/*
 * Detects whether a player state change pauses or resumes a pre-roll, mid-roll or post-roll ad.
 * Each check compares two states and needs no instance.
 */
package com.youku.playerservice.player;

import com.youku.alixplayer.IAlixPlayer;

public class AdStateChecker {

    /**
     * True only when started changes to paused within the same ad phase. A change between
     * different phases, such as pre-roll started to mid-roll paused, returns false.
     */
    public static boolean isAdPauseTransition(IAlixPlayer.State older, IAlixPlayer.State newer) {
        return (older == IAlixPlayer.State.STATE_PRE_AD_STARTED && newer == IAlixPlayer.State.STATE_PRE_AD_PAUSED)
                || (older == IAlixPlayer.State.STATE_MID_AD_STARTED && newer == IAlixPlayer.State.STATE_MID_AD_PAUSED)
                || (older == IAlixPlayer.State.STATE_POST_AD_STARTED && newer == IAlixPlayer.State.STATE_POST_AD_PAUSED);
    }

    /**
     * The reverse of the pause check: paused changes to started within the same ad phase.
     */
    public static boolean isAdResumeTransition(IAlixPlayer.State older, IAlixPlayer.State newer) {
        return (older == IAlixPlayer.State.STATE_PRE_AD_PAUSED && newer == IAlixPlayer.State.STATE_PRE_AD_STARTED)
                || (older == IAlixPlayer.State.STATE_MID_AD_PAUSED && newer == IAlixPlayer.State.STATE_MID_AD_STARTED)
                || (older == IAlixPlayer.State.STATE_POST_AD_PAUSED && newer == IAlixPlayer.State.STATE_POST_AD_STARTED);
    }
}
