/*
 * Shows the artist timeline screen. After the base drawer activity sets up activity_base, it
 * places a new ArtistTimelineFragment into fragment_container_home, and back presses are passed
 * straight to the base class.
 */
package com.ixletor.tvbmytv.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.fragment.ArtistTimelineFragment;
import com.cydara.mytvsuper.R;

public class ArtistTimelineActivity extends TVBDrawerFragmentActivity {
    Fragment targetFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_base);
        targetFragment = new ArtistTimelineFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container_home, targetFragment);
        // commitAllowingStateLoss lets the replace go ahead even if the activity's state has
        // already been saved, rather than throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
