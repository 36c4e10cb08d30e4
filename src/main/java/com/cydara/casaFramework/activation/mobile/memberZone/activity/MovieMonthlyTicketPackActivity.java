/*
 * Shows the member's monthly movie ticket packs, split into a favorites section and a new-release
 * section. onCreate applies an optional environment override from the launching intent, fixes
 * phones to portrait, binds the views and then sends one subscription request. The callback walks
 * the JSON reply, turning each category into a TVODSubscription and each listed title into a
 * Subscription. It hands the three lists to addViewToList, which reveals and fills the sections.
 * Server error codes, parse failures and network failures go to promptAlertDialog, and the
 * progress bar is hidden once any reply or failure arrives.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieMonthlyTicketPackActivity extends BaseActivity {
    private static final String TAG = "MovieMonthlyTicketPackActivity";

    private TextView title;
    private View logo;
    private ImageView back;
    private ProgressBar progressBar;

    private LinearLayout tvodFavoritesLayout;
    private LinearLayout tvodNewReleaseLayout;

    /**
     * One category entry from the reply with its two descriptions and its quotas; a description
     * equal to the text "null", in any letter case, is stored as an empty string.
     */
    public class TVODSubscription {
        public String tvodCategory;
        public String tvodCategoryDescriptionChi;
        public String tvodCategoryDescriptionEng;
        public int tvodCategoryTotalQuota;
        public int tvodCategoryRemainingQuota;

        public TVODSubscription(String tvodCategory, String tvodCategoryDescriptionChi, String tvodCategoryDescriptionEng, int tvodCategoryTotalQuota, int tvodCategoryRemainingQuota) {
            this.tvodCategory = tvodCategory;
            this.tvodCategoryDescriptionChi = "null".equalsIgnoreCase(tvodCategoryDescriptionChi) ?  "" : tvodCategoryDescriptionChi;
            this.tvodCategoryDescriptionEng = "null".equalsIgnoreCase(tvodCategoryDescriptionEng) ?  "" : tvodCategoryDescriptionEng;
            this.tvodCategoryTotalQuota = tvodCategoryTotalQuota;
            this.tvodCategoryRemainingQuota = tvodCategoryRemainingQuota;
        }
    }

    /**
     * One title in a pack; titles equal to the text "null" become empty, while contractEnd is kept
     * as passed, already cut to its first word by the caller.
     */
    public class Subscription {
        public String titleChi;
        public String titleEng;
        public String contractEnd;

        public Subscription(String titleChi, String titleEng, String contractEnd) {
            this.titleChi = "null".equalsIgnoreCase(titleChi) ?  "" : titleChi;
            this.titleEng = "null".equalsIgnoreCase(titleEng) ? "" : titleEng;
            this.contractEnd = contractEnd;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_monthly_ticket_pack);

        Bundle extras = getIntent().getExtras();
        // Extras may be absent; only an "env" key changes state here, overriding the environment
        // before the request below is built.
        if (extras != null) {
            /* Override the environment variable */
            if (extras.containsKey("env"))
                setEnvironment(extras.getString("env"));
        } else {
            extras = new Bundle();
        }

        // Tablets follow the sensor, all other devices stay in portrait.
        setRequestedOrientation(isTabletDevice() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initUI must run first, since setUI and the request callback use the views it looks up.
        initUI();
        setUI();

        callPremiumTVODSubscriptionApi();
    }

    private void initUI() {
        title = findViewById(R.id.text_title);
        logo = findViewById(R.id.img_logo);
        back = findViewById(R.id.img_back);
        progressBar = findViewById(R.id.progress_bar);

        tvodFavoritesLayout = findViewById(R.id.tvod_favorites);
        tvodNewReleaseLayout = findViewById(R.id.tvod_new_release);
    }

    private void setUI() {
        setActionBarTitle(getString(R.string.tvod_title));

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void callPremiumTVODSubscriptionApi(){
        // parse response to ui
        ApiRequest apiRequest = new ApiRequest(this);
        // The callback runs later and casts the reply straight to JSONObject.
        apiRequest.setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                Log.d(TAG, "response: " + response.toString());
                JSONObject json = (JSONObject) response;

                // Every top-level key is checked, so a reply holding both the subscription array
                // and an errors object handles both, in the order keys() yields them.
                Iterator<String> keys = json.keys();

                try {
                    while (keys.hasNext()) {
                        String currentKey = keys.next();
                        if ("premium_tvod_subscriptions".equalsIgnoreCase(currentKey)) {
                            JSONArray jsonArray = json.getJSONArray("premium_tvod_subscriptions");

                            // Every category gets a TVODSubscription, but only favorites and
                            // new_release categories contribute titles to their own lists.
                            ArrayList<TVODSubscription> tvodSubscriptionList = new ArrayList<>();
                            ArrayList<Subscription> tvodFavoritesList = new ArrayList<>();
                            ArrayList<Subscription> tvodNewReleaseList = new ArrayList<>();

                            if (jsonArray != null) {
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject subobj = jsonArray.getJSONObject(i);
                                    // getString and getInt throw JSONException when a field is
                                    // missing or of the wrong type. This jumps to the catch below
                                    // and shows parse_json_error. Because views are added only
                                    // after the whole array parses, a failure leaves both sections
                                    // unchanged.
                                    String tvodCategory = subobj.getString("tvod_category");
                                    String tvodCategoryDescriptionChi = subobj.getString("tvod_category_description_chi");
                                    String tvodCategoryDescriptionEng = subobj.getString("tvod_category_description_eng");
                                    int tvodCategoryTotalQuota = subobj.getInt("tvod_category_total_quota");
                                    int tvodCategoryRemainingQuota = subobj.getInt("tvod_category_remaining_quota");

                                    tvodSubscriptionList.add(new TVODSubscription(tvodCategory, tvodCategoryDescriptionChi, tvodCategoryDescriptionEng, tvodCategoryTotalQuota, tvodCategoryRemainingQuota));

                                    if ("favorites".equalsIgnoreCase(tvodCategory)){
                                        JSONArray array = subobj.getJSONArray("subscriptions");
                                        for (int j=0 ; j<array.length() ; j++){
                                            JSONObject subObject = array.getJSONObject(j);
                                            // Keeps only the text before the first space, so a
                                            // value with a time part shows its date part alone.
                                            String contractEnd = subObject.getString("contract_end").split(" ")[0];
                                            String titleChi = subObject.getString("title_chi");
                                            String titleEng = subObject.getString("title_eng");
                                            tvodFavoritesList.add(new Subscription(titleChi, titleEng, contractEnd));
                                        }
                                    } else if ("new_release".equalsIgnoreCase(tvodCategory)){
                                        JSONArray array = subobj.getJSONArray("subscriptions");
                                        for (int j=0 ; j<array.length() ; j++){
                                            JSONObject subObject = array.getJSONObject(j);
                                            String contractEnd = subObject.getString("contract_end").split(" ")[0];
                                            String titleChi = subObject.getString("title_chi");
                                            String titleEng = subObject.getString("title_eng");
                                            tvodNewReleaseList.add(new Subscription(titleChi, titleEng, contractEnd));
                                        }
                                    }
                                }

                                // Runs once per matching key, after all categories and titles have
                                // been collected.
                                addViewToList(tvodSubscriptionList, tvodFavoritesList, tvodNewReleaseList);

                            } else promptAlertDialog("parse_json_error");

                        } else if ("errors".equalsIgnoreCase(currentKey)) {
                            // An errors object must carry a code string; a missing code also ends
                            // in the catch below.
                            JSONObject errorObj = json.getJSONObject("errors");
                            String errorCode = errorObj.getString("code");

                            promptAlertDialog(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    promptAlertDialog("parse_json_error");
                    e.printStackTrace();
                }

                // Reached after both success and the catch, since neither returns early.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "onFailure: " + error);
                // Network-level failures use the fixed general_error code rather than a code from
                // the server.
                promptAlertDialog("general_error");
                progressBar.setVisibility(View.GONE);
            }
        });
        // Sends the request; its result comes back only through the callback set above.
        apiRequest.premiumTVODSubscriptions();

    }

    /**
     * A section becomes visible only when it has at least one title. Each title then gets a row,
     * and each matching category appends a quota row after its section's titles. Section headings
     * are looked up on the activity itself, so a repeated category overwrites the heading text.
     */
    private void addViewToList(ArrayList<TVODSubscription> tvodSubscriptionList, ArrayList<Subscription> tvodFavoritesList, ArrayList<Subscription> tvodNewReleaseList) {
        if (tvodFavoritesList.size() > 0) {
            tvodFavoritesLayout.setVisibility(View.VISIBLE);
        }

        if (tvodNewReleaseList.size() > 0) {
            tvodNewReleaseLayout.setVisibility(View.VISIBLE);
        }

        for (int i=0;i<tvodFavoritesList.size();i++){
            Subscription subscription = tvodFavoritesList.get(i);
            // Inflated without a parent, so addView gives the row default layout params for the
            // section.
            View favoritesView = LayoutInflater.from(this).inflate(R.layout.mobile_movie_monthly_ticket_pack_item, null);
            TextView tvodName = favoritesView.findViewById(R.id.tvod_name);
            // The Chinese title is used when Utils.isLanguageZh says so, otherwise the English
            // one.
            tvodName.setText((Utils.isLanguageZh() ? subscription.titleChi : subscription.titleEng));
            TextView tvodDate = favoritesView.findViewById(R.id.tvod_date);
            // Row text is the localized expiry label, one space, then the trimmed contract end.
            tvodDate.setText(getString(R.string.tvod_expiry_date) + " " + subscription.contractEnd);

            tvodFavoritesLayout.addView(favoritesView);
        }

        for (int i=0;i<tvodNewReleaseList.size();i++){
            Subscription subscription = tvodNewReleaseList.get(i);
            View newReleaseView = LayoutInflater.from(this).inflate(R.layout.mobile_movie_monthly_ticket_pack_item, null);
            TextView tvodName = newReleaseView.findViewById(R.id.tvod_name);
            tvodName.setText((Utils.isLanguageZh() ? subscription.titleChi : subscription.titleEng));
            TextView tvodDate = newReleaseView.findViewById(R.id.tvod_date);
            tvodDate.setText(getString(R.string.tvod_expiry_date) + " " + subscription.contractEnd);

            tvodNewReleaseLayout.addView(newReleaseView);
        }

        // Quota rows are added whatever the section's visibility, which only the title-count
        // checks above decide.
        for (int i=0 ; i<tvodSubscriptionList.size() ; i++){
            TVODSubscription subscription = tvodSubscriptionList.get(i);

            if ("favorites".equalsIgnoreCase(subscription.tvodCategory)){
                View favoritesView = LayoutInflater.from(this).inflate(R.layout.mobile_movie_monthly_ticket_pack_quota, null);
                TextView tvodTitle = findViewById(R.id.tvod_favorites_title);
                tvodTitle.setText(Utils.isLanguageZh() ? subscription.tvodCategoryDescriptionChi : subscription.tvodCategoryDescriptionEng);
                TextView tvodQuota = favoritesView.findViewById(R.id.tvod_quota);
                // The tvod_quota string is a format pattern that receives the remaining quota as
                // its single argument; the total quota is not displayed.
                tvodQuota.setText(String.format(getString(R.string.tvod_quota), subscription.tvodCategoryRemainingQuota));

                tvodFavoritesLayout.addView(favoritesView);
            }

            if ("new_release".equalsIgnoreCase(subscription.tvodCategory)){
                View newReleaseView = LayoutInflater.from(this).inflate(R.layout.mobile_movie_monthly_ticket_pack_quota, null);
                TextView tvodTitle = findViewById(R.id.tvod_new_release_title);
                tvodTitle.setText(Utils.isLanguageZh() ? subscription.tvodCategoryDescriptionChi : subscription.tvodCategoryDescriptionEng);
                TextView tvodQuota = newReleaseView.findViewById(R.id.tvod_quota);
                tvodQuota.setText(String.format(getString(R.string.tvod_quota), subscription.tvodCategoryRemainingQuota));

                tvodNewReleaseLayout.addView(newReleaseView);
            }
        }
    }

    @Override
    public void setActionBarTitle(String titleString) {
        // Does nothing until initUI has bound the title and logo; a null title shows the logo in
        // place of text.
        if (this.title != null && this.logo != null) {
            if (titleString == null) {
                this.title.setText(null);
                this.logo.setVisibility(View.VISIBLE);
            } else {
                this.title.setText(titleString);
                this.logo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBackButton(int resId) {
        // Sets the icon first, then shows the button through the boolean overload.
        back.setImageResource(resId);
        showBackButton(true);
    }

    @Override
    public void showBackButton(boolean boo) {
        if (boo)
            back.setVisibility(View.VISIBLE);
        else
            back.setVisibility(View.GONE);
    }

    protected void promptAlertDialog(String tvCode) {
        // The code is handed to MyAlertDialog's constructor; the returned instance is not used
        // further here.
        MyAlertDialog alertDialog = new MyAlertDialog(this, tvCode);
    }

}
