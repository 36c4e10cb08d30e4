/*
 * Drives the pairing step of a mobile activation flow. On start it picks one of several network
 * calls from the fragment arguments, parses the customer JSON that comes back, then chains terms,
 * profile, consent and GDPR updates before handing control onward or showing a result screen. The
 * show methods switch among four sibling layouts by hiding three and showing one, and they record
 * the matching BindingMasterState. Each request goes through ApiRequest with an anonymous
 * callback, and the follow-up calls continue to the next step on failure as well as on success, so
 * the chain usually ends in isInEuropeHandling and then showSuccessLayout. A CTM SSO path, keyed
 * by the ctmssoRedirect argument, instead reports the paired customer or a failure to the listener
 * held by ProfileImpl.INSTANCE and then closes the activity.
 */
package com.cydara.casaFramework.activation.mobile.login;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.depreciated.T0UpgradeToThreeHKActivity;
import com.cydara.casaFramework.activation.mobile.payment.fragment.NewPaymentGatewayFragment;
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.AnyKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.biometrics.BiometricsLoginManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.data.ProfileImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.ProfileResponse;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state of one pairing attempt across asynchronous callbacks. Fields filled from the
 * arguments in onActivityCreated and from the pair response are read later by startMyTVSuper and
 * showSuccessLayout.
 */
public class MobileBindingMasterFragment extends Fragment {

    private static final String TAG = "MobileBindingMasterFragment";

    /**
     * Sibling layouts from fragment_mobile_binding_master. showAskForConsentLayout,
     * showSuccessLayout and both showFailLayout methods each make one of them visible and set the
     * other three to GONE.
     */
    private View loadingLayout;
    private View successLayout;
    private View failLayout;
    private View consentLayout;

    /**
     * showSuccessLayout fills these with the customer id and the first campaign's title and
     * description. showFailLayout(String) rewrites failTitle and failMessage according to the
     * error code.
     */
    private TextView customerIdView;
    private TextView servicePlan;
    private TextView planDetails;
    private TextView failTitle;
    private TextView failMessage;

    /**
     * Consent page widgets. showAskForConsentLayout sets their text from Sniper lookups, and
     * callUpdateApi sends the inverted checkbox state.
     */
    private TextView telemarketingText1;
    private TextView telemarketingTitle;
    private CheckBox telemarketing;
    private TextView telemarketingText4;

    /**
     * setListeners gives back its default listener, but the change-device branch of
     * showFailLayout(String) replaces it with one that also handles the CTM SSO cancel case.
     */
    private Button startmyTVSuper;
    private Button back;
    private Button changeDeviceButton;
    private Button consentNext;

    /**
     * Public field. The first pair call and the upgrade call set it to loading, and the show
     * methods set it to consentPage, success or fail.
     */
    public BindingMasterState bindingMasterState;

    /**
     * customerId starts from the arguments and is overwritten by the id in a pair response. token
     * and salesChannel stay null until a customer object has been parsed.
     */
    private String customerId;
    private String token;
    private String salesChannel;
    private String email;
    /**
     * Both pair handlers append to this list, and this class never clears it, so entries from an
     * earlier response stay in front. Only the first entry is ever displayed.
     */
    private ArrayList<SubscribedCampaign> subscribedCampaigns = new ArrayList<SubscribedCampaign>();

    /**
     * The fragment arguments, kept for later reads of registrationType, referenceId,
     * temp_login_token, isInEurope and the GDPR keys. The payment path writes a flag into this
     * same Bundle and forwards it.
     */
    private Bundle bundle;
    /**
     * Initialised to false, but onActivityCreated reads accepts_tos_and_pics with a default of
     * true. When arguments exist and the key is missing, the terms update is therefore skipped.
     */
    private Boolean byBiometric = false;
    private Boolean acceptsTosAndPics = false;
    /**
     * When this is present and there is no ctmssoRedirect, onActivityCreated runs the hard bundle
     * upgrade call instead of the pair call.
     */
    private String htclHardBundleReferenceNumber;

    /**
     * Built by either pair handler, or taken from the arguments on the ctmssoConsentLayout path.
     * On the CTM SSO path, startMyTVSuper saves its token, profile id and id and then reports it.
     */
    private PairedCustomerModel pairedCustomerModel;
    /**
     * Raw profile JSON from callProfileApi, passed unchanged to the profile list launcher. It
     * stays null when the profile call fails or is never made.
     */
    private String profileResponseString;
    /**
     * Stays empty until callProfileApi parses a customer. After that it is the verified email or
     * the boss id with an underscore appended, and it is passed to AnyKt.saveLoginMethod. For
     * example, an unverified login with boss id 12345 gives "12345_".
     */
    private String preferencePrefix = "";

    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params in the XML are not resolved
        // against the container. The view is returned and attached by the fragment machinery.
        mView = inflater.inflate(R.layout.fragment_mobile_binding_master, null);
        // Every view lookup happens here, before onActivityCreated starts any request whose
        // callback touches these fields.
        loadingLayout = mView.findViewById(R.id.loading_layout);
        successLayout = mView.findViewById(R.id.success_layout);
        failLayout = mView.findViewById(R.id.fail_layout);
        consentLayout = mView.findViewById(R.id.consent_layout);

        customerIdView = mView.findViewById(R.id.customer_id);
        servicePlan = mView.findViewById(R.id.service_plan);
        planDetails = mView.findViewById(R.id.plan_details);
        startmyTVSuper = mView.findViewById(R.id.start_myTVSuper);

        failTitle = mView.findViewById(R.id.fail_title);
        failMessage = mView.findViewById(R.id.fail_message);
        changeDeviceButton = mView.findViewById(R.id.change_device_confirm);
        back = mView.findViewById(R.id.back);

        telemarketingText1 = mView.findViewById(R.id.telemarketing_text_1);
        telemarketingTitle = mView.findViewById(R.id.telemarketing_title);
        telemarketing = mView.findViewById(R.id.telemarketing_checkbox);
        telemarketingText4 = mView.findViewById(R.id.telemarketing_text_4);
        consentNext = mView.findViewById(R.id.consent_next);

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the activation activity has a nav top. Other hosts, such as the upgrade activity,
        // skip this call.
        if (getActivity() instanceof MobileActivationActivity)
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);
        // Argument values are read only when arguments exist. customerId may be replaced later by
        // the pair response.
        bundle = this.getArguments();
        if (bundle != null) {
            customerId = bundle.getString("customerId");
            byBiometric = bundle.getBoolean("byBiometric", false);
            acceptsTosAndPics = bundle.getBoolean("accepts_tos_and_pics", true);
            email = bundle.getString("email", null);
            htclHardBundleReferenceNumber = bundle.getString("htcl_hard_bundle_reference_number");
        }
        // Listeners are attached before any request starts, so the buttons already work when a
        // callback reveals the success or consent layout.
        setListeners();

        // Precedence is ctmssoRedirect, then the hard bundle reference, then the default pair
        // call. For example, ctmssoRedirect "ctmssoTos" together with a reference number still
        // runs callPairApi. A redirect value matching no case sends no request and leaves the
        // layouts as inflated.
        if (bundle.containsKey("ctmssoRedirect")) {
            switch (bundle.getString("ctmssoRedirect")) {
                case "ctmssoConsentLayout":
                    // This case starts from a customer who is already paired, so no pair request
                    // is sent and the model comes from the arguments. Later steps go from
                    // consentNext through callUpdateApi to isInEuropeHandling.
                    pairedCustomerModel = bundle.getParcelable("pairedCustomerModel");
                    showAskForConsentLayout();
                    break;
                case "ctmssoAlreadyBoundedDevice":
                    // Shows the change-device variant of the fail layout directly, with no network
                    // call.
                    showFailLayout("20030802");
                    break;
                case "ctmssoTos":
                    callPairApi();
                    break;
            }
        } else if (htclHardBundleReferenceNumber != null) {
            callThreeHKUpgradeApi();
        } else {
            callPairApi();
        }
    }

    private void setListeners() {


        // Sends a planDetailStart tracking broadcast carrying salesChannel, then either continues
        // or first offers the payment gateway.
        startmyTVSuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> attributes = new HashMap<>();
                attributes.put("salesChannel", salesChannel);
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "planDetailStart", attributes);
                // A null registration type or freeTrial, freeZone, shortRedemption or threeHK
                // continues straight to startMyTVSuper. Any other type first shows the payment
                // gateway dialog, and skipping that dialog also ends in startMyTVSuper. The
                // comparison is by identity, which holds for enum constants.
                if (bundle.getSerializable("registrationType") == null
                        || bundle.getSerializable("registrationType") == RegistrationType.Type.freeTrial
                        || bundle.getSerializable("registrationType") == RegistrationType.Type.freeZone
                        || bundle.getSerializable("registrationType") == RegistrationType.Type.shortRedemption
                        || bundle.getSerializable("registrationType") == RegistrationType.Type.threeHK) {

                    startMyTVSuper();
                } else {
                    new MyAlertDialog(getActivity(), null, getString(R.string.go_to_payment_gateway_message)
                            , getString(R.string.go_to_payment_gayeway_add_now),
                            getString(R.string.go_to_payment_gateway_skip), new MyAlertDialog.Callback() {
                        @Override
                        public void onClickOKButton() {

                            ((MobileActivationActivity) getActivity()).setNavTopVisibility(false);
                            // The payment fragment receives this fragment's own arguments Bundle
                            // with PAYMENT_GATEWAY_IS_UPDATE set to false, so the flag also
                            // remains in this fragment's bundle.
                            Fragment fragment = new NewPaymentGatewayFragment();
                            bundle.putBoolean("PAYMENT_GATEWAY_IS_UPDATE", false);
                            fragment.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(fragment);

                        }

                        @Override
                        public void onClickCancelButton() {
                            startMyTVSuper();
                        }
                    });
                }
            }
        });

        // Default back action: pop the whole back stack in the activation activity, or finish the
        // upgrade activity. Any other host activity gets no action.
        back.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MobileActivationActivity)
                    ((MobileActivationActivity) getActivity()).popAllBackStackFragment();
                else if (getActivity() instanceof T0UpgradeToThreeHKActivity)
                    getActivity().finish();
            }
        });

        // Sends the checkbox state. callUpdateApi then moves on whether the update succeeds or
        // fails.
        consentNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callUpdateApi();
            }
        });
    }

    /**
     * If a CTM SSO listener is still registered when the fragment is destroyed, it is told of
     * failure and cleared. The success and cancel paths clear the listener before finishing, so a
     * listener they already served is not notified a second time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ProfileImpl.INSTANCE.getMCTMSSOListener() != null) {
            ProfileImpl.INSTANCE.getMCTMSSOListener().onFailure("CTM SSO failed");
            ProfileImpl.INSTANCE.setMCTMSSOListener(null);
        }
    }

    /**
     * Hands the result on in one of three ways: report to the CTM SSO listener, open the profile
     * list, or return an activity result. It does nothing while the fragment is detached.
     */
    public void startMyTVSuper() {

        if (getActivity() != null) {

            // On the CTM SSO path, each id is saved only if it is non-null, then the model is
            // reported, the listener is cleared and the activity finishes. With no listener
            // registered nothing happens, and the activity stays open.
            if (bundle.containsKey("ctmssoRedirect")) {
                if (ProfileImpl.INSTANCE.getMCTMSSOListener() != null) {

                    if (pairedCustomerModel.getToken() != null) {
                        AnyKt.saveToken(pairedCustomerModel.getToken(), getActivity());
                    }

                    if (pairedCustomerModel.getProfile_id() != null) {
                        AnyKt.saveProfileId(pairedCustomerModel.getProfile_id(), getActivity());
                    }

                    if (pairedCustomerModel.getId() != null) {
                        AnyKt.saveCustomerId(pairedCustomerModel.getId(), getActivity());
                    }

                    // Uses "email" when an email argument was supplied, otherwise "cid".
                    // preferencePrefix is still empty here if callProfileApi never succeeded, as
                    // on the ctmssoConsentLayout path.
                    AnyKt.saveLoginMethod(email == null ? "cid" : "email", preferencePrefix, getActivity());
                    ProfileImpl.INSTANCE.getMCTMSSOListener().onSuccess(pairedCustomerModel);
                    ProfileImpl.INSTANCE.setMCTMSSOListener(null);
                    getActivity().finish();
                }

            } else if (ProfileImpl.INSTANCE.isEnableProfileFeature(getActivity())) {

                String loginMethod = "";
                if (email != null) {
                    loginMethod = "email";
                } else {
                    loginMethod = "cid";
                }

                AnyKt.saveLoginMethod(loginMethod, preferencePrefix, getActivity());

                // Launches the profile list with the raw profile JSON and the login method. This
                // branch does not finish the activity itself.
                ProfileImpl.INSTANCE.launchActivityForShowProfileListFromLogin(
                        getActivity(),
                        customerId,
                        false,
                        profileResponseString,
                        loginMethod
                );
            } else {
                // This local Bundle shadows the field. The caller receives the token and customer
                // id as a RESULT_OK result, and overridePendingTransition(0, 0) after finish
                // suppresses the closing animation.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("userToken", token);
                bundle.putString("bossId", customerId);
                bundle.putBoolean("loginByUsernameInput", true);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }

        }
    }

    /**
     * threeHK registrations pair by referenceId. All other registrations pair by customerId, the
     * biometric flag, temp_login_token and whether the CTM SSO path is active. The second argument
     * is false here, whereas the change-device call passes true.
     */
    private void callPairApi() {
        bindingMasterState = BindingMasterState.loading;
        ApiRequest apiRequest = setCallbackBeforeApi();

        if (bundle.getSerializable("registrationType") == RegistrationType.Type.threeHK) {
            apiRequest.threeHKPair(bundle.getString("referenceId"), false);
        } else {

            apiRequest.pair(customerId, false, null, null, byBiometric, bundle.getString("temp_login_token"), bundle.containsKey("ctmssoRedirect"));
        }
    }

    /**
     * Shares the pair response handler, so the upgrade response is parsed with the same errors and
     * customer shape.
     */
    private void callThreeHKUpgradeApi() {
        bindingMasterState = BindingMasterState.loading;
        ApiRequest apiRequest = setCallbackBeforeApi();
        apiRequest.htclHardBundleUpgrade(htclHardBundleReferenceNumber);

    }

    /**
     * Installs the pair response handler on the instance returned by ApiRequest.getInstance and
     * returns that instance. The caller must send its request after this call, and
     * callNewMasterPairApi later sets a different callback on the instance from getInstance.
     */
    @NonNull
    private ApiRequest setCallbackBeforeApi() {
        ApiRequest apiTask = ApiRequest.getInstance(getActivity());
        apiTask.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object receivedObject) {
                // The pair response carries the user token, so its body is not logged
                Log.d(TAG, "response received");

                // Walks every top-level key. "errors" sends its "code" value to
                // showFailLayout(String), "customer" is parsed, and any other key shows the
                // generic fail layout. For example, {"errors":{"code":"20030702"}} leads to the
                // error_id_and_pin message. A response with several keys runs one branch per key,
                // in iteration order.
                JSONObject jsonObject = (JSONObject) receivedObject;
                Iterator<String> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String customerJSONKey = keys.next();
                        if ("errors".equalsIgnoreCase(customerJSONKey)) {
                            Log.d(TAG, "error: " + receivedObject.toString());
                            JSONObject errorJSONObject = jsonObject.getJSONObject("errors");
                            Iterator<String> errorKeys = errorJSONObject.keys();

                            while (errorKeys.hasNext()) {
                                String errorJSONkey = errorKeys.next();
                                String errorCode = errorJSONObject.getString(errorJSONkey);
                                // Stops at the first key named code. An errors object without one
                                // shows nothing new, and the layouts stay as they were.
                                if ("code".equalsIgnoreCase(errorJSONkey)) {
                                    showFailLayout(errorCode);
                                    break;
                                }
                            }
                        } else if ("customer".equalsIgnoreCase(customerJSONKey)) {
                            Log.d(TAG, "customer received");
                            JSONObject customerJSONObject = jsonObject.getJSONObject(customerJSONKey);
                            // getString, getBoolean and getJSONArray throw when a key is missing,
                            // so a customer object without token, id, sales_channel,
                            // profile_enable, subscriptions or any campaign field jumps to the
                            // catch. Fields assigned before the throw keep their new values.
                            token = customerJSONObject.getString("token");
                            customerId = customerJSONObject.getString("id");
                            salesChannel = customerJSONObject.getString("sales_channel");

                            // Cache this value for further login cases
                            ProfileImpl.INSTANCE.setEnableProfileFeature(getActivity(), customerJSONObject.getBoolean("profile_enable"));

                            // Each subscription adds one SubscribedCampaign built from its
                            // campaign's Chinese and English title and long description.
                            JSONArray subscriptionsJSONArray = customerJSONObject.getJSONArray("subscriptions");
                            for (int i = 0; i < subscriptionsJSONArray.length(); i++) {
                                JSONObject subscriptionJSONObject = (JSONObject) subscriptionsJSONArray.get(i);
                                JSONObject campaignJSONObject = subscriptionJSONObject.getJSONObject("campaign");
                                String titleChi = campaignJSONObject.getString("title_chi");
                                String titleEng = campaignJSONObject.getString("title_eng");
                                String longDescriptionChi = campaignJSONObject.getString("long_description_chi");
                                String longDescriptionEng = campaignJSONObject.getString("long_description_eng");
                                subscribedCampaigns.add(new SubscribedCampaign(titleChi, titleEng, longDescriptionChi, longDescriptionEng));
                            }
                            // commit() writes synchronously and returns a result, unlike apply(),
                            // so userToken is stored in the default preferences before the next
                            // request starts.
                            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("userToken", token);
                            editor.commit();

                            // The model gets customerId, profile_id, token and profile_enable,
                            // with null in the fourth and fifth positions. This object is what the
                            // CTM SSO path reports.
                            pairedCustomerModel = new PairedCustomerModel(
                                    customerId,
                                    customerJSONObject.getString("profile_id"),
                                    token,
                                    null,
                                    null,
                                    customerJSONObject.getBoolean("profile_enable")
                            );

                            // When terms acceptance is still needed, the terms update runs first.
                            // Both branches reach callProfileApi.
                            if (acceptsTosAndPics) {
                                callProfileApi();
                            } else {
                                callUpdateAcceptsTosApi();
                            }
                        } else {
                            showFailLayout();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or cast error shows the generic fail layout rather than a coded
                    // one.
                    e.printStackTrace();
                    showFailLayout();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showFailLayout();
            }
        });
        return apiTask;
    }

    /**
     * Sends an acceptance of true, then fetches the profile whatever the outcome, so a failed
     * update does not stop activation. A new ApiRequest is used, so the pair handler on the
     * getInstance object is left in place.
     */
    private void callUpdateAcceptsTosApi() {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                callProfileApi();
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "onFailure: " + errorCode.toString());
                callProfileApi();
            }
        });
        apiRequest.updateAcceptsTosAndAcceptsPics(true);
    }

    /**
     * Parses the profile with Gson, derives preferencePrefix, and shows the consent page unless
     * both consents are already given. An error object or a failed call goes straight to
     * isInEuropeHandling, leaving the prefix empty.
     */
    private void callProfileApi() {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());

                // The raw text is kept before parsing, so startMyTVSuper can forward it unchanged.
                profileResponseString = receivedObject.toString();

                TypeToken<ProfileResponse> latestProfileResponseTypeToken =
                        new TypeToken<ProfileResponse>() {
                        };

                ProfileResponse extTVBResponse = new Gson().fromJson(
                        receivedObject.toString(),
                        latestProfileResponseTypeToken.getType());

                if (extTVBResponse.getError() == null) {

                    if (extTVBResponse.getCustomer().isLoginEmailVerified()) {
                        preferencePrefix =
                                extTVBResponse.getCustomer().getEmail() + "_";
                    } else {
                        preferencePrefix =
                                extTVBResponse.getCustomer().getBossId() + "_";
                    }

                    boolean accept_telemarketing =
                            extTVBResponse.getCustomer().getAcceptTelemarketing();
                    boolean accept_promotional_info =
                            extTVBResponse.getCustomer().getAcceptPromotionalInfo();
                    // Either consent being false shows the consent page, and only both being true
                    // skips it. For example, telemarketing true with promotional info false still
                    // asks.
                    if (!accept_telemarketing || !accept_promotional_info) {
                        showAskForConsentLayout();
                    } else {
                        isInEuropeHandling();
                    }
                } else {
                    isInEuropeHandling();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "onFailure: " + errorCode.toString());
                isInEuropeHandling();
            }
        });
        apiRequest.profile();
    }

    /**
     * Sends the negated checkbox state: a ticked box sends false and an unticked one sends true.
     * Success or failure continues to isInEuropeHandling.
     */
    private void callUpdateApi() {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                isInEuropeHandling();
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "onFailure: " + errorCode.toString());
                isInEuropeHandling();
            }
        });
        apiRequest.update(!telemarketing.isChecked());
    }

    /**
     * Shows the consent layout with its four texts from Sniper lookups. The action bar title is
     * set to a single space in either known host activity.
     */
    private void showAskForConsentLayout() {
        bindingMasterState = BindingMasterState.consentPage;
        failLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        consentLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        telemarketingText1.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_1));
        telemarketingTitle.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_2));
        telemarketing.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_3));
        telemarketingText4.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_4));
        if (getActivity() instanceof MobileActivationActivity)
            ((MobileActivationActivity) getActivity()).setActionBarTitle(" ");
        else if (getActivity() instanceof T0UpgradeToThreeHKActivity)
            ((T0UpgradeToThreeHKActivity) getActivity()).setActionBarTitle(" ");

    }

    /**
     * The isInEurope argument, default false, decides whether the GDPR update runs before
     * showSuccessLayout.
     */
    public void isInEuropeHandling() {

        if (bundle.getBoolean("isInEurope", false)) {
            callUpdateGdprInfoApi();
        } else {
            showSuccessLayout();
        }
    }

    /**
     * enable_launch_page defaults to 1, and a parse failure keeps that default. With 1, the flow
     * skips the success screen and calls startMyTVSuper directly. Any other number, for example
     * "0", shows the success layout and waits for the button.
     */
    public void showSuccessLayout() {

        int enable_launch_page = 1;
        try {
            enable_launch_page = Integer.parseInt(Sniper.getSniperStringGeneral(getActivity(), R.string.enable_launch_page));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (enable_launch_page == 1) {
            startMyTVSuper();
        } else {

            bindingMasterState = BindingMasterState.success;
            // Only a default locale language of "zh" picks the Chinese campaign texts. Every other
            // language gets the English ones.
            boolean isChinese = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
            failLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            consentLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);

            if (getActivity() instanceof MobileActivationActivity)  ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
            else if (getActivity() instanceof T0UpgradeToThreeHKActivity) ((T0UpgradeToThreeHKActivity) getActivity()).setActionBarTitle(null);

            customerIdView.setText(customerId);

            // With no subscriptions, the plan texts keep whatever the layout defined.
            if (getFirstSubscribedCampaign() != null) {
                if (isChinese) {
                    servicePlan.setText(getFirstSubscribedCampaign().titleChi);
                    planDetails.setText(getFirstSubscribedCampaign().longDescriptionChi);
                } else {
                    servicePlan.setText(getFirstSubscribedCampaign().titleEng);
                    planDetails.setText(getFirstSubscribedCampaign().longDescriptionEng);
                }
            }
            startmyTVSuper.requestFocus();
        }
    }

    /**
     * Generic failure view. It changes no text, so failTitle, failMessage and the back label keep
     * their layout values or whatever an earlier coded call set.
     */
    private void showFailLayout() {
        bindingMasterState = BindingMasterState.fail;
        if (getActivity() instanceof MobileActivationActivity)  ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
        else if (getActivity() instanceof T0UpgradeToThreeHKActivity) ((T0UpgradeToThreeHKActivity) getActivity()).setActionBarTitle(null);

        loadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        consentLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        back.requestFocus();
    }

    /**
     * Shows the fail layout, then adjusts the texts and buttons for known codes. The error code
     * must be non-null because equalsIgnoreCase is called on it.
     */
    private void showFailLayout(String errorCode) {
        bindingMasterState = BindingMasterState.fail;
        loadingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        consentLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        if (getActivity() instanceof MobileActivationActivity)  ((MobileActivationActivity) getActivity()).setActionBarTitle(null);
        else if (getActivity() instanceof T0UpgradeToThreeHKActivity) ((T0UpgradeToThreeHKActivity) getActivity()).setActionBarTitle(null);

        // The default message is set first, so any code not listed below still shows the generic
        // failure text.
        failMessage.setText(getString(R.string.fail_to_activate_message));
        if (errorCode.equalsIgnoreCase("20030702")) {
            failMessage.setText(getString(R.string.error_id_and_pin));
            back.setText(getString(R.string.error_confirm));
        } else if (errorCode.equalsIgnoreCase("20030802")) {

            if (getActivity() != null) {
                TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "changedevicequota");
            }
            failMessage.setText(getString(R.string.change_device_message));
            failTitle.setText(getString(R.string.change_device_title));
            back.setText(getString(R.string.change_device_cancel));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "cancel", "CheckQuota", null);
                    }



                    // On the CTM SSO path, cancelling reports a failure and finishes only when a
                    // listener is registered. Otherwise it falls back to the same actions as the
                    // default back button.
                    if (bundle.containsKey("ctmssoRedirect")) {

                        Log.d(TAG, "[CTMSSO] change device canceled");
                        if (ProfileImpl.INSTANCE.getMCTMSSOListener() != null) {

                            ProfileImpl.INSTANCE.getMCTMSSOListener().onFailure("Change device canceled");
                            ProfileImpl.INSTANCE.setMCTMSSOListener(null);
                            getActivity().finish();
                        }

                    } else {

                        if (getActivity() instanceof MobileActivationActivity) {
                            ((MobileActivationActivity) getActivity()).popAllBackStackFragment();
                        } else if (getActivity() instanceof T0UpgradeToThreeHKActivity)
                            getActivity().finish();
                    }
                }
            });
            // The confirm listener is passed on so that callNewMasterPairApi can call reset() on
            // it when a response or failure arrives.
            changeDeviceButton.setVisibility(View.VISIBLE);
            changeDeviceButton.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {

                    if (getActivity() != null) {
                        TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "confirm", "CheckQuota", null);
                    }

                    callNewMasterPairApi(this);
                }
            });
        } else if (errorCode.equalsIgnoreCase("20030803")) {
            // This code leaves the screen through onBackPressed and then shows a dialog built from
            // the code.
            getActivity().onBackPressed();
            new MyAlertDialog(getActivity(), errorCode);
        } else if (errorCode.equalsIgnoreCase("20030801")) {
            failMessage.setText(getString(R.string.error_device_type));
            back.setText(getString(R.string.error_confirm));
        } else if (errorCode.equalsIgnoreCase("pin_format")) {
            failMessage.setText(getString(R.string.error_password_format));
            back.setText(getString(R.string.error_confirm));
        } else if (errorCode.equalsIgnoreCase("20030811")) {
            failMessage.setText(getString(R.string.error_pair_inactive_account));
            back.setText(getString(R.string.error_ok));
        } else if (errorCode.equalsIgnoreCase("20030812")) {
            failMessage.setText(getString(R.string.error_pair_cancelled_account));
            back.setText(getString(R.string.error_ok));
        } else if (errorCode.equalsIgnoreCase("20030813")) {
            failMessage.setText(getString(R.string.error_pair_blocked_customers));
            back.setText(getString(R.string.error_ok));
        } else if (errorCode.equalsIgnoreCase("20030821")) {
            failMessage.setText(getString(R.string.error_pair_cancelled_account));
            back.setText(getString(R.string.error_ok));
        }
        // Focus moves to back in every branch, including codes that matched no case.
        back.requestFocus();
    }

    /**
     * Retries pairing with true as the second argument. It uses the same response shape as
     * setCallbackBeforeApi, but errors appear as dialogs instead of the fail layout, and it does
     * not cache profile_enable.
     */
    private void callNewMasterPairApi(final OnOneOffClickListener listener) {
        ApiRequest apiTask = ApiRequest.getInstance(getActivity());
        apiTask.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                // The pair response carries the user token, so its body is not logged
                Log.d(TAG, "response received");
                listener.reset();
                JSONObject jsonObject = (JSONObject) receivedObject;
                Iterator<String> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String customerJSONKey = keys.next();
                        if ("errors".equalsIgnoreCase(customerJSONKey)) {

                            JSONObject errorJSONObject = jsonObject.getJSONObject("errors");
                            // Reads code directly. A missing code throws, and the catch shows a
                            // parse_json_error dialog.
                            String errorCode = errorJSONObject.getString("code");
                            promptAlertDialog(errorCode);

                        } else if ("customer".equalsIgnoreCase(customerJSONKey)) {
                            Log.d(TAG, "customer received");
                            JSONObject customerJSONObject = jsonObject.getJSONObject(customerJSONKey);
                            token = customerJSONObject.getString("token");
                            customerId = customerJSONObject.getString("id");
                            salesChannel = customerJSONObject.getString("sales_channel");

                            JSONArray subscriptionsJSONArray = customerJSONObject.getJSONArray("subscriptions");
                            for (int i = 0; i < subscriptionsJSONArray.length(); i++) {
                                JSONObject subscriptionJSONObject = (JSONObject) subscriptionsJSONArray.get(i);
                                JSONObject campaignJSONObject = subscriptionJSONObject.getJSONObject("campaign");
                                String titleChi = campaignJSONObject.getString("title_chi");
                                String titleEng = campaignJSONObject.getString("title_eng");
                                String longDescriptionChi = campaignJSONObject.getString("long_description_chi");
                                String longDescriptionEng = campaignJSONObject.getString("long_description_eng");
                                subscribedCampaigns.add(new SubscribedCampaign(titleChi, titleEng, longDescriptionChi, longDescriptionEng));
                            }
                            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("userToken", token);
                            editor.commit();

                            pairedCustomerModel = new PairedCustomerModel(
                                    customerId,
                                    customerJSONObject.getString("profile_id"),
                                    token,
                                    null,
                                    null,
                                    customerJSONObject.getBoolean("profile_enable")
                            );

                            if (acceptsTosAndPics) {
                                callProfileApi();
                            } else {
                                callUpdateAcceptsTosApi();
                            }

                        } else {
                            // Any top-level key other than errors or customer still shows the
                            // generic fail layout.
                            showFailLayout();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promptAlertDialog("parse_json_error");
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Log.e(TAG, "onFailure: " + errorCode);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        // threeHK retries by referenceId. Otherwise the biometric flag is true only when
        // biometrics exist and the stored account id equals customerId. No request is sent while
        // the fragment is detached.
        if (bundle.getSerializable("registrationType") == RegistrationType.Type.threeHK) {
            apiTask.threeHKPair(bundle.getString("referenceId"), true);
        } else if (getActivity() != null) {
            apiTask.pair(customerId, true, null, null, BiometricsLoginManager.INSTANCE.isHasBiometrics(getActivity()) && (BiometricsLoginManager.INSTANCE.getAccountId(getActivity()).equals(customerId)), bundle.getString("temp_login_token"), bundle.containsKey("ctmssoRedirect"));
        }
    }

    /**
     * Copies each *_update argument that is present onto the key without the suffix. For example,
     * only acceptance_of_eu_cookies_policy_update=true gives
     * {acceptance_of_eu_cookies_policy=true} and a null serviceMeans array. Both success and
     * failure continue to showSuccessLayout.
     */
    private void callUpdateGdprInfoApi() {

        Map<String, Boolean> permissions = new HashMap<>();
        if (bundle.containsKey("acceptance_of_eu_cookies_policy_update"))
            permissions.put("acceptance_of_eu_cookies_policy", bundle.getBoolean("acceptance_of_eu_cookies_policy_update"));

        if (bundle.containsKey("acceptance_of_eu_privacy_notice_update"))
            permissions.put("acceptance_of_eu_privacy_notice", bundle.getBoolean("acceptance_of_eu_privacy_notice_update"));

        String[] serviceMeansArray = null;

        // serviceMeans is read only together with the third-party promo key. A missing list leaves
        // the array null.
        if (bundle.containsKey("acceptance_of_eu_third_party_promo_update")) {
            permissions.put("acceptance_of_eu_third_party_promo", bundle.getBoolean("acceptance_of_eu_third_party_promo_update"));
            ArrayList<String> serviceMeansList = bundle.getStringArrayList("serviceMeans");
            if (serviceMeansList != null)
                serviceMeansArray = serviceMeansList.toArray(new String[serviceMeansList.size()]);
        }

        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {

            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                showSuccessLayout();
            }

            @Override
            public void onFailure(String errorCode) {
                Log.d(TAG, "errorCode: " + errorCode);
                showSuccessLayout();
            }
        });
        apiRequest.updateGdprInfo(permissions, serviceMeansArray);
    }

    /**
     * Protected so subclasses can change how error dialogs appear. The dialog is built from the
     * code alone.
     */
    protected void promptAlertDialog(String errorCode) {
        new MyAlertDialog(getActivity(), errorCode);
    }

    /**
     * Returns null for an empty list, and callers check for that before reading fields.
     */
    protected SubscribedCampaign getFirstSubscribedCampaign() {
        if (subscribedCampaigns != null && subscribedCampaigns.size() > 0)
            return subscribedCampaigns.get(0);
        return null;
    }

    /**
     * loading is set before the first pair and upgrade calls. The show methods set the other three
     * states.
     */
    public enum BindingMasterState {
        loading, success, fail, consentPage
    }

    /**
     * An inner, non-static class, so each instance holds a reference to the fragment.
     */
    public class SubscribedCampaign {
        public String titleChi;
        public String titleEng;
        public String longDescriptionChi;
        public String longDescriptionEng;

        public SubscribedCampaign(String titleChi, String titleEng, String longDescriptionChi, String longDescriptionEng) {
            // org.json's getString returns the text "null" for a JSON null, so any case of "null"
            // becomes an empty string before display.
            this.titleChi = "null".equalsIgnoreCase(titleChi) ? "" : titleChi;
            this.titleEng = "null".equalsIgnoreCase(titleEng) ? "" : titleEng;
            this.longDescriptionChi = "null".equalsIgnoreCase(longDescriptionChi) ? "" : longDescriptionChi;
            this.longDescriptionEng = "null".equalsIgnoreCase(longDescriptionEng) ? "" : longDescriptionEng;
        }
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255. Without it, byte -1 would
                // print as ffffffff instead of ff.
                int h = (aMessageDigest & 0xFF);
                // Pads single-digit values so every byte takes two characters. For example, 0x0A
                // becomes "0a" rather than "a".
                if (h < 0x10) hexString.append("0");
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }
}
