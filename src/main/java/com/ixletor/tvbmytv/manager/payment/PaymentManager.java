/*
 * Keeps the shared state and helpers of the in-app purchase flow. startPurchaseFlow stores a
 * per-flow random id, a screen-label prefix and a tracking map in a static PurchaseTrackingData.
 * The getTracking* methods and getPurchaseTrackingMap read that data back for analytics events,
 * and they return empty strings before any flow has started. The class also fetches purchasable
 * items for a BuyButtonEvent, normalises and compares payment-method identifiers, and decides from
 * persisted timestamps whether to show a credit-card expiry dialog, whose results come back
 * through interceptUpdatePaymentMethod. It also builds salts and SHA-256 hex digests. Every member
 * is static, so all callers share one flow state and one set of reminder timestamps, and
 * loadSavedPaymentExpiredDate has to run before checkCreditCardExpired for saved timestamps to
 * count.
 */
package com.ixletor.tvbmytv.manager.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.feature.user.TVODSubscription;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.GeoHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManagerExtension;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import extension.BossUserAccountExtensionKt;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import model.boss.BossUserAccount;

public class PaymentManager {

    /**
     * Epoch milliseconds of the last expired-card popup, where 0 means never shown;
     * isLastDisplayTimeOver treats 0 as "show now", and checkCreditCardExpired writes it together
     * with the matching preference.
     */
    public static long lastExpiredPaymentTimeStamp = 0;
    /**
     * Same as lastExpiredPaymentTimeStamp, but for the near-expiry reminder popup.
     */
    public static long lastNearExpiredPaymentTimeStamp = 0;
    /**
     * Same as lastExpiredPaymentTimeStamp, but for the "card needs update" popup.
     */
    public static long lastUpdatePaymentTimeStamp = 0;

    /**
     * Changes only the static trackingID field. If the flow's map already holds an "ID" key,
     * getPurchaseTrackingMap keeps reporting the map's value rather than this code;
     * updateTrackingId updates both.
     */
    public static void updateTrackingItemCode(String code){
        if(purchaseTrackingData !=null){
            purchaseTrackingData.updateItemCode(code);
        }
    }

    /**
     * Each of these getters returns "" until startPurchaseFlow has created purchaseTrackingData,
     * so callers never receive null from them.
     */
    public static String getTrackingID() {
        if(purchaseTrackingData !=null){
            return purchaseTrackingData.getTrackingID();
        }
        return "";
    }

    public static String getTrackingProgramID() {
        if(purchaseTrackingData !=null){
            return purchaseTrackingData.getTrackingProgramID();
        }
        return "";
    }

    public static String getTrackingVideoID() {
        if(purchaseTrackingData !=null){
            return purchaseTrackingData.getTrackingVideoID();
        }
        return "";
    }

    public static String getTrackingLabel() {
        if(purchaseTrackingData !=null){
            return purchaseTrackingData.getTrackingLabel();
        }
        return "";
    }

    public static String getTrackingRandomPurchaseId(){
        if(purchaseTrackingData != null){
            return purchaseTrackingData.randomPurchaseId;
        }
        return "";
    }

    public static String getTrackingTypePrefix(){
        if(purchaseTrackingData != null){
            return purchaseTrackingData.getTrackingTypePrefix();
        }
        return "";
    }

    /**
     * A "type" entry in the caller-supplied tracking map wins over the SVOD/TVOD/SmartDownload
     * label type stored by the constructor.
     */
    public static String getTrackingType(){
        if(purchaseTrackingData != null){
            if(PurchaseTrackingData.trackingMap!=null && PurchaseTrackingData.trackingMap.containsKey("type")) {
                return PurchaseTrackingData.trackingMap.get("type");
            }
            return purchaseTrackingData.getTrackingType();
        }
        return "";
    }

    /**
     * Starts with randomPurchaseID, then overlays the flow's map, so a "randomPurchaseID" key in
     * that map replaces the generated one. Only the four keys programID, videoID, label and ID
     * that are still absent are filled from the getters, so map values take priority over the
     * static fields.
     */
    public static HashMap<String,String> getPurchaseTrackingMap(){
        HashMap<String,String> map=new HashMap<>();
        map.put("randomPurchaseID",getTrackingRandomPurchaseId());
        if(PurchaseTrackingData.trackingMap!=null){
            map.putAll(PurchaseTrackingData.trackingMap);
        }
        if(!map.containsKey("programID")) {
            map.put("programID", getTrackingProgramID());
        }
        if(!map.containsKey("videoID")) {
            map.put("videoID", getTrackingVideoID());
        }
        if(!map.containsKey("label")) {
            map.put("label", getTrackingLabel());
        }
        if(!map.containsKey("ID")) {
            map.put("ID", getTrackingID());
        }
        return map;
    }

    /**
     * Copies the flow map first and otherTracking second, so on a key clash the caller's value
     * wins. otherTracking must not be null.
     */
    public static HashMap<String, Object> getPurchaseTrackingMap(HashMap<String, Object> otherTracking) {
        HashMap<String,Object> map=new HashMap<>();
        for(Map.Entry<String,String> it:getPurchaseTrackingMap().entrySet()){
            map.put(it.getKey(),it.getValue());
        }
        for(Map.Entry<String,Object> it: otherTracking.entrySet()){
            map.put(it.getKey(),it.getValue());
        }
        return map;
    }
    /**
     * Appends the BossId to a 16-digit zero-padded random number. For example, Math.random() =
     * 0.25 gives "2500000000000000", and 0.0000001 gives "0000001000000000".
     */
    private static String generateRandomPurchaseId(){
        String prefix=UserSubscriptionManager.getBossId();
        double RandomNum = Math.random();
        DecimalFormat decimalFormat = new DecimalFormat("0000000000000000");
        String surfix = decimalFormat.format(RandomNum * 10000000000000000D);

        return prefix+surfix;
    }

    /**
     * trackingMap must be non-null, since the PurchaseTrackingData constructor reads it with
     * getOrDefault. It is stored by reference, so later updateTrackingId calls write "ID" into the
     * caller's own map.
     */
    public static void startPurchaseFlow(Activity activity,String type, String scnName, boolean isSvod,boolean isRedeem,boolean isSmartDownload,HashMap<String,String> trackingMap){
        // The flow type is appended so the id reads as "<bossId><16 digits>_<type>".
        String randomPurchaseID= generateRandomPurchaseId()+"_"+type;
        String labelType=isSvod?"SVOD":"TVOD";
        // SmartDownload overrides the SVOD/TVOD choice. For example, isRedeem=false, isSvod=true
        // and isSmartDownload=false give prefix "Purchase/SVOD" and screen label
        // "Purchase/SVOD/Start".
        if(isSmartDownload){
            labelType="SmartDownload";
        }
        String scnLabelPrefix=(isRedeem?"Redemption":"Purchase")+"/"+labelType;
        String scnLabel=scnLabelPrefix+"/Start";
        // Must be created before the tracking calls below, because getPurchaseTrackingMap reads
        // the new instance and its static map.
        purchaseTrackingData=new PurchaseTrackingData(randomPurchaseID,scnLabelPrefix,labelType,trackingMap);
        // The event map is merged through getPurchaseTrackingMap(HashMap), so the explicit "type"
        // passed here overrides any "type" in trackingMap.
        TrackingManager.startTrack(activity,getPurchaseTrackingMap(TrackingManager.getTrackingHashMap("event","subscriptionFlow","resID","Start","type",type,"utmlineitemID",DeepLinkManager.deepLink==null?"":DeepLinkManager.deepLink.lineitemid)));
        // The page-view event is sent only when a screen name is given; the subscriptionFlow start
        // event above is always sent.
        if(!TextUtils.isEmpty(scnName)) {
            TrackingManager.startTrackPV(activity,getPurchaseTrackingMap(TrackingManager.getTrackingHashMap("scnName", scnName, "scnLabel",scnLabel, "utmlineitemID",DeepLinkManager.deepLink==null?"":DeepLinkManager.deepLink.lineitemid)));
        }
    }
    /**
     * Builds the tracking map from explicit arguments instead of taking one, then sends events
     * built directly from those arguments. Null label, programID and videoID become "" in the
     * events, but trackingID is passed as given.
     */
    public static void startPurchaseFlow(Activity activity,String type,String label, String trackingID, String scnName, boolean isSvod,boolean isRedeem,boolean isSmartDownload,String programID,String videoID){
        String randomPurchaseID= generateRandomPurchaseId()+"_"+type;
        String labelType=isSvod?"SVOD":"TVOD";
        if(isSmartDownload){
            labelType="SmartDownload";
        }
        String scnLabelPrefix=(isRedeem?"Redemption":"Purchase")+"/"+labelType;
        String scnLabel=scnLabelPrefix+"/Start";
        HashMap<String,String> trackingMap=new HashMap<>();
        trackingMap.put("label",label);
        trackingMap.put("ID",trackingID);
        trackingMap.put("programID",programID);
        trackingMap.put("videoID",videoID);
        purchaseTrackingData=new PurchaseTrackingData(randomPurchaseID,scnLabelPrefix,labelType,trackingMap);
        TrackingManager.startTrack(activity,TrackingManager.getTrackingHashMap("event","subscriptionFlow","resID","Start","type",type,"label",label!=null?label:"","ID",trackingID,"randomPurchaseID",randomPurchaseID,"programID",programID!=null?programID:"","videoID",videoID!=null?videoID:"","utmlineitemID",DeepLinkManager.deepLink ==null?"": DeepLinkManager.deepLink.lineitemid));
        if(!TextUtils.isEmpty(scnName)) {
            TrackingManager.startTrackPV(activity,TrackingManager.getTrackingHashMap("scnName", scnName, "ID",trackingID, "scnLabel",scnLabel,"randomPurchaseID",randomPurchaseID,"label",label!=null?label:"","programID",programID!=null?programID:"","videoID",videoID!=null?videoID:"","utmlineitemID", DeepLinkManager.deepLink ==null?"": DeepLinkManager.deepLink.lineitemid));
        }
    }
    /**
     * Updates both the static field and the shared map, so getTrackingID and
     * getPurchaseTrackingMap agree afterwards. Does nothing before a flow has started.
     */
    public static void updateTrackingId(String trackingID){
        if(purchaseTrackingData !=null){
            purchaseTrackingData.setTrackingID(trackingID);
            if(PurchaseTrackingData.trackingMap!=null) {
                PurchaseTrackingData.trackingMap.put("ID",trackingID);
            }
        }
    }
    /**
     * label, trackingID, programeID, videoID and trackingMap are static, so each new instance
     * overwrites them for every holder. Only randomPurchaseId, prefix and type belong to the
     * instance.
     */
    private static class PurchaseTrackingData{
        static String label;
        static String trackingID;
        static String programeID;
        static String videoID;
        public String randomPurchaseId;
        public String prefix;
        public String type;
        static HashMap<String,String> trackingMap;
        /**
         * Leaves the static trackingMap untouched, so a map from an earlier flow stays in place
         * and keeps taking priority in getPurchaseTrackingMap.
         */
        public PurchaseTrackingData(String randomPurchaseId, String trackingPrefix,String type, String itemLabel,String trackingID,String itemProgrameID, String itemVideoID){
            this.randomPurchaseId=randomPurchaseId;
            this.prefix=trackingPrefix;
            this.type=type;
            PurchaseTrackingData.trackingID=trackingID;
            programeID=itemProgrameID;
            videoID=itemVideoID;
            label=itemLabel;
        }
        /**
         * A missing key defaults to "". A key present with a null value stores null, which the
         * getters below turn back into "".
         */
        public PurchaseTrackingData(String randomPurchaseId, String trackingPrefix, String type, HashMap<String,String> map){
            this.randomPurchaseId=randomPurchaseId;
            this.prefix=trackingPrefix;
            this.type=type;
            trackingID=map.getOrDefault("ID","");
            programeID=map.getOrDefault("programID","");
            videoID=map.getOrDefault("videoID","");
            label=map.getOrDefault("label","");
            trackingMap=map;
        }
        public void updateItemCode(String code){
            trackingID=code;
        }
        public String getTrackingTypePrefix(){
            return prefix;
        }
        public String getTrackingType(){
            return type;
        }
        public String getTrackingID() {
            return trackingID==null?"":trackingID;
        }
        public void setTrackingID(String code) {
            trackingID=code;
        }
        public String getTrackingProgramID(){
            return programeID==null?"":programeID;
        }
        public String getTrackingVideoID(){
            return videoID==null?"":videoID;
        }
        public String getTrackingLabel(){
            return label==null?"":label;
        }
    }
    /**
     * Null until the first startPurchaseFlow call. It is replaced, not cleared, by each later
     * flow.
     */
    private static PurchaseTrackingData purchaseTrackingData;

    /**
     * checkCreditCardExpired shows nothing while this is non-null. Each option in the dialog
     * callback sets it back to null.
     */
    static Dialog creditCardExpiredDialog = null;

    /**
     * Only the stored preferences are blanked. The in-memory timestamps keep their values, and a
     * later loadSavedPaymentExpiredDate skips empty strings, so it leaves them unchanged as well.
     */
    public static void clearSavedPaymentExpiredData() {
        App.me.savePref("lastExpiredPaymentTimeStamp", "");
        App.me.savePref("lastNearExpiredPaymentTimeStamp", "");
        App.me.savePref("lastUpdatePaymentTimeStamp", "");
    }

    /**
     * Each timestamp is loaded only when its preference is non-empty. A non-numeric stored value
     * makes Long.parseLong throw NumberFormatException.
     */
    public static void loadSavedPaymentExpiredDate(){
        if(!TextUtils.isEmpty(App.me.getPref("lastExpiredPaymentTimeStamp"))){
            lastExpiredPaymentTimeStamp = Long.parseLong(App.me.getPref("lastExpiredPaymentTimeStamp"));
        }

        if(!TextUtils.isEmpty(App.me.getPref("lastNearExpiredPaymentTimeStamp"))){
            lastNearExpiredPaymentTimeStamp = Long.parseLong(App.me.getPref("lastNearExpiredPaymentTimeStamp"));
        }

        if(!TextUtils.isEmpty(App.me.getPref("lastUpdatePaymentTimeStamp"))){
            lastUpdatePaymentTimeStamp = Long.parseLong(App.me.getPref("lastUpdatePaymentTimeStamp"));
        }
    }

    /**
     * Identifiers compared by the helpers below. EWALLET, ALIPAY, UNIONPAY, OCTOPUS, WECHAT and
     * TAPNGO form the wallet group that mapPaymentMethod collapses into EWALLET.
     */
    public static final String PAYMENT_EWALLET = "PAYMENT_EWALLET";
    public static final String PAYMENT_CASH = "PAYMENT_CASH";
    public static final String PAYMENT_PPS = "PAYMENT_PPS";
    public static final String PAYMENT_ALIPAY = "PAYMENT_ALIPAY";
    public static final String PAYMENT_UNIONPAY = "PAYMENT_UNIONPAY";
    public static final String PAYMENT_CREDIT_CARD = "PAYMENT_CREDIT_CARD";
    public static final String PAYMENT_REDEEM = "PAYMENT_REDEEM";
    public static final String PAYMENT_PHYSICAL_GOODS = "PAYMENT_PHYSICAL_GOODS";
    public static final String PAYMENT_FREE_TVOD = "PAYMENT_FREE_TVOD";
    public static final String PAYMENT_OCTOPUS = "PAYMENT_OCTOPUS";
    public static final String PAYMENT_WECHAT = "PAYMENT_WECHAT";
    public static final String PAYMENT_TAPNGO = "PAYMENT_TAGNGO";

    /**
     * Same as the two-argument form with the quota check switched on.
     */
    public static TVODSubscription getTVODSubscription(ArrayList<TVODPurchasableItem> item) {
        return getTVODSubscription(item, true);
    }
    /**
     * Looks only at the first item. It returns null for a null or empty list, when no subscription
     * matches that item, or when checkSubscriptionQuota is set and the subscription lacks quota
     * for it.
     */
    public static TVODSubscription getTVODSubscription(ArrayList<TVODPurchasableItem> item, boolean checkSubscriptionQuota) {
        TVODSubscription tvodSubscription = null;
        if (item != null && !item.isEmpty()) {
            TVODPurchasableItem targetItem = item.get(0);
            tvodSubscription = UserSubscriptionManager.getTVODSubscriptionByPurchaseableItem(targetItem);
            if (tvodSubscription == null ||
                    (checkSubscriptionQuota && !UserSubscriptionManager.isTVODSubscriptionQuotaEnough(tvodSubscription, targetItem))) {
                tvodSubscription = null;
            }
        }
        return tvodSubscription;
    }

    /**
     * True only when the list is non-empty, every item reports isTVOD(), and offerGroupList is
     * null or empty. A null or empty item list gives false.
     */
    public static boolean isHasTVODSubscriptionOnly(ArrayList<TVODPurchasableItem> item, ArrayList<OfferGroup.Group> offerGroupList) {
        boolean isOnlyTVODSubscription = false;
        if (item != null && !item.isEmpty()) {
            isOnlyTVODSubscription = true;
            for (TVODPurchasableItem i: item) {
                if (!i.isTVOD())
                    isOnlyTVODSubscription = false;
            }

            if (offerGroupList != null && offerGroupList.size() > 0)
                isOnlyTVODSubscription = false;
        }

        return isOnlyTVODSubscription;
    }

    /**
     * Fetches items asynchronously and reports through callback. When data arrives but activity is
     * null, the callback is not invoked at all. The failure path calls the callback regardless of
     * activity.
     */
    public static void handlePurchaseableItemList(Activity activity, Fragment container, BuyButtonEvent callback, ArrayList<String> productCodes, boolean callFailAction) {
        UserSubscriptionManager.getPurchaseableData(productCodes, new UserSubscriptionManager.GetPurchaseDataCallback() {
            @Override
            public void onPurchaseItemReady(ResponsePurchaseableData purchaseableData) {
                if (activity != null) {

                    if (purchaseableData != null) {
                        // getNormalOffer() is assumed non-null here. Its first entry, or null when
                        // it is empty, is passed with the subscription matched against that same
                        // first entry.
                        TVODSubscription tvodSubscription = PaymentManager.getTVODSubscription(purchaseableData.getNormalOffer());
                        callback.onPurchaseItemReturned(purchaseableData, purchaseableData.getNormalOffer().size() != 0 ? purchaseableData.getNormalOffer().get(0) : null, tvodSubscription);
                    } else {
                        callback.onPurchaseItemFail();
                        if(callFailAction)
                            Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
                    }
                }
            }

            @Override
            public void onPurchaseItemFail() {
                callback.onPurchaseItemFail();
                if(callFailAction)
                    Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
            }
        });
    }

    /**
     * Same flow as handlePurchaseableItemList, but the items are chosen by subscription tag types
     * instead of product codes.
     */
    public static void handlePurchaseableItemListBySubscriptionTag(Activity activity, Fragment container, List<String> subscriptionTagTypes,boolean callFailAction, BuyButtonEvent callback) {
        UserSubscriptionManager.getPurchaseableDataBySubscriptionTag(subscriptionTagTypes, new UserSubscriptionManager.GetPurchaseDataCallback() {
            @Override
            public void onPurchaseItemReady(ResponsePurchaseableData purchaseableData) {
                if (activity != null) {

                    if (purchaseableData != null) {
                        TVODSubscription tvodSubscription = PaymentManager.getTVODSubscription(purchaseableData.getNormalOffer());
                        callback.onPurchaseItemReturned(purchaseableData, purchaseableData.getNormalOffer().size() != 0 ? purchaseableData.getNormalOffer().get(0) : null, tvodSubscription);
                    } else {
                        callback.onPurchaseItemFail();
                        if(callFailAction)
                            Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
                    }
                }
            }

            @Override
            public void onPurchaseItemFail() {
                callback.onPurchaseItemFail();
                if(callFailAction)
                    Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
            }
        });
    }

    /**
     * container must be attached to an activity for the dialog to have a host.
     */
    public static void onPurchaseItemFailAction(Fragment container) {
        Common.showMessageDialog(container.getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
    }

    public static void onNoSubscriptionAction(Fragment container) {
        UserSubscriptionManager.displayNoSusbcriptionError(container);
    }

    /**
     * Maps every wallet method to EWALLET, drops duplicates while keeping first-seen order, and
     * drops removedMethod, which is compared after mapping. For example, [ALIPAY, CREDIT_CARD,
     * WECHAT] with removedMethod CREDIT_CARD gives [EWALLET], and [ALIPAY] with removedMethod
     * ALIPAY still gives [EWALLET]. Entries must be non-null.
     */
    public static ArrayList<String> mapPaymentMethod(ArrayList<String> paymentMethods, String removedMethod) {
        ArrayList<String> performedPaymentList = new ArrayList<>();
        for (String paymentMethod : paymentMethods) {
            if (PaymentManager.PAYMENT_EWALLET.equals(paymentMethod) || PaymentManager.PAYMENT_ALIPAY.equals(paymentMethod) || PaymentManager.PAYMENT_UNIONPAY.equals(paymentMethod) ||
                    PaymentManager.PAYMENT_OCTOPUS.equals(paymentMethod) || PaymentManager.PAYMENT_WECHAT.equals(paymentMethod) || PaymentManager.PAYMENT_TAPNGO.equals(paymentMethod))
                paymentMethod = PaymentManager.PAYMENT_EWALLET;

            if (!performedPaymentList.contains(paymentMethod) && !paymentMethod.equals(removedMethod))
                performedPaymentList.add(paymentMethod);
        }
        return performedPaymentList;
    }

    /**
     * A direct match is case-insensitive. When the requested method is EWALLET, any wallet entry
     * in the list also counts, but those entries are compared case-sensitively. A null method
     * gives false, while a null list throws.
     */
    public static boolean doesPaymentMethodAllowsCurrentPaymentMethod(ArrayList<String> paymentList, String paymentMethod) {

        if (paymentMethod == null)
            return false;

        for (String payment: paymentList) {
            if (payment.equalsIgnoreCase(paymentMethod))
                return true;
            else if (PaymentManager.PAYMENT_EWALLET.equals(paymentMethod)) {
                if (PaymentManager.PAYMENT_ALIPAY.equals(payment) || PaymentManager.PAYMENT_UNIONPAY.equals(payment)
                        || PaymentManager.PAYMENT_OCTOPUS.equals(payment) || PaymentManager.PAYMENT_WECHAT.equals(payment)
                        || PaymentManager.PAYMENT_TAPNGO.equals(payment)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when nothing was shown yet (timestamp 0) or when now is later than last display
     * plus expiredTimeFrame calendar days. For example, with a last display on the 1st and a frame
     * of 5, the result stays false until after the same time on the 6th.
     */
    private static boolean isLastDisplayTimeOver(long lastDisplayTimeStamp, int expiredTimeFrame){
        if(lastDisplayTimeStamp != 0) {
            Calendar lastDisplayDate = Calendar.getInstance();
            Calendar presentDate = Calendar.getInstance();
            lastDisplayDate.setTimeInMillis(lastDisplayTimeStamp);
            lastDisplayDate.add(Calendar.DAY_OF_MONTH, expiredTimeFrame);
            if (presentDate.after(lastDisplayDate)) {
                return true;
            } else
                return false;
        }
        return true;
    }

    /**
     * Shows at most one popup per call and returns true only when it shows one. It returns false
     * for a null account, while a dialog is pending, when content browsing is disallowed, or when
     * no condition is due.
     */
    public static boolean checkCreditCardExpired(BossUserAccount boss) {

        if (boss == null)
            return false;

        if(creditCardExpiredDialog != null)
            return false;

        if(GeoHelper.isDisallowContentBrowsing()){
            return false;
        }

        String opt1, opt2, opt3;
        String message = "";

        // Frequencies in days come from remote strings with defaults of 10, 5 and 3. A non-integer
        // value makes Integer.parseInt throw NumberFormatException.
        int reminderTimeFrame = Integer.parseInt(SniperManager.getAppString("card_expiry_date_popup_frequency_reminder", "10"));
        int expiredTimeFrame = Integer.parseInt(SniperManager.getAppString("card_expiry_date_popup_frequency_expired", "5"));
        int updateTimeFrame = Integer.parseInt(SniperManager.getAppString("card_update_popup_frequency_credit_card", "3"));

        // Checks run in order: expired, then near-expired, then needs-update. The first condition
        // that holds and is due wins, and only its timestamp is advanced.
        if(BossUserAccountExtensionKt.isCreditCardExpired(boss) && isLastDisplayTimeOver(lastExpiredPaymentTimeStamp, expiredTimeFrame)){
            // The stored time is now plus 10 000 ms, and the same value is written to preferences
            // so loadSavedPaymentExpiredDate restores it after a restart.
            lastExpiredPaymentTimeStamp = Calendar.getInstance().getTimeInMillis() + 10000;
            App.me.savePref("lastExpiredPaymentTimeStamp", lastExpiredPaymentTimeStamp + "");
            message = SniperManager.getAppString("card_expiry_date_popup_expired");
        }else if(BossUserAccountExtensionKt.isCreditCardNearExpired(boss) && isLastDisplayTimeOver(lastNearExpiredPaymentTimeStamp , reminderTimeFrame)){
            lastNearExpiredPaymentTimeStamp = Calendar.getInstance().getTimeInMillis() + 10000;
            App.me.savePref("lastNearExpiredPaymentTimeStamp", lastNearExpiredPaymentTimeStamp + "");
            message = SniperManager.getAppString("card_expiry_date_popup_reminder");
        }else if(BossUserAccountExtensionKt.isCreditCardNeedUpdate(boss) && isLastDisplayTimeOver(lastUpdatePaymentTimeStamp, updateTimeFrame)) {
            lastUpdatePaymentTimeStamp = Calendar.getInstance().getTimeInMillis() + 10000;
            App.me.savePref("lastUpdatePaymentTimeStamp", lastUpdatePaymentTimeStamp + "");
            message = SniperManager.getAppString("card_update_popup_credit_card");
        } else {
            return false;
        }

        UtilDialog.OptionDialogCallback mOptionDialogCallback;
        ArrayList<UtilDialog.DialogOption> optionList;

        // Popup options 2 and 3 both give two buttons (change, later). Any other value adds a
        // confirm button first.
        if(BossUserAccountExtensionKt.getCurrentDebutMethodExpiryPopupOption(boss) == 2) {
            opt1 = SniperManager.getAppString("card_expiry_date_popup_change");
            opt2 = SniperManager.getAppString("card_expiry_date_popup_later");
            optionList = UtilDialog.getInstance().getOptionList(opt1, opt2);
        } else if(BossUserAccountExtensionKt.getCurrentDebutMethodExpiryPopupOption(boss) == 3) {
            opt1 = SniperManager.getAppString("card_expiry_date_popup_change");
            opt2 = SniperManager.getAppString("card_expiry_date_popup_later");
            optionList = UtilDialog.getInstance().getOptionList(opt1, opt2);
        } else {
            opt1 = SniperManager.getAppString("card_expiry_date_popup_confirm");
            opt2 = SniperManager.getAppString("card_expiry_date_popup_change");
            opt3 = SniperManager.getAppString("card_expiry_date_popup_later");
            optionList = UtilDialog.getInstance().getOptionList(opt1, opt2, opt3);
        }

        mOptionDialogCallback = new UtilDialog.OptionDialogCallback() {

            @Override
            public void onOptionSelected(String selectedOption) {
                Bundle extras = new Bundle();
                if("prod".equals(App.ENV_DEV) || "prod".equals(App.ENV_QA)) {
                    extras.putString("env", "qa");
                } else {
                    extras.putString("env", "prod");
                }
                // The selection is matched by comparing the button text against the same remote
                // strings used to build the options, so the labels must stay distinct. Confirm and
                // change both start activities under CODE_UPDATE_PAYMENT_METHOD, whose results
                // interceptUpdatePaymentMethod handles.
                if (selectedOption.equals(SniperManager.getAppString("card_expiry_date_popup_confirm"))) {
                    Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.UPDATE_CARD_EXPIRY_DATE");
                    intent.putExtras(CasaHelper.putCasaDefaultBundle(extras));
                    App.curAct.startActivityForResult(intent, App.CODE_UPDATE_PAYMENT_METHOD);
                    creditCardExpiredDialog = null;
                } else if(selectedOption.equals(SniperManager.getAppString("card_expiry_date_popup_change"))){
                    Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.PAYMENT_GATEWAY");
                    Bundle bundle = CasaHelper.putCasaDefaultBundle(extras);
                    // The gateway launch differs from the confirm path only by this POST flag and
                    // its intent action.
                    bundle.putBoolean("PAYMENT_GATEWAY_USE_POST_METHOD", true);
                    intent.putExtras(bundle);
                    App.curAct.startActivityForResult(intent, App.CODE_UPDATE_PAYMENT_METHOD);
                    creditCardExpiredDialog = null;
                }else if(selectedOption.equals(SniperManager.getAppString("card_expiry_date_popup_later"))){
                    creditCardExpiredDialog = null;
                }
            }

            @Override
            public void onCancel() {

            }
        };

        // Shown on App.curAct, which must be the foreground activity for the launches in the
        // callback to work.
        UtilDialog.getInstance().showOptionDialog(App.curAct,
                message,
                optionList,
                null, mOptionDialogCallback);

        return true;
    }

    /**
     * Returns true for CODE_UPDATE_PAYMENT_METHOD whatever the result, so the caller can stop
     * further handling. On RESULT_OK, data and its extras are assumed non-null, and a successful
     * payment triggers a user profile refresh.
     */
    public static boolean interceptUpdatePaymentMethod(int requestCode, int resultCode, Intent data) {

        if (requestCode == App.CODE_UPDATE_PAYMENT_METHOD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras().getBoolean("isPaymentSuccess")) {
                    UserSubscriptionManager.getUserProfile(null, new UserSubscriptionManagerExtension.ProfileApiOption(true, false, false));
                } else {
                    data.getExtras().getString("errorCode");
                }
            }
            return true;
        }

        return false;
    }

    /**
     * True for the six wallet methods plus CASH and PPS. It is false for credit card, redeem,
     * physical goods, free TVOD and null.
     */
    public static boolean isPaymentMethodRequireDeposit(String paymentMethod) {
        return PAYMENT_EWALLET.equals(paymentMethod) || PAYMENT_UNIONPAY.equals(paymentMethod) || PAYMENT_CASH.equals(paymentMethod)
                || PAYMENT_PPS.equals(paymentMethod) || PAYMENT_ALIPAY.equals(paymentMethod) || PAYMENT_OCTOPUS.equals(paymentMethod)
                || PAYMENT_WECHAT.equals(paymentMethod) || PAYMENT_TAPNGO.equals(paymentMethod);
    }

    /**
     * True after a successful purchase or purchase-download result. For request code 110, the
     * "topUpComplete" extra decides, and null data gives false.
     */
    public static boolean isActivityResultNeedFresh(int requestCode, int resultCode, Intent data) {
        if (requestCode == App.CODE_PURCHASE_DOWNLOAD && resultCode == Activity.RESULT_OK) {
            return true;
        } else if (requestCode == App.CODE_PURCHASE && resultCode == Activity.RESULT_OK) {
            return true;
        } else if (requestCode == 110) {
            if (data != null) {
                boolean isTopUpSuccess = data.getBooleanExtra("topUpComplete", false);
                return isTopUpSuccess;
            }
        }
        return false;
    }

    /**
     * Produces 16 characters, each drawn with SecureRandom from the 36-character set 0-9a-z.
     */
    public static String genSalt() {
        return genSalt(16);
    }
    private static String genSalt(int size) {
        StringBuilder str = new StringBuilder();
        for(char cTmp='0'; cTmp <= '9'; ) {
            str.append(cTmp);
            cTmp++;
        }
        for(char cTmp='a'; cTmp <= 'z'; ) {
            str.append(cTmp);
            cTmp++;
        }

        char[] tmp = str.toString().toCharArray();
        Random r = new SecureRandom();
        char[] chr = new char[size];
        for(int i = 0; i < size; i++) {
            chr[i] = tmp[r.nextInt(tmp.length)];
        }

        String salt = new String(chr);
        return salt;
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 uppercase hex characters, or "" if
     * hashing throws.
     */
    public static String genHashValue(String input) {
        return hashString(input, "SHA-256");
    }

    private static String hashString(String input, String algorithm) {
        MessageDigest digester;
        String val = "";
        try {
            digester = MessageDigest.getInstance(algorithm);
            byte[] data = digester.digest(input.getBytes("UTF-8"));
            val = byte2hex(data);
        } catch (Exception e){
            System.out.println("Exception");
        }

        return val;
    }

    private static String hexString = "0123456789ABCDEF";

    /**
     * Writes the high nibble and then the low nibble of each byte. For example, the byte 0xA5
     * (-91) widens to 0xFFFFFFA5, masking with 0xf0 and shifting by 4 gives 10 ("A"), and masking
     * with 0x0f gives 5, so the output is "A5".
     */
    private static String byte2hex(byte[] bite) {
        StringBuilder sb = new StringBuilder(bite.length * 2);
        for(int i = 0 ; i < bite.length ; i++) {
            sb.append(hexString.charAt((bite[i]&0xf0)>>4));
            sb.append(hexString.charAt(bite[i]&0x0f));
        }
        return sb.toString();
    }

    /**
     * Only WECHAT, OCTOPUS and TAPNGO are renamed to server values. Every other value, including
     * null, is returned unchanged.
     */
    public static String getPaymentMethodForServer(String paymentMethod) {
        if (PaymentManager.PAYMENT_WECHAT.equals(paymentMethod))
            return "wechat";
        else if (PaymentManager.PAYMENT_OCTOPUS.equals(paymentMethod))
            return "octopus";
        else if (PaymentManager.PAYMENT_TAPNGO.equals(paymentMethod))
            return "tap_n_go";
        else
            return paymentMethod;
    }

    public interface PaymentSelectionDialogCallback {
        public void onPaymentMethodSelected(String selectedPaymentMethod);
    }

    /**
     * Receives the outcome of handlePurchaseableItemList and
     * handlePurchaseableItemListBySubscriptionTag. purchasableItem is the first normal offer or
     * null, and tvodSubscription is null when none applies or its quota is short.
     */
    public interface BuyButtonEvent {
        void onPurchaseItemFail();
        void onPurchaseItemReturned(ResponsePurchaseableData purchaseableData, TVODPurchasableItem purchasableItem, TVODSubscription tvodSubscription);
    }
}
