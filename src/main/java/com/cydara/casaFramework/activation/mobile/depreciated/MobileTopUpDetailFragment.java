/*
 * Shows one top-up campaign from the fragment arguments and confirms the choice in a dialog. After
 * that it sends the user to a password check, and when the check succeeds it calls a purchase API
 * or a retain API depending on the campaign type. Lifecycle order matters: onCreateView inflates
 * the layout, then onActivityCreated runs initUI to find the views, setUI to fill them and
 * setListener to wire the select button. The bundle field holds the arguments. The listeners and
 * API calls read it again, and on success it is handed to MobileTopUpThankYouFragment. The dialog
 * field holds the progress dialog that each API call opens and the shared callback closes.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileTopUpDetailFragment extends Fragment {
    private static final String TAG = "MobileTopUpDetailFragment";
    private View mView;
    private TextView title;
    private TextView longDescription;
    private TextView tnc;
    private Button select;
    /**
     * Holds the arguments as received, or an empty bundle when there were none, so later getString
     * calls return null instead of dereferencing null.
     */
    private Bundle bundle;

    private String campaignType;
    private String titleString;
    private String longDescriptionString;
    /**
     * Only the part before the first space is shown in the confirmation and sent to the APIs.
     */
    private String effectiveDate;
    /**
     * Source of the pin and the basic campaign id sent by the API calls.
     */
    private RegisterObject registerObject;

    /**
     * Set by whichever API call ran last and dismissed by the shared callback on success or
     * failure.
     */
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters on the XML root are not applied; mView
        // is kept for the findViewById calls in initUI.
        mView = inflater.inflate(R.layout.fragment_mobile_top_up_detail, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI must run first, because setUI and setListener use the view fields it assigns.
        initUI();
        setUI();
        setListener();
    }

    private void initUI() {
        title = (TextView) mView.findViewById(R.id.title);
        longDescription = (TextView) mView.findViewById(R.id.long_description);
        tnc = (TextView) mView.findViewById(R.id.tnc);
        select = (Button) mView.findViewById(R.id.select);
    }

    private void setUI() {
        // Assigns and tests in one step, so the field is set from the arguments before any
        // listener reads it.
        if ((bundle = getArguments()) != null) {
            TrackingBroadcast.sendTrackingBroadcastPV2(
                this.getActivity(),
                "scnOpen",
                "topup/code/camplist/campdetail",
                bundle.getString("campaignCode")
            );

            titleString = bundle.getString("campaignName");
            longDescriptionString = bundle.getString("description");
            effectiveDate = bundle.getString("effectiveDate");
            campaignType = bundle.getString("campaignType");
            // A registerObject entry is expected here, since the next line dereferences it for
            // logging and the API calls read pin values from it.
            registerObject = (RegisterObject) bundle.getSerializable("registerObject");
            Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());

            ((GeneralActivity) getActivity()).setActionBarTitle(getString(R.string.top_up_detail_title));

            ((GeneralActivity) getActivity()).showBackButton(true);

            title.setText(titleString);
            longDescription.setText(longDescriptionString);
            tnc.setText(bundle.getString("tnc"));
        } else {
            // Without arguments no text is set. The empty bundle still lets the listeners call
            // getString, which then returns null for campaignCode.
            bundle = new Bundle();
        }
    }

    private void setListener() {
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingBroadcast.sendTrackingBroadcastPV2(
                    getActivity(),
                    "scnOpen",
                    "topup/code/camplist/campdetail/pw/confirm",
                    bundle.getString("campaignCode")
                );

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);

                alertDialogBuilder.setTitle(
                    Sniper.getSniperString(getActivity(), R.string.topup_app_text_5) + " " + titleString
                );

                // The date line keeps only the text before the first space: a value like "d1 t1"
                // shows as "d1". A null date leaves only the label.
                alertDialogBuilder.setMessage(
                    longDescriptionString +
                        "\n\n" +
                        Sniper.getSniperString(getActivity(), R.string.topup_app_text_10) + " " + (effectiveDate != null ? effectiveDate.split(" ")[0] : "")
                );

                alertDialogBuilder.setPositiveButton(
                    getString(R.string.top_up_detail_select),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            TrackingBroadcast.sendTrackingBroadcastUI(
                                getActivity(),
                                "btnClick",
                                "confirm",
                                "topup",
                                "topupmsg01",
                                bundle.getString("campaignCode")
                            );

                            Intent intent = new Intent(getActivity(), PasswordCheckingActivity.class);

                            // This local bundle shadows the field, which is why the next lines
                            // reach the arguments through MobileTopUpDetailFragment.this.bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("env", Constants.CURRENT_ENV);
                            bundle.putString("campaignCode", MobileTopUpDetailFragment.this.bundle.getString("campaignCode"));
                            intent.putExtras(bundle);
                            // Request code 689 must match the check in onActivityResult, or the
                            // password result is ignored.
                            startActivityForResult(intent, 689);
                        }
                    }
                );

                alertDialogBuilder.setNegativeButton(
                    getString(R.string.top_up_detail_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TrackingBroadcast.sendTrackingBroadcastUI(
                                getActivity(),
                                "btnClick",
                                "cancel",
                                "topup",
                                "topupmsg01",
                                bundle.getString("campaignCode")
                            );

                            dialog.dismiss();

                        }
                    }
                );

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Back cannot cancel the dialog, so it closes only through the select or cancel
                // button.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (requestCode == 689) {
            Log.d(TAG, "Is return from password checking");
            if (resultCode == Activity.RESULT_OK) {
                // Nothing happens unless all three hold: RESULT_OK, extras present and
                // checkPasswordSuccess true. Otherwise the user stays on this screen.
                if (intent.getExtras() != null) {
                    if (intent.getExtras().getBoolean("checkPasswordSuccess")) {
                        Log.d(TAG, "Campaign type: " + campaignType);
                        // Matching ignores case: "basic" calls the retain API and "premium" calls
                        // the purchase API. Any other type, or null, makes no call.
                        if ("basic".equalsIgnoreCase(campaignType)) {
                            callOfferGroupRetainApi();
                        } else if ("premium".equalsIgnoreCase(campaignType)) {
                            callPurchaseApi();
                        }
                    }
                }
            }
        }
    }

    private void callPurchaseApi() {
        Log.d(TAG, "callPurchaseApi");
        // The progress dialog is indeterminate and stored in the field so the callback can dismiss
        // it whatever the outcome.
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);

        ApiRequest request = new ApiRequest(getActivity());

        request.setCallback(setCallbackBeforeApi());
        // Sends the campaign code from the arguments, the pin from registerObject and the date
        // part of effectiveDate, or null when there is no date.
        request.purchase(
            bundle.getString("campaignCode"),
            (String) registerObject.get("pin"),
            effectiveDate != null ? effectiveDate.split(" ")[0] : null
        );
    }

    private void callOfferGroupRetainApi() {
        Log.d(TAG, "callOfferGroupRetainApi");
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);

        ApiRequest request = new ApiRequest(getActivity());

        request.setCallback(setCallbackBeforeApi());
        // Unlike purchase, the retain call identifies the campaign by basic_campaign_id from
        // registerObject rather than by the campaign code in the arguments.
        request.offerGroupRetain(
            (String) registerObject.get("basic_campaign_id"),
            (String) registerObject.get("pin"),
            effectiveDate != null ? effectiveDate.split(" ")[0] : null
        );
    }

    /**
     * Each request gets a new callback, and both API calls share this response handling.
     */
    private ApiRequest.Callback setCallbackBeforeApi() {
        return new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object res) {
                Log.d(TAG, "response: " + res.toString());

                if (dialog != null) {
                    dialog.dismiss();
                }

                JSONObject response = (JSONObject) res;

                Iterator<String> keys = response.keys();

                try {
                    // Each key is checked. A response holding both errors and success runs both
                    // branches, and any other key is ignored.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            JSONObject jsonObject = response.getJSONObject("errors");

                            String code = jsonObject.getString("code");

                            // Only this code is expanded through its subcodes array. Each known
                            // subcode adds one message line, and unknown subcodes are skipped.
                            if ("00000003".equalsIgnoreCase(code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("subcodes");

                                String message = "";

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String subcode = jsonArray.getString(i);

                                    if ("789".equalsIgnoreCase(subcode)) {
                                        message += getString(R.string.error_invalid_credit_card_number) + "\n";

                                    } else if ("234".equalsIgnoreCase(subcode)) {
                                        message += getString(R.string.error_invalid_expiry_date) + "\n";

                                    } else if ("567".equalsIgnoreCase(subcode)) {
                                        message += getString(R.string.error_missing_hkid) + "\n";
                                    }
                                }

                                // If no subcode was known, the raw code is shown instead. For
                                // example, subcodes ["789","999"] yield one line from
                                // error_invalid_credit_card_number.
                                if ("".equalsIgnoreCase(message)) {
                                    promptAlertDialog(code);
                                } else {
                                    promptAlertDialogWithMessage(message);
                                }
                            } else {
                                promptAlertDialog(code);
                            }
                        } else if ("success".equalsIgnoreCase(key)) {
                            // getBoolean throws when the value cannot be read as a boolean, and
                            // the catch below then shows parse_json_error.
                            boolean isSuccess = response.getBoolean(key);

                            if (isSuccess) {
                                MobileTopUpThankYouFragment thankYouFragment = new MobileTopUpThankYouFragment();
                                // The same arguments are passed on, so the thank-you screen reads
                                // isShowMarketingConsent and isShowAddDebitMethod from what this
                                // fragment received.
                                thankYouFragment.setArguments(bundle);
                                ((BaseActivity) getActivity()).pushFragment(thankYouFragment);

                            } else {
                                promptAlertDialog("general_error");
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing code, subcodes or success value lands here. Any dialog already
                    // opened for an earlier key stays open.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, "onFailure: " + response);

                if (dialog != null) {
                    dialog.dismiss();
                }

                // Any transport-level failure shows the same general_error dialog, whatever the
                // response text.
                promptAlertDialog("general_error");
            }
        };
    }

    protected void promptAlertDialog(String errorCode) {
        new MyAlertDialog(this.getActivity(), errorCode);
    }

    private void promptAlertDialogWithMessage(String message) {
        // Shows free text built from subcodes rather than a message looked up by error code.
        new MyAlertDialog(this.getActivity(), null, message, getString(R.string.error_ok), null, null);
    }
}
