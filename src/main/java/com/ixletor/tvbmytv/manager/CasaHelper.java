/*
 * Connects the app to an external activation framework. It captures a prefilled account id from
 * incoming links and builds the extras bundle that framework screens read (environment,
 * remote-config flags, profile class, region). It launches member zone, login, password check and
 * profile screens for results. The prefilled id lives in the static prefilledUserInfo:
 * parsePrefilledLogin or checkAppLinkParams write it, and goLogin or goMultiAccountLogin consume
 * and clear it, so a link must be parsed before the login call for the id to reach the screen.
 * Framework callbacks for CTM sign-on, guest pairing and guest reset become account switches
 * through UserSubscriptionManager, or a Boolean passed back to the caller.
 */
package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.model.Profile;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.redsoapp.sniper.SniperManager;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.activity.PasswordCheckingActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.AppTrackingMapHelper;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.ProfileManager;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.CTMSSOListener;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.PairWithGuestListener;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.ResetGuestStatusListener;
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.domain.SwitchProfileListener;
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.PairedCustomerModel;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.mytvsuper.R;
import com.cydara.sharedLib.activation.activity.BaseActivity;

import helper.ConfigHelper;
import helper.user.UserAccountHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import model.AccountType;
import model.UserAccount;

public class CasaHelper {

    public static String TAG = "CasaHelper";
    /**
     * Shared static state sent as casaPrefilledUserAccount by both login launchers and reset to
     * empty right after each launch; an empty value means nothing is prefilled.
     */
    public static String prefilledUserInfo = "";

    /**
     * These values go out as key_passsword_check_otp_action so the password check screen knows
     * which flow asked for it; the member zone launcher always sends ACTION_PROFILE.
     */
    public static String ACTION_PROFILE = "profile";
    public static String ACTION_PURCHASE = "purchase";
    public static String ACTION_REDEEM = "redeem";
    public static String ACTION_PARENTAL = "parental";

    /**
     * Stores the decoded cid value from the intent's data URI query; a URI without a query, or a
     * query without cid, leaves the earlier value in place. getData must be non-null, since
     * toString is called on it.
     */
    public static void parsePrefilledLogin(Intent intent) {
        String dataString;
        Uri data = intent.getData();

        if (data.toString().split("\\?").length > 1) {
            dataString = data.toString().split("\\?")[1];
            try {
                Map<String, String> stringMap = splitQuery(dataString);
                if (stringMap.containsKey("cid")) {
                    prefilledUserInfo = stringMap.get("cid");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the text after the first 'cid=' as is, without URL decoding, so later parameters stay
     * attached: 'x?cid=123&y=1' stores '123&y=1'. A string ending in 'cid=' splits into one piece
     * and changes nothing.
     */
    public static void checkAppLinkParams(String dataString) {
        if (dataString.contains("cid=")) {
            String[] dataStringArray = dataString.split("cid=");

            if (dataStringArray.length > 1) {
                prefilledUserInfo = dataStringArray[1];
            }
        }
    }

    /**
     * Each pair is split at its first '=', so a value may itself contain '='. Pairs without '='
     * are skipped, and a repeated key overwrites its value but keeps its first position in the
     * LinkedHashMap. Example: 'a=1&b&a=x%3Dy' gives {a='x=y'}.
     */
    public static Map<String, String> splitQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    /**
     * Fills the bundle in place and returns the same instance, so callers can pass new Bundle()
     * inline. The profile keys are added only when UserAccountProfileHelper has a listing or a
     * current profile loaded; otherwise they are absent.
     */
    public static Bundle putCasaDefaultBundle(Bundle bundle) {
        // Any value of App.ENV_PROD other than the text 'prod', null included, selects 'qa'.
        if ("prod".equals(App.ENV_PROD)) {
            bundle.putString("env", "prod");
        } else {
            bundle.putString("env", "qa");
        }

        // is_show_super_update is set to false only when the remote string is exactly 'true';
        // otherwise the key is left out.
        if (FirebaseRemoteConfigHelper.getRemoteConfigString("enable_super_update").equals("true")) {
            bundle.putBoolean("is_show_super_update", false);
        }
        if (UserAccountProfileHelper.getResponseUserProfileListing() != null) {
            bundle.putBoolean("update_profile_class", UserAccountProfileHelper.getResponseUserProfileListing().getUpdateProfileClass());
        }

        if (UserAccountProfileHelper.getCurrentProfile() != null) {
            bundle.putString("profile_class", UserAccountProfileHelper.getCurrentProfile().getProfileClass());
        }
        bundle.putBoolean("is_show_ctm_login", FirebaseRemoteConfigHelper.getRemoteConfigBoolean("has_ctm_login"));
        // toLowerCase() with no argument uses the device's default locale.
        bundle.putString("country_code", ConfigHelper.getDeviceRegionString().toLowerCase());
        bundle.putBoolean("is_macau_show_free_reg", FirebaseRemoteConfigHelper.getRemoteConfigBoolean("is_macau_show_free_reg"));

        Log.i(TAG, TAG + " bundle " + bundle);

        return bundle;
    }

    public static void setBaseActivityBundle() {
        String env = "prod";
        if (!"prod".equals(App.ENV_PROD)) {
            env = "qa";
        }
        BaseActivity.setEnvironment(env);
    }

    /**
     * The overloads default to request code App.ACT_ACTIVITATION and the extra
     * casaMemberZonePage=casaMyAccount, and they all end in the five-argument version.
     */
    public static void startActivationToMyAccount(Activity activity) {
        startActivationToMyAccount(activity, App.ACT_ACTIVITATION, "casaMemberZonePage", "casaMyAccount");
    }

    public static void startActivationToMyAccount(Activity activity, int actCode) {
        startActivationToMyAccount(activity, actCode, "casaMemberZonePage", "casaMyAccount");
    }

    public static void startActivationToMyAccount(Activity activity, int actCode, String key, String value) {
        startActivationToMyAccount(activity, actCode, key, value, false);
    }

    /**
     * The implicit action string lets Android resolve the member zone screen by intent filter. The
     * result comes back to the activity under actCode. The custom key/value is added only when
     * both are non-empty, and it goes in after the defaults, so it replaces a default that uses
     * the same key. The OTP keys that follow are written last.
     */
    public static void startActivationToMyAccount(Activity activity, int actCode, String key, String value, boolean isJumpToCustomerService) {
        Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.MEMBER_ZONE");

        Bundle bundle = putCasaDefaultBundle(new Bundle());
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        bundle.putBoolean("key_password_check_allow_otp", true);
        bundle.putString("key_passsword_check_otp_action", ACTION_PROFILE);

        // The flag is only ever written as true; passing false leaves the key out.
        if (isJumpToCustomerService) {
            bundle.putBoolean("is_jump_to_my_plan_page", isJumpToCustomerService);
        }

        intent.putExtras(bundle);

        activity.startActivityForResult(intent, actCode);
    }

    /**
     * Builds the intent but does not start it. Before doing so, it pushes the app token into the
     * framework's Utils store and replaces the framework tracking map with the current purchase
     * tracking map. With no purchasableItem, the extras carry the optional message plus the OTP
     * settings. With an item, they carry a purchase summary plus the same OTP settings, and the
     * message is not sent.
     */
    public static Intent getCheckPasswordIntent(Activity activity, boolean isKeyPasswordCheckAllowOtp, String keyPasswordCheckOtpAction, String passwordCheckingMessage,
                                                String keyPasswordCheckOtpCampaignTitle, TVODPurchasableItem purchasableItem, Boolean isRedeem){

        if (!TextUtils.isEmpty(App.getToken())) {
            Utils.setUserToken(activity, App.getToken());
        }

        AppTrackingMapHelper.INSTANCE.clearAppTrackingMap();
        AppTrackingMapHelper.INSTANCE.setAppTrackingMap(PaymentManager.getPurchaseTrackingMap());

        Intent intent = new Intent(activity, PasswordCheckingActivity.class);
        Bundle bundle = new Bundle();
        if ("prod" == App.ENV_DEV) {
            bundle.putString("env", "qa");
        } else {
            bundle.putString("env", "prod");
        }

        if(purchasableItem == null){
            if (!TextUtils.isEmpty(passwordCheckingMessage)) {
                bundle.putString("passwordCheckingMessage", passwordCheckingMessage);
            }
            bundle.putBoolean("key_password_check_allow_otp", isKeyPasswordCheckAllowOtp);
            bundle.putString("key_passsword_check_otp_action", keyPasswordCheckOtpAction);
            bundle.putString("key_password_check_otp_campaign_title", keyPasswordCheckOtpCampaignTitle);
        }else{
            // The display texts are read by position (0 title, 1 price, 2 subscription scheme, 3
            // description), so the list needs at least four entries. The next line unboxes
            // isRedeem, so it must be non-null whenever an item is passed.
            List<String> productDetails = PurchaseHelper.getPurchaseItemDisplayTexts(purchasableItem, isRedeem);
            bundle.putString("actionBarTitle", isRedeem ? App.me.getString(R.string.TXT_Redeem) : App.me.getString(R.string.TXT_Buy));
            bundle.putString("productTitle", productDetails.get(0));
            bundle.putString("productPrice", productDetails.get(1));
            bundle.putString("productSubscriptionSchema", productDetails.get(2));
            bundle.putString("productDescription", productDetails.get(3));
            bundle.putString("productTnc", purchasableItem.getTC());
            bundle.putString("key_passsword_check_otp_action", keyPasswordCheckOtpAction);
            bundle.putBoolean("key_is_show_purchase_layout", true);
            // The tracking map reaches the screen both as this Serializable extra and through
            // AppTrackingMapHelper above.
            bundle.putSerializable("tracking_map", PaymentManager.getPurchaseTrackingMap());
            bundle.putBoolean("key_password_check_allow_otp", isKeyPasswordCheckAllowOtp);
            bundle.putString("key_passsword_check_otp_action", keyPasswordCheckOtpAction);
            bundle.putString("key_password_check_otp_campaign_title", keyPasswordCheckOtpCampaignTitle);
        }

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The result returns to the fragment's onActivityResult under App.CODE_PIN. The fragment must
     * be attached, because getActivity supplies the context. Unlike the Activity variant, this one
     * does no picture-in-picture deferral.
     */
    public static void showCheckPasswordActivity(Fragment fragment, boolean isKeyPasswordCheckAllowOtp, String keyPasswordCheckOtpAction, String passwordCheckingMessage,
                                                 String keyPasswordCheckOtpCampaignTitle, TVODPurchasableItem purchasableItem, Boolean isRedeem) {

        Activity curActivity = fragment.getActivity();
        Intent checkPasswordIntent = getCheckPasswordIntent(curActivity, isKeyPasswordCheckAllowOtp, keyPasswordCheckOtpAction, passwordCheckingMessage, keyPasswordCheckOtpCampaignTitle, purchasableItem, isRedeem);
        fragment.startActivityForResult(checkPasswordIntent, App.CODE_PIN);
    }

    public static void showCheckPasswordActivity(Activity curActivity, boolean isKeyPasswordCheckAllowOtp, String keyPasswordCheckOtpAction, String passwordCheckingMessage,
                                                 String keyPasswordCheckOtpCampaignTitle, TVODPurchasableItem purchasableItem, Boolean isRedeem) {

        Intent checkPasswordIntent = getCheckPasswordIntent(curActivity, isKeyPasswordCheckAllowOtp, keyPasswordCheckOtpAction, passwordCheckingMessage, keyPasswordCheckOtpCampaignTitle, purchasableItem, isRedeem);
        if (Common.deferActivityWhileInPip(curActivity, checkPasswordIntent, App.CODE_PIN)) {
            // PiP active, it's been deferred!
            return;
        }
        curActivity.startActivityForResult(checkPasswordIntent, App.CODE_PIN);
    }

    /**
     * The login screen opens only from removeAllVideo's completion callback, so it appears after
     * that removal finishes. A loading indicator on App.curAct covers the wait and is hidden first
     * thing in the callback.
     */
    public static void goLogin(TVBFragmentActivity activity, boolean fromContent){
        if (App.curAct != null) {
            App.curAct.showLoading();
        }
        VideoDownloadManagerNew.INSTANCE.removeAllVideo(() -> {
            if (App.curAct != null) {
                App.curAct.hideLoading();
            }
            App.disableHomePagePopup = true;
            Intent intent = new Intent(activity, MobileActivationActivity.class);

            Bundle bundle = putCasaDefaultBundle(new Bundle());
            bundle.putBoolean("isInEurope", GeoHelper.isUserInEU());
            bundle.putBoolean("showRegister", true);
            bundle.putBoolean("isComeFromMytv4", MigrationManager.isComeFromMyTV);
            if(fromContent) {
                bundle.putBoolean("is_content_triggered_login", true);
            }
            bundle.putBoolean("disallowRegionalRegistration", GeoHelper.isDisallowRegionalRegister());
            if (!TextUtils.isEmpty(prefilledUserInfo)) {
                bundle.putString("casaPrefilledUserAccount", prefilledUserInfo);
            }
            intent.putExtras(bundle);

            // The framework's stored user token is cleared just before the launch, so login starts
            // without the earlier session token.
            Utils.clearUserToken(activity);
            activity.startActivityForResult(intent, App.ACT_ACTIVITATION);
            MGMHelper.checkPendingAction(activity);
            // Clearing the id after the launch means a link-supplied id prefills one login screen
            // only.
            prefilledUserInfo = "";
        });

    }

    /**
     * Sends the same extras as goLogin plus is_multi_login and replies under
     * App.ACT_ACTIVITATION_MUTLI_ACCOUNT. It starts at once, without removing downloads or
     * clearing the token. The next line forces is_show_super_update to false, whatever
     * putCasaDefaultBundle set.
     */
    public static void goMultiAccountLogin(TVBFragmentActivity activity){
        Intent intent = new Intent(activity, MobileActivationActivity.class);

        Bundle bundle = putCasaDefaultBundle(new Bundle());
        bundle.putBoolean("is_show_super_update", false);
        bundle.putBoolean("isInEurope", GeoHelper.isUserInEU());
        bundle.putBoolean("showRegister", true);
        bundle.putBoolean("isComeFromMytv4", MigrationManager.isComeFromMyTV);
        bundle.putBoolean("disallowRegionalRegistration", GeoHelper.isDisallowRegionalRegister());
        if (!TextUtils.isEmpty(prefilledUserInfo)) {
            bundle.putString("casaPrefilledUserAccount", prefilledUserInfo);
        }
        bundle.putBoolean("is_multi_login", true);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, App.ACT_ACTIVITATION_MUTLI_ACCOUNT);
        MGMHelper.checkPendingAction(activity);
        prefilledUserInfo = "";
    }

    public static void updateAppPrefToCasa(Activity activity) {
        ProfileManager.INSTANCE.updateAppPrefToCasa(activity);
    }

    public static void startEditProfile(Activity activity) {
        ProfileManager.INSTANCE.launchActivityForShowProfileListWithEditMode(activity, UserSubscriptionManager.getBossId());
    }

    public static void startAddProfile(Activity activity, boolean isShowProfileClass) {
        // The update-profile-class flag falls back to false when no profile listing is loaded.
        ProfileManager.INSTANCE.launchActivityForCreateProfile(activity, UserAccountProfileHelper.getResponseUserProfileListing() != null ? UserAccountProfileHelper.getResponseUserProfileListing().getUpdateProfileClass() : false, isShowProfileClass);
    }

    public static void startChangeProfile(Activity activity, Profile profile, SwitchProfileListener switchProfileListener){
        // profile must be non-null; its id is turned into text by concatenating it with an empty
        // string.
        ProfileManager.INSTANCE.switchProfile(activity, UserSubscriptionManager.getBossId(), "" + profile.getId(), switchProfileListener);
    }

    public static void logoutCasa(Activity activity){
        ProfileManager.INSTANCE.logout(activity);
    }

    /**
     * Success and already-logged-in both switch to the matching account, with ssoDestinationLink
     * passed in the switch option. Failure resets the side menu and restarts HomeActivity with
     * cleared-stack flags.
     */
    public static void goCTMSSO(TVBFragmentActivity act, String appId, String appSecret, String ssoDestinationLink) {
        ProfileManager.INSTANCE.goCTMSSO(act, appId, appSecret, ConfigHelper.getDeviceRegionString().toLowerCase(), new CTMSSOListener() {
            @Override
            public void onSuccess(PairedCustomerModel pairedCustomerModel) {
                Log.d(TAG, TAG + " goCTMSSO onSuccess " + pairedCustomerModel);
                // The paired id is passed as both the second and third constructor arguments,
                // followed by the token and the profile id.
                UserAccount userAccount = new UserAccount(AccountType.CUSTOMER_ID, pairedCustomerModel.getId(),
                        pairedCustomerModel.getId(), pairedCustomerModel.getToken(), pairedCustomerModel.getProfile_id(),
                        null, null, null, false);

                UserSubscriptionManagerExtension.SwitchAccountOption switchOption = new UserSubscriptionManagerExtension.SwitchAccountOption(true, false, true, ssoDestinationLink);

                UserSubscriptionManager.switchAccount(act, userAccount, switchOption);
            }

            @Override
            public void onAlreadyLoggedIn(String customerBossId) {
                Log.d(TAG, TAG + " goCTMSSO onAlreadyLoggedIn " + customerBossId);

                // Matches a stored account by boss id, ignoring case, and switches to the first
                // match; if no account matches, no switch happens.
                List<UserAccount> accounts = UserAccountHelper.Companion.getUserAccounts(act);
                for(UserAccount userAccount : accounts) {
                    if( userAccount.getBossId().equalsIgnoreCase(customerBossId)) {
                        UserSubscriptionManagerExtension.SwitchAccountOption switchOption = new UserSubscriptionManagerExtension.SwitchAccountOption(true, false, true, ssoDestinationLink);
                        UserSubscriptionManager.switchAccount(act, userAccount, switchOption);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                Log.w(TAG, TAG + " goCTMSSO onFailure " + message);

                SideMenuManagerNew.INSTANCE.resetMenu();
                Intent intent = new Intent(act, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The test is on App.curAct rather than act, so act is finished only when the
                // foreground activity is not already a HomeActivity.
                if(!(App.curAct instanceof HomeActivity)) {
                    act.finish();
                }
                act.startActivity(intent);
            }
        });
    }

    /**
     * Returns Settings.Secure.ANDROID_ID as the device id, or null when context is null.
     */
    public static String getCasaDeviceID(Context context) {
        return context != null ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
    }

    /**
     * On success, the app switches accounts only when both the boss id and the token are
     * non-empty; otherwise, and on failure, it only logs.
     */
    public static void pairGuest(Activity act) {

        ProfileManager.INSTANCE.pairWithGuest(act, new PairWithGuestListener() {

            @Override
            public void onSuccess(final PairedCustomerModel pairedCustomerModel) {
                final String bossId = pairedCustomerModel.getId();
                final String token = pairedCustomerModel.getToken();
                final String profileId = pairedCustomerModel.getProfile_id();

                Log.d(TAG, TAG + " pairGuest success bossId " + bossId);

                if(!TextUtils.isEmpty(bossId) && !TextUtils.isEmpty(token)) {
                    UserSubscriptionManagerExtension.SwitchAccountOption switchOption = new UserSubscriptionManagerExtension.SwitchAccountOption(false, true, false, "");
                    UserSubscriptionManager.switchAccount(act, new UserAccount(AccountType.CUSTOMER_ID, bossId,
                            bossId, token, profileId, "", "", "", true), switchOption);
                } else {
                    Log.e(TAG, TAG + " pairGuest invalid null");
                }
            }

            @Override
            public void onFailure(String s) {
                Log.e(TAG, TAG + " pairGuest failed: " + s);
            }
        });
    }

    /**
     * Failure reaches the listener as false, the same value as an unsuccessful reset, so callers
     * cannot tell the two apart. The listener runs before the log line.
     */
    public static void resetGuestStatus(Activity activity, Function1<Boolean, Void> listener) {

        ProfileManager.INSTANCE.resetGuestStatus(activity, new ResetGuestStatusListener() {
            @Override
            public void onSuccess(boolean b) {
                listener.invoke(b);
                Log.d(TAG, TAG + " resetGuestStatus success result: " + b);
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.invoke(false);
                Log.e(TAG, TAG + " resetGuestStatus failed: " + errorMessage);
            }
        });
    }

    /**
     * On false the login prompt is already showing, and the caller should drop its privileged
     * action.
     */
    public static boolean canUserPrivilegeAccessible(TVBFragmentActivity activity) {
        if (!ConfigHelper.isLoggedIn(false)) {
            showPrivilegeAccessiblePopup(activity);
            return false;
        }
        return true;
    }

    /**
     * Choices are matched by their displayed text, so only the confirm text leads to login. A
     * drawer activity has its side menu closed first, then goLogin runs with fromContent false.
     * The title string comes from SniperManager, with a built-in fallback.
     */
    public static void showPrivilegeAccessiblePopup(final TVBFragmentActivity activity) {
        String title = SniperManager.getAppString("login_mytvsuper", "請登入myTV SUPER服務");
        final String strCancel = App.me.getAppString(R.string.TXT_Cancel);
        final String strGoPurchaseProduct = App.me.getAppString(R.string.TXT_Purchase_Confirm);

        UtilDialog.getInstance().showGeneralDialog(activity, title, UtilDialog.getInstance().getOptionList(new String[]{strCancel, strGoPurchaseProduct}), menuItemText -> {
            if (menuItemText.equals(strGoPurchaseProduct)) {
                if (activity instanceof TVBDrawerFragmentActivity) {
                    TVBDrawerFragmentActivity drawerFragmentActivity = (TVBDrawerFragmentActivity) activity;
                    if (drawerFragmentActivity.sideMenuManagerNew != null) {
                        drawerFragmentActivity.sideMenuManagerNew.closeMenu();
                    }
                }
                goLogin(activity, false);
            }
        });
    }
}
