/*
 * Runs the sign-in screen of the mobile activation flow. It binds the layout views and sets their
 * localized texts, then wires each control to one of three things: a login call, a fragment pushed
 * onto MobileActivationActivity, or a launched activity. Credential and biometric login go through
 * inherited methods. Free registration and social sign-up both fetch the t0 campaign list and pass
 * the first campaign to the free-zone registration screen. onResume checks for a stored
 * "userToken" and then either loads the customer profile for device pairing or finishes the
 * activity. The arguments bundle, stored in onViewCreated, decides which sections are shown and is
 * read again by setUIForGeo and onResume.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activate.MobileActivateFragment;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordFirstFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.TextViewKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.data.repository.CustomerRepositoryImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.CustomerImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation.ForgetCustomerIdActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.FreeZoneActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.inappweb.presentation.InAppWebActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel;
import com.cydara.casaFramework.activation.mobile.social.AppleLoginHelper;
import com.cydara.casaFramework.activation.mobile.social.GoogleLoginHelper;
import com.cydara.casaFramework.activation.mobile.social.SocialLoginCallback;
import com.cydara.casaFramework.activation.mobile.utils.Campaign;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.SingletonHelper;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bundle field, callCheckApi, onBiometricClicked, promptErrorDialog and
 * onSocialLoginAuthorized come from the BaseLoginFragment hierarchy. This class overrides
 * setBiometricsButtonVisibility and pushPrivacyNoticeAfterSocialLogin to supply the view-specific
 * parts.
 */
public class CasaLoginFragment extends BaseLoginFragment {

    public static final String MSISDN = "msisdn";
    public static final String REFERENCE_ID = "referenceId";
    /**
     * Log tag for the campaign, social-login and failure messages written below.
     */
    public static final String TAG = "CasaLoginFragment";
    /**
     * Root view inflated in onCreateView; every other view field is looked up from it, so they are
     * all null until onCreateView has run.
     */
    private View mView;
    private EditText accountIdEditText;
    private EditText accountPasswordEditText;
    private Button loginButton;
    private Button biometricsButton;
    private ImageView scoopPlusTipsImageview;
    private ImageView scoopPlusLogoImageview;
    private TextView freeZoneTextView;
    private View socialLoginRow;
    private View dividerExistingAccount;
    private View dividerNoAccount;
    private TextView dividerExistingAccountLabel;
    private TextView dividerNoAccountLabel;
    private TextView loginTitleTextView;
    private ImageView loginCloseButton;
    private View appleLogin;
    private View googleLogin;
    private TextView appleLoginText;
    private TextView googleLoginText;
    /**
     * Built once in onCreate with the "google" callback and reused for every tap on the google
     * button.
     */
    private GoogleLoginHelper googleLoginHelper;
    /**
     * Stays null until the first tap on the apple button, then is reused; each sign-in passes it a
     * freshly built callback.
     */
    private AppleLoginHelper appleLoginHelper;
    private Button ctmLogin;
    private TextView activateMyTvSuperTextView;
    private TextView forgetAccountPasswordTextView;
    private TextView forgetAccountIdTextView;
    private TextView tncTextView;
    private ConstraintLayout scoopPlusConstraintLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructed before any view exists and given the fragment itself, so it lives for the
        // whole fragment instance rather than for one view.
        googleLoginHelper = new GoogleLoginHelper(this, buildSocialLoginCallback("google"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root is not attached here; the returned view is
        // attached to the container by the fragment framework.
        mView = inflater.inflate(R.layout.fragment_casa_login, null);

        accountIdEditText = mView.findViewById(R.id.account_id_edittext);
        accountPasswordEditText = mView.findViewById(R.id.account_password_edittext);
        loginButton = mView.findViewById(R.id.login_button);
        biometricsButton = mView.findViewById(R.id.biometrics_button);
        scoopPlusTipsImageview = mView.findViewById(R.id.scoop_plus_tips_imageview);
        scoopPlusLogoImageview = mView.findViewById(R.id.scoop_plus_logo_imageview);
        scoopPlusConstraintLayout = mView.findViewById(R.id.scoop_plus_constraint_layout);
        freeZoneTextView = mView.findViewById(R.id.freezone_registration_textview);
        socialLoginRow = mView.findViewById(R.id.social_login_row);
        dividerExistingAccount = mView.findViewById(R.id.divider_existing_account);
        dividerNoAccount = mView.findViewById(R.id.divider_no_account);
        dividerExistingAccountLabel = mView.findViewById(R.id.divider_existing_account_label);
        dividerNoAccountLabel = mView.findViewById(R.id.divider_no_account_label);
        loginTitleTextView = mView.findViewById(R.id.text_login_title);
        loginCloseButton = mView.findViewById(R.id.img_login_close);
        appleLogin = mView.findViewById(R.id.apple_login);
        googleLogin = mView.findViewById(R.id.google_login);
        appleLoginText = mView.findViewById(R.id.apple_login_text);
        googleLoginText = mView.findViewById(R.id.google_login_text);
        // Visible labels go through Sniper.getSniperString with a resource id instead of plain
        // getString. The social button titles are also reused as their content descriptions, so
        // accessibility services announce the provider name.
        freeZoneTextView.setText(Sniper.getSniperString(getActivity(), R.string.login_create_email_account));
        String appleLoginTitle = Sniper.getSniperString(getActivity(), R.string.social_login_apple);
        String googleLoginTitle = Sniper.getSniperString(getActivity(), R.string.social_login_google);
        appleLoginText.setText(appleLoginTitle);
        googleLoginText.setText(googleLoginTitle);
        appleLogin.setContentDescription(appleLoginTitle);
        googleLogin.setContentDescription(googleLoginTitle);
        loginTitleTextView.setText(Sniper.getSniperString(getActivity(), R.string.login_or_create_title));
        dividerExistingAccountLabel.setText(Sniper.getSniperString(getActivity(), R.string.login_existing_account));
        dividerNoAccountLabel.setText(Sniper.getSniperString(getActivity(), R.string.login_no_account));
        accountPasswordEditText.setHint(Sniper.getSniperString(getActivity(), R.string.login_password));
        ctmLogin = mView.findViewById(R.id.btn_ctm_login);
        activateMyTvSuperTextView = mView.findViewById(R.id.activate_mytv_super_textview);
        forgetAccountPasswordTextView = mView.findViewById(R.id.forget_account_password_textview);
        forgetAccountIdTextView = mView.findViewById(R.id.forget_account_id_textview);
        tncTextView = mView.findViewById(R.id.tnc_textview);

        // The underlined links take their text from plain getString, unlike the labels above.
        TextViewKt.addUnderline(forgetAccountPasswordTextView, getString(R.string.forget_password_login));
        TextViewKt.addUnderline(forgetAccountIdTextView, getString(R.string.forget_customer_id));
        TextViewKt.addUnderline(tncTextView, getString(R.string.term_of_service));

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar title and top navigation are changed only when the host is
        // MobileActivationActivity; any other host keeps its own chrome.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
        }
        // Arguments are stored in the inherited bundle field and dereferenced straight away, so
        // this fragment must be created with arguments. setUIForGeo and onResume read the same
        // bundle later.
        bundle = getArguments();
        // When "is_show_super_update" is false or absent, the whole scoop plus block is hidden and
        // the language checks below are skipped.
        boolean isShowScoopPlus = bundle.getBoolean("is_show_super_update", false);

        if (isShowScoopPlus) {
            scoopPlusConstraintLayout.setVisibility(View.VISIBLE);
            // Language picks both pieces. For example, with a zh language the tips image shows and
            // the Chinese logo is used; otherwise the tips are hidden and the English logo is
            // used.
            scoopPlusTipsImageview.setVisibility(Utils.isLanguageZh() ? View.VISIBLE : View.GONE);
            scoopPlusLogoImageview.setImageResource(Utils.isLanguageZh() ? R.drawable.scoop_plus_logo_chi : R.drawable.scoop_plus_logo_eng);
            scoopPlusLogoImageview.setVisibility(View.VISIBLE);

        } else {
            scoopPlusConstraintLayout.setVisibility(View.GONE);
        }
        // Tracking stage is reset and a "login" screen-open event is sent every time the view is
        // created, including when returning to this fragment after a back navigation.
        TrackingBroadcast.sendTrackingBroadcastStageChangeReset(getActivity());
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "login");
        // The password field's content description is set from the pin string, which replaces
        // anything set in the layout.
        accountPasswordEditText.setContentDescription(getString(R.string.pin));

        loginCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Close runs the host's back handling, so it behaves the same as the system
                    // back key.
                    getActivity().onBackPressed();
                }
            }
        });
        // The click listener object is passed on to the error dialog and to callCheckApi, so the
        // callee can call reset() on it when the attempt ends, as callT0CampaignApi does below.
        loginButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginNext");
                // Both fields must hold text; a missing view, null text or an empty string all
                // show the same error code. Only the empty string is rejected, so whitespace-only
                // input such as "  " goes on to callCheckApi.
                if (accountIdEditText == null || accountPasswordEditText == null) {
                    promptErrorDialog("20030702", this);
                } else if (accountIdEditText.getText() == null || "".equalsIgnoreCase(accountIdEditText.getText().toString())
                        || accountPasswordEditText.getText() == null || "".equalsIgnoreCase(accountPasswordEditText.getText().toString())) {
                    promptErrorDialog("20030702", this);
                } else {
                    String accountId = accountIdEditText.getText().toString();
                    String password = accountPasswordEditText.getText().toString();
                    // The raw field text is sent as typed, without trimming.
                    callCheckApi(this, accountId, password, false);
                }
            }
        });

        // The button keeps its layout visibility unless the device supports biometrics and
        // biometric login has been enabled; the base class can still change it through
        // setBiometricsButtonVisibility.
        boolean biometricsSupport = BiometricsLoginManager.INSTANCE.isSupportBiometrics(requireContext());
        boolean biometricsLoginEnabled = BiometricsLoginManager.INSTANCE.isHasBiometrics(requireContext());
        if (biometricsSupport && biometricsLoginEnabled) {
            biometricsButton.setVisibility(View.VISIBLE);
            biometricsButton.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    onBiometricClicked(this);
                }
            });
        }

        // Read once when the view is created and captured by the listener below, so later changes
        // to the arguments do not affect it.
        boolean roamAlertRegistration = bundle.getBoolean("disallowRegionalRegistration", false);
        freeZoneTextView.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginFreeReg");
                // No request is made on this path, so the listener is reset here before the OK
                // alert. The other path resets it when the campaign response arrives.
                if (roamAlertRegistration) {
                    this.reset();
                    promptAlertDialogWithMessageOK(getString(R.string.roam_alert_registration));
                } else {
                    callT0CampaignApi(this);
                }
            }
        });

        // Activate and forgot-password only push their fragment when hosted by
        // MobileActivationActivity; under any other host, only the tracking event is sent.
        activateMyTvSuperTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginActivate");
                if (getActivity() instanceof MobileActivationActivity) {
                    MobileActivateFragment mobileActivateFragment = new MobileActivateFragment();
                    ((MobileActivationActivity) getActivity()).pushFragment(mobileActivateFragment);
                }
            }
        });
        forgetAccountPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginForgotPw");
                // The tracking broadcast above is sent before this null check, so it fires even
                // when the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() instanceof MobileActivationActivity) {
                    MobileForgetPasswordFirstFragment mobileForgetPasswordFirstFragment = new MobileForgetPasswordFirstFragment();
                    ((MobileActivationActivity) getActivity()).pushFragment(mobileForgetPasswordFirstFragment);
                }
            }
        });
        forgetAccountIdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-customer-id starts its own activity directly, with no host type check and
                // no tracking event.
                ForgetCustomerIdActivity.Companion.startActivityForForgetCustomerId(getActivity());
            }
        });
        scoopPlusLogoImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "entrance", "superconnect", null);
                // Uses an implicit action string, so any activity registered for that action
                // handles it; CLEAR_TOP is added to the launch flags.
                Intent intent = new Intent("com.cydara.action.SUPER_UPDATE");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        tncTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms URL is built from three choices, filled into the format as subdomain,
                // language segment and platform segment. PLATFORM "apps" gives "android",
                // otherwise "stb". A default locale of "zh" gives "tc", otherwise "en". The QA
                // domain gives "qa", otherwise "www". For example: "apps", zh and the production
                // domain give www, tc and android.
                String platform = com.cydara.sharedLib.activation.Constants.PLATFORM.equalsIgnoreCase("apps") ? "android" : "stb";
                // Language here comes from Locale.getDefault, while the rest of the class uses
                // Utils.isLanguageZh.
                String currentLanguageCode = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage()) ? "tc" : "en";
                String currentDomain = "https://api.boss.qa.cydara.com/".equalsIgnoreCase(Constants.DOMAIN) ? "qa" : "www";
                String url = String.format("https://%s.mytvsuper.com/%s/webview/tos/%s", currentDomain, currentLanguageCode, platform);
                InAppWebActivity.Companion.startActivityForInAppWeb(getActivity(), url, getString(R.string.term_of_service));
            }
        });
        // Whether this button is visible at all is decided in setUIForGeo; a tap only navigates
        // under MobileActivationActivity.
        ctmLogin.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof MobileActivationActivity) {
                CTMLoginFragment ctmLoginFragment = new CTMLoginFragment();
                ((MobileActivationActivity) getActivity()).pushFragment(ctmLoginFragment);
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "login", "socialLogin", "android");
                // The helper already exists from onCreate, so the tap only starts the sign-in.
                googleLoginHelper.startSignIn();
            }
        });
        appleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "login", "socialLogin", "apple");
                // requireContext is used, so the first tap must happen while the fragment is
                // attached.
                if (appleLoginHelper == null) {
                    appleLoginHelper = new AppleLoginHelper(requireContext());
                }
                appleLoginHelper.startSignIn(buildSocialLoginCallback("apple"));
            }
        });

        // Runs last, after bundle has been assigned, because it reads geo-related flags from it.
        setUIForGeo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-null "userToken" in the default preferences decides what happens on resume;
        // without one, only the email prefill below runs.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String token = sharedPreferences.getString("userToken", null);
        if (token != null) {
            // The host is cast to MobileActivationActivity here to read its isFromDevicePairing
            // flag.
            MobileActivationActivity mobileActivationActivity = (MobileActivationActivity) this.getActivity();
            if (mobileActivationActivity.isFromDevicePairing) {
                // In the pairing branch, a successful profile load clears the pairing flag so
                // later resumes do not fetch it again. An enabled profile opens the profile list
                // for the boss id; otherwise the token is returned to the caller.
                callCustomerProfile(new CustomerImpl.CustomerProfileListener() {
                    @Override
                    public void onSuccess(CustomerProfileModel response) {
                        ((MobileActivationActivity) getActivity()).isFromDevicePairing = false;
                        if (response.getProfile_enable()) {
                            ProfileImpl.INSTANCE.launchActivityForShowProfileList(getActivity(), response.getBoss_id(), false);
                        } else {
                            backToMyTVSuper();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Keeps a reference to this listener so that OK repeats the same request
                        // with the same handling. Cancel does nothing and leaves the screen as it
                        // is.
                        CustomerImpl.CustomerProfileListener listener = this;
                        promptAlertDialogWithCallback(error, new MyAlertDialog.Callback() {
                            @Override
                            public void onClickOKButton() {
                                callCustomerProfile(listener);
                            }

                            @Override
                            public void onClickCancelButton() {
                            }
                        });
                    }

                    // Returns RESULT_OK to the launching activity with the stored token and
                    // loginByUsernameInput set to false, then finishes.
                    private void backToMyTVSuper() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("userToken", token);
                        bundle.putBoolean("loginByUsernameInput", false);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            } else if (!bundle.getBoolean("is_multi_login", false)) {
                // With a token, no pairing and no "is_multi_login" flag, the activity finishes
                // without setting a result here. When "is_multi_login" is true, the screen stays
                // open even though a token exists.
                getActivity().finish();
            }
        }

        // prefill registered email
        if (getArguments() != null && !getArguments().getString("casaPrefilledUserAccount", "").isEmpty()) {
            // Runs on every resume, so a non-empty "casaPrefilledUserAccount" argument replaces
            // whatever is in the id field each time the fragment comes back to the foreground.
            String prefilledUserAccount = getArguments().getString("casaPrefilledUserAccount", "");
            accountIdEditText.setText(prefilledUserAccount);
        }
    }

    /**
     * Public entry for putting an email into the id field; it also empties the password field, so
     * no earlier password stays next to the new account.
     */
    public void prefillEmail(final String email) {
        accountIdEditText.setText(email);

        // Reset password
        accountPasswordEditText.setText("");
    }

    /**
     * Wraps the caller's listener in one that forwards success and failure unchanged. A new
     * CustomerRepositoryImpl is built on each call with requireContext, so this must run while the
     * fragment is attached.
     */
    private void callCustomerProfile(CustomerImpl.CustomerProfileListener listener) {
        CustomerImpl.INSTANCE.getCustomerProfile(new CustomerRepositoryImpl(requireContext()), new CustomerImpl.CustomerProfileListener() {
            @Override
            public void onSuccess(CustomerProfileModel response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Null or empty flag means enabled, "1" means enabled, and any other value, such as "0",
     * disables social login.
     */
    private boolean isSocialLoginEnabled() {
        String socialLoginMaster = Sniper.getSniperFlag("social_login_master");
        return TextUtils.isEmpty(socialLoginMaster) || "1".equals(socialLoginMaster);
    }

    /**
     * Only ever sets views to VISIBLE, never hides them. Outside Macau, or in Macau with
     * "is_macau_show_free_reg", the free-registration link and the no-account divider appear,
     * along with the social row and its divider when social login is enabled. In Macau without
     * that flag, all of these keep their layout visibility.
     */
    private void setUIForGeo() {
        if (!SingletonHelper.INSTANCE.isMacau() || bundle.getBoolean("is_macau_show_free_reg", false)) {
            if (isSocialLoginEnabled()) {
                socialLoginRow.setVisibility(View.VISIBLE);
                dividerExistingAccount.setVisibility(View.VISIBLE);
            }
            freeZoneTextView.setVisibility(View.VISIBLE);
            dividerNoAccount.setVisibility(View.VISIBLE);
        }
        // The CTM button is shown only in Macau, and only when "is_show_ctm_login" is set.
        if (SingletonHelper.INSTANCE.isMacau() && bundle.getBoolean("is_show_ctm_login", false)) {
            ctmLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry with no click listener to reset; it goes down the branch that pushes the
     * registration fragment inside this activity.
     */
    public void goToOriginalFlow() {
        callT0CampaignApi(null, true);
    }

    /**
     * Click-path overload; it always takes the FreeZoneActivity branch.
     */
    private void callT0CampaignApi(OnOneOffClickListener listener) {
        callT0CampaignApi(listener, false);
    }

    /**
     * When goToOriginalFlow is true the registration fragment is pushed in this activity,
     * otherwise FreeZoneActivity is started.
     */
    private void callT0CampaignApi(OnOneOffClickListener listener, Boolean goToOriginalFlow) {
        // A new ApiRequest is built per call, and the callback is set before t0Campaigns() starts
        // the request.
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // The listener is reset first, on any response, so the link becomes usable again
                // even if parsing fails below.
                if (listener != null) {
                    listener.reset();
                }
                JSONObject jsonObject = (JSONObject) response;
                // Each top-level key is handled in turn: "errors" shows its code, "campaigns" is
                // parsed, and any other key shows "general_error".
                Iterator<String> iterator = jsonObject.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // The error code is reset to "general_error" for every key, so a code from
                        // an earlier key does not carry over.
                        String errorCode = "general_error";
                        if ("errors".equalsIgnoreCase(key)) {
                            // A missing "errors" object or "code" field throws, which the catch
                            // below turns into "parse_json_error".
                            errorCode = jsonObject.getJSONObject("errors").getString("code");
                            promptErrorDialog(errorCode);
                        } else if ("campaigns".equalsIgnoreCase(key)) {
                            JSONArray jsonArrayResponse = jsonObject.getJSONArray("campaigns");
                            ArrayList<Campaign> campaignArrayList = new ArrayList<>();
                            if (jsonArrayResponse != null) {
                                for (int i = 0; i < jsonArrayResponse.length(); i++) {
                                    // getString requires all ten fields on each campaign. One
                                    // missing field throws a JSONException, which shows
                                    // "parse_json_error" and skips any navigation.
                                    JSONObject campaignObject = jsonArrayResponse.getJSONObject(i);

                                    String id = campaignObject.getString("id");
                                    String code = campaignObject.getString("code");
                                    String description = campaignObject.getString("description");
                                    String titleChi = campaignObject.getString("title_chi");
                                    String titleEng = campaignObject.getString("title_eng");
                                    String longDescriptionEng = campaignObject.getString("long_description_eng");
                                    String longDescriptionChi = campaignObject.getString("long_description_chi");
                                    String tncChi = campaignObject.getString("terms_and_conditions_chi");
                                    String tncEng = campaignObject.getString("terms_and_conditions_eng");

                                    String serviceMean = campaignObject.getString("service_mean");

                                    Campaign campaign = new Campaign(id, code, description, titleChi, titleEng,
                                            longDescriptionEng, longDescriptionChi, tncChi, tncEng, serviceMean);

                                    campaignArrayList.add(campaign);

                                }
                                // Only the first campaign drives the registration screen. An empty
                                // array falls through to the "general_error" dialog below.
                                if (campaignArrayList.size() > 0) {
                                    Campaign firstRegisterCampaign = campaignArrayList.get(0);

                                    MobileBasicCustomerInfoFragment mobileBasicCustomerInfoFragment = new MobileBasicCustomerInfoFragment();
                                    RegisterObject registerObject = new RegisterObject();
                                    // The id string must be numeric: for example, "abc" throws
                                    // NumberFormatException, which the catch turns into
                                    // "parse_json_error". The same number goes into registerObject
                                    // and into the bundle's "campaign_id".
                                    registerObject.put("register", "campaign_id", Integer.parseInt(firstRegisterCampaign.id));

                                    Bundle bundle = new Bundle();
                                    // Name, description and terms are each chosen as Chinese or
                                    // English by the same language check.
                                    bundle.putString("campaignName", Utils.isLanguageZh() ? firstRegisterCampaign.titleChi : firstRegisterCampaign.titleEng);
                                    bundle.putString("description", Utils.isLanguageZh() ? firstRegisterCampaign.longDescriptionChi : firstRegisterCampaign.longDescriptionEng);
                                    bundle.putString("tnc", Utils.isLanguageZh() ? firstRegisterCampaign.tncChi : firstRegisterCampaign.tncEng);

                                    // The registration type and register object travel in the same
                                    // bundle for either destination.
                                    bundle.putSerializable("registrationType", RegistrationType.Type.freeZone);
                                    bundle.putSerializable("registerObject", registerObject);
                                    bundle.putSerializable("campaign_id", Integer.parseInt(firstRegisterCampaign.id));
                                    mobileBasicCustomerInfoFragment.setArguments(bundle);

                                    // Both branches use the same bundle: true pushes the fragment
                                    // onto MobileActivationActivity, false starts FreeZoneActivity
                                    // with the bundle.
                                    if (goToOriginalFlow) {
                                        ((MobileActivationActivity) getActivity()).pushFragment(mobileBasicCustomerInfoFragment);
                                    } else {
                                        FreeZoneActivity.Companion.startActivityForFreeZone(getActivity(), bundle);
                                    }
                                } else {
                                    promptErrorDialog(errorCode);
                                }
                            } else {
                                promptErrorDialog("parse_json_error");
                            }
                        } else {
                            promptErrorDialog(errorCode);
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing or navigation, including number parsing,
                    // and reports it as a JSON parse error.
                    promptErrorDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String throwable) {
                // A request failure resets the listener like a response does, then shows
                // "general_error".
                Log.e(TAG, "onFailure: " + throwable);
                if (listener != null) {
                    listener.reset();
                }
                promptErrorDialog("general_error");
            }
        });
        // The request is sent only after the callback is in place.
        apiRequest.t0Campaigns();
    }

    @Override
    void setBiometricsButtonVisibility(int visibility) {
        biometricsButton.setVisibility(visibility);
    }

    /**
     * Each dialog helper only constructs a MyAlertDialog for the host activity; they differ in
     * which constructor arguments they fill.
     */
    protected void promptAlertDialog(String message) {
        new MyAlertDialog(getActivity(), message);
    }

    protected void promptAlertDialogWithCallback(String message, MyAlertDialog.Callback callback) {
        new MyAlertDialog(getActivity(), message, callback);
    }

    protected void promptAlertDialogWithMessage(String message) {
        // No title and no callback; the single button is labelled with the confirm string.
        new MyAlertDialog(getActivity(), null, message, getString(R.string.confirm), null, null);
    }

    protected void promptAlertDialogWithMessageOK(String message) {
        // Same as the confirm variant, but the button is labelled with the OK string. The roaming
        // registration alert uses this one.
        new MyAlertDialog(getActivity(), null, message, getString(R.string.ok), null, null);
    }

    protected void promptAlertDialogWithMessageButtonAndCallback(String title, String button, MyAlertDialog.Callback callback) {
        // The title parameter goes into the same slot the other variants use for the message, the
        // button label comes from the caller, and the callback receives the button clicks.
        new MyAlertDialog(getActivity(), null, title, button, null, callback);
    }

    /**
     * The provider name is captured, so one builder serves both the "google" and "apple" helpers
     * and the name reaches onSocialLoginAuthorized and the log lines.
     */
    private SocialLoginCallback buildSocialLoginCallback(final String provider) {
        return new SocialLoginCallback() {
            @Override
            public void onSuccess(String email, String jwt, String token, String authCode) {
                // Credentials are passed on in a different order than they arrive: email,
                // provider, jwt, token, authCode.
                onSocialLoginAuthorized(email, provider, jwt, token, authCode);
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "social-login " + provider + " onFailure: " + message);
                // The toast is shown only while the fragment is added, because the callback can
                // arrive after the fragment is detached and getActivity would then be null.
                if (isAdded()) {
                    Toast.makeText(getActivity(), Sniper.getSniperString(getActivity(), R.string.social_login_failed), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {
                // Cancellation is only logged; no message is shown to the user.
                Log.d(TAG, "social-login " + provider + " cancelled");
            }
        };
    }

    @Override
    protected void pushPrivacyNoticeAfterSocialLogin(String email, String provider, String idToken) {
        // The attachment is checked both here and again inside each callback, because the campaign
        // response can arrive after the fragment is detached.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A null email is sent on as an empty string.
        final String safeEmail = email == null ? "" : email;
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                // Defaults of -1 and null are what the social registration screen gets when there
                // is no campaign or parsing fails.
                int freeRegCampaignId = -1;
                String freeRegCampaignTitle = null;
                String freeRegCampaignDescription = null;
                try {
                    if (response instanceof JSONObject) {
                        // optJSONArray returns null for a missing or non-array "campaigns", so
                        // that case keeps the defaults instead of throwing.
                        JSONArray campaigns = ((JSONObject) response).optJSONArray("campaigns");
                        if (campaigns != null && campaigns.length() > 0) {
                            JSONObject campaign = campaigns.getJSONObject(0);
                            // A non-numeric id such as "abc" throws before anything is assigned,
                            // so the catch leaves all three values at their defaults.
                            freeRegCampaignId = Integer.parseInt(campaign.getString("id"));
                            boolean languageZh = Utils.isLanguageZh();
                            // A missing title or description key yields null rather than an error;
                            // the language decides which key is read.
                            freeRegCampaignTitle = campaign.optString(languageZh ? "title_chi" : "title_eng", null);
                            freeRegCampaignDescription = campaign.optString(languageZh ? "long_description_chi" : "long_description_eng", null);
                        }
                    }
                } catch (Exception e) {
                    freeRegCampaignDescription = null;
                }
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // Once the fragment is still attached, social registration starts on either
                // outcome; a failed campaign fetch only drops the campaign details.
                FreeZoneActivity.Companion.startActivityForFreeZoneSocialRegister(getActivity(), safeEmail, provider, idToken, freeRegCampaignId, freeRegCampaignTitle, freeRegCampaignDescription);
            }

            @Override
            public void onFailure(String errorContent) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                FreeZoneActivity.Companion.startActivityForFreeZoneSocialRegister(getActivity(), safeEmail, provider, idToken, -1, null, null);
            }
        });
        // The request is sent after the callback is set; the social registration screen opens only
        // when it finishes.
        apiRequest.t0Campaigns();
    }
}
