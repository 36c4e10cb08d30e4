/*
 * Builds the overseas customer login screen. It inflates the layout and caches its views; once the
 * view exists it hides the host's top navigation, reads the fragment arguments into the inherited
 * bundle field, and then sets visibility and click handlers in that order. A login tap checks that
 * both the customer ID and password fields hold text before handing them to the inherited
 * callCheckApi, and empty input goes to the inherited error dialog instead. A second route pushes
 * CTMLoginFragment, and a biometrics button gets a handler only when the device both supports and
 * has enrolled biometrics.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;

/**
 * login for overseas users
 */
@Deprecated
public class OverseasLoginFragment extends BaseLoginFragment {

    private static final String TAG = "OverseasLoginFragment";

    private View mView;

    private ImageView back;
    private TextView title1;
    private TextView title2;
    private View line1;
    private View line2;
    private Button ctmLogin;
    private EditText customerId;
    private EditText accountPassword;
    private Button login;
    private Button biometrics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so root layout attributes that need a parent are not applied;
        // every view reference below is cached from this tree for later use in setUI and
        // setListeners.
        mView = inflater.inflate(R.layout.fragment_overseas_login, null);

        back = mView.findViewById(R.id.img_back);
        title1 = mView.findViewById(R.id.tv_title_1);
        title2 = mView.findViewById(R.id.tv_title_2);
        line1 = mView.findViewById(R.id.v_underline_1);
        line2 = mView.findViewById(R.id.v_underline_2);
        ctmLogin = mView.findViewById(R.id.btn_ctm_login);
        customerId = mView.findViewById(R.id.et_customer_id);
        accountPassword = mView.findViewById(R.id.et_account_password);
        login = mView.findViewById(R.id.btn_login);
        biometrics = mView.findViewById(R.id.btn_biometrics);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clearing the action bar title and hiding the top navigation happen only inside
        // MobileActivationActivity; any other host keeps its own chrome.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
        }

        // The arguments must be stored before setUI runs, because setUI reads is_show_ctm_login
        // from this bundle.
        bundle = getArguments();

        setUI();
        setListeners();
    }

    private void setUI() {
        back.setVisibility(View.VISIBLE);

        // When the argument is true, the CTM section (first title, first underline and button) is
        // shown and the second title uses the other-login wording; when it is absent or false,
        // that section is hidden and the plain overseas title is used.
        if (bundle.getBoolean("is_show_ctm_login", false)) {
            title1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            ctmLogin.setVisibility(View.VISIBLE);
            title2.setText(R.string.overseas_other_login_title);
        } else {
            title1.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            ctmLogin.setVisibility(View.GONE);
            title2.setText(R.string.overseas_login_title);
        }
    }

    private void setListeners() {
        // Back defers to the activity's own back handling and does nothing once the fragment is
        // detached.
        back.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        ctmLogin.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof MobileActivationActivity) {
                CTMLoginFragment frag = new CTMLoginFragment();
                ((MobileActivationActivity) getActivity()).pushFragment(frag);
            }
        });

        // The listener instance itself is passed on to both the error dialog and the check call
        // along with the inputs.
        login.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // A missing field and an empty field give the same error code. Only the exact
                // empty string counts as empty, so a value of spaces is passed on to callCheckApi.
                if (customerId != null && accountPassword != null) {
                    if (customerId.getText() == null
                            || "".equalsIgnoreCase(customerId.getText().toString())
                            || accountPassword.getText() == null
                            || "".equalsIgnoreCase(accountPassword.getText().toString())) {
                        promptErrorDialog("20030702", this);
                    } else {
                        callCheckApi(this,
                                customerId.getText().toString(),
                                accountPassword.getText().toString(),
                                false);
                    }
                } else {
                    promptErrorDialog("20030702", this);
                }
            }
        });

        // If either check fails, the button never gets a listener and keeps whatever visibility
        // the layout declares.
        if (BiometricsLoginManager.INSTANCE.isSupportBiometrics(requireContext())
                && BiometricsLoginManager.INSTANCE.isHasBiometrics(requireContext())) {
            biometrics.setVisibility(View.VISIBLE);
            biometrics.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    onBiometricClicked(this);
                }
            });
        }

    }

    /**
     * Hook from BaseLoginFragment that applies the visibility it is given to the biometrics
     * button.
     */
    @Override
    void setBiometricsButtonVisibility(int visibility) {
        biometrics.setVisibility(visibility);
    }
}
