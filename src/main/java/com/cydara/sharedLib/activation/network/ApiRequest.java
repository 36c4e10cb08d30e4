/*
 * Wraps the backend's activation, customer, profile, payment, GDPR and one-time-code endpoints as
 * fire-and-forget methods that each build a URL and usually a JSON body, then hand them to the
 * shared Volley queue. Every public request method but the eligibility check ends in the
 * three-argument sendJsonObjectRequest. That method adds the JSON, client-token and user-token
 * headers, then the six-argument overload sets a one-retry timeout policy and enqueues the
 * request. Nothing is returned to the caller: the one Callback held in the callback field when
 * Volley delivers the response receives the success or failure. The Context and the singleton
 * instance are static and shared by every user, and each getInstance call replaces the stored
 * Context.
 */
package com.cydara.sharedLib.activation.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.network.model.GooglePurchaseRecord;
import com.cydara.sharedLib.activation.network.model.OTPRequest;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.SingletonHelper;
import com.cydara.sharedLib.activation.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are meant to come from getInstance, but the public constructor also writes the static
 * mContext. Building an instance directly therefore still changes the Context that every other
 * instance, including the singleton, uses for device lookups and for queueing requests.
 */
public class ApiRequest {

    /**
     * onSuccess does not always receive the same type: the JSON endpoints pass a JSONObject, the
     * plain string path passes a String, and the eligibility check passes a Map of String to
     * String. Implementations must check the runtime type before casting. onFailure always
     * receives the VolleyError's toString text, or a fixed message when an eligibility reply is
     * too short.
     */
    public interface Callback {
        void onSuccess(Object response);
        void onFailure(String errorMessage);
    }

    /**
     * Lazily created by getInstance under the class lock; it is never reset, so one object, and
     * therefore one callback slot, serves every caller that goes through getInstance.
     */
    private static ApiRequest instance;
    /**
     * Static, so the latest Context given to getInstance or the constructor is the one used by
     * every instance for device ids, user tokens, reading another package's preferences and
     * reaching VolleySingleton. When it is null, the send methods drop requests without notifying
     * anyone.
     */
    private static Context mContext;
    /**
     * The one listener slot shared by all requests from this instance. The default listeners read
     * this field when a response arrives, not when the request is sent, so replacing it redirects
     * replies to in-flight requests to the new callback.
     */
    private Callback callback;

    public ApiRequest(Context context) {
        mContext = context;
    }

    /**
     * The Context is stored before the null check on purpose: even when the instance already
     * exists, the caller's Context replaces the previous one. For example, a second call from
     * another Activity makes all later requests, and the device lookups they perform, use that
     * Activity's Context.
     */
    public static synchronized ApiRequest getInstance(Context context) {
        mContext = context;

        if (instance == null) {
            instance = new ApiRequest(context);
        }

        return instance;
    }

    /**
     * Passing null does more than clear the slot: it also asks VolleySingleton to cancel pending
     * requests, but only when its queue exists, which avoids touching a queue that was never
     * created. A non-null callback simply replaces the old one without cancelling anything, so
     * earlier requests will report to the new callback.
     */
    public void setCallback(Callback callback) {
        if (callback == null) {
            if (!VolleySingleton.getInstance(mContext).requestQueueIsNull()) {
                VolleySingleton.getInstance(mContext).cancelPendingRequests();
            }
            this.callback = null;
        } else {
            this.callback = callback;
        }
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Same as setCallback(null), so it also triggers the pending-request cancellation there.
     */
    public void removeCallback() {
        this.setCallback(null);
    }

    /**
     Check temporary passcode is valid or not
     */
    public void check(String id, String pin) {
        // The body holds only id, pin and the platform constant. The plain, v3 and v4 check paths
        // below send the same three fields; only the four-argument v4 overload can add the OIDC
        // pair.
        String url = Constants.DOMAIN+"frontend/activation/check";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("pin", pin);
        params.put("platform", Constants.PLATFORM);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    public void checkV2(String id, String pin) {
        String url = Constants.DOMAIN+"frontend/activation/check/v3";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("pin", pin);
        params.put("platform", Constants.PLATFORM);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    public void checkV4(String id, String pin) {
        // Delegates with both OIDC values null, so the emptiness guard in the four-argument
        // overload leaves the OIDC fields out of the body.
        checkV4(id, pin, null, null);
    }

    public void checkV4(String id, String pin, String oidc_provider, String oidc_token) {
        String url = Constants.DOMAIN+"frontend/activation/check/v4";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("pin", pin);
        params.put("platform", Constants.PLATFORM);

        // The OIDC fields go out only as a pair. If either the provider or the token is null or
        // empty, neither is added; for example, a provider of "x" with an empty token sends just
        // id, pin and platform.
        if (!TextUtils.isEmpty(oidc_provider) && !TextUtils.isEmpty(oidc_token)) {
            params.put("oidc_provider", oidc_provider);
            params.put("oidc_token", oidc_token);
        }

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    public void oidcTokenStatus(String oidc_provider, String oidc_token, String firstName, String lastName) {
        String url = Constants.DOMAIN+"frontend/activation/oidc_token_status";

        Map<String, Object> params = new HashMap<>();
        params.put("oidc_provider", oidc_provider);
        params.put("oidc_token", oidc_token);

        // The name fields are optional: null or empty names are left out rather than sent as empty
        // strings, while the provider and token are always included even if null.
        if(!TextUtils.isEmpty(firstName)) {
            params.put("first_name", firstName);
        }

        if(!TextUtils.isEmpty(lastName)) {
            params.put("last_name", lastName);
        }

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    public void checkPinCard(String pin) {
        String url = Constants.DOMAIN+"frontend/activation/check_pin_card";

        Map<String, Object> params = new HashMap<>();
        params.put("pin", pin);
        params.put("platform", Constants.PLATFORM);
        // The region comes from SingletonHelper's country code at call time, so a change of region
        // between calls changes what is sent.
        params.put("region", SingletonHelper.INSTANCE.getCountryCode());

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    public void checkPinCard(String pin, boolean byLib, boolean byDownload, boolean byPairing, String[] libIds) {
        String url = Constants.DOMAIN+"frontend/activation/check_pin_card";

        Map<String, Object> params = new HashMap<>();
        params.put("pin", pin);

        params.put("by_lib", byLib);
        params.put("by_download", byDownload);
        params.put("by_pairing", byPairing);
        // The raw String array is placed in the map. The JSONObject map constructor then wraps
        // array values into JSON arrays as it copies the map, so lib_ids is serialised as a list.
        params.put("lib_ids", libIds);

        params.put("platform", Constants.PLATFORM);
        params.put("region", SingletonHelper.INSTANCE.getCountryCode());

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    public void checkPinCardWithAccount(String pin, boolean byLib, boolean byDownload, boolean byPairing, String[] libIds) {
        // The body is built field for field like the five-argument checkPinCard; only the endpoint
        // path differs.
        String url = Constants.DOMAIN+"frontend/activation/check_pin_card_with_account";

        Map<String, Object> params = new HashMap<>();
        params.put("pin", pin);

        params.put("by_lib", byLib);
        params.put("by_download", byDownload);
        params.put("by_pairing", byPairing);
        params.put("lib_ids", libIds);

        params.put("platform", Constants.PLATFORM);
        params.put("region", SingletonHelper.INSTANCE.getCountryCode());

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * Get Customer by checking TVB ID, temporary passcode and mobile number
     */
    public void customer(String id, String pin, String mobileNumber) {
        // The three customer lookups post to the same path and differ only in which identifying
        // fields the body carries: id, pin and mobile number here, a temporary token, or a
        // reference number.
        String url = Constants.DOMAIN+"frontend/activation/customer";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("pin", pin);
        params.put("mobile_number", mobileNumber);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * Similar to /frontend/activation/customer but using temporary token to retrieve customer
     */
    public void customer(String temporary_token) {
        String url = Constants.DOMAIN+"frontend/activation/customer";

        Map<String, Object> params = new HashMap<>();
        params.put("temporary_token", temporary_token);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * Similar to /frontend/activation/customer but using reference number to retrieve customer
     */
    public void threeHKCustomer(String htcl_hard_bundle_reference_number) {
        String url = Constants.DOMAIN+"frontend/activation/customer";

        Map<String, Object> params = new HashMap<>();
        params.put("htcl_hard_bundle_reference_number", htcl_hard_bundle_reference_number);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Pair TVB ID with the user, whether a master account or a guest account.
     */
    public void pair(String id, boolean pair_new_master, String temp_login_token, boolean byBiometric) {
        // Sends no profile id or reference number, and default_profile and guest_login as false. A
        // non-empty temp_login_token is preferred over the account token in the full overload.
        pair(id, pair_new_master, null, null, byBiometric, temp_login_token, false);
    }

    /**
     Pair TVB ID with the user, whether a master account or a guest account.
     */
    public void pair(String id, boolean pair_new_master, String profile_id, String htcl_hard_bundle_reference_number, boolean byBiometric) {
        // No temp login token is passed, so the full overload falls back to the stored user token
        // for account_token when one exists.
        pair(id, pair_new_master, profile_id, htcl_hard_bundle_reference_number, byBiometric, null, false);
    }
    /**
     Pair TVB ID with the user, whether a master account or a guest account.
     */
    public void pair(String id, boolean pair_new_master, String profile_id, String htcl_hard_bundle_reference_number, boolean byBiometric, String temp_login_token, boolean default_profile) {
        // Fixes guestLogin to false; only the eight-argument overload can send guest_login true.
        pair(id, pair_new_master, profile_id, htcl_hard_bundle_reference_number, byBiometric, temp_login_token, default_profile, false);
    }
    /**
     Pair TVB ID with the user, whether a master account or a guest account.
     */
    public void pair(String id, boolean pair_new_master, String profile_id, String htcl_hard_bundle_reference_number, boolean byBiometric, String temp_login_token, boolean default_profile, boolean guestLogin) {
        // Builds a nested device object, then adds the optional pairing fields and exactly one of
        // the two token fields, and posts everything to the v4 pair path.
        String url = Constants.DOMAIN+"frontend/activation/pair/v4";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        JSONObject device = new JSONObject();

        try {
            device.put("type", Constants.PLATFORM);
            // The device id source depends on the platform constant compared without regard to
            // case: "apps" uses Utils.getDeviceId, and every other platform reads a serial number
            // stored by another installed package.
            if ("apps".equalsIgnoreCase(Constants.PLATFORM)) {
                device.put("id", Utils.getDeviceId(mContext));
            } else {
                String serialNumber = "";
                try {
                    // Reads the "serialNumber" key from the "Prefs" file of the other package. Any
                    // failure, such as the package not being installed, is printed and leaves
                    // serialNumber as the empty string set just above.
                    Context ctx = mContext.createPackageContext("com.cydara.stb.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    SharedPreferences prefs = ctx.getSharedPreferences("Prefs", Context.MODE_MULTI_PROCESS);
                    serialNumber = prefs.getString("serialNumber", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the preference key is missing, getString returns null, and JSONObject.put
                // with a null value removes the mapping. The device object then has no id at all,
                // rather than an empty one.
                device.put("id", serialNumber);
            }
            device.put("manufacturer", Utils.getManufacturer());
            device.put("os", Utils.getOS());
            device.put("os_version", Utils.getOSVersion());
            device.put("model", Utils.getModel());
            // device_name is filled with the model again, so the two fields always carry the same
            // text.
            device.put("device_name", Utils.getModel());
            device.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("device", device);

        params.put("pair_new_master", pair_new_master);
        // The null test is redundant with TextUtils.isEmpty, which treats null as empty. Both
        // optional fields are omitted for null or "" values.
        if (profile_id!=null && !TextUtils.isEmpty(profile_id))
            params.put("profile_id", profile_id);
        if (htcl_hard_bundle_reference_number!=null && !TextUtils.isEmpty(htcl_hard_bundle_reference_number))
            params.put("htcl_hard_bundle_reference_number", htcl_hard_bundle_reference_number);
        // byBiometric is added only when true; false is signalled by the field's absence, not by a
        // false value.
        if (byBiometric) {
            params.put("byBiometric", true);
        }
        // At most one token field is sent. A non-empty temp_login_token wins; otherwise
        // account_token is added only if Utils.getUserToken returns non-null. With neither
        // present, the body has no token field.
        if (temp_login_token != null && !TextUtils.isEmpty(temp_login_token))
            params.put("temp_login_token", temp_login_token);
        else if (Utils.getUserToken(mContext) != null)
            params.put("account_token", Utils.getUserToken(mContext));
        // These three fields are always present, even when false or when the country code is null.
        params.put("default_profile", default_profile);
        params.put("guest_login", guestLogin);
        params.put("region", SingletonHelper.INSTANCE.getCountryCode());

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Similar to /frontend/activation/pair but using reference number to pair
     */
    public void threeHKPair(String htcl_hard_bundle_reference_number, boolean pair_new_master) {
        // Unlike the v4 pair, this posts to the unversioned pair path. It always takes the device
        // id from Utils.getDeviceId whatever the platform, and leaves out the "platform" field of
        // the device object.
        String url = Constants.DOMAIN+"frontend/activation/pair";

        JSONObject device = new JSONObject();

        try {
            device.put("type", Constants.PLATFORM);
            device.put("id", Utils.getDeviceId(mContext));
            device.put("manufacturer", Utils.getManufacturer());
            device.put("os", Utils.getOS());
            device.put("os_version", Utils.getOSVersion());
            device.put("model", Utils.getModel());
            device.put("device_name", Utils.getModel());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("htcl_hard_bundle_reference_number", htcl_hard_bundle_reference_number);
        params.put("device", device);
        params.put("pair_new_master", pair_new_master);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Reset the guest status of this device.
     */
    public void resetGuestStatus() {
        // The device fields are gathered flat in one JSONObject and then wrapped under a single
        // "device" key, so the body has the shape {"device": {...}}.
        String url = Constants.DOMAIN+"frontend/activation/reset_guest_status";

        JSONObject params = new JSONObject();

        try {
            params.put("id", Utils.getDeviceId(mContext));
            params.put("type", Constants.PLATFORM);
            params.put("device_name", Utils.getModel());
            params.put("manufacturer", Utils.getManufacturer());
            params.put("os", Utils.getOS());
            params.put("os_version", Utils.getOSVersion());
            params.put("model", Utils.getModel());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> device = new HashMap<>();
        device.put("device", params);

        JSONObject jsonObject = new JSONObject(device);

        sendJsonObjectRequest(Request.Method.POST, url, jsonObject);
    }

    /**
     Request SMS otp to mobile number
     */
    public void requestSMS(String mobile_number) {
        String url = Constants.DOMAIN+"frontend/activation/sms/request";

        Map<String, Object> params = new HashMap<>();
        // The fixed area code is added only when SingletonHelper reports Macau; otherwise
        // area_code is absent.
        if (SingletonHelper.INSTANCE.isMacau()) {
            params.put("area_code", "853");
        }
        // The locale is chosen from Utils.isLanguageZh at call time: "zh-HK" when it returns true,
        // "en" otherwise.
        params.put("locale", Utils.isLanguageZh() ? "zh-HK" : "en");
        params.put("mobile_number", mobile_number);
        // skip_limit_checking is always sent as false, and template is always "android".
        params.put("skip_limit_checking", false);
        params.put("template", "android");
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Verify SMS otp
     */
    public void verify(String mobile_number, String verification_code) {
        String url = Constants.DOMAIN+"frontend/activation/sms/verify";

        Map<String, Object> params = new HashMap<>();
        // Mirrors requestSMS: the same Macau-only area code must accompany the same number for
        // verification.
        if (SingletonHelper.INSTANCE.isMacau()) {
            params.put("area_code", "853");
        }
        params.put("mobile_number", mobile_number);
        params.put("verification_code", verification_code);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Return available campaigns
     */
    public void campaigns() {
        // All filters go in the query string, and the request is a GET with no body. The platform
        // constant is inserted unencoded, so it must already be URL-safe.
        String url = Constants.DOMAIN+"frontend/activation/campaigns?service_mean=" + Constants.PLATFORM + "&campaign_type=acquisition&channel_nature=basic&channel_info=standalone";

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Get primary user's profile
     */
    public void profile() {
        String url = Constants.DOMAIN+"frontend/customer/profile";
        // GET requests here carry no body; the user is identified only by the user-token header
        // added in the three-argument send method.
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Get user's profiles
     */
    public void profiles() {
        String url = Constants.DOMAIN+"frontend/customer/profiles";
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Get user's profile detail
     */
    public void profileDetail(String profile_id) {
        // The profile id is appended as a raw path segment. A null id produces the literal "null"
        // in the path, and callers must pass a URL-safe value.
        String url = Constants.DOMAIN+"frontend/customer/profiles/"+profile_id;
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Update user's profile
     */
    public void updateProfile(String profile_id, String profile_name, String gender, String month_of_birth, String year_of_birth, boolean incomplete) {
        // Sends a flat body with PUT. Optional fields are omitted when null or empty, unlike the
        // ten-argument overload, which nests everything under "profile".
        String url = Constants.DOMAIN+"frontend/customer/profiles/"+profile_id;

        Map<String, Object> params = new HashMap<>();
        params.put("profile_name", profile_name);
        if (!TextUtils.isEmpty(gender))
            params.put("gender", gender);
        // Month and year arrive as text and are sent as JSON numbers. Non-numeric text such as
        // "Jan" makes Integer.parseInt throw NumberFormatException, which is not caught here, so
        // nothing is sent and the exception reaches the caller.
        if (!TextUtils.isEmpty(month_of_birth))
            params.put("month_of_birth", Integer.parseInt(month_of_birth));
        if (!TextUtils.isEmpty(year_of_birth))
            params.put("year_of_birth", Integer.parseInt(year_of_birth));

        // A profile marked incomplete is saved with status "pending"; when complete, no status
        // field is sent at all.
        if(incomplete){
            params.put("status", "pending");
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.PUT, url, paramsJSONObject);
    }

    /**
     Update user's profile
     */
    public void updateProfile(String profile_id,
                              String profile_name,
                              String gender,
                              String month_of_birth,
                              String year_of_birth,
                              boolean incomplete,
                              String profileIconId,
                              String profileClass,
                              String profileColor,
                              ArrayList<Integer> interested_genre
    ) {
        // Fields are nested under a "profile" key, unlike the six-argument overload. The
        // JSONException catch does not cover Integer.parseInt, so non-numeric month or year text
        // still throws to the caller.
        String url = Constants.DOMAIN+"frontend/customer/profiles/"+profile_id;

        JSONObject paramsJSONObject = new JSONObject();
        try {

            paramsJSONObject.put("profile_name", profile_name);

            // Gender is put without an emptiness check. A null gender drops the key, because put
            // with null removes the mapping, while "" is sent as an empty string; the six-argument
            // overload omits both.
            paramsJSONObject.put("gender", gender);
            if (!TextUtils.isEmpty(month_of_birth)){
                paramsJSONObject.put("month_of_birth", Integer.parseInt(month_of_birth));
            }

            if (!TextUtils.isEmpty(year_of_birth)) {
                paramsJSONObject.put("year_of_birth", Integer.parseInt(year_of_birth));
            }

            if(incomplete){
                paramsJSONObject.put("status", "pending");
            }

            // The icon id, class and colour follow the same rule as gender: null values disappear
            // from the object, other values, including empty strings, are sent as given.
            paramsJSONObject.put("profile_icon_id", profileIconId);
            paramsJSONObject.put("profile_class", profileClass);
            paramsJSONObject.put("profile_color", profileColor);
            // The genre list is converted by Utils.toJSONArray before insertion, so
            // interested_genre is sent as a JSON array.
            paramsJSONObject.put("interested_genre", Utils.toJSONArray(interested_genre));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        // The final body has the shape {"profile": {...}}, with every profile field inside it.
        params.put("profile", paramsJSONObject);
        JSONObject requestJSONObject = new JSONObject(params);


        sendJsonObjectRequest(Request.Method.PUT, url, requestJSONObject);
    }


    /**
     Create a new profile
     */
    public void createProfile(String profile_name, String gender, String month_of_birth, String year_of_birth) {
        // Same field rules as the six-argument updateProfile, posted to the collection path, and
        // without the pending-status option.
        String url = Constants.DOMAIN+"frontend/customer/profiles";

        Map<String, Object> params = new HashMap<>();
        params.put("profile_name", profile_name);
        if (!TextUtils.isEmpty(gender))
            params.put("gender", gender);
        if (!TextUtils.isEmpty(month_of_birth))
            params.put("month_of_birth", Integer.parseInt(month_of_birth));
        if (!TextUtils.isEmpty(year_of_birth))
            params.put("year_of_birth", Integer.parseInt(year_of_birth));
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Create a new profile
     */
    public void createProfile(String profile_name, String gender, String month_of_birth, String year_of_birth,
                              String profileIconId,
                              String profileClass,
                              String profileColor,
                              ArrayList<Integer> interested_genre
    ) {
        // Builds the nested "profile" body like the ten-argument updateProfile, but with no status
        // field and no incomplete flag, using POST to the collection path.
        String url = Constants.DOMAIN+"frontend/customer/profiles";


        JSONObject paramsProfile = new JSONObject();
        try {
            paramsProfile.put("profile_name", profile_name);

            paramsProfile.put("gender", gender);
            if (!TextUtils.isEmpty(month_of_birth))
                paramsProfile.put("month_of_birth", Integer.parseInt(month_of_birth));
            if (!TextUtils.isEmpty(year_of_birth))
                paramsProfile.put("year_of_birth", Integer.parseInt(year_of_birth));

            paramsProfile.put("profile_icon_id", profileIconId);
            paramsProfile.put("profile_class", profileClass);
            paramsProfile.put("profile_color", profileColor);
            paramsProfile.put("interested_genre", Utils.toJSONArray(interested_genre));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Map<String, Object> params = new HashMap<>();
        params.put("profile", paramsProfile);
        JSONObject requestJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, requestJSONObject);
    }

    /**
     Delete a profile
     */
    public void deleteProfile(String profile_id) {
        // Deletion is a PUT that sets status to "inactive" on the profile; no HTTP DELETE is
        // issued.
        String url = Constants.DOMAIN+"frontend/customer/profiles/"+profile_id;

        Map<String, Object> params = new HashMap<>();
        params.put("status", "inactive");
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.PUT, url, paramsJSONObject);
    }

    /**
     * 取得創建profice時的icon列表
     *
     * @param profile_class
     */
    public void getProfileIconList(String profile_class, int offset, int limit) {
        // Uses SFM_DOMAIN rather than DOMAIN, and pages through parameters in the query string.
        // For example, profile_class "kid", offset 20 and limit 10 produce
        // "...profile_class=kid&offset=20&limit=10". The class is inserted unencoded.
        String url = Constants.SFM_DOMAIN + "v1/profile/icon/list?platform=android&profile_class=" + profile_class + "&offset=" + offset + "&limit=" + limit;
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * 取得單一profile icon
     *
     * @param id
     */
    public void getProfileIcon(String id) {
        // Same host as the icon list; the id goes unencoded into the query string.
        String url = Constants.SFM_DOMAIN + "v1/profile/icon/id?platform=android&id=" + id;
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * 取得創建profice時的節目列表
     *
     * @param profile_class
     */
    public void getProfilePreferenceList(String profile_class) {
        // Preferences are fetched per profile class from the SFM host, without paging.
        String url = Constants.SFM_DOMAIN + "v1/profile/preference/list?platform=android&profile_class=" + profile_class;
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }


    /**
     Get user's parental control settings
     */
    public void getParentalControl() {
        String url = Constants.DOMAIN+"frontend/customer/profiles/parental_control";
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Update user's parental control settings
     */
    public void updateParentalControl(String start_time, String end_time, boolean enabled) {
        // The start and end times are forwarded as the caller's strings with no format check, and
        // enabled is always sent.
        String url = Constants.DOMAIN+"frontend/customer/profiles/update_parental_control";

        Map<String, Object> params = new HashMap<>();
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("enabled", enabled);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Check user has verified their email.
     */
    public void checkEmailStatus(String locale) {
        // generate_redirect_url is always true; the caller's locale is sent under the key
        // "language".
        String url = Constants.DOMAIN+"frontend/customer/check_email_status";

        Map<String, Object> params = new HashMap<>();
        params.put("generate_redirect_url", true);
        params.put("language", locale);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Resend verification email.
     */
    public void resendEmailVerification(String emailOrBossId) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        Boolean isEmail = emailPattern.matcher(emailOrBossId).matches();

        String url = Constants.DOMAIN+"frontend/customer/resend_tvb_account_verification_email";

        Map<String, Object> params = new HashMap<>();

        if(isEmail.booleanValue()) {
            params.put("email", emailOrBossId);
        } else {
            params.put("boss_id", emailOrBossId);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Resend forgotten boss id.
     */
    public void resendBossIdByEmail(int account_id) {
        // account_id is an int and is sent as a JSON number, not a string.
        String url = Constants.DOMAIN+"frontend/customer/resend_boss_id_email";

        Map<String, Object> params = new HashMap<>();
        params.put("account_id", account_id);


        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Return the list of subscription
     */
    public void subscriptions() {
        String url = Constants.DOMAIN+"frontend/customer/subscriptions";
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Return the list of url for unsubscription
     */
    public void unsubscribeUrl() {
        String url = Constants.DOMAIN+"frontend/customer/unsubscribe_url";
        // A POST with a null body: JsonObjectRequest sends no content, and the endpoint relies
        // only on the user-token header.
        sendJsonObjectRequest(Request.Method.POST, url, null);
    }

    /**
     Return the list of premium TVOD subscriptions
     */
    public void premiumTVODSubscriptions() {
        String url = Constants.DOMAIN+"frontend/customer/premium_tvod_subscriptions";
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Register a TVB Account
     */
    public void register(RegisterObject customer) {
        // Mutates the caller's RegisterObject, adding locale, guest_device_id and, in Macau only,
        // region under its "register" group before serialising. Reusing the same object for a
        // second call overwrites those entries.
        String url = Constants.DOMAIN+"frontend/activation/register";
        customer.put("register", "locale", Utils.isLanguageZh() ? "zh-HK" : "en");
        customer.put("register", "guest_device_id", Utils.getDeviceId(mContext));
        if (SingletonHelper.INSTANCE.isMacau()) {
            customer.put("register", "region", "mo");
        }
        sendJsonObjectRequest(Request.Method.POST, url, customer.toJSONObjectWithoutEmptyMap());
    }

    /**
     * Register Boss ID with existing TVB Account
     * @param tvbAccountId
     * @param newCustomerAccountDetail
     */
    public void registerBossIDWithExistingTVBID(Integer campaignId, String locale, Integer tvbAccountId, String tvbAccountPassword, String verificationCode, Map<String, Object> newCustomerAccountDetail) {
        // Links a new customer to an existing account id and password. The customer map is nested
        // as-is, and create_tvb_account is false.
        String url = Constants.DOMAIN+"frontend/activation/register";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("campaign_id", campaignId);
        params.put("locale", locale);
        params.put("tvb_account_id", tvbAccountId);
        params.put("tvb_account_password", tvbAccountPassword);
        params.put("verification_code", verificationCode);
        params.put("customer", newCustomerAccountDetail);
        // The three register helpers differ mainly in this flag and in how the account is proven:
        // password plus verification code with an existing id (false), password for a new account
        // (true), or an OIDC provider and token (false).
        params.put("create_tvb_account", false);
        if (SingletonHelper.INSTANCE.isMacau()) {
            params.put("region", "mo");
        }
        params.put("guest_device_id", Utils.getDeviceId(mContext));

        JSONObject paramsJSONObject = new JSONObject(params);
        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * Register Boss ID with TVB Account
     * @param newCustomerAccountDetail
     */
    public void registerBossIDWithNewTVBID(Integer campaignId, String locale, String tvbAccountPassword, String verificationCode, Map<String, Object> newCustomerAccountDetail) {
        String url = Constants.DOMAIN+"frontend/activation/register";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("campaign_id", campaignId);
        params.put("locale", locale);
        params.put("tvb_account_password", tvbAccountPassword);
        params.put("verification_code", verificationCode);
        params.put("customer", newCustomerAccountDetail);
        params.put("create_tvb_account", true);
        if (SingletonHelper.INSTANCE.isMacau()) {
            params.put("region", "mo");
        }
        params.put("guest_device_id", Utils.getDeviceId(mContext));

        JSONObject paramsJSONObject = new JSONObject(params);
        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * Register Boss ID with TVB Account
     * @param newCustomerAccountDetail
     */
    public void registerBossIDWithNewTVBIDViaSocial(Integer campaignId, String locale, String oidcProvider, String oidcToken, Map<String, Object> newCustomerAccountDetail) {
        String url = Constants.DOMAIN+"frontend/activation/register";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("campaign_id", campaignId);
        params.put("locale", locale);
        params.put("oidc_provider", oidcProvider);
        params.put("oidc_token", oidcToken);
        params.put("customer", newCustomerAccountDetail);
        // Although this registers via OIDC, create_tvb_account is sent as false, like the
        // existing-account variant.
        params.put("create_tvb_account", false);
        if (SingletonHelper.INSTANCE.isMacau()) {
            params.put("region", "mo");
        }
        params.put("guest_device_id", Utils.getDeviceId(mContext));

        JSONObject paramsJSONObject = new JSONObject(params);
        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Create a TVB Account
     */
    public void create(RegisterObject customer) {
        // Same mutation pattern as register, but adds the platform constant instead of a locale
        // before posting to the create path.
        String url = Constants.DOMAIN+"frontend/activation/create";
        customer.put("register", "platform", Constants.PLATFORM);
        customer.put("register", "guest_device_id", Utils.getDeviceId(mContext));
        if (SingletonHelper.INSTANCE.isMacau()) {
            customer.put("register", "region", "mo");
        }
        sendJsonObjectRequest(Request.Method.POST, url, customer.toJSONObjectWithoutEmptyMap());
    }

    /**
     Get the masked mobile number of the account
     */
    public void maskedMobileNumber(String boss_id) {
        // Only the boss_id is sent, to the v2 masked-number path under forget_password.
        String url = Constants.DOMAIN+"frontend/forget_password/masked_mobile_number_v2";

        Map<String, Object> params = new HashMap<>();
        params.put("boss_id", boss_id);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Check is the regenerate password done.
     */
    public void checkStatus(String id) {
        String url = Constants.DOMAIN+"frontend/forget_password/check_status";

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Generate Temporary Token
     */
    public void genTempToken(String id, String email) {
        // The id parameter is sent under the key account_id, together with the email.
        String url = Constants.DOMAIN+"frontend/activation/get_temporary_token";

        Map<String, Object> params = new HashMap<>();
        params.put("account_id", id);
        params.put("email", email);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Link Up with Existing TVB ID
     */
    public void linkupExistingTVBID(String temporary_token, String id, String pw, Boolean accepts_promotional_info) {
        // accepts_promotional_info is a boxed Boolean and is unboxed without a null check, so
        // passing null throws NullPointerException before sending. The flag is sent only when
        // true.
        String url = Constants.DOMAIN+"frontend/activation/link_with_tvb_account";

        Map<String, Object> params = new HashMap<>();
        params.put("temporary_token", temporary_token);
        params.put("tvb_account_id", id);
        params.put("tvb_account_password", pw);
        if(accepts_promotional_info.booleanValue()) {
            params.put("accepts_promotional_info", true);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Link Up with New TVB ID
     */
    public void linkupNewTVBID(String temporary_token, String pw, Boolean accepts_tvb_id_promotional_info, Boolean accepts_promotional_info) {
        String url = Constants.DOMAIN+"frontend/activation/link_with_tvb_account";

        Map<String, Object> params = new HashMap<>();
        params.put("temporary_token", temporary_token);
        params.put("tvb_account_password", pw);
        // create_tvb_account is always true here, and both optional consent flags are sent only
        // when true, each after unboxing that throws on null.
        params.put("create_tvb_account", true);
        if(accepts_tvb_id_promotional_info.booleanValue()) {
            params.put("accepts_tvb_id_promotional_info", true);
        }
        if(accepts_promotional_info.booleanValue()) {
            params.put("accepts_promotional_info", true);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Regenerate the password.

     @param bossId boss_id.
     @param mobileNumber mobile_number.
     */
    public void regeneratePassword(String bossId, String mobileNumber) {
        // Passes a null email, which the three-argument overload treats as absent.
        regeneratePassword(bossId, mobileNumber, null);
    }

    /**
     Regenerate the password.

     @param bossId boss_id.
     @param mobile_number mobile_number.
     @param email email.
     */
    public void regeneratePassword(String bossId, String mobile_number, String email) {
        String url = Constants.DOMAIN + "frontend/forget_password/regenerate_password";

        Map<String, Object> params = new HashMap<>();
        params.put("boss_id", bossId);
        // mobile_number and email are each sent only when non-null and non-empty; boss_id and the
        // locale from Utils.isLanguageZh are always sent.
        if (mobile_number != null && !mobile_number.isEmpty()) {
            params.put("mobile_number", mobile_number);
        }
        if (email != null && !email.isEmpty()) {
            params.put("email", email);
        }
        params.put("locale", Utils.isLanguageZh() ? "zh-HK" : "en");

        JSONObject paramsJSONObject = new JSONObject(params);
        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Regenerate the password.

     @param email email.
     */
    public void regeneratePasswordByEmail(String email) {
        // Delegates with for_register false, so the field is omitted. A literal null second
        // argument would not compile for the two-argument overloads, because both the String and
        // Boolean versions would match.
        Boolean forRegister = Boolean.valueOf(false);

        regeneratePasswordByEmail(email, forRegister);
    }

    /**
     Regenerate the password.

     @param email email.
     @param boss_id boss_id.
     */
    public void regeneratePasswordByEmail(String email, String boss_id) {
        // This overload sends boss_id instead of for_register, only when non-null and non-empty,
        // to the same path as the Boolean overload.
        String url = Constants.DOMAIN+"frontend/forget_password/regenerate_password_by_email";

        Map<String, Object> params = new HashMap<>();

        params.put("email", email);
        if (boss_id != null && !boss_id.isEmpty()) {
            params.put("boss_id", boss_id);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Regenerate the password.

     @param email email.
     @param for_register for_register.
     */
    public void regeneratePasswordByEmail(String email, Boolean for_register) {
        String url = Constants.DOMAIN+"frontend/forget_password/regenerate_password_by_email";

        Map<String, Object> params = new HashMap<>();

        params.put("email", email);
        // for_register is sent only when true; a null Boolean throws on unboxing.
        if(for_register.booleanValue()) {
            params.put("for_register", true);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Validate login or unblock pin.

     @param pin Pin.
     */
    public void validatePin(String pin) {
        // Delegates with byBiometric false, so the field is left out of the body.
        Boolean byBiometric = Boolean.valueOf(false);

        validatePin(pin, byBiometric);
    }

    /**
     Validate login or unblock pin.

     @param pin Pin.
     @param byBiometric byBiometric.
     */
    public void validatePin(String pin, Boolean byBiometric) {
        String url = Constants.DOMAIN+"frontend/customer/validate_pin";

        Map<String, Object> params = new HashMap<>();

        params.put("pin", pin);
        // byBiometric is present only when true; a null Boolean throws on unboxing.
        if(byBiometric.booleanValue()) {
            params.put("byBiometric", true);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Validate email and password.

     @param email Email.
     @param password Password.
     @param byBiometric byBiometric.
     @param for_register for_register.
     */
    public void validatePassword(String email, String password, Boolean byBiometric, Boolean for_register) {
        String url = Constants.DOMAIN+"frontend/customer/validate_email_password";

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // Both flags follow the same rule: each is added only when true, and each throws
        // NullPointerException when null.
        if(byBiometric.booleanValue()) {
            params.put("byBiometric", true);
        }
        if(for_register.booleanValue()) {
            params.put("for_register", true);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * biometric
     */
    public void biometric(Boolean byBiometric) {
        String url = Constants.DOMAIN+"frontend/customer/biometric";

        Map<String, Object> params = new HashMap<>();

        // Unlike the other biometric flags in this class, this one is always sent, including
        // false, so the server receives an explicit value.
        params.put("byBiometric", byBiometric);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Check email is duplicated.
     */
    public void checkEmailRegister(String email, Boolean accountFullList) {
        String url = Constants.DOMAIN+"frontend/activation/email_check_for_register";

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        // account_full_list is added only when true; a null Boolean throws on unboxing.
        if(accountFullList.booleanValue()) {
            params.put("account_full_list", true);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Change Pin.
     */
    public void changePin(String oldPin, String newPin) {
        String url = Constants.DOMAIN + "frontend/customer/change_pin";

        Map<String, Object> params = new HashMap<>();
        params.put("old_pin", oldPin);
        params.put("new_pin", newPin);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Return available free trial campaigns
     */
    public void freeTrialCampaigns() {
        // Same campaigns path as campaigns, filtered by the mobile_free_trial query flag instead
        // of the acquisition filters.
        String url = Constants.DOMAIN+"frontend/activation/campaigns?service_mean=" + Constants.PLATFORM + "&mobile_free_trial=true";

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Free trial check
     */
    public void freeTrialCheck(String mobileNumber) {
        String url = Constants.DOMAIN + "frontend/activation/free_trial/check";

        Map<String, Object> params = new HashMap<>();
        params.put("mobile_number", mobileNumber);
        // skip_limit_checking is always false, as in requestSMS.
        params.put("skip_limit_checking", false);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Free trial register
     */
    public void freeTrialRegister(RegisterObject customer) {
        // Adds the same locale, device id and Macau-only region entries to the caller's
        // RegisterObject as register does, but posts to the free-trial path.
        String url = Constants.DOMAIN+"frontend/activation/free_trial/register";
        customer.put("register", "locale", Utils.isLanguageZh() ? "zh-HK" : "en");
        customer.put("register", "guest_device_id", Utils.getDeviceId(mContext));
        if (SingletonHelper.INSTANCE.isMacau()) {
            customer.put("register", "region", "mo");
        }
        sendJsonObjectRequest(Request.Method.POST, url, customer.toJSONObjectWithoutEmptyMap());
    }

    /**
     Return the current quota usage.
     */
    public void quota() {
        String url = Constants.DOMAIN+"frontend/devices/quota";

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Return Temporary Token
     */
    public void temporaryToken() {
        String url = Constants.DOMAIN+"frontend/temporary_token_mappings/temporary_token";

        // POST with no body; any token comes from the headers added in the three-argument send
        // method.
        sendJsonObjectRequest(Request.Method.POST, url, null);
    }

    /**
     Update Email
     */
    public void updateEmail(String email) {
        // Sends the email alone; requestEmailUpdate and confirmEmailUpdate below form a separate
        // two-step flow with a verification code.
        String url = Constants.DOMAIN+"frontend/member_zone/update_email";

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Request Update Email - sent verify code
     */
    public void requestEmailUpdate(String email) {
        String url = Constants.DOMAIN+"frontend/member_zone/request_email_update";

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        // The locale follows Utils.isLanguageZh, as in the SMS and password requests.
        params.put("locale", Utils.isLanguageZh() ? "zh-HK" : "en");
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Confirm Email Update
     */
    public void confirmEmailUpdate(String email, String verificationCode) {
        String url = Constants.DOMAIN+"frontend/member_zone/confirm_email_update";

        Map<String, Object> params = new HashMap<>();
        params.put("verification_code", verificationCode);
        params.put("email", email);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Mobile Number
     */
    public void updateMobileNumber(String mobile_number, String verification_code) {
        String url = Constants.DOMAIN+"frontend/member_zone/update_mobile_number";

        Map<String, Object> params = new HashMap<>();
        params.put("mobile_number", mobile_number);
        params.put("verification_code", verification_code);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Debit Method to Payment Gateway
     */
    public void updateDebitMethod(String referenceNumber) {
        String url = Constants.DOMAIN+"frontend/member_zone/update_debit_method";

        // The debit method is fixed to "payment_gateway" and nested with the reference number,
        // giving {"debit_method": {"debit_method": ..., "reference_number": ...}}.
        JSONObject debit_method = new JSONObject();
        try {
            debit_method.put("debit_method", "payment_gateway");
            debit_method.put("reference_number", referenceNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("debit_method", debit_method);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Customer Setting
     */
    public void update(boolean acceptsPromotionalInfo) {
        String url = Constants.DOMAIN+"frontend/member_zone/update";

        JSONObject customer = new JSONObject();
        try {
            // One flag drives both consents: passing true sets accepts_promotional_info and
            // accepts_telemarketing to true, and false clears both.
            customer.put("accepts_promotional_info", acceptsPromotionalInfo);
            customer.put("accepts_telemarketing", acceptsPromotionalInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("customer", customer);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Customer accepts_tos and accepts_pics
     */
    public void updateAcceptsTosAndAcceptsPics(boolean acceptsTos) {
        String url = Constants.DOMAIN+"frontend/member_zone/update";

        JSONObject customer = new JSONObject();
        try {
            // Both accepts_tos and accepts_pics take the single acceptsTos value, so they cannot
            // be set separately through this method.
            customer.put("accepts_tos", acceptsTos);
            customer.put("accepts_pics", acceptsTos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("customer", customer);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Return T0 campaigns
     */
    public void t0Campaigns() {
        // Region "mo" is appended to the query only in Macau; elsewhere no region parameter is
        // sent.
        String url = Constants.DOMAIN + "frontend/activation/campaigns?service_mean=" + Constants.PLATFORM + "&t0=true";
        if (SingletonHelper.INSTANCE.isMacau()) {
            url += "&region=mo";
        }
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Return 3HK campaigns
     */
    public void threeHKCampaigns() {
        // Campaigns are filtered by the fixed type parameter instead of the acquisition or trial
        // flags.
        String url = Constants.DOMAIN+"frontend/activation/campaigns?service_mean=" + Constants.PLATFORM + "&type=htcl_hard_bundle";

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Check 3HK eligibility from the raw string response, then look up the customer status
     when the reference number is returned
     */
    public void threeHKCheckEligibility() {
        // Runs two requests in sequence. A plain GET to a partner host, chosen by comparing DOMAIN
        // without regard to case, returns quoted attributes; when its code is "1000", the
        // reference id parsed from it is posted to the backend to refresh the status. Results
        // reach callback as a Map of String to String, and these listeners call callback without a
        // null check, so a callback must stay registered until the final reply.
        String url = "";
        if(Constants.DOMAIN.equalsIgnoreCase("https://api.prod-backend.example/")) {
            url = "https://partner-billing.example/i_cps/ifun";
        } else {
            url = "http://partner-billing-stage.example/i_cps/ifun_sta";
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?sid=checkBOSS&AccountID=tvb&UserID=test&Passwd=test&ServiceID=checkBOSS");

        // Uses the five-argument string request with null params and its own listeners, so the raw
        // text is parsed here instead of being passed to callback.
        sendStringRequest(Request.Method.GET, urlBuilder.toString(), null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ContentValues", "response: " + response);
                String casaCode = null;

                int index = -1;
                // Extracts the code attribute by finding code=" and taking text up to the next
                // quote. For example, with code="1000" desc="a|b|c|d", the substring after the
                // six-character marker begins 1000", and the split on quotes yields "1000".
                // Replies of six characters or fewer leave casaCode null.
                if (response.length() > 6) {
                    index = response.indexOf("code=\"");
                    String casaResponse = response.substring(index + 6);
                    casaCode = casaResponse.split("\"")[0];
                }

                // The map is final so the nested listener can add to it; casaCode is always put,
                // even when null.
                final Map<String, String> responseMap = new HashMap<>();
                responseMap.put("casaCode", casaCode);

                // Only code "1000" takes the detail branch, and the comparison ignores case; any
                // other value, including null, goes straight to success with just casaCode.
                if ("1000".equalsIgnoreCase(casaCode)) {
                    index = response.indexOf("desc=\"");
                    String casaResponse = response.substring(index + 6);
                    String[] tmp = casaResponse.split("\"");
                    casaResponse = tmp[0];

                    // The pipe must be escaped because split takes a regular expression. With desc
                    // "a|b|c|d" the parts map, in order, to msisdn, account id, status and
                    // reference id.
                    String[] details = casaResponse.split("\\|");
                    // Fewer than four parts fails the whole check with a fixed message, and the
                    // backend request is never sent. Extra parts beyond four are ignored.
                    if (details.length < 4) {
                        callback.onFailure("Invalid eligibility response");
                        return;
                    }
                    responseMap.put("casaMsisdn", details[0]);
                    responseMap.put("casaAccountId", details[1]);
                    responseMap.put("casaStatus", details[2]);
                    responseMap.put("casaReferenceId", details[3]);

                    // This inner url shadows the partner URL of the outer method; the follow-up
                    // goes to the backend on DOMAIN.
                    String url = Constants.DOMAIN+"frontend/activation/htcl_hardbundle_check_without_token";

                    // These headers repeat the generic ones except the user token, which is never
                    // added here, so this backend call runs without any user identity.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Tvb-Boss-Client-Token", Constants.HEADER_TOKEN);
                    headers.put("Accept", "*/*");


                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("htcl_hard_bundle_reference_number", responseMap.get("casaReferenceId"));

                    JSONObject jsonObject = new JSONObject(hashMap);

                    Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("ContentValues", "response: " + response.toString());
                            // Scans every key and, for "customer", replaces casaStatus with that
                            // object's status. If the key is absent or has no status, the
                            // partner's casaStatus is kept, because the exception is printed and
                            // success is still reported.
                            Iterator iterator = response.keys();

                            try {
                                while (iterator.hasNext()){
                                    String key = (String) iterator.next();
                                    if ("customer".equalsIgnoreCase(key)) {
                                        JSONObject obj = response.getJSONObject(key);
                                        String customerStatus = obj.getString("status");
                                        responseMap.put("casaStatus", customerStatus);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Success is reported whatever the scan found, so callers always get
                            // the map with the four partner fields plus casaCode.
                            callback.onSuccess(responseMap);
                        }
                    };

                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            callback.onFailure(error.toString());
                        }
                    };

                    sendJsonObjectRequest(Request.Method.POST, url, headers, jsonObject, responseListener, errorListener);
                } else {
                    // For a non-"1000" code, the map holds only casaCode, possibly null, and no
                    // backend request is made.
                    callback.onSuccess(responseMap);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure of the first request skips the backend call and reports the
                // VolleyError text.
                callback.onFailure(error.toString());
            }
        });
    }

    /**
     Upgrade with 3HK reference number
     */
    public void htclHardBundleUpgrade(String htcl_hard_bundle_reference_number) {
        // Upgrade and check both post only the reference number; they differ solely in path.
        String url = Constants.DOMAIN+"frontend/activation/htcl_hardbundle_upgrade";

        Map<String, Object> params = new HashMap<>();
        params.put("htcl_hard_bundle_reference_number", htcl_hard_bundle_reference_number);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Check 3HK reference number
     */
    public void htclHardBundleCheck(String htcl_hard_bundle_reference_number) {
        String url = Constants.DOMAIN+"frontend/activation/htcl_hardbundle_check";

        Map<String, Object> params = new HashMap<>();
        params.put("htcl_hard_bundle_reference_number", htcl_hard_bundle_reference_number);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Return unprocessed records of credits card debit deduction.
     */
    public void pendingPaymentRecords() {
        // GET endpoints such as this one depend entirely on the user-token header to identify the
        // account.
        String url = Constants.DOMAIN+"frontend/customer/pending_payment_records";

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Return pending subscriptions of credits card debit deduction.
     */
    public void pendingSubscriptions() {
        String url = Constants.DOMAIN+"frontend/customer/pending_subscriptions";

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     Check current subscriptions are eligible for topup
     */
    public void checkTopupEligible() {
        String url = Constants.DOMAIN+"frontend/activation/check_topup_eligible";

        sendJsonObjectRequest(Request.Method.POST, url, null);
    }

    /**
     Update Customer
     */
    public void update(String hkid) {
        String url = Constants.DOMAIN+"frontend/member_zone/update";

        JSONObject customer = new JSONObject();
        try {
            // The id type is fixed to "hkid_short", so the caller's value is always labelled with
            // that type. The body shape matches the other update overloads that use the same path.
            String idType = "hkid_short";
            customer.put("id_type", idType);
            customer.put("id_value", hkid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("customer", customer);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * offer_group_retain
     */
    public void offerGroupRetain(String campaign_id, String pin, String pending_effective_date) {
        String url = Constants.DOMAIN+"frontend/activation/offer_group_retain";

        Map<String, Object> params = new HashMap<>();
        params.put("campaign_id", campaign_id);
        params.put("pin", pin);
        // The date is omitted only when null; an empty string is still sent.
        if(pending_effective_date != null) {
            params.put("pending_effective_date", pending_effective_date);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * purchase
     */
    public void purchase(String code, String pin_card, String pending_effective_date) {
        String url = Constants.DOMAIN+"frontend/customer/purchase";

        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("pin_card", pin_card);
        // skip_pin_checking is always true, while the PIN card value is still sent as given.
        params.put("skip_pin_checking", true);
        if(pending_effective_date != null) {
            params.put("pending_effective_date", pending_effective_date);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * purchase
     */
    public void purchase(String[] code, String pin_card, String pending_effective_date) {
        String url = Constants.DOMAIN+"frontend/customer/purchase";

        Map<String, Object> params = new HashMap<>();
        // The array form puts a String[] under "code", which the map constructor turns into a JSON
        // array; the single-code overload sends a plain string.
        params.put("code", code);
        params.put("pin_card", pin_card);
        params.put("skip_pin_checking", true);
        if(pending_effective_date != null) {
            params.put("pending_effective_date", pending_effective_date);
        }
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * get_payment_gateway_cc_info
     */
    public void getPaymentGatewayCreditCardInfo() {
        String url = Constants.DOMAIN+"frontend/customer/get_payment_gateway_cc_info";
        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * update_payment_gateway_cc_expiry_date
     */
    public void updatePaymentGatewayCreditCardExpiryDate(int year, int month) {
        String url = Constants.DOMAIN+"frontend/customer/update_payment_gateway_cc_expiry_date";

        Map<String, Object> params = new HashMap<>();
        // Year and month are sent as JSON numbers in the order received, with no range check.
        params.put("expiry_year", year);
        params.put("expiry_month", month);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * pay_dollar/add_member
     */
    public void addMember(String language) {
        // The language goes unencoded into the query string; this is a GET with no body.
        String url = Constants.DOMAIN+"frontend/pay_dollar/add_member?language=" + language;

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * pay_dollar/add_member with campaign_code, offer_group_retain, effective_date and use_post_method
     */
    public void addMember(String language, String campaign_code, String offer_group_id, String effective_date, boolean use_post_method) {
        // Builds the query step by step. For example, language "en", no campaign code, offer group
        // "7", no date and use_post_method true give
        // "?language=en&offer_group_id=7&offer_group_retain=true&use_post_method=true".
        String url = Constants.DOMAIN+"frontend/pay_dollar/add_member?language=" + language;

        if(campaign_code != null) {
            url += "&campaign_code=" + campaign_code;
        }

        if(offer_group_id != null) {
            url += "&offer_group_id=" + offer_group_id;
            url += "&offer_group_retain=true";
        }

        if(effective_date != null) {
            url += "&effective_date=" + effective_date;
        }

        url += "&use_post_method=" + use_post_method;

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    public void addMemberForNewRegister(String language, boolean use_post_method) {
        // Both parameters are always present; the boolean is written as "true" or "false".
        String url = Constants.DOMAIN+"frontend/pay_dollar/add_member_for_register?language=" + language + "&use_post_method=" + use_post_method;

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * /frontend/pay_dollar/payment_request with use_post_method
     */
    public void paymentRequest(String payment_method, String campaign_code, String language,
                               boolean use_post_method) {
        // Every parameter is concatenated unconditionally, so a null campaign_code appears as the
        // text "null" in the query.
        String url = Constants.DOMAIN+"frontend/pay_dollar/payment_request?payment_method=" + payment_method + "&campaign_code=" + campaign_code
                + "&language=" + language + "&use_post_method=" + use_post_method;

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * /frontend/pay_dollar/payment_request with use_post_method
     */
    public void paymentRequest(String payment_method, String campaign_code, String language,
                               String offer_group_id,
                               String effective_date,
                               String bill_amount,
                               boolean use_post_method, String id) {
        // Starts with the three fixed parameters. Each optional one is added only when non-null,
        // and the offer group also adds offer_group_retain=true.
        String url = Constants.DOMAIN+"frontend/pay_dollar/payment_request?payment_method=" + payment_method + "&campaign_code=" + campaign_code
                + "&language=" + language;

        if(offer_group_id != null) {
            url += "&offer_group_id=" + offer_group_id;
            url += "&offer_group_retain=true";
        }

        if(effective_date != null) {
            url += "&effective_date=" + effective_date;
        }

        if(bill_amount != null) {
            url += "&bill_amount=" + bill_amount;
        }

        // The id parameter is sent under the name video_id.
        if (id != null) {
            url += "&video_id=" + id;
        }

        url += "&use_post_method=" + use_post_method;

        sendJsonObjectRequest(Request.Method.GET, url, null);
    }

    /**
     * /frontend/pay_dollar/payment_gateway_ap_sms
     */
    public void paymentGatewayAPSMS(String area_code, String mobile_number) {
        String url = Constants.DOMAIN+"frontend/pay_dollar/payment_gateway_ap_sms";

        Map<String, Object> params = new HashMap<>();
        // Both values are sent even when null; the no-argument overload below posts to the same
        // path with only send_out_sms false.
        params.put("area_code", area_code);
        params.put("mobile_number", mobile_number);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * /frontend/pay_dollar/payment_gateway_ap_sms
     */
    public void paymentGatewayAPSMS() {
        String url = Constants.DOMAIN+"frontend/pay_dollar/payment_gateway_ap_sms";

        Map<String, Object> params = new HashMap<>();
        params.put("send_out_sms", false);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Customer GDPR Info - single info
     */
    public void updateGdprInfo(String key, boolean value) {
        String url = Constants.DOMAIN+"frontend/customer/update_gdpr_info";

        Map<String, Object> params = new HashMap<>();
        // The caller chooses the JSON key, so one call can set any single boolean field, for
        // example updateGdprInfo("x", true) sends {"x":true}.
        params.put(key, value);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Customer GDPR Info - EU services handling
     */
    public void updateGdprInfo(boolean euThridPartyPromo, String[] serviceMeans) {
        String url = Constants.DOMAIN+"frontend/customer/update_gdpr_info";

        Map<String, Object> params = new HashMap<>();
        // The flag and the service list are always sent together; a null array is still put into
        // the map.
        params.put("acceptance_of_eu_third_party_promo", euThridPartyPromo);
        params.put("acceptance_of_eu_third_party_promo_service_means", serviceMeans);
        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     Update Customer GDPR Info - EU services handling
     */
    public void updateGdprInfo(Map<String, Boolean> values, String[] serviceMeans) {
        String url = Constants.DOMAIN+"frontend/customer/update_gdpr_info";

        Map<String, Object> params = new HashMap<>();

        // Copies every caller entry as a field. When serviceMeans is non-null, it overwrites any
        // entry of the same name from the map. An empty map with null serviceMeans posts an empty
        // object.
        for (Map.Entry<String, Boolean> entry : values.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        if (serviceMeans != null) {
            params.put("acceptance_of_eu_third_party_promo_service_means", serviceMeans);
        }

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * restore purchase
     */
    public void restorePurchase(ArrayList<GooglePurchaseRecord> records) {
        String url = Constants.DOMAIN+"frontend/google_iap/resume";

        try {
            Map<String, Object> params = new HashMap<>();

            // The TypeToken gives Gson the list's element type. The resulting JSON array text is
            // parsed back into a JSONArray so it nests as an array rather than a string.
            String json = new Gson().toJson(records, new TypeToken<ArrayList<GooglePurchaseRecord>>() {
            }.getType());
            params.put("google_purchase_records", new JSONArray(json));

            JSONObject paramsJSONObject = new JSONObject(params);

            sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * geo_check
     */
    public void geoCheck() {
        String url = "";
        // The base host depends on whether DOMAIN equals the production backend address, ignoring
        // case; any other DOMAIN selects the QA host. Constants.serverOr then receives the chosen
        // base.
        if(Constants.DOMAIN.equalsIgnoreCase("https://api.prod-backend.example/")) {
            url = "https://geo.video-service.example";
        } else {
            url = "https://geo.qa.video-service.example";
        }

        StringBuilder urlBuilder = new StringBuilder(Constants.serverOr(url));

        urlBuilder.append("/rest_geoip_api/gdpr/format/json");

        sendJsonObjectRequest(Request.Method.GET, urlBuilder.toString(), null);
    }

    /**
     Check user country.
     */
    public void geoIp() {
        String url = "";
        // Same production-or-QA choice as geoCheck, but with a base that already ends in a slash,
        // so the path appended below has none.
        if(Constants.DOMAIN.equalsIgnoreCase("https://api.prod-backend.example/")) {
            url = "https://accounts.video-service.example/";
        } else {
            url = "https://accounts-qa.video-service.example/";
        }

        StringBuilder urlBuilder = new StringBuilder(Constants.serverOr(url));

        urlBuilder.append("v1/geoip");

        sendJsonObjectRequest(Request.Method.GET, urlBuilder.toString(), null);
    }

    /**
     * /frontend/otc/generate
     */
    public void generateOTP(OTPRequest otpRequest) {
        String url = Constants.DOMAIN+"frontend/otc/generate";

        try {
            // The request object is serialised by Gson and parsed back into a JSONObject; a parse
            // failure is printed, and no request or callback follows.
            String json = new Gson().toJson(otpRequest);
            sendJsonObjectRequest(Request.Method.POST, url, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * /frontend/otc/check_status
     */
    public void checkOTPVerifyStatus(String otc_ref_code) {
        String url = Constants.DOMAIN+"frontend/otc/check_status";

        Map<String, Object> params = new HashMap<>();
        // Status check and void both post only the reference code, to different otc paths.
        params.put("otc_ref_code", otc_ref_code);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * /frontend/otc/void
     */
    public void voidOTP(String otc_ref_code) {
        String url = Constants.DOMAIN+"frontend/otc/void";

        Map<String, Object> params = new HashMap<>();
        params.put("otc_ref_code", otc_ref_code);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * ctm_otp_request
     */
    public void ctmOtpRequest(String areaCode, String mobileNumber) {
        String url = Constants.DOMAIN + "frontend/activation/ctm_otp_request";

        Map<String, Object> params = new HashMap<>();
        // Both fields are sent even when null; the verify call below must repeat the same area
        // code and number alongside the code.
        params.put("area_code", areaCode);
        params.put("mobile_number", mobileNumber);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * ctm_otp_verify
     */
    public void ctmOtpVerify(String areaCode, String mobileNumber, String ctmOtpCode) {
        String url = Constants.DOMAIN + "frontend/activation/ctm_otp_verify";

        Map<String, Object> params = new HashMap<>();
        params.put("area_code", areaCode);
        params.put("mobile_number", mobileNumber);
        params.put("ctm_otp_code", ctmOtpCode);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }

    /**
     * ctm_prelogin_verify
     */
    public void ctmPreloginVerify(String ctmPreloginToken, String deviceId) {
        String url = Constants.DOMAIN + "frontend/activation/ctm_prelogin_verify";

        Map<String, Object> params = new HashMap<>();
        // The device id comes from the caller, not from Utils.getDeviceId as in the pairing and
        // registration methods.
        params.put("ctm_prelogin_token", ctmPreloginToken);
        params.put("device_id", deviceId);

        JSONObject paramsJSONObject = new JSONObject(params);

        sendJsonObjectRequest(Request.Method.POST, url, paramsJSONObject);
    }


    /**
     * Adds the standard JSON, client-token and accept headers, plus a user-token header whose
     * source depends on the platform constant, then passes everything to the generic send path.
     */
    private void sendJsonObjectRequest(final int method, String url, final JSONObject jsonRequest) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Tvb-Boss-Client-Token", Constants.HEADER_TOKEN);
        headers.put("Accept", "*/*");

        // On the "set_top_box" platform, the user token is read from another installed package's
        // "Prefs" file instead of from Utils.getUserToken.
        if (Constants.PLATFORM.equals("set_top_box")) {
            String userToken = null;
            try {
                Context ctx = mContext.createPackageContext("com.cydara.stb.launcher", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                SharedPreferences prefs = ctx.getSharedPreferences("Prefs", Context.MODE_MULTI_PROCESS);
                // A missing key returns "", so the header is then sent with an empty value. Only a
                // NameNotFoundException leaves userToken null and omits the header.
                userToken = prefs.getString("userToken", "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (userToken != null) {
                headers.put("Tvb-Boss-User-Token", userToken);
            }
        } else {
            // On other platforms, the header is added only when Utils.getUserToken returns
            // non-null.
            String userToken = Utils.getUserToken(mContext);
            if (userToken != null) {
                headers.put("Tvb-Boss-User-Token", userToken);
            }
        }

        sendJsonObjectRequest(method, url, headers, jsonRequest);
    }

    private void sendJsonObjectRequest(final int method, String url, final Map<String, String> headers, final JSONObject jsonRequest) {
        // The default listeners check callback for null when the reply arrives. Responses that
        // come back after removeCallback are dropped without error, and the failure trace is
        // printed either way.
        sendJsonObjectRequest(method, url, headers, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if(callback != null) {
                    callback.onFailure(error.toString());
                }
            }
        });
    }

    private void sendJsonObjectRequest(final int method, String url, final Map<String, String> headers, final JSONObject jsonRequest, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // The full URL is logged, including any query parameters built by the caller.
        Log.d("ApiRequest", "api: " + url);
        // Header values carry client and user tokens, so only the keys are logged
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            Log.d("ApiRequest", "headers key: " + entry.getKey());
        }
        // Request bodies can hold passwords and pins, so only the field names are logged
        Log.d("ApiRequest", jsonRequest != null ? String.valueOf(jsonRequest.names()) : "null");

        // The ternary passes the same value in both branches; a null body yields a request with no
        // content, which the GET calls and the body-less POSTs rely on.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, jsonRequest != null ? jsonRequest : null, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the map built by the caller, so headers are fixed at send time, and a
                // later token change does not affect requests already queued.
                return headers;
            }
        };
        // Responses are never cached, so every call, including GETs, goes to the network.
        jsonObjectRequest.setShouldCache(false);

        int socketTimeout = 15000;
        // The timeout starts at 15000 ms with one retry and a backoff multiplier of 1. Volley then
        // adds 15000 × 1 to the timeout, so the retry waits up to 30000 ms, and onErrorResponse
        // fires only after both attempts fail.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);

        jsonObjectRequest.setRetryPolicy(policy);

        // With no Context, the request is silently not queued, and neither listener ever runs.
        if (mContext != null) {
            VolleySingleton.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Routes a raw string response straight to callback. Unlike the JSON default listeners, these
     * call callback without a null check, so a callback must be set until the reply arrives.
     */
    private void sendStringRequest(int method, String url, final Map<String, String> params) {
        sendStringRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(error.toString());
            }
        });
    }

    private void sendStringRequest(int method, String url, final Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        Log.d("ApiRequest", "api: " + url);
        if(params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Unlike the JSON path, parameter values are logged in full alongside their keys.
                Log.d("ApiRequest", "params key: " + entry.getKey() + " value: " + entry.getValue());
            }
        }


        StringRequest stringRequest = new StringRequest(method, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for getParams only to build a body for POST or PUT requests, so with
                // GET these params are not sent at all.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty header map, so string requests carry neither the client token
                // nor the user token.
                return new HashMap<>();
            }
        };
        stringRequest.setShouldCache(false);

        int socketTimeout = 15000;
        // Same 15000 ms, one-retry policy as the JSON requests, giving a 30000 ms timeout on the
        // retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);

        stringRequest.setRetryPolicy(policy);

        if (mContext != null) {
            VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Clears the cache kept by VolleySingleton; does nothing when no Context has been stored.
     */
    public void clearVolleyCache(){
        if (mContext != null) {
            VolleySingleton.getInstance(mContext).clearCache();
        }
    }
}
