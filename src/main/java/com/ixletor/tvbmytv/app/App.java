package com.ixletor.tvbmytv.app;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.fragment.NewProfileMainScreenFragment;
import com.ixletor.tvbmytv.fragment.ProfileMainScreenFragment;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.AppOpenAdHelper;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.NetworkManager;
import com.ixletor.tvbmytv.manager.NotificationChannelHelper;
import com.ixletor.tvbmytv.manager.StbRemoteHelper;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.manager.TransparentAdHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.onesignal.OneSignalHelper;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.redsobase.app.BaseApp;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.appwidget.EpgWidgetHelper;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import api.Platform;
import helper.ConfigHelper;
import helper.user.UserAccountHelper;
import model.channel.channel_list.Channel;
import model.ProductionHostHolder;
import model.epg.Epg;

/**
 * The Application: process-wide state (current activity, channel, video settings), preferences,
 * localised strings, screen helpers, and the start-up of the services the screens rely on.
 */
public class App extends BaseApp {

    public static final String TAG = "App";
    static final String PREF_NAME = "AppPref";

    // Environment flags of this build; callers compare each with "prod".
    public static final String ENV_DEV = "dev";
    public static final String ENV_QA = "qa";
    public static final String ENV_PROD = "prod";
    // Preference keys of the content languages.
    public static final String ENV_RECIPE_LANG = "ENV_RECIPE_LANG";
    public static final String ENV_HOME_PLUS_LANG = "ENV_HOME_PLUS_LANG";
    // Template name of the Olympic programmes.
    public static final String OLYMPICS = "olympics";

    // Request codes.
    public static final int CODE_PURCHASE = 2001;
    public static final int CODE_PIN = 2002;
    public static final int CODE_PURCHASE_DOWNLOAD = 2003;
    public static final int CODE_UPDATE_PAYMENT_METHOD = 2004;
    public static final int ACT_MY_ACCOUNT = 4001;
    public static final int ACT_ACTIVITATION = 4002;
    public static final int ACT_ACTIVITATION_MUTLI_ACCOUNT = 4003;
    public static final int ACT_NO_RETURN = 4004;

    // Hides BaseApp.me with the App type; both are set in onCreate.
    public static App me;
    public static Context context;
    public static TVBFragmentActivity curAct;
    public static Channel curChannel;
    public static VideoConfig videoConfig = new VideoConfig();

    public static boolean isTablet = false;
    // Share of the screen width the player takes on a landscape tablet.
    public static float playerSizePerScreen = 0.65f;
    public static String currentIp = "";
    public static ArrayList<String> specialProgrammes = new ArrayList<>();
    public static final List<Epg> alarmEPGNew = Collections.synchronizedList(new ArrayList<>());

    // 1 until the first start has been completed, then 0.
    public static int isFirstLoad = 1;
    public static boolean forceNotFromBG = false;
    public static boolean disableHomePagePopup = false;
    public static boolean isNoNetworkDialogShown = false;
    public static boolean quitApp = false;
    public static boolean restartApp = false;
    public static boolean isShowingGuestIntro = false;
    public static boolean isNeedRefreshMenu = false;
    public static boolean pushRegistered = false;

    private final HashMap<Locale, Resources> localizedResources = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
        context = getApplicationContext();

        loadState();
        updateIsTablet();

        // The shared layer: hosts and client token first, then the stored accounts and user token.
        ConfigHelper.initDeviceConfig(Platform.ANDROID, ProductionHostHolder.INSTANCE, "YOUR_API_KEY");
        // Its full account helper: the signed-in account is the current account, which may be the device's guest.
        ConfigHelper.setSupportedModules(Collections.singletonList(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER));
        UserAccountHelper.Companion.init(this, false);
        // The saved language (Traditional Chinese when none is saved), before any screen builds its menu.
        UtilLang.loadSavedLang();

        NotificationChannelHelper.createNotificationChannel();
        TVBNotificationManager.loadLastTaggingUpdateTime();
        TrackingHelper.loadSavedData();
        PaymentManager.loadSavedPaymentExpiredDate();
        // The remote: the boxes' names, and the set-top box's answer to its pairing request.
        StbRemoteHelper.Companion.loadRemoteNameMapping();
        StbRemoteHelper.Companion.registerRemoteReceiver(this, StbRemoteHelper.Companion.createBroadcastReceiver());
        OneSignalHelper.Companion.initOneSignal(this);
        AppOpenAdHelper.load();
        TransparentAdHelper.INSTANCE.ensureInitialFetch();
    }

    private void loadState() {
        String config = getPref("videoConfig");
        if (!TextUtils.isEmpty(config)) {
            try {
                VideoConfig saved = new Gson().fromJson(config, VideoConfig.class);
                if (saved != null) videoConfig = saved;
            } catch (Exception ignored) {
            }
        }
        String firstLoad = getPref("isFirstLoad");
        if (!TextUtils.isEmpty(firstLoad)) {
            try {
                isFirstLoad = Integer.parseInt(firstLoad);
            } catch (NumberFormatException ignored) {
            }
        }
        String alarms = getPref("alarmEPGNew");
        if (!TextUtils.isEmpty(alarms)) {
            try {
                List<Epg> saved = new Gson().fromJson(alarms, new TypeToken<ArrayList<Epg>>() {}.getType());
                if (saved != null) alarmEPGNew.addAll(saved);
            } catch (Exception ignored) {
            }
        }
    }

    // ---- Preferences ----

    public void savePref(String key, String value) {
        getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored value, or "" when nothing is stored under the key. */
    public String getPref(String key) {
        return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public void saveVideoConfig() {
        savePref("videoConfig", new Gson().toJson(videoConfig));
    }

    public void setFirstLoaded(int value) {
        isFirstLoad = value;
        savePref("isFirstLoad", "" + value);
    }

    public void setCompleteTutorialPager(boolean complete) {
        savePref("isCompleteTutorialPager", "" + complete);
    }

    public boolean getIsCompleteTutorialPager() {
        return "true".equals(getPref("isCompleteTutorialPager"));
    }

    /** The tutorial version last completed, or null when none was. */
    public String getTutorialImagerVersion() {
        String version = getPref("tutorialImageVersion");
        return TextUtils.isEmpty(version) ? null : version;
    }

    public void setTutorialImageVersion(String version) {
        savePref("tutorialImageVersion", version);
    }

    public HashMap<String, String> serverParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", getLangStrShort());
        params.put("platform", "android");
        params.put("device", getDeviceType());
        return params;
    }

    // ---- EPG alarms and widget ----

    public void saveAlarmEPG() {
        synchronized (alarmEPGNew) {
            savePref("alarmEPGNew", new Gson().toJson(new ArrayList<>(alarmEPGNew)));
        }
    }

    public boolean isAlarmSet(Epg epg) {
        if (epg == null) return false;
        synchronized (alarmEPGNew) {
            for (Epg e : alarmEPGNew) {
                if (e.getStartDatetime().equalsIgnoreCase(epg.getStartDatetime())
                        && e.getEpisodeNo().equalsIgnoreCase(epg.getEpisodeNo())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void syncEpgWidgetState() {
        EpgWidgetHelper.INSTANCE.saveLang(this, getLangStrShort());
        EpgWidgetHelper.INSTANCE.saveGoldUser(this, UserSubscriptionManager.getUserUiDisplayLevel() == 1);
    }

    public boolean isProgrammePathInSpecialList(String path) {
        return specialProgrammes != null && path != null && specialProgrammes.contains(path);
    }

    // ---- Language and strings ----

    public Locale getCurLang() {
        return UtilLang.getCurLang();
    }

    public static Locale getLanguage() {
        return UtilLang.getCurLang();
    }

    public String getLangStrShort() {
        return Locale.ENGLISH.equals(getCurLang()) ? "en" : "tc";
    }

    public String getDisplayLang() {
        return Locale.ENGLISH.equals(getCurLang()) ? getAppString(R.string.TXT_Eng) : getAppString(R.string.TXT_Hant);
    }

    public String getAppString(int resId) {
        return getAppStringByLocale(resId, getCurLang());
    }

    public String getAppStringByLocale(int resId, Locale locale) {
        Resources res;
        synchronized (localizedResources) {
            res = localizedResources.get(locale);
            if (res == null) {
                Configuration config = new Configuration(getResources().getConfiguration());
                config.setLocale(locale);
                res = createConfigurationContext(config).getResources();
                localizedResources.put(locale, res);
            }
        }
        return res.getString(resId);
    }

    /** Applies the current app language to the application's resources. */
    public void updateAppLanguage() {
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(getCurLang());
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    // ---- Device state ----

    public String getNetworkType() {
        return NetworkManager.getNetworkType();
    }

    /** Whether the screen of the given context is in portrait. */
    public boolean isPortrait(Context context) {
        return context != null && isPortrait(context.getResources().getConfiguration());
    }

    /** Whether the given configuration is portrait (as a configuration change reports it). */
    public boolean isPortrait(android.content.res.Configuration config) {
        return config != null && config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isPortrait() {
        Resources res = curAct != null ? curAct.getResources() : getResources();
        return res.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /** True while do-not-disturb filters notifications. */
    public boolean isFocusMode() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    public String getAppDeviceId() {
        return getAppId();
    }

    // ---- Account ----

    public void logout(Activity activity) {
        UserAccountHelper.Companion.logout(this);
        savePref("userToken", "");
        UserSubscriptionManager.clear();
        OneSignalHelper.Companion.updateLogin();
    }

    public void startActivation(Activity activity) {
        if (activity instanceof TVBFragmentActivity) {
            CasaHelper.goLogin((TVBFragmentActivity) activity, false);
        }
    }

    public static String getToken() {
        return ConfigHelper.getUserToken();
    }

    public static String getBossId() {
        return UserSubscriptionManager.getBossId();
    }

    public static boolean isLoggedIn() {
        return UserAccountHelper.Companion.isLoggedIn(false);
    }

    /** The install's device id: ANDROID_ID, or a random id kept in the preferences. */
    public static String getAppId() {
        String id = Settings.Secure.getString(me.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        id = me.getPref("appId");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            me.savePref("appId", id);
        }
        return id;
    }

    public static String getDeviceType() {
        return getIsTablet() ? "tablet" : "phone";
    }

    public static String getSHA(String value) {
        return AdManager.getSHA(value);
    }

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            me.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTalkbackTurnedOn(Context ctx) {
        if (ctx == null) return false;
        AccessibilityManager am = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled()
                && !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    public static boolean isLaunchPage(Fragment fragment) {
        return fragment instanceof ProfileMainScreenFragment || fragment instanceof NewProfileMainScreenFragment;
    }

    public static void setCurChannel(Channel channel) {
        curChannel = channel;
    }

    // ---- Screen and units ----

    public static boolean getIsTablet() {
        return isTablet;
    }

    public static void updateIsTablet() {
        isTablet = me.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private static DisplayMetrics metrics() {
        return (curAct != null ? curAct.getResources() : me.getResources()).getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int pxToDp(int px) {
        return Math.round(px / metrics().density);
    }

    public static int mmToDpi(int mm) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, metrics()));
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics realMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) me.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) wm.getDefaultDisplay().getRealMetrics(dm);
        else dm.setTo(metrics());
        return dm;
    }

    public static int screenWidthReal() {
        return realMetrics().widthPixels;
    }

    public static int screenHeightReal() {
        return realMetrics().heightPixels;
    }
}
