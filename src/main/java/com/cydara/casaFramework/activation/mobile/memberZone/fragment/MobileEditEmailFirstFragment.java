/*
 * Collects a new email address, checks it against the platform email pattern, and sends it to the
 * shared ApiRequest's requestEmailUpdate call. The submit handler is a one-off click listener that
 * is passed into the request method, so reset is called on it whether the input is rejected or the
 * server replies either way. A reply is parsed with Gson into RequestEmailUpdateResponse. On
 * success the next step fragment is pushed with the returned code prefix and the typed email as
 * arguments. Error replies and rejected input go to promptAlertDialog, which has its own dialog
 * for invalid email.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.RequestEmailUpdateResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

import java.lang.reflect.Type;

public class MobileEditEmailFirstFragment extends Fragment {
    private static final String TAG = MobileEditEmailFirstFragment.class.getSimpleName();
    private EditText email;
    private Button back, submit;
    /**
     * Holds the field's hint while it has focus, since the hint is cleared then and restored when
     * focus is lost.
     */
    private String hint;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_edit_email_first, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // initUI must run first because setListeners attaches to the views it finds.
        setListeners();
    }


    private void initUI(){
        /** set actionbar title */
        if(isAdded()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.edit_mobile_number_title));
            }
        }
        email = (EditText) mView.findViewById(R.id.email);
        back = (Button) mView.findViewById(R.id.back);
        submit = (Button) mView.findViewById(R.id.submit);
    }

    private void setListeners(){
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Saves the current hint before clearing it, so leaving the field puts the
                    // same text back.
                    hint = email.getHint().toString();
                    email.setHint("");
                }
                else{
                    email.setHint(hint);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button acts like the host activity's system back action.
                getActivity().onBackPressed();
            }
        });

        submit.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Empty text, or text that does not match Patterns.EMAIL_ADDRESS, is rejected
                // before any request; for example, abc@ fails the pattern and shows the invalid
                // email dialog.
                if(email.getText().toString() == null || "".equalsIgnoreCase(email.getText().toString())
                        || !Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                    promptAlertDialog("invalid_email");
                    reset();
                } else
                    callRequestEmailUpdateApi(this);
            }
        });
    }

    /**
     * Receives the submit listener so both reply paths can call reset on it.
     */
    private void callRequestEmailUpdateApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // reset is called before parsing, so it happens even if the reply is then
                // rejected.
                listener.reset();
                Type type = new TypeToken<RequestEmailUpdateResponse>() {}.getType();
                RequestEmailUpdateResponse requestEmailUpdateResponse = new Gson().fromJson(response.toString(), type);
                // A non-null error takes precedence and its code becomes the alert key; otherwise
                // the success flag decides between moving on and the invalid email dialog.
                if(requestEmailUpdateResponse.getError()==null) {
                    // Navigation only happens while attached to a GeneralActivity; otherwise a
                    // successful reply is dropped without any dialog.
                    if(isAdded() && getActivity() instanceof GeneralActivity) {
                        if(requestEmailUpdateResponse.isSuccess()) {
                            MobileEditEmailSecondFragment editEmailSecondFragment = new MobileEditEmailSecondFragment();
                            Bundle bundle = new Bundle();
                            // Passes the server's code prefix and the typed address under the keys
                            // codePrefix and email.
                            bundle.putString("codePrefix", requestEmailUpdateResponse.getCodePrefix());
                            bundle.putString("email", email.getText().toString());
                            editEmailSecondFragment.setArguments(bundle);
                            ((GeneralActivity) getActivity()).pushFragment(editEmailSecondFragment);
                        } else{
                            promptAlertDialog("invalid_email");
                        }
                    }
                }else{
                    promptAlertDialog(requestEmailUpdateResponse.getError().getCode());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        // The callback is set first so this request's reply reaches the handlers above.
        apiRequest.requestEmailUpdate(email.getText().toString());
    }

    private void promptAlertDialog(String error){
        // Only the invalid_email key gets a dialog built from this screen's own title, message and
        // back-button strings; every other key or server code is passed straight to MyAlertDialog.
        if("invalid_email".equalsIgnoreCase(error)){
            new MyAlertDialog(getActivity(), getString(R.string.edit_email_dialog_title), getString(R.string.edit_email_dialog_invalid_email_message), getString(R.string.edit_email_dialog_back), null, null);
        }
        else {
            new MyAlertDialog(getActivity(), error);
        }
    }
}
