/*
 * Shows the confirmation screen reached after a mobile registration, filling the campaign name,
 * customer id and pin text from the fragment arguments, and sends tracking events chosen by the
 * registration type. Setup runs from onActivityCreated: views are looked up, then filled from the
 * arguments, then listeners are attached, because the listeners read the bundle and type stored by
 * the earlier step. The done button saves the customer id and pushes a binding fragment carrying
 * the id and temporary token. A shared callback for the pairing requests parses the response: an
 * errors entry raises an alert, while a customer entry sets token and bossId, saves the token,
 * resets biometrics, and then either finishes the host activity with a result or, for freeZone,
 * offers payment setup first.
 */
package com.cydara.casaFramework.activation.mobile.registration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.registration.activity.PlanDetailActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileConfirmSubscriptionFragment extends InputFieldBaseFragment {
    public static final String TAG = "MobileConfirmSubscriptionFragment";

    /**
     * Keys into the fragment arguments: ID holds the customer id that is shown, saved and sent on,
     * and TEMP_TOKEN holds the temporary login token passed to binding and pairing.
     */
    public static final String ID = "id";
    public static final String PIN = "pin";
    public static final String CAMPAIGN_NAME = "campaignName";
    public static final String TEMP_TOKEN = "temporary_token";

    private View mView;
    private View campaignBg;
    private ImageView campaignIcon;
    private TextView campaignName;
    private TextView planDetailsButton;
    private TextView customerId;
    private TextView pin;
    private Button done;
    /**
     * The arguments bundle, kept so that click handlers and API calls can read it later; the
     * payment path also adds keys to it before handing it to the next fragment.
     */
    private Bundle bundle;

    /**
     * Each customer response appends one entry here per element of its subscriptions array.
     */
    private ArrayList<SubscribedCampaign> subscribedCampaigns = new ArrayList<SubscribedCampaign>();
    /**
     * token and bossId stay null until a customer response is parsed; the result intent and the
     * payment fragment read them from here.
     */
    private String token;
    private String bossId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_confirm_subscription, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setUI writes into the views that initUI finds, and the listeners read bundle and type
        // set by setUI, so these three calls must keep this order.
        super.onActivityCreated(savedInstanceState);
        initUI();
        setUI();
        setListeners();
    }

    private void initUI() {
        // get views
        campaignBg = mView.findViewById(R.id.campaign_bg);
        campaignIcon = (ImageView) mView.findViewById(R.id.campaign_icon);
        campaignName = (TextView) mView.findViewById(R.id.campaign_name);
        planDetailsButton = (TextView) mView.findViewById(R.id.plan_details_button);
        customerId = (TextView) mView.findViewById(R.id.your_customer_id);
        pin = (TextView) mView.findViewById(R.id.your_pin);
        done = (Button) mView.findViewById(R.id.done_button);

    }

    private void setUI() {
        ((MobileActivationActivity)getActivity()).setNavTopVisibility(true);
        // With no arguments, every step below is skipped, including clearing the stored payment
        // reference.
        bundle = getArguments();
        if (bundle != null) {
            // Fills the inherited type field, which later decides the tracking event names and
            // which path follows a successful pairing response.
            type = (RegistrationType.Type) bundle.getSerializable("registrationType");
            if (type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0Confirm");
            } else if (type == RegistrationType.Type.threeHK) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKConfirm");
            }
            this.registerObject = (RegisterObject) bundle.getSerializable("registerObject");
            Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());
            // The layout's default name is kept unless the arguments carry one.
            if (bundle.getString(CAMPAIGN_NAME) != null) {
                campaignName.setText(bundle.getString(CAMPAIGN_NAME));
            }
            if (type == RegistrationType.Type.freeTrial) {
                campaignBg.setBackgroundResource(R.drawable.bg_act_green);
                campaignIcon.setImageResource(R.drawable.ic_act_free);
                pin.setText(getString(R.string.free_trial_pin));
            }
            // The free-trial pin text is set for every type except longRedemption, which keeps the
            // layout's own pin text.
            if (type != RegistrationType.Type.longRedemption) {
                pin.setText(getString(R.string.free_trial_pin));
            }
            // The customer id is both displayed and persisted under "customerId"; commit writes
            // synchronously before the next line runs.
            if (bundle.getString(ID) != null) {
                customerId.setText(bundle.getString(ID));

                // store the customer id in shared preferences
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("customerId", customerId.getText().toString());
                editor.commit();
            }
            //Clear payment gateway reference number
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.remove("paymentGatewayReferenceNumber");
            editor.commit();

        }
    }

    private void setListeners() {

        // The whole arguments bundle is forwarded as extras, so the plan detail screen sees the
        // same keys as this fragment.
        planDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });

        // The id stored here comes from the arguments, not from the text view; if ID is absent,
        // putString with null removes the "customerId" key.
        done.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                if (type == RegistrationType.Type.freeZone) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0ConfirmOk");
                } else if (type == RegistrationType.Type.threeHK) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKConfirmOk");
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("customerId", bundle.getString(ID));
                editor.commit();

                Fragment fragment = new MobileBindingMasterFragment();
                // This local bundle shadows the field, so the field is reached through the
                // qualified MobileConfirmSubscriptionFragment.this.bundle.
                Bundle bundle = new Bundle();
                bundle.putString("customerId", MobileConfirmSubscriptionFragment.this.bundle.getString(ID));
                bundle.putString("temp_login_token", MobileConfirmSubscriptionFragment.this.bundle.getString(TEMP_TOKEN));

                fragment.setArguments(bundle);
                ((MobileActivationActivity) getActivity()).pushFragment(fragment);
            }
        });
    }

    /**
     * The callback is installed before the request is sent, so the response is handled by the
     * shared parser; the pairing uses the "referenceId" argument.
     */
    private void callThreeHKPairApi(OnOneOffClickListener listener) {
        ApiRequest request = setCallbackBeforeApi(listener);
        request.threeHKPair(bundle.getString("referenceId"), true);
    }

    /**
     * The last argument is true only when biometrics are enabled and the stored biometrics account
     * id equals this customer id; when the fragment has no activity, the callback is installed but
     * no request is sent.
     */
    private void callNewMasterPairApi(OnOneOffClickListener listener) {
        ApiRequest request = setCallbackBeforeApi(listener);
        if (getActivity() != null) {
            request.pair(bundle.getString(ID), true, bundle.getString(TEMP_TOKEN), (BiometricsLoginManager.INSTANCE.isHasBiometrics(getActivity())
                    && BiometricsLoginManager.INSTANCE.getAccountId(getActivity()).equals(bundle.getString(ID))));
        }
    }

    /**
     * Installs the shared response handler on the request from ApiRequest.getInstance and returns
     * that request, so both pairing calls process success and failure in the same way.
     */
    private ApiRequest setCallbackBeforeApi(final OnOneOffClickListener listener) {
        ApiRequest request = ApiRequest.getInstance(getActivity());

        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "response received");
                // The listener reset and dialog dismissal happen before parsing, so they take
                // place even when parsing then throws.
                listener.reset();
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Keys are visited in the object's own order; a response holding both "errors" and
                // "customer" is handled for both.
                JSONObject json = (JSONObject) result;
                Iterator<?> keys = json.keys();

                try {
                    while (keys.hasNext()) {
                        String key = (String) keys.next();

                        if ("errors".equalsIgnoreCase(key)) {
                            JSONObject errors = json.getJSONObject("errors");
                            // The server's error code goes straight to the alert; local parse
                            // failures use "parse_json_error" instead.
                            String errorCode = errors.getString("code");

                            promptAlertDialog(errorCode);

                        } else if ("customer".equalsIgnoreCase(key)) {
                            Log.d(TAG, "customer received");
                            JSONObject customer = json.getJSONObject(key);

                            // getString throws when a key is missing, which ends the loop in the
                            // catch block; for a JSON null it returns the text "null".
                            token = customer.getString("token");
                            bossId = customer.getString("id");

                            JSONArray subscriptions = customer.getJSONArray("subscriptions");
                            for (int i = 0; i < subscriptions.length(); i++) {
                                JSONObject subscription = subscriptions.getJSONObject(i);
                                JSONObject campaign = subscription.getJSONObject("campaign");

                                String titleChi = campaign.getString("title_chi");
                                String titleEng = campaign.getString("title_eng");
                                String longDescriptionChi = campaign.getString("long_description_chi");
                                String longDescriptionEng = campaign.getString("long_description_eng");

                                // SubscribedCampaign turns the literal "null" returned for JSON
                                // nulls back into empty strings.
                                subscribedCampaigns.add(new SubscribedCampaign(titleChi, titleEng, longDescriptionChi, longDescriptionEng));
                            }

                            // store user token into shared preferences
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            editor.putString("userToken", token);
                            editor.commit();

                            // Biometrics state is reset once the new token is stored, so an
                            // earlier biometric login setup does not carry over to this session.
                            BiometricsLoginManager.INSTANCE.resetBiometrics(getActivity());

                            // Redemption types and threeHK finish right away with the result;
                            // freeZone asks about payment first; for any other type nothing
                            // further happens after the token is saved.
                            if (type == RegistrationType.Type.longRedemption || type == RegistrationType.Type.shortRedemption || type == RegistrationType.Type.threeHK) {
                                startMyTVSuper();

                            } else if (type == RegistrationType.Type.freeZone) {
                                // Two-step prompt: the first dialog offers adding payment now or
                                // skipping, and its OK opens a second reminder dialog whose OK
                                // opens the payment screen.
                                MyAlertDialog alertDialog = new MyAlertDialog(getActivity(),
                                        null, getString(R.string.go_to_payment_gateway_message),
                                        getString(R.string.go_to_payment_gayeway_add_now), getString(R.string.go_to_payment_gateway_skip),
                                        new MyAlertDialog.Callback() {
                                            @Override
                                            public void onClickOKButton() {
                                                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0ConfirmAddPay");
                                                MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),
                                                        Sniper.getSniperStringGeneral(getActivity(), R.string.purchase_new_creditcard_registration),
                                                        Sniper.getSniperStringGeneral(getActivity(), R.string.purchase_creditcard_registration_reminder)
                                                                + "\n" + Sniper.getSniperStringGeneral(getActivity(), R.string.purchase_creditcard_reminder),
                                                        getString(R.string.payment_gateway_ok), getString(R.string.payment_gateway_cancel),
                                                                                        true,new MyAlertDialog.Callback() {
                                                                                            @Override
                                                                                            public void onClickOKButton() {
                                                                                                ((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
                                                                                                Fragment newPaymentGatewayFragment = new NewPaymentGatewayFragment();
                                                                                                // Adds keys to this fragment's own arguments and
                                                                                                // passes that same object on, so the payment
                                                                                                // fragment receives everything this screen received
                                                                                                // plus these two entries.
                                                                                                bundle.putBoolean("PAYMENT_GATEWAY_IS_UPDATE", false);
                                                                                                bundle.putString("bossId", bossId);
                                                                                                newPaymentGatewayFragment.setArguments(bundle);
                                                                                                ((MobileActivationActivity) getActivity()).pushFragment(newPaymentGatewayFragment);

                                                                                            }

                                                                                            // Cancelling the reminder dialog leaves the user on
                                                                                            // this screen, with the token already saved.
                                                                                            @Override
                                                                                            public void onClickCancelButton() {

                                                                                            }
                                                                                        });
                                            }

                                            // Skipping payment records a tracking event and then
                                            // finishes the activity with the result, like the
                                            // other types.
                                            @Override
                                            public void onClickCancelButton() {
                                                if (type == RegistrationType.Type.freeZone) {
                                                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0ConfirmLaterPay");
                                                }
                                                startMyTVSuper();
                                            }
                                        });
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure during parsing shows one generic alert; entries already appended
                    // and preferences already written before the failure are kept.
                    e.printStackTrace();
                    promptAlertDialog("parse_json_error");
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                listener.reset();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Network or request failures get a generic error code, whatever the error text
                // says.
                promptAlertDialog("general_error");
            }
        });
        return request;
    }

    /**
     * Returns RESULT_OK to the caller with the token, bossId and loginByUsernameInput set to true,
     * then finishes; both values are null if no customer response has been parsed yet.
     */
    public void startMyTVSuper() {
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putString("userToken", token);
        extra.putString("bossId", bossId);
        extra.putBoolean("loginByUsernameInput", true);
        intent.putExtras(extra);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        // Passing 0 for both animations closes the activity without a transition animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Inner (non-static) holder for one subscribed campaign's Chinese and English title and long
     * description.
     */
    public class SubscribedCampaign {
        public String longDescriptionChi;
        public String longDescriptionEng;
        public String titleChi;
        public String titleEng;

        public SubscribedCampaign(String titleChi, String titleEng, String longDescriptionChi, String longDescriptionEng) {
            // Any case of "null" becomes an empty string; for example, a JSON null title_eng
            // arrives as "null" and is stored as "", and so would a real title spelled "NULL".
            this.titleChi = "null".equalsIgnoreCase(titleChi) ? "" : titleChi;
            this.titleEng = "null".equalsIgnoreCase(titleEng) ? "" : titleEng;
            this.longDescriptionChi = "null".equalsIgnoreCase(longDescriptionChi) ? "" : longDescriptionChi;
            this.longDescriptionEng = "null".equalsIgnoreCase(longDescriptionEng) ? "" : longDescriptionEng;
        }
    }
}
