/*
 * Sends the app's analytics events to Firebase Analytics and keeps the state those events depend
 * on. Callers build key/value maps, either with DataLayer.mapOf plus getTrackingBundle or with
 * getTrackingHashMap, and every sending path ends in getTrackingBundleFromMap. That method sets
 * identity-style keys as Firebase user properties, fills missing screen keys from values saved in
 * default SharedPreferences, merges page-view tags from StateManager and turns the rest into a
 * Bundle for logEvent. The shared state is static: a lazily built singleton holding the
 * FirebaseAnalytics and agent instances, the Adobe Experience Cloud ID fetched asynchronously at
 * construction, an in-memory local-property map, and the time and name of the last page view,
 * which are used to drop repeats. Static helpers call getInstance, which creates the singleton on
 * first use and so needs App.me to be set first.
 */
package com.ixletor.tvbmytv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.VisitorID;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixletor.tvbmytv.HubHandler;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.HuaweiDeviceHelper;
import com.ixletor.tvbmytv.manager.MigrationManager;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.gtm.GTMManager;
import com.ixletor.tvbmytv.manager.gtm.TVBMobileTrackingAgent;
import com.ixletor.tvbmytv.manager.onesignal.OneSignalHelper;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.jackson.ProgrammeRecommendation;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.text.Regex;

import model.boss.BossUserAccount;

public class TrackingManager {
    /**
     * Key names shared by the event maps. The ones listed in callFAUserProperty are sent as
     * Firebase user properties rather than event parameters, and they are matched by exact,
     * case-sensitive equality, so "deviceId" or "bossId" do not match "deviceID" or "bossID".
     */
    public static final String BOSS_ID = "bossID";
    public static final String ENTRY = "entry";
    public static final String USER_LEVEL = "userLevel";
    public static final String SUB_USER_LEVEL = "subUserLevel";
    public static final String PKGID = "pkgid";
    public static final String CUSTOMER_STAGE = "customerStage";
    public static final String IDFV_APPSETID = "idfv_appsetid";
    public static final String APPNAMETVB = "appNameTVB";
    public static final String APPTYPE = "appType";
    public static final String VIEWINGPLATFORM = "viewingPlatform";
    public static final String DEVICE_ID = "deviceID";
    public static final String DEVICE_TYPE = "deviceType";
    /**
     * NETWORK_LABEL is absent from the user-property list in callFAUserProperty, so a networkLabel
     * entry travels as an ordinary event parameter, unlike networkType.
     */
    public static final String NETWORK_LABEL = "networkLabel";
    public static final String NETWORK_TYPE = "networkType";
    public static final String PROFILE_TYPE = "profileType";
    public static final String LOGIN_METHOD = "loginMethod";
    public static final String HASHED_EMAIL = "hashedEmail";
    /**
     * PLAY_HEAD_TIME and VIDEO_DURATION are recognised case-insensitively by setLocalProperties,
     * which stores them under LOCAL_PROPERTY_PREFIX plus the exact spelling of the constant.
     */
    public static final String PLAY_HEAD_TIME = "playheadTime";
    public static final String VIDEO_DURATION = "videoDuration";
    public static final String RDID = "rdid";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String IP_ADDRESS = "ipAddress";

    /**
     * Prefix that setLocalProperties adds to the stored keys for playhead time, video duration,
     * video session id and ECID; for example "videoSessionId" is held as
     * "localUserProperty_videoSessionId". IP address is stored without the prefix.
     */
    public static final String LOCAL_PROPERTY_PREFIX = "localUserProperty_";
    /**
     * VIDEO_SESSION_ID is both saved to SharedPreferences by storeAndAccumulateSpecificParams and
     * stored as a prefixed local property by setLocalProperties.
     */
    public static final String VIDEO_SESSION_ID = "videoSessionId";
    public static final String PROFILEID = "profileID";

    public static final  String ADVERTISINGID = "advertisingID";
    public static final String NOTIFICATION_TYPE = "notificationType";


    /**
     * Singleton created by getInstance. The two static fields below are assigned by its
     * constructor, so they stay null until the first getInstance call.
     */
    static TrackingManager instance;
    static TVBMobileTrackingAgent trackingAgent;
    static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Experience Cloud ID. It is null until the asynchronous callback started by updateECID runs,
     * so readers such as the delayed app-start events get whatever value has arrived by then.
     */
    static String ecid;

    /**
     * Last string value sent as a Firebase user property for each key, written by
     * callFAUserProperty. A later call with the same key overwrites the earlier value.
     */
    public static HashMap<String, String> userPropertyHash = new HashMap<>();

    /**
     * Time and screen name of the last page view actually logged by the throttled startTrackPV
     * overloads. isTrackingEventTooOften compares against them to drop repeats.
     */
    static Calendar previousPVCalendar;
    static String previousPVScnName;
    private static final String SCN_ID = "scnID";
    private static final String SCN_NAME = "scnName";

    private static final String SCN_LABEL = "scnLabel";
    /**
     * The three screen keys that storeAndAccumulateSpecificParams carries forward from
     * SharedPreferences into events that lack them.
     */
    public static List<String> accumulatedListKey = Arrays.asList(SCN_NAME, SCN_ID, SCN_LABEL);

    /**
     * Matches one character that is not an ASCII letter, digit or space.
     * removeFirstInvalidCharacter tests only the first character of a value against it.
     */
    static Regex regex = new Regex("[^A-Za-z0-9 ]");

    /**
     * Local properties kept in memory for the life of the process. getHashMap and saveHashMap read
     * and replace this one map.
     */
    private static HashMap<String, Object> localPropertiesMap = new HashMap<>();
    private static final String LOCAL_PROPERTIES_MAP = "localPropertiesMap";

    /**
     * Key under which updateECID stores the cloud ID. setLocalProperties recognises it
     * case-insensitively and keeps it as "localUserProperty_ECID".
     */
    private static final String ECID = "ECID";
    /**
     * Requests the Experience Cloud ID from the Adobe Identity API. The call returns at once, and
     * the callback, which runs later, sets ecid and saves the value as a local property; until
     * then getEcid returns null or the previous value.
     */
    public void updateECID() {
        Log.d("tracking", "updateECID");
        Identity.getExperienceCloudId(new AdobeCallback<String>() {
            @Override
            public void call(String s) {
                Log.d("tracking", "updateECID: " + s);
                ecid = s;

                // Passing the value through setLocalProperties stores it under the prefixed ECID
                // key rather than the raw "ECID" key.
                Map<String,Object> tracking = new HashMap<>();
                tracking.put(ECID, s);
                setLocalProperties(tracking);
            }
        });

    }

    /**
     * Lazily creates the single instance, using double-checked locking on the class. The
     * constructor reads App.me, so the first call must come after the application context exists.
     */
    public static TrackingManager getInstance()
    {
        if(instance == null)
        {
            synchronized (TrackingManager.class){
                if(instance == null)
                {
                    instance = new TrackingManager();
                }
            }
        }
        return instance;
    }
    /**
     * Builds the Firebase and agent instances from App.me and starts the ECID lookup. Because
     * mFirebaseAnalytics is static, static helpers such as callFAUserProperty depend on this
     * constructor having run once.
     */
    private TrackingManager(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.me);
        trackingAgent = new TVBMobileTrackingAgent(App.me);
        updateECID();
    }

    public TVBMobileTrackingAgent getTrackingAgent()
    {
        return trackingAgent;
    }

    public FirebaseAnalytics getFirebaseAnalytics(){
        return mFirebaseAnalytics;
    }

    public static String getEcid(){
        return ecid;
    }

    /**
     * Sends one Firebase event built from the map. The event name comes from the bundle's "event"
     * entry, which also stays in the bundle as a parameter; with no such entry the event is logged
     * under the literal name "eventName". The bundle is passed through
     * TrackingHelper.updateBundleValue before logging.
     */
    public void customEvent(Map<String, Object> dataLayerMap){
        Bundle trackingBundle = getTrackingBundleFromMap(dataLayerMap);

        String eventName = "eventName";
        if(trackingBundle.containsKey("event")){
            // A null "event" value arrives here as an empty string, because callFAUserProperty
            // replaces null with "" before the bundle is built.
            eventName = trackingBundle.getString("event", "");
        }
        Log.d("tracking", "[TrackingManager] customEvent: "+ eventName);
        Bundle bundle = TrackingHelper.updateBundleValue(trackingBundle);
        for (String key: bundle.keySet())
        {
            Log.d ("tracking", "[TrackingManager] Bundle Debug: " + key + " = \"" + bundle.get(key) + "\"");
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
    /**
     * Turns a tracking map into the Bundle sent to Firebase, in a fixed order: record the tracking
     * time, split off the user-property keys (setting them on Firebase), save and fill in the
     * screen keys, copy the remaining values as strings, then add the page-view tags. The order
     * decides which value wins, because the tags are put last and overwrite parameters with the
     * same key.
     */
    private static Bundle getTrackingBundleFromMap(Map<String, Object> dataLayerMap){
        TrackingHelper.updateLastTrackingTs();
        Bundle bundle = new Bundle();

        Map<String, Object> eventParams;
        // Call Firebase setUserProperty()
        eventParams = callFAUserProperty (dataLayerMap);

        // Store specific parameter, accumulate the scn parameter
        eventParams = storeAndAccumulateSpecificParams (eventParams);

        // Each non-null value is stored with putString after toString, so numbers and booleans
        // reach Firebase as text. A null value is left out.
        for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if(value!=null) {
                bundle.putString(key,value.toString());
            }
        }
        // Tags come from StateManager.consumePVTags. One leading non-alphanumeric character is
        // stripped from each value, so "/home" becomes "home", and each tag replaces any event
        // parameter with the same key.
        Map<String, Object> pvTags = StateManager.consumePVTags();
        for (Map.Entry<String, Object> entry : pvTags.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if(value!=null) {
                bundle.putString(key, removeFirstInvalidCharacter(value.toString()));
            }
        }
        return bundle;
    }


    /**
     * Drops the first character only when it is not an ASCII letter, digit or space: "#news" gives
     * "news" and "##news" gives "#news". An empty string is returned unchanged because the length
     * check comes first. Kotlin Regex.matches tests the whole one-character string.
     */
    public static String removeFirstInvalidCharacter(String text){
        if(text.length()>=1 && regex.matches(String.valueOf(text.charAt(0)))){
            text = text.substring(1);
        }
        return text;
    }

    // Call Firebase setUserProperty()
    public static Map<String, Object> callFAUserProperty(Map<String, Object> dataLayerMap){
        // Splits the input map in two. Each of the 22 user-property keys below is set on Firebase
        // and cached in userPropertyHash, and every other entry is returned as an event parameter.
        // Null values become empty strings before either step, so a null deviceType sets the
        // deviceType user property to "". The returned map holds only strings.
        Map<String, Object> eventParams = new HashMap<>();


        for (Map.Entry<String, Object> entry : dataLayerMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if(value==null){
                value="";
            }


            // Exact, case-sensitive key match. A key listed here never appears among the event's
            // own parameters; for example {"resID":"app","bossID":"123"} sets bossID as a user
            // property and returns {"resID":"app"}.
            if(TrackingManager.DEVICE_ID.equals(key)
                    || TrackingManager.DEVICE_TYPE.equals(key)
                    || TrackingManager.BOSS_ID.equals(key)
                    || TrackingManager.NETWORK_TYPE.equals(key)
                    || TrackingManager.CUSTOMER_STAGE.equals(key)
                    || TrackingManager.USER_LEVEL.equals(key)
                    || TrackingManager.ENTRY.equals(key)
                    || TrackingManager.SUB_USER_LEVEL.equals(key)
                    || TrackingManager.LOGIN_METHOD.equals(key)
                    || TrackingManager.HASHED_EMAIL.equals(key)
                    || TrackingManager.PKGID.equals(key)
                    || TrackingManager.PROFILEID.equals(key)
                    || TrackingManager.VIEWINGPLATFORM.equals(key)
                    || TrackingManager.APPTYPE.equals(key)
                    || TrackingManager.APPNAMETVB.equals(key)
                    || TrackingManager.IDFV_APPSETID.equals(key)
                    || TrackingManager.NOTIFICATION_TYPE.equals(key)
                    || TrackingManager.PROFILE_TYPE.equals(key)
                    || TrackingManager.ADVERTISINGID.equals(key)
                    ||(TrackingManager.RDID.equals(key))
                    ||(TrackingManager.IP_ADDRESS.equals(key))
                    || TrackingManager.COUNTRY_CODE.equals(key)
                ){
                Log.d ("tracking", "[TrackingManager] UserProperty Debug: " + key + " = \"" + value.toString() + "\"");
                mFirebaseAnalytics.setUserProperty(key, value.toString());
                userPropertyHash.put(key, value.toString());

            }else{
                eventParams.put(key, value.toString());
            }
        }

        return eventParams;
    }
    /**
     * Replaces event values that name a local property. For each entry whose value, as a string,
     * equals a local-property key (ignoring case), the stored property value is used instead;
     * otherwise the value's string form is kept. For example,
     * {"playheadTime":"localUserProperty_playheadTime"} with 120 stored yields
     * {"playheadTime":120}. Every value must be non-null, since toString is called on it.
     */
    public static Map<String, Object> updateLocalProperties(Map<String, Object> eventsMap){
        Map<String, Object> resolvedMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : eventsMap.entrySet()) {
            boolean isKeyExist=false;
            for (Map.Entry<String, Object> entryInner : getLocalProperties().entrySet()) {
                if(entry.getValue().toString().equalsIgnoreCase(entryInner.getKey())){
                    resolvedMap.put(entry.getKey(), entryInner.getValue());
                    Log.d ("tracking", "[TrackingManager] updateLocalProperty: " + entry.getKey() + " = \"" + entryInner.getValue() + "\"");
                    isKeyExist = true;
                    break;
                }
            }
            if(isKeyExist){
                continue;
            }
            resolvedMap.put(entry.getKey(), entry.getValue().toString());
        }
        return resolvedMap;
    }
    /**
     * Saves this event's screen keys and videoSessionId to default SharedPreferences, then fills
     * in scnName, scnID and scnLabel from the saved values when the event lacks them. So after a
     * page view with scnName "home", a later button event with no scnName is sent with scnName
     * "home". Before anything has been saved, the filled value is "x", the fallback of
     * getAccumulatedParam.
     */
    public static Map<String, Object> storeAndAccumulateSpecificParams(Map<String, Object> dataLayerMap){
        Map<String, Object> params = new HashMap<>();

        for (Map.Entry<String, Object> entry : dataLayerMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // store the scnName, scnID, scnLabel and videoSessionId
            if(SCN_NAME.equals(key) || SCN_ID.equals(key) ||SCN_LABEL.equals(key)  || VIDEO_SESSION_ID.equals(key)){
                Log.d ("tracking", "[TrackingManager] storeAndAccumulateSpecificParams store: " + key + " = \"" + value.toString() + "\"");
                // When called through getTrackingBundleFromMap, values come from
                // callFAUserProperty and are non-null strings. Saving happens before filling, so
                // an event's own screen value is kept as it is and also becomes the carried value
                // for later events.
                setAccumulatedParam(key, value.toString());
            }
            // Every entry, saved or not, is copied through. Only the three screen keys are filled
            // in afterwards, so videoSessionId is saved but never copied back into later events by
            // this method.
            params.put(key, value);
        }

        // accumulate the scnName, scnID, scnLabel
        params = putAccumulateParams(params, SCN_NAME);
        params = putAccumulateParams(params, SCN_ID);
        params = putAccumulateParams(params, SCN_LABEL);

        return params;
    }
    /**
     * Adds the saved value only when the key is absent, so an explicit value in the event wins,
     * even an empty string. The null check passes whenever a string is found, since
     * getAccumulatedParam falls back to "x".
     */
    private static Map<String, Object> putAccumulateParams(Map<String, Object> map,String key){
        if(getAccumulatedParam(key)!=null) {
            if(!map.containsKey(key)) {
                map.put(key, getAccumulatedParam(key));
            }
        }
        return map;

    }
    /**
     * Reads from the default SharedPreferences with "x" as the fallback. When App.me is null no
     * preferences can be opened, and "x" is returned as well.
     */
    public static String getAccumulatedParam(String key){
        return App.me!=null? PreferenceManager.getDefaultSharedPreferences(App.me).getString(key, "x"):"x";
    }

    /**
     * Uses commit, which writes synchronously on the calling thread, so the value is stored before
     * the next event reads it. With no App.me the value is not saved.
     */
    private static void setAccumulatedParam(String key, String val){
        if(App.me != null){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.me).edit();
            editor.putString(key, val);
            editor.commit();
        }
    }
    /**
     * Looks a property up by its stored key, which includes LOCAL_PROPERTY_PREFIX for playhead
     * time, duration, session id and ECID. A null key returns null without touching the map.
     */
    public static Object getLocalProperty(String key){
        if(key!=null){
            return getLocalProperties().get(key);
        }else{
            return null;
        }
    }
    /**
     * Returns the static map itself, not a copy, so callers that modify it change the stored
     * properties directly.
     */
    public static HashMap<String, Object> getLocalProperties(){
        return getHashMap(LOCAL_PROPERTIES_MAP);
    }
    /**
     * Wraps one key/value pair in a map so the key filtering of setLocalProperties applies; a key
     * it does not recognise is not stored.
     */
    public static void setLocalProperty(String key, Object val){
        Map<String, Object> encrypted = new HashMap<>();
        encrypted.put(key, val);
        setLocalProperties(encrypted);
    }
    /**
     * Stores only five keys, compared ignoring case. playheadTime, videoDuration, videoSessionId
     * and ECID go under LOCAL_PROPERTY_PREFIX plus the canonical spelling, and ipAddress goes
     * under its plain name. Any other key is logged and dropped; for example {"PlayHeadTime":95}
     * is kept as "localUserProperty_playheadTime"=95.
     */
    public static void setLocalProperties(Map<String, Object> dataLayerMap){
        // This is the live map, so entries are written in place; the saveHashMap call below
        // assigns the same object back.
        HashMap<String, Object> localProperties = getLocalProperties();

        for(Map.Entry<String, Object> entry : dataLayerMap.entrySet()){
            Object value = entry.getValue();
            Log.d ("tracking", "[TrackingManager] setLocalProperties key: " + entry.getKey() + " = \"" + value + "\"");
            if(TrackingManager.PLAY_HEAD_TIME.equalsIgnoreCase(entry.getKey())){
                localProperties.put(LOCAL_PROPERTY_PREFIX+TrackingManager.PLAY_HEAD_TIME, value);
            }else if(TrackingManager.VIDEO_DURATION.equalsIgnoreCase(entry.getKey())){
                localProperties.put(LOCAL_PROPERTY_PREFIX+TrackingManager.VIDEO_DURATION, value);
            }else if(TrackingManager.VIDEO_SESSION_ID.equalsIgnoreCase(entry.getKey())){
                localProperties.put(LOCAL_PROPERTY_PREFIX+TrackingManager.VIDEO_SESSION_ID, value);
            }else if(TrackingManager.ECID.equalsIgnoreCase(entry.getKey())){
                localProperties.put(LOCAL_PROPERTY_PREFIX+TrackingManager.ECID, value);
            }else if(TrackingManager.IP_ADDRESS.equalsIgnoreCase(entry.getKey())){
                localProperties.put(TrackingManager.IP_ADDRESS, value);
            }
        }
        saveHashMap(LOCAL_PROPERTIES_MAP,localProperties);
    }
    /**
     * Replaces the in-memory local-property map with the given one. Nothing is written to storage,
     * so the properties start empty in each new process.
     */
    public static void saveHashMap(String key, HashMap<String, Object> properties)
    {
        localPropertiesMap = properties;
    }

    /**
     * Returns the in-memory map shared by every local-property method.
     */
    public static HashMap<String, Object> getHashMap(String key)
    {
        return localPropertiesMap;
    }

    /**
     * Accepts the textual floating-point forms: optional leading and trailing whitespace or
     * control characters, an optional sign, NaN or Infinity, decimals such as "12", "12.", ".5" or
     * "1.5e3", hexadecimal floats with a p exponent, and an optional f, F, d or D suffix. The
     * pattern is compiled on each call.
     */
    public static boolean isFloat(String text) {
        String regex = "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*";
        return Pattern.compile(regex).matcher(text)
                .matches();
    }
    /**
     * True only for unsigned digits around one dot, with either side possibly empty: "12.5", "12."
     * and "." match, while "12", "-1.5" and " 1.5" do not.
     */
    public static boolean hasDecimal(String text){
        String regex = "([0-9]*)\\.([0-9]*)";
        return Pattern.matches(regex, text);
    }
    /**
     * Turns decimal-looking values into whole numbers and every value into a string. A value is
     * converted only if both isFloat and hasDecimal accept it, so "12.9" becomes "12" (the int
     * cast truncates toward zero), while "-3.7" and "1e3" stay as written because hasDecimal
     * rejects them. A null map returns null, and a null value inside it would fail on toString.
     */
    public static Map<String, Object> updateFloatToInt(Map<String, Object> dataLayerMap){

        if(dataLayerMap==null){
            return null;
        }
        Map<String,Object> convertedMap = new HashMap<>();

        for (Map.Entry<String, Object> entry : dataLayerMap.entrySet()) {

            if (isFloat(entry.getValue().toString()) && hasDecimal(entry.getValue().toString())) {
                convertedMap.put(entry.getKey(), String.valueOf( (int)Float.parseFloat(entry.getValue().toString())  ) );

                            Log.d ("tracking", "[TrackingManager] updateFloatToInt: " + entry.getKey() + " = \"" + (int)Float.parseFloat(entry.getValue().toString()) + "\"");

            }else{

                convertedMap.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return convertedMap;
    }

    /**
     * Runs on a new background thread, because the advertising ID lookup blocks and must not run
     * on the main thread. Sends the advertising ID and the stored IP address to the Adobe Identity
     * API, marked authenticated or logged out according to UserAccountHelper.isLoggedIn(false).
     * Any exception is printed and the sync is skipped, including the one thrown when no IP local
     * property exists and toString is called on null.
     */
    public static void updateIdentity(){
        final Thread thread = new Thread(() -> {
            try {
                String advertisingId;
                Map<String, String> additionalIdentifiers = new HashMap<>();

                advertisingId=AdvertisingIdClient.getAdvertisingIdInfo(App.me).getId();
                additionalIdentifiers.put("mytvsuperrdid", advertisingId);

                // Reads the unprefixed ipAddress key, which is the key setLocalProperties uses for
                // IP addresses.
                additionalIdentifiers.put("mytvsuperipid",getLocalProperty(IP_ADDRESS).toString());

                for (Map.Entry<String, String> entry : additionalIdentifiers.entrySet()) {
                               Log.d("tracking", "updateIdentity key: " + entry.getKey() + " = \"" + entry.getValue() + "\"");
                        }
                Identity.syncIdentifiers(additionalIdentifiers,UserAccountHelper.Companion.isLoggedIn(false)?VisitorID.AuthenticationState.AUTHENTICATED:VisitorID.AuthenticationState.LOGGED_OUT);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Builds a map from alternating key/value arguments: each odd index i pairs strings[i-1] with
     * strings[i]. ("event","x","resID","app") gives {event=x, resID=app}, and with an odd count
     * the last key has no value and is left out, so ("a","1","b") gives {a=1}. A repeated key
     * keeps its last value, and null values are stored as null.
     */
    public static HashMap<String, Object> getTrackingHashMap(String... strings) {
        HashMap<String, Object> keyValueMap = new HashMap<>();
        for (int i = 0; i < strings.length; i++) {
            if (i % 2 == 1 && i != 0) {
                keyValueMap.put(strings[i - 1], strings[i]);
            }
        }
        return keyValueMap;
    }
    /**
     * Copies a string-valued map into an Object-valued one so it can be passed to the tracking
     * methods that take HashMap<String, Object>.
     */
    public static HashMap<String, Object> getTrackingHashMap(HashMap<String,String> stringStringHashMap) {
        HashMap<String,Object> hashmap = new HashMap<>();
        for (Object o : stringStringHashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            hashmap.put((String) entry.getKey(), entry.getValue());
        }
        return hashmap;
    }

    /**
     * Logs the given event through the two-stage path used by many methods here. getTrackingBundle
     * drops empty-string values and turns nulls into "null", then getTrackingBundleFromMap moves
     * deviceType and networkType into Firebase user properties and sends the rest as parameters.
     * Exceptions are printed and the event is not sent.
     */
    public static void startTrackGeneral(Context context, String event, String resID, String type, String label, String ID, String deviceType, String memberID, String networkType, String networkLabel, String lang, String status) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            Log.d("","[TrackingManager] event" + event);
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "deviceType", deviceType,
                    "memberID", memberID,
                    "networkType", networkType,
                    "networkLabel", networkLabel,
                    "status", status
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d("mapof","[TrackingManager] startTrackGeneral mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Reports a profile switch as a stateChange event. profileID is a user-property key, so the
     * new profile number is set as a Firebase user property rather than sent as a parameter.
     */
    public static void startTrackUserProfileChange() {
        HashMap<String, Object> mapof = getTrackingHashMap(
                "event", "stateChange",
                "resID", "change",
                "type", "profile",
                TrackingManager.PROFILEID, UserAccountProfileHelper.getCurrentProfileNumberForTracking()
        );
        TrackingManager.startTracking(App.curAct, mapof);
    }

    /**
     * Records a recommendation impression, sending recomListOrderID under both recomListOrderID
     * and recomListDisplayOrderID. getTrackingHashMap does no filtering, so empty or null
     * arguments reach customEvent, where nulls become empty strings.
     */
    public static void startTrackMpmImpression(String resID, String type, String label, String ID, String positionID, String displayID, String modelType, String recomListOrderID, String scnName) {
        HashMap<String, Object> mapof = getTrackingHashMap(
                "event", "impression",
                "resID", resID,
                "type", type,
                "label", label,
                "ID", ID,
                "positionID", positionID,
                "displayID", displayID,
                "modelType", modelType,
                "recomListOrderID", recomListOrderID,
                "recomListDisplayOrderID", recomListOrderID,
                "distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0",
                "scnName", scnName
        );
        TrackingManager.startTracking(App.curAct, mapof);
    }

    /**
     * Marks app start in GTMManager, pushes the current user properties to Firebase so they are in
     * place when appStart is logged, then logs appStart. Three seconds later, on a Handler bound
     * to the calling thread's Looper, it refreshes the user properties and sends two stateChange
     * events carrying the ECID and push registration identifiers. By then the asynchronous ECID
     * lookup may have finished.
     */
    public static void startTrackGeneralAppStart(String time) {

        GTMManager.appStartCalled = true;
        HashMap<String, Object> mapof = getTrackingHashMap(
                "event", "appStart",
                "resID", "app",
                "type", "",
                "label", "",
                "status", "",
                "lang", "",
                "appVersion", "8.2.3"
        );

        // Called for its side effect of setting user properties and caching them in
        // userPropertyHash; the returned event parameters are not needed here.
        Map<String, Object> map = TrackingHelper.getUserPropertyHashMap();
        callFAUserProperty(map);

        TrackingManager.startTracking(App.curAct, mapof);

        // new Handler() with no Looper argument needs a Looper on the calling thread, so this
        // method must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            // If no activity is current when the delay ends, neither delayed event is sent.
            if(App.curAct == null) {
                return;
            }
            // Indexes 0 and 1 are read, so the list is expected to hold at least two registration
            // IDs.
            ArrayList<String> azureIds = HubHandler.getRegistrationIds();
            String azureID1 = azureIds.get(0);
            String azureID2 = azureIds.get(1);

            HashMap<String, Object> updatePropertyMap = getTrackingHashMap(
                    "event", "stateChange",
                    "type", "app_start",
                    "label", "update_user_property",
                    "resID", "app_start",
                    "ecid", getEcid()
            );

            Map<String, Object> userPropertyMap = TrackingHelper.getUserPropertyHashMap();
            callFAUserProperty(userPropertyMap);

            TrackingManager.startTracking(App.curAct, updatePropertyMap);

            // Unlike getTrackingBundle, getTrackingHashMap keeps empty strings, so the ID
            // parameter is sent as "" on devices where the check is false.
            HashMap<String, Object> threeSecondMap = getTrackingHashMap(
                    "event", "stateChange",
                    "type", "app_start_three_second",
                    "ecid", getEcid(),
                    "ID", HuaweiDeviceHelper.Companion.isHarmonyOS() ? "Harmony" : "",

                    "azureRegistrationID1", azureID1,
                    "azureRegistrationID2", azureID2,

                    "oneSignalSubscriptionID", OneSignalHelper.Companion.getOnesignalPushSubscriptionId(),
                    "orderID", OneSignalHelper.Companion.getOnesignalId()
            );
            TrackingManager.startTracking(App.curAct, threeSecondMap);
        }, 3000);
    }

    /**
     * Sends two stateChange events for the customer. The first, logged directly, has customerStage
     * "free" or "paid" from MigrationManager and userLevel from the member type. The second, sent
     * through startTracking, takes customerStage from the account itself and adds login method,
     * hashed email and sub level. All of these are user-property keys, so Firebase ends up with
     * the second event's values. Exceptions are printed.
     */
    public static void startTrackCustomerStageChange(Context context) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            Log.d("","[TrackingManager] event stateChange customer");
            //Create param
            BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();

            String subUserLevel = UserSubscriptionManager.getUserMemberTypeDisplayDefaultStandard();
            String customerStage = MigrationManager.isFreeUser() ? "free" : "paid";
            // With no account, pkgid is empty and getTrackingBundle drops it, so the first event
            // sets no pkgid user property.
            String pkgid = bossUserAccount != null ? bossUserAccount.getPkgid() : "";

            mapof = getTrackingBundle(DataLayer.mapOf("resID", "customer",
                    "customerStage", customerStage,
                    "userLevel", subUserLevel,
                    "pkgid", pkgid,
                    "paymentMethod", UserSubscriptionManager.getPaymentMethodForTracking(),
                    TrackingManager.PROFILEID, UserAccountProfileHelper.getCurrentProfileNumberForTracking()
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("stateChange", getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackGeneralAppStart mapof "+mapof);


            String loginType = bossUserAccount != null ? UserSubscriptionManager.getLoginMethod() : "";
            String hashedEmail = bossUserAccount != null ? BossUserAccountExtensionKt.getHashedEmail(bossUserAccount, App.me) : "";
            String userlevel = bossUserAccount != null ? bossUserAccount.getCustomerStage() : "";
            String subUserlevel = UserSubscriptionManager.getUserMemberSubTypeDisplayDefaultStandard();

            // getTrackingHashMap keeps empty strings, so with no account this second event sets
            // the loginMethod, hashedEmail, customerStage and pkgid user properties to "".
            HashMap<String, Object> payload = getTrackingHashMap(
                    "event", "stateChange",
                    "resID", "customer",
                    "bossID", App.getBossId(),
                    "loginMethod", loginType,
                    "hashedEmail", hashedEmail,
                    "customerStage", userlevel,
                    "userLevel", subUserLevel,
                    "subUserLevel", subUserlevel,
                    "pkgid", bossUserAccount != null ? bossUserAccount.getPkgid() : "",
                    "paymentMethod", UserSubscriptionManager.getPaymentMethodForTracking(),
                    PROFILEID, UserAccountProfileHelper.getCurrentProfileNumberForTracking()
            );
            TrackingManager.startTracking(App.curAct, payload);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same flow as the shorter startTrackGeneral overload, but also sends lang and appVersion as
     * event parameters. Empty arguments are dropped by getTrackingBundle.
     */
    public static void startTrackGeneral(Context context, String event, String resID, String type, String label, String ID, String deviceType, String memberID, String networkType, String networkLabel, String hashEmail, String status, String lang, String appVersion) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            Log.d("","[TrackingManager] event" + event);
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "deviceType", deviceType,
                    "memberID", memberID,
                    "networkType", networkType,
                    "networkLabel", networkLabel,
                    "status", status,
                    "lang", lang,
                    "appVersion", appVersion
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackGeneralAppStart mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Logs a scnOpen page view unless a notification route is pending or the same screen was
     * logged less than 1500 ms ago. Exceptions in this overload are swallowed without any output.
     */
    public static void startTrackPV(Activity activity, String scnName) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;
            if (TVBNotificationManager.hasNotificationRoutePending()) {
                Log.e("[TrackingManager]", "[TrackingManager] removed PV mapof "+scnName);
                return;
            }else if (isTrackingEventTooOften(previousPVCalendar, scnName)){
                Log.e("[TrackingManager]", "[TrackingManager] removed PV mapof "+scnName);
                return;
            }
            // The time and name are updated only for views that pass the checks, so repeats are
            // measured from the last view sent. For example, "home" at 0 ms is sent, "home" at
            // 1000 ms is dropped, "detail" at 1200 ms is sent and "home" at 1600 ms is sent. They
            // are recorded before the event is built, so a later failure still counts this screen
            // for throttling.
            previousPVCalendar = Calendar.getInstance();
            previousPVScnName = scnName;
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("scnName", scnName));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("scnOpen", getTrackingBundleFromMap(mapof));
            Log.e("[TrackingManager]","[TrackingManager] startTrackPV mapof "+mapof);
        } catch (Exception e) {

        }
    }

    /**
     * Same throttling as the single-name overload, with scnID added; the scnID is also saved to
     * preferences and carried into later events.
     */
    public static void startTrackPV(Activity activity, String scnName, String scnID) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;
            if (TVBNotificationManager.hasNotificationRoutePending()) {
                Log.e("[TrackingManager]", "[TrackingManager] removed PV mapof "+scnName);
                return;
            }else if (isTrackingEventTooOften(previousPVCalendar, scnName)){
                Log.e("[TrackingManager]", "[TrackingManager] removed PV mapof "+scnName);
                return;
            }
            previousPVCalendar = Calendar.getInstance();
            previousPVScnName = scnName;
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("scnName", scnName,
                    "scnID", scnID
                    ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("scnOpen", getTrackingBundleFromMap(mapof));
            Log.e("[TrackingManager]","[TrackingManager] startTrackPV mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes a prepared map, which must contain scnName because its toString is used for
     * throttling; a missing entry throws, the exception is printed and nothing is sent. The map
     * skips getTrackingBundle, so empty strings are kept and nulls become "" in
     * callFAUserProperty.
     */
    public static void startTrackPV(Activity activity, HashMap<String, Object> mapof) {

        try {
            FirebaseAnalytics firebaseAnalytics;
            if (TVBNotificationManager.hasNotificationRoutePending()) {
                Log.e("[TrackingManager]", "[TrackingManager] removed PV mapof "+mapof);
                return;
            }else if (isTrackingEventTooOften(previousPVCalendar, mapof.get(SCN_NAME).toString())){
                Log.e("[TrackingManager]", "[TrackingManager] removed PV mapof "+mapof);
                return;
            }
            previousPVCalendar = Calendar.getInstance();
            previousPVScnName = mapof.get(SCN_NAME).toString();
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("scnOpen", getTrackingBundleFromMap(mapof));
            Log.e("[TrackingManager]","[TrackingManager] startTrackPV mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Page view for content flows. Unlike the other overloads, it is neither blocked by a pending
     * notification route nor throttled, and it does not update the previous-page-view fields. No
     * scnName is passed, so storeAndAccumulateSpecificParams fills it from the last saved screen
     * name. Exceptions are swallowed.
     */
    public static void startTrackPV(Activity activity,  String scnID, String flowType, String flowLabel, String flowID, String flow2Label,
                                    String flow2ID, String progLabel, String progID, String epiLabel, String epiID, String videoID, String videoType, String videoType2, String flow2type,
                                    String extraLabel) {
        Map<String, Object> mapof;
        try {

            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("scnID", scnID,
                    "flowType", flowType,
                    "flowLabel", flowLabel,
                    "flowID", flowID,
                    "flow2Label", flow2Label,
                    "flow2ID", flow2ID,
                    "progLabel", progLabel,
                    "progID", progID,
                    "epiLabel", epiLabel,
                    "epiID", epiID,
                    "videoID", videoID,
                    "videoType", videoType,
                    "videoType2", videoType2,
                    "flow2Type", flow2type,
                    "extraLabel", extraLabel

            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("scnOpen", getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackPV mapof "+mapof);
        } catch (Exception e) {

        }
    }

    /**
     * Returns false before any page view has been recorded. Otherwise it returns true when fewer
     * than 1500 ms have passed since the given time, whatever the screen.
     */
    static boolean isTrackingEventTooOften(Calendar previousCalendarServer){
        if(previousPVCalendar == null){
            return false;
        }
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();
        long timeDiff = now - previousCalendarServer.getTimeInMillis();
        if(timeDiff < 1500){
            return true;
        }
        return false;
    }
    /**
     * True only when a previous page view with a name exists and the same scnName was logged under
     * 1500 ms ago; scnName must be non-null, since equals is called on it. Example: with "home"
     * last logged at 10000 ms, "home" at 11200 ms gives a difference of 1200, so true; at 11600 ms
     * it is 1600, so false.
     */
    static boolean isTrackingEventTooOften(Calendar previousCalendarServer, String scnName){
        if(previousPVCalendar == null){
            return false;
        }
        if(previousPVScnName == null){
            return false;
        }
        Calendar today = Calendar.getInstance();
        long now = today.getTimeInMillis();
        long timeDiff = now - previousCalendarServer.getTimeInMillis();
        if(timeDiff < 1500 && scnName.equals(previousPVScnName)){
            return true;
        }
        return false;
    }

    /**
     * Default entry for ready-made maps. User properties are not applied up front, though
     * customEvent still applies them while building the bundle.
     */
    public static void startTracking(Context context, HashMap<String, Object> hashMap) {
        startTracking(context,hashMap, false);
    }
    /**
     * With overrideUserProperties true, the map's user-property keys are set on Firebase before
     * customEvent runs, and customEvent sets them again while building the bundle. Any exception
     * is printed, not thrown.
     */
    public static void startTracking(Context context, HashMap<String, Object> hashMap, boolean overrideUserProperties) {

        try {
            if (overrideUserProperties) {
                callFAUserProperty(hashMap);
            }

            TrackingManager.getInstance().customEvent(hashMap);

            Log.d("[TrackingManager]","[TrackingManager] startTrack custom mapof "+hashMap);

        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Logs a btnClick event with resID and type after getTrackingBundle drops empty values.
     * Exceptions are swallowed without output.
     */
    public static void startTrackButton(Activity activity, String resID, String type) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "resID", resID,
                    "type", type
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("btnClick", getTrackingBundleFromMap(mapof));

            Log.d(" ","[TrackingManager] startTrackButton mapof "+mapof);

        } catch (Exception e) {

        }

    }

    /**
     * Same as the two-field btnClick overload, with label added.
     */
    public static void startTrackButton(Activity activity, String resID, String type, String label) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "resID", resID,
                    "type", type,
                    "label", label
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("btnClick", getTrackingBundleFromMap(mapof));

            Log.d(" ","[TrackingManager] startTrackButton mapof "+mapof);
        } catch (Exception e) {

        }
    }

    /**
     * Same, with label and ID; an empty ID is left out rather than sent blank.
     */
    public static void startTrackButton(Activity activity, String resID, String type, String label, String ID) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("btnClick", getTrackingBundleFromMap(mapof));

            Log.d(" ","[TrackingManager] startTrackButton mapof "+mapof);
        } catch (Exception e) {

        }
    }

    /**
     * Sends a ready-made map through customEvent, so its "event" entry names the Firebase event
     * and no empty-string filtering is done. Exceptions are printed.
     */
    public static void startTrack(Activity activity, HashMap<String, Object> mapof) {
        try {
            TrackingManager.getInstance().customEvent(mapof);

            Log.e("[TrackingManager]","[TrackingManager] startTrackPV mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the map under the given event name without going through customEvent, so
     * TrackingHelper.updateBundleValue is not applied, and an "event" entry in the map is sent
     * only as a parameter.
     */
    public static void startTrackEvent(Activity activity, String event, HashMap<String, Object> mapof) {

        FirebaseAnalytics firebaseAnalytics;
        try {

            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.e("[TrackingManager]","[TrackingManager] startTrackPV mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * btnClick for downloads, carrying videoID and videoStage. Exceptions are swallowed without
     * output.
     */
    public static void startTrackButtonDownload(Activity activity, String resID, String type, String videoID, String videoStage) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "resID", resID,
                    "type", type,
                    "videoID", videoID,
                    "videoStage", videoStage
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("btnClick", getTrackingBundleFromMap(mapof));

            Log.d(" ","[TrackingManager] startTrackButton mapof "+mapof);
        } catch (Exception e) {

        }
    }


    /**
     * Like startTrackButton, but with an event name chosen by the caller.
     */
    public static void startTrackButtonOther(Activity activity, String event, String resID, String type, String label, String ID) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));

            Log.d(" ","[TrackingManager] startTrackButtonOther mapof "+mapof);
        } catch (Exception e) {

        }
    }

    /**
     * Logs an event with resID, type and label. Exceptions are swallowed without output.
     */
    public static void startTrackVideo(Activity activity, String event, String resID, String type, String label) {
        Map<String, Object> mapof;
        try {

            FirebaseAnalytics firebaseAnalytics;
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "resID",
                    resID,
                    "type",
                    type,
                    "label",
                    label
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();
            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));

        } catch (Exception e) {

        }
    }

    /**
     * Logs playheadChange with playheadTime as an event parameter. It does not store the playhead
     * as a local property; only setLocalProperties does that.
     */
    public static void startTrackPlayHead(Activity activity, String playheadTime) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", "video",
                    "type", "playhead",
                    "playheadTime", playheadTime));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("playheadChange", getTrackingBundleFromMap(mapof));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Video event. Any argument that is an empty string is not sent, and a null one is sent as the
     * text "null".
     */
    public static void startTrackVideo(Activity activity, String event, String resID, String type, String label, String time, String videoID, String streamType, String timeshift, String mode, String videoStage, String qualityLabel, String viewMode, String playheadTime) {
        Map<String, Object> mapof;
        try {

            FirebaseAnalytics firebaseAnalytics;
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type",type,
                    "label",label,
                    "time",time,
                    "videoID",videoID,
                    "streamType",streamType,
                    "timeshift",timeshift,
                    "mode",mode,
                    "videoStage",videoStage,
                    "qualityLabel",qualityLabel,
                    "viewMode",viewMode,
                    "playheadTime",playheadTime
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();
            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds VOD length, playlist ID and video order to the video event; the map is logged before
     * sending.
     */
    public static void startTrackVideo(Activity activity, String event, String resID, String type, String label, String time, String videoID, String streamType, String timeshift, String mode, String videoStage, String qualityLabel, String viewMode, String playheadTime, String vodLength, String playlistID, String videoOrder) {
        Map<String, Object> mapof;
        try {

            FirebaseAnalytics firebaseAnalytics;
            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type",type,
                    "label",label,
                    "time",time,
                    "videoID",videoID,
                    "streamType",streamType,
                    "timeshift",timeshift,
                    "mode",mode,
                    "videoStage",videoStage,
                    "qualityLabel",qualityLabel,
                    "viewMode",viewMode,
                    "playheadTime", playheadTime,
                    "vodLength", vodLength,
                    "playlistID", playlistID,
                    "videoOrder", videoOrder
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();
            // Parse Map into Bundle
            android.util.Log.e("TrackingManager","TrackingManager startTrackVideo "+mapof);
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * progressChange with a single progress parameter; scnName, scnID and scnLabel are added from
     * the saved values.
     */
    public static void startTrackVideoProgress(Activity activity, String progress) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("progress", progress));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("progressChange", getTrackingBundleFromMap(mapof));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stateChange with resID "subscription" and the given error type.
     */
    public static void startTrackSubscriptionError(Activity activity, String type) {
        Map<String, Object> mapof;
        try {

            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", "subscription",
                    "type", type
            ));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("stateChange", getTrackingBundleFromMap(mapof));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stateChange with resID "smartdownload" for download states of a video.
     */
    public static void startTrackDownloadStates(Context context, String type, String videoID, String videoStage) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics;

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", "smartdownload",
                    "type", type,
                    "videoID", videoID,
                    "videoStage", videoStage));
            firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Parse Map into Bundle
            firebaseAnalytics.logEvent("stateChange", getTrackingBundleFromMap(mapof));
            Log.d("","[TrackingManager] startTrack mapof "+mapof);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each startTrackAPI overload builds its map with getTrackingBundle and logs it under the
     * given event name. Exceptions are swallowed, so a failure sends nothing and leaves no output.
     */
    public static void startTrackAPI(Context context, String event, String resID, String type, String label, String ID) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID
            ));

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackAPI mapof "+mapof);

        } catch (Exception e) {

        }


    }

    /**
     * This overload also puts the event name among the parameters, so it appears both as the
     * Firebase event name and as an "event" parameter.
     */
    public static void startTrackAPI(Context context, String event, String resID, String type, String label, String ID, String status, String total) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "event", event,
                    "resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "status", status,
                    "total", total
            ));

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackAPI mapof "+mapof);

        } catch (Exception e) {

        }


    }

    /**
     * Adds ad pod, position and duration fields to the status and total overload, again including
     * the "event" parameter.
     */
    public static void startTrackAPI(Context context, String event, String resID, String type, String label, String ID, String status, String total, String adPodPos, String adPos, String adMinDur, String adMaxDur) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf(
                    "event", event,
                    "resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "status", status,
                    "total", total,
                    "adPodPos", adPodPos,
                    "adPos", adPos,
                    "adMinDur", adMinDur,
                    "adMaxDur", adMaxDur
            ));

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackAPI mapof "+mapof);

        } catch (Exception e) {

        }


    }

    /**
     * Logs the full set of ad request fields; unlike the status and total overloads with fewer
     * fields, it adds no "event" parameter.
     */
    public static void startTrackAPI(Context context, String event, String resID, String type, String label, String ID, String adUnit, String adSize, String adCustParams, String adType, String adUser,
                                     String adCat, String adCh, String adProg, String adEpi, String adRule, String adCmsID, String adVideoID, String adPodPos, String adPos, String adMinDur, String adMaxDur) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "adUnit", adUnit,
                    "adSize", adSize,
                    "adCustParams", adCustParams,
                    "adType", adType,
                    "adUser", adUser,
                    "adCat", adCat,
                    "adCh", adCh,
                    "adProg", adProg,
                    "adEpi", adEpi,
                    "adRule", adRule,
                    "adCmsID", adCmsID,
                    "adVideoID", adVideoID,
                    "adPodPos", adPodPos,
                    "adPos", adPos,
                    "adMinDur", adMinDur,
                    "adMaxDur", adMaxDur
            ));

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackAPI mapof "+mapof);

        } catch (Exception e) {

        }


    }

    /**
     * Same ad request fields plus status and total.
     */
    public static void startTrackAPI(Context context, String event, String resID, String type, String label, String ID, String adUnit, String adSize, String adCustParams, String adType, String adUser,
                                     String adCat, String adCh, String adProg, String adEpi, String adRule, String adCmsID, String adVideoID, String adPodPos, String adPos, String adMinDur, String adMaxDur, String status, String total) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "adUnit", adUnit,
                    "adSize", adSize,
                    "adCustParams", adCustParams,
                    "adType", adType,
                    "adUser", adUser,
                    "adCat", adCat,
                    "adCh", adCh,
                    "adProg", adProg,
                    "adEpi", adEpi,
                    "adRule", adRule,
                    "adCmsID", adCmsID,
                    "adVideoID", adVideoID,
                    "adPodPos", adPodPos,
                    "adPos", adPos,
                    "adMinDur", adMinDur,
                    "adMaxDur", adMaxDur,
                    "status", status,
                    "total", total
            ));

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackAPI mapof "+mapof);

        } catch (Exception e) {

        }


    }

    /**
     * Same ad request fields plus status only.
     */
    public static void startTrackAPI(Context context, String event, String resID, String type, String label, String ID, String adUnit, String adSize, String adCustParams, String adType, String adUser,
                                     String adCat, String adCh, String adProg, String adEpi, String adRule, String adCmsID, String adVideoID, String adPodPos, String adPos, String adMinDur, String adMaxDur, String status) {
        Map<String, Object> mapof;
        try {
            FirebaseAnalytics firebaseAnalytics = TrackingManager.getInstance().getFirebaseAnalytics();

            // Create param
            mapof = getTrackingBundle(DataLayer.mapOf("resID", resID,
                    "type", type,
                    "label", label,
                    "ID", ID,
                    "adUnit", adUnit,
                    "adSize", adSize,
                    "adCustParams", adCustParams,
                    "adType", adType,
                    "adUser", adUser,
                    "adCat", adCat,
                    "adCh", adCh,
                    "adProg", adProg,
                    "adEpi", adEpi,
                    "adRule", adRule,
                    "adCmsID", adCmsID,
                    "adVideoID", adVideoID,
                    "adPodPos", adPodPos,
                    "adPos", adPos,
                    "adMinDur", adMinDur,
                    "adMaxDur", adMaxDur,
                    "status", status
            ));

            // Parse Map into Bundle
            firebaseAnalytics.logEvent(event, getTrackingBundleFromMap(mapof));
            Log.d(" ","[TrackingManager] startTrackAPI mapof "+mapof);

        } catch (Exception e) {

        }


    }

    /**
     * Normalises a map before it becomes a bundle. Null values become the string "null" and are
     * kept, empty strings are left out (equalsIgnoreCase("") matches only ""), and other values
     * are kept as they are. For example, {resID:"video", label:"", ID:null} becomes
     * {resID:"video", ID:"null"}.
     */
    public static Map<String, Object> getTrackingBundle(Map<String, Object> map) {
        Map<String, Object> arguments = new HashMap<>();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                value = "null";

                arguments.put(key, value);
            }else if (value instanceof String && ((String)value).equalsIgnoreCase("")){
                //don't put
            }else {
                arguments.put(key, value);
            }
        }

        // Page-view tags are added unchanged, overwriting same keys, without
        // removeFirstInvalidCharacter. They are requested here and again in
        // getTrackingBundleFromMap, and what the second request returns depends on
        // StateManager.consumePVTags.
        Map<String, Object> pvTags = StateManager.consumePVTags();
        for(Map.Entry<String, Object> entry: pvTags.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            arguments.put(key, value);
        }

        return arguments;
    }

    /**
     * Sends the survey link's query parameters with platform, boss ID and device ID; a missing
     * query parameter gives null, which callFAUserProperty sends as "". The map has no "event"
     * entry, so customEvent logs it under "eventName". "rdid" matches RDID and becomes a user
     * property, while "bossId" and "deviceId" differ in case from BOSS_ID and DEVICE_ID and stay
     * event parameters.
     */
    public static void startTrackSurveyUrl(String url) {
        HashMap<String, Object> hashMap = getTrackingHashMap(
                "survey_id", Uri.parse(url).getQueryParameter("survey_id"),
                "destUrl", Uri.parse(url).getQueryParameter("destUrl"),
                "platform", "Android",
                "bossId", App.getBossId(),
                "rdid", Uri.parse(url).getQueryParameter("rdid"),
                "deviceId", App.me.getAppDeviceId(),
                "actionKey", Uri.parse(url).getQueryParameter("actionKey"),
                "profile_id", Uri.parse(url).getQueryParameter("profile_id")
        );

        startTracking(App.curAct, hashMap);
    }

    /**
     * Returns without sending when all four identifiers are null. Otherwise only the non-null ones
     * are added, and the two retargeting flags are lowercased, so "TRUE" becomes "true". The map
     * is sent through startTrack as an AdEvent.
     */
    public static void startTrackFBAppEvent(String resID, String type, String lineitemID, String creativeID, String facebookRetargeting, String gdnRetargeting){
        if(lineitemID==null&&creativeID==null&&facebookRetargeting==null&&gdnRetargeting==null){
            return;
        }
        HashMap<String, Object> mapof = new HashMap<>();
        mapof.put("event", "AdEvent");
        mapof.put("resID", resID);
        mapof.put("type", type);
        if(lineitemID!=null){
            mapof.put("lineitemID", lineitemID);
        }
        if(creativeID!=null){
            mapof.put("creativeID", creativeID);
        }
        if(facebookRetargeting!=null){
            mapof.put("facebookRetargeting", facebookRetargeting.toLowerCase());
        }
        if(gdnRetargeting!=null){
            mapof.put("gdnRetargeting", gdnRetargeting.toLowerCase());
        }

        for(Map.Entry<String,Object> entry : mapof.entrySet()){
            if(entry.getValue()!=null) {
                Log.d("tracking", "[FBAppEvent] key: " + entry.getKey() + " value: " + entry.getValue() );
            }
        }

        startTrack(null, mapof);
    }

    /**
     * Attaches a "trackingMap" extra with fixed utm source, medium and campaign, the
     * recommendation's tracking_id as utmContent, and utmTerm built from the content's 1-based
     * position, a "-", and the list item ID at that position. The integer addition happens before
     * the string join, so index 2 gives "3-" followed by the ID. Returns the same intent.
     */
    public static Intent addRecommendationTrackingBundle(Intent intent, ProgrammeRecommendation recomm, ProgrammeRecommendation.Content content) {
        List<ProgrammeRecommendation.Content> listContent = recomm.list;
        Bundle bundle = new Bundle();
        bundle.putString("utmSource", "TVBNMG");
        bundle.putString("utmMedium", "recommendation");
        bundle.putString("utmCampaign", "ppr");
        bundle.putString("utmContent", recomm.tracking_id);
        bundle.putString("utmTerm", listContent.indexOf(content)+1+"-"+recomm.getItemListIdAt(listContent.indexOf(content)));
        intent.putExtra("trackingMap", bundle);
        return intent;
    }

    /**
     * Builds the same extra from the given values; recommPos is 0-based, so recommPos 0 with model
     * type "m" gives utmTerm "1-m".
     */
    public static Intent addRecommendationTrackingBundle(Intent intent, int recommPos, String modelType, String trackingId) {
        Bundle bundle = new Bundle();
        bundle.putString("utmSource", "TVBNMG");
        bundle.putString("utmMedium", "recommendation");
        bundle.putString("utmCampaign", "ppr");
        bundle.putString("utmContent", trackingId);
        bundle.putString("utmTerm", recommPos+1+"-"+modelType);
        intent.putExtra("trackingMap", bundle);
        return intent;
    }

}
