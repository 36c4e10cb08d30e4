/*
 * Runs the first step of changing the member's mobile number: it shows the area code from the
 * arguments with a leading "+", and the user types the number. Submit rejects empty input, or else
 * sends the number with punctuation removed to the SMS request API. A response holding a "success"
 * key pushes MobileEditMobileNumberSecondFragment with that same stripped number. An "errors" key
 * shows a dialog for its code.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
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
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import java.util.Iterator;

import org.json.JSONObject;

public class MobileEditMobileNumberFirstFragment extends Fragment {

    private static final String TAG = "MobileEditMobileNumberFirstFragment";
    private View mView;

    /**
     * Read from the "area_code" argument in setUI.
     */
    private String areaCode; // Passed from previous screen

    /**
     * Saved hint while the number field has focus.
     */
    private String hint;

    private TextView countryCodeView;
    private EditText mobileNumber;
    private Button back;
    private Button submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_edit_mobile_number_first, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI must run first because setUI and setListeners use the views it looks up.
        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        if (isAdded() && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.edit_mobile_number_title));
        }

        countryCodeView = mView.findViewById(R.id.country_code);
        mobileNumber = mView.findViewById(R.id.mobile_number);
        back = mView.findViewById(R.id.back);
        submit = mView.findViewById(R.id.submit);
    }

    private void setUI() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle must contain "area_code", since isEmpty is called on the value.
            areaCode = bundle.getString("area_code");

            // An empty code shows nothing; "852" becomes "+852".
            String mobile_area_code = areaCode.isEmpty() ? "" : "+" + areaCode;
            countryCodeView.setText(mobile_area_code);
        }
    }

    private void setListeners() {
        mobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the hint while typing and restores the saved one on blur.
                if (hasFocus) {
                    hint = mobileNumber.getHint().toString();
                    mobileNumber.setHint("");
                } else {
                    mobileNumber.setHint(hint);
                }
            }
        });

        // Handles go back to the previous screen
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Handles go to the next screen
        submit.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Empty input shows the "20030101" dialog without calling the API; reset lets the
                // button be tapped again.
                if(mobileNumber.getText().toString() == null || "".equalsIgnoreCase(mobileNumber.getText().toString())) {
                    promptAlertDialog("20030101");
                    reset();
                }else{
                    callRequestSMSApi(this);
                }
            }
        });
    }

    private void callRequestSMSApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
        Log.d(TAG, "response: " + receivedObject.toString());
        // The listener is reset before parsing, so submit works again after any response.
        listener.reset();

                JSONObject response = (JSONObject) receivedObject;

                try {
                    // Every top-level key is checked, case-insensitively. The mere presence of
                    // "success" triggers navigation, whatever its value, and a response with both
                    // keys would do both.
                    for (Iterator<String> iter = response.keys(); iter.hasNext(); ) {
                        String key = iter.next();

                        if ("success".equalsIgnoreCase(key)) {
                            // Go to the MobileEditMobileNumberSecondFragment page
                            MobileEditMobileNumberSecondFragment expiryYearFragment = new MobileEditMobileNumberSecondFragment();
                            Bundle bundle = new Bundle();
                            // \p{Punct}+ drops ASCII punctuation such as "-", "+" and parentheses
                            // but keeps spaces, e.g. "(91) 234-567" becomes "91 234567".
                            String mobileNumberStr = mobileNumber.getText().toString().replaceAll("\\p{Punct}+", "");
                            bundle.putString("mobile_number", mobileNumberStr);
                            expiryYearFragment.setArguments(bundle);
                            ((GeneralActivity) getActivity()).pushFragment(expiryYearFragment);

                        } else if ("errors".equalsIgnoreCase(key)) {
                            // The error code is read from the nested "errors" object.
                            String errorCode = response.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("general_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
        listener.reset();

                promptAlertDialog("general_error");
            }
        });
        // The same stripping as the navigation code, so the SMS request and the next screen
        // receive the same number.
        apiRequest.requestSMS(mobileNumber.getText().toString().replaceAll("\\p{Punct}+", ""));
    }

    /**
     * Only the "20030101" code gets the specific invalid-number dialog; any other code goes to
     * MyAlertDialog's two-argument constructor.
     */
    private void promptAlertDialog(String errorCode) {
        if ("20030101".equalsIgnoreCase(errorCode)) {
            new MyAlertDialog(getActivity(), getString(R.string.edit_mobile_number_dialog_title), getString(R.string.edit_mobile_number_dialog_invalid_mobile_message), getString(R.string.edit_mobile_number_dialog_back), null, null);
        } else {
            new MyAlertDialog(getActivity(), errorCode);
        }
    }
}
