/*
 * Runs the login steps shared by the mobile activation screens. A biometric prompt or a
 * credentials or social sign-in submission leads to a check request, and its JSON reply is parsed
 * with Gson. The reply then leads to a customer list, an error dialog, an offer to enable
 * biometrics, and finally a consent, terms or binding fragment. State is shared through the bundle
 * field, which gathers the arguments handed to each pushed fragment, and through the "customerId"
 * entry in the default shared preferences. Subclasses must set bundle and implement
 * setBiometricsButtonVisibility before any of these calls run.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileCustomerListFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileLoginMarketingFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileLoginPrivacyNoticeFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileTermOfServiceFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricDialogHelperKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.MigrationImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.data.repository.MigrationRepositoryImpl;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.CheckStatusResponse;
import com.cydara.sharedLib.activation.network.CheckV2Response;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import org.json.JSONObject;

/**
 * Subclasses get the network calls and navigation from here. They provide the biometric button
 * handling, and may override pushPrivacyNoticeAfterSocialLogin to continue an unregistered social
 * login.
 */
public abstract class BaseLoginFragment extends Fragment {
    protected static final String TAG = "BaseLoginFragment";
    /**
     * Argument bundle reused across steps: callCheckApi and goToTermOfService add keys to it
     * before attaching it to the next fragment. It is dereferenced without a null check, so it
     * must be set before a check reply with customers arrives. Keys from earlier steps stay in it
     * unless removed.
     */
    protected Bundle bundle;

    /**
     * Starts login by biometrics
     */
    protected void onBiometricClicked(final OnOneOffClickListener listener) {
        // Each failure callback calls reset on the listener. The success callback leaves that to
        // callCheckApi, which resets it once a reply arrives.
        BiometricsLoginManager.INSTANCE.doBiometricsForLogin(requireActivity(), new BiometricsLoginManager.LoginByBiometricsListener() {
            @Override
            public void onUnknownException() {
                // An unknown biometric failure also hides the biometric button, so the user falls
                // back to typed credentials.
                BiometricDialogHelperKt.showBiometricUnknownExceptionDialog(this, getActivity());
                setBiometricsButtonVisibility(View.GONE);
                listener.reset();
            }

            @Override
            public void onKeyPermanentlyInvalidated() {
                BiometricDialogHelperKt.showBiometricDataChangeOnDeviceDialog(this, getActivity());
                setBiometricsButtonVisibility(View.GONE);
                listener.reset();
            }

            @Override
            public void onAuthenticationSuccess(@NonNull String id, @NonNull String pin) {
                // The stored id and pin stand in for email and password. Passing true makes a
                // rejected check show the biometric data-changed dialog instead of the raw error
                // code.
                callCheckApi(listener, id, pin, true);
            }

            @Override
            public void onAuthenticationError(int errorCode, String errMsgStringId) {
                // Only the two lockout codes show a dialog. Any other error code, such as a user
                // cancel, just resets the listener with no message.
                switch (errorCode) {
                    case BiometricPrompt.ERROR_LOCKOUT:
                    case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                        BiometricDialogHelperKt.showBiometricErrorDialog(this, requireActivity(), errMsgStringId);
                        break;
                }
                listener.reset();
            }
        });
    }

    /**
     * Call Checkv4 login api
     *
     * @param listener            OnOneOffClickListener
     * @param email               email
     * @param password            password
     * @param byBiometricLogin    byBiometricLogin
     */
    protected void callCheckApi(final OnOneOffClickListener listener, final String email, final String password, final boolean byBiometricLogin) {
        // Plain credential login: no social provider and no OIDC token are sent.
        callCheckApi(listener, email, password, byBiometricLogin, null,null);
    }

    /**
     * Call Checkv4 login api
     *
     * @param listener            OnOneOffClickListener
     * @param email               email
     * @param password            password
     * @param byBiometricLogin    byBiometricLogin
     * @param tempLoginType       social login provider
     * @param oidcToken           OIDC token of the social login
     */
    protected void callCheckApi(final OnOneOffClickListener listener, final String email, final String password, final boolean byBiometricLogin, final String tempLoginType, final String oidcToken) {
        // The request cache is cleared before sending, so each check asks the server again rather
        // than reusing an earlier reply.
        ApiRequest request = new ApiRequest(getActivity());
        request.clearVolleyCache();
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                TypeToken<CheckV2Response> token = new TypeToken<CheckV2Response>() {
                };
                // The raw response is turned into a string and parsed, whatever type the callback
                // delivered.
                CheckV2Response checkv4response = new Gson().fromJson(response.toString(), token.getType());

                // A reply with no error goes to customer routing. Otherwise the error code is
                // matched case-insensitively against three fixed codes, and anything else falls to
                // the last branch.
                if (checkv4response.getError() == null) {
                    listener.reset();

                    // A null or empty customer list is reported as a parse error, even though the
                    // server returned no error.
                    if (checkv4response.getCustomers() != null && checkv4response.getCustomers().size() > 0) {
                        boolean isCid = TextUtils.isDigitsOnly(email);

                        // The typed identifier is stored as the account id before deciding between
                        // one customer and several.
                        ProfileImpl.INSTANCE.setAccountId(requireContext(), email);

                        // Account has only one customer
                        if (checkv4response.getCustomers().size() == 1) {
                            CheckV2Response.CheckCustomer customer = checkv4response.getCustomers().get(0);
                            boolean isAcceptanceOfEUCookiesPolicy = customer.isAcceptanceOfEUCookiesPolicy();
                            boolean isAcceptanceOfEUPrivacyNotice = customer.isAcceptanceOfEUPrivacyNotice();
                            boolean isNeedAcceptanceOfEUThirdPartyPromo = customer.isNeedAcceptanceOfEUThirdPartyPromo();
                            // True only when both the terms and pics flags are true. For example,
                            // tos=true and pics=false gives false, so goToTermOfService picks
                            // MobileTermOfServiceFragment.
                            boolean isAcceptTosAudio = customer.isAcceptedTos() && customer.isAcceptedPics();
                            // The temporary login token and the combined acceptance flag travel to
                            // later fragments through the shared bundle.
                            bundle.putString("temp_login_token", customer.getTempLoginToken());
                            bundle.putBoolean("accepts_tos_and_pics", isAcceptTosAudio);

                            if (customer.getSalesChannel() != null) {
                                // A matching sales channel, compared case-insensitively, shows an
                                // error and stops the flow before biometrics or terms. The
                                // listener was already reset above.
                                if ("htcl_hardbundle".equalsIgnoreCase(customer.getSalesChannel())) {
                                    promptErrorDialog("htcl_hard_bundle");
                                    return;
                                }
                            }

                            // The customer's own id becomes customerId, while the typed identifier
                            // and password go on for the biometric enable offer.
                            doBiometricsBeforeTNC(email,password, customer.getId(), isAcceptanceOfEUCookiesPolicy, isAcceptanceOfEUPrivacyNotice, isNeedAcceptanceOfEUThirdPartyPromo, isCid, byBiometricLogin, isAcceptTosAudio);

                        } else if (getActivity() != null && getActivity() instanceof MobileActivationActivity) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = prefs.edit();
                            // No single customer is chosen yet, so the typed identifier is saved
                            // under "customerId". goToTermOfService overwrites it once a customer
                            // is picked.
                            editor.putString("customerId", email);
                            // commit writes synchronously, so the value is stored before the list
                            // fragment is pushed.
                            editor.commit();

                            Fragment fragment = new MobileCustomerListFragment();
                            // The whole customer list is serialized back to JSON so the list
                            // fragment can rebuild it from its arguments.
                            bundle.putString("customerListString", new Gson().toJson(checkv4response.getCustomers()));
                            if (!isCid) {
                                bundle.putString("email", email.trim());
                            }
                            fragment.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(fragment);
                        }
                    } else {
                        promptErrorDialog("parse_json_error");
                    }

                } else if ("20030721".equalsIgnoreCase(checkv4response.getError().getCode())) {
                    listener.reset();
                    MigrationImpl.INSTANCE.showResendEmailDialogBeforeLogin(requireContext(), email.trim(),
                            new MigrationRepositoryImpl(requireContext(), new Gson()),

                            new MigrationImpl.ResendEmailListener() {
                                @Override
                                public void onSuccess(String message) {

                                }

                                @Override
                                public void onFailure(String message) {
                                    promptErrorDialog(message);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if ("20030720".equalsIgnoreCase(checkv4response.getError().getCode())) {
                    // The listener is not reset here. callCheckStatusApi resets it in both of its
                    // callbacks.
                    callCheckStatusApi(listener, email);
                } else if ("00000001".equalsIgnoreCase(checkv4response.getError().getCode())) {
                    listener.reset();
                    promptErrorDialog("customer_id_invalid");
                } else {
                    listener.reset();
                    // For a biometric login, any other error is taken to mean the stored
                    // credentials no longer work. The button is hidden and the data-changed dialog
                    // shown, instead of the server's code.
                    if (byBiometricLogin) {
                        setBiometricsButtonVisibility(View.GONE);
                        BiometricDialogHelperKt.showBiometricDataChangedLoginFailDialog(this, requireActivity());
                    } else {
                        promptErrorDialog(checkv4response.getError().getCode());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                // A transport failure shows its error code directly, whether the login was
                // biometric or typed.
                listener.reset();
                promptErrorDialog(errorCode);
            }
        });
        // The callback is set before the request is sent, so the reply reaches it.
        request.checkV4(email, password, tempLoginType, oidcToken);
    }

    /**
     * Checks the OIDC token status after a social login
     */
    protected void onSocialLoginAuthorized(final String email, final String oidcType, final String oidcToken, final String firstName, final String lastName) {
        // Asks whether the OIDC token belongs to a registered account. Registered users continue
        // through the normal check, and others go to the privacy-notice hook.
        ApiRequest request = new ApiRequest(getActivity());
        request.clearVolleyCache();
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                boolean registered = false;
                // A reply that is not a JSONObject, or one missing "registered_account", counts as
                // unregistered.
                if (response instanceof JSONObject) {
                    JSONObject responseJson = (JSONObject) response;
                    registered = responseJson.optBoolean("registered_account", false);
                }
                Log.d(TAG, "oidcTokenStatus registered=" + registered + " provider=" + oidcType);
                if (registered) {
                    // No button click started this flow, so a listener that does nothing is passed
                    // to satisfy callCheckApi's reset calls.
                    OnOneOffClickListener listener = new OnOneOffClickListener() {
                        @Override
                        public void onOneClick(View v) {
                        }

                        @Override
                        public void reset() {
                        }
                    };
                    // The password is empty: the provider and token are sent as tempLoginType and
                    // oidcToken instead.
                    callCheckApi(listener, email, "", false, oidcType, oidcToken);
                } else {
                    pushPrivacyNoticeAfterSocialLogin(email, oidcType, oidcToken);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.e(TAG, "oidcTokenStatus onFailure: " + errorCode);
                promptErrorDialog(errorCode);
            }
        });
        request.oidcTokenStatus(oidcType, oidcToken, firstName, lastName);
    }

    /**
     * Does nothing by default, so an unregistered social login stops here unless a subclass
     * overrides it.
     */
    protected void pushPrivacyNoticeAfterSocialLogin(String email, String oidcType, String oidcToken) {
    }
    /**
     * Package-private, so only subclasses in this package can implement it. Callers pass View.GONE
     * after biometric failures.
     */
    abstract void setBiometricsButtonVisibility(final int visibility);

    /**
     * ask to enable biometric login, then goto TNC
     */
    protected void doBiometricsBeforeTNC(final String email, final String password, final String customerId, final boolean isAcceptanceOfEUCookiesPolicy, final boolean isAcceptanceOfEUPrivacyNotice,
                                         final boolean isAcceptanceOfEUThirdPartyPromo, final boolean isCid, final boolean byBiometric, final boolean isAcceptAudio) {
        // Every path ends in goToTermOfService. Only the byBiometric flag passed on differs.
        if (byBiometric) {
            // logged in by biometrics, skip asking to enable it
            goToTermOfService(email, customerId, isAcceptanceOfEUCookiesPolicy, isAcceptanceOfEUPrivacyNotice,
                    isAcceptanceOfEUThirdPartyPromo, isCid, true, isAcceptAudio);
        } else {
            // Ask enable biometric login
            BiometricsLoginManager.INSTANCE.doBiometricsEnableLoginFlowLogic(requireActivity(), email, password, new BiometricsLoginManager.AskEnableBiometricsListener() {
                @Override
                public void onUnknownException() {

                    goToTermOfService(email, customerId, isAcceptanceOfEUCookiesPolicy, isAcceptanceOfEUPrivacyNotice,
                            isAcceptanceOfEUThirdPartyPromo, isCid, false, isAcceptAudio);
                }

                @Override
                public void onKeyPermanentlyInvalidated() {
                    goToTermOfService(email, customerId, isAcceptanceOfEUCookiesPolicy, isAcceptanceOfEUPrivacyNotice, isAcceptanceOfEUThirdPartyPromo, isCid,false, isAcceptAudio);
                }

                @Override
                public void onHandleNextStep(BiometricsLoginManager.AskEnableBiometricsListener.State state) {
                    // Only the EnableBiometricSuccess state counts as biometric. Any other state
                    // continues with byBiometric false.
                    boolean isBiometricSuccess = state == BiometricsLoginManager.AskEnableBiometricsListener.State.EnableBiometricSuccess.INSTANCE;
                    goToTermOfService(email, customerId, isAcceptanceOfEUCookiesPolicy, isAcceptanceOfEUPrivacyNotice,
                            isAcceptanceOfEUThirdPartyPromo, isCid, isBiometricSuccess, isAcceptAudio);
                }
            });
        }
    }

    /**
     * goto TNC
     */
    protected void goToTermOfService(String email, String customerId,
                                     boolean isAcceptanceOfEUCookiesPolicy, boolean isAcceptanceOfEUPrivacyNotice,
                                     boolean isAcceptanceOfEUThirdPartyPromo, boolean isCid, boolean byBiometric, boolean isAcceptAudio) {
        // Overwrites the "customerId" preference with the chosen customer's id, replacing the
        // typed identifier saved when several customers were listed.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customerId", customerId);
        editor.commit();

        // The bundle is shared, so a CID login removes any "email" left by an earlier step rather
        // than just skipping the put.
        if (!isCid) {
            bundle.putString("email", email.trim());
        } else {
            bundle.remove("email");
        }

        // With any other host, the preference and bundle are updated but no fragment is pushed.
        if (getActivity() instanceof MobileActivationActivity) {
            // In Europe, missing cookies or privacy acceptance leads to the privacy notice. Both
            // accepted with promo false leads to marketing. Promo true leads to the terms or
            // binding fragment. For example, cookies=true, privacy=true, promo=true and audio=true
            // pushes MobileBindingMasterFragment. Outside Europe, only the audio flag decides.
            if (bundle.getBoolean("isInEurope", false)) {
                if (isAcceptanceOfEUCookiesPolicy && isAcceptanceOfEUPrivacyNotice) {
                    if (!isAcceptanceOfEUThirdPartyPromo) {
                        Fragment fragment = new MobileLoginMarketingFragment();
                        bundle.putString("customerId", customerId);
                        bundle.putBoolean("acceptance_of_eu_privacy_notice", isAcceptanceOfEUPrivacyNotice);
                        bundle.putBoolean("acceptance_of_eu_cookies_policy", isAcceptanceOfEUCookiesPolicy);
                        bundle.putBoolean("acceptance_of_eu_third_party_promo", isAcceptanceOfEUThirdPartyPromo);
                        fragment.setArguments(bundle);
                        ((MobileActivationActivity) getActivity()).pushFragment(fragment);
                    } else {
                        Fragment fragment;
                        if (!isAcceptAudio) {
                            fragment = new MobileTermOfServiceFragment();

                        } else {
                            fragment = new MobileBindingMasterFragment();
                        }
                        bundle.putString("customerId", customerId);
                        bundle.putBoolean("byBiometric", byBiometric);
                        fragment.setArguments(bundle);
                        ((MobileActivationActivity) getActivity()).pushFragment(fragment);
                    }
                } else {
                    Fragment fragment = new MobileLoginPrivacyNoticeFragment();
                    bundle.putString("customerId", customerId);
                    bundle.putBoolean("acceptance_of_eu_privacy_notice", isAcceptanceOfEUPrivacyNotice);
                    bundle.putBoolean("acceptance_of_eu_cookies_policy", isAcceptanceOfEUCookiesPolicy);
                    bundle.putBoolean("acceptance_of_eu_third_party_promo", isAcceptanceOfEUThirdPartyPromo);
                    fragment.setArguments(bundle);
                    ((MobileActivationActivity) getActivity()).pushFragment(fragment);
                }
            } else {
                Fragment fragment;
                if (!isAcceptAudio) {
                    fragment = new MobileTermOfServiceFragment();
                } else {
                    fragment = new MobileBindingMasterFragment();
                }
                bundle.putString("customerId", customerId);
                bundle.putBoolean("byBiometric", byBiometric);
                fragment.setArguments(bundle);
                ((MobileActivationActivity) getActivity()).pushFragment(fragment);
            }
        }
    }

    /**
     * Looks up the account status for the identifier and always ends in a dialog. A reply without
     * an error formats the masked email into a fixed message, and an error reply shows its code.
     */
    protected void callCheckStatusApi(final OnOneOffClickListener listener, final String email) {
        ApiRequest request = new ApiRequest(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                listener.reset();
                TypeToken<CheckStatusResponse> token = new TypeToken<CheckStatusResponse>() {
                };
                CheckStatusResponse checkStatusResponse = new Gson().fromJson(response.toString(), token.getType());

                if (checkStatusResponse.getError() == null) {
                    // The masked email fills the format string, and a fixed code tag is appended
                    // on a new line.
                    promptErrorDialogWithMessage(String.format(getString(R.string.error_check_login_with_email), checkStatusResponse.getMaskedEmail()) + "\n" + "[SC20030720]");
                } else {
                    promptErrorDialog(checkStatusResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "onFailure: " + errorCode);
                listener.reset();
                // A transport failure shows the generic error key rather than the returned code.
                promptErrorDialog("general_error");
            }
        });
        request.checkStatus(email);
    }

    /**
     * Resets the listener first, then shows the same dialog as the one-argument form.
     */
    protected void promptErrorDialog(String errorCode, OnOneOffClickListener listener) {
        listener.reset();
        promptErrorDialog(errorCode);
    }

    protected void promptErrorDialog(String errorCode) {
        // Constructing MyAlertDialog is the whole call. The instance is not kept.
        new MyAlertDialog(getActivity(), errorCode);
    }

    protected void promptErrorDialogWithMessage(String message) {
        // Shows the given text with only the confirm label set. The other dialog arguments are
        // null.
        new MyAlertDialog(getActivity(), null, message, getString(R.string.confirm), null, null);
    }

}
