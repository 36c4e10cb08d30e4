/*
 * Shows the signed-in member's account summary and sends taps on its rows to the edit, pending
 * payment, subscription and card update screens. Views are looked up once after the activity is
 * created. Every resume then fetches the profile, and only when that callback finishes (parsed,
 * errored or thrown) is the pending payment request sent. That second callback is what hides the
 * spinner and reveals the content. The profile response stores areaCode and barcodeNumber, and the
 * pending response fills recordList and totalAmount; the click handlers later pass these fields
 * on, so their values depend on which loads have already finished.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.presentation.UpdateCreditCardActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.activation.mobile.utils.PendingPaymentRecord;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.Sniper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMyAccountFragment extends Fragment {
    private static final String TAG = "MobileMyAccountFragment";

    /**
     * Bundle keys for the arguments that the pending payment click handler hands to
     * MobilePendingPaymentFragment.
     */
    public static final String PENDING_PAYMENT_RECORD_LIST = "pendingPaymentRecordList";
    public static final String BARCODE_NUMBER = "barcodeNumber";
    public static final String TOTAL_AMOUNT = "totalAmount";

    private ProgressBar progressBar;
    private View content;
    private TextView customerId, customerName;
    private TextView mobileNumber, email, emailTitle;
    private View mobileNumberLayout, emailLayout;
    private View mobileNumberArrow, emailArrow;
    private View subscriptionPlanLayout;
    private View paymentMethodLayout;
    private TextView paymentMethod;
    private View paymentMethodArrow;
    private View paymentAndBillDatesLayout;
    private TextView billDates;
    private View pendingPaymentLayout;

    private View mView;

    /**
     * Cleared and refilled on every pending payment load, one entry per record. It goes into the
     * bundle through putParcelableArrayList, so PendingPaymentRecord has to be Parcelable for that
     * call to compile.
     */
    ArrayList<PendingPaymentRecord> recordList = new ArrayList<PendingPaymentRecord>();

    /**
     * Stays null until a profile response carries "barcode"; whatever it holds is passed to the
     * pending payment screen.
     */
    private String barcodeNumber = null;
    /**
     * Sum of every record's payment_amount from the latest pending payment response; reset to 0
     * before each load.
     */
    private double totalAmount = 0;

    /**
     * Null before the first profile response and "" when the profile has no area_code; the
     * edit-number screen receives it under "area_code".
     */
    private String areaCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes aren't applied. The view is
        // kept in mView because initUI does its lookups on it.
        mView = inflater.inflate(R.layout.fragment_mobile_my_account, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "my account onActivityCreated()");

        // initUI must run before setListeners, since the listeners are attached to the views it
        // finds; both rely on mView from onCreateView.
        initUI();
        setListeners();

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "my account onResume()");

        // Reloads on each resume, so returning from the edit or card update screens shows fresh
        // data; the spinner is hidden by the later callbacks, not here.
        callProfileApi();
    }

    /**
     * Caches every view the callbacks update. Nothing is looked up again later, so a view used
     * elsewhere in this class has to be found here first.
     */
    private void initUI(){
        progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        content = mView.findViewById(R.id.content);

        customerId = (TextView) mView.findViewById(R.id.customer_id);
        customerName = (TextView) mView.findViewById(R.id.customer_name);

        mobileNumber = (TextView) mView.findViewById(R.id.mobile_number);
        email = (TextView) mView.findViewById(R.id.email);
        emailTitle = (TextView) mView.findViewById(R.id.email_title);

        mobileNumberLayout = mView.findViewById(R.id.mobile_number_layout);

        mobileNumberArrow = mView.findViewById(R.id.mobile_number_arrow);

        emailLayout = mView.findViewById(R.id.email_layout);

        emailArrow = mView.findViewById(R.id.email_arrow);

        subscriptionPlanLayout = mView.findViewById(R.id.subscription_plan_layout);
        paymentMethodLayout = mView.findViewById(R.id.payment_method_layout);
        paymentMethod = (TextView) mView.findViewById(R.id.payment_method);
        paymentMethodArrow = mView.findViewById(R.id.payment_method_arrow);
        paymentAndBillDatesLayout = mView.findViewById(R.id.payment_and_bill_dates_layout);
        billDates = (TextView) mView.findViewById(R.id.bill_dates);

        pendingPaymentLayout = mView.findViewById(R.id.pending_payment_layout);
    }

    /**
     * Attaches the fixed click handlers. The payment method row only gets its handler later, from
     * enableAddPaymentMethod during profile parsing, and the profile parsing may also remove the
     * email row's handler.
     */
    private void setListeners(){
        mobileNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded and GeneralActivity checks keep a tap that arrives after detachment,
                // or in another host activity, from reaching pushFragment.
                if (isAdded()) {
                    if (getActivity() instanceof GeneralActivity) {
                        MobileEditMobileNumberFirstFragment mobileEditMobileNumberFirstFragment = new MobileEditMobileNumberFirstFragment();

                        Bundle bundle = new Bundle();
                        // If the row is tapped before the first profile response arrives, this
                        // value is null.
                        bundle.putString("area_code", areaCode);
                        mobileEditMobileNumberFirstFragment.setArguments(bundle);

                        ((GeneralActivity) getActivity()).pushFragment(mobileEditMobileNumberFirstFragment);
                    }
                }
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    if (getActivity() instanceof GeneralActivity) {
                        MobileEditEmailFirstFragment mobileEditEmailFirstFragment = new MobileEditEmailFirstFragment();
                        ((GeneralActivity) getActivity()).pushFragment(mobileEditEmailFirstFragment);
                    }
                }
            }
        });
        subscriptionPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the host activity's tabs to index 1 instead of pushing a fragment;
                // nothing happens if the activity lacks either view.
                ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);

                if (viewPager != null && tabLayout != null){
                    Log.d(TAG,"setCurrentItem to 1");
                    tabLayout.getTabAt(1).select();
                }
            }
        });
        pendingPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    if (getActivity() instanceof GeneralActivity) {
                        MobilePendingPaymentFragment mobilePendingPaymentFragment = new MobilePendingPaymentFragment();

                        Bundle bundle = new Bundle();
                        // These fields hold what the latest profile and pending payment loads
                        // left. A tap before those loads finish passes older or empty values.
                        bundle.putString(BARCODE_NUMBER, barcodeNumber);
                        bundle.putDouble(TOTAL_AMOUNT, totalAmount);
                        bundle.putParcelableArrayList(PENDING_PAYMENT_RECORD_LIST, recordList);
                        mobilePendingPaymentFragment.setArguments(bundle);

                        ((GeneralActivity) getActivity()).pushFragment(mobilePendingPaymentFragment);
                    }
                }
            }
        });
    }

    /**
     * Requests the profile and walks the response's top-level keys. "customer" fills the screen,
     * "errors" shows a dialog with its code, and other keys are ignored.
     */
    private void callProfileApi(){
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG,"response: " + response.toString());
                JSONObject jsonObject = (JSONObject) response;
                Iterator<?> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Customer fields are applied only while the fragment is attached, since
                        // getString and the cached views need it.
                        if ("customer".equalsIgnoreCase(key)) {
                            if (isAdded()) {
                                JSONObject customerObject = jsonObject.getJSONObject("customer");
                                customerId.setText(customerObject.getString("boss_id"));
                                customerName.setText(customerObject.getString("first_name") + " " + customerObject.getString("last_name"));

                                // optString gives "" for a missing key. So area code "12" with
                                // number "3456" shows "+12 3456", and with no area code only
                                // "3456" is shown.
                                areaCode = customerObject.optString("area_code");
                                mobileNumber.setText((areaCode.isEmpty() ? "" : "+" + areaCode + " ") + customerObject.getString("mobile_number"));
                                email.setText(customerObject.getString("email"));
                                // A verified login email makes the row read-only: its click
                                // handler is removed, its arrow is hidden and its title becomes
                                // the member id label.
                                boolean tvb_email_verified = customerObject.getBoolean("login_email_verified");
                                if (tvb_email_verified) {
                                    emailLayout.setOnClickListener(null);
                                    emailArrow.setVisibility(View.GONE);
                                    emailTitle.setText(R.string.tvb_member_id);
                                }

                                if (customerObject.has("barcode")) {
                                    barcodeNumber = customerObject.getString("barcode");
                                }

                                // With no location, bill dates are shown the same way as for "hk".
                                // "mo" hides the row, and any other location leaves its visibility
                                // unchanged.
                                if (!customerObject.has("location")) {
                                    paymentAndBillDatesLayout.setVisibility(View.VISIBLE);
                                    // The bill day is the last dash-separated part, so "a-b-15"
                                    // yields "15". A value with no dash splits into one part and,
                                    // like a missing key, shows the not-available text.
                                    String[] beginningDateArray = customerObject.has("billing_cycle_started_at") ? customerObject.getString("billing_cycle_started_at").split("-") : null;
                                    String billingCycleStartDate = (beginningDateArray != null && beginningDateArray.length > 1) ? beginningDateArray[beginningDateArray.length - 1] : null;
                                    billDates.setText(
                                            billingCycleStartDate == null ?
                                                    getString(R.string.account_bill_date_na) :
                                                    String.format(getString(R.string.account_bill_date_message), billingCycleStartDate)
                                    );

                                } else {

                                    if ("hk".equalsIgnoreCase(customerObject.getString("location"))) {
                                        // hk has payment methods
                                        paymentAndBillDatesLayout.setVisibility(View.VISIBLE);

                                        String[] beginningDateArray = customerObject.has("billing_cycle_started_at") ? customerObject.getString("billing_cycle_started_at").split("-") : null;
                                        String billingCycleStartDate = (beginningDateArray != null && beginningDateArray.length > 1) ? beginningDateArray[beginningDateArray.length - 1] : null;
                                        billDates.setText(
                                                billingCycleStartDate == null ?
                                                        getString(R.string.account_bill_date_na) :
                                                        String.format(getString(R.string.account_bill_date_message), billingCycleStartDate)
                                        );

                                    } else if ("mo".equalsIgnoreCase(customerObject.getString("location"))) {
                                        paymentAndBillDatesLayout.setVisibility(View.GONE);
                                    }
                                }

                                // Two hard-bundle sales channels make the mobile number row
                                // untappable and hide its arrow; other channels leave the row as
                                // setListeners left it.
                                String salesChannel = customerObject.getString("sales_channel");
                                if (salesChannel != null) {
                                    if ("htcl_hardbundle".equalsIgnoreCase(salesChannel)
                                            || "hkbn_hardbundle".equalsIgnoreCase(salesChannel)) {
                                        mobileNumberLayout.setClickable(false);
                                        mobileNumberArrow.setVisibility(View.GONE);
                                    }
                                }

                                // getJSONArray throws when debit_methods is missing, which ends
                                // parsing through the catch below. Only the first entry decides
                                // the method shown.
                                JSONArray debitMethodsArray = customerObject.getJSONArray("debit_methods");
                                if (debitMethodsArray != null && debitMethodsArray.length() > 0) {
                                    JSONObject debitMethodsObject = debitMethodsArray.getJSONObject(0);
                                    if (debitMethodsObject != null) {

                                        String debitMethod = debitMethodsObject.getString("debit_method");
                                        // Card-type methods get the add-method handler and label
                                        // first; the label is then replaced with the masked card
                                        // number when one is present.
                                        if ("payment_gateway".equalsIgnoreCase(debitMethod)
                                                || "payment_gateway_ap".equalsIgnoreCase(debitMethod)
                                                || "credit_card".equalsIgnoreCase(debitMethod)) {
                                            enableAddPaymentMethod();
                                            paymentMethodArrow.setVisibility(View.VISIBLE);
                                            // getString turns a JSON null into text, so isNull is
                                            // checked separately before the number is shown. An
                                            // empty string also keeps the add-method label.
                                            String maskedCardNumber = debitMethodsObject.getString("masked_card_number");
                                            if (!debitMethodsObject.isNull("masked_card_number") && !"".equalsIgnoreCase(maskedCardNumber)) {
                                                paymentMethod.setText(getString(R.string.account_payment_method_credit_card) + " (" + maskedCardNumber + ")");
                                            } else {
                                                paymentMethod.setText(getString(R.string.account_payment_method_add));
                                            }
                                        } else if ("hkbn".equalsIgnoreCase(debitMethod)) {
                                            paymentMethod.setText(getString(R.string.account_payment_method_hkbn));
                                        } else if ("pps_or_cbp".equalsIgnoreCase(debitMethod)) {
                                            paymentMethod.setText(getString(R.string.account_payment_method_pps_or_cbp));
                                        } else if ("e_wallet".equalsIgnoreCase(debitMethod)) {
                                            paymentMethod.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.ewallet_guide));
                                        } else {
                                            enableAddPaymentMethod();
                                        }
                                    } else {
                                        enableAddPaymentMethod();
                                    }
                                } else {
                                    enableAddPaymentMethod();
                                }
                            }

                        } else if ("errors".equalsIgnoreCase(key)) {
                            // Shows the server's error code and keeps looping over any remaining
                            // keys.
                            JSONObject errorsObject = jsonObject.getJSONObject("errors");
                            String errorCode = errorsObject.getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }

                // MUST be called AFTER profile api success!
                callPendingPaymentRecordsApi();
            }

            @Override
            public void onFailure(String errorData) {
                // On failure the pending payment request is not sent and content keeps its current
                // visibility; only the spinner is hidden.
                Log.d(TAG, "onFailure: " + errorData.toString());

                promptAlertDialog("general_error");
                progressBar.setVisibility(View.GONE);
            }
        });

        apiRequest.profile();
    }

    /**
     * Clears the list and total, then requests the pending payment records; the callback alone
     * decides the row's visibility and reveals the content.
     */
    private void callPendingPaymentRecordsApi(){
        totalAmount = 0;
        recordList.clear();

        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG,"response: " + response.toString());
                JSONObject jsonObject = (JSONObject) response;
                Iterator<?> keys = jsonObject.keys();
                // Reset again inside the callback, so the list and total reflect only this
                // response.
                totalAmount = 0;
                recordList.clear();
                try {
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // When the fragment is detached, this key fails the check and drops to the
                        // last branch, showing general_error. Any key other than this one and
                        // "errors" does the same.
                        if ("pending_payment_records".equalsIgnoreCase(key) && isAdded()) {
                            JSONArray jsonArray = jsonObject.getJSONArray("pending_payment_records");
                            if (jsonArray != null && jsonArray.length() > 0 && isAdded()) {
                                pendingPaymentLayout.setVisibility(View.VISIBLE);

                                // Each record adds its amount to the total, so "10.5" and "4.5"
                                // give 15.0. A non-numeric amount throws NumberFormatException,
                                // which the catch reports as parse_json_error and which leaves the
                                // records added so far.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject recordInfoObject = jsonArray.getJSONObject(i);
                                    String paymentType = recordInfoObject.getString("payment_type");
                                    String paymentAmount = recordInfoObject.getString("payment_amount");
                                    String paymentDueDate = recordInfoObject.getString("payment_due_date");
                                    // isNull is true for both a missing key and a JSON null, so
                                    // either case leaves the description null rather than the text
                                    // "null".
                                    String paymentDescriptionChi = recordInfoObject.isNull("payment_description_chi") ? null : recordInfoObject.getString("payment_description_chi");
                                    String paymentDescriptionEng = recordInfoObject.isNull("payment_description_eng") ? null : recordInfoObject.getString("payment_description_eng");
                                    PendingPaymentRecord pendingPaymentRecord = new PendingPaymentRecord(paymentType, paymentAmount, paymentDueDate, paymentDescriptionChi, paymentDescriptionEng);
                                    recordList.add(pendingPaymentRecord);

                                    totalAmount += Double.parseDouble(paymentAmount);
                                }
                            } else {
                                // INVISIBLE rather than GONE keeps the row's space in the layout.
                                pendingPaymentLayout.setVisibility(View.INVISIBLE);
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            JSONObject errorsObject = jsonObject.getJSONObject("errors");
                            String errorCode = errorsObject.getString("code");
                            promptAlertDialog(errorCode);
                        } else {
                            promptAlertDialog("general_error");
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }

                // Reached after records, server errors or a parse failure alike, so the content is
                // always revealed once this response arrives.
                progressBar.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errorData) {
                Log.d(TAG, "onFailure: " + errorData);

                promptAlertDialog("general_error");
                progressBar.setVisibility(View.GONE);
            }
        });
        apiRequest.pendingPaymentRecords();
    }

    /**
     * Builds a MyAlertDialog from the activity and the error code; the instance is not kept.
     */
    private void promptAlertDialog(String errorCode){
        new MyAlertDialog(getActivity(), errorCode);
    }

    /**
     * The only place the payment row gets a click handler. It sets the add-method label, which a
     * caller may overwrite right afterwards.
     */
    private void enableAddPaymentMethod() {
        paymentMethodLayout.setOnClickListener(createPaymentGatewayListener());
        paymentMethodArrow.setVisibility(View.VISIBLE);
        paymentMethod.setText(getString(R.string.account_payment_method_add));
    }

    /**
     * Builds the payment row's click handler, which acts only while the fragment is attached to a
     * GeneralActivity.
     */
    private View.OnClickListener createPaymentGatewayListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    if (getActivity() instanceof GeneralActivity) {
                        showUpdatePaymentMethodReminderDialog();
                    }
                }
            }
        };
    }

    /**
     * Reminder dialog with its title from Sniper.getSniperStringGeneral and no message. OK starts
     * UpdateCreditCardActivity for Constants.CURRENT_ENV, and cancel does nothing.
     */
    private void showUpdatePaymentMethodReminderDialog() {
        new MyAlertDialog(
                getActivity(),
                Sniper.getSniperStringGeneral(getActivity(), R.string.card_expiry_date_update_title),
                null,
                getString(R.string.payment_gateway_ok),
                getString(R.string.payment_gateway_cancel),
                true,
                new MyAlertDialog.Callback() {
                    @Override
                    public void onClickOKButton() {
                        UpdateCreditCardActivity.Companion.startActivityForUpdateCreditCard(getActivity(), Constants.CURRENT_ENV);
                    }

                    @Override
                    public void onClickCancelButton() {

                    }
                }
        );
    }
}
