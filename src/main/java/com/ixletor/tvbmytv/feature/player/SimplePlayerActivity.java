/*
 * Plays a single video from the "videoUrl" intent extra inside the layout inherited from the
 * promotion player screen. onCreate reads the extra, then updateFragment builds the player
 * fragment, hands it to the parent through setPlayerFragment and swaps it into the player
 * container. Configuration changes reach the fragment's player before the parent handles them, and
 * layout callbacks resize the player container and show or hide the views around it.
 */
package com.ixletor.tvbmytv.feature.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.feature.threehk.PromotionPlayerActivity;
import com.cydara.mytvsuper.R;

public class SimplePlayerActivity extends PromotionPlayerActivity {

    String videoUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the parent onCreate runs, so the flag is already in place while the parent
        // sets itself up.
        needNetworkChangeListener = false;
        super.onCreate(savedInstanceState, R.layout.activity_promoplayer);
        // May be null when the extra is absent, in which case the fragment shows its layout but
        // plays nothing.
        videoUrl = getIntent().getStringExtra("videoUrl");
        updateFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The fragment and its player are both checked, since either may not exist yet when the
        // configuration changes.
        if (promotionPlayerFragment != null && promotionPlayerFragment.getPlayer() != null) {
            promotionPlayerFragment.getPlayer().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPlayerLayoutChange(int newHeight) {
        // In immersive mode the player fills its parent and the top bar and side container are
        // hidden. Otherwise the player takes the given height and the top bar returns, but the
        // side container keeps whatever visibility it already had.
        if(isImmersiveModeEnabled){
            findViewById(R.id.fragment_container_player).getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            findViewById(R.id.layoutTop).setVisibility(View.GONE);
            findViewById(R.id.fragment_container_side).setVisibility(View.GONE);
        }else{
            findViewById(R.id.fragment_container_player).getLayoutParams().height = newHeight;
            findViewById(R.id.layoutTop).setVisibility(View.VISIBLE);
        }
        // The height was changed in place on the existing layout params, so the view is asked to
        // redraw.
        findViewById(R.id.fragment_container_player).invalidate();
    }

    void updateFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        promotionPlayerFragment = SimplePlayerFragment.newInstance(videoUrl);
        setPlayerFragment(promotionPlayerFragment);

        ft.replace(R.id.fragment_container_player, promotionPlayerFragment);
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // change can then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
