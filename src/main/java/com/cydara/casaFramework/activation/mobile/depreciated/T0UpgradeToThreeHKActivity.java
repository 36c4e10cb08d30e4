/*
 * Hosts MobileThreeHKDetailFragment on a screen with its own title text, logo and back image,
 * passing the launch extras on as its arguments. Back presses are intercepted while
 * MobileBindingMasterFragment is displayed. A RESULT_OK reply for request code 40000 is relayed to
 * the caller as login data, and then this activity finishes without a transition animation.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;

public class T0UpgradeToThreeHKActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "T0UpgradeToThreeHKActivity";
    private static final String CASA_THREE_HK_VIDEO_ACTION = "com.cydara.casaFramework.action.CASA_THREE_HK_VIDEO";

    private Bundle extras;

    private View logo;
    private TextView title;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_t0_upgrade_to_threehk);

        fragmentContainer = R.id.mobile_fragment_container;

        title = (TextView) findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = (ImageView) findViewById(R.id.img_back);

        // Extras must be present with an env value, because the next line reads them without a
        // null check.
        extras = getIntent().getExtras();

        setEnvironment(extras.getString("env"));

        setRequestedOrientation(isTabletDevice() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A new detail fragment is placed only when the container shows none, as on first
        // creation.
        if (getDisplayingFragment(R.id.mobile_fragment_container) == null) {
            MobileThreeHKDetailFragment threeHKDetailFragment = new MobileThreeHKDetailFragment();
            threeHKDetailFragment.setArguments(extras);
            replaceFragment(R.id.mobile_fragment_container, threeHKDetailFragment, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Sets the back image first and then always makes it visible.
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

    @Override
    public void onBackPressed() {
        Fragment fragment = getDisplayingFragment(R.id.mobile_fragment_container);

        Log.d("Activity", "onBackPressed");

        // While the binding fragment is shown, back never pops it. A fail state finishes the
        // activity, a success state starts the fragment's follow-up flow, and any other state
        // ignores the press.
        if (fragment instanceof MobileBindingMasterFragment) {
            MobileBindingMasterFragment bindingMasterFragment = (MobileBindingMasterFragment) fragment;

            if (bindingMasterFragment.bindingMasterState == MobileBindingMasterFragment.BindingMasterState.fail) {
                finish();
            } else if (bindingMasterFragment.bindingMasterState == MobileBindingMasterFragment.BindingMasterState.success) {
                bindingMasterFragment.startMyTVSuper();
            }
        } else {
            Log.d("Activity", "onBackPressed real");

            // Only fragments other than the binding fragment get the default back handling.
            super.onBackPressed();
        }
    }

    private void promptErrorDialog(String response) {
        new MyAlertDialog(this, response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request code 40000 is handled. Other replies leave this
        // activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == 40000) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("userToken", data.getStringExtra("userToken"));
            // The returned customerId is copied under both the bossId and customerId keys.
            bundle.putString("bossId", data.getStringExtra("customerId"));
            bundle.putString("customerId", data.getStringExtra("customerId"));
            bundle.putString("profileId", data.getStringExtra("profileId"));
            // Tells the caller the login came from username input.
            bundle.putBoolean("loginByUsernameInput", true);

            returnIntent.putExtras(bundle);

            setResult(Activity.RESULT_OK, returnIntent);

            this.finish();
            // Passing 0 for both animations finishes the activity without a transition.
            this.overridePendingTransition(0, 0);
        }
    }
}
