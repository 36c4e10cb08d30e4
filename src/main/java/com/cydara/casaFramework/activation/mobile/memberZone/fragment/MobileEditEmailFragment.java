/*
 * Shows an email entry screen in the member zone, checks the typed address and sends it to the
 * server as the customer's new email. onCreateView inflates the view, then onActivityCreated looks
 * up the widgets and attaches listeners, so initUI has to run before setListeners because the
 * listeners use the fields it sets. Submit upper-cases the text, checks it against the platform
 * email pattern, and passes its own click listener to callUpdateEmailApi, which resets it once the
 * request answers. A reply becomes either a success dialog that pops back to the customer details
 * screen or an alert chosen by an error code.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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

public class MobileEditEmailFragment extends Fragment {

    private static final String TAG = "MobileEditEmailFragment";
    private View mView;
    private EditText email;
    private Button back;
    private Button submit;
    /**
     * Holds the placeholder text while the field has focus, so it can be put back when focus
     * leaves.
     */
    private String hint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not applied against the
        // container.
        mView = inflater.inflate(R.layout.fragment_mobile_edit_email, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so mView is already set when initUI looks up the widgets.
        initUI();
        setListeners();
    }

    private void initUI() {
        // The title is set only when the fragment is attached to a BaseActivity; any other host
        // keeps its own title.
        if(isAdded() && getActivity() instanceof BaseActivity)
            ((BaseActivity)getActivity()).setActionBarTitle(getString(R.string.edit_mobile_number_title));

        email =  mView.findViewById(R.id.email);

        back =  mView.findViewById(R.id.back);
        submit =  mView.findViewById(R.id.submit);
    }

    private void setListeners() {

        // Clears the hint on focus and restores the copy saved in hint when focus leaves.
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hint = email.getHint().toString();
                    email.setHint("");
                } else {
                    email.setHint(hint);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The listener is reset when the check fails and again in both API callbacks, so every
        // path that ends a submit attempt calls reset.
        submit.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                email.setText(email.getText().toString().toUpperCase());
                // An empty string, or any text that does not match Patterns.EMAIL_ADDRESS, shows
                // the invalid-email dialog and returns without calling the API.
                if(email.getText().toString() == null ||
                        "".equalsIgnoreCase(email.getText().toString()) ||
                        !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()){
                    promptAlertDialog("invalid_email");
                    this.reset();
                    return;
                }
                callUpdateEmailApi(this);
            }
        });


    }

    /**
     * Registers the callback on the ApiRequest from getInstance before starting updateEmail, so
     * the reply reaches this fragment's handlers.
     */
    private void callUpdateEmailApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // Reset comes first, so the button works again whatever the response holds.
                listener.reset();

                // Every key is checked in turn, so a reply that holds both customer and errors
                // shows the success dialog and then the error alert.
                JSONObject responseJson = (JSONObject) response;
                Iterator<String> savedKeys = responseJson.keys();
                try {
                    while(savedKeys.hasNext()){
                        String dataName = savedKeys.next();
                        if("customer".equalsIgnoreCase(dataName)){

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = getActivity().getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.dialog_custom_layout, null);
                            builder.setView(dialogLayout);

                            TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.custom_dialog_title);
                            TextView dialogMessage = (TextView)dialogLayout.findViewById(R.id.custom_dialog_message);
                            Button dialogOK = (Button)dialogLayout.findViewById(R.id.custom_dialog_button);
                            dialogTitle.setText(getString(R.string.edit_email_dialog_title));
                            dialogMessage.setText(getString(R.string.edit_email_dialog_success_message));
                            dialogOK.setText(getString(R.string.edit_email_dialog_ok));
                            final AlertDialog dialog = builder.create();

                            dialogOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    ((GeneralActivity) getActivity()).popFragmentUntil("MobileCustomerDetailsFragment");
                                }
                            });
                            // The dialog cannot be cancelled by back or an outside touch, so OK is
                            // the only way out, and OK returns to the customer details screen.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }else if("errors".equalsIgnoreCase(dataName)){
                            // Reads errors.code and passes it unchanged to promptAlertDialog as
                            // the message.
                            JSONObject errorObj = responseJson.getJSONObject("errors");
                            String code = errorObj.getString("code");
                            promptAlertDialog(code);
                        }
                    }

                }catch(Exception e){
                    // A JSON exception while reading errors, such as a missing code, stops the
                    // loop and shows general_error.
                    promptAlertDialog("general_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "onFailure: " + message);

                // Request failures also reset the listener and show general_error; the failure
                // message is only logged.
                listener.reset();

                promptAlertDialog("general_error");
            }
        });
        apiRequest.updateEmail(email.getText().toString());
    }

    /**
     * Only invalid_email gets the titled dialog with the invalid-email text; any other value,
     * including server error codes, goes to MyAlertDialog unchanged.
     */
    private void promptAlertDialog(String message){

        if("invalid_email".equalsIgnoreCase(message)){
            MyAlertDialog dialog = new MyAlertDialog(getActivity(), getString(R.string.edit_email_dialog_title),getString(R.string.edit_email_dialog_invalid_email_message),getString(R.string.edit_email_dialog_back), null, null);

        }else {
            new MyAlertDialog(getActivity(), message);
        }

    }
}
