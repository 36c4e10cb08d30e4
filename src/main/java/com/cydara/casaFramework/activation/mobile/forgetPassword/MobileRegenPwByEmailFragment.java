/*
 * Fragment that resets a password by email. It shows the masked email from its arguments, and Next
 * sends a regenerate-by-email request with the unmasked "email" argument. A successful reply shows
 * a dialog whose OK pops the whole back stack. Server errors and transport failures show an alert
 * keyed by a code string. The one-off click listener is reset when a reply arrives, so the button
 * can be pressed again.
 */
package com.cydara.casaFramework.activation.mobile.forgetPassword;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.RegeneratePasswordByEmailResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

public class MobileRegenPwByEmailFragment extends Fragment{
    private static final String TAG = "MobileRegenPwByEmailFragment";
    /**
     * Read from the "email" argument in setUI; stays null without arguments, and that null is what
     * the request would send.
     */
    private String email;
    private String maskedEmail;

    @Nullable
    private View mView;
    //Text View
    private TextView text;
    //Button
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.fragment_mobile_regen_pw_by_email, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        setUI();
        setListeners();
        if (getActivity() != null) {
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "resetpwemail");
        }
    }

    private void initUI() {
        if (isAdded() && (getActivity() instanceof BaseActivity)) {
            ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.forget_password));
            ((BaseActivity) getActivity()).showBackButton(R.drawable.btn_nav_back);
        }
        this.text = (TextView) mView.findViewById(R.id.text);
        this.next = (Button) mView.findViewById(R.id.next);
    }

    private void setUI() {
        Bundle args = getArguments();
        if (args != null) {
            // These keys are plain literals, not shared constants, so whoever creates this
            // fragment must use exactly "email" and "masked_email".
            email = args.getString("email");
            maskedEmail = args.getString("masked_email");
            // Without arguments this line is skipped and the text view keeps its layout default.
            text.setText(String.format(getString(R.string.forget_password_email_message), maskedEmail));
        }
    }

    private void setListeners() {
        next.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                // The listener passes itself in so the reply callbacks can reset it.
                callRegeneratePasswordByEmailApi(this);
            }
        });
    }

    private void callRegeneratePasswordByEmailApi(OnOneOffClickListener listener) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: " + object.toString());
                // Reset happens before parsing on every successful reply, whatever the body says.
                listener.reset();
                // Handle regenerate password by email response JSON object
                TypeToken<RegeneratePasswordByEmailResponse> regeneratePasswordByEmailResponse = new TypeToken<RegeneratePasswordByEmailResponse>() {
                };
                RegeneratePasswordByEmailResponse response = new Gson().fromJson(object.toString(), regeneratePasswordByEmailResponse.getType());

                if (response.getError() == null) {
                    // The dialog needs getString, hence the isAdded check. A reply with success
                    // false and no error shows nothing.
                    if (response.isSuccess() && isAdded()) {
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
                                            // OK tracks the confirm click and then clears the back
                                            // stack; the cast assumes a BaseActivity host.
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
                    // The server's error code becomes the alert message; the listener was already
                    // reset above.
                    promptAlertDialog(response.getError().getCode());
                    return;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // error
                Log.d(TAG, "onFailure: " + errorMessage);
                // On a transport failure the button is reset and the generic code is shown.
                listener.reset();
                promptAlertDialog("general_error");
                return;
            }
        });
        // The callback is set before this call so the reply reaches it.
        apiRequest.regeneratePasswordByEmail(email);
    }

    private void promptAlertDialog(String errorMessage){
        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),
                errorMessage);
    }
}
