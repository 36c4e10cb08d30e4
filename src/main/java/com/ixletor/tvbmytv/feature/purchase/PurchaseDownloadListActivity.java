/*
 * Hosts one PurchaseDownloadListFragment inside the base drawer layout. The static factory builds
 * the launching Intent, and the fragment later reads that Intent's extras from its activity.
 */
package com.ixletor.tvbmytv.feature.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.cydara.mytvsuper.R;

public class PurchaseDownloadListActivity extends TVBDrawerFragmentActivity {
    PurchaseDownloadListFragment targetFragment;
    /**
     * Always sets type to the smart-download mode. It adds episodeId and mode only when they are
     * non-null, so the fragment reads null for any that are absent.
     */
    public static Intent getPurchaseDownloadListActivity(Activity activity, String episodeId, String mode) {
        Intent intent = new Intent(activity, PurchaseDownloadListActivity.class);
        intent.putExtra("type", PurchaseHelper.getMODE_SMARTDOWNLOAD());
        if (episodeId!=null)
            intent.putExtra("episodeId", episodeId);

        if (mode !=null)
            intent.putExtra("mode", mode);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_base);

        targetFragment = new PurchaseDownloadListFragment();

        updateFragment();
    }

    /**
     * Creates a fresh fragment only if none exists, then swaps it into fragment_container_home.
     */
    void updateFragment() {
        if (targetFragment == null) {
            targetFragment = new PurchaseDownloadListFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container_home, targetFragment);
        // Allowing state loss lets the replace commit even after state has been saved, but the
        // change may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
