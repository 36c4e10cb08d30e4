/*
 * Lets a signed-in user change a numeric password. The old and new values go into two masked
 * number fields, each with an icon that toggles masking, and confirm sends both to the shared
 * ApiRequest's changePin call. onActivityCreated sets up the screen in a fixed order: find the
 * views, apply the argument-driven booking wording, then attach listeners. The booking flag read
 * from the arguments is kept in a field so the later success dialog can pick matching strings. On
 * success a confirmation dialog clears the back stack; each failure goes to an alert keyed by an
 * error string or server code.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordAfterLoginSecondFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileChangePasswordFragment extends Fragment{
    private static final String TAG = MobileChangePasswordFragment.class.getSimpleName();
    private View mView;

    private EditText oldPassword;
    private EditText newPassword;
    private ImageView showOldPassword;
    private ImageView showNewPassword;
    private Button confirm;
    /**
     * Set from the fragment arguments in setUI; it stays false when there are no arguments or the
     * key is absent, which keeps the account-password wording.
     */
    private boolean isLoginEmailVerified = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initUI looks up every child view through it after the activity
        // is created.
        mView = inflater.inflate(R.layout.fragment_mobile_change_password, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first: setUI changes hints on the fields it finds and replaces the title
        // it sets, and setListeners attaches to those same fields.
        initUI();
        setUI();
        setListeners();
    }

    private void initUI(){
        // The title is only set while attached and when the host extends BaseActivity; other hosts
        // keep their own title.
        if(isAdded()) {
            /** set actionbar title */
            if(getActivity() instanceof BaseActivity){
                ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.change_password));
            }
        }
        oldPassword = (EditText) mView.findViewById(R.id.old_password);
        newPassword = (EditText) mView.findViewById(R.id.new_password);
        showOldPassword = (ImageView) mView.findViewById(R.id.show_old_password);
        showNewPassword = (ImageView) mView.findViewById(R.id.show_new_password);
        confirm = (Button) mView.findViewById(R.id.confirm);

        // numeric password fields, masked by default
        oldPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        newPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // Spoken descriptions keep the account wording even when setUI switches the hints to
        // booking wording.
        oldPassword.setContentDescription(getString(R.string.existing_account_password));
        newPassword.setContentDescription(getString(R.string.new_account_password));
    }

    private void setUI() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // When true, the title and both hints switch to booking-password wording; a missing
            // key reads as false.
            isLoginEmailVerified = bundle.getBoolean(MobileForgetPasswordAfterLoginSecondFragment.IS_LOGIN_EMAIL_VERIFIED);
            if(isLoginEmailVerified) {
                /** set actionbar title */
                if(isAdded()) {
                    if(getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.change_booking_password));
                    }
                }
                oldPassword.setHint(R.string.existing_booking_password);
                newPassword.setHint(R.string.new_booking_password);
            }
        }
    }

    private void setListeners(){
        showOldPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masked means exactly number plus password variation, and any other type counts
                // as visible, so each tap flips between the two states: the first tap sees masked
                // and shows the digits, the second sees plain number and masks again.
                if(oldPassword.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD))
                    oldPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    oldPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        });
        // Same toggle as above, for the new-password field.
        showNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newPassword.getInputType() == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD))
                    newPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    newPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the new password is checked for emptiness; the old password is sent as
                // typed, even if blank.
                if(newPassword.getText() == null || "".equalsIgnoreCase(newPassword.getText().toString())){
                    promptAlertDialog("new_password_empty");
                    return;
                }
                callChangePinApi();
            }
        });
    }

    private void callChangePinApi(){
        // The callback is set on the instance before changePin is called, so this request's reply
        // reaches the handlers below.
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject result = (JSONObject) response;
                // Each key is examined in turn, so a reply carrying both a success flag and an
                // errors object shows a dialog for each.
                Iterator iterator = result.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if ("success".equalsIgnoreCase(key)) {
                            // A true flag opens the confirmation dialog; false shows the alert for
                            // the fixed code.
                            Boolean success = Boolean.valueOf(result.getBoolean("success"));
                            if(Boolean.valueOf(success)){
                                changePasswordDialog();
                            }else {
                                promptAlertDialog("20010202");
                            }
                        }else if ("errors".equalsIgnoreCase(key)) {
                            // The nested errors object's code string is passed to the alert as the
                            // error key.
                            JSONObject error = result.getJSONObject("errors");
                            String  code = error.getString("code");
                            promptAlertDialog(code);
                        }
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error.toString());
                promptAlertDialog("general_error");
            }
        });
        apiRequest.changePin(oldPassword.getText().toString(), newPassword.getText().toString());
    }

    private void changePasswordDialog(){
        // Uses a custom layout whose title and message depend on isLoginEmailVerified, as set in
        // setUI.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_password, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.change_password_title);
        titleTextView.setText(getString(isLoginEmailVerified?R.string.change_booking_password_title:R.string.change_password_title));
        TextView messageTextView = (TextView) view.findViewById(R.id.change_password_message);
        messageTextView.setText(getString(isLoginEmailVerified?R.string.change_booking_password_message:R.string.change_password_message));

        builder.setView(view);

        Button okButton = (Button) view.findViewById(R.id.change_password_ok);

        final AlertDialog dialog = builder.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((GeneralActivity) getActivity()).popAllBackStackFragment();
            }
        });

        // Back can close the dialog without popping the stack, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Every error path in this fragment passes either a local key or a server code straight to
     * MyAlertDialog with the host activity.
     */
    private void promptAlertDialog(String error){
        new MyAlertDialog(getActivity(), error);
    }
}
