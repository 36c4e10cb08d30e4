/*
 * Shows a numeric password (PIN) entry screen that must be passed before the app moves on to
 * member-zone or payment screens. On creation it loads the customer profile. That call fills
 * bossId, email, mobile and the email-verification flag, which the later OTP, biometrics and
 * forgot-password requests read; when the login email is verified, the texts switch to a booking
 * password. The user gets through by typing a PIN that the server validates, by a biometric prompt
 * followed by a server-side check, or by requesting an SMS one-time code that an OTP fragment
 * completes and reports back through onOTPResult. Every successful path ends in
 * validatePinSuccessWithBackstack, which picks the next screen from the host activity type and the
 * stored arguments. The forgot-password link fetches the masked mobile number and opens the reset
 * flow.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordAfterLoginSecondFragment;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordFirstFragment;
import com.cydara.casaFramework.activation.mobile.fragment.MobileOTPFragment;
import com.cydara.casaFramework.activation.mobile.payment.activity.NewPaymentGatewayActivity;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricDialogHelperKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.SkipCheckingHelper;
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.repository.CheckingRepositoryImpl;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.activation.mobile.utils.PhoneUtils;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.MaskedMobileNumberResponse;
import com.cydara.sharedLib.activation.network.ProfileResponse;
import com.cydara.sharedLib.activation.network.model.OTPContent;
import com.cydara.sharedLib.activation.network.model.OTPRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the OTP result listener so that the OTP fragment pushed by requestSmsOTP can hand its
 * outcome back to this fragment.
 */
public class MobileMyPasswordCheckingFragment extends Fragment implements MobileOTPFragment.OTPResultListener {
    private static final String TAG = "MobileMyPasswordCheckingFragment";
    private View mView;
    private ProgressDialog progressDialog;

    private EditText password;
    /**
     * Mobile number from the profile response, null until callProfileApi succeeds. It is passed to
     * the OTP fragment and is the fallback source for the masked number shown there.
     */
    private String mobile;
    private View showPassword;
    private Button next;
    private Button biometricsButton;
    private TextView forgetPassword;
    private TextView sendOTP;
    private TextView message;
    /**
     * Arguments captured in setUI and forwarded unchanged to the member profile or payment
     * fragment after a successful check.
     */
    private Bundle bundle;
    /**
     * Customer id from the profile response. It is sent in the OTP request and the masked-number
     * request, and it stays null if either is triggered before the profile returns.
     */
    private String bossId;
    /**
     * Stays false until the profile says otherwise. It selects the biometric check path, decides
     * whether the email goes into the OTP request, and switches the screen texts to the booking
     * password.
     */
    private boolean isLoginEmailVerified;
    private String loginEmailStatus;
    private String email;

    public MobileMyPasswordCheckingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is returned unattached and the fragment
        // machinery attaches it to the container.
        mView = inflater.inflate(R.layout.fragment_mobile_password_checking, null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a pushed screen hides the logout button again,
        // but only when the host is a GeneralActivity.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof GeneralActivity) {
            ((GeneralActivity) getActivity()).showLogoutButton(false);
        }
    }

    /**
     * Posted to the UI thread so the dialog is always created on the main thread. When the
     * fragment is detached and getActivity() returns null, nothing is shown.
     */
    private void showLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Clears the field after dismissing, so a second call, for example from both the success and
     * error branches, does nothing.
     */
    private void hideLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "password checking");
        // The order matters: initUI looks up the views, and the profile callback started by setUI
        // writes into message, password and forgetPassword. setListeners also dereferences those
        // same fields.
        initUI();
        setUI();
        setListeners();
        if (getActivity() != null) {
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "login");
        }
    }

    private void initUI() {
        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setActionBarTitle("");
            ((BaseActivity) getActivity()).showBackButton(R.drawable.btn_nav_close);
        }
        password = mView.findViewById(R.id.password);
        // Numeric input with the password variation masks the digits. The show-password toggle
        // compares against this exact flag combination, so the two must stay identical.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        showPassword = mView.findViewById(R.id.show_password);
        next = mView.findViewById(R.id.next);
        biometricsButton = mView.findViewById(R.id.biometrics_button);
        forgetPassword = mView.findViewById(R.id.forget_password);
        message = mView.findViewById(R.id.message);
        forgetPassword.setText(Html.fromHtml(getString(R.string.forget_account_password)));
        password.setContentDescription(getString(R.string.account_password));
        showPassword.setContentDescription(getString(R.string.eye_description_show));
        // The biometrics button appears only when both BiometricsLoginManager checks pass for the
        // current context; otherwise it takes no layout space.
        biometricsButton.setVisibility(BiometricsLoginManager.INSTANCE.isSupportBiometrics(requireContext()) && BiometricsLoginManager.INSTANCE.isHasBiometrics(requireContext()) ? View.VISIBLE : View.GONE);
        sendOTP = mView.findViewById(R.id.send_otp);
        sendOTP.setText(Html.fromHtml(getString(R.string.otp_use_one_time_confirmation_button_text)));
        if (sendOTP != null) {
            // Hidden when allowOTP returns false, which removes the SMS one-time code route from
            // this screen.
            sendOTP.setVisibility(!allowOTP() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With no arguments at all OTP is refused, but arguments that lack the key default to true.
     * For example, an empty Bundle gives true, while a null getArguments() gives false.
     */
    private boolean allowOTP() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getBoolean("key_password_check_allow_otp", true) : false;
    }

    private void setUI() {
        // Stored before the profile call so the success routing can forward the original arguments
        // even if the profile request fails.
        bundle = getArguments();
        callProfileApi();
    }

    private void setListeners() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).hideKeyboard();
                // An empty entry shows the same check_pin_incorrect alert as a wrong PIN and never
                // reaches the server.
                if (password.getText() == null || "".equalsIgnoreCase(password.getText().toString())) {
                    promptAlertDialog("check_pin_incorrect");
                    return;
                }
                callValidatePinApi();
            }
        });

        biometricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both biometric check paths. Success goes straight to the
                // next screen with no back stack entry, and errors show the helper's message as
                // the alert text.
                SkipCheckingHelper.SkipCheckingListener skipCheckingListener= new SkipCheckingHelper.SkipCheckingListener() {
                    @Override
                    public void onSuccess() {
                        validatePinSuccessWithBackstack(false);
                    }

                    @Override
                    public void onError(String message) {
                        promptAlertDialog(message);
                    }
                };

                BiometricsLoginManager.INSTANCE.doBiometricsForLogin(requireActivity(), new BiometricsLoginManager.LoginByBiometricsListener() {
                    @Override
                    public void onAuthenticationSuccess(String challenge, String challengePaddingIndex) {
                        // The verified-email flag chooses a password check tied to the email over
                        // a plain PIN check. If the profile has not loaded yet, the flag is still
                        // false and the PIN path runs.
                        if(isLoginEmailVerified) {
                            SkipCheckingHelper.Companion.checkPasswordByBiometric(email, new CheckingRepositoryImpl(requireContext()), skipCheckingListener);
                        } else {
                            SkipCheckingHelper.Companion.checkPinByBiometric(new CheckingRepositoryImpl(requireContext()), skipCheckingListener);
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, String errorString) {
                        // Only the two lockout codes produce a dialog; any other error code, such
                        // as the user cancelling the prompt, is silently ignored.
                        if (errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                            BiometricDialogHelperKt.showBiometricErrorDialog(this, requireActivity(), errorString);
                        }
                    }

                    @Override
                    public void onUnknownException() {
                        // The button is hidden so the user cannot retry biometrics on this screen
                        // after an unknown exception; the password and OTP routes remain.
                        biometricsButton.setVisibility(View.GONE);
                        BiometricDialogHelperKt.showBiometricUnknownExceptionDialog(this, getActivity());                    }

                    @Override
                    public void onKeyPermanentlyInvalidated() {
                        // The biometric key can no longer be used, so the button is removed and
                        // the dialog explains that device biometric data changed.
                        biometricsButton.setVisibility(View.GONE);
                        BiometricDialogHelperKt.showBiometricDataChangeOnDeviceDialog(this, getActivity());
                    }
                });
            }
        });

        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between masked and plain numeric input by comparing the full input type,
                // and updates the content description so accessibility services announce the next
                // action.
                if (password.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    password.setInputType(InputType.TYPE_CLASS_NUMBER);
                    showPassword.setContentDescription(getString(R.string.eye_description_hide));
                } else {
                    password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    showPassword.setContentDescription(getString(R.string.eye_description_show));
                }
            }
        });

        // A one-off click listener blocks repeated taps. It is passed into the API call so both
        // callbacks can reset it and re-enable the link.
        forgetPassword.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                callMaskedMobileNumberApi(this);
            }
        });

        sendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link stays unclickable until the OTP callback, success or failure, restores
                // it, so an in-flight request cannot be duplicated.
                sendOTP.setClickable(false);
                requestSmsOTP();
            }
        });
    }

    /**
     * Without arguments the request is returned with no content set. Otherwise the content carries
     * the action and campaign title from the arguments, bossId, the current language and an empty
     * map, and the email only when it is verified (an empty string otherwise).
     */
    private OTPRequest getOTPRequest() {
        OTPRequest otpRequest = new OTPRequest();
        Bundle arguments = getArguments();
        if (arguments != null) {
            OTPContent content = new OTPContent(arguments.getString("key_passsword_check_otp_action"),
                bossId,
                isLoginEmailVerified ? email : "",
                arguments.getString("key_password_check_otp_campaign_title"),
                Utils.getLanguage(),
                new HashMap<String, String>()
            );
            otpRequest.setContent(content);
        }
        return otpRequest;
    }

    private void requestSmsOTP() {
        showLoading();
        ApiRequest api = ApiRequest.getInstance(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                Log.d(TAG, "response: " + response.toString());
                sendOTP.setClickable(true);
                String maskedMobileNumber = "";
                String otcRefCode = "";
                String areaCode = "";
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    // A server error object takes precedence: its code is shown and the method
                    // returns before the reference code is inspected. Loading and clickability
                    // were already restored above.
                    if (jsonObject.has("errors")) {
                        JSONObject errorsObj = jsonObject.getJSONObject("errors");
                        String errorCode = errorsObj.getString("code");
                        promptAlertDialog(errorCode);
                        return;
                    } else {
                        if (jsonObject.has("otc_code")) {
                            JSONObject otcObj = jsonObject.getJSONObject("otc_code");
                            if (otcObj.has("otc_ref_code")) {
                                otcRefCode = otcObj.getString("otc_ref_code");
                            }
                            if (otcObj.has("masked_mobile_number")) {
                                maskedMobileNumber = otcObj.getString("masked_mobile_number");
                            }
                            if (otcObj.has("area_code")) {
                                areaCode = otcObj.getString("area_code");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reference code is required. For example, a response whose otc_code holds
                // only masked_mobile_number and area_code leaves otcRefCode empty and shows
                // general_error.
                if (TextUtils.isEmpty(otcRefCode)) {
                    promptAlertDialog("general_error");
                } else {
                    // These copies exist because the lambda below may capture only effectively
                    // final locals, and the originals were reassigned while parsing.
                    String finalMaskedMobileNumber = maskedMobileNumber;
                    String finalAreaCode = areaCode;
                    String finalOtcRefCode = otcRefCode;
                    // When the server sends no masked number, one is built locally from the
                    // profile mobile through PhoneUtils.
                    String maskedMobileToShow = TextUtils.isEmpty(finalMaskedMobileNumber) ? PhoneUtils.getDefaultMaskedMobile(mobile) : finalMaskedMobileNumber;
                    // The OTP screen opens only inside a BaseActivity, which supplies
                    // replaceFragment; under any other host a valid reference code is simply
                    // dropped.
                    if(getActivity() instanceof BaseActivity) {
                        Activity activity = (Activity) getActivity();
                        activity.runOnUiThread(() -> {
                            MobileOTPFragment fragment = MobileOTPFragment.newInstance(mobile,
                                maskedMobileToShow,
                                    finalAreaCode,
                                    finalOtcRefCode,
                                    email,
                                    bossId,
                                    isLoginEmailVerified,
                                    loginEmailStatus
                            );
                            // Registers this fragment so the OTP fragment's result reaches
                            // onOTPResult, which continues to the next screen.
                            fragment.setListener(MobileMyPasswordCheckingFragment.this);
                            ((BaseActivity) activity).replaceFragment(R.id.mobile_fragment_container, fragment, true);
                        });
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                sendOTP.setClickable(true);
                hideLoading();
                promptAlertDialog("general_error");
            }
        });

        api.generateOTP(getOTPRequest());
    }

    private void validatePinSuccess() {
        validatePinSuccessWithBackstack(false);
    }

    /**
     * needBackstack is forwarded to pushFragment. A GeneralActivity opened with casaMemberZonePage
     * equal to casaMyAccount (any case) gets customer details; any other GeneralActivity gets the
     * member profile; NewPaymentGatewayActivity gets the payment fragment; any other host gets
     * nothing.
     */
    private void validatePinSuccessWithBackstack(boolean needBackstack) {
        if (getActivity() instanceof GeneralActivity) {
            if (bundle != null && bundle.containsKey("casaMemberZonePage") && "casaMyAccount".equalsIgnoreCase(bundle.getString("casaMemberZonePage"))) {
                ((GeneralActivity) getActivity()).showLogoutButton(false);
                // Unlike the other two branches, customer details receives no arguments.
                MobileCustomerDetailsFragment fragment = new MobileCustomerDetailsFragment();
                ((GeneralActivity) getActivity()).pushFragment(fragment, needBackstack);
            } else {
                Fragment mobileMemberProfileFragment = new MobileMemberProfileFragment();
                mobileMemberProfileFragment.setArguments(bundle);
                ((GeneralActivity) getActivity()).pushFragment(mobileMemberProfileFragment, needBackstack);
            }
        } else if (getActivity() instanceof NewPaymentGatewayActivity) {
            Fragment fragment = new NewPaymentGatewayFragment();
            fragment.setArguments(bundle);
            ((NewPaymentGatewayActivity) getActivity()).pushFragment(fragment, needBackstack);
        }
    }

    private void callValidatePinApi() {
        // This call builds a fresh ApiRequest and clears the cache before validating, while the
        // other calls here use getInstance.
        ApiRequest api = new ApiRequest(getActivity());
        api.clearVolleyCache();
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject jsonObject = (JSONObject) response;
                // Every key is visited, and only success and errors (compared ignoring case) act.
                // A response holding both would run both branches and could show two dialogs.
                Iterator<String> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if ("success".equalsIgnoreCase(key)) {
                            Boolean isSuccess = jsonObject.getBoolean("success");
                            if (isSuccess) {
                                // Navigation needs an attached fragment. If the user left the
                                // screen before the reply arrived, a successful result is dropped.
                                if (isAdded()) {
                                    validatePinSuccess();
                                }
                            } else {
                                // A false result gives the same alert as an empty entry, so the
                                // user cannot tell the two cases apart.
                                promptAlertDialog("check_pin_incorrect");
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            JSONObject errorsObj = jsonObject.getJSONObject("errors");
                            String errorCode = errorsObj.getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    // Any malformed success or errors value shows parse_json_error.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error.toString());
                promptAlertDialog("general_error");
            }
        });

        // The field is read when the request is sent, so text typed after the tap is not included.
        String value = password.getText() != null ? password.getText().toString() : "";
        api.validatePin(value);
    }

    /**
     * Parses the response with Gson into ProfileResponse. A null error means success and fills the
     * customer fields that the OTP, biometric and forgot-password paths depend on.
     */
    private void callProfileApi() {
        ApiRequest api = ApiRequest.getInstance(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                Type type = new TypeToken<ProfileResponse>() {
                }.getType();
                ProfileResponse profileResponse = new Gson().fromJson(response.toString(), type);
                if (profileResponse.getError() == null) {
                    bossId = profileResponse.getCustomer().getBossId();
                    email = profileResponse.getCustomer().getEmail();
                    isLoginEmailVerified = profileResponse.getCustomer().isLoginEmailVerified();
                    loginEmailStatus = profileResponse.getCustomer().getLoginEmailStatus();
                    mobile = profileResponse.getCustomer().getMobileNumber();
                    // The booking-password texts replace the PIN texts set in initUI only when the
                    // login email is verified; otherwise the PIN wording stays.
                    if(isLoginEmailVerified){
                        message.setText(R.string.please_input_booking_password);
                        password.setHint(R.string.booking_password);
                        forgetPassword.setText(Html.fromHtml(getString(R.string.forget_booking_password)));
                    }

                } else {
                    // A profile error shows its server code and leaves bossId, email and mobile
                    // null.
                    promptAlertDialog(profileResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error.toString());
                promptAlertDialog("general_error");
            }
        });

        api.profile();
    }

    /**
     * Both callbacks reset the one-off listener first, so the forgot link works again whatever the
     * outcome.
     */
    private void callMaskedMobileNumberApi(OnOneOffClickListener listener) {
        ApiRequest api = ApiRequest.getInstance(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                listener.reset();
                Type type = new TypeToken<MaskedMobileNumberResponse>() {
                }.getType();
                MaskedMobileNumberResponse maskedMobileNumberResponse = new Gson().fromJson(response.toString(), type);
                if (maskedMobileNumberResponse.getError() == null) {
                    String areaCode = maskedMobileNumberResponse.getAreaCode();
                    String maskedMobileNumber = maskedMobileNumberResponse.getMaskedMobileNumber();
                    // Only the masked number is required. A null area code is still put into the
                    // bundle, while a null masked number shows masked_mobile_number_null.
                    if (maskedMobileNumber != null) {
                        if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            MobileForgetPasswordAfterLoginSecondFragment forgetPasswordSecondFragment = new MobileForgetPasswordAfterLoginSecondFragment();
                            // This local bundle shadows the field, so the reset flow receives only
                            // the values listed here, not the screen's original arguments.
                            Bundle bundle = new Bundle();
                            bundle.putString(MobileForgetPasswordFirstFragment.AREA_CODE, areaCode);
                            bundle.putString(MobileForgetPasswordFirstFragment.MASKED_MOBILE_NUMBER, maskedMobileNumber);
                            bundle.putString(MobileForgetPasswordFirstFragment.BOSS_ID, bossId);
                            bundle.putBoolean(MobileForgetPasswordAfterLoginSecondFragment.IS_LOGIN_EMAIL_VERIFIED, isLoginEmailVerified);
                            bundle.putString("loginEmailStatus", loginEmailStatus);
                            bundle.putString("email", email);
                            forgetPasswordSecondFragment.setArguments(bundle);
                            ((BaseActivity) getActivity()).pushFragment(forgetPasswordSecondFragment);
                        }
                    } else {
                        promptAlertDialog("masked_mobile_number_null");
                    }
                } else {
                    promptAlertDialog(maskedMobileNumberResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error.toString());
                listener.reset();
                promptAlertDialog("general_error");
            }
        });

        // Sends the bossId learned from the profile; if the link is tapped before the profile
        // returns, null is sent.
        api.maskedMobileNumber(bossId);
    }

    /**
     * Most callers pass a key such as general_error or a server error code, not display text. The
     * biometric path passes its helper's message as is.
     */
    private void promptAlertDialog(String message) {
        new MyAlertDialog(getActivity(), message);
    }

    @Override
    public void onOTPResult(boolean success) {
        if (success) {
            getActivity().getSupportFragmentManager().popBackStack();
            validatePinSuccessWithBackstack(true);
        }
    }
}
