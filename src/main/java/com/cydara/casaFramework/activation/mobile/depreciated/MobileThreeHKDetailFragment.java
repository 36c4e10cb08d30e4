/*
 * Shows the details of a campaign fetched from the server within the flow hosted by
 * T0UpgradeToThreeHKActivity, and moves on to MobileBindingMasterFragment when the user taps next.
 * onActivityCreated runs a fixed order: find the views, clear the action bar title, attach the
 * button listener, then start the request, so the views exist before the reply writes into them.
 * The reply's keys are walked as in the register screen, with error codes and unknown keys shown
 * through promptErrorDialog.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.login.MobileBindingMasterFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileThreeHKDetailFragment extends Fragment{

    private static final String TAG = "MobileThreeHKDetailFragment";

    /**
     * Root view from onCreateView; initUI reads all the child views from it.
     */
    private View mView;

    /**
     * View references filled by initUI and written by the request callback; they stay null until
     * initUI runs.
     */
    private View campaignBg;
    private ImageView campaignIcon;
    private TextView campaignName;
    private TextView servicePlan;
    private TextView planDetails;
    private TextView tnc;
    private Button next;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_threehk_detail,null);
        return mView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: setListeners needs next from initUI, and the request callback writes
        // into the text views that initUI finds.
        initUI();
        setUI();
        setListeners();
        callThreeHKCampaignsApi();
    }

    private void initUI() {
        campaignBg = mView.findViewById(R.id.campaign_bg);
        campaignIcon = (ImageView) mView.findViewById(R.id.campaign_icon);
        campaignName = (TextView) mView.findViewById(R.id.campaign_name);
        servicePlan = (TextView) mView.findViewById(R.id.service_plan);
        planDetails = (TextView) mView.findViewById(R.id.plan_details);
        tnc = (TextView) mView.findViewById(R.id.tnc);
        next = (Button) mView.findViewById(R.id.next);
    }

    /**
     * Passes null to setActionBarTitle only when the host is T0UpgradeToThreeHKActivity; any other
     * host is left unchanged.
     */
    private void setUI() {
        if (getActivity() instanceof T0UpgradeToThreeHKActivity){
            ((T0UpgradeToThreeHKActivity) getActivity()).setActionBarTitle(null);
        }
    }

    private void setListeners(){
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event is sent on every tap, even when the host is not the upgrade
                // activity and no navigation follows.
                TrackingBroadcast.sendTrackingBroadcast(getActivity(),"3HKCampDetailNext");
                if (getActivity() instanceof T0UpgradeToThreeHKActivity) {
                    Fragment fragment = new MobileBindingMasterFragment();
                    // This fragment's own arguments are handed on unchanged to the next step.
                    fragment.setArguments(getArguments());
                    ((T0UpgradeToThreeHKActivity)getActivity()).pushFragment(fragment);
                }
            }
        });
    }

    private void callThreeHKCampaignsApi() {
        ApiRequest request = new ApiRequest(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: "+ object.toString());
                JSONObject jsonObject = (JSONObject) object;
                // Each key is handled in turn: errors shows its code, campaigns fills the views,
                // and any other key shows general_error.
                Iterator<?> keys = jsonObject.keys();
                try {
                    while(keys.hasNext()) {
                        String key = (String)keys.next();
                        //check errors
                        if ("errors".equalsIgnoreCase(key)) {
                            String strErrorCode = jsonObject.getJSONObject("errors").getString("code");
                            promptErrorDialog(strErrorCode);
                           continue;
                        }
                        if ("campaigns".equalsIgnoreCase(key)) {
                            JSONArray array = jsonObject.getJSONArray("campaigns");
                            if (array != null) {
                                // Every campaign writes into the same views, so with several
                                // entries the last one's texts remain; an empty array leaves the
                                // layout's default texts.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject campaignObject = array.getJSONObject(i);
                                    String name = "";
                                    String desc = "";
                                    String tnc = "";
                                    // Only the current language's fields are read, so a missing
                                    // field in the other language does not throw.
                                    if (Utils.isLanguageZh()) {
                                        name = campaignObject.getString("title_chi");
                                        desc = campaignObject.getString("long_description_chi");
                                        tnc = campaignObject.getString("terms_and_conditions_chi");
                                    } else {
                                        name = campaignObject.getString("title_eng");
                                        desc = campaignObject.getString("long_description_eng");
                                        tnc = campaignObject.getString("terms_and_conditions_eng");
                                    }
                                    campaignName.setText(name);
                                    // The title fills both the name view and the service-plan
                                    // view.
                                    servicePlan.setText(name);
                                    planDetails.setText(desc);
                                    // Qualified with the outer class because the local tnc string
                                    // shadows the field.
                                    MobileThreeHKDetailFragment.this.tnc.setText(tnc);

                                }
                            } else {
                                promptErrorDialog("parse_json_error");
                            }
                            continue;
                        }
                        promptErrorDialog("general_error");
                    }
                }catch (Exception e) {
                    promptErrorDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                promptErrorDialog("general_error");
            }
        });
        request.threeHKCampaigns();
    }

    /**
     * Shows the code in a MyAlertDialog with no callback, so nothing in this fragment reacts to
     * dismissal, unlike the service-plan screen.
     */
    private void promptErrorDialog(String strErrorCode) {
        new MyAlertDialog(getActivity(),strErrorCode);
    }
}
