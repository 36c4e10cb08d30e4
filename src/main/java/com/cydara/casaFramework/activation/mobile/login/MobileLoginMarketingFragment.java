/*
 * Collects the user's marketing consent per contact channel and passes it on in the activation
 * flow. After the activity exists, it reads the arguments, or uses a new Bundle if there are none.
 * It then wires an all box that sets the four channel boxes, and channel boxes that keep the all
 * box in sync. On OK the chosen channels, and whether any was chosen, are added to that bundle,
 * which goes to the binding fragment when accepts_tos_and_pics is true and to the terms-of-service
 * fragment otherwise.
 */
package com.cydara.casaFramework.activation.mobile.login;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;

public class MobileLoginMarketingFragment extends Fragment {

    private static final String TAG = "MobileLoginMarketingFragment";
    private View mView;
    private Bundle bundle;
    private TextView title;
    private CheckBox all, email, phone, sms, post;
    private Button ok;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_tac_marketing, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof MobileActivationActivity)
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);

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
        // The screen-open event is sent before the arguments are read.
        TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "getmktconsent");

        bundle = getArguments();

        // A fresh bundle keeps the OK handler working without arguments, though then no earlier
        // keys are forwarded.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // The title resource is parsed as HTML so that markup in it shows as formatting.
        title.setText(Html.fromHtml(getString(R.string.tac_marketing_title)));

        if (getActivity() instanceof MobileActivationActivity)
            ((MobileActivationActivity) getActivity()).showBackButton(true);
    }

    private void setListeners() {
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked does not fire click listeners, so updating the four channel boxes
                // here does not trigger the sync listener below.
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

        View.OnClickListener serviceMeanListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all box is checked only while every channel is checked; clearing any one
                // clears it.
                if (email.isChecked()
                        && phone.isChecked()
                        && sms.isChecked()
                        && post.isChecked()) {
                    all.setChecked(true);
                } else {
                    all.setChecked(false);
                }
            }
        };
        email.setOnClickListener(serviceMeanListener);
        phone.setOnClickListener(serviceMeanListener);
        sms.setOnClickListener(serviceMeanListener);
        post.setOnClickListener(serviceMeanListener);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Channels are added in a fixed order, and the phone box maps to telephone. With
                // email and sms checked, the list is [email, sms] and the update flag is true;
                // with none checked, the list is empty and the flag is false.
                ArrayList<String> serviceMeans = new ArrayList<>();
                if(email.isChecked()){
                    serviceMeans.add("email");
                }
                if(phone.isChecked()){
                    serviceMeans.add("telephone");
                }
                if(sms.isChecked()){
                    serviceMeans.add("sms");
                }
                if(post.isChecked()){
                    serviceMeans.add("post");
                }

                bundle.putStringArrayList("serviceMeans", serviceMeans);
                bundle.putBoolean("acceptance_of_eu_third_party_promo_update", serviceMeans.size()>0);

                // Both destinations get the same bundle, so customerId and earlier consent flags
                // travel forward; the cast requires a BaseActivity host.
                if (bundle.getBoolean("accepts_tos_and_pics", false)) {
                    Fragment frag = new MobileBindingMasterFragment();
                    frag.setArguments(bundle);
                    ((BaseActivity) getActivity()).pushFragment(frag);
                } else {
                    Fragment frag = new MobileTermOfServiceFragment();
                    frag.setArguments(bundle);
                    ((BaseActivity) getActivity()).pushFragment(frag);
                }

            }
        });
    }

}
