/*
 * Hosts a SettingPlayerFragment in the drawer base's home fragment container, with the transition
 * animation suppressed on both resume and pause.
 */
package com.ixletor.tvbmytv.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.fragment.SettingPlayerFragment;
import com.cydara.mytvsuper.R;

public class SettingPlayerActivity extends TVBDrawerFragmentActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing activity_base lets the drawer base set up orientation and the side menu before
        // this fragment replaces the container's contents.
        super.onCreate(savedInstanceState, R.layout.activity_base);

        SettingPlayerFragment frag = new SettingPlayerFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container_home, frag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        // Both animation arguments are 0, so switching to or from this screen happens without
        // animation.
        overridePendingTransition(0,0);

        super.onResume();
    }

    @Override
    public void onPause() {
        overridePendingTransition(0,0);

        super.onPause();
    }

}
