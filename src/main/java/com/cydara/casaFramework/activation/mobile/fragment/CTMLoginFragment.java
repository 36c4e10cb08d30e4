/*
 * Lets a user sign in with a mobile number and a one-time password: the request button asks the
 * server to send an OTP, and the login button verifies the number and OTP together. After a
 * successful request, the request button locks itself for a 60-second countdown, shown in the same
 * text view used for request errors. Both buttons use one-off click listeners, which each outcome
 * path resets: rejected input, server response or failure. A verified response is parsed with Gson
 * into a Bundle, and its two acceptance flags decide which fragment is pushed onto
 * MobileActivationActivity next. The countdown timer is the only state kept between calls, and
 * onDestroy cancels it.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.login.MobileTermOfServiceFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.CtmOtpRequestResponse;
import com.cydara.sharedLib.activation.network.CtmOtpVerifyResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

public class CTMLoginFragment extends Fragment {
    public static final String TAG = "CTMLoginFragment";
    private static final int COUNTDOWN_TIME = 60;

    private View mView;
    private EditText mobileNumber, otp;
    private TextView requestOtpError;
    private Button requestOtp, login;
    private ImageView back;
    /**
     * Stays null until the first successful OTP request, and is held so onDestroy can cancel a
     * countdown that is still running.
     */
    private CountDownTimer timer = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the XML root are not
        // resolved against the container.
        mView = inflater.inflate(R.layout.fragment_ctm_login, null);
        back = mView.findViewById(R.id.img_back);
        mobileNumber = mView.findViewById(R.id.mobile_number);
        requestOtpError = mView.findViewById(R.id.request_otp_error);
        otp = mView.findViewById(R.id.otp);
        requestOtp = mView.findViewById(R.id.request_otp);
        login = mView.findViewById(R.id.btn_login);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a MobileActivationActivity host gets its title cleared and its top navigation
        // hidden; any other host is left as it is.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
        }
        setUI();
        setListeners();
    }

    private void setUI() {
        back.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        // The activity can be null once the fragment is detached, so the back press is forwarded
        // only while it is attached.
        back.setOnClickListener((view) -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        requestOtp.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Hides the previous error or countdown text first, so only the outcome of this
                // attempt is shown.
                requestOtpError.setVisibility(View.GONE);
                // An empty number never reaches the network, so reset() is called here; the API
                // callbacks that would otherwise reset the listener will not run.
                if (mobileNumber.getText().toString().isEmpty()) {
                    reset();
                    requestOtpError.setVisibility(View.VISIBLE);
                    requestOtpError.setText(getString(R.string.ctm_no_mobile_number));
                } else {
                    // The listener itself is passed on so the asynchronous callbacks can reset it
                    // once the server answers.
                    callCtmOtpRequestApi(this);
                }
            }
        });

        login.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Both fields must be non-empty; if either one is empty, the same
                // invalid-number-or-OTP dialog is shown.
                if (mobileNumber.getText().toString().isEmpty() || otp.getText().toString().isEmpty()) {
                    reset();
                    promptErrorDialogWithMessage(getString(R.string.error_invalid_mobile_number_or_otp));
                } else {
                    callCtmOtpVerifyApi(this);
                }
            }
        });
    }

    private void callCtmOtpRequestApi(OnOneOffClickListener listener){
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // The reset happens before the body is parsed, so the listener is reset whichever
                // branch follows.
                listener.reset();
                TypeToken<CtmOtpRequestResponse> typeToken = new TypeToken<CtmOtpRequestResponse>(){};
                CtmOtpRequestResponse otpResponse = new Gson().fromJson(response.toString(), typeToken.getType());
                // A present error object wins over the success flag; a response with no error and
                // success false changes nothing on screen.
                if (otpResponse.getError() == null) {
                    // isAdded() guards the timer because its ticks call getString, which needs the
                    // fragment to be attached.
                    if (otpResponse.isSuccess() && isAdded()) {
                        createCountDownTimer();
                    }
                } else {
                    displayErrorMessageWhenRequestOTP(otpResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                listener.reset();
                displayErrorMessageWhenRequestOTP(errorCode);
            }
        });
        // The same fixed first argument is sent on both requests, followed by the number exactly
        // as typed.
        apiRequest.ctmOtpRequest("853", mobileNumber.getText().toString());
    }

    private void callCtmOtpVerifyApi(OnOneOffClickListener listener){
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                // The response carries a login token, so its body is not logged
                Log.d(TAG, "response received");
                listener.reset();
                TypeToken<CtmOtpVerifyResponse> typeToken = new TypeToken<CtmOtpVerifyResponse>(){};
                CtmOtpVerifyResponse otpResponse = new Gson().fromJson(response.toString(), typeToken.getType());
                // The verify response uses the same precedence as the request: the error object
                // first, then the success flag.
                if (otpResponse.getError() == null) {
                    if (otpResponse.isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("customerId", otpResponse.getBossId());
                        bundle.putString("temp_login_token", otpResponse.getTempLoginToken());
                        // The flag is true only when both acceptance values are true, and the
                        // branch below tests the same pair; for example, terms accepted but the
                        // other flag false gives false and routes to the terms-of-service screen.
                        bundle.putBoolean("accepts_tos_and_pics", otpResponse.isAcceptedTos() && otpResponse.isAcceptedPics());
                        if (otpResponse.isAcceptedTos() && otpResponse.isAcceptedPics()) {
                            goToBindingMaster(bundle);
                        } else {
                            goToTermOfService(bundle);
                        }
                    } else {
                        // getString needs an attached fragment, so the dialog is skipped if the
                        // user has already left.
                        if (isAdded()) {
                            promptErrorDialogWithMessage(getString(R.string.error_invalid_mobile_number_or_otp));
                        }
                    }
                } else {
                    promptErrorDialog(otpResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                listener.reset();
                promptErrorDialog(errorCode);
            }
        });
        apiRequest.ctmOtpVerify("853", mobileNumber.getText().toString(), otp.getText().toString());
    }

    /**
     * The next screen is pushed only when the host is MobileActivationActivity; otherwise this
     * call does nothing.
     */
    private void goToTermOfService(Bundle args) {
        if (getActivity() instanceof MobileActivationActivity) {
            MobileTermOfServiceFragment fragment = new MobileTermOfServiceFragment();
            fragment.setArguments(args);
            ((MobileActivationActivity) getActivity()).pushFragment(fragment);
        }
    }

    private void goToBindingMaster(Bundle args) {
        if (getActivity() instanceof MobileActivationActivity) {
            MobileBindingMasterFragment fragment = new MobileBindingMasterFragment();
            fragment.setArguments(args);
            ((MobileActivationActivity) getActivity()).pushFragment(fragment);
        }
    }

    private void createCountDownTimer() {
        // The button is made both unclickable and disabled so it looks inactive and ignores taps
        // until onFinish restores both.
        requestOtp.setClickable(false);
        requestOtp.setEnabled(false);
        // A 60000 ms run with 1000 ms ticks gives one text update per second.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one so the display never shows 0 while time remains; for example, 59998 ms
                // gives 59 + 1 = 60, and 400 ms still shows 1.
                long leftSecond = (millisUntilFinished / 1000) + 1;
                requestOtpError.setText(String.format(getString(R.string.ctm_get_otp_time_left), leftSecond));
                requestOtpError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Hides the countdown text and re-enables the request button, so the user can ask
                // for a new OTP.
                requestOtpError.setVisibility(View.GONE);
                requestOtp.setClickable(true);
                requestOtp.setEnabled(true);
            }
        }.start();
    }

    private void displayErrorMessageWhenRequestOTP(String errorCode) {
        if (isAdded()) {
            String errorMessage = null;
            String errorCodeFormatted;
            // Two specific codes get their own messages, compared ignoring case; any other code,
            // including null, falls back to the general message.
            if ("20033502".equalsIgnoreCase(errorCode)) {
                errorMessage = getString(R.string.error_is_not_ctm_account);
            } else if ("20033503".equalsIgnoreCase(errorCode)) {
                errorMessage = getString(R.string.error_is_ctm_free_account);
            } else {
                errorMessage = getString(R.string.error_general_message);
            }

            // Only numeric codes, optionally with one decimal part, are appended on a new line as
            // a bracketed tag; for example, "20033502" adds "\n[SC20033502]", while null or a
            // non-numeric code adds nothing.
            if (errorCode != null && errorCode.matches("\\d+(?:\\.\\d+)?")) {
                errorCodeFormatted = "[SC" + errorCode + "]";
                errorMessage = errorMessage + "\n" + errorCodeFormatted;
            }

            requestOtpError.setVisibility(View.VISIBLE);
            requestOtpError.setText(errorMessage);
        }
    }

    private void promptErrorDialog(String errorCode) {
        MyAlertDialog alertDialog = new MyAlertDialog(getActivity(), errorCode);
    }

    private void promptErrorDialogWithMessage(String message) {
        // Unlike promptErrorDialog, this takes ready text plus a confirm label, so callers must
        // resolve the string while the fragment is attached.
        MyAlertDialog alertDialog = new MyAlertDialog(getActivity(), null, message, getString(R.string.confirm), null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
