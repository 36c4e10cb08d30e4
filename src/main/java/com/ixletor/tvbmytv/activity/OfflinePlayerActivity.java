/*
 * Plays a downloaded video, found by the "targetId" intent extra. onCreate resolves the stored
 * playback info, installs the offline player fragment and a list fragment (the tablet version on
 * tablets, the phone version otherwise) and commits them. About 1.5 s later, checkoutVod either
 * registers paid content with PlayerConcurrentHelper or clears its watched status. After
 * registration, onKickedOutUser stops playback and leaves the screen once the user dismisses a
 * dialog. onPlayerLayoutChange and onConfigurationChanged resize the player container and re-hide
 * the side container as the window changes.
 */
package com.ixletor.tvbmytv.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.template.TemplateEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.OfflinePlayerPhoneListFragment;
import com.ixletor.tvbmytv.fragment.OfflinePlayerTabListFragment;
import com.ixletor.tvbmytv.fragment.TVBOfflinePlayerFragment;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.model.VideoWatchedStatus;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePlayerActivity extends TemplateEpisodeActivity implements PlayerConcurrentHelper.ConcurrentListener {

    /**
     * Null when nothing is downloaded under targetId; checkoutVod then clears the concurrency
     * status.
     */
    public NxbOfflinePlaybackInfo offlinePlaybackInfo;

    public TVBOfflinePlayerFragment programmeDetailEpisodePlayerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_programmeepisode);
        // targetId is an inherited field; it must be set before the download lookup and the
        // delayed checkoutVod.
        targetId = getIntent().getStringExtra("targetId");

        offlinePlaybackInfo = VideoDownloadManagerNew.INSTANCE.getDownloadedInfoByVideoId(targetId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        programmeDetailEpisodePlayerFragment = new TVBOfflinePlayerFragment();
        this.setPlayerFragment(programmeDetailEpisodePlayerFragment);

        // The two checks are exclusive, so exactly one list fragment replaces
        // fragment_container_sub.
        if (App.getIsTablet()) {
            programmeDetailEpisodeTabListFragment = new OfflinePlayerTabListFragment<>();
            transaction.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabListFragment.getFragment());
        }

        if (!App.getIsTablet()) {
            programmeDetailEpisodeTabPhoneListFragment = new OfflinePlayerPhoneListFragment<>();
            transaction.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabPhoneListFragment.getFragment());
        }

        transaction.replace(R.id.fragment_container_player, programmeDetailEpisodePlayerFragment);

        // The override hides the side container and commits with state loss allowed, so the commit
        // does not throw even if state has been saved.
        this.attachFragments(transaction);

        // checkoutVod runs 1500 ms after creation, not during onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OfflinePlayerActivity.this.checkoutVod(targetId);
            }
        }, 1500);

        playerActionLayoutManager = new PlayerActionLayoutManager(this.findViewById(R.id.layout_player_action_background));
    }

    private void checkoutVod(String targetId) {
        if (offlinePlaybackInfo != null){
            // A new player tracking session starts on every checkout that has download info, paid
            // or not.
            trackingGenerateNewPlayerSession(programmeDetailEpisodePlayerFragment);

            OfflineEpisodeData offlineEpisodeData = VideoDownloadManagerNewKt.getExtraData(offlinePlaybackInfo);
            // Only paid videos with extra data register for concurrency control. The early return
            // skips the null reset below. A free video, missing extra data or a JSONException
            // falls through and clears the status.
            if (offlineEpisodeData != null && offlineEpisodeData.getVideoPath() != null &&
                    offlineEpisodeData.getVideoPath().isPay()) {
                try {
                    JSONObject jsonObject = new JSONObject(offlinePlaybackInfo.getExtra());
                    PlayerConcurrentHelper.setVideoWatchedStatus(getVideoWatchedStatusFromJson(jsonObject));
                    PlayerConcurrentHelper.setConcurrentListener(this);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        PlayerConcurrentHelper.setVideoWatchedStatus(null);
    }

    /**
     * Expects extra JSON shaped like
     * {"videoId":"123","programmeItem":{"box_sets":{"tc_title":"…","en_title":"…"}}}. videoId is
     * stored as a string and turned into an Integer, here 123. Any missing key throws
     * JSONException. The status starts as "pending", with platform "android" and the account's
     * non-STB concurrent limit.
     */
    private VideoWatchedStatus getVideoWatchedStatusFromJson(JSONObject jsonObject) throws JSONException {
        VideoWatchedStatus videoWatchedStatus = new VideoWatchedStatus(
                UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                Integer.valueOf(jsonObject.getString("videoId")),
                "programme",
                jsonObject.getJSONObject("programmeItem").getJSONObject("box_sets").getString("tc_title"),
                jsonObject.getJSONObject("programmeItem").getJSONObject("box_sets").getString("en_title"),
                null,
                null,
                null,
                null
        );
        return videoWatchedStatus;
    }

    @Override
    public void attachFragments(FragmentTransaction transaction) {
        // Runs on every attach, so a configuration change cannot bring the side container back.
        this.findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets and foldables, an empty transaction is committed and pending work is flushed.
        // attachFragments is then re-run on a fresh transaction, which hides the side container
        // again. The player receives the new configuration before the superclass does.
        if (App.getIsTablet() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            attachFragments(fragmentManager.beginTransaction());
        }
        if (programmeDetailEpisodePlayerFragment != null && programmeDetailEpisodePlayerFragment.getPlayer() != null) {
            programmeDetailEpisodePlayerFragment.getPlayer().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPlayerLayoutChange(int playerFragmentHeight) {
        Log.e("", "onPlayerLayoutChange isImmersiveModeEnabled " + isImmersiveModeEnabled  + playerFragmentHeight);
        // Immersive mode, or a foldable that should go full screen in multi-window mode, gives the
        // player the whole height and hides the side panel. Otherwise the player takes the height
        // passed in, for example 600 px.
        if (isImmersiveModeEnabled || FoldDeviceHelper.Companion.shouldFoldDeviceShowFullScreenInMultiWindowsMode(getResources().getConfiguration())) {
            this.findViewById(R.id.fragment_container_player).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.fragment_container_player).getLayoutParams().height = playerFragmentHeight;
        }
        this.findViewById(R.id.fragment_container_player).invalidate();
    }

    @Override
    public void onKickedOutUser(VideoWatchedStatus vod) {
        // Stop the player
        playerFragment.playerFragment.forceStop();

        // The popup hint from the kicked-out status is shown when one is given; otherwise the
        // local over-quota message is shown.
        String errorMessage = vod != null ? vod.getPopupHint() : getString(R.string.TXT_Exceed_Concurrent_Quota);

        // Show a dialog to user, then go back to previous screen when user click OK
        Common.showMessageDialog(App.curAct, errorMessage, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Goes through the back dispatcher, so any registered back callbacks run before
                // the activity leaves.
                OfflinePlayerActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }
}
