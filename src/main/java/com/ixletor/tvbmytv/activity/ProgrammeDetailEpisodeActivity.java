/*
 * Hosts episode playback for a programme. onCreate reads the target, episode, clip and programme
 * ids and the ad and autoplay flags from the launching intent. It then queues the player fragment
 * plus either a tablet pair of list fragments or one phone list fragment, and commits them through
 * attachFragments. attachFragments and onPlayerLayoutChange decide whether the side panel shows,
 * based on foldable state, the tablet flag and orientation, and configuration or fold-posture
 * changes rerun that decision. Shared fields such as curEpisode, curPlaylistClip and editorialList
 * feed the playlist helpers, and calls to the list fragments go to whichever set App.getIsTablet()
 * selected.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodeTabListFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodeTabPhoneListFragment;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodeTabSubListFragment;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.model.ProgrammeVideoGroup;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;

import helper.DisplayEpisodeLabel;
import helper.DisplayProgrammeLabel;

import java.util.ArrayList;
import java.util.List;

import model.VideoGameInfo;
import model.VideoPath;
import model.clip.clip_detail.ClipDetail;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.VideosInfo;

/**
 * Implements ParentalLockManager.OnActivityResultCallback so that a failed unlock closes the
 * screen and a resumed parental check asks the player again for the video path.
 */
public class ProgrammeDetailEpisodeActivity extends TVBVODPlayerActivity implements ParentalLockManager.OnActivityResultCallback {
    public ProgrammeDetail programmeItem;
    public VideoPath videoPath;
    public VideoGameInfo videoGameInfo;
    public ArrayList<ProgrammeVideoGroup> programmeVideoGroupArrayList = new ArrayList<>();
    public ArrayList<Episode> programmeVideos = new ArrayList<>();
    public DisplayProgrammeLabel displayProgrammeLabel;
    public DisplayEpisodeLabel currentDisplayEpisodeLabel;
    /**
     * Overwritten in onCreate from the "isCallAd" extra, which defaults to true, and then handed
     * to the player fragment.
     */
    public boolean needAd = true;
    /**
     * Set only when the screen is launched with isAutoPlay true; non-null means playlist mode.
     */
    public ResponseMPM.NewHomeMPMBase editorialList;
    public VideosInfo curClips;
    public Episode curEpisode;
    public ClipDetail curPlaylistClip;
    public PlayerActionLayoutManager playerActionLayoutManager;
    public int curVideoPos = 0;
    public String targetId;
    public String episodeId;
    public String clipId;
    public String programmeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, com.cydara.mytvsuper.R.layout.activity_programmeepisode);
        // Registered as enabled, so every back press goes through handleBackPressed instead of the
        // default dispatch.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });
        targetId = getIntent().getStringExtra("targetId");
        episodeId = getIntent().getStringExtra("episodeId");
        clipId = getIntent().getStringExtra("clipId");
        programmeId = getIntent().getStringExtra("programmeId");
        needAd = getIntent().getBooleanExtra("isCallAd", true);
        if (getIntent().getBooleanExtra("isAutoPlay", false)) {
            // The editorial extra is read only when isAutoPlay is true. Otherwise editorialList
            // stays null and isPlaylistMode returns false even if an editorial extra was passed.
            editorialList = (ResponseMPM.NewHomeMPMBase) getIntent().getSerializableExtra("editorial");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        programmeDetailEpisodePlayerFragment = new ProgrammeDetailEpisodePlayerFragment();
        programmeDetailEpisodePlayerFragment.setCallback(this);

        // On tablets the main list goes into the sub container and the secondary list into the
        // side container; getFragment() gives the Fragment instance the transaction needs.
        if (App.getIsTablet()) {
            programmeDetailEpisodeTabListFragment = new ProgrammeDetailEpisodeTabListFragment<>();
            programmeDetailEpisodeTabSubListFragment = new ProgrammeDetailEpisodeTabSubListFragment<>();
            ft.replace(com.cydara.mytvsuper.R.id.fragment_container_sub, programmeDetailEpisodeTabListFragment.getFragment());
            ft.replace(com.cydara.mytvsuper.R.id.fragment_container_side, programmeDetailEpisodeTabSubListFragment.getFragment());
        }
        // Reads the same App.getIsTablet() flag as the block above, so exactly one of the two
        // branches adds list fragments.
        if (!App.getIsTablet()) {
            programmeDetailEpisodeTabPhoneListFragment = new ProgrammeDetailEpisodeTabPhoneListFragment<>();
            ft.replace(com.cydara.mytvsuper.R.id.fragment_container_sub, programmeDetailEpisodeTabPhoneListFragment.getFragment());
        }
        ft.replace(com.cydara.mytvsuper.R.id.fragment_container_player, programmeDetailEpisodePlayerFragment);
        // The ad flag is set on the player after its replace is queued but before the transaction
        // commits.
        programmeDetailEpisodePlayerFragment.setIsCallAd(needAd);
        // attachFragments sets the side panel visibility and then commits every replace queued
        // above.
        attachFragments(ft);

        // Needs the layout set by super.onCreate, because it looks up the action background view.
        playerActionLayoutManager = new PlayerActionLayoutManager(findViewById(com.cydara.mytvsuper.R.id.layout_player_action_background));

        // If a video-start survey is pending, its parameters are set and it is consumed right
        // away; both callbacks are empty, so starting or postponing the survey changes nothing on
        // this screen.
        SurveyMonkey pendingSurvey = SurveyManager.getPendingSurveyVideoStart();
        if (pendingSurvey != null) {
            // When programmeItem is null, the survey gets "" as the programme id and no tag ids.
            if (programmeItem != null)
                SurveyManager.setSurveyParams(new SurveyManager.SurveyParams().setVideoId(targetId, programmeItem.getProgrammeID()+"").setTagIds(ProgrammeDetailExtensionKt.getTagIds(programmeItem)));
            else
                SurveyManager.setSurveyParams(new SurveyManager.SurveyParams().setVideoId(targetId,""));
            SurveyManager.consumePendingSurvey(pendingSurvey, this, new SurveyManager.SurveyCallback() {
                @Override
                public void onStartSurvey() {
                }

                @Override
                public void onLater() {
                }
            });
        }

    }

    @Override
    public void finish() {
        // Flags a video-end survey with the same parameters as the start survey, before the
        // activity actually finishes.
        if (programmeItem != null)
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(targetId, programmeItem.getProgrammeID()+"").setTagIds(ProgrammeDetailExtensionKt.getTagIds(programmeItem)));
        else
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(targetId,""));
        super.finish();
    }

    /**
     * A foldable device always hides the side panel, a tablet shows it only in landscape, and any
     * other device hides it. The transaction is then committed with commitAllowingStateLoss, so a
     * commit after state saving does not throw, but the change may not survive a restore.
     */
    public void attachFragments(FragmentTransaction ft) {
        //disable side panel for fold device
        if (FoldDeviceHelper.Companion.isFoldableDevice()) {
            findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.GONE);

        }
        else if(App.getIsTablet()){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.VISIBLE);
            } else {
                findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.GONE);
            }
        }else {
            findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.GONE);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets or devices with a foldable feature redo the fragment layout. An empty
        // transaction is committed and executePendingTransactions runs everything queued
        // synchronously, so attachFragments recomputes side panel visibility after earlier
        // fragment changes have applied.
        if (App.getIsTablet() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            attachFragments(mFragmentManager.beginTransaction());
        }
        // The player reacts to the new configuration before the superclass handles it.
        if (programmeDetailEpisodePlayerFragment != null && programmeDetailEpisodePlayerFragment.getPlayer() != null) {
            programmeDetailEpisodePlayerFragment.getPlayer().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * With video game info present, the screen locks to portrait and turns on immersive mode
     * instead of using the superclass full-screen behaviour.
     */
    @Override
    public void goFullScreen() {
        //only enable full screen in video game mode
        if (videoGameInfo != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isImmersiveModeEnabled = true;
            updateImmersive(getResources().getConfiguration(), true);
            updatePlayerLayout(getResources().getConfiguration());
        } else {
            super.goFullScreen();
        }
    }

    @Override
    public void onPlayerLayoutChange(int size) {
        Log.e("", "onPlayerLayoutChange isImmersiveModeEnabled " + isImmersiveModeEnabled + size);
        // In immersive mode, or when a foldable should go full screen in multi-window, the player
        // fills its parent and the side panel hides. Otherwise the player takes the given height;
        // on a tablet in portrait, the side panel visibility is left as it was.
        if (isImmersiveModeEnabled || FoldDeviceHelper.Companion.shouldFoldDeviceShowFullScreenInMultiWindowsMode(getResources().getConfiguration())) {
            findViewById(com.cydara.mytvsuper.R.id.fragment_container_player).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.GONE);
        }
        else {
            findViewById(com.cydara.mytvsuper.R.id.fragment_container_player).getLayoutParams().height = size;
            if (FoldDeviceHelper.Companion.isFoldableDevice()){
                findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.GONE);
            }
            else if (App.getIsTablet() && !App.me.isPortrait()) {

                findViewById(com.cydara.mytvsuper.R.id.fragment_container_side).setVisibility(View.VISIBLE);
            }

        }
        findViewById(com.cydara.mytvsuper.R.id.fragment_container_player).invalidate();
    }


    @Override
    public boolean skipOrientationChanged() {
        // Orientation changes are skipped in video game mode, which matches the portrait lock in
        // goFullScreen.
        return videoGameInfo != null;
    }

    @Override
    public TVBPlayerFragment getPlayerFragment() {
        // Returns the inherited playerFragment field, not programmeDetailEpisodePlayerFragment.
        return playerFragment;
    }

    @Override
    public void onFoldDeviceEnterBookMode() {
        // Each of the three fold-posture callbacks reruns onConfigurationChanged with the current
        // configuration.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onFoldDeviceEnterNormalMode() {
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public void onFoldDeviceEnterTabletopMode() {
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Passed to PurchaseHelper when back is pressed. It replays the player and reloads the list
     * fragments created in onCreate for this device type.
     */
    private void reloadEpisodePage(){
        programmeDetailEpisodePlayerFragment.onReplay();
        if (App.getIsTablet()) {
            programmeDetailEpisodeTabListFragment.reload();
            programmeDetailEpisodeTabSubListFragment.reload();
        } else {
            programmeDetailEpisodeTabPhoneListFragment.reload();
        }
    }
    
    public boolean isPlaylistMode() {
        return editorialList != null;
    }

    /**
     * In playlist mode, the current episode takes priority over the current playlist clip; its id,
     * as a string, is looked up in editorialList. For example, episode 123 checks
     * getNextRef("123"). If neither is set, or this is not playlist mode, it falls back to the
     * player fragment's nextVideo.
     */
    public boolean hasNextEpisode() {
        if (isPlaylistMode() && (curEpisode != null || curPlaylistClip != null)) {
            if (curEpisode != null) {
                ResponseMPM.HomeMPMItem next = editorialList.getNextRef(curEpisode.getEpisodeID() + "");
                return next != null;
            }
            if (curPlaylistClip != null) {
                ResponseMPM.HomeMPMItem next = editorialList.getNextRef(curPlaylistClip.getClipID() + "");
                return next != null;
            }
        }
        return getPlayerFragment() != null && getPlayerFragment().nextVideo != null;
    }

    /**
     * Uses the same episode-then-clip lookup as hasNextEpisode, but without the nextVideo
     * fallback; it returns null when no editorial list or current item exists.
     */
    public ResponseMPM.HomeMPMItem getNextEditorialPlaylist() {
        if (editorialList == null)
            return null;
        if (curEpisode != null) {
            return editorialList.getNextRef(curEpisode.getEpisodeID() + "");
        }
        if (curPlaylistClip != null) {
            return editorialList.getNextRef(curPlaylistClip.getClipID() + "");
        }
        return null;
    }

    @Override
    public void unlockFail() {
        // Going through finish also flags the video-end survey.
        finish();
    }

    /**
     * On tablets the main list reloads but the side list only resets its layout colour; phones
     * reload their single list. The superclass reload runs last in every case.
     */
    @Override
    public void forceReload() {
        if (App.getIsTablet()) {
            if (programmeDetailEpisodeTabListFragment != null && programmeDetailEpisodeTabListFragment instanceof ProgrammeDetailEpisodeTabListFragment) {
                ((ProgrammeDetailEpisodeTabListFragment) programmeDetailEpisodeTabListFragment).reload();
            }
            if (programmeDetailEpisodeTabSubListFragment != null && programmeDetailEpisodeTabSubListFragment instanceof ProgrammeDetailEpisodeTabSubListFragment) {
                ((ProgrammeDetailEpisodeTabSubListFragment) programmeDetailEpisodeTabSubListFragment).setLayoutColor();
            }

        } else {
            if (programmeDetailEpisodeTabPhoneListFragment != null && programmeDetailEpisodeTabPhoneListFragment instanceof ProgrammeDetailEpisodeTabPhoneListFragment) {
                ((ProgrammeDetailEpisodeTabPhoneListFragment) programmeDetailEpisodeTabPhoneListFragment).reload();
            }
        }
        super.forceReload();
    }

    /**
     * Marks the episode as playing in each list fragment, passing null as the second argument. It
     * then calls the superclass forceReload directly, so this class's list reloads are not run.
     */
    public void changeDisplayPlayingEpisode(Episode episode) {
        if (App.getIsTablet()) {
            if (programmeDetailEpisodeTabListFragment != null && programmeDetailEpisodeTabListFragment instanceof ProgrammeDetailEpisodeTabListFragment) {
                ((ProgrammeDetailEpisodeTabListFragment) programmeDetailEpisodeTabListFragment).changeDisplayPlayingEpisode(episode, null);
            }
            if (programmeDetailEpisodeTabSubListFragment != null && programmeDetailEpisodeTabSubListFragment instanceof ProgrammeDetailEpisodeTabSubListFragment) {
                ((ProgrammeDetailEpisodeTabSubListFragment) programmeDetailEpisodeTabSubListFragment).changeDisplayPlayingEpisode(episode, null);
            }

        } else {
            if (programmeDetailEpisodeTabPhoneListFragment != null && programmeDetailEpisodeTabPhoneListFragment instanceof ProgrammeDetailEpisodeTabPhoneListFragment) {
                ((ProgrammeDetailEpisodeTabPhoneListFragment) programmeDetailEpisodeTabPhoneListFragment).changeDisplayPlayingEpisode(episode, null);
            }
        }
        super.forceReload();
    }

    public void currentEpisodeLabelUpdated() {
        if (programmeDetailEpisodePlayerFragment != null) {
            programmeDetailEpisodePlayerFragment.currentEpisodeLabelUpdated();
        }
    }

    /**
     * Sends the video id to both tablet lists, or to the phone list, whichever exist.
     */
    public void getVideoData(String videoId) {
        if (App.getIsTablet()) {
            if (programmeDetailEpisodeTabListFragment != null && programmeDetailEpisodeTabListFragment instanceof ProgrammeDetailEpisodeTabListFragment) {
                ((ProgrammeDetailEpisodeTabListFragment) programmeDetailEpisodeTabListFragment).getVideoData(videoId);
            }
            if (programmeDetailEpisodeTabSubListFragment != null && programmeDetailEpisodeTabSubListFragment instanceof ProgrammeDetailEpisodeTabSubListFragment) {
                ((ProgrammeDetailEpisodeTabSubListFragment) programmeDetailEpisodeTabSubListFragment).getVideoData(videoId);
            }

        } else {
            if (programmeDetailEpisodeTabPhoneListFragment != null && programmeDetailEpisodeTabPhoneListFragment instanceof ProgrammeDetailEpisodeTabPhoneListFragment) {
                ((ProgrammeDetailEpisodeTabPhoneListFragment) programmeDetailEpisodeTabPhoneListFragment).getVideoData(videoId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ParentalLockManager sees the result after the superclass has handled it.
        ParentalLockManager.interceptActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resumeParentalProcess(String method, List<Object> parameters) {
        if (App.getIsTablet()) {
            getPlayerFragment().checkAndGetVideoPath();
        } else {
            getPlayerFragment().checkAndGetVideoPath();
        }
    }

    private void handleBackPressed() {
        // PurchaseHelper gets the back press first and, when it returns true, the default handling
        // is skipped; reloadEpisodePage is the callback it can run.
        if(PurchaseHelper.handleBackPressedWithLaunchPage(getSupportFragmentManager(),
                this::reloadEpisodePage)){
            return;
        }
        handleBackPressedDefault();
    }
}
