/*
 * Shows the campaigns that a redemption pin can be used for and hands the chosen one to the detail
 * screen. When the activity is created, the fragment reads its arguments, sends a tracking event
 * and asks the server to check the pin. The success callback stores the basic and premium campaign
 * JSON and the template, then builds the list. The list is split into selected and other
 * campaigns, each group under a header row. Tapping a campaign adds registration and tracking data
 * to the argument bundle and pushes the detail fragment. Any error opens a dialog whose OK button
 * goes back.
 */
package com.cydara.casaFramework.activation.mobile.contentPassRedemption;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.network.model.AvailableCampaign;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileCPRAvailableCampaignFragment extends Fragment
{
    /**
     * Log tag used for the server response, failures and the size of the built list.
     */
    private final static String TAG = MobileCPRAvailableCampaignFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView, kept so initUI can find child views after the activity
     * is created.
     */
    private View mView;
    private RecyclerView recyclerView;
    /**
     * Looked up in initUI but not read anywhere else in this class.
     */
    private TextView noCampaignAvailableView;
    //To pass into MobileCPRDetailFragment
    private Bundle bundle;
    //For api
    private String redemptionPin;
    //The adapter of the Recyclerview
    private AvailableCampaignAdapter mAdapter;
    //Set in onSuccess(Object) callback
    private String basicJsonString;
    /**
     * Raw JSON of available_premium_campaigns; setRecyclerView parses it after the basic list.
     */
    private String premiumJsonString;
    /**
     * Value of pin_card.template; in getBundle a case-insensitive "short" selects short
     * redemption, and any other value, null included, selects long redemption.
     */
    private String template;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        mView = inflater.inflate(R.layout.fragment_mobile_cpr_available_campaign, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // initUI must run before setUI, because setUI starts the request whose callback fills
        // recyclerView.
        super.onActivityCreated(savedInstanceState);

        initUI();

        setUI();
    }

    private void initUI()
    {
        recyclerView = mView.findViewById(R.id.available_campaign_recycler_view);
        noCampaignAvailableView = mView.findViewById(R.id.no_campaign_available_layout);
    }
    private void setUI()
    {
        // The arguments object is kept in a field and later changed in place by getBundle, so the
        // detail fragment receives this same bundle.
        bundle = getArguments();
        // Without arguments nothing happens: no tracking, no title change and no pin check.
        if (bundle != null)
        {
            // Defaults to an empty prefix, so the tracked page name is just "redeemcampaignselect"
            // when cprPrefix is absent.
            String cprPrefix = "";
            if (bundle.containsKey("cprPrefix"))
            {
                cprPrefix = bundle.getString("cprPrefix");
            }
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", cprPrefix + "redeemcampaignselect");
            ((GeneralActivity) getActivity()).setActionBarTitle(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_redeem_service));
            ((GeneralActivity) getActivity()).showBackButton(true);
            // The pin is stored because getBundle later writes it into the RegisterObject for the
            // detail screen.
            redemptionPin = bundle.getString("activationCode");
            // Missing boolean flags read as false and missing lib_ids as null, following Bundle's
            // defaults.
            callCheckPinCardWithAccountApi(redemptionPin, bundle.getBoolean("by_lib"), bundle.getBoolean("by_download"), bundle.getBoolean("by_pairing"), bundle.getStringArray("lib_ids"));
        }
    }
    private void callCheckPinCardWithAccountApi(String pin, boolean byLib, boolean byDownload, boolean byPairing, String[] libIds)
    {
        ApiRequest apiRequest = new ApiRequest(getActivity());
        apiRequest.setCallback(new ApiRequest.Callback()
        {
            @Override
            public void onSuccess(Object o)
            {
                // o is cast to JSONObject, so the API must pass a JSONObject to this callback.
                Log.d(TAG, "response: " + o.toString());
                JSONObject jsonObject = ((JSONObject) o);
                Iterator<String> jsonKeys = jsonObject.keys();
                try
                {
                    // Each top-level key is handled in turn, and any key other than errors or
                    // pin_card leads to the general error dialog.
                    while (jsonKeys.hasNext())
                    {
                        String key = jsonKeys.next();
                        //Display error
                        if ("errors".equalsIgnoreCase(key))
                        {
                            // The server error code is passed as the dialog message for
                            // MyAlertDialog to display.
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            String errorCode = errors.getString("code");
                            promptAlertDialogWithBackpressed(errorCode);
                        }
                        //Display campaigns
                        else if ("pin_card".equalsIgnoreCase(key))
                        {
                            //Getting pin_card
                            JSONObject pinCard = jsonObject.getJSONObject("pin_card");

                            // Entered when at least one array key exists; both are then read with
                            // getJSONArray, so if only one is present it throws and the catch
                            // shows the general error.
                            if (pinCard.has("available_basic_campaigns") || pinCard.has("available_premium_campaigns"))
                            {
                                //Getting available_basic_campaigns
                                JSONArray basicJsonArray = pinCard.getJSONArray("available_basic_campaigns");
                                //Getting available_premium_campaigns
                                JSONArray premiumJsonArray = pinCard.getJSONArray("available_premium_campaigns");

                                //Copy the basic and premium Json string
                                basicJsonString = basicJsonArray.toString();
                                // The strings must be set before setRecyclerView, which parses
                                // them rather than the arrays.
                                premiumJsonString = premiumJsonArray.toString();
                                // getString throws JSONException when template is missing, which
                                // also ends in the general error dialog.
                                template = pinCard.getString("template");
                                setRecyclerView();
                            }
                            else
                            {
                                promptAlertDialogWithBackpressed("general_error");
                            }
                        }
                        else
                        {
                            promptAlertDialogWithBackpressed("general_error");
                        }
                    }
                }
                catch (JSONException e)
                {
                    // Any parsing failure, including a missing errors.code, ends with a dialog
                    // that goes back on OK.
                    promptAlertDialogWithBackpressed("general_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage)
            {
                Log.e(TAG, "onFailure: " + errorMessage);
                // Network or request failures get the same general error dialog as malformed
                // responses.
                promptAlertDialogWithBackpressed("general_error");
            }
        });
        // The request is sent only after the callback is attached, so the response always reaches
        // it.
        apiRequest.checkPinCardWithAccount(pin, byLib, byDownload, byPairing, libIds);
    }
    private void setRecyclerView()
    {
        //Parsing Json objects to AvailableCampaign
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic List<AvailableCampaign> type so Gson
        // can build the elements as AvailableCampaign.
        final Type type = new TypeToken<List<AvailableCampaign>>()
        {
        }.getType();

        //Add the basic campaign list to final list
        ArrayList<AvailableCampaign> finalList = gson.fromJson(basicJsonString, type);
        //Set the basic campaign_type to AvailableCampaigns
        for (AvailableCampaign availableCampaign : finalList)
        {
            // The server arrays carry no type field, so the group each campaign came from is
            // recorded here.
            availableCampaign.campaign_type = "basic";
        }

        ArrayList<AvailableCampaign> premium = gson.fromJson(premiumJsonString, type);
        //Set the premium campaign_type to AvailableCampaigns
        for (AvailableCampaign availableCampaign : premium)
        {
            availableCampaign.campaign_type = "premium";
        }
        // Basic campaigns come first and premium after, and SortedCampaignList keeps that order
        // within each group.
        finalList.addAll(premium);

        // When both arrays are empty the list is not shown and a campaign-specific error dialog
        // goes back instead.
        if(finalList.size()>0)
        {
            // The adapter receives the sorted list with header rows, not finalList.
            mAdapter = new AvailableCampaignAdapter(SortedCampaignList(finalList));
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
        else
        {
            promptAlertDialogWithBackpressed("cpr_general_error");
        }
    }
    /**
     * Splits by the selected flag while keeping input order, and puts a header row before each
     * non-empty group. For example, A (selected), B, C (selected) gives [-1 header, A, C, -2
     * header, B]. If no item is selected, only the -2 header and the items appear.
     */
    private ArrayList<AvailableCampaign> SortedCampaignList(ArrayList<AvailableCampaign> items)
    {
        ArrayList<AvailableCampaign> selectedItemList = new ArrayList<>();
        ArrayList<AvailableCampaign> otherItemList = new ArrayList<>();
        ArrayList<AvailableCampaign> dataList = new ArrayList<>();
        for (AvailableCampaign item : items)
        {
            if (item.selected)
                selectedItemList.add(item);
        }
        for (AvailableCampaign item : items)
        {
            if (!item.selected)
                otherItemList.add(item);
        }

        if(selectedItemList.size() > 0)
        {
            //add list Title
            dataList.add(new AvailableCampaign("-1",null,null,null));
            dataList.addAll(selectedItemList);
        }
        if(otherItemList.size() > 0)
        {
            //add list Title
            dataList.add(new AvailableCampaign("-2", null, null, null));
            dataList.addAll(otherItemList);
        }

        Log.d(TAG, "number of campaign: " + dataList.size());
        return dataList;
    }
    private Bundle getBundle(AvailableCampaign availableCampaign)
    {
        RegisterObject registerObject = new RegisterObject();
        // The pin and campaign id go under the "register" group for the registration call made
        // from the detail flow.
        registerObject.put("register", "pin", redemptionPin);
        registerObject.put("register", "basic_campaign_id", availableCampaign.campaign_id);
        // The shared argument bundle is changed in place, so tapping another campaign overwrites
        // these keys.
        bundle.putSerializable("registerObject", registerObject);
        bundle.putSerializable("availableCampaign", availableCampaign);

        // Reuses a tracking map passed in the arguments, or starts a new one, then sets its ID
        // entry to the chosen campaign.
        HashMap<String,String> mHashMap = (HashMap<String,String>) bundle.getSerializable("tracking_map");
        if(mHashMap==null)
            mHashMap= new HashMap<String, String>();
        mHashMap.put("ID", availableCampaign.campaign_id);
        bundle.putSerializable("tracking_map",mHashMap);
        bundle.putSerializable("registrationType", "short".equalsIgnoreCase(template)? RegistrationType.Type.shortRedemption: RegistrationType.Type.longRedemption);
        return bundle;
    }
    private void promptAlertDialog(String message)
    {
        // Shows the message with no button callback, so closing it leaves this screen open.
        new MyAlertDialog(getActivity(), message);
    }
    private void promptAlertDialogWithBackpressed(String message)
    {
        new MyAlertDialog(getActivity(), message, new MyAlertDialog.Callback()
        {
            @Override
            public void onClickOKButton()
            {
                // Going back on OK leaves this screen once the error has been seen; Cancel does
                // nothing.
                getActivity().onBackPressed();
            }

            @Override
            public void onClickCancelButton()
            {
            }
        });
    }
    private void promptAlertDialogWithMessage(String message)
    {
        // Shows the message with the error_ok string as the button label and no callbacks.
        new MyAlertDialog(getActivity(), null, message, getString(R.string.error_ok), null, null);
    }

    /**
     * Serves two row kinds from one list: header rows marked by the sentinel ids and campaign
     * rows.
     */
    private class AvailableCampaignAdapter extends RecyclerView.Adapter
    {
        ArrayList<AvailableCampaign> campaignList;
        /**
         * Match the sentinel ids "-1" and "-2" that SortedCampaignList adds.
         */
        public static final int SELECTED_TITLE = -1;
        public static final int NON_SELECTED_TITLE = -2;
        public static final int CAMPAIGN = 0;

        AvailableCampaignAdapter(ArrayList<AvailableCampaign> dataList)
        {
            this.campaignList = dataList;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // create a new view
            View v;
            // Both header types share the title layout; only their text differs in
            // onBindViewHolder.
            if (viewType == CAMPAIGN)
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_available_campaign_item, parent, false);
                return new CampaignViewHolder(v);
            }
            else
            {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mobile_available_campaign_title, parent, false);
                return new TitleViewHolder(v);
            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            if (holder instanceof CampaignViewHolder)
            {
                final CampaignViewHolder campaignViewHolder = (CampaignViewHolder) holder;
                // Rows of this holder type are never sentinel headers, so campaign.campaign holds
                // the server data with the titles.
                final AvailableCampaign campaign = (AvailableCampaign) getItem(position);
                campaignViewHolder.select.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A new detail fragment is built on each tap, with the bundle made for
                        // this row's campaign.
                        MobileCPRDetailFragment fragment = new MobileCPRDetailFragment();
                        fragment.setArguments(getBundle(campaign));

                        ((BaseActivity) getActivity()).pushFragment(fragment);
                    }
                });

                // Titles and descriptions use the Chinese fields when Utils.isLanguageZh() is
                // true, and the English fields otherwise.
                campaignViewHolder.title.setText(Utils.isLanguageZh() ? campaign.campaign.title_chi : campaign.campaign.title_eng);
                campaignViewHolder.longDescription.setText(Utils.isLanguageZh() ? campaign.campaign.long_description_chi : campaign.campaign.long_description_eng);
            }
            else if (holder instanceof TitleViewHolder)
            {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The selected header's text depends on the rest of the list: "related service"
                // when an other-campaigns group follows, "service selection" when it does not.
                if (getItemViewType(position) == SELECTED_TITLE)
                {
                    titleViewHolder.title.setText(Sniper.getSniperStringGeneral(getActivity(), hasNonSelectedCampaign() ? R.string.cpr_related_service : R.string.cpr_service_selection));
                }
                else
                {
                    titleViewHolder.title.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.cpr_other_service));
                }
            }

        }

        private Object getItem(int position)
        {
            if (campaignList != null)
            {
                // No bounds check; RecyclerView only asks for positions below getItemCount.
                return campaignList.get(position);
            }
            else
            {
                return null;
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            AvailableCampaign availableCampaign = (AvailableCampaign) getItem(position);
            // Integer.parseInt needs every item id, server campaigns included, to be numeric text,
            // or it throws NumberFormatException.
            if (-1 == Integer.parseInt(availableCampaign.id))
            {
                return SELECTED_TITLE;
            }
            else if (-2 == Integer.parseInt(availableCampaign.id))
            {
                return NON_SELECTED_TITLE;
            }
            else
            {
                return CAMPAIGN;
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount()
        {
            if (campaignList != null)
            {
                return campaignList.size();
            }
            else
            {
                return 0;
            }
        }
        /**
         * Looks for the -2 header, which SortedCampaignList adds only when at least one campaign
         * is not selected.
         */
        private boolean hasNonSelectedCampaign()
        {
            boolean hasNonSelectedCampaign = false;
            for (AvailableCampaign campaign : campaignList)
            {
                if (-2 == Integer.parseInt(campaign.id))
                {
                    hasNonSelectedCampaign = true;
                    break;
                }
            }
            return hasNonSelectedCampaign;
        }

        // Provide a reference to the views for each data item
        public class CampaignViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Clickable area that opens the detail screen for this row's campaign.
             */
            public View select;
            public TextView title;
            public TextView longDescription;

            CampaignViewHolder(View v)
            {
                super(v);
                select = v.findViewById(R.id.select);
                title = (TextView) v.findViewById(R.id.title);
                longDescription = (TextView) v.findViewById(R.id.long_description);
            }
        }

        public class TitleViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Header text, set from the Sniper strings in onBindViewHolder.
             */
            public TextView title;

            TitleViewHolder(View v)
            {
                super(v);
                title = (TextView) v.findViewById(R.id.title);
            }
        }
    }
}
