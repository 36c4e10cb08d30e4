/*
 * Runs a player screen for a VOD or live item described by intent extras. It reads ids, flags, a
 * serialized programme video and a JSON channel, then builds a player fragment plus tablet or
 * phone list fragments, choosing them by programme id. It adjusts the side container and the
 * player height when orientation or layout changes. Back presses go through the purchase helper
 * first, and finish records an end-of-video survey request keyed by channel number. A
 * concurrent-viewing kick-out stops playback, shows a message and returns home. A parental unlock
 * either refetches the video path or closes the activity.
 */
package com.ixletor.tvbmytv.activity.template;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerListFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerPhoneListFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerTabletListFragment;
import com.ixletor.tvbmytv.fragment.template.VODLivePlayerTabletSubListFragment;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.olympic.model.OlympicEPG;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.channel.channel_list.Channel;

public class VODLivePlayerActivity extends TemplateEpisodeActivity implements ParentalLockManager.OnActivityResultCallback, PlayerConcurrentHelper.ConcurrentListener {
    /**
     * Compared as a string against each EPG's vod_live_id in findEpgByList.
     */
    public String vod_live_id;
    public ArrayList<OlympicEPG> epgs = new ArrayList<>();
    public ArrayList<ProgrammeVideo> vods = new ArrayList<>();
    public long startTime;

    public boolean isLive;
    public ProgrammeVideo deprecatedProgrammeVideo;
    public Channel currentLiveChannel; // new data source

    public VODLivePlayerFragment vodLivePlayerFragment;
    /**
     * This field hides the same-named field that a parent class uses, so code in this class reads
     * the instance created in setFragments.
     */
    public PlayerActionLayoutManager playerActionLayoutManager;

    /**
     * Defaults to true, so setBackground runs unless the intent turns it off.
     */
    public boolean needBackground;

    /**
     * Copied only to the tablet list fragment. The phone list gets descTextColor but not this
     * flag.
     */
    public boolean isSkipAdRow;
    /**
     * Is -1 when the extra is absent, and is handed unchanged to the list fragments.
     */
    public int descTextColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Calling the two-argument onCreate bypasses TemplateEpisodeActivity.onCreate(Bundle). Its
        // template fragments are therefore never built here, and this class builds its own in
        // setFragments.
        super.onCreate(savedInstanceState, R.layout.activity_vodlive_player);
        // Back presses route through handleBackPressed, which lets the purchase helper consume
        // them first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });
        // programmeId later decides whether the list fragments come from TemplateManager or are
        // the generic VOD/live lists.
        targetId = getIntent().getStringExtra("targetId");
        programmeId = getIntent().getStringExtra("programmeId");
        // Without a start_time extra, the start time defaults to the current clock time in
        // milliseconds.
        startTime = getIntent().getLongExtra("start_time", Calendar.getInstance().getTimeInMillis());
        isLive = getIntent().getBooleanExtra("isLive", false);
        vod_live_id = getIntent().getStringExtra("vod_live_id");

        needBackground = getIntent().getBooleanExtra("needBackground", true);

        isSkipAdRow = getIntent().getBooleanExtra("isSkipAdRow", false);
        descTextColor = getIntent().getIntExtra("descTextColor", -1);

        // An absent extra yields null, and casting null leaves it null.
        deprecatedProgrammeVideo = (ProgrammeVideo) getIntent().getSerializableExtra("target");
        // Parsing the live channel from json
        String value = getIntent().getStringExtra("channel");
        // A blank or unparsable channel extra leaves currentLiveChannel null, and finish then uses
        // its fallback video id.
        if (!TextUtils.isEmpty(value)) {
            try {
                Gson gson = new Gson();
                currentLiveChannel = gson.fromJson(value, new TypeToken<Channel>() {
                }.getType());
            } catch (Exception ignored) {
            }
        }

        // checkIsFromMPM returns false in this class, so fragments are always set up unless a
        // subclass overrides it.
        boolean isFromMPM = checkIsFromMPM();
        if (!isFromMPM) {
            setFragments();
        }

        // A survey queued for video start is consumed with callbacks that take no action.
        SurveyMonkey pending = SurveyManager.getPendingSurveyVideoStart();
        if (pending != null) {
            SurveyManager.consumePendingSurvey(pending, this, new SurveyManager.SurveyCallback() {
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
        String videoId;
        // With no parsed channel, the survey video id is the fixed "81". Otherwise it is the
        // channel number as text, so channel 31 gives "31".
        if (currentLiveChannel == null) {
            videoId = "81";
        } else {
            videoId = "" + currentLiveChannel.getChannelNo();
        }
        // The survey flag is set before super.finish, so every path through finish records it,
        // including unlockFail and goHome.
        SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(videoId));
        super.finish();
    }

    /**
     * Hook for subclasses: returning true makes onCreate skip setFragments.
     */
    boolean checkIsFromMPM() {
        return false;
    }

    /**
     * Builds the player and list fragments and hands them to attachFragments for commit. Only the
     * list fields for the current device class are assigned.
     */
    public void setFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        vodLivePlayerFragment = VODLivePlayerFragment.newInstance();
        vodLivePlayerFragment.setCallback(this);
        ft.replace(R.id.fragment_container_player, vodLivePlayerFragment);
        // On tablets the list fragment (and on phones the phone list) must be a
        // TVBPlayerListFragment, because isSkipAdRow and descTextColor are set through casts to
        // that class.
        if (App.getIsTablet()) {
            if (!TextUtils.isEmpty(programmeId)) {
                // With a programme id, TemplateManager supplies list fragments for that programme.
                // Without one, the generic VOD/live lists are created.
                programmeDetailEpisodeTabSubListFragment = TemplateManager.getPlayerTabletSubListFragmentByProgramme(programmeId);
                programmeDetailEpisodeTabListFragment = TemplateManager.getPlayerTabletListFragmentByProgramme(programmeId);
            } else {
                programmeDetailEpisodeTabSubListFragment = VODLivePlayerTabletSubListFragment.newInstance();
                programmeDetailEpisodeTabListFragment = VODLivePlayerTabletListFragment.newInstance();
            }
            ((TVBPlayerListFragment) programmeDetailEpisodeTabListFragment).isSkipAdRow = isSkipAdRow;
            ((TVBPlayerListFragment) programmeDetailEpisodeTabListFragment).descTextColor = descTextColor;
            ft.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabListFragment.getFragment());
            ft.replace(R.id.fragment_container_side, programmeDetailEpisodeTabSubListFragment.getFragment());
        } else {
            if (!TextUtils.isEmpty(programmeId)) {
                programmeDetailEpisodeTabPhoneListFragment = TemplateManager.getPlayerPhoneTabFragmentByProgramme(programmeId);
            } else {
                programmeDetailEpisodeTabPhoneListFragment = VODLivePlayerPhoneListFragment.newInstance();
            }
            ((TVBPlayerListFragment) programmeDetailEpisodeTabPhoneListFragment).descTextColor = descTextColor;
            ft.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabPhoneListFragment.getFragment());
        }
        // The attachFragments override below sets the side container's visibility and commits the
        // transaction with state loss allowed.
        attachFragments(ft);
        playerActionLayoutManager = new PlayerActionLayoutManager(findViewById(R.id.layout_player_action_background));
        if (needBackground) {
            setBackground();
        }
    }

    // Side container is only shown on tablets in landscape
    @Override
    public void attachFragments(FragmentTransaction ft) {
        if (App.getIsTablet()) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.fragment_container_side).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
        }
        // commitAllowingStateLoss lets the commit run even after the state has been saved, but
        // such a change is not restored with saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Replaces the parent's handling. The super call below is TemplateEpisodeActivity's
        // version, which on tablets flushes again and calls this attachFragments a second time.
        if (App.getIsTablet()) {//only if we have sub fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            attachFragments(ft);
        }
        // Only this class's player fragment is told about the new configuration here, before the
        // parent version runs.
        if (vodLivePlayerFragment != null && vodLivePlayerFragment.getPlayer() != null)
            vodLivePlayerFragment.getPlayer().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Empty hook for subclasses. setFragments calls it only when needBackground is true.
     */
    public void setBackground(){
    }

    @Override
    public void onPlayerLayoutChange(int height) {
        // In immersive mode, or on a foldable that should go full screen in multi-window mode, the
        // player fills the container height and the side list is hidden. Otherwise the player
        // takes the given pixel height.
        if (isImmersiveModeEnabled || FoldDeviceHelper.Companion.shouldFoldDeviceShowFullScreenInMultiWindowsMode(getResources().getConfiguration())) {
            findViewById(R.id.fragment_container_player).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fragment_container_player).getLayoutParams().height = height;
            // The side list comes back only on tablets that are not in portrait, which matches
            // attachFragments.
            if (App.getIsTablet() && !App.me.isPortrait()) {
                findViewById(R.id.fragment_container_side).setVisibility(View.VISIBLE);
            }
        }
        // The height is written into the existing LayoutParams object, and invalidate asks the
        // container to redraw.
        findViewById(R.id.fragment_container_player).invalidate();
    }

    /**
     * Returns the first EPG whose vod_live_id, turned into a string, equals this activity's
     * vod_live_id, or null if none matches. For example, an EPG id of 1024 matches "1024", and a
     * null vod_live_id here never matches.
     */
    private OlympicEPG findEpgByList(ArrayList<OlympicEPG> list) {
        for (OlympicEPG epg : list) {
            if (("" + epg.vod_live_id).equals(vod_live_id)) {
                return epg;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ParentalLockManager.interceptActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resumeParentalProcess(String action, List<Object> retValue) {
        // After a successful parental unlock, the player fragment rechecks and fetches the video
        // path. Tablets and phones make the same call.
        if (App.getIsTablet()) {
            getPlayerFragment().checkAndGetVideoPath();
        } else {
            getPlayerFragment().checkAndGetVideoPath();
        }
    }

    @Override
    public void unlockFail() {
        // A failed unlock closes the player, and that exit also sets finish's survey flag.
        finish();
    }

    /**
     * Reloads the tablet pair or the phone list, whichever setFragments assigned for this device
     * class.
     */
    private void reloadPlayerPage() {
        if (App.getIsTablet()) {
            programmeDetailEpisodeTabSubListFragment.reload();
            programmeDetailEpisodeTabListFragment.reload();
        } else {
            programmeDetailEpisodeTabPhoneListFragment.reload();
        }
    }

    private void handleBackPressed() {
        // If the purchase helper handles the press through its launch page, it receives
        // reloadPlayerPage to refresh the lists.
        if (PurchaseHelper.handleBackPressedWithLaunchPage(
                getSupportFragmentManager(),
                this::reloadPlayerPage
        )) {
            // No need to trigger default back action:
            return;
        }

        // Otherwise the default back handling runs.
        handleBackPressedDefault();
    }

    /**
     * Registers a pending "vodlive" watch status for concurrent-viewing checks, using empty
     * strings for missing channel names. It then makes this activity the listener that receives
     * kick-outs.
     */
    private void setVideoWatchStatus(Channel channel) {
        VideoWatchedStatus status = new VideoWatchedStatus(
                UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                null,
                "vodlive",
                channel.getNameTc() != null ? channel.getNameTc() : "",
                channel.getNameEn() != null ? channel.getNameEn() : "",
                null,
                null,
                null,
                null
        );

        PlayerConcurrentHelper.setVideoWatchedStatus(status);
        PlayerConcurrentHelper.setConcurrentListener(this);
    }

    @Override
    public void onKickedOutUser(VideoWatchedStatus status) {
        // Playback is stopped first. The dialog then shows the status's hint, or the default quota
        // message when status is null.
        playerFragment.playerFragment.forceStop();

        String popupHint = status != null ? status.getPopupHint() : getString(R.string.TXT_Exceed_Concurrent_Quota);
        // The Handler given to the dialog sends the user home when it receives a message.
        Common.showMessageDialog(App.curAct, popupHint,
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        goHome(VODLivePlayerActivity.this);
                    }
                });
    }

    private void goHome(Context context) {
        // The side menu is reset before HomeActivity starts, and this player then finishes, which
        // also sets the survey flag.
        SideMenuManagerNew.INSTANCE.resetMenu();
        Intent intent = new Intent(context, HomeActivity.class);
        startActivity(intent);
        VODLivePlayerActivity.this.finish();
    }

    @Override
    public void forceReload() {
        if (App.getIsTablet()) {
            // Only the VOD/live list types react: the tablet list reloads, the tablet sub-list
            // resets its layout color, and the phone list reloads.
            if (programmeDetailEpisodeTabListFragment != null && programmeDetailEpisodeTabListFragment instanceof VODLivePlayerTabletListFragment) {
                ((VODLivePlayerTabletListFragment) programmeDetailEpisodeTabListFragment).reload();
            }
            if (programmeDetailEpisodeTabSubListFragment != null && programmeDetailEpisodeTabSubListFragment instanceof VODLivePlayerTabletSubListFragment) {
                ((VODLivePlayerTabletSubListFragment) programmeDetailEpisodeTabSubListFragment).setLayoutColor();
            }
        } else {
            if (programmeDetailEpisodeTabPhoneListFragment != null && programmeDetailEpisodeTabPhoneListFragment instanceof VODLivePlayerPhoneListFragment) {
                ((VODLivePlayerPhoneListFragment) programmeDetailEpisodeTabPhoneListFragment).reload();
            }
        }
        // super.forceReload runs TemplateEpisodeActivity's version, whose type checks look for the
        // template list classes instead.
        super.forceReload();
    }


}
