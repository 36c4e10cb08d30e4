/*
 * Shows the top-up thank-you screen, optionally with a marketing-consent section. On confirm it
 * sends the consent choice to the server, then either offers to add a debit method or goes to the
 * customer details page. Two argument flags drive this: isShowMarketingConsent makes the consent
 * layout visible, and isShowAddDebitMethod is copied into a field read after the update call. The
 * update result does not change the path, because success and failure both continue to
 * addDebitMethod. The debit-method dialog either starts PaymentGatewayActivity, whose RESULT_OK
 * return also leads to the customer details page, or goes there directly.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileCustomerDetailsFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMemberProfileFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.Sniper;

public class MobileTopUpThankYouFragment extends Fragment {
    private static final String TAG = "MobileTopUpThankYouFragment";
    private Button confirm;
    private View consentLayout;
    private TextView telemarketingText1;
    private TextView telemarketingTitle;
    private CheckBox telemarketing;
    private TextView telemarketingText4;
    private TextView thankYouTitle;
    private TextView thankYouMessage;

    private View mView;
    /**
     * Defaults to false, so missing arguments or a missing flag lead straight to the customer
     * details page after confirm.
     */
    private boolean isShowAddDebitMethod = false;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_top_up_thank_you, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI must run before setUI and setListener, which use the views it finds.
        initUI();
        setUI();
        setListener();
    }

    private void initUI() {
        confirm = (Button) mView.findViewById(R.id.thank_you_confirm);
        consentLayout = mView.findViewById(R.id.consent_layout);
        telemarketingText1 = mView.findViewById(R.id.telemarketing_text_1);
        telemarketingTitle = mView.findViewById(R.id.telemarketing_title);
        telemarketing = mView.findViewById(R.id.telemarketing_checkbox);
        telemarketingText4 = mView.findViewById(R.id.telemarketing_text_4);
        thankYouTitle = mView.findViewById(R.id.thank_you_title);
        thankYouMessage = mView.findViewById(R.id.thank_you_message);
    }

    private void setUI() {
        this.bundle = this.getArguments();

        if (this.bundle != null) {
            Bundle bundle = this.bundle;
            // getBoolean returns false for a missing key, so the consent layout keeps its XML
            // visibility unless the flag is true.
            if (bundle.getBoolean("isShowMarketingConsent")) {
                consentLayout.setVisibility(View.VISIBLE);
            }

            if (bundle.getBoolean("isShowAddDebitMethod")) {
                isShowAddDebitMethod = true;
            }

            ((BaseActivity) getActivity()).setActionBarTitle(null);
            // All screen texts are set only when arguments exist; without them the XML defaults
            // remain.
            thankYouTitle.setText(Sniper.getSniperString(getActivity(), R.string.topup_app_text_6));
            thankYouMessage.setText(Sniper.getSniperString(getActivity(), R.string.topup_app_text_7));
            telemarketingText1.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_1));
            telemarketingTitle.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_2));
            telemarketing.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_3));
            telemarketingText4.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_4));

        }
    }

    private void setListener() {
        this.confirm.setOnClickListener(new OnOneOffClickListener(){
            @Override
            public void onOneClick(View v) {
                callUpdateApi();
            }
        });
    }

    private void callUpdateApi() {
        ApiRequest request = new ApiRequest(getActivity());

        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object res) {
                Log.d(TAG, "response: " + res.toString());

                // Whatever the server replied, the flow continues exactly as on failure.
                addDebitMethod();
            }

            @Override
            public void onFailure(String response) {
                Log.d(TAG, "onFailure: " + response);

                addDebitMethod();
            }
        });

        // The argument is the negation of the checkbox: unchecked sends true, checked sends false.
        request.update(!telemarketing.isChecked());
    }

    private void addDebitMethod() {
        if (isShowAddDebitMethod) {
            showAddDebitMethodDialog();
        } else {
            goToCustomerDetailPage();
        }
    }

    private void showAddDebitMethodDialog() {
        // The reply can arrive after the fragment has left its activity; in that case no dialog is
        // shown.
        if (getActivity() == null) {
            return;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_debit_method, null);

        alertDialogBuilder.setView(view);

        final Button add = (Button)view.findViewById(R.id.add);

        final Button later = (Button)view.findViewById(R.id.later);

        // Created before the listeners are set so both buttons can dismiss this same dialog.
        final AlertDialog dialog = alertDialogBuilder.create();

        add.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PaymentGatewayActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("env", Constants.CURRENT_ENV);
                    // Sends false for PAYMENT_GATEWAY_IS_UPDATE when adding a debit method from
                    // this screen.
                    bundle.putBoolean("PAYMENT_GATEWAY_IS_UPDATE", false);
                    intent.putExtras(bundle);
                    // Request code 467 must match the check in onActivityResult, so that a
                    // successful return moves on to customer details.
                    startActivityForResult(intent, 467);

                    dialog.dismiss();
                }
            }
        );

        later.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToCustomerDetailPage();

                    dialog.dismiss();
                }
            }
        );

        // Neither back nor an outside touch closes the dialog, so the user must pick add or later.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // Any other request code or result does nothing, which leaves the user on this screen.
        if (requestCode == 467 && resultCode == Activity.RESULT_OK) {
            goToCustomerDetailPage();
        }
    }

    /**
     * Clears the whole back stack, then pushes the member profile fragment and puts the customer
     * details fragment on top of it. It does nothing when the fragment has no activity.
     */
    public void goToCustomerDetailPage() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).popAllBackStackFragment();
            MobileCustomerDetailsFragment customerDetailFragment = new MobileCustomerDetailsFragment();
            MobileMemberProfileFragment memberProfileFragment = new MobileMemberProfileFragment();

            Bundle bundle = new Bundle();
            // The value 1 under toCustomerDetailPage is the only argument the details fragment
            // receives from here.
            bundle.putInt("toCustomerDetailPage", 1);
            customerDetailFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).pushFragment(memberProfileFragment, false);
            ((BaseActivity) getActivity()).pushFragment(customerDetailFragment);
        }
    }

    protected void promptAlertDialog(String errorCode) {
        new MyAlertDialog(this.getActivity(), errorCode);
    }
}
