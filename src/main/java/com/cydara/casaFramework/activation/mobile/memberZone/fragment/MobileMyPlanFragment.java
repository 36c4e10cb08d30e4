/*
 * Shows the member's active and pending subscriptions in three sections (campaigns, products,
 * others) and controls which unsubscription link is visible. Each resume requests the subscription
 * list, parses it into campaign and product objects, rebuilds those rows, and then chains a second
 * request whose pending entries fill the "other" section. Both requests report errors through
 * MyAlertDialog using a code string. The view fields are set once in initUI and reused by every
 * later rebuild. compositeDisposable lives from onActivityCreated to onDestroy and tracks the
 * in-app web unsubscription lookup.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.memberZone.activity.MovieMonthlyTicketPackActivity;
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.TextViewKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.UnsubscriptionHelperKt;
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.UnsubscriptionModelListener;
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.data.repository.UnsubscriptionRepositoryImpl;
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.model.UnsubscriptionModel;
import com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.presentation.UnsubscriptionActivity;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.network.ApiRequest;
import com.cydara.sharedLib.activation.utils.Sniper;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMyPlanFragment extends Fragment {

    private static final String TAG = MobileMyPlanFragment.class.getSimpleName();

    private View mView;

    private View campaignMessage;
    private LinearLayout campaignLayout;
    private View productMessage;
    private LinearLayout productLayout;
    private View movieMonthlyTicketDetails;
    private View otherMessage;
    private LinearLayout otherLayout;
    private TextView otherTitle;
    private TextView unsubscriptionTextView;
    private TextView unsubscriptionIapTextView;
    private CompositeDisposable compositeDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept because initUI, addViewToList and the listeners look up child
        // views from it after onCreateView returns.
        mView = inflater.inflate(R.layout.fragment_mobile_my_plan, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "my plan onActivityCreated()");
        // initUI must run before setListeners, which attaches a listener to a view field that
        // initUI assigns.
        initUI();
        setListeners();

        // Created here and used only when the unsubscription link is tapped, which cannot happen
        // before the fragment's view is shown.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the lists after returning from the ticket-pack or
        // unsubscription screens. The success path clears the old rows before adding new ones, so
        // rows are not duplicated.
        callSubscriptionsApi();
    }

    @Override
    public void onDestroy() {
        // clear() disposes any unfinished unsubscription lookup, so its callbacks no longer reach
        // this fragment once it is destroyed.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        campaignMessage = mView.findViewById(R.id.campaign_message);
        campaignLayout = mView.findViewById(R.id.campaign_layout);
        productMessage = mView.findViewById(R.id.product_message);
        productLayout = mView.findViewById(R.id.product_layout);
        movieMonthlyTicketDetails = mView.findViewById(R.id.movie_monthly_ticket_details);
        otherMessage = mView.findViewById(R.id.other_message);
        otherLayout = mView.findViewById(R.id.other_layout);
        otherTitle = mView.findViewById(R.id.other_title);
        unsubscriptionTextView = mView.findViewById(R.id.unsubscription_textview);
        unsubscriptionIapTextView = mView.findViewById(R.id.unsubscription_iap_textview);

        otherTitle.setText(Sniper.getSniperString(getActivity(), R.string.topup_app_text_8));

        // Makes the link text inside the unsubscription label tappable and starts the in-app web
        // unsubscription. The null return satisfies the Kotlin function type the helper expects.
        TextViewKt.handleUrlClickForAction(unsubscriptionTextView,requireActivity(),getString(R.string.cancel_subscription_go_website),() -> {
            doUnsubscriptionViaInappWeb();
            return null;
        });

    }

    /**
     * Empties all three lists. It runs only after a full successful parse, so a failed or
     * malformed response leaves the previous rows on screen. The "other" list is emptied here and
     * is filled again by the chained pending request.
     */
    private void clearViews() {
        if (productLayout != null) {
            productLayout.removeAllViews();
        }

        if (campaignLayout != null) {
            campaignLayout.removeAllViews();
        }

        if (otherLayout != null) {
            otherLayout.removeAllViews();
        }
    }

    private void setListeners() {
        movieMonthlyTicketDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MovieMonthlyTicketPackActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current environment to the ticket-pack screen under the "env" key.
                bundle.putString("env", Constants.CURRENT_ENV);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Walks every top-level key of the response. A "subscriptions" key triggers the parse and
     * rebuild, and an "errors" key shows its code. Other keys are ignored.
     */
    private void callSubscriptionsApi() {
        ApiRequest request = new ApiRequest(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject jSONObject = (JSONObject) response;
                Iterator<String> keys = jSONObject.keys();
                String key;
                try {
                    while (keys.hasNext()) {
                        key = keys.next();
                        if ("subscriptions".equalsIgnoreCase(key)) {
                            // The response can arrive after the fragment has been detached.
                            // Building views and reading resources need an attached fragment, so
                            // in that case the data is dropped.
                            if (isAdded()) {
                                JSONArray subscriptionArray = jSONObject.getJSONArray("subscriptions");

                                ArrayList<CampaignSubscription> campaign = new ArrayList<>();
                                ArrayList<ProductSubscription> product = new ArrayList<>();

                                // Both links are hidden first, and each subscription can only
                                // switch one of them on. The final state therefore follows the
                                // last subscription that allows unsubscribing. For example, if an
                                // IAP entry comes before a non-IAP entry, the plain link ends up
                                // visible and the IAP link hidden. If no entry allows
                                // unsubscribing, both stay hidden.
                                resetUnsubscriptionLayout();

                                if (subscriptionArray == null || !isAdded()) {
                                    promptAlertDialog("parse_json_error");
                                } else {
                                    // item, type, both titles and both contract times are
                                    // required. A missing one throws JSONException, which aborts
                                    // the whole list and shows parse_json_error. Entries whose
                                    // type is neither campaign nor product are skipped.
                                    for (int i = 0; i < subscriptionArray.length(); i++) {
                                        JSONObject sub = subscriptionArray.getJSONObject(i);
                                        updateUnsubscriptionLayout(sub);
                                        JSONObject subItem = sub.getJSONObject("item");
                                        String type = subItem.getString("type");
                                        String titleChi = subItem.getString("title_chi");
                                        String titleEng = subItem.getString("title_eng");
                                        String contractStart = sub.getString("contract_start");
                                        String contractEnd = sub.getString("contract_end");
                                        // period_type is optional, and the empty default falls
                                        // through to the date-range branch in addViewToList.
                                        String contractType = subItem.has("period_type") ? subItem.getString("period_type") : "";

                                        if ("campaign".equalsIgnoreCase(type)) {
                                            String channelNature = subItem.getString("channel_nature");
                                            campaign.add(new CampaignSubscription(titleChi, titleEng, contractStart,
                                                    contractEnd, contractType, channelNature));
                                        } else if ("product".equalsIgnoreCase(type)) {
                                            // Products must carry tvod_deducted_from_package,
                                            // while a missing tvod_quota counts as 0. Campaigns
                                            // instead require channel_nature.
                                            boolean tvodDeductedFromPackage = subItem.getBoolean("tvod_deducted_from_package");
                                            int tvodQuota = subItem.has("tvod_quota") ? subItem.getInt("tvod_quota") : 0;
                                            product.add(new ProductSubscription(titleChi, titleEng, contractStart, contractEnd, contractType, tvodDeductedFromPackage, tvodQuota));
                                        }
                                    }

                                    // Clearing happens after the whole array has parsed, so an
                                    // exception midway keeps the old rows instead of leaving a
                                    // half-built list.
                                    clearViews();
                                    addViewToList(campaign, product);
                                    // The pending request is chained here because clearViews has
                                    // just emptied the "other" list, which only that request
                                    // refills.
                                    callPendingSubscriptionsApi();
                                }
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            // The error object's code becomes the MyAlertDialog code. A missing
                            // code field throws and ends in parse_json_error instead.
                            JSONObject error = jSONObject.getJSONObject("errors");
                            String code = error.getString("code");
                            promptAlertDialog(code);
                        }
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "onFailure: " + message);
                // Network or transport failures map to the fixed general_error code, and the
                // current rows are left untouched.
                promptAlertDialog("general_error");
            }
        });
        request.subscriptions();
    }

    private void resetUnsubscriptionLayout() {

        unsubscriptionTextView.setVisibility(View.GONE);
        unsubscriptionIapTextView.setVisibility(View.GONE);

    }

    /**
     * An entry whose allow_to_unsubscribe is false leaves both links as they are. If either flag
     * is missing, getBoolean throws. The exception is only logged, so parsing of that subscription
     * continues with the links unchanged.
     */
    private void updateUnsubscriptionLayout(JSONObject subscription) {
        try {
            Boolean allowToUnsubscribe = subscription.getBoolean("allow_to_unsubscribe");
            Boolean isIapCampaign = subscription.getBoolean("iap_campaign");
            if (allowToUnsubscribe) {
                if (isIapCampaign) {
                    unsubscriptionTextView.setVisibility(View.GONE);
                    unsubscriptionIapTextView.setVisibility(View.VISIBLE);
                } else {
                    unsubscriptionTextView.setVisibility(View.VISIBLE);
                    unsubscriptionIapTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one row per campaign and per product from mobile_my_plan_item. Each section header is
     * shown only when its list is non-empty.
     */
    private void addViewToList(ArrayList<CampaignSubscription> campaigns, ArrayList<ProductSubscription> products) {

        //Campaign
        TextView subscription_name;
        TextView subscription_date;

        campaignMessage.setVisibility(campaigns.size() == 0 ? View.GONE : View.VISIBLE);
        // The ticket-pack entry starts hidden. It is shown only when a campaign's channel nature
        // is premium_tvod, and such a campaign gets no row of its own.
        mView.findViewById(R.id.movie_monthly_ticket_pack).setVisibility(View.GONE);
        for (int i = 0; i < campaigns.size(); i++) {
            CampaignSubscription item = campaigns.get(i);
            if ("premium_tvod".equalsIgnoreCase(item.channelNature)) {
                mView.findViewById(R.id.movie_monthly_ticket_pack).setVisibility(View.VISIBLE);
            } else if (getActivity() != null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_my_plan_item, null);
                subscription_name = view.findViewById(R.id.subscription_name);
                subscription_name.setText(Utils.isLanguageZh() ? item.titleChi : item.titleEng);
                subscription_date = view.findViewById(R.id.subscription_date);
                // The period type picks the date text. fixed_hours shows the end time, free_to_go
                // shows a fixed label, and anything else, including the empty default, shows a
                // start–end range.
                switch (item.periodType) {
                    case "fixed_hours":
                        // Cuts at the last colon to drop the seconds. An end value finishing in
                        // 23:59:00 is shown finishing in 23:59.
                        subscription_date.setText(item.contractEnd.substring(0, item.contractEnd.lastIndexOf(":")));
                        break;
                    case "free_to_go":
                        subscription_date.setText(getString(R.string.subscription_free_to_go));
                        break;
                    default:
                        // Keeps only the part before the first space of each value. Values of the
                        // form "D T" show as "D1 - D2".
                        subscription_date.setText(item.contractStart.split(" ")[0] + " - " + item.contractEnd.split(" ")[0]);
                        break;
                }
                // The last campaign row loses its divider only while the ticket-pack entry is
                // hidden. When the pack is shown, the divider stays.
                if (i == campaigns.size() - 1 && mView.findViewById(R.id.movie_monthly_ticket_pack).getVisibility() == View.GONE) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                campaignLayout.addView(view);
            }
        }

        //Product
        productMessage.setVisibility(products.size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < products.size(); i++) {
            ProductSubscription item = products.get(i);
            if (getActivity() != null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_my_plan_item, null);
                subscription_name = view.findViewById(R.id.subscription_name);
                // For products deducted from a package, the quota text is formatted with tvodQuota
                // and appended to the title. A product with quota 3 gets that resource's text with
                // 3 filled in.
                subscription_name.setText((Utils.isLanguageZh() ? item.titleChi : item.titleEng) + (item.tvodDeductedFromPackage ? String.format(getString(R.string.subscription_tvod_quota), item.tvodQuota) : ""));
                subscription_date = view.findViewById(R.id.subscription_date);
                switch (item.periodType) {
                    case "fixed_hours":
                        subscription_date.setText(item.contractEnd.substring(0, item.contractEnd.lastIndexOf(":")));
                        break;
                    case "free_to_go":
                        subscription_date.setText(getString(R.string.subscription_free_to_go));
                        break;
                    default:
                        subscription_date.setText(item.contractStart.split(" ")[0] + " - " + item.contractEnd.split(" ")[0]);
                        break;
                }
                // The last product row always hides its divider.
                if (i == products.size() - 1) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                productLayout.addView(view);

            }
        }
    }

    /**
     * Requests the pending subscriptions and hands them to the one-argument addViewToList. Errors
     * are handled the same way as in callSubscriptionsApi.
     */
    private void callPendingSubscriptionsApi() {
        ApiRequest request = new ApiRequest(getActivity());
        request.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject jSONObject = (JSONObject) response;
                Iterator<String> keys = jSONObject.keys();
                String key;
                try {
                    while (keys.hasNext()) {
                        key = keys.next();
                        if ("subscriptions".equalsIgnoreCase(key)) {
                            if (isAdded()) {
                                JSONArray subscriptionArray = jSONObject.getJSONArray("subscriptions");
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<PendingSubscription>>() {}.getType();
                                // Gson maps each array element by field name onto
                                // PendingSubscription and its nested Item, so the JSON keys must
                                // match item, effective_from, title_chi and title_eng. For a List
                                // type Gson builds an ArrayList, which this assignment relies on.
                                ArrayList<PendingSubscription> pendingSubscriptions = gson.fromJson(subscriptionArray.toString(), type);
                                addViewToList(pendingSubscriptions);
                            }
                        } else if ("errors".equalsIgnoreCase(key)) {
                            JSONObject error = jSONObject.getJSONObject("errors");
                            String code = error.getString("code");
                            promptAlertDialog(code);
                        }
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(TAG, "onFailure: " + message);
                promptAlertDialog("general_error");
            }
        });
        request.pendingSubscriptions();
    }

    private void addViewToList(ArrayList<PendingSubscription> list) {
        TextView subscription_name;
        TextView subscription_date;

        // The "other" section is hidden when nothing is pending. Each row shows the localized
        // title and the Sniper label followed by the part of effective_from before the first
        // space.
        otherMessage.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            PendingSubscription item = list.get(i);
            if (getActivity() != null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_my_plan_item, null);
                subscription_name = view.findViewById(R.id.subscription_name);
                subscription_name.setText(Utils.isLanguageZh() ? item.item.title_chi : item.item.title_eng);
                subscription_date = view.findViewById(R.id.subscription_date);
                subscription_date.setText(Sniper.getSniperString(getActivity(), R.string.topup_app_text_9) + " " + item.effective_from.split(" ")[0]);
                if (i == list.size() - 1) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                otherLayout.addView(view);
            }
        }
    }

    /**
     * Only the yyyy-MM-dd prefix is parsed, and the ParsePosition lets the trailing text be
     * ignored. The contract therefore counts as expired from the start of its end day.
     */
    private boolean isContractExpired(String endDate) {
        Date endDateParse = new SimpleDateFormat("yyyy-MM-dd").parse(endDate, new ParsePosition(0));
        Log.d(TAG, "contract end time: " + endDateParse);
        Date currentDate = new Date();
        Log.d(TAG, "current time: " + currentDate);
        return currentDate.after(endDateParse);
    }

    private void promptAlertDialog(String errorCode) {
        new MyAlertDialog(getActivity(), errorCode);
    }

    private void doUnsubscriptionViaInappWeb(){
        // Loads the unsubscription model through the repository, with the work tracked in
        // compositeDisposable. On success it opens UnsubscriptionActivity with that model. On
        // failure the error string is passed to MyAlertDialog as its code.
        UnsubscriptionHelperKt.getUnsubscriptionModel(new UnsubscriptionRepositoryImpl(requireContext()), compositeDisposable, new UnsubscriptionModelListener() {
            @Override
            public void onFailure(String error) {
                promptAlertDialog(error);
            }

            @Override
            public void onSuccess(UnsubscriptionModel model) {
                UnsubscriptionActivity.Companion.startActivityForUnsubscription(MobileMyPlanFragment.this.requireActivity(),model);
            }
        });
    }


    /**
     * Carries the campaign fields that addViewToList reads. channelNature decides whether the
     * entry becomes the ticket-pack entry or a normal row.
     */
    public class CampaignSubscription extends Subscription {

        public String contractStart;
        public String contractEnd;
        public String channelNature;

        public CampaignSubscription(String titleChi, String titleEng, String contractStart, String contractEnd, String periodType, String channelNature){
            super(titleChi, titleEng, periodType);
            this.contractStart = contractStart;
            this.contractEnd = contractEnd;
            this.channelNature = channelNature;
        }

    }

    /**
     * tvodDeductedFromPackage and tvodQuota feed the quota suffix added to the product title.
     */
    public class ProductSubscription extends Subscription{

        public String contractStart;
        public String contractEnd;
        public boolean tvodDeductedFromPackage;
        public int tvodQuota;

        public ProductSubscription(String titleChi, String titleEng, String contractStart, String contractEnd, String periodType, boolean tvodDeductedFromPackage, int tvodQuota){
            super(titleChi, titleEng, periodType);
            this.contractStart = contractStart;
            this.contractEnd = contractEnd;
            this.tvodDeductedFromPackage = tvodDeductedFromPackage;
            this.tvodQuota = tvodQuota;
        }

    }

    /**
     * org.json returns the text "null" for JSON null values, so such titles are stored as empty
     * strings and never displayed literally. periodType is kept as given.
     */
    public class Subscription {

        public String titleChi;
        public String titleEng;
        public String periodType;

        public Subscription(String titleChi, String titleEng, String periodType){
            this.titleChi = "null".equalsIgnoreCase(titleChi) ? "" : titleChi;
            this.titleEng = "null".equalsIgnoreCase(titleEng) ? "" : titleEng;
            this.periodType = periodType;
        }

    }

    /**
     * Filled only by Gson in callPendingSubscriptionsApi. The field names mirror the JSON keys, so
     * renaming them breaks the mapping.
     */
    public class PendingSubscription {

        public Item item;
        public String effective_from;

    }

    public class Item {

        public String title_chi;
        public String title_eng;
    }

}
