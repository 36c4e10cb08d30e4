/*
 * Shows the personal-information step of mobile activation and decides from its arguments whether
 * to show the short form or the long form. It can prefill fields from the incoming registerObject,
 * and it runs a 60-second wait before the SMS code can be resent. On Next it validates the inputs,
 * then either verifies the SMS code through ApiRequest or goes straight to
 * MobileConfirmUserInfoFragment, passing on the updated bundle. onActivityCreated runs initUI,
 * setUI and setListenersAndHandlers in that order, because each step needs the views or fields set
 * up by the one before. The bundle, type, registerObject and inputFields fields are shared by the
 * setup code, the click listeners and the API callbacks.
 */
package com.cydara.casaFramework.activation.mobile.registration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.registration.activity.PlanDetailActivity;
import com.cydara.casaFramework.activation.mobile.utils.InputField;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldEditText;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldSpinner;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mView, bundle, type, registerObject, inputFields, mobileVerificationCode and the spinner and
 * field members are not declared here, so they come from InputFieldBaseFragment.
 */
public class MobilePersonalInformationFragment extends InputFieldBaseFragment{

    /**
     * Keys for the argument bundle; the same bundle is updated and handed on to PlanDetailActivity
     * and to the next fragment.
     */
    public final static String VERIFICATION_BOX = "verificationBox";
    public final static String CAMPAIGN_NAME = "campaignName";
    public final static String AUTO_FILL_IN_INFO = "autoFillInInfo";
    public static final String GO_TO_PAYMENT_GATEWAY = "goToPaymentGateway";
    public static final String REGISTER_OBJECT = "registerObject";
    public static final String TNC = "tnc";
    public static final String DESCRIPTION = "description";
    /**
     * Static, so one value is shared across instances. onAttach sets it and the first
     * setListenersAndHandlers clears it, so only the first view built after an attach starts the
     * countdown; a view rebuilt without a new attach shows the resend link at once.
     */
    private static boolean isOnAttach;

    private View campaignBg;
    private ImageView campaignIcon;
    private TextView campaignName;
    private View verificationBox;

    private TextView planDetailsButton;
    private View resendLayout;
    private View waitingResendLayout;
    private TextView waitingResendMessage;
    private Button next;

    private static final String TAG = MobilePersonalInformationFragment.class.getSimpleName();

    /**
     * Neutral view that takes focus away from an edit text or spinner after keyboard Next/Done or
     * a payment choice.
     */
    private View dummyLayout;

    /**
     * Changed only by the payment spinner and copied into the bundle only for longRedemption;
     * stays false if nothing is ever selected.
     */
    private boolean goToPaymentGateway = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // mView is the root that every findViewById below searches, so it must be set before
        // onActivityCreated runs.
        mView = inflater.inflate(R.layout.fragment_mobile_personal_information, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        // initUI must run first because setUI and the listeners use its views; setUI must run
        // before the listeners because it builds the form fields and inputFields that they attach
        // to.
        initUI();
        setUI();
        setListenersAndHandlers();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        isOnAttach = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Stops pending countdown and resend runnables so they do not keep posting or touch views
        // after the view is torn down.
        timerHandler.removeCallbacks(updateTimerRunnable);
        resendHandler.removeCallbacks(resendRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    /**
     * initialize all views
     */
    private void initUI(){
        campaignBg = mView.findViewById(R.id.campaign_bg);
        campaignIcon = (ImageView) mView.findViewById(R.id.campaign_icon);
        campaignName = (TextView) mView.findViewById(R.id.campaign_name);
        dummyLayout = mView.findViewById(R.id.dummy_layout);
        planDetailsButton = (TextView) mView.findViewById(R.id.plan_details_button);
        verificationBox = mView.findViewById(R.id.mobile_verification_box);
        resendLayout = mView.findViewById(R.id.resend_layout);
        waitingResendLayout = mView.findViewById(R.id.waiting_resend_layout);
        waitingResendMessage = (TextView) mView.findViewById(R.id.waiting_resend_message);
        next = (Button) mView.findViewById(R.id.next);
    }

    /**
     * decide which layout should show, add text, etc.
     */
    private void setUI(){
        // Kept in a field because the plan-details button, Next and the verify callback all reuse
        // this same bundle and add keys to it.
        bundle = getArguments();
        if (bundle != null) {
            type = (RegistrationType.Type) bundle.getSerializable("registrationType");
            if (type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0Declare");
            } else if (type == RegistrationType.Type.threeHK) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKDeclare");
            }
            //registerObject from previous page
            registerObject = (RegisterObject) bundle.getSerializable(REGISTER_OBJECT);
            // registerObject must be present in the arguments, since toJSONObject is called on it
            // with no null check.
            Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());

            //use full form or short form
            if (bundle.getSerializable("registrationType") != RegistrationType.Type.longRedemption) {
                mView.findViewById(R.id.general_layout).setVisibility(View.GONE);
                mView.findViewById(R.id.address_layout).setVisibility(View.GONE);
                mView.findViewById(R.id.payment_layout).setVisibility(View.GONE);
                initShortFormPersonalInfoUI();
            } else {
                initPersonalInfoUI();
            }

            // The payment section is shown only when the long-form setup actually created
            // paymentMethodSpinner.
            if (bundle.getSerializable("registrationType") == RegistrationType.Type.longRedemption) {
                if (paymentMethodSpinner != null){
                    mView.findViewById(R.id.payment_layout).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.payment).setVisibility(View.VISIBLE);
                    paymentMethodSpinner.getBackgroundView().setVisibility(View.VISIBLE);
                }
            }else{
                mView.findViewById(R.id.other_personal_information).setVisibility(View.GONE);
                mView.findViewById(R.id.other_personal_information_message).setVisibility(View.GONE);
                mView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
            }

            if (bundle.getSerializable("registrationType") == RegistrationType.Type.freeTrial){
                campaignBg.setBackgroundResource(R.drawable.bg_act_green);
                campaignIcon.setImageResource(R.drawable.ic_act_free);
            }

            // The verification box is hidden when the VERIFICATION_BOX argument is false or the
            // type is threeHK; a missing key defaults to true. The first inputFields entry is then
            // removed, so the prefill loop and navigateFocuses below skip it.
            if (!bundle.getBoolean(VERIFICATION_BOX, true) || bundle.getSerializable("registrationType") == RegistrationType.Type.threeHK){
                verificationBox.setVisibility(View.GONE);
                inputFields.remove(0);
            }

            if (bundle.getString(CAMPAIGN_NAME) != null) {
                campaignName.setText(bundle.getString(CAMPAIGN_NAME));
            }

            //show data from the page before
            if (bundle.getBoolean(AUTO_FILL_IN_INFO, false)){
               // The six consent and age flags are skipped so the user must set them again; every
               // other field takes the matching registerObject value, with two special cases.
               for(InputField inputField : inputFields){
                   Object value = registerObject.get(inputField.getFieldName());
                   if ("accepts_terms_of_service".equalsIgnoreCase(inputField.getFieldName())
                           || "accepts_adult_content".equalsIgnoreCase(inputField.getFieldName())
                           || "accepts_pics".equalsIgnoreCase(inputField.getFieldName())
                           || "accepts_promotional_info".equalsIgnoreCase(inputField.getFieldName())
                           || "accepts_telemarketing".equalsIgnoreCase(inputField.getFieldName())
                           || "is_adult".equalsIgnoreCase(inputField.getFieldName())){
                       //consent fields are not filled in automatically
                   } else if ("bill_type".equalsIgnoreCase(inputField.getFieldName())){
                       // bill_type is always prefilled as "email", whatever registerObject holds.
                       inputField.setValue("email");
                   } else if ("id_value".equalsIgnoreCase(inputField.getFieldName())){
                       String idValue = (String) value;
                       // Only an id of 8 or more characters is prefilled, and only with characters
                       // at index 1 to 4; for example "A1234567" becomes "1234". A shorter or
                       // empty id leaves the field untouched.
                       if (idValue != null && !"".equalsIgnoreCase(idValue) && idValue.length() >= 8) {
                           idValue = idValue.substring(1,5);
                           inputField.setValue(idValue);
                       }
                   } else {
                       inputField.setValue(value);
                   }
               }
            }
        }
    }

    /**
     * init the timer for countdown
     */
    private Handler timerHandler = new Handler();
    /**
     * Must be set before updateTimerRunnable runs, because the runnable unboxes it;
     * startTimerHandler sets it before posting.
     */
    private Long startTime;
    private Runnable updateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Remaining seconds are worked out from the start time rather than by counting ticks,
            // so late ticks do not add up; for example 1,500 ms elapsed gives 60 - 1 = 59.
            long millis = System.currentTimeMillis() - startTime;
            Long second = (60 - (millis / 1000));
            if(isAdded()){
                // The text is skipped once the fragment is detached, because getString needs an
                // attached context. A value of exactly 1 uses the singular string.
                waitingResendMessage.setText(String.format(getString(second == 1 ? R.string.waiting_resend_message_for_1_second : R.string.waiting_resend_message), second));
            }
            // The loop reposts itself once a second until the remaining count reaches zero or
            // below.
            if(second > 0){
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private void startTimerHandler(){
        // Shows the default text until the first tick, one second later, replaces it with a count.
        waitingResendMessage.setText(getString(R.string.waiting_resend_message_default));
        startTime = System.currentTimeMillis();
        // Clearing any pending tick first keeps a second resend click from running two countdown
        // chains at once.
        timerHandler.removeCallbacks(updateTimerRunnable);
        timerHandler.postDelayed(updateTimerRunnable, 1000L);
    }


    /**
     * init the handler for resend
     */
    private Handler resendHandler = new Handler();
    private Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                resendLayout.setVisibility(View.VISIBLE);
                waitingResendLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Hides the resend link and shows the waiting message for 60,000 ms, matching the 60-second
     * countdown, then resendRunnable swaps them back.
     */
    private void startResendHandler(){
        resendLayout.setVisibility(View.GONE);
        waitingResendLayout.setVisibility(View.VISIBLE);
        resendHandler.removeCallbacks(resendRunnable);
        resendHandler.postDelayed(resendRunnable, 60000L);
    }

    /**
     * set the onClickListeners for ui elements, and handlers for moving focus, etc.
     */
    private void setListenersAndHandlers() {
        Log.d(TAG, "setListenersAndHandlers");
        // The flag is cleared on first use, so a later view rebuild does not restart the wait.
        if(isOnAttach) {
            isOnAttach = false;
            startTimerHandler();
            startResendHandler();
        } else {
            resendLayout.setVisibility(View.VISIBLE);
            waitingResendLayout.setVisibility(View.GONE);
        }

        navigateFocuses();

        // Each resend requests a new SMS and restarts both the countdown and the 60-second
        // lockout.
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == RegistrationType.Type.freeZone) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "toDeclareResend");
                }
                callRequestSMSApi();
                startTimerHandler();
                startResendHandler();
            }
        });

        if (flatOrRoomSpinner != null) {
            //typing is enabled only when an item other than the first one is selected
            ((Spinner) flatOrRoomSpinner.getDataView()).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                    if (view != null && view.isEnabled() && i != 0){
                        flatOrRoom.getDataView().setEnabled(true);
                        flatOrRoom.getDataView().setFocusableInTouchMode(true);
                    }else{
                        if (view != null && view.isEnabled()){
                            ((EditText) flatOrRoom.getDataView()).getText().clear();
                        }
                        flatOrRoom.getDataView().setEnabled(false);
                        flatOrRoom.getDataView().setFocusableInTouchMode(false);
                    }
                    flatOrRoom.getDataView().clearFocus();
                }
                @Override
                public void onNothingSelected(AdapterView adapterView) {

                }
            });
        }

        if (blockOrTowerSpinner != null) {
            //typing is enabled only when an item other than the first one is selected
            ((Spinner) blockOrTowerSpinner.getDataView()).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
                    if (view != null && view.isEnabled() && i != 0){
                        blockOrTower.getDataView().setEnabled(true);
                        blockOrTower.getDataView().setFocusableInTouchMode(true);
                    }else{
                        if (view != null && view.isEnabled()){
                            ((EditText) blockOrTower.getDataView()).getText().clear();
                        }
                        blockOrTower.getDataView().setEnabled(false);
                        blockOrTower.getDataView().setFocusableInTouchMode(false);
                    }
                    blockOrTower.getDataView().clearFocus();
                }
                @Override
                public void onNothingSelected(AdapterView adapterView) {

                }
            });
        }

        if (paymentMethodSpinner != null) {
            //goToPaymentGateway is false only when the third payment method is selected
            ((Spinner) paymentMethodSpinner.getDataView()).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (view != null && view.isEnabled()){
                        if (position == 2){
                            goToPaymentGateway = false;
                        } else {
                            goToPaymentGateway = true;
                        }
                        dummyLayout.requestFocus();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        planDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole argument bundle, including registerObject and registrationType, is
                // passed to the plan detail screen.
                Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        // The validation-failure branches and the direct push call reset() themselves; the verify
        // branch hands this listener to callVerifyApi, whose callbacks call reset() when the
        // response arrives.
        next.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                if (type == RegistrationType.Type.freeZone) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0DeclareNext");
                } else if (type == RegistrationType.Type.threeHK) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKDeclareNext");
                }
                String emptyFieldMessage = getEmptyFieldMessage();
                String invalidFieldMessage = getInvalidFieldMessage();

                // Checks run in a fixed order: a missing verification code while the box is
                // visible, then empty fields, then invalid fields. Only the first problem found is
                // reported, and the dialog code depends on whether the type is freeTrial.
                if (verificationBox.getVisibility() == View.VISIBLE && mobileVerificationCode.isEmpty()) {
                    reset();
                    promptAlertDialog(bundle.getSerializable("registrationType") == RegistrationType.Type.freeTrial ? "20030401" : "20030503");
                    mobileVerificationCode.changeBackground(true);
                    scrollToField(getFirstEmptyField());
                } else if (!"".equalsIgnoreCase(emptyFieldMessage)) {
                    reset();
                    promptAlertDialogWithMessage(emptyFieldMessage);
                    turnEmptyFieldToRed();
                    scrollToField(getFirstEmptyField());
                } else if (!"".equalsIgnoreCase(invalidFieldMessage)) {
                    reset();
                    promptAlertDialogWithMessage(invalidFieldMessage);
                    turnInvalidFieldToRed();
                    scrollToField(getFirstInvalidField());
                } else {
                    if (verificationBox.getVisibility() == View.VISIBLE){
                        // With the verification box visible, moving on waits for the verify API;
                        // otherwise the form goes straight to the confirm page.
                        callVerifyApi(this);
                    } else {
                        if (!(getActivity() instanceof  MobileActivationActivity)) {
                            return;
                        }
                        reset();
                        MobileConfirmUserInfoFragment fragment = new MobileConfirmUserInfoFragment();
                        if(type == RegistrationType.Type.longRedemption){
                            // Only the long form carries the payment-gateway flag forward.
                            bundle.putBoolean(GO_TO_PAYMENT_GATEWAY, goToPaymentGateway);
                        }
                        // The long form and the short form each build registerObject with their
                        // own method, and the result replaces the object that came from the
                        // previous page.
                        bundle.putSerializable(REGISTER_OBJECT, type == RegistrationType.Type.longRedemption ? insertPersonalInfoIntoObject() : insertShortFormPersonalInfoIntoObject());

                        fragment.setArguments(bundle);
                        //drop the input field list
                        inputFields.clear();
                        ((MobileActivationActivity) getActivity()).pushFragment(fragment);
                    }
                }
            }
        });
    }

    /**
     * enabled or disabled debit method
     * @param field
     * @param enabled
     */
    private void setDebitMethod(InputField field, boolean enabled){
        // Enables or disables one field completely: whether it is mandatory, enabled, focusable,
        // and visible or invisible. Disabling also resets a spinner to position 0 or clears the
        // text, and both paths end by restoring the normal background.
        field.setIsMandatory(enabled);
        field.getDataView().setEnabled(enabled);
        field.getDataView().setFocusable(enabled);
        field.getDataView().setFocusableInTouchMode(enabled);
        field.getDataView().setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (!enabled){
            if (field instanceof InputFieldSpinner){
                ((Spinner) field.getDataView()).setSelection(0);
            } else if (field instanceof InputFieldEditText){
                ((EditText) field.getDataView()).getText().clear();
            }
        } else if (enabled) {
            if (field instanceof InputFieldSpinner){
                ((Spinner) field.getDataView()).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP && !view.hasFocus()){
                            view.performClick();
                        }
                        return false;
                    }
                });
            }
        }
        field.setToNormalBackground();
    }

    /**
     * For each editText followed by a spinner, hides the keyboard and clears the focus when user clicks on "Next"/"Done"(keyboard)
     */
    private void navigateFocuses(){
        // Stops at size-1 so that get(i+1) stays in range; an empty or one-item list runs no
        // iterations.
        for (int i=0;i < inputFields.size()-1; i++){
            if (inputFields.get(i) instanceof InputFieldEditText && inputFields.get(i+1) instanceof InputFieldSpinner){
                navigateFocus((InputFieldEditText) inputFields.get(i));
            }
        }
    }

    /**
     * move focus of a single view to the dummy layout when clicking "Next"/"Done" on keyboard
     * @param inputFieldEditText
     */
    private void navigateFocus(InputFieldEditText inputFieldEditText){
        ((EditText) inputFieldEditText.getDataView()).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Returns true for every editor action, so the default IME handling is consumed
                // even for actions other than Next and Done.
                if (action == EditorInfo.IME_ACTION_NEXT|| action == EditorInfo.IME_ACTION_DONE) {
                    ((BaseActivity) getActivity()).hideKeyboard();
                    dummyLayout.requestFocus();
                }
                return true;
            }
        });
    }

    /**
     * Sends a new verification SMS to the mobile_number stored in registerObject; the callback is
     * registered before requestSMS is called.
     */
    private void callRequestSMSApi(){
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                JSONObject response = (JSONObject) receivedObject;
                String data;
                Iterator<String> iter = response.keys();
                try {
                    while (iter.hasNext()) {
                        data = iter.next();

                        //if "success", "matched_accounts" and other data, then ignore
                        if ("success".equalsIgnoreCase(data) || "matched_accounts".equalsIgnoreCase(data)) {
                            continue;
                            //Handle error response
                        } else if ("errors".equalsIgnoreCase(data)) {
                            JSONObject errorObj = response.getJSONObject("errors");
                            String errorCode = errorObj.getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {               //error callback
                Log.e(TAG, "onFailure: " + errorMessage);              //print error once fail
                // A transport failure shows general_error and does not change the countdown or
                // resend state.
                promptAlertDialog("general_error");
            }
        });
        apiRequest.requestSMS((String)registerObject.get("mobile_number"));
    }

    /**
     * Sends the mobile number and the typed code to the verify API. Both callbacks call reset() on
     * the Next listener first, so Next can be pressed again after any response.
     */
    private void callVerifyApi(final OnOneOffClickListener listener){
        ApiRequest apiRequest = ApiRequest.getInstance(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object receivedObject) {
                Log.d(TAG, "response: " + receivedObject.toString());
                listener.reset();
                JSONObject response = (JSONObject) receivedObject;
                String data;
                Iterator<String> iter = response.keys();
                try {
                    while (iter.hasNext()) {
                        data = iter.next();
                        if ("success".equalsIgnoreCase(data)) {
                            // A true success value pushes the confirm page the same way the direct
                            // branch in Next does. A false value marks the verification field red,
                            // scrolls to it and shows the type-specific code error.
                            if(response.getBoolean("success")){
                                //go to next
                                if (getActivity() instanceof  MobileActivationActivity) {
                                    MobileConfirmUserInfoFragment fragment = new MobileConfirmUserInfoFragment();
                                    if(bundle.getSerializable("registrationType") == RegistrationType.Type.longRedemption){
                                        bundle.putBoolean(GO_TO_PAYMENT_GATEWAY, goToPaymentGateway);
                                    }
                                    bundle.putSerializable(REGISTER_OBJECT, bundle.getSerializable("registrationType") == RegistrationType.Type.longRedemption ? insertPersonalInfoIntoObject() : insertShortFormPersonalInfoIntoObject());

                                    fragment.setArguments(bundle);
                                    //drop the input field list
                                    inputFields.clear();
                                    ((MobileActivationActivity) getActivity()).pushFragment(fragment);
                                }
                            } else {
                                mobileVerificationCode.changeBackground(true);
                                scrollToField(mobileVerificationCode.getBackgroundView());
                                promptAlertDialog(bundle.getSerializable("registrationType") == RegistrationType.Type.freeTrial ? "20030401" : "20030503");
                            }
                            //Handle error response
                        } else if ("errors".equalsIgnoreCase(data)) {
                            JSONObject errorObj = response.getJSONObject("errors");
                            String errorCode = errorObj.getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    // Unlike callRequestSMSApi, only JSONException is caught here, for example
                    // when getBoolean finds a non-boolean success value.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {               //error callback
                Log.e(TAG, "onFailure: " + errorMessage);              //print error once fail
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        apiRequest.verify((String)registerObject.get("mobile_number"), mobileVerificationCode.getInputValue());
    }

    /**
     * Fills the verification field from outside this fragment, but only when that field exists and
     * its box is visible; otherwise the code is ignored and only logged.
     */
    public void setVerificationCode(String verificationCode){
        if (mobileVerificationCode != null && verificationBox.getVisibility() == View.VISIBLE){
            mobileVerificationCode.setValue(verificationCode);
        } else {
            Log.d(TAG, "verificationBox not visible");
        }
    }
}
