/*
 * Shows the end-of-purchase screen by hosting a PurchaseFinishFragment built from the launch
 * intent's extras. Callers build that intent with one of the two getIntent helpers. onCreate reads
 * the same keys back, creates the fragment and swaps it into the container of the base layout. The
 * back key only sends a tracking event, labelled by whether the purchase was a subscription.
 */
package com.ixletor.tvbmytv.feature.upsell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

public class PurchaseFinishActivity extends TVBFragmentActivity {
    public static final String EXTRA_MORE_INFO = "EXTRA_MORE_INFO";
    public static final String EXTRA_CODE = "EXTRA_CODE";
    public static final String EXTRA_IS_TVOD_SUBSCRIPTION = "EXTRA_IS_TVOD_SUBSCRIPTION";
    public static final String EXTRA_PAYMENT_METHOD = "EXTRA_IS_CASH_PAYMENT";

    PurchaseFinishFragment targetFragment;
    private String code;
    private boolean is_from_tvod_subscription = false;
    /**
     * Only the code is set, so onCreate reads no more-info text, a false subscription flag and no
     * payment method.
     */
    public static Intent getIntent(Activity act, String code) {
        Intent intent = new Intent(act, PurchaseFinishActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        return intent;
    }

    public static Intent getIntent(Activity act, String moreInfo, boolean isTVODSubscription, String paymentMethod, String code) {
        Intent intent = new Intent(act, PurchaseFinishActivity.class);
        // A null moreInfo is not stored, and reading it back gives null in either case.
        if (moreInfo != null)
            intent.putExtra(EXTRA_MORE_INFO, moreInfo);
        intent.putExtra(EXTRA_IS_TVOD_SUBSCRIPTION, isTVODSubscription);
        intent.putExtra(EXTRA_PAYMENT_METHOD, paymentMethod);
        intent.putExtra(EXTRA_CODE, code);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_base);
        // The extras are read with the same keys getIntent wrote. The subscription flag defaults
        // to false when absent.
        is_from_tvod_subscription = getIntent().getBooleanExtra(EXTRA_IS_TVOD_SUBSCRIPTION, false);
        code = getIntent().getStringExtra(EXTRA_CODE);
        targetFragment = PurchaseFinishFragment.newInstance(getIntent().getStringExtra(EXTRA_MORE_INFO), is_from_tvod_subscription, getIntent().getStringExtra(EXTRA_PAYMENT_METHOD));
        updateFragment();
    }

    // Back is only tracked here; the activity is not closed by the back key.
    @Override
    public void onBackPressed() {
        // For example, a purchase launched with isTVODSubscription true is tracked as
        // TVODPurchaseEnd, and any other as campaignPurchaseEnd.
        String pageName = is_from_tvod_subscription ? "TVODPurchaseEnd" : "campaignPurchaseEnd";
        TrackingManager.startTrack(App.curAct, PaymentManager.getPurchaseTrackingMap(TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "back", "type", pageName)));
    }

    void updateFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_home, targetFragment);
        // Allowing state loss lets the commit run even after the activity's state was saved. The
        // cost is that the fragment change may not be restored with that state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
