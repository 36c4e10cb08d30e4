/*
 * Runs the second step of changing a mobile number: the user types the SMS code, and the fragment
 * sends it with the number taken from its arguments. A reply then leads to a success dialog that
 * leaves the flow, or to an error dialog. Two handlers drive a 60-second wait: one updates a
 * countdown label every second, and the other reveals the resend link when the minute is up. The
 * static attach flag decides whether that wait starts when the view is set up, and a resend click
 * requests a new SMS and restarts both handlers. Replies arrive through callbacks set on
 * ApiRequest just before each request.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit Mobile Number second step: enter the SMS verification code.
 */

public class MobileEditMobileNumberSecondFragment extends Fragment {
    private static final String TAG = "MobileEditMobileNumberSecondFragment";

    private View mView;
    private String mobileNumber;
    private String countryCode;

    /**
     * Static, so every instance of this fragment shares it; onAttach sets it and
     * setListenersAndHandlers clears it, so the wait starts only on the first setup after an
     * attach.
     */
    private static boolean isOnAttach = false;

    private View verificationBox;
    private EditText verificationCode;
    private View resendLayout;
    private View resend;
    private View waitingResendLayout;
    private TextView waitingResendMessage;
    private Button next;

    private String hint;

    private Handler timerHandler = new Handler();
    /**
     * Set by startTimerHandler before the countdown runnable is first posted; the runnable reads
     * it, so it must not run before then.
     */
    private Long startTime;
    // Counts down the seconds left until a resend is allowed
    private Runnable updateTimerRunnable = new Runnable() {
        public void run() {
            final long millis = System.currentTimeMillis() - startTime;
            // Example: 2500 ms after the start, integer division gives 2, so 58 is shown; from
            // 60000 ms on the value is 0 or less, no further run is posted, and the countdown
            // ends.
            final Long seconds = (Long) (60 - (millis / 1000));
            // Only the label update is skipped while the fragment is not added; the reschedule
            // below still runs.
            if (isAdded()) {
                waitingResendMessage.setText(String.format(getString(R.string.edit_mobile_number_second_waiting_resend_message), seconds));
            }
            if (seconds > 0) {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private Handler resendHandler = new Handler();
    /**
     * Ends the wait by swapping the waiting message for the resend link; it is posted 60 seconds
     * after each startResendHandler call.
     */
    private Runnable resendRunnable = new Runnable() {
        public void run() {
            if (isAdded()) {
                resendLayout.setVisibility(View.VISIBLE);
                waitingResendLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        mView = inflater.inflate(R.layout.fragment_mobile_edit_mobile_number_second, null);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        isOnAttach = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initUI finds the views that setListenersAndHandlers uses, and setUI fills
        // mobileNumber before any request can be sent.
        initUI();
        setUI();
        setListenersAndHandlers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending countdown and reveal, so neither runnable fires after the fragment
        // is destroyed.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (resendHandler != null) {
            resendHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initUI() {
        verificationBox = mView.findViewById(R.id.mobile_verification_box);
        verificationCode = (EditText) mView.findViewById(R.id.mobile_verification_code);
        resend = mView.findViewById(R.id.resend);
        resendLayout = mView.findViewById(R.id.resend_layout);
        waitingResendLayout = mView.findViewById(R.id.waiting_resend_layout);
        waitingResendMessage = (TextView) mView.findViewById(R.id.waiting_resend_message);
        next = (Button) mView.findViewById(R.id.next);
    }

    private void setUI() {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Without arguments, mobileNumber stays null and both requests send it as null.
            mobileNumber = bundle.getString("mobile_number");
        }
    }

    private void startTimerHandler() {
        // The default text shows at once because the first countdown update arrives a second
        // later, showing 59.
        waitingResendMessage.setText(getString(R.string.edit_mobile_number_second_waiting_resend_message_default));
        startTime = System.currentTimeMillis();
        // Removing a pending run first keeps repeated resend clicks from running two countdowns at
        // once.
        timerHandler.removeCallbacks(updateTimerRunnable);
        timerHandler.postDelayed(updateTimerRunnable, 1000);
    }

    private void startResendHandler() {
        resendLayout.setVisibility(View.GONE);
        waitingResendLayout.setVisibility(View.VISIBLE);
        // Cancels any earlier reveal, so a new resend restarts the full minute instead of ending
        // early.
        resendHandler.removeCallbacks(resendRunnable);
        resendHandler.postDelayed(resendRunnable, 60 * 1000);
    }

    private void setListenersAndHandlers() {
        // After a fresh attach the wait starts; when the view is rebuilt without a new attach, the
        // resend link shows straight away.
        if (isOnAttach) {
            isOnAttach = false;
            startTimerHandler();
            startResendHandler();

        } else {

            resendLayout.setVisibility(View.VISIBLE);
            waitingResendLayout.setVisibility(View.GONE);
        }

        verificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Keeps the hint while the field has focus so it can be put back on blur; this
                    // expects the field to have a hint whenever it gains focus.
                    hint = verificationCode.getHint().toString();
                    verificationCode.setHint("");
                } else {
                    verificationCode.setHint(hint);
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request is sent and the wait restarted at once, without waiting for the
                // reply.
                callRequestSMSApi();
                startTimerHandler();
                startResendHandler();
            }
        });

        next.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // An empty code is rejected here with a fixed error code and never sent, so the
                // one-off listener is reset here instead of in a callback.
                if (verificationCode.getText() == null || "".equalsIgnoreCase(verificationCode.getText().toString())){
                    promptAlertDialog("20030503");
                    reset();
                }
                else{
                    // The listener is passed on so the API callbacks can reset it once a reply or
                    // a failure arrives.
                    callUpdateMobileNumberApi(this);
                }
            }
        });
    }

    private void callUpdateMobileNumberApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // Reset before the isAdded check, so it happens even when the fragment is no
                // longer added.
                listener.reset();
                if (!isAdded()) {
                    return;
                }
                JSONObject responseJson = (JSONObject) response;
                Iterator<String> it;
                try {
                    // Every top-level key is checked: a customer key means success, and an errors
                    // key carries a code in a nested object; if both appear, both dialogs are
                    // shown in key order.
                    it = responseJson.keys();
                    while (it.hasNext()) {
                        String currentKey = it.next();
                        if ("customer".equalsIgnoreCase(currentKey)) {
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                            View alertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_custom_layout, null);
                            dialogBuilder.setView(alertView);

                            TextView title = (TextView) alertView.findViewById(R.id.custom_dialog_title);
                            TextView message = (TextView) alertView.findViewById(R.id.custom_dialog_message);
                            Button button = (Button) alertView.findViewById(R.id.custom_dialog_button);

                            title.setText(getString(R.string.edit_mobile_number_dialog_title));
                            message.setText(getString(R.string.edit_mobile_number_dialog_success_message));
                            button.setText(getString(R.string.edit_mobile_number_dialog_ok));

                            final AlertDialog dialog = dialogBuilder.create();
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closing the dialog also hands the
                                    // MobileCustomerDetailsFragment tag to the host activity's
                                    // popFragmentUntil, leaving this flow.
                                    dialog.dismiss();
                                    ((GeneralActivity) getActivity()).popFragmentUntil("MobileCustomerDetailsFragment");
                                }
                            });
                            // Neither back nor an outside touch closes it, so the OK button is the
                            // way out.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else if ("errors".equalsIgnoreCase(currentKey)) {
                            String errorCode = responseJson.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException exception) {
                    // A missing code field inside errors also lands here, because getString throws
                    // JSONException.
                    promptAlertDialog("parse_json_error");
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        // Sends the code exactly as typed, with no trimming; the callback must be set before this
        // call.
        apiRequest.updateMobileNumber(this.mobileNumber, verificationCode.getText().toString());
    }

    private void callRequestSMSApi() {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());

                JSONObject responseJson = (JSONObject) response;
                Iterator<String> it;
                try {
                    it = responseJson.keys();
                    while (it.hasNext()) {
                        String currentKey = it.next();
                        // A successful SMS request shows nothing; only an errors key leads to a
                        // dialog.
                        if ("errors".equalsIgnoreCase(currentKey)) {
                            String errorCode = responseJson.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (Exception exception) {
                    // Catches any Exception, so a reply that is not a JSONObject also shows the
                    // parse error dialog.
                    promptAlertDialog("parse_json_error");
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                promptAlertDialog("general_error");
            }
        });
        apiRequest.requestSMS(this.mobileNumber);
    }

    private void promptAlertDialog(String errorCode) {

        // Only this code gets a dialog built here, with a title, the invalid SMS code text and a
        // back button; every other code, including parse_json_error and general_error, goes to
        // MyAlertDialog as is.
        if ("20370301".equalsIgnoreCase(errorCode)) {
            new MyAlertDialog(getActivity(),
                    getString(R.string.edit_mobile_number_dialog_title),
                    getString(R.string.edit_mobile_number_dialog_invalid_sms_code_message),
                    getString(R.string.edit_mobile_number_dialog_back),
                    null,
                    null);
        } else {
            new MyAlertDialog(getActivity(), errorCode);
        }
    }
}
