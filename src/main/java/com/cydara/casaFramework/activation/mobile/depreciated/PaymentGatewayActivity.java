/*
 * Hosts MobilePaymentGatewayFragment on a screen with its own title text, logo and back image. The
 * launch extras become the fragment's arguments, and the title and back-button calls from
 * BaseActivity are mapped onto those views.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.sharedLib.activation.activity.BaseActivity;

public class PaymentGatewayActivity extends BaseActivity {

    private View logo;
    private TextView title;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_gateway);

        Bundle extras;

        // The inherited container id is set before any fragment is placed.
        fragmentContainer = R.id.mobile_fragment_container;

        title = (TextView) findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = (ImageView) findViewById(R.id.img_back);

        // Missing extras become an empty bundle, so the fragment always gets non-null arguments.
        // The environment is set only when an env key is present.
        if((extras = getIntent().getExtras()) == null) {
            extras = new Bundle();
        } else {
            if(extras.containsKey("env")) {
                setEnvironment(extras.getString("env"));
            }
        }

        // Tablets follow the sensor; other devices are locked to portrait.
        setRequestedOrientation(isTabletDevice() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A new fragment is added only when the container shows none, as on first creation.
        if (getDisplayingFragment(R.id.mobile_fragment_container) == null) {
            MobilePaymentGatewayFragment paymentGateway = new MobilePaymentGatewayFragment();
            paymentGateway.setArguments(extras);
            replaceFragment(R.id.mobile_fragment_container, paymentGateway, false);
        }
    }

    @Override
    public void setActionBarTitle(String titleString) {
        // A null title shows the logo in place of text, and any non-null title hides the logo.
        if (titleString == null) {
            title.setText(null);
            logo.setVisibility(View.VISIBLE);
        } else {
            title.setText(titleString);
            logo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackButton(int resId) {
        back.setImageResource(resId);
        showBackButton(true);
    }

    @Override
    public void showBackButton(boolean isShow) {
        if (isShow) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
    }
}
