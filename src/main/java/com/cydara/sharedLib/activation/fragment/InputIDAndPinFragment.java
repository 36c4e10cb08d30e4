/*
 * Base screen where the user enters a customer id and an activation pin. A click on checkIdAndPin
 * checks that both fields exist and are non-empty and that the pin is exactly four digits, then
 * sends a check request through ApiRequest. A response carrying "customer" or "voucher" moves on
 * to the terms of service, while error codes, unknown keys and request failures go to the
 * subclass's promptErrorDialog. The one-off click listener is reset on each validation failure and
 * each response, so the button works again.
 */
package com.cydara.sharedLib.activation.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class InputIDAndPinFragment extends Fragment {

    private static final String TAG = InputIDAndPinFragment.class.getSimpleName();

    private static final double DEFAULT_ASPECT_RATIO = 1.7777777910232544;

    protected Button checkIdAndPin;
    protected EditText customerId;
    protected EditText activationPin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Subclasses that leave the button unset get no click handling.
        if(checkIdAndPin != null) {
            checkIdAndPin.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (customerId == null || activationPin == null) {
                        // Missing views are reported with the same code as empty fields below.
                        promptErrorDialog("20030702", this);
                        return;
                    }

                    if (customerId.getText() == null || "".equalsIgnoreCase(customerId.getText().toString())
                            || activationPin.getText() == null || "".equalsIgnoreCase(activationPin.getText().toString())) {
                        promptErrorDialog("20030702", this);
                        return;
                    }

                    // matches needs the whole text to fit: "1234" passes, while "123", "12345" and
                    // "12a4" fail with "pin_format".
                    if (activationPin.getText().toString().matches("\\d{4}")) {
                        callCheckApi(this);
                    } else {
                        promptErrorDialog("pin_format", this);
                    }
                }
            });
        }
    }

    private void callCheckApi(final OnOneOffClickListener listener) {
        ApiRequest.getInstance(getActivity()).clearVolleyCache();
        // The callback is set before check is called so it is in place whenever the response
        // arrives.
        ApiRequest.getInstance(getActivity()).setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object jsonString) {
                Log.d(TAG, "response: " + jsonString.toString());

                listener.reset();

                JSONObject jObj = (JSONObject)jsonString;

                String key;
                JSONObject jData;

                Iterator<String> keys= jObj.keys();
                try {
                    // Each top-level key is handled, so several keys can each act; an unknown key,
                    // like a parse exception, shows "parse_json_error".
                    while (keys.hasNext()) {
                        key = keys.next();

                        //error case
                        if ("errors".equalsIgnoreCase(key)) {
                            jData = jObj.getJSONObject("errors");
                            Iterator<String> dataKeys = jData.keys();
                            while (dataKeys.hasNext()) {
                                String errorKey = dataKeys.next();
                                String errorValue = jData.getString(errorKey);
                                if ("code".equalsIgnoreCase(errorKey)) {
                                    promptErrorDialog(errorValue);
                                    break;
                                }
                            }
                        } else if ("customer".equalsIgnoreCase(key)) {

                            // A customer and a voucher both continue to the terms of service.
                            goToTermOfService();
                        } else if ("voucher".equalsIgnoreCase(key)) {

                            goToTermOfService();
                        } else {
                            promptErrorDialog("parse_json_error");
                        }
                    }
                } catch (Exception e) {
                    promptErrorDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "errorCode: " + errorMessage);

                listener.reset();
                promptErrorDialog(errorMessage);

            }
        });

        ApiRequest.getInstance(getActivity()).check(customerId.getText().toString(), activationPin.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this screen focuses the id field and clears the pin, so the pin must be
        // re-entered; both views must be set by now, as they are used unchecked.
        customerId.requestFocus();
        activationPin.setText("");
    }

    protected abstract void promptErrorDialog(String errorCode);

    /**
     * Resets the listener before showing the error so the button can be clicked again.
     */
    private void promptErrorDialog(String errorCode, OnOneOffClickListener listener) {
        listener.reset();
        promptErrorDialog(errorCode);
    }

    protected abstract void goToTermOfService();
}
