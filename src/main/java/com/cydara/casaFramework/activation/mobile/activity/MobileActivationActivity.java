/*
 * Hosts the mobile login and activation flow in one fragment container, choosing the first
 * fragment in onCreate from the launch extras: a prefilled msisdn, a free-registration redirect, a
 * ctmsso redirect, or plain login. While login is showing, onResume may open a content-triggered
 * or channel dialog whose register action runs the campaign request, and the first campaign
 * returned is handed to FreeZoneActivity. That activity's result comes back through
 * onActivityResult and may prefill the login fragment or push a binding fragment. onBackPressed
 * switches on the displayed fragment type to send tracking events and pop one entry or the whole
 * stack. The intentExtras bundle is shared by onCreate, onResume and the dialog callbacks.
 */
package com.cydara.casaFramework.activation.mobile.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.depreciated.MobilePaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.fragment.CasaLoginFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileTermOfServiceFragment;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileConfirmSubscriptionFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileConfirmUserInfoFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobilePersonalInformationFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation.ForgetCustomerIdActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.FreeZoneActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation.ProfileListActivity;
import com.cydara.casaFramework.activation.mobile.utils.Campaign;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.SingletonHelper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileActivationActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "MobileActivationActivity";
    private static final int REQUEST_READ_PHONE_STATE = 123;

    /**
     * Static reference assigned in onCreate, so getInstance returns the most recently created
     * instance, or null before any onCreate has run.
     */
    private static MobileActivationActivity mInstance;

    /**
     * Guards showWelcomeDialog so its dialog is built at most once per activity instance.
     */
    private boolean isShownWelcomeDialog = false;

    private View navTop;
    private View logo;
    private TextView title;
    private ImageView back;
    /**
     * Holds the last welcome, content-triggered or channel dialog so onPause can dismiss it; the
     * error dialogs from promptErrorDialog and the roaming alert are not stored here.
     */
    private MyAlertDialog dialog;
    /**
     * Launch extras, or an empty bundle when the intent has none, so the containsKey and
     * getBoolean calls in onCreate, onResume and the callbacks never run on null.
     */
    private Bundle intentExtras;
    public static final String CASA_PREFILLED_USER_ACCOUNT = "casaPrefilledUserAccount";
    public static final String CASA_THREE_HK_VIDEO_ACTION = "com.cydara.casaFramework.action.CASA_THREE_HK_VIDEO";
    public static final String CASA_THREE_HK_VIDEO_LOGIN = "casaThreeHKVideoLogin";
    public static final String CASA_THREE_HK_VIDEO_CANCEL = "casaThreeHKVideoCancel";
    public static final String CASA_THREE_HK_VIDEO_BUTTON = "casaThreeHKVideoButton";
    private static final int CASA_THREE_HK_VIDEO_REQUEST_CODE = 689;
    /**
     * Called once SMS Retriever setup ends, on success and on failure alike, so the caller
     * continues in both cases.
     */
    public interface SMSSetupCompleteListener {
        void onSetupCompleted();

    }

    public boolean isShowThreeHKVideo = true;
    /**
     * Checked in onResume; when true, the content-triggered and channel dialogs are not shown.
     */
    public boolean isFromDevicePairing = false;

    public static MobileActivationActivity getInstance() {
        return mInstance;
    }

    @SuppressLint({"MissingInflatedId", "ObsoleteSdkInt"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_activation);
        // Stores the container id in the inherited fragmentContainer field and records this
        // instance for getInstance before any fragment is added.
        fragmentContainer = R.id.mobile_fragment_container;
        mInstance = this;

        // From API 34 the per-direction overrideActivityTransition is used: slide up when opening,
        // slide down when closing. Older versions pass both animations to the single
        // overridePendingTransition call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.slide_up, 0);
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, R.anim.slide_down);
        } else {
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }

        navTop = findViewById(R.id.layout_nav_top);
        title = findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // The optional "env" extra selects the environment through the inherited
            // setEnvironment.
            if (intentExtras.containsKey("env")) {
                setEnvironment(intentExtras.getString("env"));
            }
        } else {
            intentExtras = new Bundle();
        }
        // Only a present country_code is written to the shared SingletonHelper; when it is absent,
        // the stored value is left unchanged.
        String owner = intentExtras.getString("country_code");
        if (owner != null)
            SingletonHelper.INSTANCE.setCountryCode(owner);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Drops any stored payment gateway reference number at start; commit writes it
        // synchronously, before any fragment is created.
        sp.edit().remove("paymentGatewayReferenceNumber").commit();

        // Tablets follow the sensor orientation, while phones are locked to portrait.
        int orientation;
        if (isTabletDevice())
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        else
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(orientation);

        // Initial fragments are built only when the container is empty; on re-creation the
        // restored fragment is kept and these branches are skipped.
        Fragment f = getDisplayingFragment(R.id.mobile_fragment_container);
        if (f == null) {
            // casaMsisdn path: clears the stored user token, copies casaMsisdn to msisdn and
            // htcl_hard_bundle_reference_number to referenceId, and tags the flow threeHK. Login
            // and registration then share that same bundle, login added with false and
            // registration replacing it with true.
            if (intentExtras.containsKey("casaMsisdn")) {
                Utils.clearUserToken(this);
                Fragment fragment = new CasaLoginFragment();
                Fragment registrationFragment = new MobileBasicCustomerInfoFragment();
                intentExtras.putString("msisdn", intentExtras.getString("casaMsisdn"));
                intentExtras.putString("referenceId", intentExtras.getString("htcl_hard_bundle_reference_number"));
                intentExtras.putSerializable("registrationType", RegistrationType.Type.threeHK);
                fragment.setArguments(intentExtras);
                registrationFragment.setArguments(intentExtras);

                addFragment(R.id.mobile_fragment_container, fragment, false);
                replaceFragment(R.id.mobile_fragment_container, registrationFragment, true);

            } else if (intentExtras.containsKey("redirectToFreeRegistrationPage") && intentExtras.getBoolean("redirectToFreeRegistrationPage", false)) {
                Utils.clearUserToken(this);
                Fragment fragment = new CasaLoginFragment();
                Fragment registrationFragment = new MobileBasicCustomerInfoFragment();
                fragment.setArguments(intentExtras);
                registrationFragment.setArguments(intentExtras);

                addFragment(R.id.mobile_fragment_container, fragment, false);
                replaceFragment(R.id.mobile_fragment_container, registrationFragment, true);
            } else if (intentExtras.containsKey("ctmssoRedirect")) {
                String ctmssoRedirect = intentExtras.getString("ctmssoRedirect");
                Fragment fragment;

                switch (ctmssoRedirect) {
                    case "ctmssoConsentLayout":
                    case "ctmssoAlreadyBoundedDevice":
                        fragment = new MobileBindingMasterFragment();
                        fragment.setArguments(intentExtras);
                        replaceFragment(R.id.mobile_fragment_container, fragment, false);
                        break;
                    case "ctmssoTos":
                        fragment = new MobileTermOfServiceFragment();
                        fragment.setArguments(intentExtras);
                        replaceFragment(R.id.mobile_fragment_container, fragment, false);
                        break;
                }


            } else {
                // Default launch: plain login with all extras as its arguments.
                Fragment fragment = new CasaLoginFragment();
                fragment.setArguments(intentExtras);
                replaceFragment(R.id.mobile_fragment_container, fragment, false);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Dialogs appear only on the plain login path: not from device pairing, not launched with
        // casaMsisdn, and only while the container is empty or shows login. This runs on every
        // resume, and onPause dismisses the dialog, so each return to the activity can show it
        // again.
        if (!isFromDevicePairing && !intentExtras.containsKey("casaMsisdn") && (getDisplayingFragment(R.id.mobile_fragment_container) == null || getDisplayingFragment(R.id.mobile_fragment_container) instanceof CasaLoginFragment)) {
            if (intentExtras.containsKey("is_content_triggered_login") && intentExtras.getBoolean("is_content_triggered_login")) {
                // The channel flag wins over the generic content-triggered dialog. The channel
                // dialog has no callback, so it only informs.
                if (intentExtras.containsKey("is_from_big_big_channel") && intentExtras.getBoolean("is_from_big_big_channel")) {
                    showBigBigChannelWelcomeDialog();
                } else {
                    showContentTriggeredDialog();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismisses the stored dialog when the activity leaves the foreground, so the next
        // onResume builds a fresh one rather than stacking another on top.
        if (dialog != null)
            dialog.dismiss();
    }

    public void setNavTopVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the bar's space is released too.
        navTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * OK sends loginRegNow and then either shows a roaming alert, when the
     * disallowRegionalRegistration extra is true, or starts the campaign request. "Remind me
     * later" uses the inherited no-op cancel.
     */
    private void showWelcomeDialog() {
        if (isShownWelcomeDialog)
            return;

        isShownWelcomeDialog = true;

        CampaignApiCallback callback = new CampaignApiCallback(this) {
            @Override
            public void onClickOKButton() {
                TrackingBroadcast.sendTrackingBroadcast(activity, "loginRegNow");
                if (activity.intentExtras.getBoolean("disallowRegionalRegistration", false)) {
                    new MyAlertDialog(activity, null, activity.getString(R.string.roam_alert_registration), activity.getString(R.string.ok), null, null);
                } else {
                    activity.callT0CampaignApi();
                }
            }
        };

        // The welcome message depends only on the isComeFromMytv4 flag; both versions share the
        // same buttons and callback.
        if (intentExtras.containsKey("isComeFromMytv4") && intentExtras.getBoolean("isComeFromMytv4")) {
            dialog = new MyAlertDialog(this, null, getString(R.string.welcome_alert_from_mytv4_message), getString(R.string.welcome_alert_button), getString(R.string.welcome_alert_remind_me_later), callback);
        } else {
            dialog = new MyAlertDialog(this, null, getString(R.string.welcome_alert_not_from_mytv4_message), getString(R.string.welcome_alert_button), getString(R.string.welcome_alert_remind_me_later), callback);
        }
    }

    private void showContentTriggeredDialog() {

        // The button roles are swapped here: OK does nothing, while the negative (cancel) slot is
        // the register action that sends loginRegNow and starts the campaign request.
        CampaignApiCallback callback = new CampaignApiCallback(this) {
            @Override
            public void onClickCancelButton() {
                TrackingBroadcast.sendTrackingBroadcast(activity, "loginRegNow");
                activity.callT0CampaignApi();
            }

            @Override
            public void onClickOKButton() {}
        };

        dialog = new MyAlertDialog(this, null, getString(R.string.content_triggered_message), getString(R.string.content_triggered_ok), getString(R.string.content_triggered_register), callback);

        // the register button sits on the negative slot and is aligned to the right
        Button negativeButton = dialog.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        // getButton on an AlertDialog returns null until the dialog has been shown, so this
        // depends on the MyAlertDialog constructor having shown it already.
        negativeButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The layout params are edited in place to wrap the text in both directions, with no
        // setLayoutParams call.
        negativeButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        negativeButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

    }

    /**
     * Scales by display density and adds 0.5 before the int cast to round to the nearest pixel: 10
     * dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }

    private void showBigBigChannelWelcomeDialog() {
        // Informational dialog with only an OK button and no callback, so no action follows its
        // dismissal.
        dialog = new MyAlertDialog(this, null, getString(R.string.big_big_channel_message), getString(R.string.big_big_channel_ok), null, null);
    }


    /**
     * Loading dialog for the campaign request; both the success and the failure callback dismiss
     * it before handling the result.
     */
    private ProgressDialog progressDialog;
    /**
     * Package-private so CampaignApiCallback can call it. Shows an indeterminate loading dialog,
     * registers the result callback and only then starts the request with t0Campaigns.
     */
    final void callT0CampaignApi() {

        progressDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait), true);

        ApiRequest apiRequest = new ApiRequest(this);
        apiRequest.setCallback(new ApiRequest.Callback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                if (progressDialog != null) progressDialog.dismiss();

                JSONObject responseJsonObject = (JSONObject) response;
                // Each top-level key is handled separately: errors shows the server error code,
                // campaigns opens the first campaign, and any other key shows general_error. A
                // response carrying several keys can therefore produce several dialogs, or a
                // dialog plus the FreeZone start.
                Iterator<String> keys = responseJsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            // errors must be an object with a string code; that code is passed
                            // unchanged to promptErrorDialog.
                            String errorCode = responseJsonObject.getJSONObject("errors").getString("code");
                            promptErrorDialog(errorCode);

                        } else if ("campaigns".equalsIgnoreCase(key)) {

                            // org.json's getJSONArray throws instead of returning null when the
                            // value is missing or not an array, so a bad campaigns value ends in
                            // the catch as parse_json_error.
                            JSONArray campaigns = responseJsonObject.getJSONArray("campaigns");
                            ArrayList<Campaign> campaignArrayList = new ArrayList<>();
                            if (campaigns != null) {
                                // Every listed field must be present on every campaign; one
                                // missing field throws, and the whole response falls to
                                // parse_json_error.
                                for (int i = 0; i < campaigns.length(); i++) {
                                    JSONObject campaign = campaigns.getJSONObject(i);
                                    String id = campaign.getString("id");
                                    String code = campaign.getString("code");
                                    String description = campaign.getString("description");
                                    String titleChi = campaign.getString("title_chi");
                                    String titleEng = campaign.getString("title_eng");
                                    String longDescriptionEng = campaign.getString("long_description_eng");
                                    String longDescriptionChi = campaign.getString("long_description_chi");
                                    String tncChi = campaign.getString("terms_and_conditions_chi");
                                    String tncEng = campaign.getString("terms_and_conditions_eng");
                                    String serviceMean = campaign.getString("service_mean");
                                    campaignArrayList.add(new Campaign(id, code, description, titleChi, titleEng, longDescriptionEng, longDescriptionChi, tncChi, tncEng, serviceMean));
                                }
                                // Only the first campaign is used, and the rest are parsed but
                                // ignored; an empty array shows general_error.
                                if (campaignArrayList.size() > 0) {
                                    Campaign campaign = campaignArrayList.get(0);
                                    RegisterObject registerObject = new RegisterObject();
                                    // The campaign id must parse as an int, or
                                    // NumberFormatException is caught below as parse_json_error.
                                    // The same number goes both into the RegisterObject under
                                    // register/campaign_id and directly into the bundle as
                                    // campaign_id.
                                    registerObject.put("register", "campaign_id", Integer.parseInt(campaign.id));
                                    Bundle mBundle = new Bundle();
                                    // Title, long description and terms come from the Chinese
                                    // fields when Utils.isLanguageZh is true, otherwise from the
                                    // English ones.
                                    mBundle.putString("campaignName", Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
                                    mBundle.putString("description", Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
                                    mBundle.putString("tnc", Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
                                    mBundle.putSerializable("registrationType", RegistrationType.Type.freeZone);
                                    mBundle.putSerializable("registerObject", registerObject);
                                    mBundle.putSerializable("campaign_id", Integer.parseInt(campaign.id));
                                    // onActivityResult handles the FREE_ZONE_REQUEST_CODE result
                                    // for this launch.
                                    FreeZoneActivity.Companion.startActivityForFreeZone(
                                            MobileActivationActivity.this,mBundle
                                    );
                                } else {
                                    promptErrorDialog("general_error");
                                }
                            } else {
                                promptErrorDialog("parse_json_error");
                            }
                        } else {
                            promptErrorDialog("general_error");
                        }
                    }
                } catch (Exception e) {
                    // Catches JSONException and NumberFormatException alike, so any parse failure
                    // shows parse_json_error, including one that occurs after an earlier key
                    // already raised a dialog.
                    promptErrorDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onFailure(String errorBody) {
                // Transport or server failure: logs the body, dismisses the loading dialog and
                // shows general_error whatever the body holds.
                Log.e(TAG, "onFailure: " + errorBody);
                if (progressDialog != null) progressDialog.dismiss();
                promptErrorDialog("general_error");
            }
        });
        apiRequest.t0Campaigns();
    }

    @Override
    public void setActionBarTitle(String title) {
        // A null title shows the logo in place of text; any non-null title, even an empty one,
        // hides the logo.
        if (title == null) {
            this.title.setText(null);
            logo.setVisibility(View.VISIBLE);
        } else {
            this.title.setText(title);
            logo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackButton(int iconId) {
        // Sets the icon and then makes the button visible in one call.
        back.setImageResource(iconId);
        showBackButton(true);
    }

    @Override
    public void showBackButton(boolean show) {
        if (show)
            back.setVisibility(View.VISIBLE);
        else
            back.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back handling depends on which fragment is currently displayed in the container.
        Fragment fragment = getDisplayingFragment(R.id.mobile_fragment_container);
        Log.d("Activity", "onBackPressed");
        if (fragment instanceof MobileBindingMasterFragment) {
            MobileBindingMasterFragment f = ((MobileBindingMasterFragment) fragment);
            // Binding fragment: fail pops the whole back stack, success calls startMyTVSuper, and
            // the consent page switches to the success layout. Any other state does nothing, so
            // the back press is consumed.
            if (f.bindingMasterState == MobileBindingMasterFragment.BindingMasterState.fail) {
                super.popAllBackStackFragment();
            } else if (f.bindingMasterState == MobileBindingMasterFragment.BindingMasterState.success) {
                f.startMyTVSuper();
            } else if (f.bindingMasterState == MobileBindingMasterFragment.BindingMasterState.consentPage) {
                f.showSuccessLayout();
            }
        } else if (fragment instanceof MobileBasicCustomerInfoFragment) {

            // Each registration step sends a back event named after its flow: t0 names for
            // freeZone, 3HK names for threeHK, and none for any other type. The cast assumes these
            // fragments extend InputFieldBaseFragment.
            InputFieldBaseFragment inputFieldBaseFragment = (InputFieldBaseFragment) fragment;
            if (inputFieldBaseFragment.type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(this, "t0RegisterBack");
            } else if (inputFieldBaseFragment.type == RegistrationType.Type.threeHK) {
                TrackingBroadcast.sendTrackingBroadcast(this, "3HKRegisterBack");
            }

            super.onBackPressed();
        } else if (fragment instanceof MobilePersonalInformationFragment) {

            InputFieldBaseFragment inputFieldBaseFragment = (InputFieldBaseFragment) fragment;
            if (inputFieldBaseFragment.type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(this, "t0DeclareBack");
            } else if (inputFieldBaseFragment.type == RegistrationType.Type.threeHK) {
                TrackingBroadcast.sendTrackingBroadcast(this, "3HKDeclareBack");
            }

            super.onBackPressed();
        } else if (fragment instanceof MobileConfirmUserInfoFragment) {

            InputFieldBaseFragment inputFieldBaseFragment = (InputFieldBaseFragment) fragment;
            if (inputFieldBaseFragment.type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(this, "t0PreviewBack");
            } else if (inputFieldBaseFragment.type == RegistrationType.Type.threeHK) {
                TrackingBroadcast.sendTrackingBroadcast(this, "3HKPreviewBack");
            }

            super.onBackPressed();
        } else if (fragment instanceof MobileConfirmSubscriptionFragment) {

            InputFieldBaseFragment inputFieldBaseFragment = (InputFieldBaseFragment) fragment;
            if (inputFieldBaseFragment.type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(this, "t0ConfirmBack");
            } else if (inputFieldBaseFragment.type == RegistrationType.Type.threeHK) {
                TrackingBroadcast.sendTrackingBroadcast(this, "3HKConfirmBack");
            }

            // From the confirm subscription step, back clears the whole back stack instead of
            // stepping back once.
            super.popAllBackStackFragment();
        } else {
            // Old payment gateway: while it has history, that history is cleared and the gateway
            // destroyed before the normal back. Without history, the press falls through to the
            // default back below.
            if (fragment instanceof MobilePaymentGatewayFragment) {
                MobilePaymentGatewayFragment f = (MobilePaymentGatewayFragment) fragment;
                if (f.getPaymentGateway().canGoBack()) {
                    f.getPaymentGateway().clearHistory();
                    f.getPaymentGateway().destroy();
                    super.onBackPressed();
                    return;
                }
            }
            // New payment gateway steps back within its own history while it has any, consuming
            // the press; only at its first page does back leave the fragment.
            if (fragment instanceof NewPaymentGatewayFragment) {
                NewPaymentGatewayFragment f = (NewPaymentGatewayFragment) fragment;
                if (f.getPaymentGateway().canGoBack()) {
                    f.getPaymentGateway().goBack();
                    return;
                }
            }
            Log.d("Activity", "onBackPressed real");
            super.onBackPressed();
        }
    }

    /**
     * Starts the Play services SMS Retriever. The listener runs on success and on failure alike,
     * so the verification flow continues even when no SMS can be read automatically.
     */
    public void startSMSListener(SMSSetupCompleteListener listener) {
        Log.d(TAG, "startSMSListener");
        SmsRetrieverClient smsRetrieverClient = SmsRetriever.getClient(this);
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "waiting for OTP");
                listener.onSetupCompleted();
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "Cannot Start SMS Retriever");
                listener.onSetupCompleted();
            }
        });
    }

    public boolean checkPlayServices() {
        // True only for SUCCESS; missing, outdated or disabled Play services all return false.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return status == ConnectionResult.SUCCESS;
    }

    public void setVerificationCode(String code) {
        // The code reaches only a displayed personal information fragment; otherwise it is logged
        // and dropped.
        Fragment fragment = getDisplayingFragment(R.id.mobile_fragment_container);
        if (fragment instanceof MobilePersonalInformationFragment) {
            ((MobilePersonalInformationFragment) fragment).setVerificationCode(code);
        } else {
            Log.d(TAG, "f is not MobilePersonalInformationFragment");
        }
    }

    /**
     * Builds an error dialog from the code alone. It is not stored in dialog, so onPause leaves it
     * open.
     */
    private void promptErrorDialog(String errorCode) {
        new MyAlertDialog(this, errorCode);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, including a cancel, are ignored for every request code.
        if (resultCode == RESULT_OK) { //Requires the result to be success
            boolean GoToOriginalFlow;
            String PrefillEmail;
            String CustomerId;
            String TemporaryToken;
            //Judging the source of the request code, different operations are performed for different requests

            switch (requestCode) {
                case ProfileListActivity.SHOW_PROFILE_LIST_REQUEST_CODE:
                    // The chosen profile is passed back to this activity's caller as userToken,
                    // customerId (under both bossId and customerId) and profileId, with
                    // loginByUsernameInput set to true.
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("userToken", data.getStringExtra("userToken"));
                    bundle.putString("bossId", data.getStringExtra("customerId"));
                    bundle.putString("customerId", data.getStringExtra("customerId"));
                    bundle.putString("profileId", data.getStringExtra("profileId"));
                    bundle.putBoolean("loginByUsernameInput", true);
                    result.putExtras(bundle);
                    setResult(RESULT_OK, result);
                    finish();
                    // Called after finish to suppress the slide-down exit animation set in
                    // onCreate.
                    overridePendingTransition(0, 0);
                    break;

                case ForgetCustomerIdActivity.FORGET_CUSTOMER_ID_REQUEST_CODE:
                    // Missing result data counts as an empty email, and nothing is prefilled.
                    if (data != null) {
                        PrefillEmail = data.getStringExtra("prefill_email");
                    } else {
                        PrefillEmail = "";
                    }

                    if (!TextUtils.isEmpty(PrefillEmail)) {
                        doPrefillEmail(PrefillEmail);
                    }
                    break;

                case FreeZoneActivity.FREE_ZONE_REQUEST_CODE:
                    // GoToOriginalFlow hands control back to the login fragment. Otherwise the
                    // optional email is prefilled and, when a customerId came back, the binding
                    // fragment is pushed.
                    GoToOriginalFlow = data != null && data.getBooleanExtra("GoToOriginalFlow", false);
                    if (GoToOriginalFlow) {
                        goToOriginalFlow();
                    } else {
                        if (data != null) {
                            PrefillEmail = data.getStringExtra("prefill_email");
                        } else {
                            PrefillEmail = "";
                        }

                        if (!TextUtils.isEmpty(PrefillEmail)) {
                            doPrefillEmail(PrefillEmail);
                        }

                        if (data != null) {
                            CustomerId = data.getStringExtra("customerId");
                        } else {
                            CustomerId = "";
                        }

                        if (data != null) {
                            TemporaryToken = data.getStringExtra("temporaryToken");
                        } else {
                            TemporaryToken = "";
                        }

                        // Only customerId gates the push; a null or empty temporary token is
                        // passed through unchanged.
                        if (!TextUtils.isEmpty(CustomerId))
                            goToTNCPageAfterFreeZoneRegistration(CustomerId, TemporaryToken);
                    }
                    break;
            }
        }
    }

    private void doPrefillEmail(String userName)
    {
        // Acts only while the login fragment is displayed; otherwise the email is dropped.
        if (getDisplayingFragment(R.id.mobile_fragment_container) != null &&
                getDisplayingFragment(R.id.mobile_fragment_container) instanceof CasaLoginFragment){
            ((CasaLoginFragment) getDisplayingFragment(R.id.mobile_fragment_container)).prefillEmail(userName);
        }
    }


    private void goToTNCPageAfterFreeZoneRegistration(String customerId, String TemporaryToken) {
        // customerId is committed synchronously to default preferences before the binding fragment
        // is pushed with customerId and temp_login_token, through the inherited pushFragment.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("customerId", customerId);
        editor.commit();

        Fragment MobileTos2Fragment = new MobileBindingMasterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putString("temp_login_token", TemporaryToken);
        MobileTos2Fragment.setArguments(bundle);
        pushFragment(MobileTos2Fragment);
    }


    private void goToOriginalFlow() {
        // Delegates to the login fragment and does nothing when another fragment is displayed.
        if (getDisplayingFragment(R.id.mobile_fragment_container) != null &&
                getDisplayingFragment(R.id.mobile_fragment_container) instanceof CasaLoginFragment
        ) {
            ((CasaLoginFragment) getDisplayingFragment(R.id.mobile_fragment_container)).goToOriginalFlow();

        }
    }

}
