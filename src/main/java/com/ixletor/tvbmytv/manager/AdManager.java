/*
 * Builds the key-value targeting that ad requests carry, and the per-player ad bundles that tell a
 * video player when and what to show, from an ad configuration held in static fields. getAdApi
 * starts the flow: it fetches the advertising id, applies a cached configuration, then fetches the
 * remote one and applies and caches it, filling the static maps, lists and timings that later
 * calls read. addDefaultBundle layers targeting from user state, stored tokens, backend custom
 * params and placeholder defaults onto a Bundle. The put*Bundle methods append AdBundle entries
 * under "adbundles" for L-shape, off-roll, key-up and flash ads, each gated by remote-config
 * checks. Other helpers decide where ad rows go in recycler lists and map channel ids to ad
 * domains.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import api.Platform;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.primitives.Ints;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.app.AppConstant;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.ServerLink;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.AdConfig;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.network.WebServiceManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.enums.VideoPlayerAction;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.media.info.AdBundle;
import com.cydara.media.info.AdvisorySlate;
import com.cydara.timelogmanager.info.AdEventPoint;

import extension.BossUserAccountExtensionKt;

import helper.AdsHelper;
import helper.ConfigHelper;
import helper.KmmStorageHelper;
import helper.user.UserAccountHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.VideoPath;
import model.VideoPathAdBreakpoint;
import model.boss.BossUserAccount;

public class AdManager {

    /**
     * Both domain strings also act as prefixes: putLiveOffRollBundle checks whether a tag starts
     * with AD_Domain_Mai to choose how the bundle is initialised.
     */
    public static String AD_Domain_Doubleclick = "https://securepubads.g.doubleclick.net/gampad/ads";
    public static String AD_Domain_Mai = AppConstant.AD_Domain_Mai;
    public static final String CUSTOM_PARAMS_PROGID = "programmeId";
    public static final String CUSTOM_PARAMS_VOD_DURATION = "vodduration";
    public static String TEMPLATE_MAIN = "%%MAIN%%";
    public static String TEMPLATE_CP = "%%CP%%";
    public static String TEMPLATE_LIB = "%%LIB%%";
    public static String TEMPLATE_CAT = "%%CAT%%";
    /**
     * putKeyupBundle keeps only breakpoints whose ad type equals this value, and
     * putVODLShapeBundle keeps every other breakpoint, so the two methods split the breakpoints
     * between them.
     */
    public static String AD_TYPE_KEYUP = "K";
    /**
     * Template id lists for L-shape and key-up ads, passed to AdBundle as string arrays.
     */
    private static final ArrayList<String> ADMOB_AD_TEMPLATE_ID_USHAPE = new ArrayList<>(Arrays.asList(new String[]{"11750707", "11836442", "11950600"}));
    private static final ArrayList<String> ADMOB_AD_TEMPLATE_ID_KEYUP = new ArrayList<>(Arrays.asList(new String[]{"11796397"}));
    /**
     * ppId and cid are rebuilt by updatePpId from the current boss id; both stay empty until it
     * runs.
     */
    private static String ppId = "";
    private static int cmsId = 1230;
    private static String cid="";

    /**
     * Set from config. Only "hash" makes updatePpId hash both ids; any other value keeps them
     * plain.
     */
    private static String ppIdFormat;


    /**
     * Config custom params are copied into every default bundle. ppid_custom_params holds backend
     * entries, and each entry is a map expected to have "key" and "value".
     */
    private static Map<String, String> api_custom_params;
    private static ArrayList<Map> ppid_custom_params;
    /**
     * Filled on a background thread by fetchAdvertisingId. If that lookup fails, adInfo stays null
     * and advertisingId stays empty, so readers must allow for the unset case.
     */
    public static AdvertisingIdClient.Info adInfo;
    /**
     * Set asynchronously by getAdSetId when the app set id task succeeds.
     */
    static public String adSetID = "";
    public static String advertisingId = "";
    static public int adbkctrl_threshold;
    private static Map ad_path_patterns;

    /**
     * In seconds; 30 until a config is applied, after which it always takes the config value.
     */
    private static int instream_qr_sec = 30;
    private static String instream_qr_url;

    /**
     * Maps a channel id to a numeric value read through getSpotXChannelId; a channel absent from
     * the map yields 0.
     */
    static private Map spotx_ch;
    /**
     * Replaced by setupAdConfig when the config has it; getUWallTimeoutInit turns it into an int
     * array for AdBundle.
     */
    static public ArrayList<Integer> uWallTimeoutInit;

    /**
     * isMaiChannel tries each entry both as an exact id and as a regular expression.
     */
    static public ArrayList<String> maiChannels;

    /**
     * Writes every key and value of the bundle into one error-level log line; through string
     * concatenation a null value prints as "null".
     */
    static public void logBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bundle{");
        for (String key : bundle.keySet()) {
            sb.append(" " + key + " => " + bundle.get(key) + ";");
        }
        sb.append(" }Bundle");
        String logString = sb.toString();

        Log.e("TAG", "catalog ADROW adBundle : " + logString);
    }

    /**
     * Builds a programme page address from the short language string, but only for the
     * "programmeId" key; any other key yields an empty string.
     */
    public static String getContentURL(String contentKey, String contentValue) {
        if ("programmeId".equals(contentKey))
            return "http://programme.example/" + App.me.getLangStrShort() + "/" + contentValue;
        return "";
    }

    /**
     * Yields "x" when the bundle is null, lacks the key or holds no String under it (getString
     * returns null for a value of another type), so callers always get a non-null field.
     */
    public static String getAdBundleField(Bundle adbundle, String contentKey){
        String retStr = "x";
        if (adbundle==null)
            return retStr;

        if (adbundle.containsKey(contentKey) && adbundle.getString(contentKey) != null)
            retStr = adbundle.getString(contentKey).toString();

        return retStr;
    }

    /**
     * Preference key under which storeAdConfig saves the Gson JSON of the last remote config and
     * loadLocalAdConfig reads it back.
     */
    public static String PREF_ADCONFIG = "PREF_ADCONFIG";

    public static int AD_FREQUENCY_PROGRAMME = App.getIsTablet() ? 2 : 2;

    /**
     * Episodes between ads: tablets use 13 in portrait and 10 in landscape, phones 9. Orientation
     * is read at call time, so callers should ask again after a rotation.
     */
    public static int getAD_FREQUENCY_EPISODE_IN_PLAYER_PAGE() {
        return  App.getIsTablet() ? (App.me.isPortrait() ? 13 : 10) : 9 ;
    }
    public static int getAD_FREQUENCY_EPISODE_IN_PROGRAMME_PAGE() {
        return ( App.getIsTablet() ) ? (App.me.isPortrait() ? 13 : 10) : 9 ;
    }
    public static String TYPE_BN = "bn";
    public static String TYPE_INSTREAM = "mr";
    public static String TYPE_SPLASH = "splash";
    public static String DEFAULT_HOME_LANDING = "home";

    /**
     * Drops one trailing '&': "a=1&b=2&" becomes "a=1&b=2" and "&&" becomes "&". A null action
     * throws inside the try and comes back unchanged as null.
     */
    public static String removeInvalidCharInAction(String action) {
        try {
            if (action.length()>0 && action.charAt(action.length() - 1) == '&') {
                action = action.substring(0, action.length() - 1);
            }
        } catch (Exception e) {}
        return action;
    }
    private static void setAPICustomParams(Map customParams) {
        api_custom_params = customParams;
    }
    static void setPPIDCustomParams(ArrayList<Map> customParams) {
        ppid_custom_params = customParams;
    }

    /**
     * Adds the device type to the caller's map in place and returns that same map.
     */
    public static HashMap<String, String> getSpotXCustomAdParams(HashMap<String, String> custom_param) {
        custom_param.put("dtype", App.getDeviceType());
        return custom_param;
    }

    /**
     * Copies the config custom params as strings, overwriting keys already in the bundle; a null
     * map leaves the bundle untouched.
     */
    private static Bundle putAPICustomParamsToBundle(Bundle bundle) {
        // Set custom_param
        if (api_custom_params == null)
            return bundle;

        for (Map.Entry<String, String> entry : api_custom_params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
    /**
     * Always sets "mamsid" (the talker id or "x") before reading backend params, so it is present
     * even when none are configured. Each backend entry missing "key" or "value" is skipped. A key
     * already in the bundle gets the new value appended after a comma: existing "a" plus value "b"
     * gives "a,b".
     */
    public static Bundle putPPIDCustomParamsToBundle(Bundle bundle) {
        // Set custom params from backend

        if (!TextUtils.isEmpty(helper.TrackingHelper.Companion.getMPMTalkerId()))
            bundle.putString("mamsid", helper.TrackingHelper.Companion.getMPMTalkerId());
        else
            bundle.putString("mamsid",  "x");

        if (ppid_custom_params == null)
            return bundle;

        for (Map map : ppid_custom_params) {
            if (!map.containsKey("key") || !map.containsKey("value"))
                continue;

            String key =  map.get("key").toString();
            String value =  map.get("value").toString();

            // Stops the whole merge when the first entry's key is already present, so a bundle
            // that has been through this method once does not have every value appended a second
            // time.
            if (ppid_custom_params.indexOf(map) == 0 && bundle.containsKey(key))
                return bundle;

            if (bundle.containsKey(key)) {
                value =  bundle.getString(key) + "," + value;
                bundle.putString(map.get("key").toString(), value);
            } else
                bundle.putString(map.get("key").toString(), map.get("value").toString());
        }

        return bundle;
    }

    /**
     * Chooses AD_Domain_Mai for channels matched by isMaiChannel and AD_Domain_Doubleclick
     * otherwise.
     */
    public static String getAdDomain(String videoChannel) {
        if(isMaiChannel(videoChannel))
            return AD_Domain_Mai;
        else
            return AD_Domain_Doubleclick;
    }

    public static String getAdDomain(boolean isMaiChannel) {
        if(isMaiChannel)
            return AD_Domain_Mai;
        else
            return AD_Domain_Doubleclick;
    }

    /**
     * With the parallel-run flag on, both domains are returned in a fixed order,
     * AD_Domain_Doubleclick first, whatever the channel; otherwise a single-element list comes
     * from getAdDomain.
     */
    public static ArrayList<String> getAdDomains(String videoChannel) {
        if (isParallelRunDoubleClickAndMai()) {
            return new ArrayList<String> (Arrays.asList(new String[]{AdManager.AD_Domain_Doubleclick, AdManager.AD_Domain_Mai}));
        }
        return new ArrayList<String> (Arrays.asList(new String[]{AdManager.getAdDomain(videoChannel)}));
    }

    /**
     * True only when the remote config string is exactly "true"; any other value, including
     * "TRUE", turns the parallel run off.
     */
    public static boolean isParallelRunDoubleClickAndMai() {
        return  FirebaseRemoteConfigHelper.getRemoteConfigString("is_mai_gam_parallel_run").equals("true");
    }

    /**
     * Copies every StateManager param into the bundle, overwriting entries with the same key.
     */
    public static Bundle addBundleForStatesManagerInfo(Bundle bundle) {
        HashMap<String, String> stateParam = StateManager.getParams();
        for (String key : stateParam.keySet()) {
            bundle.putString(key, stateParam.get(key));
        }

        return bundle;
    }

    /**
     * A null item returns the bundle unchanged. Category is filled only when it is absent or still
     * the "x" placeholder in any case, so a category set by the caller wins; channel and progcp
     * are always overwritten.
     */
    public static Bundle addBundleForProgrammeItem(Bundle bundle, ProgrammeItem programmeItem) {

        if (programmeItem == null)
            return bundle;

        if ((!bundle.containsKey("category") || bundle.get("category").toString().equalsIgnoreCase("x"))&& programmeItem!=null) {
            bundle.putString("category", programmeItem.getTopAttribute());
        }

        bundle.putString("channel", programmeItem.getChannel());

        bundle.putString("progcp", programmeItem.getTrackingCustomParamsCP());

        return bundle;
    }

    /**
     * Order matters. Fixed fields go in first. Config custom params and backend params follow and
     * can overwrite or append to them. addDefaultBannerBundle runs last and mostly fills only keys
     * that are still missing.
     */
    public static Bundle addDefaultBundle(Bundle bundle, String adType) {
        bundle.putString("dtype", App.getDeviceType());

        if (!UserSubscriptionManager.isFreeUser()) {
            bundle.putString("user", "paid");
        } else {
            bundle.putString("user", "free");
        }

        bundle.putString("adtype", adType);


        if (UserAccountProfileHelper.isAccountProfileEnabled())
            bundle.putString("cidup", UserAccountProfileHelper.getCurrentProfileNumberForYoubora());

        bundle.putString("ecid", !TextUtils.isEmpty(TrackingManager.getEcid()) ? TrackingManager.getEcid() : "");


        // Trade Desk token, encoded twice
        KmmStorageHelper kmmStorageHelper = new KmmStorageHelper(App.me);
        // The stored token is URL-encoded twice, so a '+' becomes "%2B" and then "%252B"; with no
        // token the "x" placeholder is used.
        String tempTradeDeskToken = (String) kmmStorageHelper.get(KmmStorageHelper.StoreData.TRADE_DESK_TOKEN, null);
        if (!TextUtils.isEmpty(tempTradeDeskToken))
          bundle.putString("ttd_uid2", URLEncoder.encode(URLEncoder.encode(tempTradeDeskToken)));
      else
          bundle.putString("ttd_uid2", "x");

        // put hashed boss id in lowercase
        String hashedBossId =  PaymentManager.genHashValue(UserSubscriptionManager.getBossId());
        // hcid is set only when hashing the boss id gives a non-empty result, and it is lowercased
        // first.
        if (!TextUtils.isEmpty(hashedBossId))  {
            bundle.putString("hcid", hashedBossId.toLowerCase());
        }

        bundle.putString("ip_location", ConfigHelper.Companion.getDeviceRegion().getNonCapValue());

        bundle = putAPICustomParamsToBundle(bundle);
        bundle = putPPIDCustomParamsToBundle(bundle);

        bundle = addDefaultBannerBundle(bundle);
        return bundle;
    }

    /**
     * adtype is overwritten with the ad type joined directly to the id, so "bn" and "abc" give
     * "bnabc". addDefaultBannerBundle then runs a second time; it rewrites its unconditional
     * fields and leaves keys that are already filled alone.
     */
    public static Bundle addDefaultBundle(Bundle bundle, String adType, String advertisingId) {
        bundle = addDefaultBundle(bundle, adType);
        bundle.putString("adtype",adType + advertisingId);
        return addDefaultBannerBundle(bundle);
    }

    /**
     * Starts from a customer stage of "free" and reads the current boss account. When an account
     * exists, its service, sales channel, package and registration location are always written,
     * and profileclass is written only if absent and a current profile exists.
     */
    public static Bundle addDefaultBannerBundle(Bundle bundle) {
        String cusStage = "free";
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount != null) {
            cusStage = bossUserAccount.getCustomerStage();
            bundle.putString("service",  UserSubscriptionManager.getUserMemberTypeDisplayDefaultStandard());
            bundle.putString("subservice",  UserSubscriptionManager.getUserMemberSubTypeDisplayDefaultStandard());
            bundle.putString("saleschannel", bossUserAccount.getSaleschannel());
            bundle.putString("pkgid", bossUserAccount.getPkgid());
            if (!bundle.containsKey("profileclass") &&  UserAccountProfileHelper.getCurrentProfile() != null)
              bundle.putString("profileclass", UserAccountProfileHelper.getCurrentProfile().getProfileClass());
            bundle.putString("registration_mobile_location", !TextUtils.isEmpty(bossUserAccount.getRegistrationMobileLocation()) ? bossUserAccount.getRegistrationMobileLocation() : "x");
        }

        // Each targeting key below is filled only when the caller has not set it, so values from
        // programme items, state params or config survive; "x" marks an unknown value.
        if (!bundle.containsKey("filter"))
            bundle.putString("filter", "x");
        if (!bundle.containsKey("category"))
            bundle.putString("category", "x");
        if (!bundle.containsKey("programme"))
            bundle.putString("programme", "x");
        if (!bundle.containsKey("programmeId"))
            bundle.putString("programmeId", "x");
        if (!bundle.containsKey("episode"))
            bundle.putString("episode", "x");
        if (!bundle.containsKey("vtype"))
            bundle.putString("vtype", "x");
        if (!bundle.containsKey("vstage"))
            bundle.putString("vstage", "x");
        if (!bundle.containsKey("uservstage"))
            bundle.putString("uservstage", cusStage + "x");
        // Unlike the other keys, channel is also replaced when it is present but empty.
        if (!bundle.containsKey("channel") || TextUtils.isEmpty(bundle.getString("channel")) )
            bundle.putString("channel", "x");
        if (!bundle.containsKey("mode"))
            bundle.putString("mode", "x");
        if (!bundle.containsKey("entry"))
            bundle.putString("entry", StateManager.entryMode);
        if (!bundle.containsKey("cid"))
            bundle.putString("cid", AdManager.getCId());

        // hdid is the lowercase hex SHA-256 of the static advertisingId, not of any parameter; it
        // stays "x" until fetchAdvertisingId succeeds.
        if (!bundle.containsKey("hdid")) {
            if (TextUtils.isEmpty(advertisingId))
                bundle.putString("hdid", "x");
            else
                bundle.putString("hdid", getSHA(advertisingId));
        }
        if (!bundle.containsKey("did2"))
            bundle.putString("did2", TrackingHelper.getTrackingPrimaryId());

      if (!bundle.containsKey("library"))
        bundle.putString("library", "x");
      if (!bundle.containsKey("clip"))
        bundle.putString("clip", "x");
      if (!bundle.containsKey("cpcat"))
        bundle.putString("cpcat", "x");

        if (!bundle.containsKey("platform"))
            bundle.putString("platform", "android");

        // Build, version and UI language are always overwritten. The version has its dots replaced
        // by underscores, and any language other than English reports as "chinese".
        bundle.putString("app_build" , "602");
        bundle.putString("app_version" , "8.2.3".replace(".", "_"));
        bundle.putString("uilanguage", UtilLang.getCurLang().equals(Locale.ENGLISH) ? "english" : "chinese");

        return  bundle;
    }

    private static void setCmsId(int cmsId) {
        Log.e("cmsId", "setCmsId" + cmsId);
        AdManager.cmsId = cmsId;
    }

    private static void setPPidFormat(String ppid) {
        Log.e("ppid", "setPPidFormat" + ppid);
        AdManager.ppIdFormat = ppid;
    }


    /**
     * Reads the current boss id on each call, so it must run again after the account changes, and
     * after setupAdConfig changes the format, for ppId and cid to follow. The empty-format check
     * also turns a null format into "", which the switch needs because switching on a null String
     * throws.
     */
    public static void updatePpId() {
        if (TextUtils.isEmpty(ppIdFormat)) {
            ppIdFormat = "";
            ppId = "";
        }

        // guests get one padding digit less
        String ppid = "";
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        // Formatting an empty string to width 23 (or 22) yields that many spaces; these are turned
        // into zeros and put before the boss id. For a non-guest with id "123" the result is 23
        // zeros followed by "123".
        if (bossUserAccount != null && !BossUserAccountExtensionKt.isGuest(bossUserAccount))
            ppid = String.format("%23s", "").replace(' ', '0') + UserSubscriptionManager.getBossId();
        else
            ppid = String.format("%22s", "").replace(' ', '0') + UserSubscriptionManager.getBossId();

       ppId = ppid;
       cid = UserSubscriptionManager.getBossId();
        // Only "hash" changes the values, replacing both ppId and cid by App.getSHA of themselves;
        // "plain" and every other format keep them as built.
        switch (ppIdFormat) {
            case "plain":
                break;
            case "hash":
                ppId = App.getSHA(ppId);
                cid = App.getSHA(cid);
                break;
            default:
                break;
        }
    }


    /**
     * In milliseconds; setUShapeAdDisplayTime keeps it at 5000 or more. putLShapeBundle writes
     * both values into every L-shape bundle.
     */
    private static long AD_USHAPE_DISPLAY_TIME = 10000L; //in ms
    private static long AD_USHAPE_SCTE_OFFSET = 4000L;

    /**
     * Returned by handleTvbPlayerAction for the three U-shape player actions.
     */
    public static final String ACTION_LOAD = "ACTION_LOAD";
    public static final String ACTION_SHOWN = "ACTION_SHOWN";
    public static final String ACTION_HIDE = "ACTION_HIDE";

    /**
     * Set from config. The Map fields hold, per channel, lists of integer points used as ad event
     * times; the lists hold the channel numbers for which each live ad type is enabled.
     */
    private static Map liveLWall;
    private static Map liveOffRoll;
    private static ArrayList<Integer> livePreroll;
    private static ArrayList<Integer> liveMidroll;
    private static ArrayList<Integer> liveLiveRoll;
    private static ArrayList<Integer> liveGis;


    /**
     * Clamps to a 5-second floor: 3000 ms becomes 5000, and 12000 ms stays 12000.
     */
    private static void setUShapeAdDisplayTime(long displayTime) {
        AD_USHAPE_DISPLAY_TIME = Math.max(5000, displayTime);
    }

    /**
     * Returns null when the map is unset or has no entry for the channel, which callers treat as
     * "no preset points". Each element is cast to Integer, so the config list must hold integers.
     */
    private static int[] getAdBreakPointData(Map data, String channel) {

        if (data == null || !data.containsKey(channel))
            return null;

        List list =  ((ArrayList)data.get(channel));
        int[] scteList = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
            scteList[i] = (Integer) list.get(i);
        return scteList;
    }

    private static int[] getLshapeAdData(String channel) {
        return getAdBreakPointData(liveLWall, channel);
    }
    private static int[] getLiveOffRollAdData(String channel) {
        return getAdBreakPointData( liveOffRoll, channel);
    }

  /**
   * The need* checks delegate to remote config with a live or VOD flag. The per-channel variants
   * below also require the channel number to be in the matching config list, and a missing list
   * gives false.
   */
  public static boolean needLiveLshape() {
        return RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_LShape(), true);
    }

    public static boolean needVodLshape() {
        return RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_LShape(), false);
    }

    public static boolean needLiveOffroll() {
        return RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Offroll(), true);
    }

    public static boolean needKeyup(boolean isLive) {
        return RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Keyup(), isLive);
    }

    public static boolean needLivePreroll(int chNum) {
        if (livePreroll != null && livePreroll.contains(chNum) && RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Preroll(), true))
            return true;
        else
            return false;
    }

    public static boolean needLiveMidroll(int chNum) {
        if (liveMidroll != null && liveMidroll.contains(chNum) && RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Midroll(), true))
            return true;
        else
            return false;
    }

    public static boolean needLiveLiveroll(int chNum) {
        if (liveLiveRoll != null && liveLiveRoll.contains(chNum) && RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Liveroll(), true))
            return true;
        else
            return false;
    }

    /**
     * GIS needs the channel in the live-roll list as well as in the GIS list.
     */
    public static boolean needLiveGIS(int chNum) {
        if (liveGis != null && liveGis.contains(chNum) && liveLiveRoll != null && liveLiveRoll.contains(chNum) && RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Gis(), true))
            return true;
        else
            return false;
    }

    /**
     * These getters log on every call and return the last values set by updatePpId or
     * setupAdConfig.
     */
    public static String getPPId() {
        Log.d("ppid", "getPPId" + ppId);
        return ppId;
    }

    public static int getCMSId() {
        Log.d("cmsid", "cmsid" + cmsId);
        return cmsId;
    }

    public static String getCId() {
        Log.d("cid", "cid"+ cid);
        return cid;
    }


    public static int getQRInstreamTime() {
        return instream_qr_sec;
    }

    public static String getQrUrl() {
        return instream_qr_url;
    }

    /**
     * Returns an empty array, never null, when no timeouts are configured.
     */
    public static int[] getUWallTimeoutInit() {
        if (uWallTimeoutInit != null)
            return Ints.toArray(uWallTimeoutInit);
        return new int[0];
    }

   /**
    * Appends to the "adbundles" list already in the bundle, or starts a new one, so successive
    * put*Bundle calls collect their entries in call order.
    */
   private static Bundle putAdBundle(Bundle parameters, AdBundle adBundle) {
        ArrayList<AdBundle> adBundles = new ArrayList<>();
        if (parameters.containsKey("adbundles"))
            adBundles = (ArrayList<AdBundle>) parameters.get("adbundles");

        adBundles.add(adBundle);
        parameters.putParcelableArrayList("adbundles",  adBundles);
        return parameters;
    }

    /**
     * Overload that uses the state manager's "uwall" ad unit.
     */
    public static Bundle putFlashBundle(Bundle parameters, Bundle adBundleValueMap, List<DocumentSnapshot> documentSnapshots) {
        return putFlashBundle(parameters, StateManager.getADUnit("uwall"), adBundleValueMap, documentSnapshots);
    }

    /**
     * Returns the parameters untouched when live L-shape ads are off. Otherwise it writes the
     * L-shape timings and adds one flash-sync bundle whose event points come from the Firestore
     * documents.
     */
    public static Bundle putFlashBundle(Bundle parameters, String adUnit, Bundle adBundleValueMap, List<DocumentSnapshot> documentSnapshots) {
        if (!AdManager.needLiveLshape())
            return  parameters;

        //get bundle and puts to parameters
        AdBundle adBundle = new AdBundle();
        Bundle xParameters = putLShapeBundle(parameters);

        Log.e("I/Ads", "I/Ads putFlashBundle USHAPE_ADUNIT " + adUnit);

       ArrayList<AdEventPoint> adEventPoints = getFireStoreAdEventPoints(documentSnapshots);
       adBundle.initForFlashSyncUwallAd(adUnit, PlayerBundleManager.hashMapToBundle(adBundleValueMap), "uwall", PlayerBundleManager.toStringArray(ADMOB_AD_TEMPLATE_ID_USHAPE), adEventPoints);

       return putAdBundle(xParameters,  adBundle);
    }

    /**
     * Turns each document into one event point. cust_param values become strings, and the
     * "datetime" field becomes seconds, so 1500 ms gives 1.5. Every document needs data and a
     * datetime, since neither is null-checked.
     */
    public static ArrayList<AdEventPoint> getFireStoreAdEventPoints(List<DocumentSnapshot> documentSnapshots) {
        ArrayList<AdEventPoint> adEventPoints = new ArrayList<>();
        for (DocumentSnapshot document : documentSnapshots) {
            HashMap<String, String> valueMap = new HashMap<>();
            Map<String, Object> data = document.getData();
            if (data.containsKey("cust_param")) {
                Map<String, Object> cust_param = (Map<String, Object>)data.get("cust_param");
                for (Map.Entry<String, Object> entry : cust_param.entrySet()) {
                    valueMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
            Date datetime = document.getDate("datetime");
            AdEventPoint adEventPoint = new AdEventPoint();
            adEventPoint.init(datetime.getTime()/1000.0, "", valueMap);
            adEventPoints.add(adEventPoint);
        }
        return adEventPoints;
    }


    /**
     * With no preset points for the channel, the ad uses the configured timeouts plus a
     * traffic-log URL built by AdsHelper from uwallTag. With points, each configured integer
     * becomes an event point sharing one empty value map.
     */
    public static  Bundle putLiveLShapeBundle(Bundle parameters, String adUnit, Bundle adBundleValueMap,  String channel, String uwallTag) {
        if (!AdManager.needLiveLshape())
            return parameters;

        Log.e("I/Ads", "I/Ads adbundle putUShapeBundle USHAPE_ADUNIT " + adUnit);

        Bundle xParameters = putLShapeBundle(parameters);

        int[] scteList = getLshapeAdData(channel);
        AdBundle adBundle = new AdBundle();
        if (scteList == null) {
            adBundle.initForUwallAd(adUnit, PlayerBundleManager.hashMapToBundle(adBundleValueMap), "uwall", PlayerBundleManager.toStringArray(ADMOB_AD_TEMPLATE_ID_USHAPE), AdManager.getUWallTimeoutInit());
            xParameters.putString("ushape_ad_api", AdsHelper.getTrafficLogUrl(Platform.ANDROID, uwallTag));
        } else {
            ArrayList<AdEventPoint> adEventPoints = new ArrayList<>();
            HashMap<String, String> valueMap = new HashMap<>();
            for (int point : scteList) {
                AdEventPoint adEventPoint = new AdEventPoint();
                adEventPoint.init(point, "", valueMap);
                adEventPoints.add(adEventPoint);
            }
            adBundle.initForPresetUwallAd(adUnit,PlayerBundleManager.hashMapToBundle(adBundleValueMap), "uwall", PlayerBundleManager.toStringArray(ADMOB_AD_TEMPLATE_ID_USHAPE), AdManager.getUWallTimeoutInit(), adEventPoints);
        }

        return putAdBundle(xParameters,  adBundle);
    }

    /**
     * Builds one off-roll bundle per ad tag prefix for the channel. Preset points are looked up by
     * App.curChannel's number, not by the channel argument. Without points every tag is skipped
     * and the parameters come back unchanged.
     */
    public static Bundle putLiveOffRollBundle(Bundle parameters, String channel,String videoChannelTrackingValue, Bundle adBundleValueMap ) {
        if (!AdManager.needLiveOffroll())
            return parameters;

        Bundle bundle = parameters;
        String adUnit = StateManager.getADUnit("or");

        Log.e("I/Ads", "I/Ads putUShapeBundle OFFROLL_ADUNIT "+ adUnit);
        int[] scteList = getLiveOffRollAdData(ChannelExtensionKt.getChannelNum(App.curChannel, true));

        for (String tag: PlayerBundleManager.getLiveAdPrefix(channel, videoChannelTrackingValue, App.curChannel)) {
            AdBundle adBundle = new AdBundle();
            if (scteList == null)
                continue;

            ArrayList<AdEventPoint> adEventPoints = new ArrayList<>();
            HashMap<String, String> valueMap = new HashMap<>();
            for (int point : scteList) {
                AdEventPoint adEventPoint = new AdEventPoint();
                adEventPoint.init(point, "", valueMap);
                adEventPoints.add(adEventPoint);
            }
            // During a parallel run, a tag starting with AD_Domain_Mai gets the Mai variant; every
            // other tag uses the standard preset roll.
            if (AdManager.isParallelRunDoubleClickAndMai() &&  tag.startsWith(AdManager.getAdDomain(true)))  {
                adBundle.initForPresetRollMAI(tag, adUnit, AdManager.isSpotXChannel(channel), PlayerBundleManager.hashMapToBundle(adBundleValueMap), "or", adEventPoints);
            } else {
                adBundle.initForPresetRoll(tag, adUnit, AdManager.isSpotXChannel(channel), PlayerBundleManager.hashMapToBundle(adBundleValueMap), "or", adEventPoints);
            }
            bundle = putAdBundle(bundle,  adBundle);
        }

        return  bundle;

    }

    /**
     * Only breakpoints of the key-up type become event points, each using the breakpoint's time as
     * a float and its action. Without breakpoints the bundle gets no event points here.
     */
    public static Bundle putKeyupBundle(Bundle parameters, String adUnit,  Bundle adBundleValueMap, VideoPath videoPath, boolean isLive) {
        if (!AdManager.needKeyup(isLive))
            return parameters;

        Log.e("I/Ads", "I/Ads putKeyupBundle keyup USHAPE_ADUNIT" + adUnit);

        //get bundle and puts to parameters
        AdBundle adBundle = new AdBundle();
        adBundle.initForKeyUp(adUnit, PlayerBundleManager.hashMapToBundle(adBundleValueMap),
                "keyup", PlayerBundleManager.toStringArray(ADMOB_AD_TEMPLATE_ID_KEYUP));

        if (videoPath != null && videoPath.getSponsoredAdBreakpoints() != null){
            ArrayList<AdEventPoint> adEventPoints = new ArrayList<>();
            HashMap<String, String> valueMap = new HashMap<>();
            for (VideoPathAdBreakpoint point : videoPath.getSponsoredAdBreakpoints() ) {
                if (!AD_TYPE_KEYUP.equals(point.getAdType()))
                    continue;

                AdEventPoint adEventPoint = new AdEventPoint();
                adEventPoint.init(point.getTime().floatValue(), point.getAction(), valueMap);
                adEventPoints.add(adEventPoint);
            }
            adBundle.setAdEventPoints(adEventPoints);
        }

        return  putAdBundle(parameters,  adBundle);
    }

    private static Bundle putLShapeBundle(Bundle parameters) {
        parameters.putLong("ushape_display_time", AD_USHAPE_DISPLAY_TIME);
        parameters.putLong("adinsertion_adjustment_time",  AD_USHAPE_SCTE_OFFSET);
        return parameters;
    }

    /**
     * Overload that uses the state manager's "uwall" ad unit.
     */
    public static Bundle putVODLShapeBundle(Bundle parameters, Bundle adBundleValueMap, VideoPath videoPath) {
        return putVODLShapeBundle(parameters, StateManager.getADUnit("uwall"), adBundleValueMap, videoPath);
    }
    /**
     * Skipped when the video path says not to call ads, or when VOD L-shape ads are off. A null
     * video path does not block the ad.
     */
    public static Bundle putVODLShapeBundle(Bundle parameters, String adUnit, Bundle adBundleValueMap, VideoPath videoPath) {

        if (videoPath != null &&  videoPath.getCallAd() == false)
            return parameters;

        if (!AdManager.needVodLshape())
            return parameters;

        Log.e("I/Ads", "I/Ads putUShapeBundle USHAPE_ADUNIT " + adUnit);


        //get bundle and puts to parameters
        Bundle xParameters = putLShapeBundle(parameters);
        AdBundle adBundle = new AdBundle();

        if (videoPath != null && videoPath.getSponsoredAdBreakpoints()!= null) {
            ArrayList<AdEventPoint> adEventPoints = new ArrayList<>();
            HashMap<String, String> valueMap = new HashMap<>();
            // Takes every breakpoint except key-up ones, the complement of putKeyupBundle's
            // filter.
            for (VideoPathAdBreakpoint point : videoPath.getSponsoredAdBreakpoints() ) {
                if (AD_TYPE_KEYUP.equals(point.getAdType()))
                    continue;

                AdEventPoint adEventPoint = new AdEventPoint();
                adEventPoint.init(point.getTime().floatValue(), point.getAction(), valueMap);
                adEventPoints.add(adEventPoint);
            }

            adBundle.initForPresetUwallAd(adUnit, PlayerBundleManager.hashMapToBundle(adBundleValueMap),  "uwall", PlayerBundleManager.toStringArray(ADMOB_AD_TEMPLATE_ID_USHAPE), AdManager.getUWallTimeoutInit(), adEventPoints);
        }

        return putAdBundle(xParameters, adBundle);

    }
    /**
     * Adds a single image slate only when the video path has a disclaimer image. Its display time
     * comes from an app string defaulting to "10"; a non-numeric value there throws
     * NumberFormatException.
     */
    public static Bundle putAdvisorySlateBundle(Bundle parameters, VideoPath videoPath) {
        if (videoPath != null && !TextUtils.isEmpty(videoPath.getDisclaimerImage())) {
            ArrayList<AdvisorySlate> advisorySlate = new ArrayList<>();
            AdvisorySlate slate = new AdvisorySlate();
            slate.initForImageWithAsset(videoPath.getDisclaimerImage(),  Integer.parseInt(SniperManager.getAppString("config_player_disclaimer_image_displaying_time","10")));
            advisorySlate.add(slate);
            parameters.putParcelableArrayList("advisoryslate",  advisorySlate);
        }

        return parameters;
    }

    /**
     * Maps the three U-shape player actions to the ACTION_* strings and anything else to an empty
     * string. An action that is not a VideoPlayerAction makes the cast throw ClassCastException.
     */
    public static String handleTvbPlayerAction(BaseVideoPlayerFragment.PlayerAction action, Object... args) {
        VideoPlayerAction apply = VideoPlayerAction.class.cast(action);
        if (VideoPlayerAction.USHAPE_START_LOAD== apply) {
            Log.e("I/Ads", "I/Ads handleTvbPlayerAction USHAPE_START_LOAD");
            return  ACTION_LOAD;
        } else if (VideoPlayerAction.USHAPE_SHOW== apply) {
            Log.e("I/Ads", "I/Ads handleTvbPlayerAction USHAPE_SHOW");
            return ACTION_SHOWN;
        } else if (VideoPlayerAction.USHAPE_HIDE== apply) {
            Log.e("I/Ads", "I/Ads handleTvbPlayerAction USHAPE_HIDE");
            return ACTION_HIDE;
        }

        return "";
    }

    /**
     * Also starts the asynchronous app set id lookup on every call. A cached advertising id makes
     * the callback run at once on the caller's thread. Otherwise the id is fetched on a new
     * thread, because the advertising id client call blocks.
     */
    public static void fetchAdvertisingId(AdApiCallback adApiCallback)  {
        getAdSetId();
        if (!TextUtils.isEmpty(AdManager.advertisingId)) {
            if (adApiCallback != null)
                adApiCallback.onReady();
            return;
        }

        new Thread(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.me);
                AdManager.adInfo = adInfo;
                final String id = adInfo.getId();
                AdManager.advertisingId = id;
                MobileCore.setAdvertisingIdentifier(id);
                Log.e("advertisingId", "advertisingId" + AdManager.advertisingId);
            } catch (Exception e) {
                Log.e("fetchAdvertisingId error", "fetchAdvertisingId error" );
                e.printStackTrace();
            }

            // The callback runs even when the lookup failed. It runs on the UI thread when an
            // activity is current and on the worker thread otherwise, so callers must not assume
            // either thread.
            if (App.curAct!=null)
                App.curAct.runOnUiThread(() -> {
                    if (adApiCallback != null)
                        adApiCallback.onReady();
                });
            else if (adApiCallback != null) {
                adApiCallback.onReady();
            }
        }).start();
    }


    public interface AdApiCallback{
        void onReady();
    }

    /**
     * Starts the ad config fetch only after the advertising id step has finished.
     */
    public static void getAdApi(AdApiCallback adApiCallback){
        fetchAdvertisingId(() -> getAdConfigFromServer(AdManager.advertisingId, adApiCallback));
    }

    /**
     * Applies the cached config first, so the static fields hold last-known values at once and
     * keep them if the remote fetch fails. A successful fetch then stores and reapplies the newer
     * config before onReady.
     */
    private static void getAdConfigFromServer(String adSetId, AdApiCallback adApiCallback) {
        loadLocalAdConfig();

        Log.e("getAdConfigFromServer", "testtest getAdConfigFromServer");

        FirebaseRemoteConfigHelper.fetchRemoteConfig(new FirebaseRemoteConfigHelper.OnFetchRemoteConfigListener() {
            @Override
            public void onCompleted(AdConfig adConfig) {
                Log.e("getAdConfigFromServer", "testtest getAdConfigFromServer done");
                // A null config clears the remote ad site values but leaves the previously applied
                // fields as they were.
                if (adConfig!=null){
                    AdsHelper.Companion.setRemoteAdSiteV2(adConfig.adsite_v2!=null ? adConfig.adsite_v2 : "", adConfig.adsite!=null ?  adConfig.adsite : "", ConfigHelper.Companion.getDeviceRegion());
                    storeAdConfig(adConfig);
                    setupAdConfig(adConfig);
                }  else {
                    AdsHelper.Companion.setRemoteAdSiteV2("", "", ConfigHelper.Companion.getDeviceRegion());
                }
                UserSubscriptionManager.getCustomADParams();
                adApiCallback.onReady();
            }

            @Override
            public void onFailed() {
                adApiCallback.onReady();
                AdsHelper.Companion.setRemoteAdSiteV2("", "", ConfigHelper.Companion.getDeviceRegion());
            }
        });
    }



    private static void storeAdConfig(AdConfig adConfig) {
        App.me.savePref(PREF_ADCONFIG, new Gson().toJson(adConfig));
    }

    /**
     * If the stored JSON no longer parses as AdConfig, the exception is caught and printed and the
     * fields stay as they were.
     */
    private static void loadLocalAdConfig() {
        try {
            if (!TextUtils.isEmpty(App.me.getPref(PREF_ADCONFIG))) {
                AdConfig adConfig = new Gson().fromJson(App.me.getPref(PREF_ADCONFIG), new TypeToken<AdConfig>(){}.getType());
                if (adConfig != null) {
                    setupAdConfig(adConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-checked fields keep their earlier value when the config omits them. cmsid, ppid, the
     * display time, the threshold, the QR settings, the SCTE offset and the special programmes are
     * always overwritten.
     */
    private static void setupAdConfig(AdConfig adConfig) {
        ServerLink.setAdSite();

        if (adConfig.cust_params != null)
            setAPICustomParams(adConfig.cust_params);

        setCmsId(adConfig.cmsid);
        // Only records the format; ppId and cid change the next time updatePpId is called.
        setPPidFormat(adConfig.ppid);
        setUShapeAdDisplayTime(adConfig.uwall * 1000);

        if (adConfig.live_uwall != null)
            liveLWall = adConfig.live_uwall;

        if (adConfig.live_offroll != null)
            liveOffRoll = adConfig.live_offroll;

        if (adConfig.live_preroll != null)
            livePreroll = adConfig.live_preroll;

        if (adConfig.live_midroll != null)
            liveMidroll = adConfig.live_midroll;

        if (adConfig.live_liveroll != null)
            liveLiveRoll = adConfig.live_liveroll;

        if (adConfig.live_gis != null)
            liveGis = adConfig.live_gis;

        if (!TextUtils.isEmpty(adConfig.nt_domain))
            WebServiceManager.setPPIDCustomAdParamsRetrofit("https://" + adConfig.nt_domain + "/");

        adbkctrl_threshold = adConfig.adbkctrl_threshold;

        if (adConfig.ad_path_patterns != null)
            ad_path_patterns = adConfig.ad_path_patterns;

        instream_qr_sec = adConfig.instream_qr_sec;
        instream_qr_url = adConfig.instream_qr_url;

        if (adConfig.spotx_ch != null)
            spotx_ch = adConfig.spotx_ch;

        if (adConfig.uWallTimeoutInit != null)
            uWallTimeoutInit = adConfig.uWallTimeoutInit;

        if (adConfig.mai_ch != null)
            maiChannels = adConfig.mai_ch;

        AD_USHAPE_SCTE_OFFSET = adConfig.scte_offset;

        App.specialProgrammes = adConfig.special_prog;
    }

    /**
     * Receives the ad index that the check computed, counted from the head ad number.
     */
    public interface AddAdRowCallback {
        void addAdRow(int firstAdPos);
    }

    public static boolean checkNeedAddAdRow(ArrayList<BaseRecyclerRow> cuttedRows, int skipRowNumber, int firstAdPos, int totalRowPerRemainAdRow, AddAdRowCallback addAdRowCallback) {
        return checkNeedAddAdRow(cuttedRows, 0, skipRowNumber, firstAdPos, totalRowPerRemainAdRow, addAdRowCallback);
    }

    private static boolean checkNeedAddAdRow(ArrayList<BaseRecyclerRow> cuttedRows, int headrows, int skipRowNumber, int firstAdPos, int totalRowPerRemainAdRow, AddAdRowCallback addAdRowCallback) {
        return checkNeedAddAdRow(cuttedRows, headrows, 1, skipRowNumber, firstAdPos, totalRowPerRemainAdRow, addAdRowCallback);
    }

    /**
     * Called as rows are added, and returns false at once if the last row is already an ad. The
     * count of non-ad rows minus head rows must be a multiple of skipRowNumber. For example, with
     * skip 2, first 3, total 4 and head ad 1: 6 rows give quotient 3 and ad 1; 14 rows give 7, and
     * (7-3)/4 = 1 gives ad 2; 22 rows give ad 3; 8 rows give nothing.
     */
    public static boolean checkNeedAddAdRow(ArrayList<BaseRecyclerRow> recyclerRows, int headRows, int headAdNumber, int skipRowNumber, int firstAdPos, int totalRowPerRemainAdRow, AddAdRowCallback addAdRowCallback) {
        try {
            //ignore if already exist last ad
            if (recyclerRows.size() > 0 && (recyclerRows.get(recyclerRows.size()-1) instanceof AdRow))
                return false;

            int rows = getCountNumberWithoutAds(recyclerRows) - headRows;
            if (rows%skipRowNumber == 0) {
                int remainRows = rows/skipRowNumber;
                if (remainRows == firstAdPos) {
                    Log.e("addAdRow", "addAdRow" + " firstAdPos head " + headAdNumber);
                    addAdRowCallback.addAdRow(headAdNumber);
                    return true;
                }
                if (remainRows > firstAdPos && ((remainRows - firstAdPos) % totalRowPerRemainAdRow) == 0) {
                    remainRows = (remainRows - firstAdPos)/totalRowPerRemainAdRow;
                    Log.e("addAdRow", "addAdRow" + " firstAdPos" + headAdNumber + " remainRows " + remainRows );
                    addAdRowCallback.addAdRow(headAdNumber + remainRows);
                    return true;
                }
            }
        } catch (Exception e) {
            // Division by a zero skipRowNumber or totalRowPerRemainAdRow lands here and yields
            // false instead of a crash.
            e.printStackTrace();
        }

        return false;
    }

    public  static boolean checkNeedAddAdRowForLast(ArrayList<BaseRecyclerRow> cuttedRows, int skipRowNumber, int firstAdPos, int totalRowPerRemainAdRow, AddAdRowCallback addAdRowCallback) {
        return checkNeedAddAdRowForLast(cuttedRows, 0, skipRowNumber, firstAdPos, totalRowPerRemainAdRow, addAdRowCallback);
    }

    private  static boolean checkNeedAddAdRowForLast(ArrayList<BaseRecyclerRow> cuttedRows, int headrows, int skipRowNumber, int firstAdPos, int totalRowPerRemainAdRow, AddAdRowCallback addAdRowCallback) {
        return checkNeedAddAdRowForLast(cuttedRows, headrows, 1, skipRowNumber, firstAdPos, totalRowPerRemainAdRow, addAdRowCallback);
    }

    /**
     * Handles a final, possibly partial group by rounding the division up: 5 rows with skip 2
     * count as 3 groups and, with first position 3, add the head ad. With no try here, a zero
     * totalRowPerRemainAdRow throws to the caller once the count passes firstAdPos.
     */
    private static boolean checkNeedAddAdRowForLast(ArrayList<BaseRecyclerRow> cuttedRows, int headrows, int headAdNumber, int skipRowNumber, int firstAdPos, int totalRowPerRemainAdRow, AddAdRowCallback addAdRowCallback) {
        //ignore if already exist last ad
        if (cuttedRows.size() > 0 && (cuttedRows.get(cuttedRows.size()-1) instanceof AdRow))
            return false;

        int rows = (int) Math.ceil((getCountNumberWithoutAds(cuttedRows) - headrows)/(float) skipRowNumber);
        if (rows == firstAdPos) {
            Log.e("addAdRow", "addAdRow" + " firstAdPos head " + headAdNumber);
            addAdRowCallback.addAdRow(headAdNumber);
            return true;
        }
        if (rows > firstAdPos && ((rows - firstAdPos) % totalRowPerRemainAdRow) == 0) {
            rows = (rows - firstAdPos)/totalRowPerRemainAdRow;
            Log.e("addAdRow", "addAdRow" + " firstAdPos" + headAdNumber + " remainRows " + rows );
            addAdRowCallback.addAdRow(headAdNumber + rows);
            return true;
        }
        return false;
    }

    /**
     * Counts every row that is not an AdRow, so ads already inserted do not shift later positions.
     */
    private static int getCountNumberWithoutAds(ArrayList<BaseRecyclerRow> list) {
        int count = 0;
        for (BaseRecyclerRow info : list) {
            if (info instanceof AdRow)
                continue;
            count ++;
        }
        return  count;
    }

    /**
     * Returns "" when no patterns are set or the key is missing.
     */
    public static String getAdPathPattern(String key) {
        if (ad_path_patterns != null && ad_path_patterns.containsKey(key))
            return ad_path_patterns.get(key).toString();
        else
            return "";
    }

    /**
     * An entry matches as an exact string or as a regular expression covering the whole id, so
     * entry "ch1.*" matches "ch12". Null or empty ids never match, and an entry that is not a
     * valid pattern throws PatternSyntaxException.
     */
    public static boolean isMaiChannel(String channel_id) {
        if (maiChannels == null)
            return false;

        for (String ch : maiChannels) {
            if (!TextUtils.isEmpty(channel_id) && (channel_id.equals(ch) ||  channel_id.matches(ch)))
                return true;
        }
        return false;
    }

    public static boolean isSpotXChannel(String channel_id) {
        return  getSpotXChannelId(channel_id)!=0;
    }

    /**
     * Reports "0" both when tracking is not limited and when the advertising info has not been
     * fetched yet.
     */
    public static String getAdIsLat() {
        if (adInfo != null && adInfo.isLimitAdTrackingEnabled())
            return "1";
        else
            return  "0";
    }


    /**
     * Mai channels give 0 first. The map value is parsed as a double and truncated, so "12.0"
     * gives 12; unparsable values give 0, which isSpotXChannel reads as false.
     */
    public static int getSpotXChannelId(String channel_id) {
        if (isMaiChannel(channel_id)) return 0;

        if ((spotx_ch != null) && (spotx_ch.containsKey(channel_id))) {
             try {
                 return (int)Double.parseDouble(spotx_ch.get(channel_id).toString());
             } catch (Exception e) {
                 e.printStackTrace();
                 return 0;
             }
        } else {
            return 0;
        }
    }
    /**
     * The id arrives asynchronously. On success it is stored, and three seconds later a
     * state-change tracking event carrying it is sent if an activity is current by then. A failed
     * task leaves adSetID as it was.
     */
    public static void getAdSetId(){
        AppSetIdClient client = AppSet.getClient(App.me);
        Task<AppSetIdInfo> task = client.getAppSetIdInfo();
        task.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo info) {
                // App set ID
                adSetID = info.getId();
                try {
                    Log.d("AdManager", "Scope:" + info.getScope());
                    Log.d("AdManager", "AppsetID:" + adSetID);
                    // A Handler made without a looper binds to the current thread's looper, and
                    // success listeners added without an executor run on the main thread, so the
                    // delayed event runs there.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(App.curAct==null) return;
                            TrackingManager.startTracking( App.curAct , TrackingManager.getTrackingHashMap( "event", "stateChange","idfv_appsetid", adSetID) );
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns SHA-256 of the UTF-8 bytes as 64 lowercase hex characters. It returns an empty
     * string if the digest cannot be made, and a null input throws NullPointerException.
     */
    public static String getSHA (String adSetId) {
        String hashString = "";
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(adSetId.getBytes("UTF-8"));
            hashString = byteToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return hashString;
    }

    /**
     * Formats each byte as two hex digits; negative bytes print unsigned, so -1 gives "ff".
     */
    private static String byteToHex(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }
}
