/*
 * Second step of the forgotten-password flow: the user types their full mobile number to match the
 * masked one shown. Area code, masked number and customer ID come from the arguments set by the
 * first fragment. If the masked number is missing, the fragment chains a profile request, which
 * supplies boss_id, and then a masked-number request to fill them. Next sends bossId and the typed
 * number to the regenerate request; any successful reply opens a dialog whose OK pops the whole
 * back stack. All three requests use ApiRequest.getInstance, and setCallback is called before each
 * request, so each call replaces the callback on that shared instance.
 */
package com.cydara.casaFramework.activation.mobile.forgetPassword;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.MaskedMobileNumberResponse;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileForgetPasswordSecondFragment extends Fragment {
    private static final String TAG = "MobileForgetPasswordSecondFragment";
    private String areaCode;
    /**
     * Set from the BOSS_ID argument, or overwritten with boss_id from the profile reply.
     */
    private String bossId;                                    //Customer ID
    /**
     * Stays null until it is known from arguments or the masked-number reply; the Next handler
     * refuses to proceed while it is null.
     */
    private String maskedMobileNumber;
    @Nullable
    private View mView;
    //Text View
    private TextView forgetPasswordMessageMobile;
    private TextView forgetPasswordMessageMobile2;
    private TextView tvAreaCode;
    //Edit Text
    private EditText mobileNumber;
    //Button
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.fragment_mobile_forget_password_second, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must come first, because setUI and setListeners use the widgets it looks up.
        initUI();
        setUI();
        setListeners();
        if (getActivity() != null) {
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "verifymobile");
        }
    }

    private void initUI(){
        this.forgetPasswordMessageMobile = (TextView) mView.findViewById(R.id.forget_password_message_mobile);
        this.forgetPasswordMessageMobile2 = (TextView) mView.findViewById(R.id.forget_password_message_mobile_2);
        this.tvAreaCode = mView.findViewById(R.id.tv_area_code);
        this.mobileNumber = (EditText) mView.findViewById(R.id.mobile_number);
        this.next = (Button) mView.findViewById(R.id.next);
    }

    private void setUI(){
        if (isAdded() && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.forget_password));
            ((BaseActivity) getActivity()).showBackButton(false);
        }
        forgetPasswordMessageMobile2.setText((getString(R.string.forget_password_message_mobile_2)));

        Bundle args = getArguments();
        if (args != null) {
            areaCode = args.getString(MobileForgetPasswordFirstFragment.AREA_CODE);
            maskedMobileNumber = args.getString(MobileForgetPasswordFirstFragment.MASKED_MOBILE_NUMBER);
            bossId = args.getString(MobileForgetPasswordFirstFragment.BOSS_ID);

            // For example, areaCode "65" shows as "+65". With masked number "****1234", the
            // message argument becomes "+65 ****1234".
            if (areaCode != null) {
                this.tvAreaCode.setText("+" + areaCode);
            }
            if (maskedMobileNumber != null) {
                forgetPasswordMessageMobile.setText(
                        String.format(getString(R.string.forget_password_message_mobile),
                                (areaCode != null ? "+" + areaCode + " " : "") + maskedMobileNumber));
            } else {
                // Arguments that lack a masked number fall back to the same profile lookup as
                // having no arguments at all.
                callProfileApi();
            }
        } else {
            callProfileApi();
        }
    }

    private void setListeners(){
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only once a masked number is known and a mobile number is typed.
                if (!mobileNumber.getText().toString().isEmpty() && maskedMobileNumber != null) {
                    callRegeneratePasswordApi();
                    return;
                }
                // The same code is shown whether the number field is empty or the masked number
                // has not loaded yet.
                promptAlertDialog("20040101");
            }
        });
    }

    private void callProfileApi() {
        ApiRequest instance = ApiRequest.getInstance(getActivity());
        instance.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());
                // This callback casts the reply directly to JSONObject, while the other callbacks
                // parse object.toString() with Gson.
                JSONObject response = (JSONObject) object;
                Iterator<String> rootKeys = response.keys();
                try {
                    // Every root key is visited, so a reply holding both "customer" and "errors"
                    // both chains the masked-number request and shows the error dialog.
                    while (rootKeys.hasNext()) {
                        String rootKey = rootKeys.next();
                        if ("customer".equalsIgnoreCase(rootKey)) {
                            JSONObject customer = response.getJSONObject("customer");
                            bossId = customer.getString("boss_id");
                            // This is chained only after bossId is set, because
                            // callMaskedMobileNumberApi sends bossId. It also replaces the
                            // callback on the shared instance.
                            callMaskedMobileNumberApi();
                        } else if ("errors".equalsIgnoreCase(rootKey)) {
                           JSONObject errors = response.getJSONObject("errors");
                            String errorCode = errors.getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field, such as no "boss_id", lands here.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "onFailure: " + errorMessage.toString());
                promptAlertDialog("general_error");
            }
        });
        instance.profile();
    }

    private void callMaskedMobileNumberApi() {
        ApiRequest instance = ApiRequest.getInstance(getActivity());
        instance.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());
                // Handle masked mobile number response JSON object
                TypeToken<MaskedMobileNumberResponse> maskedMobileNumberResponse = new TypeToken<MaskedMobileNumberResponse>() {
                };
                MaskedMobileNumberResponse response = new Gson().fromJson(object.toString(), maskedMobileNumberResponse.getType());

                if (response.getError() == null) {
                    // success
                    areaCode = response.getAreaCode();
                    maskedMobileNumber = response.getMaskedMobileNumber();
                    if (maskedMobileNumber == null) {
                        promptAlertDialog("masked_mobile_number_null");
                        return;
                    } else {
                        if (areaCode != null) {
                            tvAreaCode.setText("+" + areaCode);
                        }
                        // The isAdded check is needed because getString requires an attached
                        // fragment; tvAreaCode is still updated without it.
                        if (maskedMobileNumber != null && isAdded()) {
                            forgetPasswordMessageMobile.setText(
                                    String.format(getString(R.string.forget_password_message_mobile),
                                            (areaCode != null ? "+" + areaCode + " " : "") + maskedMobileNumber));
                        }
                    }
                } else {
                    // error
                    promptAlertDialog(response.getError().getCode());
                    return;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // error
                Log.d(TAG, "onFailure: " + errorMessage.toString());
                promptAlertDialog("general_error");
            }
        });
        // bossId here is whatever the profile reply just stored.
        instance.maskedMobileNumber(bossId);
    }

    private void callRegeneratePasswordApi() {
        ApiRequest instance = ApiRequest.getInstance(getActivity());
        instance.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());
                // The reply body is only logged; reaching onSuccess alone opens the dialog.
                forgetPasswordDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "onFailure: " + errorMessage.toString());
                promptAlertDialog("general_error");
                return;
            }
        });
        instance.regeneratePassword(bossId, mobileNumber.getText().toString());
    }

    private void forgetPasswordDialog() {
        if (getActivity() != null) {
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "forgetpwmobile");
        }
        
        // The builder and inflater need the activity, so the method stops here if the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder forgetPasswordDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_forget_password, null);
        forgetPasswordDialog.setView(view);
        Button ok = (Button) view.findViewById(R.id.new_password_ok);
        // The dialog is created before the click listener, so the lambda can capture it and
        // dismiss it.
        AlertDialog dialog = forgetPasswordDialog.create();
        ok.setOnClickListener(v -> {
            if (getActivity() != null) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "confirm", "ForgetPassword", "cid");
            }
            dialog.dismiss();
            // The back stack is popped only while the fragment is attached; the cast assumes a
            // BaseActivity host.
            if (isAdded() && getActivity() != null) {
                ((BaseActivity) getActivity()).popAllBackStackFragment();
            }
        });
        // The back key can close the dialog, but touches outside it cannot; only OK pops the back
        // stack.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void promptAlertDialog(String errorMessage){
        new MyAlertDialog(getActivity(),
                errorMessage);
    }
}
