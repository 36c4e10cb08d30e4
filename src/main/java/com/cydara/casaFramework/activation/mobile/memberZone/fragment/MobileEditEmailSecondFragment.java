/*
 * Runs the second step of changing the member's email address: it shows a code prefix, the user
 * types the rest of the verification code, and submit sends prefix plus typed text with the email
 * to the confirm-update API. The email and initial prefix come from fragment arguments. A resend
 * request can replace the shared codePrefix that confirm later reads. A 61-second countdown hides
 * the resend link until it runs out, and restarts after each successful resend. A confirmed change
 * shows a non-cancelable dialog whose button pops back to MobileCustomerDetailsFragment, while
 * error codes are turned into dialogs by promptAlertDialog.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.ConfirmEmailUpdateResponse;
import com.cydara.sharedLib.activation.network.RequestEmailUpdateResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.Sniper;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class MobileEditEmailSecondFragment extends Fragment {

    private static final String TAG = "MobileEditEmailSecondFragment";
    private View mView;
    private View resendLayout;
    private View resend;
    /**
     * The running countdown; startCountDownTimer assigns it and onDestroy cancels it. It stays
     * null if onActivityCreated never ran.
     */
    private CountDownTimer timer;

    /**
     * Argument keys the caller uses to pass the email and the first part of the verification code.
     */
    public static final String EMAIL = "email";
    public static final String CODE_PREFIX = "codePrefix";
    private String email;
    /**
     * Shown in front of the input field, replaced by a successful resend response, and prepended
     * to the typed text on confirm.
     */
    private String codePrefix;
    /**
     * Holds the field's hint while the field has focus, so it can be put back on blur.
     */
    private String hint;

    // UI widgets
    private TextView tvEditEmailTitle;
    private TextView tvCodePrefix;
    private EditText etVerificationCode;
    private TextView tvVerificationCodeCountDown;
    private TextView tvResendMessage;
    private Button back;
    private Button submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters set on the XML root are not applied.
        mView = inflater.inflate(R.layout.fragment_mobile_edit_email_second, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI must run first because setUI, setListeners and the timer all use the views it
        // looks up; starting the timer here keeps resend hidden on first display.
        initUI();
        setUI();
        setListeners();

        startCountDownTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops later onTick/onFinish calls from touching this fragment's views after
        // it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initUI() {
        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.edit_mobile_number_title));
        }

        tvEditEmailTitle = mView.findViewById(R.id.tv_edit_email_title);
        tvCodePrefix = mView.findViewById(R.id.tv_code_prefix);
        etVerificationCode = mView.findViewById(R.id.et_verification_code);
        tvVerificationCodeCountDown = mView.findViewById(R.id.tv_verification_code_count_down);
        resend = mView.findViewById(R.id.resend);
        resendLayout = mView.findViewById(R.id.resend_layout);
        tvResendMessage = mView.findViewById(R.id.tv_resend_message);
        back = mView.findViewById(R.id.back);
        submit = mView.findViewById(R.id.submit);
    }

    private void setUI() {
        // The localized texts need a Context, so they are only set while the fragment has an
        // activity.
        if (getActivity() != null) {
            // UI general
            tvEditEmailTitle.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.edit_email_verification_code));
            etVerificationCode.setHint(Sniper.getSniperStringGeneral(getActivity(), R.string.edit_email_verification_code_hint));
            tvVerificationCodeCountDown.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.edit_email_verification_code_count_down));
            tvResendMessage.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.edit_email_resend_message));
        }

        // The email and code prefix are passed in as fragment arguments
        Bundle bundle = getArguments();
        // Without arguments, email and codePrefix stay null and the prefix view keeps its layout
        // text.
        if (bundle != null) {
            codePrefix = bundle.getString(CODE_PREFIX);
            email = bundle.getString(EMAIL);

            tvCodePrefix.setText(codePrefix);
        }
    }

    private void setListeners() {
        // Clears the hint while the user types and restores the saved one when focus leaves.
        etVerificationCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hint = etVerificationCode.getHint().toString();
                etVerificationCode.setHint("");
            } else {
                etVerificationCode.setHint(hint);
            }
        });

        resend.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // The anonymous listener passes itself so the API callbacks can reset it and allow
                // another tap.
                callRequestEmailUpdateApi(this);
            }
        });

        // Handles go back to the previous screen
        back.setOnClickListener(v -> getActivity().onBackPressed());

        submit.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                callConfirmEmailUpdateApi(this);
            }
        });
    }

    private void startCountDownTimer() {
        resendLayout.setVisibility(View.GONE);
        tvVerificationCodeCountDown.setVisibility(View.VISIBLE);

        // 61000 ms with 1000 ms ticks: the first tick arrives with just under 61000 ms left, which
        // toSeconds truncates to 60, so the display counts 60 down toward 0.
        timer = new CountDownTimer(61000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The count-down string is used as a format pattern that receives the remaining
                // whole seconds.
                tvVerificationCodeCountDown.setText(String.format(getString(R.string.edit_email_verification_code_count_down), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
            }

            // When time runs out, the resend link replaces the countdown text.
            public void onFinish() {
                resendLayout.setVisibility(View.VISIBLE);
                tvVerificationCodeCountDown.setVisibility(View.GONE);
            }
        }.start();
    }

    private void callRequestEmailUpdateApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        // The callback is set before the request is sent, so this request's response reaches this
        // handler.
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                // Reset comes before parsing, so the button works again whatever the outcome.
                listener.reset();

                Type jsonType = new TypeToken<RequestEmailUpdateResponse>() {
                }.getType();
                // The received object's string form is parsed as JSON into the response model.
                RequestEmailUpdateResponse response = new Gson().fromJson(receivedObject.toString(), jsonType);

                // A server error takes precedence over the success flag; the success or
                // invalid-email UI is only touched while the fragment is still attached to a
                // GeneralActivity.
                if (response.getError() == null) {
                    if (isAdded() && getActivity() instanceof GeneralActivity) {
                        if (response.isSuccess()) {
                            // The new prefix replaces the old one, so the next confirm sends it,
                            // and the countdown starts again.
                            codePrefix = response.getCodePrefix();
                            tvCodePrefix.setText(codePrefix);
                            startCountDownTimer();
                        } else {
                            // No error but success false is shown as an invalid-email dialog.
                            promptAlertDialog("invalid_email");
                        }
                    }
                } else {
                    promptAlertDialog(response.getError().getCode());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                listener.reset();

                // Transport failures all map to the generic error dialog.
                promptAlertDialog("general_error");
            }
        });
        // Resend uses the email received in the arguments.
        apiRequest.requestEmailUpdate(email);
    }

    private void callConfirmEmailUpdateApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                listener.reset();

                Type jsonType = new TypeToken<ConfirmEmailUpdateResponse>() {
                }.getType();
                ConfirmEmailUpdateResponse response = new Gson().fromJson(receivedObject.toString(), jsonType);

                // Same decision order as the resend handler: server error first, then the attached
                // check, then the success flag.
                if (response.getError() == null) {
                    if (isAdded() && getActivity() instanceof GeneralActivity) {
                        if (response.isSuccess()) {
                            // The success dialog uses a custom layout, so title, message and
                            // button are filled in by hand.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                            alertDialogBuilder.setView(dialogView);

                            final TextView title = dialogView.findViewById(R.id.custom_dialog_title);
                            final TextView message = dialogView.findViewById(R.id.custom_dialog_message);
                            final Button button = dialogView.findViewById(R.id.custom_dialog_button);

                            title.setText(getString(R.string.edit_email_dialog_title));
                            message.setText(getString(R.string.edit_email_dialog_success_message));
                            button.setText(getString(R.string.edit_email_dialog_ok));

                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            // Dismissing and then popping the back stack returns the user to the
                            // customer details screen and removes this screen.
                            button.setOnClickListener(view -> {
                                alertDialog.dismiss();

                                ((GeneralActivity) getActivity()).popFragmentUntil("MobileCustomerDetailsFragment");
                            });
                            // Neither the back key nor an outside tap can close it, so the button
                            // is the only way out.
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            // Success false without an error is treated as a wrong code.
                            promptAlertDialog("invalid_verification_code");
                        }
                    }
                } else {
                    promptAlertDialog(response.getError().getCode());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                listener.reset();

                promptAlertDialog("general_error");
            }
        });
        // The full code is prefix plus typed text, e.g. prefix "AB" and typed "1234" give
        // "AB1234".
        apiRequest.confirmEmailUpdate(email, codePrefix + etVerificationCode.getText().toString());
    }

    /**
     * Maps an error code to a dialog, matched case-insensitively: two codes get specific localized
     * messages, and every other code, including general_error and server codes, goes to
     * MyAlertDialog's two-argument constructor.
     */
    private void promptAlertDialog(String errorCode) {
        if ("invalid_email".equalsIgnoreCase(errorCode)) {
            new MyAlertDialog(getActivity(), getString(R.string.edit_email_dialog_title), getString(R.string.edit_email_dialog_invalid_email_message), getString(R.string.edit_email_dialog_back), null, null);
        } else if ("invalid_verification_code".equalsIgnoreCase(errorCode)) {
            new MyAlertDialog(getActivity(), getString(R.string.edit_email_dialog_title), Sniper.getSniperStringGeneral(getActivity(), R.string.edit_email_verification_code_invalid), getString(R.string.edit_email_dialog_back), null, null);
        } else {
            new MyAlertDialog(getActivity(), errorCode);
        }
    }
}
