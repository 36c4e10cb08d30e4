/*
 * Shows the signed-in member's profile screen: when the view is ready it loads the profile from
 * the server, fills in the plan description and the change-password label, and records flags
 * (missing ID value, marketing consent, debit method, verified login email) that later go as
 * arguments to the top-up screen. Buttons push further fragments onto the hosting GeneralActivity,
 * launch an external device-management activity, or check top-up eligibility before pushing the
 * activation screen. Restoring purchases asks for confirmation, queries Play Billing for owned
 * subscriptions, sends their tokens to the server, and reports the outcome in a dialog and as the
 * activity result. The progress dialog field is shared by the profile load and the restore flow.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activate.MobileActivateFragment;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.forgetPassword.MobileForgetPasswordAfterLoginSecondFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.model.GooglePurchaseRecord;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.Sniper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation and logout-button calls are guarded by an instanceof GeneralActivity check, so in any
 * other host activity those taps do nothing; the restore-purchase flow has no such guard.
 */
public class MobileMemberProfileFragment extends Fragment {

    private final static String TAG = "MobileMemberProfileFragment";

    /**
     * Root view returned by onCreateView; initUI looks up every widget from it, so it must be set
     * before onActivityCreated runs.
     */
    private View mView;

    private TextView campaignName;
    private Button changePassword;
    private Button deviceMgnt;
    private Button customerDetails;
    private Button redeemService;
    private Button parentalControl;

    private Button restorePurchase;
    private BillingClient billingClient;
    /**
     * Progress dialog shown by callProfileApi and restorePurchase and dismissed from their
     * callbacks; the AlertDialog locals named dialog in the two dialog builders shadow this field
     * and never touch it.
     */
    protected ProgressDialog dialog;

    /**
     * The three flags start false and are only ever switched to true by the profile response, so a
     * redeem tap before that response arrives passes them all as false.
     */
    private boolean isHkidMissing = false;
    private boolean isShowMarketingConsent = false;
    private boolean isShowAddDebitMethod = false;

    /**
     * Taken from login_email_verified in the profile response; a missing or null value counts as
     * false.
     */
    private boolean isLoginEmailVerified = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent and kept in mView so initUI can find the widgets.
        this.mView = inflater.inflate(R.layout.fragment_mobile_member_profile, null);
        return this.mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // initUI must come first because setUI and setListeners dereference the widget fields it
        // assigns.
        super.onActivityCreated(savedInstanceState);
        initUI();
        setUI();
        setListeners();
        // Runs last, after the profile request has started and the listeners are set, so an
        // automatic jump happens on top of a fully set-up screen.
        checkIsJumpToMyPlanPage();
    }

    private void initUI() {

        // Title and back button are set only when the host is a GeneralActivity.
        if (isAdded() && (getActivity() instanceof GeneralActivity)) {
            ((GeneralActivity)getActivity()).setActionBarTitle(getString(R.string.member_profile));
            ((GeneralActivity)getActivity()).showBackButton(R.drawable.btn_nav_back);
        }

        campaignName = mView.findViewById(R.id.campaign_name);
        changePassword = mView.findViewById(R.id.change_password);
        deviceMgnt = mView.findViewById(R.id.device_management);
        customerDetails = mView.findViewById(R.id.customer_details);
        redeemService = mView.findViewById(R.id.redeem_service);
        restorePurchase = mView.findViewById(R.id.restore_purchase);
        parentalControl = mView.findViewById(R.id.parental_control);

        // Button labels come from the Sniper helpers keyed by string resources rather than
        // straight from getString.
        redeemService.setText(Sniper.getSniperString(getActivity(),R.string.topup_app_text_1));

        restorePurchase.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.IOS_RSPP_tap_word));

        // The profile request starts here, so every run of initUI reloads the profile and shows a
        // new progress dialog.
        callProfileApi();
    }

    private void setUI() {

        // The parental control button shows only when both arguments agree, e.g.
        // update_profile_class=true with profile_class="general"; a missing bundle, a false flag
        // or any other class hides it.
        if(getArguments()!=null && getArguments().getBoolean("update_profile_class") && "general".equals(getArguments().getString("profile_class"))) {

            parentalControl.setVisibility(View.VISIBLE);
        } else {

            parentalControl.setVisibility(View.GONE);
        }
    }

    private void setListeners() {

        // isLoginEmailVerified is read at tap time, so a tap before the profile response arrives
        // passes false to the change-password screen.
        changePassword.setOnClickListener(
                view -> {
                    if (isAdded() && (getActivity() instanceof GeneralActivity)) {
                        ((GeneralActivity)getActivity()).showLogoutButton(false); // disable logout button
                        MobileChangePasswordFragment mobileChangePasswordFragment = new MobileChangePasswordFragment();
                        Bundle argument = new Bundle();
                        argument.putBoolean(MobileForgetPasswordAfterLoginSecondFragment.IS_LOGIN_EMAIL_VERIFIED, isLoginEmailVerified);
                        mobileChangePasswordFragment.setArguments(argument);
                        ((GeneralActivity) getActivity()).pushFragment(mobileChangePasswordFragment);
                    }
                }
        );
        deviceMgnt.setOnClickListener(
                view -> {
                    if (!isAdded() || !(getActivity() instanceof GeneralActivity)) {
                        return;
                    }
                    ((GeneralActivity)getActivity()).showLogoutButton(false); // disable logout button
                    // Implicit intent matched only by its action string; the "action" and "env"
                    // extras tell the receiving app which screen and environment to use.
                    Intent launchIntent = new Intent();
                    launchIntent.setAction("com.cydara.android.devicepairing.MAIN");
                    launchIntent.putExtra("action", "device_management");
                    launchIntent.putExtra("env", Constants.CURRENT_ENV);
                    try {
                        getActivity().startActivity(launchIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "device management not available", e);
                    }
                }
        );
        customerDetails.setOnClickListener(
                view -> {
                    if (isAdded() && (getActivity() instanceof GeneralActivity)) {
                        ((GeneralActivity)getActivity()).showLogoutButton(false); // disable logout button
                        MobileCustomerDetailsFragment mobileCustomerDetailsFragment = new MobileCustomerDetailsFragment();
                        ((GeneralActivity)getActivity()).pushFragment(mobileCustomerDetailsFragment);
                    }
                }
        );
        // The one-off listener passes itself along so the eligibility callback can call reset() on
        // it once the response arrives.
        redeemService.setOnClickListener(
                new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        /* check topup eligible */
                        callCheckTopupEligibleApi(this);
                    }
                }
        );
        // Restoring goes through a confirmation dialog first; nothing touches billing until the
        // user confirms.
        restorePurchase.setOnClickListener(
                view -> {
                    showRestorePurchaseDialog();
                }
        );

        parentalControl.setOnClickListener(
                view -> {
                    if (isAdded() && (getActivity() instanceof GeneralActivity)) {
                        ((GeneralActivity)getActivity()).showLogoutButton(false); // disable logout button
                        MobileParentalControlFragment mobileParentalControlFragment = new MobileParentalControlFragment();
                        ((GeneralActivity)getActivity()).pushFragment(mobileParentalControlFragment);
                    }
                }
        );
    }

    private void checkIsJumpToMyPlanPage() {

        // getBoolean alone would already give false for a missing key; the containsKey check just
        // makes that explicit.
        if (getArguments() != null && getArguments().containsKey("is_jump_to_my_plan_page")
                && getArguments().getBoolean("is_jump_to_my_plan_page")) {

            if (isAdded() && (getActivity() instanceof GeneralActivity)) {

                ((GeneralActivity)getActivity()).showLogoutButton(false); // disable logout button
                MobileCustomerDetailsFragment mobileCustomerDetailsFragment = new MobileCustomerDetailsFragment();
                Bundle arguments = new Bundle();
                arguments.putBoolean("is_jump_to_my_plan_page", true);
                mobileCustomerDetailsFragment.setArguments(arguments);
                ((GeneralActivity) getActivity()).pushFragment(mobileCustomerDetailsFragment);
                // Clearing the flag in the fragment's own arguments bundle stops a later run of
                // this method with the same bundle from pushing the customer details screen a
                // second time.
                getArguments().putBoolean("is_jump_to_my_plan_page", false);
            }
        }
    }

    private void callProfileApi() {

        // Indeterminate progress dialog stored in the shared field; it is dismissed in both
        // callbacks before any parsing.
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        // Uses a fresh ApiRequest with its own callback, while the top-up and token requests use
        // ApiRequest.getInstance.
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(
                new ApiRequest.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.d(TAG, "profile response: " + obj.toString());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The response is assumed to be a JSONObject; only the "customer" and
                        // "errors" keys are acted on, each in key iteration order, and any other
                        // key is skipped.
                        JSONObject jsonObj = (JSONObject) obj;
                        Iterator keys = jsonObj.keys();
                        JSONObject responseObj;
                        try {
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                // The customer branch runs only while the fragment is attached,
                                // because it writes to views and to the host activity.
                                if ("customer".equalsIgnoreCase(key) && isAdded()) {
                                    responseObj = jsonObj.getJSONObject("customer");
                                    // getString throws JSONException when a key is absent, which
                                    // jumps to the catch block and shows parse_json_error; fields
                                    // after the failing one are then left unchanged.
                                    String customerStage = responseObj.getString("customer_stage");
                                    String currentUiCustomerDescription_chi = responseObj.getString("current_ui_customer_description_chi");
                                    String currentUiCustomerDescription_eng = responseObj.getString("current_ui_customer_description_eng");
                                    String salesChannel = responseObj.getString("sales_channel");

                                    String idValue = responseObj.getString("id_value");

                                    // A missing or JSON-null consent value counts as not accepted,
                                    // e.g. accepts_telemarketing=true with
                                    // accepts_promotional_info absent gives true and false.
                                    boolean isAcceptTelemarketing = responseObj.has("accepts_telemarketing") && !responseObj.isNull("accepts_telemarketing")
                                            ? responseObj.getBoolean("accepts_telemarketing")
                                            :false;
                                    boolean isAcceptPromotionalInfo = responseObj.has("accepts_promotional_info") && !responseObj.isNull("accepts_promotional_info")
                                            ? responseObj.getBoolean("accepts_promotional_info")
                                            :false;

                                    // getJSONArray throws if debit_methods is absent or not an
                                    // array, which also ends in parse_json_error.
                                    JSONArray debitMethodsJSON = responseObj.getJSONArray("debit_methods");

                                    // Stored in the field so the change-password tap can pass it
                                    // on later.
                                    isLoginEmailVerified = responseObj.has("login_email_verified") && !responseObj.isNull("login_email_verified")
                                            ? responseObj.getBoolean("login_email_verified")
                                            :false;

                                    // Only a verified login email changes the button label;
                                    // otherwise the layout's label stays.
                                    if(isLoginEmailVerified) {

                                        changePassword.setText(R.string.change_booking_password);
                                    }

                                    // Picks the Chinese description when Utils.isLanguageZh() is
                                    // true and the English one otherwise.
                                    String currentUiCustomerDescription = Utils.isLanguageZh() ? currentUiCustomerDescription_chi : currentUiCustomerDescription_eng;
                                    campaignName.setText(currentUiCustomerDescription);

                                    // An empty debit_methods array, e.g. [], means the top-up flow
                                    // should offer to add a debit method.
                                    if (debitMethodsJSON == null || (debitMethodsJSON != null && debitMethodsJSON.length() == 0 ) ) {
                                        isShowAddDebitMethod = true;
                                    }

                                    // Consent is asked for if either consent is false; with
                                    // telemarketing true and promotional info false the flag
                                    // becomes true.
                                    if (!isAcceptTelemarketing || !isAcceptPromotionalInfo) {
                                        isShowMarketingConsent = true;
                                    }

                                    // The isNull check treats a JSON null id_value as missing, as
                                    // well as an empty string.
                                    if (responseObj.isNull("id_value") || idValue == null || "".equalsIgnoreCase(idValue)) {
                                        isHkidMissing= true;
                                    }

                                    // The sales channel is handed to the host activity and the
                                    // logout button is shown only after the customer data has been
                                    // read without error.
                                    if (isAdded() && (getActivity() instanceof GeneralActivity)) {
                                        ((GeneralActivity)getActivity()).setSalesChannel(salesChannel);
                                        ((GeneralActivity)getActivity()).showLogoutButton(true);
                                    }
                                } else if ("errors".equalsIgnoreCase(key)) {
                                    // Server errors arrive as an object whose code selects the
                                    // message MyAlertDialog shows.
                                    responseObj = jsonObj.getJSONObject("errors");
                                    String errorCode = responseObj.getString("code");
                                    promptAlertDialog(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            // Any missing or wrongly typed field ends here, with a generic parse
                            // error dialog.
                            promptAlertDialog("parse_json_error");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String str) {
                        Log.d(TAG, "onFailure: " + str.toString());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Transport failures get the general error dialog after the progress
                        // dialog is closed.
                        promptAlertDialog("general_error");
                    }
                }
        );
        apiRequest.profile();
    }

    /**
     * Requests a temporary token and opens the purchase page for it in a browser; the click
     * listener is reset on success and on failure so the button can be used again.
     */
    private void callTemporaryToken(OnOneOffClickListener listener) {

        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(
                new ApiRequest.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.d(TAG, "temporary token response: " + obj.toString());
                        listener.reset();
                        JSONObject jsonObj = (JSONObject) obj;
                        Iterator keys = jsonObj.keys();
                        JSONObject responseObj;
                        try {
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                if ("temporary_token_mapping".equalsIgnoreCase(key)) {
                                    responseObj = jsonObj.getJSONObject("temporary_token_mapping");
                                    String temporaryToken = responseObj.getString("temporary_token");
                                    // The host depends on whether Constants.DOMAIN equals the
                                    // staging API domain, the path segment is "tc" for Chinese or
                                    // "en" otherwise, and the token is appended as the last path
                                    // segment.
                                    String url = "https://" + ("https://api.staging.example/".equalsIgnoreCase(Constants.DOMAIN) ? "cs.demo" : "cs") + ".portal.example/" + (Utils.isLanguageZh() ? "tc" : "en") + "/appPurchase/" + temporaryToken;
                                    // A generic VIEW intent, so the system picks whichever browser
                                    // handles the address.
                                    Intent browser = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    startActivity(browser);
                                } else if ("errors".equalsIgnoreCase(key)) {
                                    responseObj = jsonObj.getJSONObject("errors");
                                    String errorCode = responseObj.getString("code");
                                    promptAlertDialog(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            promptAlertDialog("parse_json_error");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String str) {
                        Log.d(TAG, "onFailure: "+str.toString());
                        listener.reset();
                        promptAlertDialog("general_error");
                    }
                }
        );
        apiRequest.temporaryToken();
    }

    /**
     * Asks the server whether the member may top up; an eligible reply pushes the activation
     * screen with the profile flags, an ineligible one shows a message.
     */
    private void callCheckTopupEligibleApi(OnOneOffClickListener listener) {

        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(
            new ApiRequest.Callback() {
                @Override
                public void onSuccess(Object obj) {

                    Log.d(TAG, "response: " + obj.toString());
                    // Reset runs before parsing so the button works again whatever the response
                    // holds.
                    listener.reset();
                    JSONObject jsonObj = (JSONObject) obj;
                    Iterator keys = jsonObj.keys();
                    try {
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            if ("status".equalsIgnoreCase(key)) {
                                // The eligibility answer is the top-level "status" boolean of the
                                // response.
                                boolean isEligible = jsonObj.getBoolean("status");

                                if (isEligible) {
                                    MobileActivateFragment mobileActivateFragment = new MobileActivateFragment();

                                    Bundle arguments = new Bundle();
                                    arguments.putBoolean("isFromMemberZone", true);
                                    // The flags are copied at this moment, so they reflect
                                    // whatever profile response has been processed before the tap.
                                    arguments.putBoolean("isHkidMissing", isHkidMissing);
                                    arguments.putBoolean("isShowMarketingConsent", isShowMarketingConsent);
                                    arguments.putBoolean("isShowAddDebitMethod", isShowAddDebitMethod);
                                    mobileActivateFragment.setArguments(arguments);

                                    if (isAdded() && (getActivity() instanceof GeneralActivity)) {
                                        ((GeneralActivity) getActivity()).pushFragment(mobileActivateFragment);
                                    }
                                } else {
                                    // An ineligible member sees the message from the Sniper helper
                                    // instead of a server error code.
                                    promptAlertDialogWithMessage(Sniper.getSniperString(getActivity(),R.string.topup_app_text_2));
                                }
                            } else if ("errors".equalsIgnoreCase(key)) {
                                JSONObject errorsObj = jsonObj.getJSONObject("errors");
                                String errorCode = errorsObj.getString("code");
                                promptAlertDialog(errorCode);
                            }
                        }
                    } catch (JSONException e) {
                        promptAlertDialog("parse_json_error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String str) {
                    Log.d(TAG, "onFailure: " + str.toString());
                    promptAlertDialog("general_error");
                }
            }
        );
        apiRequest.checkTopupEligible();
    }

    /**
     * Builds the restore confirmation dialog from a custom layout; confirm dismisses it and starts
     * the restore, cancel only dismisses it.
     */
    private void showRestorePurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_restore_purchase, null);

        builder.setView(dialogView);

        TextView restorePurchaseDialogTitle = dialogView.findViewById(R.id.restore_purchase_title);
        TextView restorePurchaseDialogMessage1 = dialogView.findViewById(R.id.restore_purchase_message_1);
        TextView restorePurchaseDialogMessage2 = dialogView.findViewById(R.id.restore_purchase_message_2);
        Button cancel = dialogView.findViewById(R.id.cancel);
        Button confirm = dialogView.findViewById(R.id.confirm);

        restorePurchaseDialogTitle.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.IOS_RSPP_popup_word));
        restorePurchaseDialogMessage1.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.android_RSPP_reminder));
        restorePurchaseDialogMessage2.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.android_RSPP_continue));

        // This local AlertDialog shadows the progress dialog field, so the button handlers below
        // close only the confirmation dialog.
        AlertDialog dialog = builder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is closed before restorePurchase shows its own progress
                // dialog.
                dialog.dismiss();
                restorePurchase();
            }
        });

        dialog.setCancelable(true);
        // The back button cancels the dialog but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void restorePurchase() {

        // The progress dialog stays up until the server reply arrives or the billing query finds
        // nothing to restore.
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        // A new BillingClient is built on every restore and stored in the field so the query
        // callback can end its connection.
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                )
                .setListener(
                        new PurchasesUpdatedListener() {
                //do nothing
                @Override
                public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                    // Purchase updates are only logged; this screen never starts a purchase and
                    // reads owned purchases through the query below.
                    Log.d(TAG, "do nothing");
                }
            }
                ).build();
        // startConnection is asynchronous; the query is issued only from onBillingSetupFinished
        // once setup reports OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // do nothing
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult1, list) -> {
                                // Records are sent only when the query succeeds and returns at
                                // least one purchase; an error result or an empty list, e.g. size
                                // 0, shows the "no record" dialog instead.
                                if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                                    Log.d(TAG, "purchasesList: " + list.size());

                                    callRestorePurchaseApi(list);
                                } else {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    showRestorePurchaseResultDialog(false);
                                }
                                // The connection is ended in both branches; callRestorePurchaseApi
                                // has already copied the tokens into its records by the time it
                                // returns.
                                billingClient.endConnection();
                            }
                    );
                }
            }
        });
    }

    /**
     * Turns each owned purchase into a record of its purchase token and first product id and sends
     * them all in one restore request.
     */
    private void callRestorePurchaseApi (List<Purchase> list) {

        ArrayList<GooglePurchaseRecord> googlePurchaseRecords = new ArrayList<>();
        for (Purchase purchase : list) {
            Log.d(TAG, "PurchaseHistory token: " + purchase.getPurchaseToken());
            Log.d(TAG, "PurchaseHistory product: " + ((purchase.getProducts().size() > 0) ? purchase.getProducts().get(0): ""));
            // A purchase with an empty product list is sent with "" as its product, e.g. products
            // [] gives a record with the token and "".
            googlePurchaseRecords.add(new GooglePurchaseRecord(purchase.getPurchaseToken(), (purchase.getProducts().size() > 0 ) ? purchase.getProducts().get(0) : ""));
        }

        // An empty list sends nothing and reports the restore as failed.
        if (googlePurchaseRecords.size() > 0) {
            ApiRequest apiRequest = new ApiRequest(getActivity());
            apiRequest.setCallback(
                    new ApiRequest.Callback() {
                        @Override
                        public void onSuccess(Object obj) {

                            Log.d(TAG, "response: " + obj.toString());

                            // The restore progress dialog is closed before the response is read,
                            // so any result or error dialog appears on its own.
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            JSONObject jsonObj = (JSONObject) obj;
                            Iterator keys = jsonObj.keys();
                            try {
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    // The server answers with a top-level "success" boolean that
                                    // picks the restored or no-record message.
                                    if ("success".equalsIgnoreCase(key)) {
                                        boolean isSuccess = jsonObj.getBoolean("success");

                                        if (isSuccess) {
                                            showRestorePurchaseResultDialog(true);
                                        } else {
                                            showRestorePurchaseResultDialog(false);
                                        }
                                    } else if ("errors".equalsIgnoreCase(key)) {
                                        JSONObject errorsObj = jsonObj.getJSONObject("errors");
                                        String errorCode = errorsObj.getString("code");
                                        promptAlertDialog(errorCode);
                                    }
                                }
                            } catch (JSONException e) {
                                promptAlertDialog("parse_json_error");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String str) {

                            Log.d(TAG, "onFailure: " + str.toString());
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            promptAlertDialog("general_error");
                        }
                    }
            );
            // Sends all records in one request; the callback above decides which result dialog
            // appears.
            apiRequest.restorePurchase(googlePurchaseRecords);
        } else {

            showRestorePurchaseResultDialog(false);
        }
    }

    /**
     * Reports the restore outcome to whichever activity started the host, then shows a one-button
     * result dialog.
     */
    private void showRestorePurchaseResultDialog(boolean success) {

        Intent intent = new Intent();
        // packaging data into bundle object.
        Bundle bundle = new Bundle();
        bundle.putBoolean("restorePurchaseSuccess", success);
        // pass the input data to the activity that made the call.
        intent.putExtras(bundle);
        // The result code is RESULT_OK for both outcomes; callers read success from the
        // restorePurchaseSuccess extra instead.
        getActivity().setResult(Activity.RESULT_OK, intent);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_custom_layout_green, null);

        builder.setView(dialogView);

        TextView restorePurchaseDialogTitle = dialogView.findViewById(R.id.custom_dialog_title);
        TextView restorePurchaseDialogMessage = dialogView.findViewById(R.id.custom_dialog_message);
        Button confirm = dialogView.findViewById(R.id.custom_dialog_button);

        restorePurchaseDialogTitle.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.IOS_RSPP_popup_word));
        // The message resource depends on success: the restored text when true, the no-record text
        // when false.
        restorePurchaseDialogMessage.setText(Sniper.getSniperStringGeneral(getActivity(),success ? R.string.IOS_RSPP_result_restored : R.string.IOS_RSPP_result_norecord));

        confirm.setText(getString(R.string.restore_purchase_confirm));

        // Another local shadowing the progress dialog field; its button only closes this result
        // dialog.
        AlertDialog dialog = builder.create();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hands an error code to MyAlertDialog: a server code, or "parse_json_error" or
     * "general_error" from this class.
     */
    private void promptAlertDialog(String errorType) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),errorType);
    }

    /**
     * Same as promptAlertDialog but with a ready-made message and the OK label; the other
     * arguments are null.
     */
    private void promptAlertDialogWithMessage(String message) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity(),null,message,getString(R.string.error_ok),null,null);
    }
}
