/*
 * Drives the second step of a forgotten-password flow, where the user types a phone number or an
 * email address and asks the server to issue a new password. Arguments fill the shared fields, and
 * setUI then lays the screen out either as an email form or as a phone form showing the masked
 * number. If the masked number is missing, a profile request fetches the boss id and then a
 * masked-mobile request fetches the area code and number. The next button sends a regenerate
 * request through the email or phone channel. On success a dialog appears, and confirming it pops
 * every back-stack fragment.
 */
package com.cydara.casaFramework.activation.mobile.forgetPassword;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.BaseResponse;
import com.cydara.sharedLib.activation.network.MaskedMobileNumberResponse;
import com.cydara.sharedLib.activation.network.model.Customer;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileForgetPasswordAfterLoginSecondFragment extends Fragment {

    private static final String TAG = MobileForgetPasswordAfterLoginSecondFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView, and initUI looks up every child view from it, so it must
     * be set before onActivityCreated runs.
     */
    private View mView;
    private TextView forgetPasswordMessageMobile;
    private TextView forgetPasswordMessageMobile2;
    private TextView tvAreaCode;
    private EditText mobileNumber;
    private Button next;

    /**
     * Comes from the arguments and picks the booking-password titles and texts over the ordinary
     * ones; it is also passed to the Customer checks that choose email mode and the email channel.
     */
    private boolean isLoginEmailVerified = false;
    public static final String EMAIL = "email";
    public static final String LOGIN_EMAIL_STATUS = "loginEmailStatus";
    public static String IS_LOGIN_EMAIL_VERIFIED = "isLoginEmailVerified";
    public static final String TRACK_ACTION = "trackAction";
    public static final String TRACKING_MAP = "trackingMap";

    /**
     * Filled from the arguments or from the API responses; bossId is the customer id sent with
     * both the masked-mobile and the regenerate requests.
     */
    private String maskedMobileNumber;
    private String bossId;
    private String areaCode;
    private String loginEmailStatus;
    private String email;
    private String trackAction;
    /**
     * Passed unchanged to the purchase-flow tracking broadcasts.
     */
    private Map<String, String> trackingMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_forget_password_after_login_second, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: setUI writes into the views that initUI looks up, and the listener is
        // attached only once the fields are known.
        initUI();
        setUI();
        setListeners();

        // The page-view broadcast is sent only while the fragment is attached to an activity.
        if (getActivity() != null)
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "verifymobile");
    }

    private void initUI() {
        forgetPasswordMessageMobile = (TextView) mView.findViewById(R.id.forget_password_message_mobile);
        forgetPasswordMessageMobile2 = (TextView) mView.findViewById(R.id.forget_password_message_mobile_2);
        tvAreaCode = (TextView) mView.findViewById(R.id.tv_area_code);
        mobileNumber = (EditText) mView.findViewById(R.id.mobile_number);
        next = (Button) mView.findViewById(R.id.next);
    }

    private void setUI() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            areaCode = bundle.getString(MobileForgetPasswordFirstFragment.AREA_CODE);
            maskedMobileNumber = bundle.getString(MobileForgetPasswordFirstFragment.MASKED_MOBILE_NUMBER);
            bossId = bundle.getString(MobileForgetPasswordFirstFragment.BOSS_ID);
            isLoginEmailVerified = bundle.getBoolean(IS_LOGIN_EMAIL_VERIFIED);
            loginEmailStatus = bundle.getString(LOGIN_EMAIL_STATUS);
            email = bundle.getString(EMAIL);
            trackAction = bundle.getString(TRACK_ACTION);
            // An unchecked cast, so anything stored under this key that is not a Map throws
            // ClassCastException here.
            trackingMap = (Map<String, String>) bundle.getSerializable(TRACKING_MAP);

            // The title depends on whether the login email is verified, and the back button is
            // hidden for this step.
            if (isAdded() && getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setActionBarTitle(isLoginEmailVerified ? getString(R.string.forget_booking_password_title) : getString(R.string.forget_password));
                ((BaseActivity) getActivity()).showBackButton(false);
            }

            // Email mode rewrites the input for an email address and never fetches the masked
            // number, even if it is missing from the arguments.
            if(isEmailAccount()) {
                applyEmailModeUI();
            }
            else {
                forgetPasswordMessageMobile2.setText(isLoginEmailVerified ? getString(R.string.forget_booking_password_message_mobile_2) : getString(R.string.forget_password_message_mobile_2));
                if (areaCode != null) {
                    tvAreaCode.setText("+" + areaCode);
                }

                if (maskedMobileNumber != null) {
                    // With areaCode "852" and masked number "****1234", the format argument
                    // becomes "+852 ****1234"; with no area code only the masked number is used.
                    forgetPasswordMessageMobile.setText(String.format(getString(R.string.forget_password_message_mobile), (areaCode != null ? "+" + areaCode + " " : "") + maskedMobileNumber));
                } else {
                    // A missing masked number starts the profile then masked-mobile chain, which
                    // fills the views once both responses arrive.
                    callProfileApi();
                }
            }
        } else {
            // Without arguments, fetch the profile to look up the masked mobile number
            callProfileApi();
        }
    }

    private void setListeners() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extra button-click event is sent only when trackAction marks a purchase or
                // redeem flow.
                if(isPurchaseFlow()) {
                    TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "next",
                            "purchasePWForgetPW", "", "", trackingMap);
                }

                // A regenerate request goes out only when the field is non-empty and a masked
                // number is known; otherwise the error dialog is shown with this code.
                if(!mobileNumber.getText().toString().isEmpty() && maskedMobileNumber != null) {
                    callRegeneratePasswordApi();
                } else {
                    promptAlertDialog("20040101");
                }
            }
        });
    }

    private void callProfileApi() {
        ApiRequest service = ApiRequest.getInstance(getActivity());
        // The callback is registered before profile() is issued, so the response reaches this
        // handler.
        service.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());

                JSONObject jsonObject = (JSONObject)receivedObject;
                // Every top-level key is scanned, so a response carrying both "customer" and
                // "errors" runs both branches.
                Iterator<String> iterator = jsonObject.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if("customer".equalsIgnoreCase(key)) {
                            JSONObject customerObj = jsonObject.getJSONObject("customer");
                            // getString throws JSONException when boss_id is absent, which ends in
                            // the parse_json_error dialog below.
                            bossId = customerObj.getString("boss_id");
                            callMaskedMobileNumberApi(); // To get masked mobile number & area code via next api calling
                        }
                        else if("errors".equalsIgnoreCase(key)) {
                            JSONObject errorsObj = jsonObject.getJSONObject("errors");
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
            public void onFailure(String errorMessage) {
                Log.d(TAG, "onFailure: " + errorMessage.toString());
                // Every transport failure is shown with the same general error code.
                promptAlertDialog("general_error");
            }
        });
        service.profile();
    }

    private void callMaskedMobileNumberApi() {
        ApiRequest service = ApiRequest.getInstance(getActivity());
        service.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                TypeToken<MaskedMobileNumberResponse> maskedMobileNumberResponseTypeToken = new TypeToken<MaskedMobileNumberResponse>() {};
                // The received object is turned back into its JSON string and parsed by Gson into
                // the typed response.
                MaskedMobileNumberResponse response = new Gson().fromJson(receivedObject.toString(), maskedMobileNumberResponseTypeToken.getType());

                if(response.getError() == null) {
                    areaCode = response.getAreaCode();
                    maskedMobileNumber = response.getMaskedMobileNumber();

                    // Without a masked number the views stay as they are, and the next button
                    // keeps showing an error.
                    if(maskedMobileNumber == null) {
                        promptAlertDialog("masked_mobile_number_null");
                        return;
                    }

                    if (areaCode != null) {
                        tvAreaCode.setText("+" + areaCode);
                    }

                    if (maskedMobileNumber != null) {
                        forgetPasswordMessageMobile.setText(String.format(getString(R.string.forget_password_message_mobile), (areaCode != null ? "+" + areaCode + " " : "") + maskedMobileNumber));
                    }
                } else {
                    promptAlertDialog(response.getError().getCode());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "onFailure: " + errorMessage.toString());
                promptAlertDialog("general_error");
            }
        });
        // Uses the bossId just read from the profile response.
        service.maskedMobileNumber(bossId);    }

    private boolean isEmailAccount() {
        // Email mode is decided only by Customer from the login email status and the verified
        // flag.
        return Customer.isEmailAccount(loginEmailStatus, isLoginEmailVerified);
    }

    // Switch the input to email mode: hide the area code and ask for the full email address
    private void applyEmailModeUI() {
        // Sniper strings are resolved against the activity, so nothing is changed while detached.
        if (getActivity() == null) return;

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setActionBarTitle(Sniper.getSniperString(getActivity(), R.string.forget_password_text));
        }
        tvAreaCode.setVisibility(View.GONE);
        // Padding is saved because setting a background drawable can replace the view's padding
        // with the drawable's; it is restored right after so the text keeps its position.
        int startPadding = mobileNumber.getPaddingStart();
        int topPadding = mobileNumber.getPaddingTop();
        int endPadding = mobileNumber.getPaddingEnd();
        int bottomPadding = mobileNumber.getPaddingBottom();
        mobileNumber.setBackgroundResource(R.drawable.stroke_view_forget_pw_full);
        mobileNumber.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
        mobileNumber.setHint(Sniper.getSniperString(getActivity(), R.string.forget_password_enter_email));
        // Switches the keyboard and input handling to email entry instead of a phone number.
        mobileNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The {0} placeholder is replaced with the email, or with nothing when no email was
        // passed.
        forgetPasswordMessageMobile.setText(Sniper.getSniperString(getActivity(), R.string.forget_password_email).replace("{0}", email == null ? "" : email));
        forgetPasswordMessageMobile2.setVisibility(View.GONE);
    }

    private void callRegeneratePasswordApi() {
        ApiRequest service = ApiRequest.getInstance(getActivity());
        service.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                TypeToken<BaseResponse> baseResponseTypeToken = new TypeToken<BaseResponse>() {};
                BaseResponse response = new Gson().fromJson(receivedObject.toString(), baseResponseTypeToken.getType());
                // A server error code gives an inline input error; a response without an error,
                // including a null parse result, counts as success.
                if (response != null && response.getError() != null) {
                    promptInputError(response.getError().getCode());
                } else {
                    forgetPasswordDialog();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.d(TAG, "onFailure: " + errorMessage.toString());
                promptAlertDialog("general_error");
            }
        });

        // The same text field is sent as the email argument with a null middle argument for the
        // email channel, and as the phone number otherwise.
        String input = mobileNumber.getText().toString();
        if (isEmailChannel()) {
            service.regeneratePassword(bossId, null, input);
        } else {
            service.regeneratePassword(bossId, input);
        }
    }

    private void forgetPasswordDialog() {
        // Purchase-flow popup tracking comes first, then the page view for the confirmation
        // screen.
        if(getActivity() != null) {
            if(isPurchaseFlow()) {
                TrackingBroadcast.sendTrackingBroadcastPopUp(getActivity(), "confirmPWSMS", "purchaseFlow", "", "", "", trackingMap);
            }
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "forgetpwmobile");
        }

        // The dialog needs an activity for its builder and inflater, so nothing is shown while
        // detached.
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_forget_password, null);
        builder.setView(dialogView);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.new_password_title);
        TextView dialogMessage = (TextView) dialogView.findViewById(R.id.new_password_message);
        Button button = (Button) dialogView.findViewById(R.id.new_password_ok);

        // Email accounts get Sniper texts and verified login emails get booking-password texts; in
        // all other cases the layout's own texts stay.
        if(isEmailAccount()) {
            dialogTitle.setText(Sniper.getSniperString(getActivity(), R.string.forget_password_text));
            dialogMessage.setText(Sniper.getSniperString(getActivity(), R.string.forget_password_successful_email));
        } else if(isLoginEmailVerified) {
            dialogTitle.setText(R.string.forget_booking_password_title);
            dialogMessage.setText(R.string.new_booking_password_message);
        }

        final AlertDialog dialog = builder.create();

        // Confirming sends tracking, closes the dialog and then pops the whole back stack, ending
        // the flow.
        button.setOnClickListener(v -> {
            if (getActivity() != null) {
                if (isPurchaseFlow()) {
                    TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "confirm",
                            "purchasePW/confirmPWSMS", "", "", trackingMap);
                }
                TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "confirm", "ForgetPassword", "cid");
            }
            dialog.dismiss();
            if (isAdded() && getActivity() != null) {
                ((BaseActivity) getActivity()).popAllBackStackFragment();
            }
        });

        // Back can dismiss the dialog, but that path skips the button handler, so the back stack
        // is not popped.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private boolean isEmailChannel() {
        // The email channel covers a TvbId email or a social-platform email; it decides how
        // callRegeneratePasswordApi sends the input.
        return Customer.isTvbIdEmail(loginEmailStatus, isLoginEmailVerified)
                || Customer.isSocialPlatformEmail(loginEmailStatus);
    }

    // Show the Sniper input-error message for the channel if available, otherwise the generic error dialog
    private void promptInputError(String code) {
        // Picks the email or phone input-error text to match the channel the request used.
        int resId = isEmailChannel()
                ? R.string.forget_password_email_input_error
                : R.string.forget_password_phone_input_error;
        String message = Sniper.getSniperString(getActivity(), resId);
        // A null or blank Sniper string falls back to the generic dialog for the server's error
        // code.
        if (message == null || message.trim().isEmpty()) {
            promptAlertDialog(code);
            return;
        }
        // Shows the channel message with only an OK button label and no title.
        new MyAlertDialog(getActivity(), null, message, getString(R.string.check_status_ok), null, null);
    }

    private void promptAlertDialog(String errorCode) {
        // MyAlertDialog turns the error code into the dialog it shows.
        new MyAlertDialog(getActivity(), errorCode);
    }

    // Determine if app is currently in purchase flow
    private boolean isPurchaseFlow() {
        // A case-insensitive match on trackAction, so a null or any other value means the fragment
        // is not in a purchase flow.
        return "purchase".equalsIgnoreCase(trackAction) || "redeem".equalsIgnoreCase(trackAction);
    }
}
