/*
 * Hosts a password-check fragment or the payment gateway fragment in one container, picked by the
 * KEY_PASSWORD_CHECK_DONE launch extra, and hands the launch extras to that fragment as its
 * arguments. It implements the BaseActivity title and back-button hooks on its own top-bar views.
 * While the gateway fragment is shown, isWebViewGoBack (set through setIsWebViewGoBack) decides
 * what back does. When true, back steps through the gateway's history. When false, the gateway is
 * destroyed and the activity finishes with RESULT_CANCELED. With any other fragment, back gets the
 * default handling.
 */
package com.cydara.casaFramework.activation.mobile.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMyPasswordCheckingFragment;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.sharedLib.activation.activity.BaseActivity;

public class NewPaymentGatewayActivity extends BaseActivity {
    /**
     * When true, back moves inside the gateway's history instead of leaving. The default false
     * makes back close the activity.
     */
    private boolean isWebViewGoBack = false;

    private TextView title;
    private View logo;
    private ImageView back;

    /**
     * Never null after onCreate: an empty Bundle replaces missing extras, so the fragment always
     * receives a non-null argument bundle.
     */
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_account);
        // Points the inherited fragmentContainer at this layout's container.
        fragmentContainer = R.id.mobile_fragment_container;

        title = findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = findViewById(R.id.img_back);
        // The on-screen back icon calls onBackPressed, so a tap and the hardware back key follow
        // the same routing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Get intent extras
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("env")) {
                setEnvironment(intentExtras.getString("env"));
            }
        } else {
            intentExtras = new Bundle();
        }

        // Tablets may rotate with the sensor; phones are locked to portrait.
        if (isTabletDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Missing extras leave hasPasswordChecked false, so the password-check fragment is shown
        // first.
        Bundle bundle = getIntent().getExtras();
        boolean hasPasswordChecked = false;
        if (bundle != null) {
            hasPasswordChecked = bundle.getBoolean("KEY_PASSWORD_CHECK_DONE", false);
        }

        // A fragment is added only when the container is empty, so a recreated activity whose
        // fragment was restored does not get a second one on top.
        if (getDisplayingFragment(R.id.mobile_fragment_container) == null) {
            Fragment fragment;
            if (hasPasswordChecked) {
                fragment = new NewPaymentGatewayFragment();
            } else {
                fragment = new MobileMyPasswordCheckingFragment();
            }

            fragment.setArguments(intentExtras);
            replaceFragment(R.id.mobile_fragment_container, fragment, false);
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        // A null title clears the text and shows the logo instead. Any non-null title, even an
        // empty one, hides the logo.
        if (title == null) {
            this.title.setText(null);
            logo.setVisibility(View.VISIBLE);
        } else {
            this.title.setText(title);
            logo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackButton(int resId) {
        // Sets the icon first and then makes the button visible.
        back.setImageResource(resId);
        showBackButton(true);
    }

    @Override
    public void showBackButton(boolean flag) {
        if (flag)
            back.setVisibility(View.VISIBLE);
        else
            back.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getDisplayingFragment(R.id.mobile_fragment_container);
        Log.d("Activity", "onBackPressed");
        if (fragment instanceof NewPaymentGatewayFragment) {
            // If the gateway is null or has no history to go back to, the press is swallowed and
            // the activity stays open.
            if (isWebViewGoBack) {
                NewPaymentGatewayFragment newPaymentGatewayFragment = (NewPaymentGatewayFragment) fragment;
                if (newPaymentGatewayFragment.getPaymentGateway() != null && newPaymentGatewayFragment.getPaymentGateway().canGoBack()) {
                    newPaymentGatewayFragment.getPaymentGateway().goBack();
                }
            } else {
                NewPaymentGatewayFragment newPaymentGatewayFragment = (NewPaymentGatewayFragment) fragment;
                if (newPaymentGatewayFragment.getPaymentGateway() != null) {
                    // The gateway is destroyed before finishing. The caller then gets
                    // RESULT_CANCELED with an empty intent, and overridePendingTransition(0, 0)
                    // removes the exit animation.
                    newPaymentGatewayFragment.getPaymentGateway().destroy();
                }

                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
                overridePendingTransition(0, 0);
            }
        } else {
            Log.d("Activity", "onBackPressed real");
            super.onBackPressed();
        }
    }

    public void setIsWebViewGoBack(boolean isWebViewGoBack) {
        this.isWebViewGoBack = isWebViewGoBack;
    }

    public void hideAppBar() {
        View appBar = findViewById(R.id.layout_nav_top);
        appBar.setVisibility(View.GONE);
    }
}
