/*
 * Collects a PIN and hands it on by one of two routes, chosen by the host activity. In a
 * BaseActivity the PIN is stored in the arguments under activationCode, and a
 * MobileCPRAvailableCampaignFragment is pushed with them. Otherwise the PIN goes to a
 * CPRInputPinCallback set in onAttach, taken from the parent fragment when there is one, else from
 * the host activity. An empty entry shows an inline error instead.
 */
package com.cydara.casaFramework.activation.mobile.contentPassRedemption;

import android.app.Activity;
import android.os.Bundle;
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
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

public class MobileCPRInputPinFragment extends Fragment {

    private static final String TAG = "MobileCPRInputPinFragment";
    private Bundle bundle;
    private View mView;
    private TextView activateCodeTitle;
    private EditText activationCode;
    private Button activateCodeNext;
    private TextView emptyPinError;
    /**
     * Stays null when neither the parent fragment nor the activity implements the interface; then
     * the PIN goes nowhere outside a BaseActivity.
     */
    private CPRInputPinCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_cpr_input_pin, null);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Outside a BaseActivity the host activity receives the PIN; a parent fragment takes precedence
        try {
            // A failed cast is swallowed, which leaves callback unchanged.
            if (!(getActivity() instanceof BaseActivity)) {
                callback = (CPRInputPinCallback) activity;
            }
        } catch (Exception e) {

        }

        try {
            // Runs second, so a parent fragment that implements the interface replaces any
            // activity callback set above.
            if (getParentFragment() != null) {
                callback = (CPRInputPinCallback) getParentFragment();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run before setUI and setListeners, which use the views it binds.
        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        activateCodeTitle = (TextView) mView.findViewById(R.id.activate_code_title);
        activationCode = (EditText) mView.findViewById(R.id.enter_the_activation_code);
        activateCodeNext = (Button) mView.findViewById(R.id.next);
        emptyPinError = (TextView) mView.findViewById(R.id.empty_pin_error);
    }

    private void setUI() {
        // Missing arguments are replaced by an empty Bundle so the click listener can still store
        // the PIN in it.
        bundle = getArguments();
        if (bundle != null) {
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "redeementerpin");

            if (getActivity() instanceof GeneralActivity) {
                ((GeneralActivity) getActivity()).setActionBarTitle(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_redeem_service));
                ((GeneralActivity) getActivity()).showBackButton(true);
            }

            activateCodeTitle.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_enter_pin));
            activateCodeNext.setText(getString(R.string.member_zone_next));
        } else {
            bundle = new Bundle();
        }
    }

    private void setListeners() {
        activateCodeNext.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Clears any earlier error before checking again. Only an exactly empty string
                // counts as empty, so a PIN of spaces passes.
                emptyPinError.setVisibility(View.GONE);
                if (!"".equalsIgnoreCase(activationCode.getText().toString())) {
                    if (getActivity() instanceof BaseActivity) {
                        Fragment fragment = new MobileCPRAvailableCampaignFragment();
                        // Writes into the shared arguments Bundle, so the next fragment gets the
                        // earlier keys plus the PIN.
                        bundle.putString("activationCode", activationCode.getText().toString());
                        fragment.setArguments(bundle);
                        ((BaseActivity) getActivity()).pushFragment(fragment);
                    } else {
                        if(callback != null) {
                            callback.onNext(activationCode.getText().toString());
                        }
                    }
                } else {
                    emptyPinError.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_please_enter_pin));
                    emptyPinError.setVisibility(View.VISIBLE);
                }
                reset();
            }
        });
    }

    private void promptAlertDialogWithMessage(String msg) {
        MyAlertDialog alert = new MyAlertDialog(getActivity(), null, msg, getString(R.string.error_ok), null, null);
    }

    /**
     * Receives the entered PIN when the host is not a BaseActivity.
     */
    public interface CPRInputPinCallback {
        void onNext(String pin);
    }

    /**
     * Lets subclasses reach the PIN field; it is null until initUI has run.
     */
    protected EditText getInputPinEditText() {
        return activationCode;
    }
}
