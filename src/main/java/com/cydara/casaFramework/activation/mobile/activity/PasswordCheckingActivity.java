/*
 * Runs a password check in one fragment container and reports the outcome to the caller as an
 * activity result. A boolean extra chooses between the purchase-style fragment and the plain check
 * fragment, and the whole extras bundle becomes its arguments. The fragment answers through
 * onOTPResult, which sets RESULT_OK or RESULT_CANCELED with a checkPasswordSuccess flag and
 * finishes. Both ways back call broadBackEvent first: false from the header arrow, true from the
 * system back.
 */
package com.cydara.casaFramework.activation.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.fragment.MobileOTPFragment;
import com.cydara.casaFramework.activation.mobile.fragment.MobilePasswordCheckingFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.purchase_password_checking.presentation.PurchasePasswordCheckingFragment;
import com.cydara.sharedLib.activation.activity.BaseActivity;

import java.io.Serializable;
import java.util.Map;

public class PasswordCheckingActivity extends BaseActivity implements MobileOTPFragment.OTPResultListener {

    /**
     * Holds the same string as EXTRAS_TRACK_ACTION, so a trackAction written by the launcher can
     * be read under either constant.
     */
    public static final String KEY_PASSWORD_CHECK_OTP_ACTION = "key_passsword_check_otp_action";
    public static final String KEY_IS_SHOW_PURCHASE_LAYOUT = "key_is_show_purchase_layout";

    public static final String KEY_PASSWORD_CHECK_CAMPAIGN_TITLE = "key_password_check_otp_campaign_title";
    public static final String KEY_PASSWORD_CHECK_ALLOW_OPT = "key_password_check_allow_otp";

    private TextView title;
    private View logo;
    private ImageView back;
    /**
     * Stays false unless the extras carry KEY_IS_SHOW_PURCHASE_LAYOUT.
     */
    private Boolean isShowPurchaseLayout = false;

    private static final String EXTRAS_ACTION_BAR_TITLE = "actionBarTitle";
    private static final String EXTRAS_PRODUCT_TITLE = "productTitle";
    private static final String EXTRAS_PRODUCT_PRICE = "productPrice";
    private static final String EXTRAS_PRODUCT_SUBSCRIPTION_SCHEMA = "productSubscriptionSchema";
    private static final String EXTRAS_PRODUCT_DESCRIPTION = "productDescription";
    private static final String EXTRAS_PRODUCT_TNC = "productTnc";
    private static final String EXTRAS_TRACK_ACTION= "key_passsword_check_otp_action";
    private static final String EXTRAS_TRACKING_MAP= "tracking_map";

    /**
     * The caller gets the result in onActivityResult with requestCode. trackingMap must be a
     * Serializable map or null, or the cast throws, and isShowPurchaseLayout must not be null
     * because putBoolean unboxes it.
     */
    public static void startActivityForPurchasePasswordChecking(
            Activity activity,
            String actionBarTitle,
            String productTitle,
            String productPrice,
            String productSubscriptionSchema,
            String productDescription,
            String productTnc,
            String trackAction,
            Map<String, String> trackingMap,
            Boolean isShowPurchaseLayout,
            int requestCode) {

        Intent intent = new Intent(activity, PasswordCheckingActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_ACTION_BAR_TITLE, actionBarTitle);
        extras.putString(EXTRAS_PRODUCT_TITLE, productTitle);
        extras.putString(EXTRAS_PRODUCT_PRICE, productPrice);
        extras.putString(EXTRAS_PRODUCT_SUBSCRIPTION_SCHEMA, productSubscriptionSchema);
        extras.putString(EXTRAS_PRODUCT_DESCRIPTION, productDescription);
        extras.putString(EXTRAS_PRODUCT_TNC, productTnc);
        extras.putString(EXTRAS_TRACK_ACTION, trackAction);
        extras.putSerializable(EXTRAS_TRACKING_MAP, (Serializable) trackingMap);
        extras.putBoolean(KEY_IS_SHOW_PURCHASE_LAYOUT, isShowPurchaseLayout);

        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_account);
        fragmentContainer = R.id.mobile_fragment_container;
        title = findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = findViewById(R.id.img_back);
        // The arrow calls the superclass back directly, skipping this class's onBackPressed, so
        // broadBackEvent runs once with false instead of again with true.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                broadBackEvent(false);
                PasswordCheckingActivity.super.onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();

        // Without extras, an empty bundle is used, so the plain check fragment is shown with empty
        // arguments.
        if (extras != null) {
            if (extras.containsKey("env"))
                setEnvironment(extras.getString("env"));
            if (extras.containsKey(KEY_IS_SHOW_PURCHASE_LAYOUT))
                isShowPurchaseLayout =  extras.getBoolean(KEY_IS_SHOW_PURCHASE_LAYOUT);

        } else {
            extras = new Bundle();
        }
        /*
         * Sensor-based orientation on tablets, portrait otherwise
         */
        setRequestedOrientation(isTabletDevice() ? ActivityInfo
                .SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The fragment is added only while the container is empty, so a fragment already present
        // is not replaced.
        if (getDisplayingFragment(R.id.mobile_fragment_container) == null) {
            Fragment fragment;
            if(isShowPurchaseLayout){
                fragment = new PurchasePasswordCheckingFragment();
            }else {
                fragment = new MobilePasswordCheckingFragment();
            }
            fragment.setArguments(extras);
            replaceFragment(R.id.mobile_fragment_container, fragment, false);
        }


    }

    /**
     * Unlike GeneralActivity, this has no null guard, so it must not be called before onCreate has
     * found the views.
     */
    @Override
    public void setActionBarTitle(String titleString) {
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
    public void showBackButton(boolean show) {
        if (show) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOTPResult(boolean success) {
        // For example, success false gives RESULT_CANCELED with checkPasswordSuccess false, and
        // the activity closes either way.
        int code = success ? RESULT_OK : RESULT_CANCELED;
        Intent result = new Intent();
        result.putExtra("checkPasswordSuccess", success);
        setResult(code, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back broadcasts with true, then falls through to the default back handling.
        broadBackEvent(true);
        super.onBackPressed();
    }

}
