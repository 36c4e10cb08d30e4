/*
 * Shows the post-redemption screen, records a tracking event and asks for marketing consent only
 * when the customer profile shows one of the two consents is missing. onCreateView inflates the
 * layout into mView, and onActivityCreated then runs initUI, setUI and setListener in that order,
 * because setUI and the listener write to the views that initUI finds. setUI reads the arguments,
 * fills every text, sends the tracking event and starts the profile request, whose callback may
 * reveal the consent section. Confirm sends the consent update, and either outcome finishes the
 * host activity with RESULT_OK and a topUpComplete extra.
 */
package com.cydara.casaFramework.activation.mobile.contentPassRedemption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileCustomerDetailsFragment;
import com.cydara.casaFramework.activation.mobile.memberZone.fragment.MobileMemberProfileFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.ProfileResponse;
import com.cydara.sharedLib.activation.network.model.AvailableCampaign;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileCPRThankYouFragment extends Fragment {

    private static final String TAG = MobileCPRThankYouFragment.class.getSimpleName();

    /**
     * Holds the arguments captured in setUI; it stays null when none were passed.
     */
    private Bundle bundle;
    private View mView;

    private Button confirm;
    private View consentLayout;
    private TextView telemarketingTitle, telemarketingText1, telemarketingText4;
    private CheckBox telemarketing;

    private TextView thankYouTitle, thankYouMessage;


    private boolean isShowAddDebitMethod = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the root's layout parameters are not resolved against the
        // container; the view is kept because initUI looks up every child from it later.
        mView = inflater.inflate(R.layout.fragment_mobile_cpr_thank_you, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI must come first: setUI writes text into the fields it fills, and a reversed order
        // would hit null views.
        initUI();
        setUI();
        setListener();

    }


    private void initUI() {
        confirm = mView.findViewById(R.id.thank_you_confirm);
        consentLayout = mView.findViewById(R.id.consent_layout);
        telemarketingText1 = mView.findViewById(R.id.telemarketing_text_1);
        telemarketingTitle = mView.findViewById(R.id.telemarketing_title);
        telemarketing = mView.findViewById(R.id.telemarketing_checkbox);
        telemarketingText4 = mView.findViewById(R.id.telemarketing_text_4);
        thankYouTitle = mView.findViewById(R.id.thank_you_title);
        thankYouMessage = mView.findViewById(R.id.thank_you_message);
    }

    private void setUI() {
        bundle = getArguments();
        // Without arguments the screen keeps the layout's default texts, sends no tracking event
        // and never fetches the profile, so the consent section stays as the layout defines it.
        if (bundle == null) {
            return;
        }

        // The cast assumes the host extends BaseActivity; the action bar title is set to null.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setActionBarTitle(null);
        AvailableCampaign availableCampaign = (AvailableCampaign) bundle.getSerializable("availableCampaign");

        thankYouTitle.setText(Sniper.getSniperString(getActivity(), R.string.cpr_thank_you_message));
        thankYouMessage.setText(Sniper.getSniperString(getActivity(), R.string.topup_app_text_7));
        telemarketingText1.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_1));
        telemarketingTitle.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_2));
        telemarketing.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_3));
        telemarketingText4.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_4));

        // The prefix is prepended to the event name, so a prefix "abc" gives "abcredeemsuccess"
        // and a missing key gives plain "redeemsuccess".
        String type = bundle.containsKey("cprPrefix") ? bundle.getString("cprPrefix") : "";
        TrackingBroadcast.sendTrackingBroadcastPV2(getActivity(), "scnOpen", type + "redeemsuccess", availableCampaign.campaign.code);
        // Runs last, so the consent texts are already filled when the callback may make their
        // section visible.
        callProfileApi();
    }

    private void setListener() {
        confirm.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                callUpdateApi();
            }
        });
    }


    private void callProfileApi() {

        // The callback is attached before profile() is called so that the response reaches it.
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                ProfileResponse profile;

                Log.d(TAG, "response: " + response.toString());
                JSONObject responseJson = (JSONObject) response;
                // Every top-level key is visited, so a response holding both "customer" and
                // "errors" both reveals consent and shows a dialog.
                Iterator key = responseJson.keys();
                try {
                    while (key.hasNext()) {

                        String field = (String) key.next();

                        if ("customer".equalsIgnoreCase(field)) {
                            //successful
                            TypeToken<ProfileResponse> token = new TypeToken<ProfileResponse>() {
                            };
                            // The whole response, not only the customer object, is parsed into
                            // ProfileResponse.
                            String customerDetailJsonString = responseJson.toString();
                            Gson gson = new Gson();
                            profile = gson.fromJson(customerDetailJsonString, token.getType());

                            // Ask for marketing consent unless both consents are already given
                            if (!(profile.getCustomer().getAcceptTelemarketing() && profile.getCustomer().getAcceptPromotionalInfo())) {
                                // For example, telemarketing accepted but promotional info
                                // declined makes the condition true and shows the section; nothing
                                // here hides it again.
                                consentLayout.setVisibility(View.VISIBLE);
                            }
                        } else if ("errors".equalsIgnoreCase(field)) {
                            JSONObject errorObj = responseJson.getJSONObject("errors");
                            // The server's error code is passed unchanged to the dialog.
                            String errorCode = errorObj.getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON failure while reading the error object shows a dialog with this
                    // fixed code.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                // A failure is only logged, so the screen stays open with the consent section
                // hidden.
                Log.d(TAG, "onFailure: " + response.toString());
            }
        });
        apiRequest.profile();
    }


    private void callUpdateApi() {
        // A new request object is created here, unlike the instance lookup used for the profile
        // call.
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // Success and failure both continue to finishMyself, so a failed update still
                // closes the screen.
                addDebitMethod();
            }

            @Override
            public void onFailure(String response) {
                Log.d(TAG, "onFailure: " + response);
                addDebitMethod();
            }
        });
        // The argument is the negated checkbox, so a ticked box sends false and an unticked one
        // sends true.
        apiRequest.update(!telemarketing.isChecked());
    }

    private void addDebitMethod() {
        // Only delegates to finishMyself.
        finishMyself();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with this request code and RESULT_OK also finishes the host with the same
        // topUpComplete result.
        if (requestCode == 467 && resultCode == Activity.RESULT_OK) {
            finishMyself();
        }
    }


    public void goToCustomerDetailPage () {
        // Does nothing once the fragment is detached; otherwise it clears the back stack before
        // pushing.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).popAllBackStackFragment();

            MobileCustomerDetailsFragment customerDetailsFragment = new MobileCustomerDetailsFragment();
            MobileMemberProfileFragment memberProfileFragment = new MobileMemberProfileFragment();

            // The details fragment receives toCustomerDetailPage = 1 in its arguments.
            Bundle customerDetailsBundle = new Bundle();
            customerDetailsBundle.putInt("toCustomerDetailPage", 1);

            customerDetailsFragment.setArguments(customerDetailsBundle);

            ((BaseActivity) getActivity()).pushFragment(memberProfileFragment, false);
            ((BaseActivity) getActivity()).pushFragment(customerDetailsFragment);
        }
    }

    /**
     * Reports RESULT_OK with topUpComplete = true to the caller. It does nothing if the fragment is
     * already detached.
     */
    public void finishMyself() {
        Log.d(TAG,"finishMyself");
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("topUpComplete", true);
        // The result is set before finish() so the caller receives it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    protected void promptAlertDialog(String errorCode) {
        // Builds a MyAlertDialog for the given code; no reference to it is kept.
        new MyAlertDialog(getActivity(), errorCode);
    }

}
