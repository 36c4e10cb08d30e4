/*
 * Hosts one fragment container and picks its first screen from the launching intent's action and
 * extras. Three profile actions hand off to other screens and return; every other action pushes a
 * content-pass, terms, member-zone or password-check fragment. Hosted fragments then drive the
 * header views found in initUI (title, logo, back arrow, logout) through setActionBarTitle,
 * showBackButton and showLogoutButton. The logout control asks the server for the remaining
 * pairing quota, and the reply leads either to an error dialog or to a logout confirmation that
 * finishes with a logoutSuccess result.
 */
package com.cydara.casaFramework.activation.mobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.contentPassRedemption.MobileCPRAvailableCampaignFragment;
import com.cydara.casaFramework.activation.mobile.contentPassRedemption.MobileCPRInputPinFragment;
import com.cydara.casaFramework.activation.mobile.depreciated.MobileTopUpThankYouFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMemberProfileFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMyPasswordCheckingFragment;
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.AnyKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.ProfileManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.casaFramework.activation.mobile.termsAndConditions.MobileTACMarketingFragment;
import com.cydara.casaFramework.activation.mobile.termsAndConditions.MobileTACPrivacyNoticeFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import java.util.Iterator;

import org.json.JSONObject;

public class GeneralActivity extends BaseActivity  {
    private static final String TAG = GeneralActivity.class.getSimpleName();

    private TextView title;
    private View logo;
    private ImageView back;
    private View logout;
    /**
     * Static, so one value is shared by every instance of this activity; it stays null until
     * setSalesChannel runs and is read only by showLogoutDialog.
     */
    private static String salesChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        initUI();

    }

    /**
     * setContentView must come first, because the findViewById calls below return null until the
     * layout is inflated; fragmentContainer is an inherited field that points the base class at
     * the container used by pushFragment.
     */
    public void initUI() {
        Log.d(TAG, "iniUI");
        setContentView(R.layout.activity_my_account) ;
        fragmentContainer = R.id.mobile_fragment_container;
        title = findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = findViewById(R.id.img_back);
        logout = findViewById(R.id.logout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Inside the anonymous class, this is the listener itself, handed to callQuotaApi so that
        // both the success and the failure callback can call its reset.
        logout.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                callQuotaApi(this);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("env"))
                setEnvironment(extras.getString("env"));
        } else {
            // A missing extras bundle is replaced by an empty one, so the lookups and setArguments
            // calls below need no null checks.
            extras = new Bundle();
        }
        /*
         * Sensor-based orientation on tablets, portrait otherwise
         */
        setRequestedOrientation(isTabletDevice() ? ActivityInfo
                .SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The first screen is built only while the container is empty, so a fragment that is
        // already showing is not pushed a second time.
        if (getDisplayingFragment(R.id.mobile_fragment_container) == null) {
            Intent i = getIntent();
            // These three actions are compared ignoring case, unlike the switch below, and each
            // returns so the switch is never reached.
            if("com.cydara.casaFramework.activation.mobile.PROFILE_LIST".equalsIgnoreCase(i.getAction())){
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String customerId = sharedPreferences.getString("customerId", null);
                // With no stored customerId, only a toast is shown and the activity stays up with
                // an empty container.
                if(TextUtils.isEmpty(customerId)){
                    Toast.makeText(this, "Please login first!!!", Toast.LENGTH_LONG).show();
                    return;
                }else{
                    ProfileImpl.INSTANCE.launchActivityForShowProfileList(this, customerId, true);
                    return;
                }
            }else if("com.cydara.casaFramework.activation.mobile.EDIT_PROFILE".equalsIgnoreCase(i.getAction())) {
                // EDIT_PROFILE and EDIT_PROFILE2 differ only in the third argument, true here and
                // false below; a missing updateProfileClass extra counts as false.
                ProfileManager.INSTANCE.launchActivityForEditProfile(this, "2", true, i.getBooleanExtra("updateProfileClass", false));
                return;
            }else if("com.cydara.casaFramework.activation.mobile.EDIT_PROFILE2".equalsIgnoreCase(i.getAction())){
                ProfileManager.INSTANCE.launchActivityForEditProfile(this, "2", false, i.getBooleanExtra("updateProfileClass", false));
                return;
            }

            // These cases match the action exactly and case-sensitively. A null action is
            // switched on as an empty string, so it falls back to the default case.
            switch (i.getAction() == null ? "" : i.getAction()) {

                case "com.cydara.casaFramework.activation.mobile.CONTENT_PASS_REDEMPTION":
                    // Both fragments receive the whole extras bundle, so an activationCode that is
                    // present travels on as a fragment argument.
                    if (extras.containsKey("activationCode")) {
                        MobileCPRAvailableCampaignFragment availableCampaignFragment = new MobileCPRAvailableCampaignFragment();
                        availableCampaignFragment.setArguments(extras);
                        pushFragment(availableCampaignFragment, false);

                    } else {
                        MobileCPRInputPinFragment mobileCPRInputPinFragment = new MobileCPRInputPinFragment();
                        mobileCPRInputPinFragment.setArguments(extras);
                        pushFragment(mobileCPRInputPinFragment, false);
                    }
                    break;

                case "com.cydara.casaFramework.activation.mobile.TERMS_AND_CONDITIONS":
                    // Both flags must be true; a missing key reads as false, so cookies true with
                    // privacy absent still leads to the privacy notice.
                    if (extras.getBoolean("acceptance_of_eu_cookies_policy", false) && extras.getBoolean("acceptance_of_eu_privacy_notice", false)) {
                        MobileTACMarketingFragment marketingFragment = new MobileTACMarketingFragment();
                        marketingFragment.setArguments(extras);
                        pushFragment(marketingFragment, false);
                    } else {
                        MobileTACPrivacyNoticeFragment tacPrivacyNoticeFragment = new MobileTACPrivacyNoticeFragment();
                        tacPrivacyNoticeFragment.setArguments(extras);
                        pushFragment(tacPrivacyNoticeFragment, false);
                    }
                    break;

                case "com.cydara.casaFramework.activation.mobile.MEMBER_ZONE":
                    Fragment fragment;
                    // A missing casaMemberZonePage gives null, which never equals the literal, so
                    // the profile fragment is chosen.
                    if ("casaMyAccount".equalsIgnoreCase(extras.getString("casaMemberZonePage"))) {
                        fragment = new MobileMyPasswordCheckingFragment();
                    } else {
                        fragment = new MobileMemberProfileFragment();
                    }
                    fragment.setArguments(extras);
                    pushFragment(fragment, false);
                    break;

                // Reached for a null action and for any action not listed above.
                default:
                    MobileMyPasswordCheckingFragment passwordCheckingFragment = new MobileMyPasswordCheckingFragment();
                    passwordCheckingFragment.setArguments(extras);
                    pushFragment(passwordCheckingFragment, false);
                    break;
            }
        }


    }

    @Override
    public void setActionBarTitle(String titleString) {
        // Before initUI has found the views, the call is ignored; afterwards, a null title shows
        // the logo and any other title hides it.
        if (title == null || logo == null)
            return;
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
        // Setting a custom icon also makes the back arrow visible.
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

    public void showLogoutButton(boolean show) {
        if (show) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
    }

    public void setSalesChannel(String param){
        salesChannel = param;
    }

    /**
     * The callback is set before quota() sends the request, so the reply to this request reaches
     * the handlers below.
     */
    private void callQuotaApi(final OnOneOffClickListener listener){
        ApiRequest mApiRequest = ApiRequest.getInstance(GeneralActivity.this);
        mApiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: "+response.toString());
                // Reset runs before the reply is parsed, so it happens whether or not parsing
                // succeeds.
                listener.reset();
                JSONObject jsonObject = (JSONObject) response;
                Iterator<String> iterator = jsonObject.keys();
                try {
                    String key;
                    // Every key is visited: errors shows an alert with its code,
                    // remaining_monthly_pairing_quota opens the logout dialog, and other keys are
                    // ignored; if both keys are present, both dialogs appear.
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            // An errors object without a code throws a JSON exception, which the
                            // catch turns into the parse_json_error alert.
                            String code = jsonObject.getJSONObject("errors").getString("code");
                            promptAlertDialog(code);
                        }else if("remaining_monthly_pairing_quota".equalsIgnoreCase(key)){
                            int remainingQuota = jsonObject.getInt("remaining_monthly_pairing_quota");
                            showLogoutDialog(remainingQuota);
                        }
                    }
                } catch (Exception error) {
                    promptAlertDialog("parse_json_error");
                    error.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                // A failed request, whatever the message, shows the general_error alert after
                // reset.
                Log.e(TAG, "onFailure: "+msg);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        mApiRequest.quota();
    }
    private void showLogoutDialog(int quota){
        // The two hardbundle channels, matched ignoring case, get a null message whatever the
        // quota; otherwise quota 3 gives logout_message and 0 or less gives
        // logout_message_no_quota.
        String message = "htcl_hardbundle".equalsIgnoreCase(salesChannel) || "hkbn_hardbundle".equalsIgnoreCase(salesChannel) ?  null :
                (quota > 0 ? getString(R.string.logout_message) : getString(R.string.logout_message_no_quota));
        new MyAlertDialog(this, getString(R.string.logout_title), message, getString(R.string.logout_confirm), getString(R.string.logout_cancel), new MyAlertDialog.Callback() {
            @Override
            public void onClickOKButton() {
                // The button is hidden and the logout runs before the result is set; setResult
                // comes before finish so the caller receives logoutSuccess with RESULT_OK.
                showLogoutButton(false);
                AnyKt.logoutAction(this, GeneralActivity.this);
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("logoutSuccess", true);
                result.putExtras(bundle);
                GeneralActivity.this.setResult(RESULT_OK, result);
                GeneralActivity.this.finish();
            }

            // Cancel leaves the screen as it was.
            @Override
            public void onClickCancelButton() {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // The thank-you page redirects to the customer detail page instead of going back, the two
        // terms pages swallow back, and only other fragments get the default behaviour.
        Fragment fragment = getDisplayingFragment(R.id.mobile_fragment_container);
        Log.d("Activity", "onBackPressed");
        if(fragment instanceof MobileTopUpThankYouFragment){
            ((MobileTopUpThankYouFragment) fragment).goToCustomerDetailPage();
        }else if(fragment instanceof MobileTACMarketingFragment || fragment instanceof MobileTACPrivacyNoticeFragment){
            // back navigation is blocked on the terms and conditions pages
        }else {
            Log.d("Activity", "onBackPressed real");
            super.onBackPressed();
        }
    }

    /**
     * Callers pass codes such as general_error or parse_json_error, or a server error code, as the
     * dialog message.
     */
    protected void promptAlertDialog(String message){
        new MyAlertDialog(this, message);
    }
}
