/*
 * Opens PasswordCheckingActivity with request code 1212 when the activity is first created. Only a
 * RESULT_OK reply whose checkPasswordSuccess extra is true shows UpdateCardExpiryDateFragment,
 * with the launch extras as its arguments. The title and back-button hooks do nothing here. A back
 * press lets a displayed gateway fragment step back through its history, and otherwise uses the
 * default handling.
 */
package com.cydara.casaFramework.activation.mobile.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.payment.fragment.UpdateCardExpiryDateFragment;
import com.cydara.sharedLib.activation.activity.BaseActivity;

public class UpdateCardExpiryDateActivity extends BaseActivity {

    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_card_expiry_date);
        fragmentContainer = R.id.mobile_fragment_container;

        // Get intent extras
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("env")) {
                setEnvironment(intentExtras.getString("env"));
            }

        } else {
            // An empty Bundle stands in for missing extras, so the fragment created later always
            // gets non-null arguments.
            intentExtras = new Bundle();
        }

        // savedInstanceState is null only on first creation, so recreating the activity does not
        // launch the password check again.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, PasswordCheckingActivity.class);
            startActivityForResult(intent, 1212);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled check or a false checkPasswordSuccess leaves the container empty. No
        // fragment is shown in that case.
        if (requestCode == 1212) {
            if (resultCode == Activity.RESULT_OK) {
                if(data.getExtras() != null) {
                    if (data.getExtras().getBoolean("checkPasswordSuccess")) {
                        // Skips adding the fragment if one is already displayed, so the screen is
                        // not stacked twice.
                        if (getDisplayingFragment(R.id.mobile_fragment_container) == null) {
                            UpdateCardExpiryDateFragment fragment = new UpdateCardExpiryDateFragment();
                            fragment.setArguments(intentExtras);
                            replaceFragment(R.id.mobile_fragment_container, fragment, false);
                        }
                    }
                }
            }
        }
        // Every result, including request 1212, is also passed on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing in this activity, so title and back-button requests from fragments have no
     * visible effect.
     */
    @Override
    public void setActionBarTitle(String title) {

    }

    @Override
    public void showBackButton(int resId) {

    }

    @Override
    public void showBackButton(boolean flag) {

    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getDisplayingFragment(R.id.mobile_fragment_container);
        // Back goes through the gateway's history while it can go back. After that, the default
        // handling runs.
        if (fragment instanceof NewPaymentGatewayFragment) {
            NewPaymentGatewayFragment newPaymentGatewayFragment = (NewPaymentGatewayFragment) fragment;
            if (newPaymentGatewayFragment.getPaymentGateway().canGoBack()) {
                Log.d("Activity", "onBackPressed paymentGatewayFragment");
                newPaymentGatewayFragment.getPaymentGateway().goBack();
            } else {
                Log.d("Activity", "onBackPressed real");
                super.onBackPressed();
            }
        } else {
            Log.d("Activity", "onBackPressed real");
            super.onBackPressed();
        }
    }
}
