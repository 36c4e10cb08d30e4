/*
 * Runs a screen that asks the user to re-enter a numeric PIN or a booking password, with
 * biometric, one-time SMS code and forgotten-password alternatives. On success it puts a result
 * bundle on the host activity with RESULT_OK and finishes it. onActivityCreated reads the
 * arguments, binds the views, applies the caller's message and starts the profile request. That
 * request fills bossId, email, mobile and the email-verification fields, which the OTP,
 * forgotten-password and biometric actions then read. Each server call gets its callback through
 * setCallback before the request is issued, and the callbacks carry all follow-up navigation and
 * dialogs.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordAfterLoginSecondFragment;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordFirstFragment;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as BaseActivity's back handler, but onBackPressed only sends a tracking event and leaves
 * navigation to the host.
 */
public class MobilePasswordCheckingFragment extends Fragment implements BaseActivity.BackHandler {
    private static final String TAG = "MobilePasswordCheckingFragment";
    private View mView;
    private EditText password;
    private TextView message;
    private TextView forgetPassword, sendOTP;
    private Button next;
    private Button biometricsButton;
    private View showPassword;

    /**
     * Filled only by a successful profile response in callProfileApi. Until then these are null,
     * or false for the flag, and any action taken earlier sends those defaults.
     */
    private String mobile;
    private String email;
    private String bossId;
    private boolean isLoginEmailVerified;
    private String loginEmailStatus;
    /**
     * Created by showLoading and cleared by hideLoading. Only the OTP request shows it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the "tracking_map" argument and passed to tracking events, to the OTP request
     * content and to the forgotten-password screen.
     */
    private Map<String, String> trackingMap;
    /**
     * When it is "purchase" or "redeem", button-click tracking and invalid-password pop-up
     * tracking are on. Any other value, or null, leaves button tracking off.
     */
    private String trackAction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_password_checking, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "password checking");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast: when present, the argument must be a Map, or a ClassCastException is
            // thrown here. A missing key simply gives null.
            trackingMap = (Map<String, String>) arguments.getSerializable("tracking_map");
            // getOTPRequest reads this same key again as the OTP action, so the tracking flow and
            // the OTP action always have the same value.
            trackAction = arguments.getString("key_passsword_check_otp_action");
        }
        // Must run first, because setUI and setListeners dereference the views bound in initUI.
        initUI();
        setUI();
        setListeners();
        if (getActivity() != null){
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "login");
        }
    }

    private void initUI() {
        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setActionBarTitle("");
            ((BaseActivity) getActivity()).showBackButton(R.drawable.btn_nav_close);
        }
        password = mView.findViewById(R.id.password);
        // Numeric keypad with masked digits. The show-password toggle compares against this exact
        // flag combination to know which state the field is in.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        showPassword = mView.findViewById(R.id.show_password);
        next = mView.findViewById(R.id.next);
        biometricsButton = mView.findViewById(R.id.biometrics_button);
        forgetPassword = mView.findViewById(R.id.forget_password);
        message = mView.findViewById(R.id.message);

        forgetPassword.setText(Html.fromHtml(getString(R.string.forget_account_password)));
        password.setContentDescription(getString(R.string.account_password));
        showPassword.setContentDescription(getString(R.string.eye_description_show));
        // Shown only when both BiometricsLoginManager checks pass; otherwise the button takes no
        // space.
        biometricsButton.setVisibility(
                BiometricsLoginManager.INSTANCE.isSupportBiometrics(requireContext())
                        && BiometricsLoginManager.INSTANCE.isHasBiometrics(requireContext())
                        ? View.VISIBLE : View.GONE
        );
        sendOTP = mView.findViewById(R.id.send_otp);
        sendOTP.setText(Html.fromHtml(getString(R.string.otp_use_one_time_confirmation_button_text)));
        if (sendOTP != null) {
            // Hidden when the caller passed false for "key_password_check_allow_otp", and also
            // when there are no arguments at all, because allowOTP then returns false.
            sendOTP.setVisibility((!allowOTP()) ? View.GONE : View.VISIBLE);
        }

    }
    private void showLoading() {
        if (getActivity() != null) {
            // Dialog creation is posted to the UI thread. If the fragment is detached, no dialog
            // is made and hideLoading later finds nothing to dismiss.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.show();
                }
            });
        }
    }

    private void hideLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check makes repeated calls harmless, and clearing the field lets a
                    // later showLoading start fresh.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    private boolean hasPasswordCheckingMessage() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        // Only the key's presence is tested, so even a null value counts and stops the profile
        // response from replacing the message with the booking-password prompt.
        return bundle.containsKey("passwordCheckingMessage");
    }

    private void setUI() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (hasPasswordCheckingMessage()) {
                message.setText(bundle.getString("passwordCheckingMessage"));
            }

            if (bundle.containsKey("campaignCode")) {
                String campaignCode = bundle.getString("campaignCode");
                // Campaign screens get an extra page-view event carrying the campaign code, on top
                // of the login page view sent in onActivityCreated.
                TrackingBroadcast.sendTrackingBroadcastPV2(getActivity(), "scnOpen","topup/code/camplist/campdetail/pw", campaignCode);
            }

        }
        // Runs even without arguments. Its response decides whether the screen asks for the PIN or
        // the booking password.
        callProfileApi();
    }

    private boolean allowOTP() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        // Defaults to true when the arguments exist but lack the key.
        return bundle.getBoolean("key_password_check_allow_otp", true);
    }

    private void setListeners() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackButtonClick("next", false);
                ((BaseActivity) getActivity()).hideKeyboard();
                // Only an empty field is rejected locally; any non-empty input goes to the server
                // for validation.
                if (password.getText() == null || "".equalsIgnoreCase(password.getText().toString())) {
                    promptAlertDialog("check_pin_incorrect");
                } else {
                    callValidatePinApi();
                }
            }
        });

        biometricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shared by both biometric check paths. On success the caller gets "by_biometrics"
                // set and no "pin" extra, unlike the typed-password path in callValidatePinApi.
                SkipCheckingHelper.SkipCheckingListener skipCheckingListener = new SkipCheckingHelper.SkipCheckingListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("checkPasswordSuccess", true);
                        bundle.putBoolean("by_biometrics", true);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(String message) {
                        promptAlertDialog(message);
                    }
                };

                // The biometric prompt runs first, and only its success triggers the server-side
                // check chosen below.
                BiometricsLoginManager.INSTANCE.doBiometricsForLogin(
                        requireActivity(),
                        new BiometricsLoginManager.LoginByBiometricsListener() {
                            @Override
                            public void onUnknownException() {
                                // Hiding the button leaves typing the password as the way forward
                                // once the stored biometric key cannot be used.
                                biometricsButton.setVisibility(View.GONE);
                                BiometricDialogHelperKt.showBiometricUnknownExceptionDialog(this, getActivity());
                            }

                            @Override
                            public void onKeyPermanentlyInvalidated() {
                                biometricsButton.setVisibility(View.GONE);
                                BiometricDialogHelperKt.showBiometricDataChangeOnDeviceDialog(this, getActivity());
                            }

                            @Override
                            public void onAuthenticationError(int errorCode, @NonNull String errString) {
                                // Only temporary and permanent lockout show a dialog; every other
                                // error code is ignored here.
                                if (errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT || errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                                    BiometricDialogHelperKt.showBiometricErrorDialog(this, requireActivity(), errString);
                                }
                            }

                            @Override
                            public void onAuthenticationSuccess(@NonNull String userName, @NonNull String serviceName) {
                                // The user and service names are not used. A verified login email
                                // selects the email-based password check; otherwise the PIN check
                                // runs.
                                if (isLoginEmailVerified) {
                                    SkipCheckingHelper.Companion.checkPasswordByBiometric(
                                            email,
                                            new CheckingRepositoryImpl(requireContext()),
                                            skipCheckingListener
                                    );
                                } else {
                                    SkipCheckingHelper.Companion.checkPinByBiometric(
                                            new CheckingRepositoryImpl(requireContext()),
                                            skipCheckingListener
                                    );
                                }

                            }
                        }
                );
            }
        });

        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input type 18 (TYPE_CLASS_NUMBER 2 | TYPE_NUMBER_VARIATION_PASSWORD 16) means
                // masked, so the field switches to plain 2 and the description changes to the hide
                // wording. Any other value switches back to 18.
                if (password.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
                    password.setInputType(InputType.TYPE_CLASS_NUMBER);
                    showPassword.setContentDescription(getString(R.string.eye_description_hide));
                } else {
                    password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    showPassword.setContentDescription(getString(R.string.eye_description_show));
                }
            }
        });

        // The one-off listener blocks repeat taps until callMaskedMobileNumberApi calls reset in
        // either of its callbacks.
        forgetPassword.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                trackButtonClick("forgetpw", false);
                callMaskedMobileNumberApi(this);
            }
        });

        // Use One Time Confirmation Button
        sendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackButtonClick("onetimepw", false);
                sendOTP.setClickable(false); // to avoid occur multiple click event before OTP request end
                // Clickability is restored in both the success and failure callbacks of
                // requestSmsOTP.
                requestSmsOTP();
            }
        });
    }

    // fetch the argument data to request SMS OTP
    private OTPRequest getOTPRequest() {
        // Without arguments the request is sent with no content set.
        OTPRequest request = new OTPRequest();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The email is sent only when the login email is verified, otherwise an empty string.
            // bossId and email come from the profile response, so they are null if it has not
            // arrived.
            OTPContent content = new OTPContent(
                    bundle.getString("key_passsword_check_otp_action")
                    ,bossId
                    ,(isLoginEmailVerified) ? email : ""
                    , bundle.getString("key_password_check_otp_campaign_title")
                    , Utils.getLanguage()
                    , trackingMap);
            request.setContent(content);
        }
        return request;
    }

    // generate SMS OTP request
    private void requestSmsOTP() {
        showLoading();
        ApiRequest request = ApiRequest.getInstance(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                Log.d(TAG, "response: " + response.toString());
                String otc_ref_code = "";
                String masked_mobile_number = "";
                String area_code = "";

                // Restored before parsing, so the early returns for server errors or a missing
                // reference code still let the user tap again.
                sendOTP.setClickable(true);  // to treat the SMS OTP request end

                try {
                    JSONObject jsonObject = (JSONObject) response;
                    // A server error object takes priority: its code is shown and no OTP screen
                    // opens.
                    if (jsonObject.has("errors")) {
                        String code = jsonObject.getJSONObject("errors").getString("code");
                        promptAlertDialog(code);
                        return;
                    }
                    if (jsonObject.has("otc_code")) {
                        JSONObject otc_code = jsonObject.getJSONObject("otc_code");
                        if (otc_code.has("otc_ref_code")) {
                            otc_ref_code = otc_code.getString("otc_ref_code");
                        }
                        if (otc_code.has("masked_mobile_number")) {
                            masked_mobile_number = otc_code.getString("masked_mobile_number");
                        }
                        if (otc_code.has("area_code")) {
                            area_code = otc_code.getString("area_code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reference code is the only required field. A missing masked number falls
                // back to a locally masked one, and a missing area code stays empty.
                if (TextUtils.isEmpty(otc_ref_code)) {
                    promptAlertDialog("general_error");
                    return;
                }
                final String maskedMobileNumber = TextUtils.isEmpty(masked_mobile_number) ? PhoneUtils.getDefaultMaskedMobile(mobile) : masked_mobile_number; // use default style if server has no result

                final String areaCode = area_code;
                final String otcRefCode = otc_ref_code;
                Activity activity = getActivity();
                // The OTP screen is pushed only when the host is PasswordCheckingActivity; with
                // any other host, a successful response does nothing further.
                if (activity instanceof PasswordCheckingActivity) {
                    activity.runOnUiThread(() -> {
                        MobileOTPFragment fragment = MobileOTPFragment.newInstance(mobile, maskedMobileNumber, areaCode, otcRefCode, email, bossId, isLoginEmailVerified, loginEmailStatus);
                        // The OTP result goes straight to the activity when it implements the
                        // listener, not to this fragment.
                        if (activity instanceof MobileOTPFragment.OTPResultListener) {
                            fragment.setListener((MobileOTPFragment.OTPResultListener) activity);
                        }
                        ((PasswordCheckingActivity) activity).pushFragment(fragment);
                    });
                }
            }

            @Override
            public void onFailure(String response) {
                sendOTP.setClickable(true);

                hideLoading();
                promptAlertDialog("general_error");
            }
        });
        request.generateOTP(getOTPRequest());
    }

    private void callValidatePinApi() {
        ApiRequest request = ApiRequest.getInstance(getActivity());
        // This cache clear happens only before the PIN check, not before the other requests in
        // this screen.
        request.clearVolleyCache();
        request.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());

                JSONObject jsonObject = (JSONObject) response;
                // Keys are walked rather than looked up, so a response holding both "success" and
                // "errors" runs both branches in key order and may show two dialogs.
                Iterator<String> it = jsonObject.keys();
                try {
                    while (it.hasNext()) {
                        String key = it.next();
                        if ("success".equalsIgnoreCase(key)) {
                            // On success the typed PIN goes back to the caller under "pin" along
                            // with checkPasswordSuccess. A false value, or a fragment no longer
                            // attached, takes the incorrect-PIN path.
                            boolean success = jsonObject.getBoolean("success");
                            if (success && isAdded() && getActivity() != null) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("checkPasswordSuccess", true);
                                bundle.putString("pin", password.getText().toString());
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                // In purchase or redeem flows a pop-up tracking event goes out
                                // before the dialog.
                                if (isPurchaseFlow()) {
                                    TrackingBroadcast.sendTrackingBroadcastPopUp(getActivity(), "invalidPW", "purchaseFlow", "", "", "", trackingMap);
                                }
                                promptAlertDialog("check_pin_incorrect", new MyAlertDialog.Callback() {
                                    @Override
                                    public void onClickOKButton() {
                                        // Passing true makes getTrackingType return
                                        // "purchasePW/InvalidPW" in purchase or redeem flows, so
                                        // the dismissal is tracked as an invalid-password confirm.
                                        trackButtonClick("confirm", true);
                                    }

                                    @Override
                                    public void onClickCancelButton() {
                                        trackButtonClick("confirm", true);
                                    }
                                });
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            String code = jsonObject.getJSONObject("errors").getString("code");
                            promptAlertDialog(code);
                        }
                    }
                } catch (JSONException e) {
                    // Reached when, for example, "success" is not a boolean or "errors" lacks a
                    // "code" string.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                Log.d(TAG, "onFailure: " + response.toString());
                promptAlertDialog("general_error");
            }

        });
        // A null text is sent as an empty string, although the click handler already rejects empty
        // input before calling this.
        request.validatePin(password.getText() != null ? password.getText().toString() : "");
    }

    private void callProfileApi() {
        ApiRequest request = ApiRequest.getInstance(getActivity());
        request.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                Type type = new TypeToken<ProfileResponse>() {
                }.getType();
                // Gson maps the response text onto ProfileResponse. When it carries an error
                // object, none of the customer fields are updated and only the error code is
                // shown.
                ProfileResponse profileResponse = new Gson().fromJson(response.toString(), type);
                if (profileResponse.getError() == null) {
                    bossId = profileResponse.getCustomer().getBossId();
                    email = profileResponse.getCustomer().getEmail();
                    isLoginEmailVerified = profileResponse.getCustomer().isLoginEmailVerified();
                    loginEmailStatus = profileResponse.getCustomer().getLoginEmailStatus();
                    mobile = profileResponse.getCustomer().getMobileNumber();
                    // A verified login email switches the wording to the booking password. A
                    // message passed by the caller is kept, but the hint and forgotten-password
                    // text still change.
                    if (isLoginEmailVerified) {
                        if (!hasPasswordCheckingMessage()) {
                            message.setText(R.string.please_input_booking_password);
                        }
                        password.setHint(R.string.booking_password);
                        forgetPassword.setText(Html.fromHtml(getString(R.string.forget_booking_password)));
                    }
                } else {
                    promptAlertDialog(profileResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String response) {
                Log.d(TAG, "onFailure: " + response.toString());
                promptAlertDialog("general_error");
            }

        });
        request.profile();
    }

    private void callMaskedMobileNumberApi(final OnOneOffClickListener listener) {
        ApiRequest request = ApiRequest.getInstance(getActivity());
        request.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // Reset first, so the forgotten-password link can be tapped again whatever the
                // outcome.
                listener.reset();
                Type type = new TypeToken<MaskedMobileNumberResponse>() {
                }.getType();
                MaskedMobileNumberResponse maskedMobileNumberResponse = new Gson().fromJson(response.toString(), type);
                if (maskedMobileNumberResponse.getError() == null) {
                    String areaCode = maskedMobileNumberResponse.getAreaCode();
                    String maskedMobileNumber = maskedMobileNumberResponse.getMaskedMobileNumber();

                    // Only the masked number is required; a null area code is passed on as is.
                    if (maskedMobileNumber == null) {
                        promptAlertDialog("masked_mobile_number_null");
                    } else if (getActivity() != null && getActivity() instanceof BaseActivity) {
                        Fragment fragment = new MobileForgetPasswordAfterLoginSecondFragment();
                        Bundle bundle = new Bundle();
                        // The data is forwarded under the keys the forgotten-password fragments
                        // define, so the next screen can send its own request without loading the
                        // profile again.
                        bundle.putString(MobileForgetPasswordFirstFragment.AREA_CODE, areaCode);
                        bundle.putString(MobileForgetPasswordFirstFragment.MASKED_MOBILE_NUMBER, maskedMobileNumber);
                        bundle.putString(MobileForgetPasswordFirstFragment.BOSS_ID, bossId);
                        bundle.putBoolean(MobileForgetPasswordAfterLoginSecondFragment.IS_LOGIN_EMAIL_VERIFIED, isLoginEmailVerified);
                        bundle.putString("loginEmailStatus", loginEmailStatus);
                        bundle.putString("email", email);
                        // These keys ("trackingMap", "trackAction") differ from the ones this
                        // fragment reads. The cast holds because the map came from getSerializable
                        // or is null.
                        bundle.putSerializable("trackingMap", (Serializable) trackingMap);
                        bundle.putString("trackAction", trackAction);
                        fragment.setArguments(bundle);

                        ((BaseActivity) getActivity()).pushFragment(fragment);
                    }
                } else {
                    promptAlertDialog(maskedMobileNumberResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String response) {
                Log.d(TAG, "onFailure: " + response.toString());
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        // bossId comes from the profile response, so it is null if that response has not arrived
        // yet.
        request.maskedMobileNumber(bossId);
    }

    private void promptAlertDialog(String code) {
        // Convenience overload for dialogs whose buttons need no follow-up action.
        promptAlertDialog(code, new MyAlertDialog.Callback() {
            @Override
            public void onClickOKButton() {
            }
            @Override
            public void onClickCancelButton() {
            }
        });
    }

    private void promptAlertDialog(String code, MyAlertDialog.Callback callback) {
        // The instance is not kept. The code is passed unchanged, whether it is a server error
        // code or a local key such as "general_error".
        new MyAlertDialog(getActivity(), code, callback);
    }

    @Override
    public void onBackPressed(boolean fromBackKey) {
        // A hardware back key is tracked as "back" and the on-screen back as "uiback". Both are
        // sent only in purchase or redeem flows.
        trackButtonClick(fromBackKey?"back":"uiback", false);
    }

    private void trackButtonClick(String buttonCaption, boolean isInvalid) {
        String type = getTrackingType(isInvalid);
        // An empty type means the flow is not purchase or redeem, so nothing is sent.
        if (!TextUtils.isEmpty(type)) {
            TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", buttonCaption, type, "", "", trackingMap);
        }
    }

    /**
     * Example: trackAction "redeem" with isInvalid true gives "purchasePW/InvalidPW", and with
     * false gives "purchasePW". A null trackAction, or one such as "login", gives "". Matching
     * here is case-sensitive.
     */
    private String getTrackingType(boolean isInvalid) {
        String type = "";
        Bundle bundle = getArguments();
        if (!TextUtils.isEmpty(trackAction)) {
            switch(trackAction) {
                case "redeem":
                case "purchase":
                    if(isInvalid) {
                        type = "purchasePW/InvalidPW";
                    }
                    else {
                        type = "purchasePW";
                    }
                    break;
            }
        }
        return type;
    }

    private boolean isPurchaseFlow() {
        return "purchase".equalsIgnoreCase(trackAction) || "redeem".equalsIgnoreCase(trackAction);     // these flows send a pop-up tracking event if validation is invalid.
    }
}
