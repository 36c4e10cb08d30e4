/*
 * Gathers one tvod category's quota, taking the category code and bilingual descriptions from a
 * purchasable item or a subscription item. Total and remaining counts can be set at construction
 * and then increased. A list of raw subscription maps supplies the expiry and remaining-ticket
 * display strings. It implements Serializable, so it can be written with Java serialization.
 */
package com.ixletor.tvbmytv.feature.user;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import model.boss.SubscriptionItem;

public class TVODSubscription implements Serializable {

    public String tvod_category;
    public String tvod_category_description_chi;
    public String tvod_category_description_eng;
    public int tvod_category_total_quota;
    public int tvod_category_remaining_quota;
    public ArrayList<HashMap> subscriptions;

    public TVODSubscription() {

    }

    /**
     * Copies the category and descriptions from the item and takes the quotas as given.
     * subscriptions stays null, so both display getters return an empty string until it is set.
     */
    public TVODSubscription(TVODPurchasableItem tvodPurchasableItem, int tvodCategoryTotalQuota, int tvodCategoryRemainingQuota) {
        tvod_category_remaining_quota =tvodCategoryRemainingQuota;
        tvod_category_total_quota=tvodCategoryTotalQuota;
        tvod_category = tvodPurchasableItem.applied_tvod_category;
        tvod_category_description_chi = tvodPurchasableItem.tvod_category_description_chi;
        tvod_category_description_eng = tvodPurchasableItem.tvod_category_description_eng;
    }

    /**
     * Overwrites only the category code and descriptions and leaves quotas and subscriptions
     * unchanged.
     */
    public void setTVODRelatedItemData(SubscriptionItem subscriptionItem) {
        tvod_category = subscriptionItem.getAppliedTvodCategory();
        tvod_category_description_chi = subscriptionItem.getTvodCategoryDescriptionChi();
        tvod_category_description_eng = subscriptionItem.getTvodCategoryDescriptionEng();
    }

    /**
     * Adds to the running total, so merging items of one category sums their quotas; starting from
     * 0, adding 3 and then 2 gives 5.
     */
    public void addTotalQuota(int quota) {
        tvod_category_total_quota += quota;
    }

    public void addRemainQuota(int remainQuota) {
        tvod_category_remaining_quota += remainQuota;
    }

    /**
     * Only the English locale returns the English description; every other current language falls
     * back to the Chinese one.
     */
    public String getName() {
        if (UtilLang.getCurLang().equals(Locale.ENGLISH))
            return tvod_category_description_eng;
        else
            return tvod_category_description_chi;
    }

    /**
     * Scans the maps in order and uses the first with a positive remaining_tvod_quota, returning
     * the localized expiry label, a space and the contract_end text up to its first space. A value
     * holding a date, a space and a time therefore shows only the date.
     */
    public String getFirstSubscriptionRemainDateDisplay() {
        if (subscriptions != null && subscriptions.size() != 0) {
            try {
                for (HashMap subscription : subscriptions) {
                    String remain_tvod_quotaStr = subscription.get("remaining_tvod_quota").toString();
                    // contract_end is read before the quota check, so an entry without it throws
                    // even when its quota is zero, and the scan ends.
                    String contract_endStr=subscription.get("contract_end").toString();
                    int remain_tvod_quota=Integer.parseInt(remain_tvod_quotaStr);
                    if (remain_tvod_quota>0) {
                        return App.me.getAppString(R.string.TXT_TVOD_Expiry_Date)+" "+contract_endStr.split(" ")[0];
                    }
                }
            } catch (Exception ignored) {

            }
            // Reached when no entry has quota left, or when a missing key or a non-numeric quota
            // throws.
            return "";
        }
        return "";
    }

    /**
     * Same scan as the expiry getter, but it returns the quota text itself.
     */
    public String getFirstSubscriptionRemainTicket() {
        if (subscriptions != null && subscriptions.size() != 0) {
            try {
                for (HashMap subscription : subscriptions) {
                    String remain_tvod_quotaStr = subscription.get("remaining_tvod_quota").toString();
                    int remain_tvod_quota=Integer.parseInt(remain_tvod_quotaStr);
                    if (remain_tvod_quota>0) {
                        return remain_tvod_quotaStr;
                    }
                }
                // Every entry had a zero or negative quota, which gives "0", unlike the empty
                // string that follows a thrown exception or an empty list.
                return "0";
            } catch (Exception ignored) {

            }
            return "";
        }
        return "";
    }

    public static class Subscription {

        public String code;
        public int id;
    }
}
