/*
 * Plays horse racing clips on the template episode screen. Static factories build launch intents,
 * and onCreate reads their extras into targetId, horseId, video and tags before creating
 * racing-specific player and list fragments. Ads and watch history are turned off for these clips.
 * Tablets get a main list in the sub container and a secondary list in the side container, while
 * phones get a single list in the sub container.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.activity.template.TemplateEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.template.TemplateRacingClipPhoneListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateRacingClipPlayerFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateRacingClipTabListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateRacingClipTabSubListFragment;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.model.RaceFormRecords;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;

import java.util.ArrayList;

public class RacingClipActivity extends TemplateEpisodeActivity implements ParentalLockManager.OnActivityResultCallback, TemplateRacingClipPhoneListFragment.TemplateClipPhoneListFragmentCallback, TemplateRacingClipTabListFragment.TemplateClipTabListFragmentCallback {
    public static final String KEY_CATALOG = "catalog";
    public static final String KEY_HORSEID = "horse";
    public static final String KEY_VIDEO = "video";
    public static final String KEY_VIDEO_ID = "targetId";
    public static final String KEY_TAGS = "tags";

    public String horseId;
    public RaceFormRecords.Video video;
    public ArrayList<String> tags;

    /**
     * Both catalog-based factories store video.video_id as a string under KEY_VIDEO_ID and put the
     * serializable video and catalog; only this one adds a horse id.
     */
    public static Intent getIntentToActivity(Catalog catalog, String horseId, RaceFormRecords.Video video) {
        Intent intent = new Intent(App.me, RacingClipActivity.class);
        intent.putExtra(KEY_VIDEO_ID, String.valueOf(video.video_id));
        intent.putExtra(KEY_HORSEID, horseId);
        intent.putExtra(KEY_VIDEO, video);
        intent.putExtra(KEY_CATALOG, catalog);
        return intent;
    }

    public static Intent getIntentToActivity(Catalog catalog, RaceFormRecords.Video video){
        Intent intent = new Intent(App.me, RacingClipActivity.class);
        intent.putExtra(KEY_VIDEO_ID, String.valueOf(video.video_id));
        intent.putExtra(KEY_VIDEO, video);
        intent.putExtra(KEY_CATALOG, catalog);
        return intent;
    }

    /**
     * Carries no video or catalog, so video is null in onCreate when the screen is opened this
     * way; the tags travel as a serializable ArrayList.
     */
    public static Intent getIntentToActivity(String horseId, String videoId, ArrayList<String> tags) {
        Intent intent = new Intent(App.me, RacingClipActivity.class);
        Bundle b = new Bundle();
        b.putString(KEY_HORSEID, horseId);
        b.putString(KEY_VIDEO_ID, videoId);
        b.putSerializable(KEY_TAGS, tags);
        intent.putExtras(b);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, com.cydara.mytvsuper.R.layout.activity_template_programmeepisode);
        Intent intent = getIntent();
        // Missing extras come back as null. For example, tags is null when launched from a catalog
        // factory, and video is null when launched from the tag-based one.
        video = (RaceFormRecords.Video) intent.getSerializableExtra(KEY_VIDEO);
        targetId = intent.getStringExtra(KEY_VIDEO_ID);
        horseId = intent.getStringExtra(KEY_HORSEID);
        tags = (ArrayList<String>) intent.getSerializableExtra(KEY_TAGS);
        // Ads are disabled both on this activity and on the player fragment.
        needAd = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        programmeDetailEpisodePlayerFragment = new TemplateRacingClipPlayerFragment();
        programmeDetailEpisodePlayerFragment.setCallback(this);
        // Playback of racing clips is not recorded to history.
        programmeDetailEpisodePlayerFragment.needHistory = false;
        programmeDetailEpisodePlayerFragment.setIsCallAd(false);
        if (App.getIsTablet()) {
            programmeDetailEpisodeTabListFragment = TemplateRacingClipTabListFragment.newInstance();
            programmeDetailEpisodeTabSubListFragment = new TemplateRacingClipTabSubListFragment<>();
            ft.replace(com.cydara.mytvsuper.R.id.fragment_container_sub, programmeDetailEpisodeTabListFragment.getFragment());
            ft.replace(com.cydara.mytvsuper.R.id.fragment_container_side, programmeDetailEpisodeTabSubListFragment.getFragment());
        }
        if (!App.getIsTablet()) {
            programmeDetailEpisodeTabPhoneListFragment = TemplateRacingClipPhoneListFragment.newInstance();
            ft.replace(com.cydara.mytvsuper.R.id.fragment_container_sub, programmeDetailEpisodeTabPhoneListFragment.getFragment());
        }
        ft.replace(com.cydara.mytvsuper.R.id.fragment_container_player, programmeDetailEpisodePlayerFragment);
        // attachFragments receives the transaction holding all the queued replaces.
        attachFragments(ft);
        // Runs after super.onCreate has set the layout that contains the action background view.
        playerActionLayoutManager = new PlayerActionLayoutManager(findViewById(com.cydara.mytvsuper.R.id.layout_player_action_background));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns null when the screen was launched through a catalog factory.
     */
    public ArrayList<String> getTags() {
        return tags;
    }
}
