/*
 * Drives the first mobile-registration form. From the fragment arguments it decides whether to
 * fetch a campaign first (a free-zone redirect or a casaMsisdn argument) or to fill the form
 * straight away. In the fetch paths, setUI runs only from the network callback, after the campaign
 * data has been written into the shared argument bundle. setUI copies a RegisterObject and an
 * msisdn into the inherited input fields. Next validates the form, then by registration type runs
 * a free-trial check, moves on directly, or requests an SMS; each path that moves on stores the
 * form in the bundle, clears inputFields and pushes the next fragment.
 */
package com.cydara.casaFramework.activation.mobile.registration.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.registration.activity.PlanDetailActivity;
import com.cydara.casaFramework.activation.mobile.utils.Campaign;
import com.cydara.casaFramework.activation.mobile.utils.InputField;
import com.cydara.casaFramework.activation.mobile.utils.InputFieldBaseFragment;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on inherited state (mView, bundle, type, registerObject, inputFields, mobileNumber,
 * dialog) that the methods below read and write across lifecycle calls and network callbacks, so
 * the order in which they run matters.
 */
public class MobileBasicCustomerInfoFragment extends InputFieldBaseFragment {

    private final static String TAG = "MobileBasicCustomerInfoFragment";
    /**
     * Campaign banner views; setUI swaps the background and icon when the registration type is
     * freeTrial.
     */
    private View campaignBg;
    private ImageView campaignIcon;
    /**
     * reminderText gets a line break and the roaming registration text appended to whatever it
     * already shows, each time setUI runs.
     */
    private TextView campaignName, planDetailsButton, reminderText;
    private Button next;
    /**
     * Focus target used to pull focus off the mobile number field after the keyboard's done
     * action; it is looked up in setListeners, not initUI.
     */
    private View dummyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and kept in mView, because initUI, setUI and setListeners look
        // up every widget through it; Android calls this before onActivityCreated.
        mView = inflater.inflate(R.layout.fragment_mobile_basic_customer_info, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The top navigation is shown only when the host is MobileActivationActivity; other hosts
        // are left as they are.
        if (getActivity() instanceof MobileActivationActivity) {
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);
        }

        // Widgets are bound before any branch below, since setUI writes to them whether it is
        // called here or later from a network callback.
        initUI();

        bundle = this.getArguments();
        if (bundle != null) {
            // The redirect flag is checked first, so arguments holding both it and casaMsisdn take
            // the free-zone campaign path; both campaign paths leave setUI to their callbacks.
            if (bundle.containsKey("redirectToFreeRegistrationPage")
                    && bundle.getBoolean("redirectToFreeRegistrationPage", false)) {
                callT0CampaignApi();

            } else if (bundle.containsKey("casaMsisdn")) {
                callThreeHKCampaignsApi();

            } else {
                setUI();
            }
        } else {
            // Without arguments or a campaign to fetch, the form is filled at once.
            setUI();
        }
        // Listeners are attached here once, whichever path fills the form.
        setListeners();
    }

    private void initUI() {
        campaignBg = mView.findViewById(R.id.campaign_bg);
        campaignIcon = (ImageView) mView.findViewById(R.id.campaign_icon);
        campaignName = (TextView) mView.findViewById(R.id.campaign_name);
        planDetailsButton = (TextView) mView.findViewById(R.id.plan_details_button);
        reminderText = (TextView) mView.findViewById(R.id.reminder_text);
        next = (Button) mView.findViewById(R.id.next);

        initBasicInfoUI();
    }

    private void setUI() {
        // Re-read because the campaign callbacks put campaignName, registrationType and
        // registerObject into this same bundle before calling setUI.
        bundle = this.getArguments();
        if (bundle != null) {
            // type decides the tracking events here and the branch Next takes; it is only assigned
            // when arguments exist.
            type = (RegistrationType.Type) bundle.getSerializable("registrationType");
            mView.findViewById(R.id.country_code_background).setVisibility(View.GONE);

            if (type == RegistrationType.Type.freeZone) {
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0Register");

            } else if (type == RegistrationType.Type.threeHK) {
                // Record clicks to Registration Form
                TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKRegister");

            }

            // Without a registerObject the fields keep their current values.
            registerObject = (RegisterObject) bundle.getSerializable("registerObject");
            if (registerObject != null) {
                Log.d("json", "registerObject: " + registerObject.toJSONObject().toString());
                for (InputField inputField : inputFields) {
                    // Each field takes the value stored under its own field name, so the field
                    // named mobile_number gets registerObject.get("mobile_number").
                    inputField.setValue(registerObject.get(inputField.getFieldName()));
                }
            }
            // In the campaign paths this name was written into the bundle by the callback, in the
            // user's language.
            campaignName.setText(bundle.getString("campaignName"));

            // pre-fill and lock the mobile number when an msisdn is given
            String msisdn = bundle.getString("msisdn");
            // This runs after the registerObject copy, so a given msisdn overrides any stored
            // mobile number.
            if (msisdn != null) {
                for (InputField inputField : inputFields) {
                    if ("mobile_number".equalsIgnoreCase(inputField.getFieldName())) {
                        inputField.setValue(msisdn);
                        inputField.getDataView().setEnabled(false);
                        inputField.getDataView().setFocusable(false);
                        break;
                    }
                }
            }

            // Same test as type == freeTrial, since type was read from this key above.
            if (bundle.getSerializable("registrationType") == RegistrationType.Type.freeTrial) {
                campaignBg.setBackgroundResource(R.drawable.bg_act_green);
                campaignIcon.setImageResource(R.drawable.ic_act_free);
            }
            reminderText.setText(reminderText.getText().toString() + "\n" + Sniper.getSniperStringGeneral(getActivity(), R.string.roam_registration_text));

        }
        // Next writes the form into registerObject, so it must exist even without arguments.
        if (registerObject == null) {
            registerObject = new RegisterObject();
        }
    }

    private void setListeners() {
        dummyLayout = mView.findViewById(R.id.dummy_layout);

        // dismiss the keyboard when the IME "done" action is pressed
        ((EditText) mobileNumber.getDataView()).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((BaseActivity) getActivity()).hideKeyboard();

                    // dismiss cursor
                    v.clearFocus();

                    // move focus to dummy layout
                    dummyLayout.requestFocus();
                }

                // Returning false lets the editor still apply its default handling for the action.
                return false;
            }
        });

        planDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlanDetailActivity.class);
                // The whole argument bundle is forwarded, so the plan detail screen receives the
                // campaign name, description and tnc that the campaign callbacks store in it.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                getActivity().startActivity(intent);
            }
        });

        // This one-off listener is handed to the API calls, which call reset on it when a response
        // or failure arrives.
        next.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Uses the type read in setUI; freeTrial and the other types send no tracking
                // event here.
                if (type == RegistrationType.Type.freeZone) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "t0RegisterNext");

                    // Record clicks to Registration Form
                } else if (type == RegistrationType.Type.threeHK) {
                    TrackingBroadcast.sendTrackingBroadcast(getActivity(), "3HKRegisterNext");

                }

                // Both messages are built before branching, and an empty string means no problem;
                // empty fields are reported first, so a form with both empty and invalid fields
                // shows only the empty-field alert.
                String emptyFieldMessage = getEmptyFieldMessage();
                String invalidFieldMessage = getInvalidFieldMessage();
                // check EmptyField & InvalidField
                if (!"".equalsIgnoreCase(emptyFieldMessage)) {
                    // No request follows a validation alert, so the listener is reset here, as the
                    // API callbacks do after a response.
                    reset();
                    promptAlertDialogWithMessage(emptyFieldMessage);
                    turnEmptyFieldToRed();
                    scrollToField(getFirstEmptyField());
                } else if (!"".equalsIgnoreCase(invalidFieldMessage)) {
                    reset();
                    promptAlertDialogWithMessage(invalidFieldMessage);
                    turnInvalidFieldToRed();
                    scrollToField(getFirstInvalidField());
                } else if (getActivity() instanceof MobileActivationActivity) {
                    // For a valid form, freeTrial checks eligibility on the server first, threeHK
                    // moves on with no server call, and every other type goes through the SMS
                    // request.
                    if (type == RegistrationType.Type.freeTrial) {
                        callFreeTrialCheckApi(this);

                    } else if (type == RegistrationType.Type.threeHK) {
                        MobilePersonalInformationFragment personalInfoFragment = new MobilePersonalInformationFragment();
                        // The form is copied into a registerObject and stored in the bundle before
                        // inputFields is cleared, so the next fragment receives the entered data.
                        bundle.putSerializable("registerObject", insertBasicInfoIntoObject());
                        personalInfoFragment.setArguments(bundle);
                        inputFields.clear();
                        ((MobileActivationActivity) getActivity()).pushFragment(personalInfoFragment);

                    } else if (getActivity() instanceof MobileActivationActivity) {
                        // checkPlayServices decides between waiting for the SMS listener setup to
                        // finish and calling the SMS API at once.
                        if (((MobileActivationActivity) getActivity()).checkPlayServices()) {
                            // setup sms listener when google play service is available
                            final OnOneOffClickListener listener = this;
                            ((MobileActivationActivity) getActivity()).startSMSListener(new MobileActivationActivity.SMSSetupCompleteListener() {
                                @Override
                                public void onSetupCompleted() {
                                    callRequestSMSApi(listener);
                                }
                            });

                        } else {
                            // if google play service is not available, call request sms API directly
                            callRequestSMSApi(this);

                        }

                    }
                }
            }
        });
    }

    /**
     * Checks free-trial eligibility for the entered number; only a success value of true moves on
     * to the personal information step.
     */
    private void callFreeTrialCheckApi(final OnOneOffClickListener listener) {
        ApiRequest api = ApiRequest.getInstance(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                // The listener is reset before parsing, so this happens whether the response leads
                // on, shows an error or throws.
                listener.reset();

                JSONObject json = (JSONObject) response;
                Iterator<String> iterator = json.keys();
                try {
                    // Every key is visited in the order keys() returns them, so a response
                    // carrying both success and errors acts on both.
                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if ("success".equalsIgnoreCase(key)) {
                            boolean isSuccess = json.getBoolean("success");

                            if (isSuccess) {
                                MobilePersonalInformationFragment personalInfoFragment = new MobilePersonalInformationFragment();
                                bundle.putSerializable("registerObject", insertBasicInfoIntoObject());
                                personalInfoFragment.setArguments(bundle);
                                inputFields.clear();
                                ((MobileActivationActivity) getActivity()).pushFragment(personalInfoFragment);

                            } else {
                                promptAlertDialog("general_error");
                                Log.d(TAG, "free trial isSuccess = false");

                            }

                        } else if ("errors".equalsIgnoreCase(key)) {
                            // The server's error code is passed directly as the alert key.
                            String errorCode = json.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("general_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });

        // remove all punctuation
        String mobileNumber = this.mobileNumber.getInputValue().replaceAll("\\p{Punct}+", "");
        // \p{Punct} matches ASCII punctuation, so "+852 9123-4567" is sent as "852 91234567";
        // spaces are not punctuation and stay.
        api.freeTrialCheck(mobileNumber);
    }

    /**
     * Requests an SMS for the entered number. Navigation happens only when the response has a
     * matched_accounts key, so a response without it just resets the listener and stays on this
     * screen.
     */
    private void callRequestSMSApi(final OnOneOffClickListener listener) {
        ApiRequest api = ApiRequest.getInstance(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                listener.reset();

                JSONObject json = (JSONObject) response;
                Iterator<String> iterator = json.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if ("success".equalsIgnoreCase(key)) {
                            // The success value is read but plays no part in the decision; a
                            // non-boolean value still throws into the general_error catch.
                            json.getBoolean("success");

                        } else if ("matched_accounts".equalsIgnoreCase(key)) {
                            boolean matchedAccount = json.getBoolean("matched_accounts");

                            // Only a matched account during longRedemption goes to verification,
                            // which receives the form through setRegisterObject rather than the
                            // bundle; every other case goes to personal information.
                            if (matchedAccount && type == RegistrationType.Type.longRedemption) {
                                MobileVerificationFragment verificationFragment = new MobileVerificationFragment();
                                verificationFragment.setRegisterObject(insertBasicInfoIntoObject());
                                verificationFragment.setArguments(bundle);
                                inputFields.clear();
                                ((MobileActivationActivity) getActivity()).pushFragment(verificationFragment);

                            } else {
                                MobilePersonalInformationFragment personalInfoFragment = new MobilePersonalInformationFragment();
                                // The SMS path can be reached when the fragment had no arguments,
                                // so a bundle is created here to carry registerObject.
                                if (bundle == null) {
                                    bundle = new Bundle();
                                }
                                bundle.putSerializable("registerObject", insertBasicInfoIntoObject());
                                personalInfoFragment.setArguments(bundle);
                                inputFields.clear();
                                ((MobileActivationActivity) getActivity()).pushFragment(personalInfoFragment);

                            }

                        } else if ("errors".equalsIgnoreCase(key)) {
                            String errorCode = json.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);

                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("general_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });

        // remove all punctuation
        String mobileNumber = this.mobileNumber.getInputValue().replaceAll("\\p{Punct}+", "");
        api.requestSMS(mobileNumber);
    }

    /**
     * Fetches threeHK campaigns behind a progress dialog and writes the first campaign's details
     * into the argument bundle before setUI runs; bundle is non-null here because this is reached
     * only when arguments exist.
     */
    private void callThreeHKCampaignsApi() {
        dialog = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.please_wait), true);
        ApiRequest api = new ApiRequest(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject json = (JSONObject) response;
                Iterator<String> iterator = json.keys();
                // Dismissed before parsing, so the dialog goes away whatever the outcome.
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Any key other than errors and campaigns shows general_error, even when
                        // campaigns was also parsed.
                        if ("errors".equalsIgnoreCase(key)) {
                            String errorCode = json.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);
                        } else if ("campaigns".equalsIgnoreCase(key)) {
                            JSONArray jsonArray = json.getJSONArray("campaigns");
                            List<Campaign> campaignList = new ArrayList<>();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject campaignObject = jsonArray.getJSONObject(i);
                                    // Every listed field is required; a missing one throws
                                    // JSONException, and the whole response ends in
                                    // parse_json_error.
                                    String id = campaignObject.getString("id");
                                    String code = campaignObject.getString("code");
                                    String description = campaignObject.getString("description");
                                    String titleChi = campaignObject.getString("title_chi");
                                    String titleEng = campaignObject.getString("title_eng");
                                    String longDescriptionEng = campaignObject.getString("long_description_eng");
                                    String longDescriptionChi = campaignObject.getString("long_description_chi");
                                    String tncChi = campaignObject.getString("terms_and_conditions_chi");
                                    String tncEng = campaignObject.getString("terms_and_conditions_eng");
                                    String serviceMean = campaignObject.getString("service_mean");
                                    campaignList.add(new Campaign(id, code, description, titleChi,
                                            titleEng, longDescriptionEng, longDescriptionChi, tncChi, tncEng, serviceMean));
                                }
                                if (campaignList.size() > 0) {
                                    // Only the first campaign is used; each text is picked by
                                    // Utils.isLanguageZh, for example titleChi when it is true and
                                    // titleEng otherwise.
                                    Campaign campaign = campaignList.get(0);
                                    bundle.putString("campaignName", Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
                                    bundle.putString("description", Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
                                    bundle.putString("tnc", Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
                                    RegisterObject registerObject = new RegisterObject();
                                    // A non-numeric id throws NumberFormatException, which is
                                    // caught below as parse_json_error; the new registerObject
                                    // replaces any registerObject already in the arguments.
                                    registerObject.put("register", "campaign_id", Integer.parseInt(campaign.id));
                                    bundle.putSerializable("registerObject", registerObject);
                                } else {
                                    promptAlertDialog("general_error");
                                }
                            } else {
                                promptAlertDialog("parse_json_error");
                            }
                        } else {
                            promptAlertDialog("general_error");
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }

                // Runs even after an error, so the form is filled from whatever the arguments
                // already hold.
                setUI();
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // setUI runs before the alert, so the form is still filled from the unchanged
                // arguments.
                setUI();

                promptAlertDialog("general_error");
            }
        });
        api.threeHKCampaigns();
    }

    /**
     * Fetches free-zone campaigns the same way as the threeHK request, but without a progress
     * dialog, and also sets registrationType to freeZone so setUI and Next treat the form as
     * free-zone.
     */
    private void callT0CampaignApi() {
        ApiRequest api = new ApiRequest(getActivity());
        api.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject json = (JSONObject) response;
                Iterator<String> iterator = json.keys();
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if ("errors".equalsIgnoreCase(key)) {
                            String errorCode = json.getJSONObject("errors").getString("code");
                            promptAlertDialog(errorCode);
                        } else if ("campaigns".equalsIgnoreCase(key)) {
                            JSONArray jsonArray = json.getJSONArray("campaigns");
                            List<Campaign> campaignList = new ArrayList<>();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject campaignObject = jsonArray.getJSONObject(i);
                                    String id = campaignObject.getString("id");
                                    String code = campaignObject.getString("code");
                                    String description = campaignObject.getString("description");
                                    String titleChi = campaignObject.getString("title_chi");
                                    String titleEng = campaignObject.getString("title_eng");
                                    String longDescriptionEng = campaignObject.getString("long_description_eng");
                                    String longDescriptionChi = campaignObject.getString("long_description_chi");
                                    String tncChi = campaignObject.getString("terms_and_conditions_chi");
                                    String tncEng = campaignObject.getString("terms_and_conditions_eng");
                                    String serviceMean = campaignObject.getString("service_mean");
                                    campaignList.add(new Campaign(id, code, description, titleChi,
                                            titleEng, longDescriptionEng, longDescriptionChi, tncChi, tncEng, serviceMean));
                                }
                                if (campaignList.size() > 0) {
                                    Campaign campaign = campaignList.get(0);
                                    RegisterObject registerObject = new RegisterObject();
                                    registerObject.put("register", "campaign_id", Integer.parseInt(campaign.id));
                                    bundle.putString("campaignName", Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
                                    bundle.putString("description", Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
                                    bundle.putString("tnc", Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
                                    // Overrides any registrationType the caller passed, which
                                    // makes setUI send the t0Register tracking event.
                                    bundle.putSerializable("registrationType", RegistrationType.Type.freeZone);
                                    bundle.putSerializable("registerObject", registerObject);
                                } else {
                                    promptAlertDialog("general_error");
                                }
                            } else {
                                promptAlertDialog("parse_json_error");
                            }
                        } else {
                            promptAlertDialog("general_error");
                        }
                    }
                } catch (Exception e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }

                // As in the threeHK callback, setUI runs after parsing whether or not an error was
                // shown.
                setUI();
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e(TAG, "onFailure: " + errorMsg);
                // On failure the form is still built from the original arguments, with their
                // registrationType unchanged.
                setUI();

                promptAlertDialog("general_error");
            }
        });
        api.t0Campaigns();
    }

}
