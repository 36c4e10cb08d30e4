/*
 * Base screen reporting whether binding a customer succeeded. onActivityCreated reads customerId
 * from the arguments, sets the state to loading and gives the ApiRequest from getInstance a
 * callback: a "customer" object yields a token and the campaigns of its subscriptions, the token
 * is stored for the platform and the subclass's success layout is shown, while an "errors" object,
 * any other key or a request failure shows the fail layout. Subclasses must have assigned back and
 * startmyTVSuper by then, since listeners are set on them directly. The start button finishes the
 * activity, on the apps platform returning the token as its result.
 */
package com.cydara.sharedLib.activation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.network.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BindingMasterFragment extends Fragment {

    public static enum BindingMasterState {
        loading, success, fail;
    }

    /**
     * Texts of one subscribed campaign; a value of "null" in any letter case, which org.json
     * getString returns for a JSON null, is stored as an empty string.
     */
    public class SubscribedCampaign {
        public String titleChi = "";
        public String titleEng = "";
        public String longDescriptionChi = "";
        public String longDescriptionEng = "";

        public SubscribedCampaign(String titleChi, String titleEng, String longDescriptionChi, String longDescriptionEng) {
            this.titleChi = "null".equalsIgnoreCase(titleChi)?"":titleChi;
            this.titleEng = "null".equalsIgnoreCase(titleEng)?"":titleEng;
            this.longDescriptionChi = "null".equalsIgnoreCase(longDescriptionChi)?"":longDescriptionChi;
            this.longDescriptionEng = "null".equalsIgnoreCase(longDescriptionEng)?"":longDescriptionEng;
        }
    }

    private static final String TAG = BindingMasterFragment.class.getSimpleName();

    private static final double DEFAULT_ASPECT_RATIO = 2.2857143878936768;

    protected String customerId;

    public BindingMasterState bindingMasterState;

    protected Button back;
    protected TextView title;
    protected Button startmyTVSuper;

    protected String token;
    /**
     * Only ever appended to, so each success response adds its campaigns after any earlier ones.
     */
    protected ArrayList<SubscribedCampaign> subscribedCampaigns = new ArrayList<SubscribedCampaign>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires arguments carrying "customerId"; without arguments this throws.
        customerId = getArguments().getString("customerId");
        bindingMasterState = BindingMasterState.loading;

        ApiRequest.getInstance(getActivity()).setCallback(new ApiRequest.Callback() {
            @Override
            public void onSuccess(Object jsonString) {
                Log.d(TAG, "response: " + jsonString.toString());

                JSONObject jObj = (JSONObject)jsonString;

                String key;
                JSONObject errorDetail;
                JSONObject customerDetail;

                // Each top-level key is handled in turn, so a response holding both "errors" and
                // "customer" runs both branches, and any unknown key shows the fail layout.
                Iterator<String> keys= jObj.keys();
                try {
                    while(keys.hasNext()) {
                        key = keys.next();

                        //error case
                        if("errors".equalsIgnoreCase(key)) {
                            Log.d(TAG, "error: " + jsonString.toString());
                            errorDetail = jObj.getJSONObject("errors");
                            Iterator<String> errorKeys = errorDetail.keys();
                            while (errorKeys.hasNext()) {
                                String errorKey = errorKeys.next();
                                String errorValue = errorDetail.getString(errorKey);
                                // Only the "code" entry is used, and the first one found ends the
                                // loop; an errors object without "code" shows no layout.
                                if ("code".equalsIgnoreCase(errorKey)) {
                                    showFailLayout(errorValue);
                                    break;
                                }
                            }
                        } else if("customer".equalsIgnoreCase(key)) {
                            Log.d(TAG, "customer: " + jsonString.toString());
                            customerDetail = jObj.getJSONObject(key);
                            // A missing token, subscriptions array or campaign field throws
                            // JSONException, which the catch below only logs, so neither layout is
                            // shown.
                            token = customerDetail.getString("token");

                            JSONArray subscriptions = customerDetail.getJSONArray("subscriptions");
                            for(int i=0; i< subscriptions.length(); i++) {
                                JSONObject subscription = subscriptions.getJSONObject(i);
                                JSONObject campaign = subscription.getJSONObject("campaign");
                                String titleChi = campaign.getString("title_chi");
                                String titleEng = campaign.getString("title_eng");
                                String longDescriptionChi = campaign.getString("long_description_chi");
                                String longDescriptionEng = campaign.getString("long_description_eng");

                                subscribedCampaigns.add(new SubscribedCampaign(titleChi, titleEng, longDescriptionChi, longDescriptionEng));
                            }

                            // "apps" keeps the token in default preferences; "set_top_box" writes
                            // it into the "Prefs" file of the launcher package's context; any
                            // other platform stores nothing but still shows success.
                            if("apps".equalsIgnoreCase(Constants.PLATFORM)) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                editor.putString("userToken", token);
                                // commit writes synchronously, so the token is stored before the
                                // success layout appears.
                                editor.commit();
                            } else if("set_top_box".equalsIgnoreCase(Constants.PLATFORM)) {
                                Context otherAppsContext = null;
                                otherAppsContext = getActivity().createPackageContext("com.cydara.stb.launcher",
                                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                                SharedPreferences prefs = otherAppsContext.getSharedPreferences("Prefs",
                                        Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("userToken", token);
                                editor.commit();
                            }

                            showSuccessLayout();

                        } else {
                            showFailLayout();
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showFailLayout();
            }
        });

        startmyTVSuper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartmyTVSuper();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToInputIdAndPin();
            }
        });
    }

    /**
     * Only the apps platform returns the token to the caller as an RESULT_OK extra; every platform
     * then finishes with no transition animation.
     */
    public void setStartmyTVSuper() {
        if("apps".equalsIgnoreCase(Constants.PLATFORM)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("userToken", token);

            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        getActivity().finish();
        getActivity().overridePendingTransition(0,0);
    }

    protected abstract void showSuccessLayout();

    protected abstract void showFailLayout();

    /**
     * Drops the code and shows the generic fail layout; subclasses can override to use it.
     */
    protected void showFailLayout(String errorCode) {
        showFailLayout();
    }

    /**
     * Throws IndexOutOfBoundsException when no campaign was parsed, so call it only after a
     * customer response with at least one subscription.
     */
    protected SubscribedCampaign getFirstSubscribedCampaign() {

        return subscribedCampaigns.get(0);
    }

    protected abstract void backToInputIdAndPin();
}
