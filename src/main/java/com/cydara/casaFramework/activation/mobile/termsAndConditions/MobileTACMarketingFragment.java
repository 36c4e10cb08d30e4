/*
 * Collects marketing consent for each contact channel and reports it to the GDPR update API. Once
 * the host activity is created, the views are looked up, a page-view tracking event is sent, the
 * arguments are read and the click listeners are wired, in that order, because the later steps use
 * the view fields. Four channel boxes and an "all" box stay in sync both ways. OK turns the ticked
 * boxes into channel names, sends them and finishes the host with RESULT_OK whether the request
 * succeeds or fails.
 */
package com.cydara.casaFramework.activation.mobile.termsAndConditions;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;

public class MobileTACMarketingFragment extends Fragment {

    private static final String TAG = MobileTACMarketingFragment.class.getSimpleName();

    private View mView;
    private TextView title;
    private CheckBox all;
    private CheckBox email;
    private CheckBox phone;
    private CheckBox sms;
    private CheckBox post;
    private Button ok;

    /**
     * Holds the fragment arguments, or an empty Bundle when none were set, so it is never null
     * after setUI.
     */
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout parameters on its root element are
        // not applied against the container.
        mView = inflater.inflate(R.layout.fragment_mobile_tac_marketing, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        title = mView.findViewById(R.id.title);
        all = mView.findViewById(R.id.tac_all);
        email = mView.findViewById(R.id.tac_email);
        phone = mView.findViewById(R.id.tac_phone);
        sms = mView.findViewById(R.id.tac_sms);
        post = mView.findViewById(R.id.tac_post);
        ok = mView.findViewById(R.id.ok);
    }

    private void setUI() {
        // TrackingBroadcast
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "getmktconsent");

        bundle = getArguments();
        if (bundle == null) bundle = new Bundle();

        title.setText(Html.fromHtml(getString(R.string.tac_marketing_title)));
    }

    private void setListeners() {
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the master box's new state to all four channels; for example, ticking it
                // ticks email, phone, sms and post.
                if (all.isChecked()) {
                    email.setChecked(true);
                    phone.setChecked(true);
                    sms.setChecked(true);
                    post.setChecked(true);
                } else {
                    email.setChecked(false);
                    phone.setChecked(false);
                    sms.setChecked(false);
                    post.setChecked(false);
                }
            }
        });

        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The master box stays ticked only while all four channels are, so clearing any
                // one of them, such as sms, clears it too.
                all.setChecked(email.isChecked() && phone.isChecked() && sms.isChecked() && post.isChecked());
            }
        };
        email.setOnClickListener(checkListener);
        phone.setOnClickListener(checkListener);
        sms.setOnClickListener(checkListener);
        post.setOnClickListener(checkListener);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are added in a fixed order: email, telephone, sms, post. The phone box is
                // sent as "telephone".
                ArrayList<String> consents = new ArrayList<String>();
                if (email.isChecked()) consents.add("email");
                if (phone.isChecked()) consents.add("telephone");
                if (sms.isChecked()) consents.add("sms");
                if (post.isChecked()) consents.add("post");

                // The array is empty when nothing is ticked, and it is still sent.
                String[] consentArray = consents.toArray(new String[consents.size()]);
                callUpdateGdprInfoApi(consentArray);
            }
        });
    }

    private void callUpdateGdprInfoApi(String[] consents) {
        ApiRequest request = new ApiRequest(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                // A failure reaches the caller exactly like a success, so the result code never
                // tells them apart.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        // The flag is true only when at least one channel was chosen; with none, false is sent
        // with an empty array.
        request.updateGdprInfo(consents.length > 0, consents);
    }

    private void promptAlertDialogWithMessage(String message) {
        new MyAlertDialog(getActivity(), null, message, getString(R.string.error_ok), null, null);
    }
}
