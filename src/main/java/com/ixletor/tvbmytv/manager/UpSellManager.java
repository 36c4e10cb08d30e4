/*
 * Caches the upsell offer groups fetched from the remote service in static lists and answers
 * lookups and purchase requests from them. getOffer replaces all_groups, groups, gold_groups and
 * without_offer_group, then reports through the callback. getOfferList, findOffer and
 * getOfferGroupByPurchaseableItem read only these cached lists, so they return empty or null until
 * a fetch has succeeded. getEventOfferGroup keeps a separate event offer in eventOffer. The
 * purchase paths load offers when needed, request the detail for the first group, and then pass
 * that single group to the payment flow while showing and hiding loading on App.curAct.
 */
package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.upsell.OfferDetailPostParams;
import com.ixletor.tvbmytv.feature.upsell.Repository;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.model.Offer;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.RequestPromotionUrl;
import com.ixletor.tvbmytv.model.ResponsePromotionUrl;
import com.ixletor.tvbmytv.model.UpSellPurchasableItem;
import com.ixletor.tvbmytv.model.local.Catalog;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpSellManager {
    private static String UPSELL_TYPE_NORMAL = "UPSELL_TYPE_NORMAL";
    private static String UPSELL_TYPE_GOLD = "UPSELL_TYPE_GOLD";

    private static String PATH_LIB_NORMAL = "upsell";
    private static String PATH_LIB_GOLD = "upsellgold";
    private static String PATH_CP_NORMAL = "upsellcp";
    private static String PATH_CP_GOLD = "upsellgoldcp";

    private static String WITHOUT_OFFER_ZH = "normal_image_chi";
    private static String WITHOUT_GOLD_OFFER_ZH = "gold_image_chi";
    private static String WITHOUT_OFFER_EN = "normal_image_eng";
    private static String WITHOUT_GOLD_OFFER_EN = "gold_image_eng";

    private static final String PREF_UPSELL = "PREF_UPSELL";
    /**
     * Restored from the PREF_UPSELL preference when the class loads, and written back as a JSON
     * string array by saveData.
     */
    private static ArrayList<String> watchedList = new ArrayList<>();

    /**
     * Every group from the last getOffer response that had offer_groups; groups and gold_groups
     * are its "normal" and "gold" category subsets, and each fetch replaces all three references.
     */
    private static ArrayList<OfferGroup.Group> all_groups = new ArrayList<>();
    private static ArrayList<OfferGroup.Group> groups = new ArrayList<>();
    private static ArrayList<OfferGroup.Group> gold_groups = new ArrayList<>();
    private static ArrayList<OfferGroup.Group> eventOffer = new ArrayList<>();
    private static Map<String, String> without_offer_group = new HashMap();

    static {
        groups.clear();
        loadData();
    }

    public enum UpSellType {
        NORMAL, GOLD, NA
    }

    public interface OfferReadyCallback {
        void onOfferReady();
        void onOfferFailed(String errorCode);
    }

    public interface PromotionOfferUrlCallback {
        void onUrlReady(ResponsePromotionUrl repsonsePromotionUrlResponse);
        void onUrlFailed();
    }

    /**
     * An empty or missing preference returns early, and a null parse result keeps the current
     * list, so watchedList is only replaced by a real stored array.
     */
    static void loadData() {
        String u_list = App.me.getPref(PREF_UPSELL);
        if (TextUtils.isEmpty(u_list)) return;
        ArrayList<String> savedList = new Gson().fromJson(u_list, new TypeToken<ArrayList<String>>(){}.getType());
        if (savedList != null)
            watchedList = savedList;
    }
    private static void saveData() {
        App.me.savePref(PREF_UPSELL, new Gson().toJson(watchedList));
    }

    /**
     * Only the normal groups and the stored preference are cleared; with the preference blank, a
     * later loadData returns early, while gold_groups, all_groups and the in-memory watchedList
     * stay as they are.
     */
    public static void resetData() {
        groups.clear();
        App.me.savePref(PREF_UPSELL, "");
    }

    /**
     * Falls back to gold only when the filtered normal list is empty. For example, with no normal
     * groups and two gold groups, it returns the two gold ones. With authOnly true, normal groups
     * whose display_in_ui is false are all skipped, so the gold fallback also applies then.
     */
    public static ArrayList<OfferGroup.Group> getOfferList(boolean authOnly) {
        ArrayList<OfferGroup.Group> onlyNormalOfferList = getOfferList(authOnly, UpSellType.NORMAL);
        if (onlyNormalOfferList.size() > 0) {
            return onlyNormalOfferList;
        }
        else {
            return getOfferList(authOnly, UpSellType.GOLD);
        }
    }

    /**
     * Builds a new list each call, so callers can change the result without touching the cache.
     * With authOnly false every group is copied; NA yields an empty list.
     */
    public static ArrayList<OfferGroup.Group> getOfferList(boolean authOnly, UpSellType type) {
        ArrayList<OfferGroup.Group> newList = new ArrayList<>();
        switch (type) {
            case NORMAL:
                for (OfferGroup.Group g : groups) {
                    if (!g.display_in_ui && authOnly) continue;
                    newList.add(g);
                }
                break;
            case GOLD:
                for (OfferGroup.Group g : gold_groups) {
                    if (!g.display_in_ui && authOnly) continue;
                    newList.add(g);
                }
                break;
            default:
                break;
        }

        return newList;
    }

    /**
     * Null until getEventOfferGroup has stored a group.
     */
    public static OfferGroup.Group getFirstLocalEventOffer() {
        if (eventOffer.size() > 0) {
            return eventOffer.get(0);
        }

        return null;
    }

    public static void getEventOfferGroup(OfferReadyCallback callback) {
        // Cleared before the request, so getFirstLocalEventOffer returns null while it is in
        // flight and after any failure.
        eventOffer.clear();

        Repository.getBossInstance().getOfferDetailByCode("YOUR_X_APP_KEY", App.getToken(), new OfferDetailPostParams()).enqueue(new Callback<Offer>() {
            @Override
            public void onResponse(Call<Offer> call, Response<Offer> response) {
                if (response != null && response.body() != null) {
                    // A body carrying errors reports its error code and stores nothing; a missing
                    // body or a transport failure reports an empty code.
                    if (response.body().errors != null) {
                        if (response.body().errors != null) {
                            callback.onOfferFailed(response.body().errors.code);
                        }
                        return;
                    }

                    eventOffer.add(response.body().offer_group);
                    callback.onOfferReady();
                }
                else {
                    callback.onOfferFailed("");
                }
            }
            @Override
            public void onFailure(Call<Offer> call, Throwable t) {
                callback.onOfferFailed("");
            }
        });
    }

    public static void getOffer(OfferReadyCallback callback) {
        getOffer(false, callback);
    }

    /**
     * On any non-null body the callback gets onOfferReady. If offer_groups or without_offer_group
     * is null, the previously cached value is kept rather than cleared, and a body with neither
     * field still counts as ready.
     */
    public static void getOffer(boolean display_code_only, OfferReadyCallback callback) {
        Log.e("getOffer ", "getOffer display_code_only" + display_code_only);

        Repository.getBossInstance().getOfferGroups("YOUR_X_APP_KEY", App.getToken(), display_code_only).enqueue(new Callback<OfferGroup>() {
            @Override
            public void onResponse(Call<OfferGroup> call, Response<OfferGroup> response) {
                if (response != null && response.body() != null) {
                    if (response.body().offer_groups != null) {
                        all_groups = response.body().offer_groups;
                        groups = filterOfferGroupList(response.body(), UpSellType.NORMAL);
                        gold_groups = filterOfferGroupList(response.body(), UpSellType.GOLD);
                    }

                    if (response.body().without_offer_group != null) {
                        without_offer_group = response.body().without_offer_group;
                    }

                    callback.onOfferReady();
                }
                else {
                    callback.onOfferFailed("");
                }
            }

            @Override
            public void onFailure(Call<OfferGroup> call, Throwable t) {
                callback.onOfferFailed("");
            }
        });
    }

    /**
     * cat starts as "normal", so NA selects the same groups as NORMAL. For example, categories
     * gold, normal, gold with type GOLD give a two-element list. A group with a null category
     * never matches because equals is called on the literal. offer_groups must be non-null;
     * getOffer checks this before calling.
     */
    public static ArrayList<OfferGroup.Group> filterOfferGroupList(OfferGroup offerGroup, UpSellType type) {
        ArrayList<OfferGroup.Group> list = new ArrayList<>();
        for (OfferGroup.Group g : offerGroup.offer_groups) {
            String cat = "normal";
            switch (type) {
                case GOLD:
                    cat = "gold";
                    break;
                case NORMAL:
                    break;
                case NA:
                default:
                    break;
            }

            if (cat.equals(g.category)) {
                list.add(g);
            }
        }

        return list;
    }

    /**
     * Searches the list from getOfferList(displayCodeOnly), so the gold fallback applies here too.
     * For each group it tests the code first and then the id as text, so an id of 42 matches "42".
     * Every group's code must be non-null.
     */
    public static OfferGroup.Group findOffer(String codeOrId, boolean displayCodeOnly) {
        ArrayList<OfferGroup.Group> curGroups = getOfferList(displayCodeOnly);
        if (curGroups.size() == 0) return null;

        for (OfferGroup.Group g : curGroups) {
            if (g.code.equals(codeOrId)) return g;
            if ((g.id + "").equals(codeOrId)) return g;
        }
        return null;
    }

    public static OfferGroup.Group findOfferByCodeOnly(String code, boolean displayCodeOnly) {
        ArrayList<OfferGroup.Group> curGroups = getOfferList(displayCodeOnly);
        if (curGroups.size() == 0) return null;

        for (OfferGroup.Group g : curGroups) {
            if (g.code.equals(code)) return g;
        }
        return null;
    }

    /**
     * The offers are fetched only when the normal list is empty. Every path ends by hiding the
     * loading indicator, either here on failure or inside toBuyBasePlan.
     */
    static void t0StartPurchase(Activity context) {
        App.curAct.showLoading();
        if (groups == null || groups.size() == 0) {
            UpSellManager.getOffer(new OfferReadyCallback() {
                @Override
                public void onOfferReady() {
                    toBuyBasePlan(context);
                }

                @Override
                public void onOfferFailed(String errorCode) {
                    Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show();
                    App.curAct.hideLoading();
                }
            });
        }
        else {
            toBuyBasePlan(context);
        }
    }

    static void toBuyBasePlan(Activity context) {
        // The first entry may be a gold group when there is no normal group. An empty result shows
        // the server error and stops.
        ArrayList<OfferGroup.Group> onlyDisplayAuthOfferGroup = UpSellManager.getOfferList(false);
        if (onlyDisplayAuthOfferGroup.size() == 0) {
            Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show();
            App.curAct.hideLoading();
            return;
        }

        OfferGroup.Group group = onlyDisplayAuthOfferGroup.get(0);
        Repository.getBossInstance().getOfferDetailByCode("YOUR_X_APP_KEY", App.getToken(), new OfferDetailPostParams(group.code)).enqueue(new Callback<Offer>() {
            @Override
            public void onResponse(Call<Offer> call, Response<Offer> response) {
                App.curAct.hideLoading();
                PaymentManagerKt.handleBuyAction(context, null, new ArrayList<>(Collections.singletonList(group)), PurchaseHelper.getMODE_SPECIAL_OFFER());
            }

            @Override
            public void onFailure(Call<Offer> call, Throwable t) {
                Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show();
                App.curAct.hideLoading();
            }
        });
    }

    /**
     * Unlike the Activity variant, this one does not fetch offers. It checks groups, which holds
     * normal offers only, so a gold-only cache shows the error here even though getOfferList would
     * return gold. The caller is expected to have shown loading, because every branch hides it.
     */
    public static void toBuyBasePlan(Fragment context) {
        if (groups == null || groups.size() == 0) {
            Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show();
            App.curAct.hideLoading();
            return;
        }

        OfferGroup.Group group = getOfferList(false).get(0);
        Repository.getBossInstance().getOfferDetailByCode("YOUR_X_APP_KEY", App.getToken(), new OfferDetailPostParams(group.code)).enqueue(new Callback<Offer>() {
            @Override
            public void onResponse(Call<Offer> call, Response<Offer> response) {
                App.curAct.hideLoading();
                PaymentManagerKt.handleBuyAction(App.curAct, context, new ArrayList<>(Collections.singletonList(group)), PurchaseHelper.getMODE_SPECIAL_OFFER());
            }

            @Override
            public void onFailure(Call<Offer> call, Throwable t) {
                Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR), Toast.LENGTH_SHORT).show();
                App.curAct.hideLoading();
            }
        });
    }

    /**
     * Gold is tested before normal, so a catalog tree that contains both upsell paths is classed
     * as GOLD.
     */
    public static UpSellType getCatalogUpSellType(Catalog c) {
        if (c == null) return UpSellType.NA;
        if (isCatalogUpSellType(c, PATH_CP_GOLD, PATH_LIB_GOLD)) return UpSellType.GOLD;
        else if (isCatalogUpSellType(c, PATH_CP_NORMAL, PATH_LIB_NORMAL)) return UpSellType.NORMAL;
        else return UpSellType.NA;
    }

    /**
     * The tree is searched only through content-provider catalogs. A CP node matches on the cp
     * path or through any child, and a library node matches on the lib path. A CP node that is
     * also a library falls through to the lib test. CP catalogs must return a non-null child list.
     */
    private static boolean isCatalogUpSellType(Catalog c, String cp, String lib) {
        if (c == null) return false;

        if (c.getIsCpCat()) {
            if (cp.equals(c.path)) return true;
            for (Catalog child : c.getChilds()) {
                if (isCatalogUpSellType(child, cp, lib)) return true;
            }
        }

        return c.getIsLib() && lib.equals(c.path);
    }

    /**
     * Normal groups are searched before gold ones, matching offer_group_id against the group id.
     * The first match is returned via replacePurchaseableItem; with no match the result is null.
     */
    public static OfferGroup.Group getOfferGroupByPurchaseableItem(UpSellPurchasableItem item) {
        for (OfferGroup.Group group : UpSellManager.getOfferList(false, UpSellType.NORMAL)) {
            if (item.offer_group_id == group.id) {
                OfferGroup.Group replacedGroup = replacePurchaseableItem(group, item);
                return replacedGroup;
            }
        }

        for (OfferGroup.Group group : UpSellManager.getOfferList(false, UpSellType.GOLD)) {
            if (item.offer_group_id == group.id) {
                OfferGroup.Group replacedGroup = replacePurchaseableItem(group, item);
                return replacedGroup;
            }
        }

        return null;
    }

    public static OfferGroup.Group replacePurchaseableItem(OfferGroup.Group group, UpSellPurchasableItem item) {
        OfferGroup.Group cloned = (OfferGroup.Group)group.cloneWithoutUpCampaign();
        // Clearing before adding leaves exactly one campaign, the given item, on the returned
        // group.
        cloned.upsell_campaigns.clear();
        cloned.upsell_campaigns.add(item);

        return cloned;
    }

    public static void getPromotionOfferUrl(RequestPromotionUrl repsonsePromotionUrl, PromotionOfferUrlCallback callback) {
        Repository.getBossInstance().getPromotionOfferUrl("YOUR_X_APP_KEY", App.getToken(), repsonsePromotionUrl).enqueue(new Callback<ResponsePromotionUrl>() {
            @Override
            public void onResponse(Call<ResponsePromotionUrl> call, Response<ResponsePromotionUrl> response) {
                // Any non-null body is reported as ready without checking its contents; only a
                // missing body or a transport failure gives onUrlFailed.
                if (response != null && response.body() != null) {
                    callback.onUrlReady(response.body());
                } else {
                    callback.onUrlFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponsePromotionUrl> call, Throwable t) {
                callback.onUrlFailed();
            }
        });
    }

    public static class UpsellItemRequest {
        ArrayList<String> library_group_codes;
        boolean google_iap;

        public UpsellItemRequest(ArrayList<String> library_group_codes, boolean google_iap) {
            this.library_group_codes = library_group_codes;
            this.google_iap = google_iap;
        }
    }
}
