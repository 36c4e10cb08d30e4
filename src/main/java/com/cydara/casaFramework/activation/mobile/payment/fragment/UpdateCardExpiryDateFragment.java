/*
 * Lets the user enter a new expiry month and year for a stored card. Once the activity exists, it
 * binds the views, sets the labels through Sniper and requests the masked card number. Confirm
 * sends the update only when both fields are non-empty. Otherwise it pushes
 * UpdateCardExpiryDateResultFragment with a null code. Both requests use the shared
 * ApiRequest.getInstance and replace its callback just before calling, so responses go to the most
 * recently set callback.
 */
package com.cydara.casaFramework.activation.mobile.payment.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.Sniper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCardExpiryDateFragment extends InputFieldBaseFragment {

    private static final String TAG = "UpdateCardExpiryDateFragment";

    private View mView;
    /**
     * Bound in initUI. Every other method here relies on these being set.
     */
    private TextView title, cardNumberTitle, expiryDateTitle, cardNumber, cancel, confirm;
    private EditText month, year;

    public UpdateCardExpiryDateFragment() {
    }

    public static UpdateCardExpiryDateFragment newInstance(Bundle bundle) {

        UpdateCardExpiryDateFragment instance = new UpdateCardExpiryDateFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_update_card_expiry_date, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "update card expiry date onActivityCreated()");

        // initUI must run first, since setUI writes into these views and the card-info callback
        // fills cardNumber.
        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        title = mView.findViewById(R.id.card_expiry_date_update_title);
        cardNumberTitle = mView.findViewById(R.id.card_number_title);
        expiryDateTitle = mView.findViewById(R.id.expiry_date_title);
        cardNumber = mView.findViewById(R.id.card_number);
        month = mView.findViewById(R.id.month);
        year = mView.findViewById(R.id.year);
        cancel = mView.findViewById(R.id.cancel);
        confirm = mView.findViewById(R.id.confirm);
    }

    private void setUI() {
        // Label text comes from Sniper.getSniperStringGeneral for each string resource.
        title.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.card_expiry_date_update_title));

        cardNumberTitle.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.card_expiry_date_update_cardnumber));
        expiryDateTitle.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.card_expiry_date_update_newdate));

        // The card number is filled in later, when the card-info response arrives.
        callHiddenCardNumberApi();
    }

    private void setListeners() {

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so a value made of spaces counts as entered. If
                // either field is empty, no request is made and the result fragment is pushed with
                // a null argument.
                if (month.getText() != null && !"".equalsIgnoreCase(month.getText().toString()) && year.getText() != null && !"".equalsIgnoreCase(year.getText().toString())) {
                    callCardExpiryDateUpdateApi();
                } else {
                    UpdateCardExpiryDateResultFragment updateCardExpiryDateResultFragment = UpdateCardExpiryDateResultFragment.newInstance(null);
                    ((BaseActivity) getActivity()).pushFragment(updateCardExpiryDateResultFragment, false);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel simply finishes the host activity, with no request and no result set.
                getActivity().finish();
            }
        });
    }

    private void callHiddenCardNumberApi() {
        // The shared instance's callback is replaced here. A call already in flight may therefore
        // report to this callback.
        final ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());

                JSONObject jsonObject = (JSONObject) object;
                Iterator<String> iterator = jsonObject.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if ("payment_gateway_cc_info".equalsIgnoreCase(key)) {
                            JSONObject data = jsonObject.getJSONObject("payment_gateway_cc_info");
                            if (data != null) {
                                String firstFour = data.getString("first_4_digit");
                                String lastFour = data.getString("last_4_digit");
                                // Shows the first four digits, eight x characters and the last
                                // four. For example, "1234" and "5678" give "1234xxxxxxxx5678".
                                cardNumber.setText(firstFour + "xxxxxxxx" + lastFour);
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            JSONObject data = jsonObject.getJSONObject("errors");
                            String code = data.getString("code");
                            // A server error code is shown in an alert, and the card number text
                            // is left unchanged.
                            promptAlertDialog(code);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and no dialog is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed request is only logged. The card number stays blank and no dialog
                // appears.
                Log.d(TAG, "onFailure: " + s.toString());
            }
        });
        apiRequest.getPaymentGatewayCreditCardInfo();
    }

    private void callCardExpiryDateUpdateApi() {
        final ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());

                JSONObject jsonObject = (JSONObject) object;
                Iterator<String> iterator = jsonObject.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if ("success".equalsIgnoreCase(key)) {
                            boolean isSuccess = jsonObject.getBoolean("success");
                            // A true success pushes the result fragment with no code. A false
                            // success pushes nothing and leaves the user on this screen.
                            if (Boolean.valueOf(isSuccess)) {
                                UpdateCardExpiryDateResultFragment updateCardExpiryDateResultFragment = UpdateCardExpiryDateResultFragment.newInstance();
                                ((BaseActivity) getActivity()).pushFragment(updateCardExpiryDateResultFragment, false);
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            JSONObject data = jsonObject.getJSONObject("errors");
                            String code = data.getString("code");
                            // The server's error code is passed to the result fragment, which is
                            // pushed in place of any dialog.
                            UpdateCardExpiryDateResultFragment updateCardExpiryDateResultFragment = UpdateCardExpiryDateResultFragment.newInstance(code);
                            ((BaseActivity) getActivity()).pushFragment(updateCardExpiryDateResultFragment, false);
                        }
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Log.d(TAG, "onFailure: " + s.toString());

                promptAlertDialog("general_error");
            }
        });
        // Year is passed before month, both parsed as integers. For example, "07" becomes 7.
        apiRequest.updatePaymentGatewayCreditCardExpiryDate(Integer.parseInt(year.getText().toString()), Integer.parseInt(month.getText().toString()));
    }
}
