/*
 * Shows a payment-success screen whose button acts according to the host activity and the
 * registrationType argument. With MobileActivationActivity and longRedemption, it shows a progress
 * dialog and calls the create API. That call leads either to MobileConfirmSubscriptionFragment or
 * back to the login fragment. With GeneralActivity, it shows an alert and pops back to the
 * customer details fragment. With other MobileActivationActivity types, and with any other host,
 * the alert's OK button calls returnActivityResult. That method finishes the host with RESULT_OK
 * and a result bundle.
 */
package com.cydara.casaFramework.activation.mobile.payment.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.fragment.CasaLoginFragment;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileConfirmSubscriptionFragment;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentSuccessFragment extends InputFieldBaseFragment {

    private static final String TAG = "PaymentSuccessFragment";

    private View mView;
    /**
     * Argument bundle read in onActivityCreated. The create-API path also writes id, pin and
     * temporary_token into it and passes it to the confirm fragment.
     */
    private Bundle bundle;
    /**
     * Null when the registrationType argument is absent. Then neither the longRedemption nor the
     * freeZone comparison matches.
     */
    private RegistrationType.Type type;
    private boolean isUpdate = false;
    /**
     * Custom success text from the arguments. The fallback branch uses it in place of the default
     * messages.
     */
    private String successString = null;

    /**
     * Only created on the longRedemption path. Both API callbacks dismiss it when it is non-null.
     */
    protected ProgressDialog dialog;

    public PaymentSuccessFragment() {
    }

    public static PaymentSuccessFragment newInstance(Bundle bundle) {

        PaymentSuccessFragment instance = new PaymentSuccessFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        mView = inflater.inflate(R.layout.fragment_payment_success, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "payment success onActivityCreated()");

        bundle = getArguments();
        type = (RegistrationType.Type) bundle.getSerializable("registrationType");
        isUpdate = bundle.getBoolean("PAYMENT_GATEWAY_IS_UPDATE");
        successString = bundle.getString("PAYMENT_GATEWAY_SUCCESS_STRING");

        Button btn = mView.findViewById(R.id.payment_success_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The longRedemption test must come before the plain MobileActivationActivity
                // branch below. That branch would otherwise catch this case too.
                if (getActivity() instanceof MobileActivationActivity && type == RegistrationType.Type.longRedemption) {

                    dialog = ProgressDialog.show(getActivity(), getString(R.string.progress_dialog_title), getString(R.string.progress_dialog_message), true);
                    callCreateApi();

                } else if (getActivity() instanceof GeneralActivity) {
                    // The alert is shown and the pop to customer details runs at once, without
                    // waiting for the alert's button.
                    promptAlertDialogWithMessageAndButton(
                            getString(isUpdate ? R.string.payment_gateway_update_success_message : R.string.payment_gateway_add_success_message),
                            getString(R.string.payment_gateway_button)
                    );

                    backToCustomerDetailsPage();

                } else if (getActivity() instanceof MobileActivationActivity) {
                    String messageString;
                    if (isUpdate) {
                        messageString = getString(R.string.payment_gateway_update_success_message);
                    } else {
                        messageString = getString(R.string.payment_gateway_new_registration_add_success_message);
                    }
                    // An update labels the button payment_gateway_button. A new registration uses
                    // payment_gateway_new_registration_button instead.
                    promptAlertDialogWithMessageButtonAndCallback(messageString, isUpdate ? getString(R.string.payment_gateway_button) : getString(R.string.payment_gateway_new_registration_button), new MyAlertDialog.Callback() {

                        @Override
                        public void onClickOKButton() {
                            // freeZone registrations send the t0PaymentEnter tracking broadcast
                            // before the result is returned.
                            if (type == RegistrationType.Type.freeZone) {
                                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0PaymentEnter");
                            }
                            returnActivityResult(true);
                        }

                        @Override
                        public void onClickCancelButton() {

                        }
                    });
                } else {
                    String message;
                    // Reads the same key again with a null default, which gives the same value as
                    // successString here.
                    if (successString != null) {
                        message = bundle.getString("PAYMENT_GATEWAY_SUCCESS_STRING", null);
                    } else {
                        message = isUpdate ? getString(R.string.payment_gateway_update_success_message) : getString(R.string.payment_gateway_add_success_message);
                    }

                    promptAlertDialogWithMessageButtonAndCallback(
                            message,
                            getString(R.string.payment_gateway_button),
                            new MyAlertDialog.Callback() {

                                @Override
                                public void onClickOKButton() {
                                    returnActivityResult(true);
                                }

                                @Override
                                public void onClickCancelButton() {

                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Sends registerObject through a freshly built ApiRequest whose callback is already set.
     */
    private void callCreateApi() {
        ApiRequest apiRequest = setCallbackBeforeApi();
        apiRequest.create(registerObject);
    }

    private ApiRequest setCallbackBeforeApi() {
        ApiRequest apiRequest = new ApiRequest(getActivity());

        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response received");

                if (dialog != null) {
                    dialog.dismiss();
                }

                JSONObject jsonObject = (JSONObject) object;

                // Each top-level key is handled on its own. A response holding both errors and
                // customer would therefore run both branches. A response with neither key hits the
                // third branch once per key. For example, two unknown keys give two general_error
                // dialogs and two pops to login.
                Iterator<String> iterator = jsonObject.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            JSONObject data = jsonObject.getJSONObject("errors");
                            String code = data.getString("code");
                            // For this code, each recognised subcode adds its resource message
                            // plus a newline, and unknown subcodes add nothing. For example,
                            // subcodes ["789","234"] give the invalid card number line followed by
                            // the invalid expiry date line. If nothing matched, the raw code is
                            // shown instead.
                            if ("00000003".equalsIgnoreCase(code)) {
                                JSONArray array = data.getJSONArray("subcodes");
                                String subCodeMessage = "";
                                for (int i = 0; i < array.length(); i++) {
                                    String subCode = array.getString(i);
                                    if ("789".equalsIgnoreCase(subCode)) {
                                        subCodeMessage += getString(R.string.error_invalid_credit_card_number) + "\n";
                                    } else if ("234".equalsIgnoreCase(subCode)) {
                                        subCodeMessage += getString(R.string.error_invalid_expiry_date) + "\n";
                                    } else if ("567".equalsIgnoreCase(subCode)) {
                                        subCodeMessage += getString(R.string.error_missing_hkid) + "\n";
                                    }
                                }

                                if ("".equalsIgnoreCase(subCodeMessage)) {
                                    promptAlertDialog(code);
                                } else {
                                    promptAlertDialogWithMessage(subCodeMessage);
                                }
                            } else {
                                promptAlertDialog(code);
                            }

                            // Every errors response returns to the login fragment after its dialog
                            // is shown.
                            backToLoginPage();

                        } else if ("customer".equalsIgnoreCase(key)) {
                            JSONObject data = jsonObject.getJSONObject(key);

                            // A missing id, pin or temporary_token makes getString throw. That is
                            // caught below as parse_json_error.
                            String id = data.getString("id");
                            String pin = data.getString("pin");
                            String temporaryToken = data.getString("temporary_token");

                            MobileConfirmSubscriptionFragment confirmSubscriptionFragment = new MobileConfirmSubscriptionFragment();

                            // Puts the values into the argument bundle itself, so the confirm
                            // fragment also gets registrationType and the other original
                            // arguments.
                            bundle.putString("id", id);
                            bundle.putString("pin", pin);
                            bundle.putString("temporary_token", temporaryToken);
                            confirmSubscriptionFragment.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(confirmSubscriptionFragment);
                        } else if (!jsonObject.has("customer") && !jsonObject.has("errors")) {
                            promptAlertDialog("general_error");

                            backToLoginPage();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing, including a failed cast of the response, shows
                    // parse_json_error and returns to login.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();

                    backToLoginPage();
                }
            }

            @Override
            public void onFailure(String s) {
                Log.e(TAG, "onFailure: " + s);

                // A network failure shows general_error, dismisses the progress dialog and returns
                // to login.
                promptAlertDialog("general_error");

                if (dialog != null) {
                    dialog.dismiss();
                }

                backToLoginPage();
            }
        });
        return apiRequest;
    }

    /**
     * The result carries isPaymentSuccess, the stored user token and loginByUsernameInput set to
     * true. It also carries bossId when the arguments contain it. Every caller in this class
     * passes true.
     */
    private void returnActivityResult(boolean result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPaymentSuccess", result);
        bundle.putString("userToken", Utils.getUserToken(getActivity()));
        bundle.putBoolean("loginByUsernameInput", true);
        if (this.bundle.containsKey("bossId")) {
            bundle.putString("bossId", this.bundle.getString("bossId"));
        }
        intent.putExtras(bundle);
        // The host may already be gone when a dialog callback fires. In that case no result is
        // set.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Pops fragments back to the one tagged CasaLoginFragment.TAG. The cast assumes a
     * MobileActivationActivity host.
     */
    private void backToLoginPage() {
        if (getActivity() != null) {
            ((MobileActivationActivity) getActivity()).popFragmentUntil(CasaLoginFragment.TAG);
        }
    }

    /**
     * Pops fragments back to the one tagged MobileCustomerDetailsFragment. The cast assumes a
     * GeneralActivity host.
     */
    private void backToCustomerDetailsPage() {
        if (getActivity() != null) {
            ((GeneralActivity) getActivity()).popFragmentUntil("MobileCustomerDetailsFragment");
        }
    }
}
