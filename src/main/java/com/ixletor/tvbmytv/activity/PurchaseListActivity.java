/*
 * Shows the purchase list. onCreate registers a back callback and puts a PurchaseListFragment into
 * the home container. If a returning activity result is one PaymentManager marks as needing a
 * refresh, this screen returns RESULT_OK with that data and closes. A back press runs the default
 * handling and then sends a tracking event.
 */
package com.ixletor.tvbmytv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.fragment.PurchaseListFragment;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.widget.TrackingManager;

public class PurchaseListActivity extends TVBDrawerFragmentActivity {

    PurchaseListFragment targetFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, com.cydara.mytvsuper.R.layout.activity_base);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });
        targetFragment = new PurchaseListFragment();
        updateFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh check runs before super, and the result is still passed to super after
        // finish is requested.
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleBackPressed() {
        handleBackPressedDefault();
        // The tracking event is sent after the default back handling, and utmlineitemID is "" when
        // no deep link is stored.
        TrackingManager.startTrack(this,
                PaymentManager
                        .getPurchaseTrackingMap(TrackingManager
                                .getTrackingHashMap("event", "btnClick", "resID", "back", "type", "purchaseFlow/" + PaymentManager.getTrackingType() + "/purchaseStart",
                                        "utmlineitemID",DeepLinkManager.deepLink == null ? "":DeepLinkManager.deepLink.lineitemid)));
    }

    /**
     * Creates the fragment if it is null, then replaces whatever the home container holds.
     */
    void updateFragment() {
        if (targetFragment == null){
            targetFragment = new PurchaseListFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(com.cydara.mytvsuper.R.id.fragment_container_home, targetFragment);
        ft.commitAllowingStateLoss();
    }

}
