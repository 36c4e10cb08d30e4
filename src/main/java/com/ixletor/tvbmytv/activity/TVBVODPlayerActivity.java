/*
 * Relays player-fragment callbacks to the episode list fragments held in the public fields.
 * Ad-stream and full-screen changes go to the tab list, the tab sub-list and the phone list
 * fragments, and any of them that is null is skipped. Subclasses fill in those fields and the
 * player fragment. Here getPlayerFragment returns null and updateController does nothing.
 */
package com.ixletor.tvbmytv.activity;

import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;

public class TVBVODPlayerActivity extends TVBPlayerActivity implements TVBPlayerFragment.PlayerCallback{

    public TVBPlayerFragment getPlayerFragment() {
        return null;
    }

    @Override
    public void updateController(boolean show) {

    }

    @Override
    public void updateInAdStreamPlaying(boolean needHide) {
        // needHide passes unchanged to each list fragment as its in-ad-stream flag, even though
        // the helper calls the parameter show.
        updateAdForFragment(programmeDetailEpisodeTabListFragment, needHide);
        updateAdForFragment(programmeDetailEpisodeTabSubListFragment, needHide);
        updateAdForFragment(programmeDetailEpisodeTabPhoneListFragment, needHide);
    }

    /**
     * A null fragment is skipped. So when a subclass leaves the unused device fields null, only
     * the lists that actually exist get the update.
     */
    protected void updateAdForFragment(TVBPlayerListInterface frag, boolean show) {
        if (frag != null)
            frag.updateInAdStreamPlaying(show);
    }

    @Override
    public void updateFullScreen(boolean isFullScreen) {
        updateFullScreenActionForFragment(programmeDetailEpisodeTabListFragment, isFullScreen);
        updateFullScreenActionForFragment(programmeDetailEpisodeTabSubListFragment, isFullScreen);
        updateFullScreenActionForFragment(programmeDetailEpisodeTabPhoneListFragment, isFullScreen);
    }

    protected void updateFullScreenActionForFragment(TVBPlayerListInterface frag, boolean isFullScreen) {
        if (frag != null) {
            frag.updateFullScreen(isFullScreen);
        }
    }

    public ProgrammeDetailEpisodePlayerFragment programmeDetailEpisodePlayerFragment;
    /**
     * Tablet layouts fill the tab list and sub-list fields, and phone layouts fill the phone list
     * field. The unused fields stay null, which the update helpers depend on.
     */
    public TVBPlayerListInterface programmeDetailEpisodeTabListFragment;
    public TVBPlayerListInterface programmeDetailEpisodeTabSubListFragment;
    public TVBPlayerListInterface programmeDetailEpisodeTabPhoneListFragment;
}
