/*
 * Models a customer record with public fields named in snake_case and derives member state from
 * them. The free, trial and bundle checks build on isFreeUser, and the payment answers scan the
 * debit_methods list of maps in order. The display helpers turn numeric level codes, the gender
 * text and the current language into labels, and the email helpers depend on login_email_verified.
 * Nothing is computed ahead or cached, so each getter reads the current field values.
 */
package com.ixletor.tvbmytv.model.local;

import android.text.TextUtils;
import android.util.Log;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.util.MD5;
import com.ixletor.tvbmytv.util.StringExtensionKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TVBUser {
    public static final String NOT_ACTIVIATED = "notActivated";

    /**
     * These labels are returned by the display helpers; they are not final, so assigning them
     * changes what getMemberTypeDisplay and getMemberSubTypeDisplay return.
     */
    public static String MEMBER_TYPE_GOLD = "gold";
    public static String MEMBER_TYPE_STANDARD = "standard";
    public static String MEMBER_SUBTYPE_NONE = "none";
    public static String MEMBER_SUBTYPE_HKBN = "hkbn";
    public static String MEMBER_SUBTYPE_HKBN_SILVER = "hkbnsilver";

    public static final String TAG_ALL = "all";
    public static final String TAG_LOGIN = "login";

    public int profile_id;
    public String id_value;
    public String id_type;
    public String gender;
    public String first_name;
    public String title;
    public String last_name;
    public String email;
    public String customer_type;
    public String service_mean;
    public boolean is_master;
    public String boss_id;
    public boolean accepts_promotional_info;
    public boolean acceptance_of_eu_cookies_policy;
    public boolean acceptance_of_eu_privacy_notice;
    public boolean acceptance_of_eu_third_party_promo;
    public boolean need_acceptance_of_eu_third_party_promo;
    public boolean ui_invitation;
    public String viewing_platform;
    /**
     * Defaults to PAYMENT_PPS, the same string getCurrentDebitMethod returns for a qualifying cash
     * entry.
     */
    public String testMethod = "PAYMENT_PPS";

    public String mobile_number;
    public boolean accepts_telemarketing;
    public boolean accepts_adult_content;
    public String customer_stage;
    public String sales_channel;
    public String status;

    public String saleschannel;
    public boolean export_to_zenvoto;


    /**
     * Private and read only by isAreaInHK.
     */
    private String area_code;

    private ArrayList<HashMap> addresses;

    public int expired_credit_card;
    public int concurrent_count_for_non_stb;

    private ArrayList<HashMap> debit_methods;

    /**
     * True unless customer_stage equals paid, ignoring case; a null stage, free, or any unknown
     * stage counts as free.
     */
    public boolean isFreeUser(){
        return customer_stage == null || customer_stage.equalsIgnoreCase("free")
                || !customer_stage.equalsIgnoreCase("paid");
    }
    /**
     * Turns a null stage into free, which matches isFreeUser.
     */
    public String getCustomerStage() {return customer_stage == null ? "free" : customer_stage;}
    private boolean is_mobile_free_trial;

    /**
     * Needs both the trial flag and a stage other than paid, so a paid user with the flag set is
     * not a trial user.
     */
    public boolean isFreeTrialUser() {
        return is_mobile_free_trial && isFreeUser();
    }
    public String getNotificationTag() {
        return boss_id;
    }
    /**
     * Whether the user's sales channel is the 3HK hard bundle.
     *
     * @return boolean true or false.
     */
    public boolean is3HKUser() {
        return sales_channel != null && sales_channel.equals("htcl_hardbundle");
    }

    /**
     * If user belongs to HKBN.
     *
     * @return boolean true or false.
     */
    public boolean isHKBNUser() {
        // A free user is never reported as HKBN, even on the hkbn_hardbundle channel; is3HKUser,
        // by contrast, ignores the stage.
        if(isFreeUser()) {return false;}
        return sales_channel != null && sales_channel.equals("hkbn_hardbundle");
    }

    public boolean hasPaymentMethod(){
        return debit_methods != null && debit_methods.size() !=0;
    }

    /**
     * Only the first entry that has both debit_method and status decides the result. credit_card
     * falls into the payment gateway cases and gives 2, any other method gives 3, and no methods
     * or no complete entry also give 3.
     */
    public int getCurrentDebutMethodExpiryPopupOption(){
        if(!hasPaymentMethod()){return 3;}
        for (Map debut:debit_methods) {
            if (debut.get("debit_method") != null && debut.get("status") != null) {
                String debit_method = (String) debut.get("debit_method");
                Log.e("tvbUser" ,"tvbUser debit_method "+debit_method);
                switch (debit_method) {
                    case "credit_card":

                    case "payment_gateway":
                    case "payment_gateway_ap":
                      return 2;
                    default:
                      return 3;
                }
            }
        }
        return 3;
    }
    /**
     * Walks the entries in order and returns the label of the first one that qualifies; entries
     * with no method, a failing status or an unknown method are skipped, and null means none
     * qualified. For example, the list pps_or_cbp pending followed by e_wallet confirm gives
     * PAYMENT_EWALLET.
     */
    public String getCurrentDebitMethod(){
        Log.e("tvbUser" ,"tvbUser getCurrentDebitMethod "+debit_methods);
        if(!hasPaymentMethod()){ return null;}
        for (Map debut:debit_methods) {
            String debit_method = (String) debut.get("debit_method");
            String payment_status = (String) debut.get("status");
            Log.e("tvbUser" ,"tvbUser debit_method "+debit_method);
            if (debit_method == null) { continue; }
            switch (debit_method){
                // Cash entries also need blocked_cash_payment to be false.
                case "pps_or_cbp":
                    if(isPaymentStatusValidWithCustomParams(payment_status, Arrays.asList("confirm")) && !isBlockedCashPayment()){
                     return "PAYMENT_PPS";
                    }else {
                        continue;
                    }
                case "payment_gateway":
                case "payment_gateway_ap":
                case "payment_gateway_mpay":

                    if(isPaymentStatusValidWithCustomParams(payment_status, Arrays.asList("confirm"))){
                     return "PAYMENT_CREDIT_CARD";
                    }else {
                        continue;
                    }
                case "credit_card":
                case "hkbn":
                    // Card and hkbn entries accept pending as well as confirm; the null check
                    // comes first because isPaymentStatusValid calls equals on the status.
                    if(payment_status != null && isPaymentStatusValid(payment_status)){
                        return "PAYMENT_CREDIT_CARD";
                    }else {
                        continue;
                    }
                case "e_wallet":
                    if(isPaymentStatusValidWithCustomParams(payment_status, Arrays.asList("confirm"))){
                        return "PAYMENT_EWALLET";
                    }else {
                        continue;
                    }
                case "direct_debit":
                    if(isPaymentStatusValidWithCustomParams(payment_status, Arrays.asList("confirm"))){
                        return "PAYMENT_CREDIT_CARD";
                    }else {
                        continue;
                    }
            }
        }
        return null;
    }

    /**
     * Accepts confirm or pending; status must not be null.
     */
    public boolean isPaymentStatusValid(String status){
        return status.equals("confirm") || status.equals("pending");
    }

    /**
     * Matches with List.contains, so a null status is simply not found in a list that holds no
     * null.
     */
    public boolean isPaymentStatusValidWithCustomParams(String status, List<String> arr){
        return arr.contains(status);
    }


    public String getName(){
        // Joins the two parts with no separator, and a null part shows as the text null.
        return first_name + last_name;
    }

    /**
     * If area code with 852, means in HK.
     * @return boolean true of false.
     */
    public boolean isAreaInHK(){
        // isEmpty also covers null, so a missing code is not treated as HK.
        return !TextUtils.isEmpty(area_code) && area_code.equals("852");
    }

    public boolean hasAddress(){
        return  addresses != null && addresses.size() > 0;
    }

    public boolean hasHKId(){
        // Counts an ID as present when Common.convertAllTypeToString returns a non-empty string.
        return !Common.convertAllTypeToString(this.id_value).isEmpty();
    }

    public void setHKID(String id){
        this.id_value = id;
    }

    public boolean needShowPromotion(){
        // True when either consent is missing, so both must be accepted before the promotion is
        // hidden.
        return !accepts_promotional_info || !accepts_telemarketing;
    }

    public boolean hasDebitMethod(){
        return debit_methods != null && debit_methods.size() > 0;
    }

    /**
     * Matches male and female exactly, with case, to GEN_M and GEN_F; null, empty, or anything
     * else such as Male gives GEN_O.
     */
    public String getGender(){
        if(TextUtils.isEmpty(this.gender)){
            return "GEN_O";
        }else if(this.gender.equals("male")){
            return "GEN_M";
        }else if(this.gender.equals("female")){
            return "GEN_F";
        }else {
            return "GEN_O";
        }
    }

    public boolean isBlockedCashPayment(){
        return blocked_cash_payment;
    }

    public boolean blocked_cash_payment;

    /**
     * expired_credit_card holds a code compared as text: 2 means expired here, 3 means the card
     * needs updating and 1 means it is near expiry; other codes match none of the three.
     */
    public boolean isCreditCardExpired(){
        final String exipred = "2";
        if(exipred.equalsIgnoreCase(Common.convertAllTypeToString(this.expired_credit_card))){
            return true;
        }else{
            return false;
        }
    }

    public boolean isCreditCardNeedUpdate(){
        final String updating = "3";
        if(updating.equalsIgnoreCase(Common.convertAllTypeToString(this.expired_credit_card))){
            return true;
        }else{
            return false;
        }
    }

    public boolean isCreditCardNearExpired(){
        final String near = "1";
        if(near.equalsIgnoreCase(Common.convertAllTypeToString(this.expired_credit_card))){
            return true;
        }else{
            return false;
        }
    }

    /**
     * This check needs third-party promotion acceptance, while the Casa variant below needs the
     * need_acceptance flag instead, so the two can give different answers.
     */
    public boolean needAcceptTandCForEURegionUser() {
        return !acceptance_of_eu_cookies_policy ||
                !acceptance_of_eu_privacy_notice ||
                !acceptance_of_eu_third_party_promo;
    }
    public boolean needAcceptTandCForEURegionUserForCasa() {
        return !acceptance_of_eu_cookies_policy ||
                !acceptance_of_eu_privacy_notice ||
                !need_acceptance_of_eu_third_party_promo;
    }


    /**
     * Level 1 is gold, the same code getMemberTypeDisplay maps to MEMBER_TYPE_GOLD.
     */
    public boolean isGoldMember() {
        return "1".equals(Common.convertAllTypeToString(current_ui_display_level));
    }

    /**
     * Only an 8-digit number starting with 4 to 9 is shown, as its first four digits plus XXXX:
     * 91234567 gives 9123XXXX, and any other length or leading digit gives null.
     */
    public String getPhoneNumberForQR(){
        if(TextUtils.isEmpty(mobile_number)){ return null;}
        int firstNumber = Integer.parseInt(mobile_number.substring(0, 1));
        if(firstNumber >= 4 && firstNumber <=9 && mobile_number.length() == 8){
            String display = mobile_number.substring(0, 4).concat("XXXX");
            return display;
        }
        return null;
    }

    public String getMemberType() {
        return Common.convertAllTypeToString(current_ui_display_level);
    }

    public String getMemberSubType() {
        return Common.convertAllTypeToString(current_ui_sub_display_level);
    }

    /**
     * In English the English description comes first, then the Chinese one, then myTV Super; any
     * other language skips the English description.
     */
    public String getMemberPlanDisplayName() {
        if(App.me.getCurLang().equals(Locale.ENGLISH)){
            if(!TextUtils.isEmpty(current_ui_customer_description_eng)){
                return current_ui_customer_description_eng;
            }else if(!TextUtils.isEmpty(current_ui_customer_description_chi)) {
                return current_ui_customer_description_chi;
            }else {
                return "myTV Super";
            }
        }
        if(!TextUtils.isEmpty(current_ui_customer_description_chi)) {
            return current_ui_customer_description_chi;
        }else {
            return "myTV Super";
        }
    }
    /**
     * Only level 1 has a label; every other code returns the caller's default.
     */
    public String getMemberTypeDisplay(String def) {
        String type = getMemberType();
        switch (type) {
            case "1":
                return MEMBER_TYPE_GOLD;
        }
        return def;
    }

    /**
     * Sub-levels 10, 20 and 21 map to none, hkbn and hkbnsilver; any other code returns the
     * default.
     */
    public String getMemberSubTypeDisplay(String def) {
        String subType = getMemberSubType();
        switch (subType) {
            case "10":
                return MEMBER_SUBTYPE_NONE;
            case "20":
                return MEMBER_SUBTYPE_HKBN;
            case "21":
                return MEMBER_SUBTYPE_HKBN_SILVER;
        }
        return def;
    }



    public String current_ui_customer_description_chi;
    public String current_ui_customer_description_eng;

    public String login_email_status;
    /**
     * Autoboxes login_email_verified, so the result is never null.
     */
    public Boolean isEmailVerified(){
        return this.login_email_verified;
    }

    /**
     * Both pending_to_verify and pending count as awaiting verification.
     */
    public Boolean isEmailPending(){
        return "pending_to_verify".equals(this.login_email_status) || "pending".equals(this.login_email_status);
    }
    public Boolean isUiInvitation(){
        return this.ui_invitation;
    }
    public boolean isUserInvited(){
        return "invited".equals(this.login_email_status);
    }
    public String getLoginMethod(){
        // Verified users log in by email and all others by cid.
        return isEmailVerified() ? "email" : "cid";
    }

    /**
     * Returns the empty string when the email is unverified or empty; otherwise returns MD5.getMD5
     * of the email as stored, with no trimming or case change.
     */
    public String getHashedEmail() {
        String hash = "";
        if (!isEmailVerified()) {
            return hash;
        }
        if (!TextUtils.isEmpty(email)) {
            hash = MD5.getMD5(email);
        }
        return hash;
    }

    public String getMaskEmail(){
        String users = email.substring(0, email.indexOf("@"));
        String emailMask = StringExtensionKt.mask(email, 2, users.length() -2, '*');
        return  emailMask;
    }

    public boolean login_email_verified;

    /**
     * Stored as numbers and read as strings through getMemberType and getMemberSubType.
     */
    public int current_ui_display_level;
    public int current_ui_sub_display_level;
    public String pkgid;



    public boolean request_login_password_update;

    public String barcode;
    public int max_download_quota;
    public boolean ad_free;
    public String drm_id;
    public boolean normal_flow;
    public boolean profile_enable;
}
