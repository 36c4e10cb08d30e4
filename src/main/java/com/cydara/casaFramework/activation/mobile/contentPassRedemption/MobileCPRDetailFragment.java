/*
 * Shows one campaign from the fragment arguments, asks the user to confirm it, and redeems it
 * after a password check. onActivityCreated binds the views and fills them from the
 * AvailableCampaign and RegisterObject arguments. It also wires the select button to a confirm
 * dialog. On confirm, a duplicated campaign is refused, a partially duplicated one gets a warning,
 * and otherwise PasswordCheckingActivity starts with request code 777. When that activity reports
 * success, onActivityResult calls the purchase or offer-group-retain API according to the campaign
 * type. The shared callback then either pushes the thank-you fragment or shows an error dialog,
 * while the bundle, campaign, date and progress dialog fields carry state between these steps.
 */
package com.cydara.casaFramework.activation.mobile.contentPassRedemption;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.model.AvailableCampaign;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileCPRDetailFragment extends Fragment implements BaseActivity.BackHandler {

    /**
     * Holds the fragment arguments, or an empty Bundle when there were none. It is forwarded to
     * the password check and reused as the thank-you fragment's arguments, so keys set by earlier
     * screens pass through.
     */
    private Bundle bundle;
    /**
     * Progress dialog shown while an API call runs; both callback branches dismiss it if it is
     * set.
     */
    private ProgressDialog dialog;
    private View mView;
    private TextView title;
    private String titleString;
    private TextView longDescription;
    private String longDescriptionString;
    /**
     * Full effective date text; only the part before the first space is shown or sent, so "A B"
     * becomes "A".
     */
    private String effectiveDate;
    /**
     * Compared case-insensitively with "basic" and "premium" after the password check to pick the
     * API; any other value makes no call.
     */
    private String campaignType;
    private TextView tnc;
    private Button select;
    private RegisterObject registerObject;
    private AvailableCampaign campaign;
    /**
     * Read from the "tracking_map" argument and passed unchanged to the tracking broadcasts; null
     * when the key is absent.
     */
    public Map<String, String> trackingMap;
    private static final String TAG = "MobileCPRDetailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's XML layout parameters are not applied by the
        // inflater.
        mView = inflater.inflate(R.layout.fragment_mobile_cpr_top_up_detail, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first because setUI and setListener use the view fields it assigns.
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
        bundle = getArguments();
        // Without arguments the views stay empty and campaign, registerObject and trackingMap stay
        // null; a blank Bundle is kept so later key lookups don't hit null.
        if (bundle != null) {
            ((GeneralActivity) getActivity()).setActionBarTitle(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_details));
            ((GeneralActivity) getActivity()).showBackButton(true);
            // Expects Serializable values under "availableCampaign" and "registerObject". The
            // texts below use the Chinese or English fields according to Utils.isLanguageZh().
            campaign = (AvailableCampaign) bundle.getSerializable("availableCampaign");
            titleString = Utils.isLanguageZh() ? campaign.campaign.title_chi : campaign.campaign.title_eng;
            longDescriptionString = Utils.isLanguageZh() ? campaign.campaign.long_description_chi : campaign.campaign.long_description_eng;
            effectiveDate = campaign.effective_date;
            campaignType = campaign.campaign_type;
            registerObject = (RegisterObject) bundle.getSerializable("registerObject");
            Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());
            title.setText(titleString);
            longDescription.setText(longDescriptionString);
            tnc.setText(Utils.isLanguageZh() ? campaign.campaign.terms_and_conditions_chi : campaign.campaign.terms_and_conditions_eng);
            // Cast to HashMap; a missing key gives null.
            trackingMap = (HashMap<String, String>) bundle.getSerializable("tracking_map");
            // Page tracking is sent only on this branch, where bundle holds real arguments and
            // campaign is set.
            trackPV();
        } else {
            bundle = new Bundle();
        }
    }

    private void setListener() {
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "next", "campaignPurchaseStart", "", "", trackingMap);
                // The screen-open event for the confirm step is sent before the dialog is built,
                // tagged with the campaign code.
                TrackingBroadcast.sendTrackingBroadcastPV2(getActivity(), "scnOpen", "topup/code/camplist/campdetail/pw/confirm", campaign.campaign.code);
                showDescriptionDialog();
            }
        });
    }

    private void showDescriptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        // The title is the localized confirm prompt, a space, then the campaign title chosen in
        // setUI.
        builder.setTitle(Sniper.getSniperString(getActivity(), R.string.cpr_confirm_to_redeem) + " " + titleString);
        // The message is the long description and a blank line, then, when an effective date
        // exists, the localized label and the date part, e.g. "A B" yields "A".
        builder.setMessage(longDescriptionString
                        + "\n\n"
                        + (effectiveDate == null ? "" : Sniper.getSniperString(getActivity(), R.string.topup_app_text_10) + " " + effectiveDate.split(" ")[0])
        );

        DialogInterface.OnClickListener cb = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "confirm", "topup", "topupmsg01", campaign.campaign.code);
                // A null flag counts as false. Duplicated campaigns are blocked, partial
                // duplicates get a warning that can still go on, and the rest go straight to the
                // password check.
                if (campaign.duplicated != null && campaign.duplicated) {
                    showDuplicatedDialog();
                } else if (campaign.partial_duplicated != null && campaign.partial_duplicated) {
                    showWarningDialog();
                } else {
                    Intent passwordCheckingIntent = new Intent(getActivity(), PasswordCheckingActivity.class);
                    Bundle params = new Bundle();
                    params.putString("env", Constants.CURRENT_ENV);
                    params.putString("campaignCode", campaign.campaign.code);
                    // Adds the OTP settings, campaign title and tracking map from the arguments to
                    // the extras for the password check.
                    updateBundleParams(params, bundle);
                    passwordCheckingIntent.putExtras(params);
                    // The password check result comes back in onActivityResult
                    startActivityForResult(passwordCheckingIntent, 777);
                }
            }
        };

        builder.setPositiveButton(getString(R.string.cpr_redeem), cb);
        builder.setNegativeButton(
                getString(R.string.top_up_detail_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "cancel", "topup", "topupmsg01", campaign.campaign.code);
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alert = builder.create();
        // Not cancelable, so a back press or outside tap cannot close it; the user must pick a
        // button.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Tells the user the redemption is refused. Confirming finishes the activity when the
     * arguments hold an activationCode, otherwise it pops back to the PIN entry fragment inside a
     * GeneralActivity.
     */
    private void showDuplicatedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_redemption_error_msg));
        DialogInterface.OnClickListener cb = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skips navigation if the fragment was detached while the dialog was open.
                if(getActivity() != null) {
                    if(bundle.containsKey("activationCode")) {
                        getActivity().finish();
                    } else if(getActivity() instanceof GeneralActivity) {
                        ((GeneralActivity)getActivity()).popFragmentUntil("MobileCPRInputPinFragment");
                    }
                }
            }
        };

        builder.setPositiveButton(getString(R.string.confirm), cb);
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * After the warning is accepted, it launches the password check exactly as the plain confirm
     * path does; cancel just closes the dialog.
     */
    private void showWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_redemption_warning_msg));
        DialogInterface.OnClickListener cb = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent passwordCheckingIntent = new Intent(getActivity(), PasswordCheckingActivity.class);
                Bundle params = new Bundle();
                params.putString("env", Constants.CURRENT_ENV);
                params.putString("campaignCode", campaign.campaign.code);
                updateBundleParams(params, bundle);
                passwordCheckingIntent.putExtras(params);
                startActivityForResult(passwordCheckingIntent, 777);
            }
        };

        builder.setPositiveButton(getString(R.string.cpr_redeem), cb);
        builder.setNegativeButton(
                getString(R.string.top_up_detail_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Copies keys from the arguments to params only when they are present. The OTP campaign title
     * falls back to titleString when that argument is missing or empty.
     */
    private void updateBundleParams(Bundle params, Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("key_password_check_allow_otp")) {
                params.putBoolean("key_password_check_allow_otp", bundle.getBoolean("key_password_check_allow_otp"));
            }
            String campaignTitle = bundle.getString("key_password_check_otp_campaign_title", "");
            params.putString("key_password_check_otp_campaign_title", TextUtils.isEmpty(campaignTitle) ? titleString : campaignTitle);
            if (bundle.containsKey("key_passsword_check_otp_action")) {
                params.putString("key_passsword_check_otp_action", bundle.getString("key_passsword_check_otp_action"));
            }
            if (bundle.containsKey("tracking_map")) {
                params.putSerializable("tracking_map", (HashMap<String, String>) bundle.getSerializable("tracking_map"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 777 matches the request code used by both dialog paths that launch the password check.
        if (requestCode == 777) {
            Log.d(TAG, "Is return from password checking");
            // The result code is checked first, so data is read only for RESULT_OK. Success also
            // needs non-null extras with checkPasswordSuccess true.
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null && data.getExtras().getBoolean("checkPasswordSuccess")) {
                Log.d(TAG, "Campaign type: " + campaignType);
                // Basic campaigns use basic_campaign_id from registerObject, while premium ones
                // buy by campaign code.
                if ("basic".equalsIgnoreCase(campaignType)) {
                    callOfferGroupRetainApi();
                } else if ("premium".equalsIgnoreCase(campaignType)) {
                    callPurchaseApi();
                }
            }
        }
    }

    private void callPurchaseApi() {
        Log.d(TAG, "callPurchaseApi");
        // Stored in the field so the shared callback can dismiss it; it is indeterminate.
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(setCallbackBeforeApi());
        // The PIN comes from registerObject. The date is the part before the first space, or null
        // when there is no effective date.
        apiRequest.purchase(campaign.campaign.code, (String) registerObject.get("pin"), effectiveDate == null ? null : effectiveDate.split(" ")[0]);
    }

    private void callOfferGroupRetainApi() {
        Log.d(TAG, "callOfferGroupRetainApi");
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(setCallbackBeforeApi());
        apiRequest.offerGroupRetain((String) registerObject.get("basic_campaign_id"), (String) registerObject.get("pin"), effectiveDate == null ? null : effectiveDate.split(" ")[0]);
    }

    /**
     * Both API calls share this callback, which dismisses the progress dialog and then acts on the
     * response JSON.
     */
    private ApiRequest.Callback setCallbackBeforeApi() {
        return new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "response: " + o.toString());
                if (dialog != null) {
                    dialog.dismiss();
                }
                JSONObject json = (JSONObject) o;
                // Every key is visited, so a response holding both errors and success acts on
                // both, in the iterator's key order.
                Iterator<String> keys = json.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            JSONObject erros = json.getJSONObject("errors");
                            String errorCode = erros.getString("code");
                            // Only this error code is read for subcodes. Each recognised subcode
                            // adds one localized line and unknown ones add nothing, so subcodes
                            // "789" and "234" give two lines.
                            if ("00000003".equalsIgnoreCase(errorCode)) {
                                JSONArray subErrorCodes = erros.getJSONArray("subcodes");
                                String errorMessages = "";
                                for (int i = 0; i < subErrorCodes.length(); i++) {
                                    String subErrorCode = subErrorCodes.getString(i);
                                    if ("789".equalsIgnoreCase(subErrorCode)) {
                                        errorMessages += getString(R.string.error_invalid_credit_card_number) + "\n";
                                    } else if ("234".equalsIgnoreCase(subErrorCode)) {
                                        errorMessages += getString(R.string.error_invalid_expiry_date) + "\n";
                                    } else if ("567".equalsIgnoreCase(subErrorCode)) {
                                        errorMessages += getString(R.string.error_missing_hkid) + "\n";
                                    }
                                }
                                // If no subcode was recognised the text stays empty, and the error
                                // code itself goes to the generic dialog.
                                if ("".equalsIgnoreCase(errorMessages)) {
                                    promptAlertDialog(errorCode);
                                } else {
                                    promptAlertDialogWithMessage(errorMessages);
                                }
                            } else {
                                promptAlertDialog(errorCode);
                            }
                        } else if ("success".equalsIgnoreCase(key)) {
                            // On true, the thank-you fragment receives the same arguments Bundle
                            // this fragment holds.
                            if (json.getBoolean(key)) {
                                Fragment fragment = new MobileCPRThankYouFragment();
                                fragment.setArguments(bundle);
                                ((BaseActivity) getActivity()).pushFragment(fragment);
                            } else {
                                promptAlertDialog("general_error");
                            }
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Log.e(TAG, "onFailure: " + s);
                if (dialog != null) {
                    dialog.dismiss();
                }
                promptAlertDialog("general_error");
            }
        };
    }

    /**
     * Passes the content key to MyAlertDialog; nothing else is done with the instance.
     */
    protected void promptAlertDialog(String content) {
        MyAlertDialog alert = new MyAlertDialog(getActivity(), content);
    }

    private void promptAlertDialogWithMessage(String msg) {
        // Shows a ready-made message text with an OK button label and no title.
        MyAlertDialog alert = new MyAlertDialog(getActivity(), null, msg, getString(R.string.error_ok), null, null);
    }

    @Override
    public void onBackPressed(boolean showToast) {
        TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", showToast ? "back" : "purchaseBack", "campaignPurchaseStart", "", "", trackingMap);
    }

    void trackPV() {
        // Page name is the optional cprPrefix argument plus "redeemdetail", e.g. prefix "x/" gives
        // "x/redeemdetail".
        String pageName = bundle.containsKey("cprPrefix") ? bundle.getString("cprPrefix") : "";
        pageName = pageName + "redeemdetail";
        boolean premium = false;
        // premium reflects whether a campaign was loaded, not the value of campaignType.
        if (campaign != null) {
            premium = true;
        }
        TrackingBroadcast.sendTrackingBroadcastPVWithParam(getActivity(), "scnOpen", pageName, premium ? "Purchase/Campaign/Start" : "Purchase/Product/Start", "", trackingMap);
    }
}
