/*
 * Shows a screen with two buttons that lead into mobile activation. One button asks the server for
 * campaigns and opens the basic customer-info step for the first campaign returned, as a free-zone
 * registration. The other button opens the activation step directly. Both buttons act only when
 * the host activity is a MobileActivationActivity, and navigation always goes through that
 * activity's pushFragment. The campaign request is asynchronous: its callback walks the keys of
 * the JSON reply, shows an error dialog through promptAlertDialog for an error object, an unknown
 * key or a parse failure, and pushes the next fragment when a campaign list is found.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activate.MobileActivateFragment;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.utils.Campaign;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.OnOneOffClickListener;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileRegisterFragment extends Fragment{

    private static final String TAG = "MobileRegisterFragment";

    /**
     * Root view set in onCreateView; onActivityCreated looks up both buttons in it, so
     * onCreateView must have run first.
     */
    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the layout is inflated detached and the fragment manager
        // attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_mobile_register,null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Button purchaseButton = (Button) mView.findViewById(R.id.purchase_button);
        Button activateButton = (Button) mView.findViewById(R.id.activate_button);
        // The purchase button uses the shared one-off listener and passes that same listener into
        // callFreeTrialCampaignApi, which calls reset on it once the reply or failure arrives.
        purchaseButton.setOnClickListener(new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                if (getActivity() instanceof MobileActivationActivity) {
                    // Here this is the anonymous OnOneOffClickListener, not the fragment.
                    callFreeTrialCampaignApi(this);
                }
            }
        });
        // The activate button uses a plain click listener, so each tap creates and pushes a new
        // MobileActivateFragment.
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MobileActivationActivity) {
                    MobileActivateFragment fragment = new MobileActivateFragment();
                    ((MobileActivationActivity)getActivity()).pushFragment(fragment);
                }
            }
        });
    }

    /**
     * Registers the reply callback first and then starts the request with t0Campaigns, so the
     * callback is in place before any response can arrive.
     */
    private void callFreeTrialCampaignApi(final OnOneOffClickListener listener) {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: "+ object.toString());
                // reset runs before any parsing, so it happens even when the reply holds errors or
                // fails to parse.
                listener.reset();
                JSONObject jsonObject = (JSONObject)object;
                // Each top-level key is handled in turn: errors shows its code, campaigns drives
                // navigation, and any other key shows general_error. A reply that holds both
                // errors and campaigns can therefore show a dialog and also push the next
                // fragment.
                Iterator<?> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String key  = (String)keys.next();
                        //check errors
                        if ("errors".equalsIgnoreCase(key)) {
                            // A missing errors object or code field throws JSONException, which
                            // the outer catch turns into parse_json_error.
                            String strErrorCode = jsonObject.getJSONObject("errors").getString("code");
                            promptAlertDialog(strErrorCode);
                            continue;
                        }
                        if ("campaigns".equalsIgnoreCase(key)) {
                            JSONArray array = jsonObject.getJSONArray("campaigns");
                            List<Campaign> campaignList = new ArrayList<>();
                            if (array != null) {
                                // Every entry must carry all ten string fields; getString throws
                                // on a missing one, and the whole list is dropped with
                                // parse_json_error.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject campaignObject = array.getJSONObject(i);
                                    String id = campaignObject.getString("id");
                                    String code = campaignObject.getString("code");
                                    String desc = campaignObject.getString("description");
                                    String titleChi = campaignObject.getString("title_chi");
                                    String titleEng = campaignObject.getString("title_eng");
                                    String longDescEng = campaignObject.getString("long_description_eng");
                                    String longDescChi = campaignObject.getString("long_description_chi");
                                    String tncChi = campaignObject.getString("terms_and_conditions_chi");
                                    String tncEng = campaignObject.getString("terms_and_conditions_eng");
                                    String serviceMean = campaignObject.getString("service_mean");
                                    campaignList.add(new Campaign(id, code, desc, titleChi, titleEng, longDescEng, longDescChi, tncChi, tncEng, serviceMean));
                                }
                                // Only the first campaign is used: with three entries, the
                                // campaign_id comes from index 0. An empty array shows
                                // general_error instead.
                                if (campaignList.size() > 0){
                                    Campaign campaign = campaignList.get(0);
                                    MobileBasicCustomerInfoFragment fragment = new MobileBasicCustomerInfoFragment();
                                    RegisterObject registerObject = new RegisterObject();
                                    // campaign.id arrives as a string, for example "12" becomes
                                    // 12; a non-numeric id throws NumberFormatException, which the
                                    // outer catch also reports as parse_json_error.
                                    registerObject.put("register", "campaign_id", Integer.parseInt(campaign.id));
                                    Bundle bundle = new Bundle();
                                    // Texts are picked per language: the Chinese fields when
                                    // Utils.isLanguageZh() is true, otherwise the English ones.
                                    bundle.putString("campaignName", Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
                                    bundle.putString("description", Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
                                    bundle.putString("tnc", Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
                                    // freeZone marks this as the free-trial path, as opposed to
                                    // normalRegistration in MobileServicePlanFragment.
                                    bundle.putSerializable("registrationType", RegistrationType.Type.freeZone);
                                    bundle.putSerializable("registerObject", registerObject);
                                    fragment.setArguments(bundle);
                                    ((MobileActivationActivity)getActivity()).pushFragment(fragment);
                                }
                                else{
                                    promptAlertDialog("general_error");
                                }
                            }
                            else{
                                promptAlertDialog("parse_json_error");
                            }
                            continue;
                        }
                        // Reached for any key other than errors or campaigns.
                        promptAlertDialog("general_error");
                    }
                } catch (Exception e) {
                    // Catches JSON errors and also the NumberFormatException from parsing the
                    // campaign id.
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                listener.reset();
                promptAlertDialog("general_error");
            }
        });
        // Starts the request; the result is handled later in the callback above.
        apiRequest.t0Campaigns();
    }

    /**
     * Shows the code in a MyAlertDialog with no callback; being protected, subclasses may override
     * how errors are shown.
     */
    protected void promptAlertDialog(String strErrorCode) {
        new MyAlertDialog(getActivity(), strErrorCode);
    }


}
