package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager;
import com.ixletor.tvbmytv.feature.upsell.ResponsePurchase;
import com.ixletor.tvbmytv.feature.user.Repository;
import com.ixletor.tvbmytv.feature.user.ResponsePurchasableItem;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.feature.user.ResponseUserPayPerDownloadList;
import com.ixletor.tvbmytv.feature.user.TVODSubscription;
import com.ixletor.tvbmytv.model.local.TVBUser;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams;
import com.ixletor.tvbmytv.model.server.PurchaseableItemParams;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import api.ApplicationApi;
import extension.BossUserAccountExtensionKt;
import helper.BossUpsellHelper;
import helper.ConfigHelper;
import helper.ProfileIconHelper;
import helper.subscription.SubscriptionHelper;
import helper.user.UserAccountHelper;
import kotlin.Unit;
import model.UserAccount;
import model.boss.BossUserAccount;
import model.boss.BossUserSubscription;
import model.boss.MEMBER_PAYMENT;
import model.boss.MEMBER_SUBTYPE;
import model.boss.MEMBER_TYPE;
import model.boss.SubscriptionItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's entitlements: the BOSS account (UserAccountHelper) and its subscriptions
 * (SubscriptionHelper), the checks on them (plan level, ad-free, downloads, TVOD quota, emoji
 * packs), and the BOSS calls that change them (profile refresh, account switch, purchases).
 */
public class UserSubscriptionManager {
    static final String TAG = "UserSubscriptionManager";

    public static final String SALES_CHANNEL_CTM = "ctm";

    /** The account in the legacy user model; rebuilt whenever the BOSS account changes. */
    public static TVBUser tvbUser = buildTvbUser();
    /** True after a login in this process, until logout. */
    public static boolean isUserJustLogin = false;
    public static final ProfileIconHelper profileIconHelper = new ProfileIconHelper();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---- Callbacks ----

    public interface UserProfileCallback {
        void onSuccess();

        void onFail();
    }

    public interface GetSubscriptionCallback {
        void onSubscriptionReady();

        void onSubscriptionFailed();
    }

    public interface GetPurchaseDataCallback {
        void onPurchaseItemReady(ResponsePurchaseableData data);

        void onPurchaseItemFail();
    }

    public interface GetPurchaseItemCallback {
        void onPurchaseItemReady(ArrayList<TVODPurchasableItem> itemList);

        void onPurchaseItemFail();

        /** The request succeeded and there is nothing to buy. */
        void onNoPurchaseItem();
    }

    public interface PurchaseItemCallback {
        void onPurchaseSuccess(ResponsePurchase responsePurchase);

        void onPurchaseFailed(String code, String message);
    }

    public interface DownloadListCallback {
        void onDownloadListReady(ResponseUserPayPerDownloadList list);
    }

    /** The body of a BOSS purchase. */
    public static class Purchase {
        public String campaign_code;
        public String pin;
        public String video_id;
        public String payment_method;
        public String region;
        public String emoji_pack_id;
        public String offer_group_id;
        public boolean dry_run;
        public List<String> programme_ids = new ArrayList<>();
        public List<String> episode_ids = new ArrayList<>();

        public Purchase(TVODPurchasableItem item, String pin) {
            this.campaign_code = item != null ? item.code : null;
            this.pin = pin;
            this.region = ConfigHelper.getDeviceRegionString().toLowerCase();
            if (item != null) {
                programme_ids = item.programme_ids_for_purchase;
                episode_ids = item.episode_ids_for_purchase;
            }
        }
    }

    // ---- The account ----

    static BossUserAccount account() {
        return UserAccountHelper.Companion.getCurrentBossAccount();
    }

    static TVBUser buildTvbUser() {
        TVBUser user = new TVBUser();
        BossUserAccount account = account();
        if (account != null) {
            user.boss_id = account.getBossId();
            user.is_master = account.isMaster();
            user.email = account.getEmail();
            user.customer_stage = account.getCustomerStage();
            user.service_mean = account.getServiceMean();
            user.sales_channel = account.getSalesChannel();
            user.gender = account.getGender();
            user.first_name = account.getFirstName();
            user.last_name = account.getLastName();
            user.mobile_number = account.getMobileNumber();
            user.id_type = account.getIdType();
            user.id_value = account.getIdValue();
            user.accepts_promotional_info = account.getAcceptsPromotionalInfo();
            user.accepts_telemarketing = account.getAcceptsTelemarketing();
            user.concurrent_count_for_non_stb = account.getConcurrentCountForNonStb();
            if (account.getProfileId() != null) user.profile_id = account.getProfileId();
        }
        return user;
    }

    static void onAccountChanged() {
        tvbUser = buildTvbUser();
        // the account's set-top boxes, which the side menu's remote and the players' cast control check
        FireLightyManager.getUserSTBList(null);
    }

    public static String getBossId() {
        BossUserAccount account = account();
        return account != null && account.getBossId() != null ? account.getBossId() : "";
    }

    public static int getUserUiDisplayLevel() {
        return UserAccountHelper.getUserUiDisplayLevel();
    }

    public static int getUserUiSubDisplayLevel() {
        BossUserAccount account = account();
        return account != null ? account.getCurrentUiSubDisplayLevel() : 0;
    }

    public static String getUserMemberTypeDisplayDefaultStandard() {
        BossUserAccount account = account();
        return account != null ? BossUserAccountExtensionKt.getMemberTypeDisplay(account, MEMBER_TYPE.STANDARD).getValue()
                : MEMBER_TYPE.STANDARD.getValue();
    }

    public static String getUserMemberSubTypeDisplayDefaultStandard() {
        BossUserAccount account = account();
        return account != null ? BossUserAccountExtensionKt.getMemberSubTypeDisplay(account, MEMBER_SUBTYPE.NONE).getValue()
                : MEMBER_SUBTYPE.NONE.getValue();
    }

    public static boolean isGoldMember() {
        BossUserAccount account = account();
        return account != null && BossUserAccountExtensionKt.isGoldMember(account);
    }

    /** A user who hasn't paid (or isn't logged in). */
    public static boolean isFreeUser() {
        BossUserAccount account = account();
        return account == null || BossUserAccountExtensionKt.isFreeUser(account);
    }

    /** A user whose plan is ad-free. */
    public static boolean isFreeAdUser() {
        BossUserAccount account = account();
        return account != null && account.getAdFree();
    }

    public static boolean isEmailLogin() {
        BossUserAccount account = account();
        return account != null && BossUserAccountExtensionKt.isEmailLogin(account);
    }

    public static boolean isProfileEnable() {
        BossUserAccount account = account();
        return account != null && account.getProfileEnable();
    }

    public static boolean isUserInHk() {
        return UserAccountHelper.isHKUser();
    }

    public static boolean useNormalFlow() {
        BossUserAccount account = account();
        return account != null && account.getNormalFlow();
    }

    /** "email" for an account that logs in by verified e-mail, "cid" otherwise; null without one. */
    public static String getLoginMethod() {
        BossUserAccount account = account();
        if (account == null) return null;
        return BossUserAccountExtensionKt.isEmailVerified(account) ? "email" : "cid";
    }

    public static String getPaymentMethodForTracking() {
        BossUserAccount account = account();
        MEMBER_PAYMENT method = account != null ? BossUserAccountExtensionKt.getCurrentDebitMethod(account) : null;
        return method != null ? method.getValue() : "";
    }

    public static String getUserServiceMeanInDisplay() {
        BossUserAccount account = account();
        return account != null && account.getServiceMean() != null ? account.getServiceMean() : "";
    }

    public static int getMaxConcurrentCountForNonStb() {
        BossUserAccount account = account();
        return account != null ? account.getConcurrentCountForNonStb() : 0;
    }

    public static void setHKID(String hkId) {
        BossUserAccount account = account();
        if (account != null) BossUserAccountExtensionKt.setHKID(account, hkId);
        tvbUser.setHKID(hkId);
    }

    /** Forgets the account's entitlements (logout). */
    public static void clear() {
        SubscriptionHelper.Companion.clearAllSubscriptions();
        isUserJustLogin = false;
        onAccountChanged();
    }

    // ---- Subscriptions ----

    public static List<BossUserSubscription> getAllSubscription() {
        List<BossUserSubscription> list = SubscriptionHelper.Companion.getBossUserSubscriptions();
        return list != null ? list : Collections.emptyList();
    }

    /** True when a subscription carries one of the tags. */
    public static boolean checkIfSubscribedByTags(List<String> tags) {
        return !getSubscribedLibraryByTag(tags).isEmpty();
    }

    public static List<BossUserSubscription> getSubscribedLibraryByTag(List<String> tags) {
        List<BossUserSubscription> result = new ArrayList<>();
        if (tags == null || tags.isEmpty()) return result;
        for (BossUserSubscription subscription : getAllSubscription()) {
            for (String tag : subscription.getSubscriptionTags()) {
                if (tags.contains(tag)) {
                    result.add(subscription);
                    break;
                }
            }
        }
        return result;
    }

    /** The subscription that ends last. */
    public static BossUserSubscription getLongestSubscription(List<BossUserSubscription> subscriptions) {
        BossUserSubscription longest = null;
        if (subscriptions == null) return null;
        for (BossUserSubscription subscription : subscriptions) {
            if (longest == null || subscription.getContractEndTs() > longest.getContractEndTs()) {
                longest = subscription;
            }
        }
        return longest;
    }

    public static boolean checkIfSubscribedByEmojiPackId(String emojiPackId) {
        return emojiPackId != null && SubscriptionHelper.Companion.checkIsSubscribedByEmojiPackId(emojiPackId);
    }

    /** The TVOD tickets the user holds for the item's TVOD category, or null when none. */
    public static TVODSubscription getTVODSubscriptionByPurchaseableItem(TVODPurchasableItem item) {
        if (item == null || item.applied_tvod_category == null || item.applied_tvod_category.isEmpty()) return null;
        TVODSubscription tvodSubscription = null;
        for (BossUserSubscription subscription : getAllSubscription()) {
            SubscriptionItem subscriptionItem = subscription.getItem();
            boolean sameCategory = item.applied_tvod_category.equals(subscriptionItem.getAppliedTvodCategory())
                    || subscriptionItem.getAppliedTvodCategories().contains(item.applied_tvod_category);
            if (!sameCategory || subscriptionItem.getTotalTvodQuota() <= 0) continue;
            if (tvodSubscription == null) {
                tvodSubscription = new TVODSubscription();
                tvodSubscription.setTVODRelatedItemData(subscriptionItem);
                tvodSubscription.tvod_category = item.applied_tvod_category;
                tvodSubscription.subscriptions = new ArrayList<>();
            }
            tvodSubscription.addTotalQuota(subscriptionItem.getTotalTvodQuota());
            tvodSubscription.addRemainQuota(subscriptionItem.getRemainingTvodQuota());
            HashMap<String, Object> entry = new HashMap<>();
            entry.put("id", subscription.getId());
            entry.put("remaining_tvod_quota", subscriptionItem.getRemainingTvodQuota());
            entry.put("contract_end", subscription.getContractEnd());
            tvodSubscription.subscriptions.add(entry);
        }
        return tvodSubscription;
    }

    /** Whether the tickets left cover the item (an item costs its tvod_quota, at least one). */
    public static boolean isTVODSubscriptionQuotaEnough(TVODSubscription tvodSubscription, TVODPurchasableItem item) {
        if (tvodSubscription == null || item == null) return false;
        int cost = item.tvod_quota > 0 ? item.tvod_quota : 1;
        return tvodSubscription.tvod_category_remaining_quota >= cost;
    }

    /** The subscription bought from one of the campaigns (codes), or null. */
    public static BossUserSubscription getPurchasedCampaign(List<String> codes) {
        if (codes == null) return null;
        for (BossUserSubscription subscription : getAllSubscription()) {
            if (codes.contains(subscription.getItem().getCode())) return subscription;
        }
        return null;
    }

    static BossUserSubscription getDownloadSubscription() {
        for (BossUserSubscription subscription : getAllSubscription()) {
            if (subscription.getItem().getAllowDownload()) return subscription;
        }
        return null;
    }

    /** The user's plan includes downloads (smart download). */
    public static boolean hasSmartDownloadSubscription() {
        return getDownloadSubscription() != null;
    }

    /** Id of the plan with a monthly download quota, or 0. */
    public static int getMonthlyDownloadSubscriptionId() {
        for (BossUserSubscription subscription : getAllSubscription()) {
            if (subscription.getItem().getAllowDownload() && subscription.getItem().getDownloadQuota() > 0) {
                return subscription.getId();
            }
        }
        return 0;
    }

    /** How many videos may be kept downloaded at once. */
    public static int getMaxDownloadNumber() {
        BossUserAccount account = account();
        return account != null ? account.getMaxDownloadQuota() : 0;
    }

    /** Days a download may be kept, from the plan that allows downloads. */
    public static int getDownloadPeriod() {
        BossUserSubscription subscription = getDownloadSubscription();
        return subscription != null ? subscription.getItem().getDownloadPeriod() : 0;
    }

    // ---- BOSS calls ----

    private static String clientToken() {
        return ConfigHelper.getClientToken();
    }

    private static void onMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Code and message of a BOSS error body {"errors":{"code","message"}}. */
    static String[] parseError(Response<?> response) {
        String code = "" + response.code();
        String message = response.message();
        try {
            if (response.errorBody() != null) {
                JsonObject body = new Gson().fromJson(response.errorBody().string(), JsonObject.class);
                JsonElement errors = body != null ? body.get("errors") : null;
                if (errors != null && errors.isJsonObject()) {
                    JsonObject error = errors.getAsJsonObject();
                    if (error.has("code")) code = error.get("code").getAsString();
                    if (error.has("message")) message = error.get("message").getAsString();
                }
            }
        } catch (Exception ignored) {
        }
        return new String[]{code, message};
    }

    /**
     * Refreshes the account and then its subscriptions. On a BOSS error the login opens when the
     * option asks for it; after a refresh the loyalty check-in runs unless it is skipped.
     */
    public static void getUserProfile(final UserProfileCallback callback, final UserSubscriptionManagerExtension.ProfileApiOption option) {
        final UserSubscriptionManagerExtension.ProfileApiOption opt =
                option != null ? option : new UserSubscriptionManagerExtension.ProfileApiOption(true, true, false);
        UserAccountHelper.Companion.getUserProfile(App.me, (bossUserAccount, userAccount) -> {
            onAccountChanged();
            fetchAvailableUpsells();
            fetchSubscriptions(() -> fetchProfiles(() -> onMain(() -> {
                if (!opt.getSkipCheckIn() && App.curAct != null) {
                    MGMHelper.startCheckIn(App.curAct);
                }
                if (callback != null) callback.onSuccess();
            })));
            return Unit.INSTANCE;
        }, error -> {
            onMain(() -> {
                if (error != null && opt.getOnErrorGoLogin() && App.curAct != null) {
                    CasaHelper.goLogin(App.curAct, false);
                }
                if (callback != null) callback.onFail();
            });
            return Unit.INSTANCE;
        }, opt.isLite());
    }

    /** Loads the account's upgrade offers into BossUpsellHelper; the screens showing them hear "AvailableUpsellsUpdated". */
    static void fetchAvailableUpsells() {
        BossUpsellHelper.Companion.getLatestAvailableUpsell((available, error) -> {
            onMain(() -> LocalBroadcastManager.getInstance(App.me).sendBroadcast(new Intent("AvailableUpsellsUpdated")));
            return Unit.INSTANCE;
        });
    }

    /** Loads the account's subscriptions into SubscriptionHelper, then runs done. */
    static void fetchSubscriptions(final Runnable done) {
        ApplicationApi.Companion.getInstance().getBossUserSubscriptions((response, subscriptions, error) -> {
            if (subscriptions != null) {
                SubscriptionHelper.Companion.setBossUserSubscriptions(subscriptions.getSubscriptions());
            }
            if (done != null) done.run();
            return Unit.INSTANCE;
        });
    }

    /**
     * Loads the account's profiles and makes the account's own profile the current one (a profile kept from
     * another account doesn't count as removed), then runs done.
     */
    static void fetchProfiles(final Runnable done) {
        kotlin.jvm.functions.Function0<Unit> then = () -> {
            done.run();
            return Unit.INSTANCE;
        };
        UserAccountProfileHelper.getUserAccountProfileFromServer(UserAccountHelper.Companion.getCurrentUserAccount().getProfileId(), then, then);
    }

    /** Refreshes the subscriptions (after a download was logged, say). */
    public static void getSVODSubscription(final GetSubscriptionCallback callback) {
        fetchSubscriptions(() -> onMain(() -> {
            if (callback != null) callback.onSubscriptionReady();
        }));
    }

    /** Loads the emoji packs the user has. */
    public static void getEmojiPackSubscription(final GetSubscriptionCallback callback) {
        ApplicationApi.Companion.getInstance().getBossCustomerEmojiPacks((response, packs, error) -> {
            if (packs != null) {
                SubscriptionHelper.Companion.setBossUserEmojiPackIds(packs.getEmojiPacks() != null ? packs.getEmojiPacks() : new ArrayList<>());
            }
            onMain(() -> {
                if (callback == null) return;
                if (packs != null) callback.onSubscriptionReady();
                else callback.onSubscriptionFailed();
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Makes another of the stored accounts the current one: its token is used and its profile
     * loaded; then home opens again (or the option's destination link).
     */
    public static void switchAccount(final Activity activity, final UserAccount userAccount, final UserSubscriptionManagerExtension.SwitchAccountOption option) {
        if (activity instanceof com.ixletor.tvbmytv.activity.TVBFragmentActivity) {
            ((com.ixletor.tvbmytv.activity.TVBFragmentActivity) activity).showLoading();
        }
        UserAccountHelper.Companion.switchUserAccount(App.me, userAccount, bossUserAccount -> {
            onAccountChanged();
            fetchAvailableUpsells();
            if (option.isLogin()) isUserJustLogin = true;
            App.me.savePref("userToken", userAccount.getToken());
            fetchSubscriptions(() -> fetchProfiles(() -> onMain(() -> {
                if (activity instanceof com.ixletor.tvbmytv.activity.TVBFragmentActivity) {
                    ((com.ixletor.tvbmytv.activity.TVBFragmentActivity) activity).hideLoading();
                }
                if (option.getNeedToast()) {
                    Toast.makeText(App.me, App.me.getAppString(R.string.TXT_Switch_Account_Success), Toast.LENGTH_SHORT).show();
                }
                if (option.getDesintationLink() != null && !option.getDesintationLink().isEmpty()) {
                    DeepLinkManager.checkAppLinkParams(option.getDesintationLink());
                }
                SideMenuManagerNew.INSTANCE.resetMenu();
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            })));
            return Unit.INSTANCE;
        }, error -> {
            onMain(() -> {
                if (activity instanceof com.ixletor.tvbmytv.activity.TVBFragmentActivity) {
                    ((com.ixletor.tvbmytv.activity.TVBFragmentActivity) activity).hideLoading();
                }
                Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show();
            });
            return Unit.INSTANCE;
        });
    }

    public static void switchAccount(Activity activity, UserAccount userAccount, boolean needToast) {
        switchAccount(activity, userAccount, new UserSubscriptionManagerExtension.SwitchAccountOption(needToast, false, true, ""));
    }

    private static void enqueuePurchaseData(PurchaseableDataParams params, final GetPurchaseDataCallback callback) {
        Repository.getBossInstance().getPurchaseableData(clientToken(), App.getToken(), params).enqueue(new Callback<ResponsePurchaseableData>() {
            @Override
            public void onResponse(Call<ResponsePurchaseableData> call, Response<ResponsePurchaseableData> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    callback.onPurchaseItemReady(response.body());
                } else {
                    callback.onPurchaseItemFail();
                }
            }

            @Override
            public void onFailure(Call<ResponsePurchaseableData> call, Throwable t) {
                if (callback != null) callback.onPurchaseItemFail();
            }
        });
    }

    /** What the user can buy for the request (libraries, tags, programmes, episodes). */
    public static void getPurchasableData(PurchaseableDataParams params, GetPurchaseDataCallback callback) {
        enqueuePurchaseData(params, callback);
    }

    /** What the user can buy for the libraries. */
    public static void getPurchaseableData(List<String> libraries, GetPurchaseDataCallback callback) {
        enqueuePurchaseData(new PurchaseableDataParams(libraries != null ? libraries : new ArrayList<>()), callback);
    }

    public static void getPurchaseableDataBySubscriptionTag(List<String> tags, GetPurchaseDataCallback callback) {
        getPurchaseableDataBySubscriptionTag(tags, null, callback);
    }

    public static void getPurchaseableDataBySubscriptionTag(List<String> tags, String upsellType, GetPurchaseDataCallback callback) {
        PurchaseableDataParams params = new PurchaseableDataParams()
                .setSubscriptionTags(tags != null ? tags : new ArrayList<>());
        params.upsell_type = upsellType;
        enqueuePurchaseData(params, callback);
    }

    /** The plans that add downloads. */
    public static void getPurchaseableItemForDownload(final GetPurchaseItemCallback callback) {
        Repository.getBossInstance().getPurchaseableItemByDownload(clientToken(), App.getToken()).enqueue(new Callback<ResponsePurchasableItem>() {
            @Override
            public void onResponse(Call<ResponsePurchasableItem> call, Response<ResponsePurchasableItem> response) {
                if (response.isSuccessful() && response.body() != null && response.body().purchasable_items != null
                        && !response.body().purchasable_items.isEmpty()) {
                    callback.onPurchaseItemReady(response.body().purchasable_items);
                } else if (response.isSuccessful()) {
                    callback.onNoPurchaseItem();
                } else {
                    callback.onPurchaseItemFail();
                }
            }

            @Override
            public void onFailure(Call<ResponsePurchasableItem> call, Throwable t) {
                callback.onPurchaseItemFail();
            }
        });
    }

    /** The downloads counted against the monthly quota; kept for the download manager too. */
    public static void getMonthlyDownloadList(final DownloadListCallback callback) {
        Repository.getBossInstance().getMonthlyDownloadList(clientToken(), App.getToken()).enqueue(new Callback<ResponseUserPayPerDownloadList>() {
            @Override
            public void onResponse(Call<ResponseUserPayPerDownloadList> call, Response<ResponseUserPayPerDownloadList> response) {
                ResponseUserPayPerDownloadList list = response.isSuccessful() ? response.body() : null;
                VideoDownloadManagerNew.INSTANCE.setMonthlyDownloadList(list);
                if (callback != null) callback.onDownloadListReady(list);
            }

            @Override
            public void onFailure(Call<ResponseUserPayPerDownloadList> call, Throwable t) {
                if (callback != null) callback.onDownloadListReady(null);
            }
        });
    }

    public static void purchaseItem(TVODPurchasableItem item, String pin, String videoId, String paymentMethod, PurchaseItemCallback callback) {
        purchaseItem(item, pin, videoId, paymentMethod, false, callback);
    }

    /** dryRun asks BOSS whether the purchase would go through, without making it. */
    public static void purchaseItem(TVODPurchasableItem item, String pin, String videoId, String paymentMethod, boolean dryRun, PurchaseItemCallback callback) {
        Purchase purchase = new Purchase(item, pin);
        purchase.video_id = videoId;
        purchase.dry_run = dryRun;
        purchaseItem(item, purchase, paymentMethod, callback);
    }

    public static void purchaseItem(TVODPurchasableItem item, Purchase purchase, String paymentMethod, final PurchaseItemCallback callback) {
        purchase.payment_method = paymentMethod;
        Repository.getBossInstance().purchaseItem(clientToken(), App.getToken(), purchase).enqueue(purchaseCallback(!purchase.dry_run, callback));
    }

    /** Buys the campaign of an offer group. */
    public static void purchaseOfferGroup(String offerGroupId, String campaignId, String paymentMethod, boolean dryRun, PurchaseItemCallback callback) {
        Purchase purchase = new Purchase(null, null);
        purchase.offer_group_id = offerGroupId;
        purchase.campaign_code = campaignId;
        purchase.payment_method = paymentMethod;
        purchase.dry_run = dryRun;
        Repository.getBossInstance().purchaseItem(clientToken(), App.getToken(), purchase).enqueue(purchaseCallback(!dryRun, callback));
    }

    private static Callback<ResponsePurchase> purchaseCallback(final boolean refreshAfter, final PurchaseItemCallback callback) {
        return new Callback<ResponsePurchase>() {
            @Override
            public void onResponse(Call<ResponsePurchase> call, Response<ResponsePurchase> response) {
                if (response.isSuccessful()) {
                    ResponsePurchase purchase = response.body() != null ? response.body() : new ResponsePurchase();
                    if (refreshAfter) {
                        handlePurchaseFinish(purchase, callback);
                    } else if (callback != null) {
                        callback.onPurchaseSuccess(purchase);
                    }
                } else if (callback != null) {
                    String[] error = parseError(response);
                    callback.onPurchaseFailed(error[0], error[1]);
                }
            }

            @Override
            public void onFailure(Call<ResponsePurchase> call, Throwable t) {
                if (callback != null) {
                    callback.onPurchaseFailed("900", App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR));
                }
            }
        };
    }

    /** After a purchase the account and its subscriptions are loaded again. */
    public static void handlePurchaseFinish(final ResponsePurchase responsePurchase, final PurchaseItemCallback callback) {
        getUserProfile(new UserProfileCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onPurchaseSuccess(responsePurchase);
            }

            @Override
            public void onFail() {
                if (callback != null) callback.onPurchaseFailed("", App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR));
            }
        }, new UserSubscriptionManagerExtension.ProfileApiOption(false, false, true));
    }

    /** Opens the payment page of the member zone, where the payment method is set. */
    public static void goPaymentGateway(boolean usePostMethod) {
        if (App.curAct == null) return;
        Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.PAYMENT_GATEWAY");
        Bundle bundle = CasaHelper.putCasaDefaultBundle(new Bundle());
        bundle.putBoolean("PAYMENT_GATEWAY_USE_POST_METHOD", usePostMethod);
        intent.putExtras(bundle);
        App.curAct.startActivityForResult(intent, App.CODE_UPDATE_PAYMENT_METHOD);
    }

    /** Opens the plan page of the member zone, where plans are bought. */
    public static void goAppPurchase() {
        if (App.curAct == null) return;
        CasaHelper.startActivationToMyAccount(App.curAct, App.ACT_MY_ACCOUNT, null, null, true);
    }

    /** Nothing can be bought for the content: says so. */
    public static void displayNoSusbcriptionError(Fragment container) {
        Activity activity = container != null && container.getActivity() != null ? container.getActivity() : App.curAct;
        if (activity == null) return;
        Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_Push_Err_Cannot_Find_Offer), null);
    }

    /** Loads the ad-targeting segments of the user (PPID custom parameters) into AdManager. */
    public static void getCustomADParams() {
        AdManager.updatePpId();
        Repository.getPPIDCustomAdParamsInstance().getCustomAdParams(App.me.getPackageName(), tvbUser.gender,
                getBossId(), "ppid", "mytvsuper", "" + System.currentTimeMillis()).enqueue(new Callback<com.ixletor.tvbmytv.model.PPIDCustomAdParams>() {
            @Override
            public void onResponse(Call<com.ixletor.tvbmytv.model.PPIDCustomAdParams> call, Response<com.ixletor.tvbmytv.model.PPIDCustomAdParams> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AdManager.setPPIDCustomParams(response.body().getSegmentData());
                }
            }

            @Override
            public void onFailure(Call<com.ixletor.tvbmytv.model.PPIDCustomAdParams> call, Throwable t) {
            }
        });
    }
}
