/*
 * First step of a forgotten-password flow. The user types a customer ID or email, and Next sends a
 * check-status request. The reply's two flags choose the branch. When both flags are false, the
 * fragment pushes MobileForgetPasswordSecondFragment, passing the area code, the masked mobile
 * number and the typed text under the public key constants. When both are true, it goes straight
 * to a regenerate-by-email request. When only verified is true, it shows the masked email. The
 * one-off click listener is handed into every callback so that each reply path can reset it.
 */
package com.cydara.casaFramework.activation.mobile.forgetPassword;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.CheckStatusResponse;
import com.cydara.sharedLib.activation.network.RegeneratePasswordByEmailResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

public class MobileForgetPasswordFirstFragment extends Fragment {
    private static final String TAG = "MobileForgetPasswordFirstFragment";
    /**
     * Argument key written by newInstance and read back in initUI.
     */
    private static final String ARGS_ACCOUNT_ID = "account_id";
    /**
     * These three public keys are also read by MobileForgetPasswordSecondFragment.setUI, so a key
     * changed on one side breaks the handoff of arguments between the two steps.
     */
    public static String AREA_CODE = "areaCode";
    public static String BOSS_ID = "bossId";
    public static String MASKED_MOBILE_NUMBER = "maskedMobileNumber";

    @Nullable
    private View mView;
    //Edit text
    private EditText customerIdOrEmail;
    //Button
    private Button next;

    /**
     * A null accountId leaves the input field editable and empty, because initUI only prefills
     * when the stored string is non-null.
     */
    public static MobileForgetPasswordFirstFragment newInstance(String accountId) {
        MobileForgetPasswordFirstFragment fragment = new MobileForgetPasswordFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_ACCOUNT_ID, accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView because initUI looks up the widgets on it later, in
        // onActivityCreated.
        this.mView = inflater.inflate(R.layout.fragment_mobile_forget_password_first, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The top navigation is only switched on when the host is MobileActivationActivity; any
        // other host skips this step.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);
        }
        // initUI must run before setListeners, because setListeners uses the next button that
        // initUI assigns.
        initUI();
        setListeners();
        if (getActivity() != null) {
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "forgetpw");
        }
    }

    private void initUI() {
        if (isAdded() && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.forget_account_login_password));
        }
        this.customerIdOrEmail = (EditText) mView.findViewById(R.id.customer_id_or_email);
        this.next = (Button) mView.findViewById(R.id.next);

        if (getArguments() != null) {
            // With an account ID supplied, the field is prefilled and made non-focusable, so that
            // ID is what callCheckStatusApi later reads and sends.
            if (getArguments().getString(ARGS_ACCOUNT_ID) != null) {
                customerIdOrEmail.setFocusable(false);
                customerIdOrEmail.setText(getArguments().getString(ARGS_ACCOUNT_ID));
            }
        }
    }

    private void setListeners() {
        next.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                // Only an empty string is rejected here; whitespace-only input passes through and
                // is sent. The listener is reset before the dialog so the button works again.
                if (customerIdOrEmail.getText().toString() == null || "".equalsIgnoreCase(customerIdOrEmail.getText().toString())) {
                    this.reset();
                    promptAlertDialog("customer_id_empty");
                    return;
                }

                // The listener itself is passed on so that whichever reply arrives can call reset
                // on it.
                callCheckStatusApi(this);
            }
        });
    }

    private void callCheckStatusApi(OnOneOffClickListener listener) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());
                // Handle check status response JSON object
                TypeToken<CheckStatusResponse> checkStatusResponseType = new TypeToken<CheckStatusResponse>() {
                };
                // The reply object is turned back into text and parsed by Gson into
                // CheckStatusResponse, whose error field decides success or failure.
                CheckStatusResponse checkStatusResponse = new Gson().fromJson(object.toString(), checkStatusResponseType.getType());
                // A non-null error sends control to the error branch, whatever the flags say.
                if (checkStatusResponse.getError() == null) {
                    // success
                    if (checkStatusResponse.isEmailMatch() == false && checkStatusResponse.isEmailVerified() == false) {
                        // bring user to the 2nd verification step with mobile number
                        listener.reset();
                        // For example, emailMatch=false and emailVerified=false lands here. The
                        // masked number from the reply must be non-null for the flow to advance.
                        String maskedMobileNumber = checkStatusResponse.getMaskedMobileNumber();
                        if (maskedMobileNumber == null) {
                            // A null masked number stops the flow at this step with a dialog;
                            // nothing is pushed.
                            promptAlertDialog("masked_mobile_number_null");
                        } else if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            // bring user to the next fragment
                            MobileForgetPasswordSecondFragment forgetPasswordSecondFragment = new MobileForgetPasswordSecondFragment();
                            Bundle args = new Bundle();
                            args.putString(AREA_CODE, checkStatusResponse.getAreaCode());
                            args.putString(MASKED_MOBILE_NUMBER, maskedMobileNumber);
                            // BOSS_ID carries the raw text typed here; the second fragment uses it
                            // as the customer ID in its regenerate request.
                            args.putString(BOSS_ID, customerIdOrEmail.getText().toString());
                            forgetPasswordSecondFragment.setArguments(args);
                            ((BaseActivity) getActivity()).pushFragment(forgetPasswordSecondFragment);
                        }

                    } else if (checkStatusResponse.isEmailMatch() == true && checkStatusResponse.isEmailVerified() == true) {
                        // regenerate the password by email directly
                        callRegeneratePasswordByEmailApi(listener, checkStatusResponse.getMaskedEmail());
                    } else if (checkStatusResponse.isEmailMatch() == false && checkStatusResponse.isEmailVerified() == true) {
                        // show the registered masked email
                        listener.reset();
                        if (isAdded()) {
                            // getString needs the fragment attached, hence the isAdded guard
                            // around building this dialog.
                            MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),
                                    null,
                                    getString(R.string.check_status_input_registered_email) + "\n" + checkStatusResponse.getMaskedEmail(),
                                    getString(R.string.check_status_ok),
                                    null,
                                    null);
                        }
                    } else {
                        // The remaining combination is a matched but unverified email. Here the
                        // button is only reset, with no message shown.
                        listener.reset();
                    }
                } else {
                    // error
                    if (getActivity() != null) {
                        // The invalid-input page view is tracked before the error dialog appears.
                        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "forgetpwinvalidemail");
                    }
                    listener.reset();
                    // The server's error code is passed as the dialog's message argument.
                    promptAlertDialog(checkStatusResponse.getError().getCode());
                    return;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // error
                Log.d(TAG, "onFailure: " + errorMessage);
                // On a transport failure the button is reset and the generic code "general_error"
                // is shown.
                listener.reset();
                promptAlertDialog("general_error");
                return;
            }
        });
        // The callback is set before the request so the reply reaches it. The current field text
        // is sent.
        apiRequest.checkStatus(customerIdOrEmail.getText().toString());
    }

    /**
     * maskedEmail is used only in the success message; the request itself sends the unmasked field
     * text.
     */
    private void callRegeneratePasswordByEmailApi(OnOneOffClickListener listener, String maskedEmail) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());
                // The listener is reset on every successful reply before parsing, so the button is
                // usable again whatever the outcome.
                listener.reset();
                // Handle regenerate password by email response JSON object
                TypeToken<RegeneratePasswordByEmailResponse> regeneratePasswordByEmailResponse = new TypeToken<RegeneratePasswordByEmailResponse>() {
                };
                RegeneratePasswordByEmailResponse response = new Gson().fromJson(object.toString(), regeneratePasswordByEmailResponse.getType());

                if (response.getError() == null) {
                    // A reply with no error and success false shows nothing.
                    if (response.isSuccess()) {
                        if (getActivity() != null) {
                            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "forgetpwemail");
                        }
                        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),
                                null,
                                String.format(getString(R.string.regenerate_pw_by_email_success), maskedEmail),
                                getString(R.string.check_status_ok),
                                null,
                                new MyAlertDialog.Callback() {
                                    @Override
                                    public void onClickOKButton() {
                                        if (getActivity() != null) {
                                            // OK tracks the confirm click, then pops every
                                            // fragment off the back stack. The cast assumes a
                                            // BaseActivity host.
                                            TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "confirm", "ForgetPassword", "email");
                                            ((BaseActivity) getActivity()).popAllBackStackFragment();
                                        }

                                    }

                                    @Override
                                    public void onClickCancelButton() {

                                    }
                                });
                    }
                } else {
                    // A server error shows its code; the listener was already reset above.
                    promptAlertDialog(response.getError().getCode());
                    return;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // error
                Log.d(TAG, "onFailure: " + errorMessage);
                listener.reset();
                promptAlertDialog("general_error");
                return;
            }
        });
        // This sends the same field text used for the check-status request.
        apiRequest.regeneratePasswordByEmail(customerIdOrEmail.getText().toString());
    }

    /**
     * Every error path funnels through here, giving MyAlertDialog a code string such as
     * "general_error" or a server code.
     */
    private void promptAlertDialog(String errorMessage){
        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),
                errorMessage);
    }

}
