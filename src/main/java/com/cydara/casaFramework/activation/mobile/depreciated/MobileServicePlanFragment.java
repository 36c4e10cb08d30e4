/*
 * Lists the available service-plan campaigns and lets the user pick one to start a normal
 * registration. Once the host activity is ready, the fragment requests campaigns, turns each JSON
 * entry into a Campaign, and hands the resulting list to ServicePlanAdapter for the ListView.
 * Tapping a row builds the argument bundle for MobileBasicCustomerInfoFragment and pushes it
 * through MobileActivationActivity. Every parse error or request failure shows an error dialog
 * whose OK button backs out of this screen.
 */
package com.cydara.casaFramework.activation.mobile.depreciated;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.registration.fragment.MobileBasicCustomerInfoFragment;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileServicePlanFragment extends Fragment{

    private final static String TAG = "MobileServicePlanFragment";

    /**
     * Root view set in onCreateView; initListView finds the list view in it when the reply
     * arrives.
     */
    private View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_service_plan,null);
        return mView;
    }

    /**
     * Starts a campaign request each time this callback runs, so the list is rebuilt from a fresh
     * reply.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance comes from getInstance rather than a constructor; the callback is set on it
        // before campaigns() starts the request.
        ApiRequest request = ApiRequest.getInstance(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object object) {
                Log.d(TAG, "response: "+ object.toString());
                JSONObject jsonObject = (JSONObject) object;
                try {
                    // Unlike the register screen, no other key is inspected, including any errors
                    // object; a missing campaigns key throws and shows parse_json_error.
                    JSONArray array = jsonObject.getJSONArray("campaigns");
                    List<Campaign> campaignList = new ArrayList<>();
                    if (array != null) {
                        // Each entry must carry all ten string fields; one missing field aborts
                        // the loop, and no list is shown.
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
                        // An empty array still builds an adapter, leaving a list with no rows.
                        initListView(campaignList);
                    }
                    else{
                        promptAlertDialog("parse_json_error");
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                promptAlertDialog("general_error");
            }
        });
        request.campaigns();
    }

    /**
     * Both parse errors and request failures route here. Pressing OK calls onBackPressed on the
     * host so the user leaves this screen, and the null check covers a fragment already detached
     * when the dialog is answered. Cancel does nothing.
     */
    private void promptAlertDialog(String strErrorCode) {
        new MyAlertDialog(getActivity(), strErrorCode, new MyAlertDialog.Callback() {
            @Override
            public void onClickOKButton() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onClickCancelButton() {

            }
        });
    }

    /**
     * The cast to ArrayList holds because onActivityCreated always builds the list as an
     * ArrayList.
     */
    private void initListView(List<Campaign> campaignList) {
        ListView mListView = (ListView) mView.findViewById(R.id.service_plan_list_view);
        ServicePlanAdapter adapter = new ServicePlanAdapter((ArrayList<Campaign>) campaignList);
        mListView.setAdapter(adapter);
    }

    /**
     * Backs the ListView with the campaign list; a null list yields zero rows and null items.
     */
    private class ServicePlanAdapter extends BaseAdapter{
        ArrayList<Campaign> campaignList;

        ServicePlanAdapter(ArrayList<Campaign> campaignList) {
            this.campaignList = campaignList;
        }

        @Override
        public int getCount() {
            if (campaignList != null) {
                return campaignList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (campaignList != null) {
                return campaignList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; the string campaign ids are not used for it.
            return position;
        }

        /**
         * Reuses convertView when the ListView supplies one and inflates only otherwise, so every
         * call must reset both texts and the click listener for the new position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Campaign campaign = (Campaign) getItem(position);
            if (convertView == null){
                // Passing the parent supplies layout params, while false leaves attaching the row
                // to the ListView itself.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.mobile_service_plan_item,parent,false);
            }
            View campaignItem = convertView.findViewById(R.id.campaign_item);
            TextView campaignName = (TextView) convertView.findViewById(R.id.campaign_name);
            TextView campaignDetails = (TextView) convertView.findViewById(R.id.campaign_details);
            campaignName.setText(Utils.isLanguageZh()? campaign.titleChi : campaign.titleEng);
            campaignDetails.setText(Utils.isLanguageZh()? campaign.longDescriptionChi : campaign.longDescriptionEng);
            // The listener captures this position's campaign and is set again on every bind, so a
            // recycled row never keeps an older campaign.
            campaignItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileBasicCustomerInfoFragment fragment = new MobileBasicCustomerInfoFragment();
                    RegisterObject registerObject = new RegisterObject();
                    // Integer.parseInt needs a numeric id, for example "12" becomes 12; this runs
                    // on tap, outside any try block.
                    registerObject.put("register", "campaign_id", Integer.parseInt(campaign.id));
                    Bundle bundle = new Bundle();
                    bundle.putString("campaignName", Utils.isLanguageZh() ? campaign.titleChi : campaign.titleEng);
                    bundle.putString("description", Utils.isLanguageZh() ? campaign.longDescriptionChi : campaign.longDescriptionEng);
                    bundle.putString("tnc", Utils.isLanguageZh() ? campaign.tncChi : campaign.tncEng);
                    // normalRegistration distinguishes this path from the freeZone trial started
                    // in MobileRegisterFragment.
                    bundle.putSerializable("registrationType", RegistrationType.Type.normalRegistration);
                    bundle.putSerializable("registerObject", registerObject);
                    fragment.setArguments(bundle);
                    ((MobileActivationActivity)getActivity()).pushFragment(fragment);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one campaign entry with fields matching the JSON keys, keeping both Chinese and
     * English texts so the language can be chosen at display time. As a non-static inner class,
     * each instance holds a reference to the enclosing fragment.
     */
    public class Campaign {
        public String id;
        public String code;
        public String description;
        public String titleChi;
        public String titleEng;
        public String longDescriptionEng;
        public String longDescriptionChi;
        public String tncChi;
        public String tncEng;
        public String serviceMean;

        public Campaign(String id,
                 String code,
                 String description,
                 String titleChi,
                 String titleEng,
                 String longDescriptionEng,
                 String longDescriptionChi,
                 String tncChi,
                 String tncEng,
                 String serviceMean){
            this.id = id;
            this.code = code;
            this.description = description;
            this.titleChi = titleChi;
            this.titleEng = titleEng;
            this.longDescriptionEng = longDescriptionEng;
            this.longDescriptionChi = longDescriptionChi;
            this.tncChi = tncChi;
            this.tncEng = tncEng;
            this.serviceMean = serviceMean;
        }
    }
}
