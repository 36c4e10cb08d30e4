/*
 * Builds the episode screen for template programmes. It places a player fragment, plus either two
 * tablet list fragments or one phone list fragment, into the layout containers, and loads an
 * optional background image from the "bgUrl" extra. On tablets it reattaches fragments when the
 * orientation changes. It also passes activity results to the parental lock manager, and on a
 * forced reload it refreshes the list fragments that match the template types before calling the
 * parent.
 */
package com.ixletor.tvbmytv.activity.template;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateEpisodeTabListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateEpisodeTabSubListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateSportEpisodeTabPhoneListFragment;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.cydara.mytvsuper.R;

import java.util.List;

public class TemplateEpisodeActivity extends ProgrammeDetailEpisodeActivity implements ParentalLockManager.OnActivityResultCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bgUrl is read first, but the image view can only be looked up after super.onCreate has
        // set this layout.
        String bgUrl = getIntent().getStringExtra("bgUrl");
        super.onCreate(savedInstanceState,R.layout.activity_template_programmeepisode);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The player reports back to this activity, which relays ad and full-screen state to the
        // list fragments.
        programmeDetailEpisodePlayerFragment = new ProgrammeDetailEpisodePlayerFragment();
        programmeDetailEpisodePlayerFragment.setCallback(this);
        // The tablet and phone branches exclude each other. Only the fields for the current device
        // class are assigned, and the others stay null.
        if(App.getIsTablet()) {
            programmeDetailEpisodeTabListFragment = new TemplateEpisodeTabListFragment<>();
            programmeDetailEpisodeTabSubListFragment = new TemplateEpisodeTabSubListFragment<>();
            ft.replace(R.id.fragment_container_sub,programmeDetailEpisodeTabListFragment.getFragment());
            ft.replace(R.id.fragment_container_side,programmeDetailEpisodeTabSubListFragment.getFragment());
        }
        if(!App.getIsTablet()) {
            programmeDetailEpisodeTabPhoneListFragment = new TemplateSportEpisodeTabPhoneListFragment();
            ft.replace(R.id.fragment_container_sub,programmeDetailEpisodeTabPhoneListFragment.getFragment());
        }
        ft.replace(R.id.fragment_container_player,programmeDetailEpisodePlayerFragment);
        // The transaction goes to attachFragments instead of being committed here, so subclasses
        // can control visibility and the commit.
        attachFragments(ft);

        playerActionLayoutManager = new PlayerActionLayoutManager(findViewById(R.id.layout_player_action_background));

            // Glide loads the image into img_background. A missing or empty URL skips the load
            // entirely.
            if(!TextUtils.isEmpty(bgUrl)) {
                ImageView imgBackground = findViewById(R.id.img_background);
                Glide.with(this).load(bgUrl).into(imgBackground);
            }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //reattach fragments when orientation change, as we have different views for multiple orientations
        if(App.getIsTablet()) {//only if we have sub fragment
            // Committing an empty transaction and then executing pending ones flushes queued
            // fragment work before a fresh transaction goes to attachFragments.
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            attachFragments(ft);
        }
        // The player view gets the new configuration before the parent class handles the change.
        if(programmeDetailEpisodePlayerFragment!=null && programmeDetailEpisodePlayerFragment.getPlayer()!=null)
            programmeDetailEpisodePlayerFragment.getPlayer().onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides the default handling, every result is also passed to the parental lock manager.
        ParentalLockManager.interceptActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both parental lock callbacks do nothing here. VODLivePlayerActivity overrides them.
     */
    @Override
    public void resumeParentalProcess(String action, List<Object> retValue) {
    }

    @Override
    public void unlockFail() {

    }


    @Override
    public void forceReload() {
        if(App.getIsTablet()) {
            // Only template list types are refreshed. The tab list reloads, and the sub-list only
            // resets its layout color, and only when it is a TemplateEpisodeTabListFragment.
            if(programmeDetailEpisodeTabListFragment!=null && programmeDetailEpisodeTabListFragment instanceof TemplateEpisodeTabListFragment) {
                ((TemplateEpisodeTabListFragment) programmeDetailEpisodeTabListFragment).reload();
            }
            if(programmeDetailEpisodeTabSubListFragment!=null && programmeDetailEpisodeTabSubListFragment instanceof TemplateEpisodeTabListFragment) {
                ((TemplateEpisodeTabListFragment) programmeDetailEpisodeTabSubListFragment).setLayoutColor();
            }
        }else{
            if(programmeDetailEpisodeTabPhoneListFragment!=null && programmeDetailEpisodeTabPhoneListFragment instanceof TemplateSportEpisodeTabPhoneListFragment) {
                ((TemplateSportEpisodeTabPhoneListFragment) programmeDetailEpisodeTabPhoneListFragment).reload();
            }
        }
        // The list fragments are refreshed before the parent's reload runs.
        super.forceReload();
    }

}
