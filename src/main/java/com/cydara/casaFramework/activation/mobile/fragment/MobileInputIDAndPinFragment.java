/*
 * Runs a login screen where a user types a customer ID or email plus a PIN, or unlocks stored
 * credentials with biometrics, and routes the result to consent, customer-list or binding screens
 * in the hosting MobileActivationActivity. Each login attempt runs a geo check and then a
 * credential check, in that order, because the geo result is stored in the shared arguments bundle
 * as "isInEurope" before goToTermOfService reads it to pick the next screen. Other buttons start a
 * campaign-based free registration, a SIM operator eligibility check, device pairing through an
 * implicit intent, recovery flows and social sign-in. The login, biometrics, register and
 * threeHKRegister buttons use one-shot listeners that ignore taps until a network callback or an
 * early-exit branch calls reset.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activate.MobileActivateFragment;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordFirstFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileCustomerListFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileLoginMarketingFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileLoginPrivacyNoticeFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricDialogHelperKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.customer.data.repository.CustomerRepositoryImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.CustomerImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.MigrationImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.forgetcid.presentation.ForgetCustomerIdActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.FreeZoneActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.model.CustomerProfileModel;
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.repository.MigrationRepositoryImpl;
import com.cydara.casaFramework.activation.mobile.social.AppleLoginHelper;
import com.cydara.casaFramework.activation.mobile.social.GoogleLoginHelper;
import com.cydara.casaFramework.activation.mobile.social.SocialLoginCallback;
import com.cydara.casaFramework.activation.mobile.utils.Campaign;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.activation.mobile.utils.SimCardUtils;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.CheckStatusResponse;
import com.cydara.sharedLib.activation.network.CheckV2Response;
import com.cydara.sharedLib.activation.network.GeoCheckResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Navigation happens only through MobileActivationActivity.pushFragment or startActivity; the
 * fragment never pops itself. Once a "userToken" preference exists, onResume either finishes the
 * whole activity or, after device pairing, hands over to the profile flow.
 */
@Deprecated
public class MobileInputIDAndPinFragment extends InputFieldBaseFragment {

    private static final String TAG = "MobileInputIDAndPinFragment";
    private static final double DEFAULT_ASPECT_RATIO = 1.7777777910232544;

    /**
     * Bundle keys under which the values read from "casaMsisdn", "casaAccountId", "casaStatus" and
     * "casaReferenceId" in the eligibility response are handed to MobileBindingMasterFragment.
     * Because they are public, the receiving side can use the same constants.
     */
    public static final String MSISDN = "msisdn";
    public static final String ACCOUNT_ID = "accountId";
    public static final String STATUS = "status";
    public static final String REFERENCE_ID = "referenceId";
    /**
     * Picks which tracking label the Wi-Fi prompt and its OK button send ("3hksimmsg03c" when
     * true, "3hksimmsg03b" when false). In the eligibility callback it also decides whether a
     * "used" SIM needs a confirmation dialog and whether a non-success code falls back to the
     * campaign flow. Most outcomes of the eligibility call set it back to false, but the "new"
     * status branch leaves it unchanged.
     */
    private boolean isRegisterButtonClicked = false;

    private View mView;
    private EditText customerId;
    private EditText activationPin;
    private Button checkIdAndPin;
    private Button biometricsButton;
    private Button register;
    private Button activate;
    private Button threeHKRegister;
    private Button devicePairing;
    private Button forgetPassword;
    private Button forgetCustomerId;

    private ImageButton appleLogin;
    private AppleLoginHelper appleLoginHelper;
    private ImageButton googleLogin;
    private GoogleLoginHelper googleLoginHelper;
    private TextView superUpdateDescription;
    private Button superUpdate;
    /**
     * Holds getArguments() from onActivityCreated and is null before then. Later flows write into
     * this object and pass it on, so the arguments the fragment was created with are changed in
     * place and no copy is made.
     */
    private Bundle bundle;
    /**
     * When true, onResume hides threeHKRegister even if the SIM operator check passes. No code in
     * this class sets it, so its value comes from whoever holds the fragment instance.
     */
    public boolean hide3HKRegisterButton = false;

    /**
     * Needs onCreateView to have run first, because threeHKRegister is assigned there. Called
     * earlier, it throws NullPointerException.
     */
    public void showThreeHKRegistrationButton() {
        threeHKRegister.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the button also gives up its space in the layout.
     */
    public void hideThreeHKRegistrationButton() {
        threeHKRegister.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists, and reused by every Google
        // button tap. The "google" tag only labels log lines from the shared callback. The Apple
        // helper, by contrast, is created on its first tap.
        googleLoginHelper = new GoogleLoginHelper(this, buildSocialLoginCallback("google"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_input_id_and_pin, null);
        customerId = (EditText) mView.findViewById(R.id.customer_id);
        activationPin = (EditText) mView.findViewById(R.id.pin);
        checkIdAndPin = (Button) mView.findViewById(R.id.login);
        biometricsButton = (Button) mView.findViewById(R.id.biometrics_button);
        register = (Button) mView.findViewById(R.id.register);
        activate = (Button) mView.findViewById(R.id.activate);
        threeHKRegister = (Button) mView.findViewById(R.id.three_hk_register);
        devicePairing = (Button) mView.findViewById(R.id.pairing_devices);
        forgetPassword = (Button) mView.findViewById(R.id.forget_password);
        forgetCustomerId = (Button) mView.findViewById(R.id.forget_customer_id);
        superUpdateDescription = (TextView) mView.findViewById(R.id.super_update_description);
        superUpdate = (Button) mView.findViewById(R.id.super_update);
        appleLogin = (ImageButton) mView.findViewById(R.id.apple_login);
        googleLogin = (ImageButton) mView.findViewById(R.id.google_login);
        ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle. Each getBoolean below falls back to false when its key is absent.
        bundle = getArguments();

        // register_layout is made visible only when "showRegister" is true; otherwise it keeps the
        // visibility set in the layout file.
        if (bundle.getBoolean("showRegister", false)) {
            mView.findViewById(R.id.register_layout).setVisibility(View.VISIBLE);
        }

        // The description and its button are shown together under one flag, and their texts are
        // set only in this branch.
        if (bundle.getBoolean("is_show_super_update", false)) {
            superUpdateDescription.setVisibility(View.VISIBLE);
            superUpdate.setVisibility(View.VISIBLE);
            superUpdateDescription.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.super_update_description));
            superUpdate.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.super_update_text));
        }

        ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);

        // The stage reset is sent before the "scnOpen" page view, so tracking starts a fresh stage
        // each time onActivityCreated runs.
        TrackingBroadcast.sendTrackingBroadcastStageChangeReset(getActivity());
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "login");

        activationPin.setContentDescription(getString(R.string.pin));

        // After one tap, OnOneOffClickListener ignores further taps until reset is called. Each
        // outcome of the geo and credential check chain, and both empty-input branches below, call
        // reset so the button works again.
        checkIdAndPin.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginNext");

                // The fields are compared with "" without trimming, so only a truly empty field
                // fails. For example, a PIN of three spaces passes and is sent on to the geo
                // check.
                if (customerId != null && activationPin != null) {
                    if (customerId.getText() != null && !"".equalsIgnoreCase(customerId.getText().toString())
                            && activationPin.getText() != null && !"".equalsIgnoreCase(activationPin.getText().toString())) {

                        String customerID = customerId.getText().toString();
                        String accountPIN = activationPin.getText().toString();
                        // `this` is the one-shot listener, passed along so the network callbacks
                        // can reset it. false marks a typed login, which later triggers the offer
                        // to enable biometric login.
                        callGeoCheckApi(this, customerID, accountPIN, false);
                    } else {
                        // The listener overload of promptErrorDialog resets the button before it
                        // shows the dialog for this code.
                        promptErrorDialog("20030702", this);
                    }
                } else {
                    promptErrorDialog("20030702", this);
                }
            }
        });
        // Unless the device supports biometrics and BiometricsLoginManager reports stored
        // biometric data, the button keeps its layout visibility and gets no listener.
        if (BiometricsLoginManager.INSTANCE.isSupportBiometrics(requireContext())
                && (BiometricsLoginManager.INSTANCE.isHasBiometrics(requireContext()))) {
            biometricsButton.setVisibility(View.VISIBLE);
            biometricsButton.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Saved because inside the nested LoginByBiometricsListener `this` no longer
                    // refers to the click listener, and each callback must still reset it or pass
                    // it on.
                    final OnOneOffClickListener oneClickListener = this;
                    BiometricsLoginManager.INSTANCE.doBiometricsForLogin(requireActivity(), new BiometricsLoginManager.LoginByBiometricsListener() {
                        @Override
                        public void onUnknownException() {
                            BiometricDialogHelperKt.showBiometricUnknownExceptionDialog(this, getActivity());
                            // Once the key can't be used, the button stays hidden for the rest of
                            // this view's life. A later onActivityCreated shows it again only if
                            // both checks pass.
                            biometricsButton.setVisibility(View.GONE);
                            oneClickListener.reset();
                        }

                        @Override
                        public void onKeyPermanentlyInvalidated() {
                            BiometricDialogHelperKt.showBiometricDataChangeOnDeviceDialog(this, getActivity());
                            biometricsButton.setVisibility(View.GONE);
                            oneClickListener.reset();
                        }

                        @Override
                        public void onAuthenticationSuccess(String userName, String password) {
                            // Credentials released by the biometric prompt go through the same geo
                            // check and credential check as typed ones. true makes
                            // doBiometricsBeforeTNC skip the enable-biometrics prompt, and makes a
                            // failed check hide the button rather than show the error code.
                            callGeoCheckApi(oneClickListener, userName, password, true);
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, String errString) {
                            // Only ERROR_LOCKOUT and ERROR_LOCKOUT_PERMANENT get a dialog. Any
                            // other error, such as the user cancelling the prompt, just re-enables
                            // the button without a message.
                            if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                                BiometricDialogHelperKt.showBiometricErrorDialog(this, requireActivity(), errString);
                            }
                            oneClickListener.reset();
                        }
                    });
                }
            });
        }

        // Read once here and captured by both the register and the device pairing handlers. When
        // it is true, both show the roam_alert_registration message instead of starting their
        // flow.
        final boolean roamAlertRegistration = bundle.getBoolean("disallowRegionalRegistration", false);
        register.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginFreeReg");

                if (roamAlertRegistration) {
                    // Reset at once, since this path starts no request and nothing else would
                    // re-enable the button.
                    this.reset();
                    promptAlertDialogWithMessageOK(getString(R.string.roam_alert_registration));
                } else {
                    // The one-argument overload passes isGoToOriginalFlow as false, so a campaign
                    // that is found opens FreeZoneActivity rather than pushing a fragment here.
                    callT0CampaignApi(this);
                }
            }
        });

        // A plain listener with no one-shot guard: each tap pushes a new MobileActivateFragment.
        // Nothing happens when the host is not a MobileActivationActivity.
        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginActivate");

                if (getActivity() instanceof MobileActivationActivity) {
                    MobileActivateFragment mobileActivateFragment = new MobileActivateFragment();
                    ((MobileActivationActivity) getActivity()).pushFragment(mobileActivateFragment);
                }


            }
        });
        threeHKRegister.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "login3HKReg");

                // Only a SIM whose operator matches "45403" goes on to the network check, which
                // then takes over resetting the listener. Any other SIM gets the
                // error_not_three_hk_sim dialog straight away.
                if (SimCardUtils.checkSimOperator(getActivity(), "45403")) {
                    checkNetworkConnectionAndCallApi(this);
                } else {
                    this.reset();
                    new MyAlertDialog(getActivity(), null, getString(R.string.error_not_three_hk_sim), getString(R.string.error_ok), null, null);
                }
            }
        });
        devicePairing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginPair");

                // The listener here is plain, so a blocked tap needs no reset. The message text
                // goes through Sniper here, while register uses getString.
                if (roamAlertRegistration) {
                    promptAlertDialogWithMessageOK(Sniper.getSniperStringGeneral(getActivity(), R.string.roam_alert_registration));
                } else {
                    ((MobileActivationActivity) getActivity()).isFromDevicePairing = true;
                    Intent intent = new Intent();
                    // The intent is matched by action only. The "slave" action plus environment,
                    // language and country extras go to whichever activity handles it.
                    intent.setAction("com.cydara.android.devicepairing.MAIN");
                    intent.putExtra("action", "slave");
                    intent.putExtra("env", Constants.CURRENT_ENV);
                    intent.putExtra("casaCurrentLanguage", Utils.getSavedLanguage(getActivity()));
                    intent.putExtra("casaCurrentCountry", Utils.getSavedCountry(getActivity()));
                    getActivity().startActivity(intent);
                }
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "loginForgotPw");

                if (getActivity() != null && getActivity() instanceof MobileActivationActivity) {
                    MobileForgetPasswordFirstFragment mobileForgetPasswordFirstFragment = new MobileForgetPasswordFirstFragment();
                    ((MobileActivationActivity) getActivity()).pushFragment(mobileForgetPasswordFirstFragment);
                }
            }
        });
        forgetCustomerId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No tracking event and no host check here; the companion helper receives
                // getActivity() as it is.
                ForgetCustomerIdActivity.Companion.startActivityForForgetCustomerId(getActivity());
            }
        });
        superUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "entrance", "superconnect", null);
                Intent intent = new Intent("com.cydara.action.SUPER_UPDATE");
                // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
                // activities above it are finished instead of a further copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No one-shot guard, so repeated taps each call startSignIn on the same helper.
                googleLoginHelper.startSignIn();
            }
        });

        appleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created with requireContext() on the first tap and reused after that. Unlike the
                // Google helper, this one gets its callback on each startSignIn call, so every tap
                // builds a fresh "apple" callback.
                if (appleLoginHelper == null) {
                    appleLoginHelper = new AppleLoginHelper(requireContext());
                }
                appleLoginHelper.startSignIn(buildSocialLoginCallback("apple"));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume, so a SIM change or a change to hide3HKRegisterButton
        // shows up when the user returns to this screen.
        if (SimCardUtils.checkSimOperator(getActivity(), "45403") && !hide3HKRegisterButton) {
            showThreeHKRegistrationButton();
        } else {
            hideThreeHKRegistrationButton();
        }

        // A "userToken" in the default shared preferences ends this screen: after device pairing
        // the customer profile decides the next step, and otherwise the activity just finishes.
        // The token is captured as final so backToMyTVSuper can return it.
        final String pairingToken = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("userToken", null);
        if (pairingToken != null) {
            if (((MobileActivationActivity) getActivity()).isFromDevicePairing) {
                callCustomerProfile(new CustomerImpl.CustomerProfileListener() {
                    @Override
                    public void onSuccess(CustomerProfileModel model) {
                        ((MobileActivationActivity) getActivity()).isFromDevicePairing = false;
                        // isFromDevicePairing is cleared only on success, so after a failed fetch
                        // the next resume tries the profile call again. With profiles enabled, the
                        // profile list opens with the boss id and this activity stays; otherwise
                        // backToMyTVSuper returns the token.
                        if (model.getProfile_enable()) {
                            ProfileImpl.INSTANCE.launchActivityForShowProfileList(getActivity(), model.getBoss_id(), false);
                        } else {
                            backToMyTVSuper();
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                        // Keeps the outer listener, so OK retries the profile call with the same
                        // success and failure handling. While the call keeps failing, this can
                        // show one dialog after another. Cancel leaves the screen as it is.
                        final CustomerImpl.CustomerProfileListener listener = this;
                        promptAlertDialogWithCallback(code, new MyAlertDialog.Callback() {
                            @Override
                            public void onClickOKButton() {
                                callCustomerProfile(listener);
                            }

                            @Override
                            public void onClickCancelButton() {

                            }
                        });
                    }

                    // Hands the pairing token back with RESULT_OK and "loginByUsernameInput" set
                    // to false, then finishes the activity.
                    private void backToMyTVSuper() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("userToken", pairingToken);
                        bundle.putBoolean("loginByUsernameInput", false);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            } else {
                getActivity().finish();
            }
        }


        // Runs on each resume, so a non-empty "casaPrefilledUserAccount" argument overwrites
        // whatever was typed in the ID field. For example, typing "123" and then returning from
        // another app puts the prefilled value back. The PIN is left untouched.
        if (getArguments() != null && !getArguments().getString("casaPrefilledUserAccount", "").isEmpty()) {
            String prefilledEmail = getArguments().getString("casaPrefilledUserAccount", "");
            customerId.setText(prefilledEmail);
        }

    }

    /**
     * Replaces the ID and clears the PIN together, so the old PIN is not kept alongside the new
     * account. The view must already exist.
     */
    public void prefillEmail(String defaultEmailValue) {
        customerId.setText(defaultEmailValue);
        activationPin.setText("");
    }

    /**
     * Passes both outcomes unchanged to the given listener and builds a fresh
     * CustomerRepositoryImpl on each call. requireContext() throws if the fragment is no longer
     * attached.
     */
    private void callCustomerProfile(CustomerImpl.CustomerProfileListener listener) {
        CustomerImpl.INSTANCE.getCustomerProfile(
                new CustomerRepositoryImpl(requireContext()),
                new CustomerImpl.CustomerProfileListener() {

                    @Override
                    public void onSuccess(CustomerProfileModel model) {
                        listener.onSuccess(model);
                    }

                    @Override
                    public void onFailure(String code) {
                        listener.onFailure(code);
                    }
                }
        );
    }

    /**
     * First step of every login attempt. Both outcomes continue to callCheckApi with the same
     * arguments, so a failed geo check does not block login. It only leaves "isInEurope" as it
     * was, which reads as false if it was never set.
     */
    private void callGeoCheckApi(final OnOneOffClickListener listener, final String userName, final String accountPIN, final boolean isLoginByBiometrics) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                TypeToken<GeoCheckResponse> token = new TypeToken<GeoCheckResponse>() {
                };
                // Gson parses the string form of the response into GeoCheckResponse, and
                // resp.content is then read without a null check.
                GeoCheckResponse resp = new Gson().fromJson(response.toString(), token.getType());

                // Only is_europe == 1 counts as Europe; 0 or any other number stores false.
                Log.d(TAG, "resp.content.is_europe: " + resp.content.is_europe);
                // This writes into the fragment's own arguments bundle. The same instance is later
                // passed to the next fragment, so keys added here and in goToTermOfService carry
                // forward. Apart from "email", nothing removes them, so other values from an earlier
                // attempt remain.
                bundle.putBoolean("isInEurope", resp.content.is_europe == 1);

                callCheckApi(listener, userName, accountPIN, isLoginByBiometrics);
            }

            @Override
            public void onFailure(String errorCode) {
                callCheckApi(listener, userName, accountPIN, isLoginByBiometrics);
            }
        });
        apiRequest.geoCheck();
    }

    /**
     * Second login step: sends userName and accountPIN to checkV2 and decides the outcome from the
     * parsed error and customer list. Each branch resets the one-shot listener itself, except the
     * email-status branch, which leaves that to callCheckStatusApi.
     */
    private void callCheckApi(final OnOneOffClickListener listener, final String userName, final String accountPIN, final boolean isLoginByBiometrics) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.clearVolleyCache();
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                TypeToken<CheckV2Response> token = new TypeToken<CheckV2Response>() {
                };
                CheckV2Response resp = new Gson().fromJson(response.toString(), token.getType());
                // A null error means success. The listener is reset before navigating so the login
                // button works again if the user comes back.
                if (resp.getError() == null) {
                    listener.reset();
                    if (resp.getCustomers() != null && resp.getCustomers().size() > 0) {
                        // Taken from the text field, not from userName. TextUtils.isDigitsOnly
                        // gives true for "12345678" and false for any input with a letter or '@',
                        // so an email login later stores "email" for the next screens.
                        boolean isCustomerId = TextUtils.isDigitsOnly(customerId.getText().toString());

                        // Stores userName as the account id before the branching, so it is saved
                        // in both the single-customer and the multiple-customer case.
                        ProfileImpl.INSTANCE.setAccountId(requireContext(), userName);
                        // A single customer goes straight on with that customer's consent flags.
                        // Two or more customers open MobileCustomerListFragment so the user can
                        // pick one.
                        if (resp.getCustomers().size() == 1) {
                            CheckV2Response.CheckCustomer customer = resp.getCustomers().get(0);
                            boolean acceptanceOfEUCookiesPolicy = customer.isAcceptanceOfEUCookiesPolicy();
                            boolean acceptanceOfEUPrivacyNotice = customer.isAcceptanceOfEUPrivacyNotice();
                            boolean acceptanceOfEUThirdPartyPromo = customer.isNeedAcceptanceOfEUThirdPartyPromo();
                            if (customer.getSalesChannel() != null) {
                                // A customer whose sales channel equals this literal, ignoring
                                // case, is stopped with an error dialog. A null channel continues
                                // like any other.
                                if ("htcl_hardbundle".equalsIgnoreCase(customer.getSalesChannel())) {
                                    promptErrorDialog("htcl_hard_bundle");
                                } else {
                                    doBiometricsBeforeTNC(userName, accountPIN, customer.getId(),
                                            acceptanceOfEUCookiesPolicy, acceptanceOfEUPrivacyNotice, acceptanceOfEUThirdPartyPromo,
                                            isCustomerId, isLoginByBiometrics);
                                }
                            } else {
                                doBiometricsBeforeTNC(userName, accountPIN, customer.getId(),
                                        acceptanceOfEUCookiesPolicy, acceptanceOfEUPrivacyNotice, acceptanceOfEUThirdPartyPromo,
                                        isCustomerId, isLoginByBiometrics);
                            }
                        } else if (getActivity() != null && getActivity() instanceof MobileActivationActivity) {
                            // If the host is not a MobileActivationActivity, the multi-customer
                            // case ends without a dialog or navigation. commit writes
                            // synchronously, so the preference is saved before the next fragment
                            // is pushed.
                            SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            p.putString("customerId", customerId.getText().toString());
                            p.commit();

                            Fragment mobileCustomerListFragment = new MobileCustomerListFragment();
                            // The customer list is serialized with Gson under "customerListString"
                            // for the list fragment to read back.
                            bundle.putString("customerListString", new Gson().toJson(resp.getCustomers()));
                            if (isCustomerId == false)
                                bundle.putString("email", customerId.getText().toString().trim());
                            mobileCustomerListFragment.setArguments(bundle);

                            ((MobileActivationActivity) getActivity()).pushFragment(mobileCustomerListFragment);
                        }
                    } else {
                        // A success response with a null or empty customer list is reported as a
                        // parse error.
                        promptErrorDialog("parse_json_error");
                    }
                } else if ("20030721".equalsIgnoreCase(resp.getError().getCode())) {
                    // Error codes are matched ignoring case. Each known code has its own handling,
                    // and any other code falls through to the generic branch at the end.
                    listener.reset();
                    // Offers to resend an email for the trimmed ID field. Only a failed resend
                    // shows a dialog; success and cancel do nothing more.
                    MigrationImpl.INSTANCE.showResendEmailDialogBeforeLogin(
                            requireContext(),
                            customerId.getText().toString().trim(),
                            new MigrationRepositoryImpl(requireContext(), new Gson()),
                            new MigrationImpl.ResendEmailListener() {
                                @Override
                                public void onFailure(String code) {
                                    promptErrorDialog(code);
                                }

                                @Override
                                public void onSuccess(String message) {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if ("20030720".equalsIgnoreCase(resp.getError().getCode())) {
                    // The listener is not reset here, because callCheckStatusApi resets it in both
                    // of its callbacks.
                    callCheckStatusApi(listener);
                } else if ("00000001".equalsIgnoreCase(resp.getError().getCode())) {
                    listener.reset();
                    promptAlertDialog("customer_id_invalid");
                } else {
                    listener.reset();
                    // When a biometric login fails this way, the button is hidden and a
                    // data-changed dialog appears instead of the raw error code that a typed login
                    // shows.
                    if (isLoginByBiometrics) {
                        biometricsButton.setVisibility(View.GONE);
                        BiometricDialogHelperKt.showBiometricDataChangedLoginFailDialog(this, requireActivity());
                    } else {
                        promptAlertDialog(resp.getError().getCode());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                // A network or transport failure shows an error dialog with the code that
                // ApiRequest supplies.
                Log.d(TAG, "errorCode: " + errorCode);
                listener.reset();
                promptErrorDialog(errorCode);
            }
        });
        apiRequest.checkV2(userName, accountPIN);

    }

    /**
     * Decides the value that ends up in "byBiometric". A biometric login goes straight on with
     * true. A typed login first runs the enable-biometrics flow with the same credentials: only
     * State.EnableBiometricSuccess yields true, and other states and both exceptions still
     * continue the login with false. Each callback continues to goToTermOfService.
     */
    private void doBiometricsBeforeTNC(
            String userName, String accountPIN, final String customerId,
            final boolean acceptanceOfEUCookiesPolicy, final boolean acceptanceOfEUPrivacyNotice, final boolean acceptanceOfEUThirdPartyPromo,
            final boolean isCustomerId, boolean isLoginByBiometrics) {
        if (isLoginByBiometrics) {
            goToTermOfService(customerId, acceptanceOfEUCookiesPolicy, acceptanceOfEUPrivacyNotice, acceptanceOfEUThirdPartyPromo, isCustomerId, true);
        } else {
            BiometricsLoginManager.INSTANCE.doBiometricsEnableLoginFlowLogic(requireActivity(), userName, accountPIN, new BiometricsLoginManager.AskEnableBiometricsListener() {
                @Override
                public void onUnknownException() {
                    goToTermOfService(customerId, acceptanceOfEUCookiesPolicy, acceptanceOfEUPrivacyNotice, acceptanceOfEUThirdPartyPromo, isCustomerId, false);
                }

                @Override
                public void onKeyPermanentlyInvalidated() {
                    goToTermOfService(customerId, acceptanceOfEUCookiesPolicy, acceptanceOfEUPrivacyNotice, acceptanceOfEUThirdPartyPromo, isCustomerId, false);
                }

                @Override
                public void onHandleNextStep(BiometricsLoginManager.AskEnableBiometricsListener.State state) {
                    goToTermOfService(
                            customerId, acceptanceOfEUCookiesPolicy, acceptanceOfEUPrivacyNotice, acceptanceOfEUThirdPartyPromo, isCustomerId,
                            state == BiometricsLoginManager.AskEnableBiometricsListener.State.EnableBiometricSuccess.INSTANCE
                    );
                }
            });
        }
    }

    /**
     * Requests the account status for the ID field text, not for the userName sent to checkV2. It
     * is reached only after the check returns the email-status code.
     */
    private void callCheckStatusApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                listener.reset();
                TypeToken<CheckStatusResponse> token = new TypeToken<CheckStatusResponse>() {
                };
                CheckStatusResponse resp = new Gson().fromJson(response.toString(), token.getType());
                if (resp.getError() == null) {
                    // The masked email fills the placeholder in error_check_login_with_email, and
                    // the code tag is added on a new line.
                    promptAlertDialogWithMessage(String.format(getString(R.string.error_check_login_with_email), resp.getMaskedEmail()) + "\n[SC20030720]");
                } else {
                    promptAlertDialog(resp.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "onFailure: " + errorCode);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        apiRequest.checkStatus(customerId.getText().toString());
    }

    /**
     * The customerId parameter is the id from the checkV2 response, while this.customerId is the
     * EditText. The typed text goes into preferences and "email"; the parameter goes into the next
     * fragment's "customerId". bundle must already be set by onActivityCreated.
     */
    private void goToTermOfService(String customerId,
                                   boolean acceptanceOfEUCookiesPolicy, boolean acceptanceOfEUPrivacyNotice, boolean acceptanceOfEUThirdPartyPromo,
                                   boolean isCustomerId, boolean isLoginByBiometrics) {

        SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        p.putString("customerId", this.customerId.getText().toString());
        p.commit();

        // Removing "email" for an ID login drops any email that an earlier email attempt left in
        // the shared bundle.
        if (isCustomerId == false) {
            bundle.putString("email", this.customerId.getText().toString().trim());
        } else {
            bundle.remove("email");
        }

        // MobileBindingMasterFragment opens with "byBiometric" outside Europe, or in Europe when
        // the cookies policy, privacy notice and third-party promo are all accepted. In Europe
        // with cookies and privacy accepted but promo not accepted, the marketing screen opens;
        // with cookies or privacy missing, the privacy notice screen opens. Example: isInEurope
        // true, cookies true, privacy false gives MobileLoginPrivacyNoticeFragment. With any other
        // host, nothing happens.
        if (getActivity() instanceof MobileActivationActivity) {
            if (bundle.getBoolean("isInEurope", false)) {
                if (acceptanceOfEUCookiesPolicy && acceptanceOfEUPrivacyNotice) {
                    if (!acceptanceOfEUThirdPartyPromo) {
                        Fragment mobileLoginMarketingFragment = new MobileLoginMarketingFragment();
                        bundle.putString("customerId", customerId);
                        // The three consent flags travel in the bundle so the next screen can read
                        // which ones are still unaccepted.
                        bundle.putBoolean("acceptance_of_eu_privacy_notice", acceptanceOfEUPrivacyNotice);
                        bundle.putBoolean("acceptance_of_eu_cookies_policy", acceptanceOfEUCookiesPolicy);
                        bundle.putBoolean("acceptance_of_eu_third_party_promo", acceptanceOfEUThirdPartyPromo);
                        mobileLoginMarketingFragment.setArguments(bundle);
                        ((MobileActivationActivity) getActivity()).pushFragment(mobileLoginMarketingFragment);
                    } else {
                        Fragment mMobileBindingMasterFragment = new MobileBindingMasterFragment();
                        bundle.putString("customerId", customerId);
                        bundle.putBoolean("byBiometric", isLoginByBiometrics);
                        mMobileBindingMasterFragment.setArguments(bundle);
                        ((MobileActivationActivity) getActivity()).pushFragment(mMobileBindingMasterFragment);
                    }
                } else {
                    Fragment mobileLoginPrivacyNoticeFragment = new MobileLoginPrivacyNoticeFragment();
                    bundle.putString("customerId", customerId);
                    bundle.putBoolean("acceptance_of_eu_privacy_notice", acceptanceOfEUPrivacyNotice);
                    bundle.putBoolean("acceptance_of_eu_cookies_policy", acceptanceOfEUCookiesPolicy);
                    bundle.putBoolean("acceptance_of_eu_third_party_promo", acceptanceOfEUThirdPartyPromo);
                    mobileLoginPrivacyNoticeFragment.setArguments(bundle);
                    ((MobileActivationActivity) getActivity()).pushFragment(mobileLoginPrivacyNoticeFragment);
                }
            } else {
                Fragment mMobileBindingMasterFragment = new MobileBindingMasterFragment();
                bundle.putString("customerId", customerId);
                bundle.putBoolean("byBiometric", isLoginByBiometrics);
                mMobileBindingMasterFragment.setArguments(bundle);
                ((MobileActivationActivity) getActivity()).pushFragment(mMobileBindingMasterFragment);
            }
        }
    }

    /**
     * Shared callback factory. The provider string is used only in log messages, so Google and
     * Apple sign-ins end in the same handling.
     */
    private SocialLoginCallback buildSocialLoginCallback(final String provider) {
        return new SocialLoginCallback() {
            @Override
            public void onSuccess(String token, String email, String name, String providerName) {
                // The email is passed on to the receiving method. Null becomes an empty string
                // there.
                Log.d(TAG, "social-login " + provider + " onSuccess (dead fragment)");
                // Success is not checked against isAdded here, because
                // pushPrivacyNoticeAfterSocialLogin makes that check itself.
                pushPrivacyNoticeAfterSocialLogin(email);
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "social-login " + provider + " onFailure: " + message);
                // Guarded because sign-in can finish after the fragment is detached, when
                // getActivity() would be null.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.social_login_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled() {
                Log.d(TAG, "social-login " + provider + " cancelled");
            }
        };
    }

    /**
     * Starts FreeZoneActivity's register flow with the social email. A detached fragment drops the
     * result without any message.
     */
    private void pushPrivacyNoticeAfterSocialLogin(String email) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        FreeZoneActivity.Companion.startActivityForFreeZoneRegisterNewTVBID(
                getActivity(), email == null ? "" : email);
    }

    /**
     * Public entry to the campaign lookup with no button to reset. true makes a campaign that is
     * found push MobileBasicCustomerInfoFragment in this activity instead of opening
     * FreeZoneActivity.
     */
    public void goToOriginalFlow() {
        callT0CampaignApi(null, true);
    }

    private void callT0CampaignApi(final OnOneOffClickListener listener) {
        callT0CampaignApi(listener, false);
    }

    /**
     * Loads the free registration campaigns and acts on the first one. isGoToOriginalFlow is a
     * boxed Boolean unboxed at the branch below; both callers pass a literal, so it is not null
     * there.
     */
    private void callT0CampaignApi(final OnOneOffClickListener listener, final Boolean isGoToOriginalFlow) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                if (listener != null) {
                    listener.reset();
                }
                // The response is cast to JSONObject, so t0Campaigns must deliver one. Its
                // top-level keys are then handled one at a time, in iteration order.
                JSONObject jsonObject = (JSONObject) response;
                Iterator<String> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // An "errors" key shows its code, "campaigns" drives navigation, and any
                        // other key shows general_error, so each key present can raise its own
                        // dialog.
                        if ("errors".equalsIgnoreCase(key)) {
                            String errorCode = jsonObject.getJSONObject("errors").getString("code");
                            promptErrorDialog(errorCode);
                        } else if ("campaigns".equalsIgnoreCase(key)) {
                            JSONArray campaignArray = jsonObject.getJSONArray("campaigns");
                            ArrayList<Campaign> campaigns = new ArrayList<>();
                            if (campaignArray != null) {
                                // getString throws JSONException when a field is missing, and the
                                // catch below turns that into a parse_json_error dialog. One bad
                                // item therefore stops the whole list.
                                for (int i = 0; i < campaignArray.length(); i++) {
                                    JSONObject campaignItem = campaignArray.getJSONObject(i);
                                    String id = campaignItem.getString("id");
                                    String code = campaignItem.getString("code");
                                    String description = campaignItem.getString("description");
                                    String titleChi = campaignItem.getString("title_chi");
                                    String titleEng = campaignItem.getString("title_eng");
                                    String longDescriptionEng = campaignItem.getString("long_description_eng");
                                    String longDescriptionChi = campaignItem.getString("long_description_chi");
                                    String tncChi = campaignItem.getString("terms_and_conditions_chi");
                                    String tncEng = campaignItem.getString("terms_and_conditions_eng");
                                    String serviceMean = campaignItem.getString("service_mean");
                                    campaigns.add(new Campaign(id, code, description, titleChi, titleEng, longDescriptionEng, longDescriptionChi, tncChi, tncEng, serviceMean));
                                }

                                if (campaigns.size() > 0) {
                                    // Only the first campaign is used, even when more are
                                    // returned.
                                    Campaign campaign = campaigns.get(0);
                                    MobileBasicCustomerInfoFragment mobileBasicCustomerInfoFragment = new MobileBasicCustomerInfoFragment();

                                    RegisterObject registerObject = new RegisterObject();
                                    // campaign.id must be numeric: "abc" would throw
                                    // NumberFormatException, which the catch below also reports as
                                    // a parse error. The id is stored both in RegisterObject and
                                    // as "campaign_id" in the bundle.
                                    registerObject.put("register", "campaign_id", Integer.parseInt(campaign.id));
                                    Bundle bundle = new Bundle();
                                    // Utils.isLanguageZh, checked when the response arrives, picks
                                    // the Chinese or the English texts.
                                    bundle.putString("campaignName", Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
                                    bundle.putString("description", Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
                                    bundle.putString("tnc", Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
                                    bundle.putSerializable("registrationType", RegistrationType.Type.freeZone);
                                    bundle.putSerializable("registerObject", registerObject);
                                    bundle.putSerializable("campaign_id", Integer.parseInt(campaign.id));

                                    mobileBasicCustomerInfoFragment.setArguments(bundle);
                                    // true only when called from goToOriginalFlow. The register
                                    // button path passes the same bundle to FreeZoneActivity
                                    // instead.
                                    if (isGoToOriginalFlow) {
                                        ((MobileActivationActivity) getActivity()).pushFragment(mobileBasicCustomerInfoFragment);
                                    } else {
                                        FreeZoneActivity.Companion.startActivityForFreeZone(getActivity(), bundle);
                                    }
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
                    // The catch covers JSON parsing, the casts inside the loop and parseInt, and
                    // always reports a parse error.
                    promptErrorDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                // The listener can be null when called from goToOriginalFlow, which is why reset
                // is guarded in both callbacks.
                Log.e(TAG, "onFailure: " + errorCode);
                if (listener != null) {
                    listener.reset();
                }
                promptErrorDialog("general_error");
            }
        });
        apiRequest.t0Campaigns();
    }

    /**
     * Chooses a path from the type of the active network; getActiveNetworkInfo returns null when
     * no network is active. The host must be a BaseActivity, since setLanguage is called on it
     * before any dialog is built.
     */
    private void checkNetworkConnectionAndCallApi(final OnOneOffClickListener listener) {
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        ((BaseActivity) getActivity()).setLanguage();
        if (networkInfo != null) {
            // Wi-Fi leads to the Wi-Fi settings screen, and only a mobile connection reaches the
            // eligibility check. Other network types, like no active network, give a general
            // error.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (listener != null) {
                    listener.reset();
                }
                // The tracking label depends on isRegisterButtonClicked. OK on the dialog opens
                // the system Wi-Fi settings, and Cancel does nothing; the listener is already
                // reset either way.
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "popUp", "prompt", "3hk", isRegisterButtonClicked ? "3hksimmsg03c" : "3hksimmsg03b");
                new MyAlertDialog(getActivity(), null,
                        getString(R.string.error_wifi_is_on),
                        getString(R.string.error_go_to_wifi_setting),
                        null,
                        true,
                        new MyAlertDialog.Callback() {
                            @Override
                            public void onClickOKButton() {
                                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "ok", "prompt", isRegisterButtonClicked ? "3hksimmsg03c" : "3hksimmsg03b");
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }

                            @Override
                            public void onClickCancelButton() {

                            }
                        });
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The listener is passed on without a reset, because
                // callThreeHKCheckEligibilityApi resets it in its callbacks.
                callThreeHKCheckEligibilityApi(listener);
            } else {
                if (listener != null) {
                    listener.reset();
                }
                promptErrorDialog("general_error");
            }
        } else {
            // With no active network the listener is reset, general_error is shown and a debug
            // line is logged.
            if (listener != null) {
                listener.reset();
            }
            promptErrorDialog("general_error");
            Log.d(TAG, "active network is null!");
        }
    }

    /**
     * Shows an indeterminate progress dialog stored in the inherited dialog field, and every
     * callback path dismisses it. The response is read as a map of keys with a "casa" prefix.
     */
    private void callThreeHKCheckEligibilityApi(final OnOneOffClickListener listener) {
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // Unchecked cast: the response must be a Map whose values for the keys read below
                // are Strings; a value of another type throws ClassCastException.
                Map<String, Object> map = (Map<String, Object>) response;
                String code = (String) map.get("casaCode");
                // Only code "1000" carries a status. Any other code goes to the else branch, which
                // either falls back to the campaign flow or shows the code.
                if ("1000".equalsIgnoreCase(code)) {
                    final String msisdn = (String) map.get("casaMsisdn");
                    final String accountId = (String) map.get("casaAccountId");
                    final String status = (String) map.get("casaStatus");
                    final String referenceId = (String) map.get("casaReferenceId");
                    // Status values are compared ignoring case. "new", "hardbundle3" and any
                    // unknown value end in error dialogs with fixed codes; only "used" goes on to
                    // binding with the returned values.
                    if ("new".equalsIgnoreCase(status)) {
                        if (listener != null) {
                            listener.reset();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        promptErrorDialog("THREE_HK_MSG_30");
                    } else if ("used".equalsIgnoreCase(status)) {
                        if (listener != null) {
                            listener.reset();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // With the flag set, the user must accept a confirmation dialog before
                        // MobileBindingMasterFragment is pushed, and Cancel just closes it.
                        // Without the flag, the same bundle is built and pushed at once.
                        if (isRegisterButtonClicked) {
                            isRegisterButtonClicked = false;
                            TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "popUp", "prompt", "3hk", "3hksimmsg28");
                            new MyAlertDialog(getActivity(), null,
                                    getString(R.string.threehk_click_free_zone_register_to_login_message),
                                    getString(R.string.threehk_click_free_zone_register_continue),
                                    null,
                                    new MyAlertDialog.Callback() {
                                        @Override
                                        public void onClickOKButton() {
                                            TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "continue", "prompt", "3hksimmsg28");
                                            Fragment mobileBindingMasterFragment = new MobileBindingMasterFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString(MSISDN, msisdn);
                                            bundle.putString(ACCOUNT_ID, accountId);
                                            bundle.putString(STATUS, status);
                                            bundle.putString(REFERENCE_ID, referenceId);
                                            // This is a new bundle, not the shared arguments
                                            // bundle, so it holds only these five entries and none
                                            // of the login keys.
                                            bundle.putSerializable("registrationType", RegistrationType.Type.threeHK);
                                            mobileBindingMasterFragment.setArguments(bundle);
                                            ((MobileActivationActivity) getActivity()).pushFragment(mobileBindingMasterFragment);
                                        }

                                        @Override
                                        public void onClickCancelButton() {

                                        }
                                    });
                        } else {
                            Fragment mobileBindingMasterFragment = new MobileBindingMasterFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(MSISDN, msisdn);
                            bundle.putString(ACCOUNT_ID, accountId);
                            bundle.putString(STATUS, status);
                            bundle.putString(REFERENCE_ID, referenceId);
                            bundle.putSerializable("registrationType", RegistrationType.Type.threeHK);
                            mobileBindingMasterFragment.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(mobileBindingMasterFragment);
                        }
                    } else if ("hardbundle3".equalsIgnoreCase(status)) {
                        isRegisterButtonClicked = false;
                        if (listener != null) {
                            listener.reset();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        promptErrorDialog("2999");
                    } else {
                        isRegisterButtonClicked = false;
                        if (listener != null) {
                            listener.reset();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        promptErrorDialog("9999");
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The progress dialog is already dismissed. With the flag set, the flow falls
                    // back to callT0CampaignApi with the same listener, which resets it in both
                    // callbacks; otherwise the listener is reset and the raw code is shown.
                    if (isRegisterButtonClicked) {
                        isRegisterButtonClicked = false;
                        callT0CampaignApi(listener);
                    } else {
                        if (listener != null) {
                            listener.reset();
                        }
                        Log.d(TAG, "result code: " + code);
                        promptErrorDialog(code);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.e(TAG, "onFailure: " + errorCode);
                isRegisterButtonClicked = false;
                if (listener != null) {
                    listener.reset();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                promptErrorDialog("9999");
            }
        });
        apiRequest.threeHKCheckEligibility();
    }

    /**
     * Chosen when the second argument is an OnOneOffClickListener, which must not be null. It is
     * reset first, so the button works again once the dialog closes.
     */
    private void promptErrorDialog(final String errorCode, final OnOneOffClickListener listener) {
        listener.reset();
        promptErrorDialog(errorCode);
    }

    /**
     * The new MyAlertDialog is not kept in any field.
     */
    private void promptErrorDialog(final String errorCode) {
        new MyAlertDialog(getActivity(), errorCode);
    }

    private void promptErrorDialog(final String errorCode, MyAlertDialog.Callback callback) {
        new MyAlertDialog(getActivity(), errorCode, callback);
    }

}
