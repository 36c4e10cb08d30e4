/*
 * Describes one purchasable product or ticket read from JSON and turns its raw fields into UI
 * values. Title, descriptions, terms and promo text are picked by the current language; the period
 * and price are formatted; and campaign quota text, colour, backgrounds and visibility are
 * derived. It also models payment. Each allow flag can be queried, and some of them also need a
 * given app to be installed. getSinglePaymentMethod picks one method by checking, in order, TVOD
 * quota redemption, physical-goods-only, the account's current debit method and then a fixed
 * priority list. showPurchaseConfirmDialog wraps a yes/no dialog and reports the choice through
 * ConfirmPurchaseCallback and a tracking event.
 */
package com.ixletor.tvbmytv.model.local;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.TVODSubscription;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.boss.MEMBER_PAYMENT;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TVODPurchasableItem implements Serializable {
    public String id, code, type;
	/**
	 * Both are boxed, so null means the quota is not set; isQuotaSet needs both to be non-null.
	 */
	public Integer total_quota;
	public Integer remaining_quota;
	public boolean selected;
	public boolean account_with_deposit;
	public boolean isSelected;
	public boolean need_retention;
	public ArrayList<String> applied_tvod_categories;
	public String applied_tvod_category;

    private String period;
    private String rate;
    private String period_type; //checked for "day" or "hour"
    private String promo_message_eng;
    private String promo_message_chi;

    private String terms_and_conditions_eng;
    private String terms_and_conditions_chi;

    private String title_eng;
    private String title_chi;
    private String produce_type;
    public boolean allow_credit_card_payment, allow_cash_payment, allow_pps_payment, allow_alipayhk_payment, allow_unionpay_payment, allow_octopus_payment, allow_tap_n_go_payment, allow_wechat_payment, google_iap;
    /**
     * Accepted either as a Boolean or as a value whose text is "1"; see isAllowDownload.
     */
    private Object allow_download;
    public int download_period;
    public int download_quota, used_download_quota;

    public ArrayList<String> lib_ids, library_groups;
    public boolean stop_selling;

    private String long_description_eng;
    private String long_description_chi;

    private String long_description_tvod_ticket_eng;
    private String long_description_tvod_ticket_chi;

    public String google_purchase_type;
    public String google_product_id;

    public List<String> programme_ids_for_purchase = new ArrayList<>();
    public List<String> episode_ids_for_purchase = new ArrayList<>();

    public String apple_product_id;
    public String apple_product_type;
    public int deposit_amount;
    public int deposit_amount_for_pps;
    public int remaining_tvod_quota;
    public int tvod_quota;
    public int total_tvod_quota;
    public String amount;

    public boolean instant_payment;

    public boolean use_new_payment_method;
    public String tvod_category;
    public String tvod_category_description_chi;
    public String tvod_category_description_eng;
    public boolean bypass_debit_method;
    public String display_url;
    public boolean ctm_prompt;
    public boolean youku_prompt;
    public boolean isIAPPopupDisplayed;

    /**
     * The percentage below which the remaining quota counts as "few". It is static, so all
     * instances share it, and getQuotaText reassigns it from the app string on every call; the
     * initial 20 holds only until that first call.
     */
    private static float FEW_QUOTA_PERCENT = 20;


    /**
     * Parses the period as a float and truncates it, so "2.9" gives 2. Unparsable input gives -1,
     * which callers treat as "no period".
     */
    public int getPeriodInInt(){
        try{
            float p = Float.parseFloat(Common.convertAllTypeToString(period));
            return (int) p;
        } catch (Exception e){
            return -1;
        }
    }

    public String getPromoText(){
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return Common.convertAllTypeToString(promo_message_eng);
        } else {
            return Common.convertAllTypeToString(promo_message_chi);
        }
    }

    /**
     * Unlike getPeriodInInt, this needs an integer string: "2.5" gives "NA" here, while
     * getPeriodInInt gives 2.
     */
    public String getPeriod(){
        try{
            return ""+Integer.parseInt(Common.convertAllTypeToString(period));
        } catch (Exception e) {
            return "NA";
        }
    }

    public String getPrice(){
        return "$" + Common.convertAllTypeToString(rate);
    }

    private boolean isMultiCount(int count) {
        return count > 0;
    }

    /**
     * When the period parses, period_type must be non-null, because contains is called on it.
     * "hour" is tested before "day", so a type containing both reads as hours. For example, period
     * "24" with type "hour" gives "24" plus the hour string. The result is an empty string when
     * the period does not parse or the type matches neither.
     */
    public String getPeriodFormatted(){
        if (getPeriodInInt() != -1){
            if (period_type.contains("hour")){
                if (isMultiCount(getPeriodInInt())){
                    return getPeriodInInt()+ App.me.getAppString(R.string.TXT_Hour);
                } else {
                    return getPeriodInInt()+ App.me.getAppString(R.string.TXT_Hour);
                }
            } else if (period_type.contains("day")) {
                if (isMultiCount(getPeriodInInt())){
                    return getPeriodInInt()+ App.me.getAppString(R.string.TXT_DAY);
                } else {
                    return getPeriodInInt()+ App.me.getAppString(R.string.TXT_DAY);
                }
            }
        }
        return "";
    }

    public boolean isTVOD() {
        return Common.convertAllTypeToString(type).equals("product");
    }

    // Result is delivered through a Handler: what == 1 confirms, what == 0 cancels
    public void showPurchaseConfirmDialog(Activity activity, final TVODPurchasableItem item, String priceStr, final String paymentMethod, final ConfirmPurchaseCallback callback){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread. A message whose what is neither 0 nor 1 calls no
        // callback but still sends a tracking event with an empty resID. Tracking uses item.code
        // and App.curAct, not this and the activity argument, and its label always uses the
        // old-flow key.
        Common.showYesNoDialog(activity, priceStr, App.me.getAppString(R.string.TXT_Purchase_Confirm), App.me.getAppString(R.string.TXT_Cancel) , new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String resID = "";
                if (msg.what == 1) {
                    callback.onConfirm();
                    resID = "confirm";
                }else if (msg.what == 0) {
                    callback.onCancel();
                    resID = "cancel";
                }

                TrackingManager.startTrackEvent(App.curAct, "btnClick",
                        TrackingManager.getTrackingHashMap
                                (
                                        "resID", resID,
                                        "type", "purchase",
                                        "label", getConfirmMessageKey(false,paymentMethod),
                                        "ID", item.code
                                )
                );

            }
        });
    }

    public interface ConfirmPurchaseCallback {
        void onConfirm();
        void onCancel();
    }
    /**
     * The new flow always gives the redeem key. In the old flow, the subscribe key becomes the
     * purchase key when no payment method is allowed. For example, (false, any) with no allowed
     * methods gives "otcp_text_confirm_purchase".
     */
    public String getConfirmMessageKey(boolean isNewFlow, String paymentMethod) {
        String key = isNewFlow ? "otcp_text_confirm_redeem" : "otcp_text_confirm_subscribe";
        if (isPhysicalGoodsOnly() && !isNewFlow) {
            key = "otcp_text_confirm_purchase";
        }
        return key;
    }

    /**
     * While selling is stopped, the stop-selling text replaces both language versions.
     */
    public String getLongDescription(){
        if (!isAllowPurchase())
            return SniperManager.getAppString("stop_selling_text");

        if (UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return Common.convertAllTypeToString(long_description_eng);
        } else {
            return Common.convertAllTypeToString(long_description_chi);
        }
    }

    public String getLongTicketDescription(){
        if (!isAllowPurchase())
            return SniperManager.getAppString("stop_selling_text");

        if (UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return Common.convertAllTypeToString(long_description_tvod_ticket_eng);
        } else {
            return Common.convertAllTypeToString(long_description_tvod_ticket_chi);
        }
    }

    public String getTC(){
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return Common.convertAllTypeToString(terms_and_conditions_eng);
        } else {
            return Common.convertAllTypeToString(terms_and_conditions_chi);
        }
    }

    public String getTitle(){
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)){
            return Common.convertAllTypeToString(title_eng);
        } else {
            return Common.convertAllTypeToString(title_chi);
        }
    }

    /**
     * A Boolean is used as it is; any other type counts as true only when its text is exactly "1";
     * null is false.
     */
    public boolean isAllowDownload(){
        if (allow_download == null)
            return false;

        if (allow_download instanceof Boolean)
            return (boolean) allow_download;

        return Common.convertAllTypeToString(allow_download).equals("1");
    }

    /**
     * Returns the same field as isAllowCreditCardPayment.
     */
    public boolean isAllowCreditCard(){
        return allow_credit_card_payment;
    }

    public boolean isAllowCashPayment() {
        return allow_cash_payment;
    }

    public boolean isAllowPPSPayment() {
        return allow_pps_payment;
    }

    /**
     * True only when none of the eight payment methods is allowed. Because four of them also need
     * an installed app, the same item can count as physical-goods-only on a device without those
     * apps. google_iap is not considered.
     */
    public boolean isPhysicalGoodsOnly() {
        return !isAllowCashPayment() && !isAllowPPSPayment() && !isAllowCreditCard()
                && !isAllowAliPayment() && !isAllowUnionPayment() && !isAllowOctopusPayment()
                && !isAllowTapnGoPayment() && !isAllowWechatPayment();
    }

    public boolean isAllowCreditCardPayment(){
        return allow_credit_card_payment;
    }

    public boolean isAllowAliPayment(){
        return allow_alipayhk_payment;
    }

    public boolean isAllowUnionPayment(){
        return allow_unionpay_payment;
    }

    public boolean isAllowOctopusPayment(){

        String octopusPackage = "com.octopuscards.nfc_reader";
        // also requires the app to be installed
        return allow_octopus_payment && App.isInstalled(octopusPackage);
    }

    public boolean isAllowTapnGoPayment(){
        String tapngoPackage = "com.qualevia.tapngo";
        // also requires the app to be installed
        return allow_tap_n_go_payment && App.isInstalled(tapngoPackage);
    }

    public boolean isAllowWechatPayment(){
        String wechatPackage = "com.tencent.mm";
        // also requires the app to be installed
        return allow_wechat_payment && App.isInstalled(wechatPackage);
    }

    public boolean isAllowPurchase(){
        return !stop_selling;
    }

    /**
     * The account's method is returned as its own value string. For example, an account debiting
     * "PAYMENT_EWALLET" on an item that allows only union pay returns "PAYMENT_EWALLET" rather
     * than "PAYMENT_UNIONPAY". The result is null when no rule matches.
     */
    public String getSinglePaymentMethod() {
        //1st: search if any TVOD quota available
        TVODSubscription tvodSubscription = UserSubscriptionManager.getTVODSubscriptionByPurchaseableItem(this);
        if (tvodSubscription != null && UserSubscriptionManager.isTVODSubscriptionQuotaEnough(tvodSubscription, this)) {
            return "PAYMENT_REDEEM";
        }
        //2nd: search physical goods only
        if (isPhysicalGoodsOnly()) {
            return "PAYMENT_PHYSICAL_GOODS";
        }
        //3rd: prefer the account's current debit method if this item allows it
        MEMBER_PAYMENT currentDebitMethod = BossUserAccountExtensionKt.getCurrentDebitMethod(UserAccountHelper.Companion.getCurrentBossAccount());
        // With no current debit method, the value is null, none of the equals checks in step 3 can
        // match, and the code falls through to step 4.
        String currBossPaymentMethod = currentDebitMethod != null ? currentDebitMethod.getValue() : null;
        if ("PAYMENT_CREDIT_CARD".equals(currBossPaymentMethod) && isAllowCreditCardPayment()) {
            return currBossPaymentMethod;
        }
        if ("PAYMENT_PPS".equals(currBossPaymentMethod) && isAllowPPSPayment()) {
            return currBossPaymentMethod;
        }
        if ("PAYMENT_EWALLET".equals(currBossPaymentMethod) && (isAllowAliPayment() || isAllowUnionPayment() || isAllowOctopusPayment() || isAllowWechatPayment() || isAllowTapnGoPayment())) {
            return currBossPaymentMethod;
        }

        //4th: choose by priority order
        if (isAllowCashPayment()) {
            return "PAYMENT_CASH";
        }
        if (isAllowCreditCardPayment()) {
            return "PAYMENT_CREDIT_CARD";
        }
        if (isAllowPPSPayment()) {
            return "PAYMENT_PPS";
        }
        if (isAllowAliPayment()) {
            return "PAYMENT_ALIPAY";
        }
        if (isAllowUnionPayment()) {
            return "PAYMENT_UNIONPAY";
        }
        if (isAllowOctopusPayment()) {
            return "PAYMENT_OCTOPUS";
        }
        if (isAllowTapnGoPayment()) {
            return "PAYMENT_TAGNGO";
        }
        if (isAllowWechatPayment()) {
            return "PAYMENT_WECHAT";
        }
        return null;
    }

    /**
     * Compares the two lists as sets in both directions, so order and duplicates are ignored; two
     * empty lists count as the same. If either list is null, the result is false.
     */
    public boolean isSameLibGrouping(TVODPurchasableItem tvod) {
        boolean isSame = false;
        if (tvod.library_groups != null && this.library_groups != null) {
            isSame = this.library_groups.containsAll(tvod.library_groups) && tvod.library_groups.containsAll(this.library_groups);
        }

        return isSame;
    }

    /**
     * Only a google_purchase_type of exactly "product" maps to "inapp"; null, empty or any other
     * value maps to "subs".
     */
    public String getIAPSKUType() {
        return !TextUtils.isEmpty(google_purchase_type) && google_purchase_type.equals("product") ? "inapp" : "subs";
    }

    /**
     * Uses exact equality, so two zero counts also count as all used.
     */
    public boolean isAllDownloadQuotaUsed() {
        return used_download_quota == download_quota;
    }

    /**
     * Only "PAYMENT_PPS" uses the PPS deposit; every other method, including null, uses
     * deposit_amount.
     */
    public int getDepositAmount(String paymentMethod){
        if ("PAYMENT_PPS".equals(paymentMethod)) {
            return deposit_amount_for_pps;
        } else {
            return deposit_amount;
        }
    }

    /**
     * True only when the normal flow is in use and the item does not ask for the new payment
     * method.
     */
    public boolean isPaymentMethodMatchUser(){
        return UserSubscriptionManager.useNormalFlow() && !use_new_payment_method;
    }

    public boolean isQuotaSet(){
        return total_quota != null && remaining_quota != null;
    }

    public boolean isQuotaRemained(){
        return remaining_quota != null && remaining_quota > 0;
    }

    /**
     * An item without a quota is always purchasable. With a quota, it needs a remaining count
     * above zero: total 100 and remaining 0 gives false.
     */
    public boolean isPurchasable(){
        return !isQuotaSet() || isQuotaRemained();
    }

    /**
     * Looks only at total_quota, so a positive total counts even when remaining_quota is null.
     */
    public boolean isNeedCampaignQuota(){
        return total_quota != null && total_quota > 0;
    }

    public String getQuotaText(){
        // Float.parseFloat throws NumberFormatException if the configured value is not numeric;
        // "20" is used only when the key is absent.
        FEW_QUOTA_PERCENT = Float.parseFloat(SniperManager.getAppString("campaign_quota_display_threshold", "20"));
        if (isQuotaSet()){
            if (isQuotaRemained()){
                // Compares the remaining share as a percentage with the threshold. Total 100 and
                // remaining 15 gives 15, which is below 20, so the few-left text is shown;
                // remaining 20 gives 20, which is not below, so the result is empty. A total of 0
                // makes the share infinite, so the result is also empty.
                if (remaining_quota > 0 && (remaining_quota.floatValue()*100.0f)/total_quota.floatValue() < FEW_QUOTA_PERCENT){
                    return App.me.getString(R.string.TXT_Few_Left);
                }

                return "";
            }

            //sold out
            return SniperManager.getAppString("campaign_quota_soldout");
        }

        return "";
    }

    /**
     * Returns 0 when no quota is set, meaning no colour is resolved.
     */
    public int getQuotaTextColor(){
        if (isQuotaSet()){
            if (isQuotaRemained()){
                return ContextCompat.getColor(App.me, R.color.warm_blue);
            }

            //sold out
            return ContextCompat.getColor(App.me, R.color.very_dark_grey);
        }

        return 0;
    }

    /**
     * Returns null when no quota is set, so the caller gets no background; the left-round variant
     * below follows the same rules.
     */
    public Drawable getRightRoundQuotaTextBackground(){
        if (isQuotaSet()){
            if (isQuotaRemained()){
                return ContextCompat.getDrawable(App.me, R.drawable.bg_right_round_light_blue);
            }

            //sold out
            return ContextCompat.getDrawable(App.me, R.drawable.bg_right_round_very_light_grey);
        }

        return null;
    }

    public Drawable getLeftRoundQuotaTextBackground(){
        if (isQuotaSet()){
            if (isQuotaRemained()){
                return ContextCompat.getDrawable(App.me, R.drawable.bg_left_round_light_blue);
            }

            //sold out
            return ContextCompat.getDrawable(App.me, R.drawable.bg_left_round_very_light_grey);
        }

        return null;
    }

    /**
     * Calling getQuotaText here also refreshes the shared threshold. The label is visible only
     * when a quota is set and the text is non-empty, which means few left or sold out.
     */
    public int getQuotaTextVisibility(){
        if (isQuotaSet() && !TextUtils.isEmpty(getQuotaText())){
            return View.VISIBLE;
        }

        return View.GONE;
    }

    /**
     * The mask shows only in the sold-out state: quota set and nothing remaining.
     */
    public int getQuotaTextMaskVisibility(){
        if (isQuotaSet() && !isQuotaRemained()){
            return View.VISIBLE;
        }

        return View.GONE;
    }
}
