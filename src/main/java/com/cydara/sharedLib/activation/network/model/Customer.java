/*
 * Holds a customer profile parsed by Gson: identity and contact strings, a list of debit methods,
 * consent flags, login-email status and UI display fields. The earlier String fields start as
 * empty strings rather than null, while the later ones and the debit list stay null when their
 * keys are missing. The email predicates come in a static form, which takes the status and
 * verified flag as arguments, and an instance form, which passes this object's fields to them, so
 * both give the same answer for the same values.
 */
package com.cydara.sharedLib.activation.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Customer {

    /**
     * The billing-cycle start stays a raw string; nothing here parses it as a date.
     */
    @SerializedName("billing_cycle_started_at")
    @Expose
    private String billingCycleStartedAt = "";

    @SerializedName("id")
    @Expose
    private String id = "";

    @SerializedName("boss_id")
    @Expose
    private String bossId = "";

    @SerializedName("customer_type")
    @Expose
    private String customerType = "";

    @SerializedName("first_name")
    @Expose
    private String firstName = "";

    @SerializedName("last_name")
    @Expose
    private String lastName = "";

    /**
     * mobileNumber and email have no setters, so after parsing they keep the parsed value or their
     * empty default.
     */
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber = "";

    @SerializedName("email")
    @Expose
    private String email = "";

    /**
     * Unlike the strings above, the list defaults to null, so getDebitMethods returns null rather
     * than an empty list when the reply omits the key.
     */
    @SerializedName("debit_methods")
    @Expose
    private List<DebitMethods> debitMethods = null;

    /**
     * The telemarketing and promotional-info flags have no setters and default to false when
     * absent.
     */
    @SerializedName("accepts_telemarketing")
    @Expose
    private boolean acceptTelemarketing = false;

    @SerializedName("accepts_promotional_info")
    @Expose
    private boolean acceptPromotionalInfo = false;

    /**
     * These three EU flags have no initializer but, as primitives, default to false; unlike the
     * two flags above they also have setters.
     */
    @SerializedName("acceptance_of_eu_cookies_policy")
    @Expose
    private boolean acceptanceOfEUCookiesPolicy;

    @SerializedName("acceptance_of_eu_privacy_notice")
    @Expose
    private boolean acceptanceOfEUPrivacyNotice;

    @SerializedName("need_acceptance_of_eu_third_party_promo")
    @Expose
    private boolean needAcceptanceOfEUThirdPartyPromo;

    /**
     * loginEmailVerified and loginEmailStatus feed the email predicates below; a true flag alone
     * can make the account count as an email account even when the status string matches none of
     * the known values.
     */
    @SerializedName("login_email_verified")
    @Expose
    private boolean loginEmailVerified = false;

    /**
     * The status is null when the key is absent; the predicates compare with
     * "literal".equals(status), so null simply matches none of the values.
     */
    @SerializedName("login_email_status")
    @Expose
    private String loginEmailStatus;

    @SerializedName("sales_channel")
    @Expose
    private String salesChannel;

    @SerializedName("customer_stage")
    @Expose
    private String customerStage;

    @SerializedName("current_ui_customer_description_eng")
    @Expose
    private String currentUICustomerDescriptionEng;

    @SerializedName("current_ui_customer_description_chi")
    @Expose
    private String currentUICustomerDescriptionChi;

    /**
     * From here to the end of the field list the fields have getters only, so in this class
     * nothing but deserialization assigns them.
     */
    @SerializedName("temp_login_token")
    @Expose
    private String tempLoginToken;

    @SerializedName("viewing_platform")
    @Expose
    private String viewingPlatform;

    @SerializedName("current_ui_display_level")
    @Expose
    private String currentUiDisplayLevel;

    @SerializedName("current_ui_sub_display_level")
    @Expose
    private String currentUiSubDisplayLevel;

    @SerializedName("pkgid")
    @Expose
    private String pkgid;

    public String getBillingCycleStartedAt() {
        return billingCycleStartedAt;
    }

    public void setBillingCycleStartedAt(String billingCycleStartedAt) {
        this.billingCycleStartedAt = billingCycleStartedAt;
    }

    public String getBossId() {
        return bossId;
    }

    public void setBossId(String bossId) {
        this.bossId = bossId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<DebitMethods> getDebitMethods() {
        return debitMethods;
    }

    public void setDebitMethods(List<DebitMethods> debitMethods) {
        this.debitMethods = debitMethods;
    }

    public boolean getAcceptTelemarketing() {
        return acceptTelemarketing;
    }

    public boolean getAcceptPromotionalInfo() {
        return acceptPromotionalInfo;
    }

    public boolean isAcceptanceOfEUCookiesPolicy() {
        return acceptanceOfEUCookiesPolicy;
    }

    public void setAcceptanceOfEUCookiesPolicy(boolean acceptanceOfEUCookiesPolicy) {
        this.acceptanceOfEUCookiesPolicy = acceptanceOfEUCookiesPolicy;
    }

    public boolean isAcceptanceOfEUPrivacyNotice() {
        return acceptanceOfEUPrivacyNotice;
    }

    public void setAcceptanceOfEUPrivacyNotice(boolean acceptanceOfEUPrivacyNotice) {
        this.acceptanceOfEUPrivacyNotice = acceptanceOfEUPrivacyNotice;
    }

    public boolean isNeedAcceptanceOfEUThirdPartyPromo() {
        return needAcceptanceOfEUThirdPartyPromo;
    }

    public void setNeedAcceptanceOfEUThirdPartyPromo(boolean needAcceptanceOfEUThirdPartyPromo) {
        this.needAcceptanceOfEUThirdPartyPromo = needAcceptanceOfEUThirdPartyPromo;
    }

    public boolean isLoginEmailVerified() {
        return loginEmailVerified;
    }

    public void setLoginEmailVerified(boolean loginEmailVerified) {
        this.loginEmailVerified = loginEmailVerified;
    }

    public String getLoginEmailStatus() {
        return loginEmailStatus;
    }

    public void setLoginEmailStatus(String loginEmailStatus) {
        this.loginEmailStatus = loginEmailStatus;
    }

    /**
     * True only for the statuses "verified_by_google" and "verified_by_apple"; the verified flag
     * plays no part, so a social status counts even when loginEmailVerified is false.
     */
    public static boolean isSocialPlatformEmail(String loginEmailStatus) {	// 社交账号 (Google, Apple ID)
        return "verified_by_google".equals(loginEmailStatus) || "verified_by_apple".equals(loginEmailStatus);
    }

    /**
     * The social check runs first and wins: "verified_by_google" with the flag true gives false.
     * Otherwise "verified", "confirmed" or a true flag gives true; for example, status null with
     * the flag true gives true, and status null with the flag false gives false.
     */
    public static boolean isTvbIdEmail(String loginEmailStatus, boolean loginEmailVerified) {	// TVB ID
        return !isSocialPlatformEmail(loginEmailStatus) && ("verified".equals(loginEmailStatus) || "confirmed".equals(loginEmailStatus) || loginEmailVerified);
    }

    /**
     * The two categories never overlap, so this is true for a social status, for "verified" or
     * "confirmed", or whenever the flag is true; status null with the flag false gives false.
     */
    public static boolean isEmailAccount(String loginEmailStatus, boolean loginEmailVerified) { // 社交账号 & TVB ID
        return isSocialPlatformEmail(loginEmailStatus) || isTvbIdEmail(loginEmailStatus, loginEmailVerified);
    }

    /**
     * The instance forms pass this object's current loginEmailStatus and loginEmailVerified, so
     * setters called earlier change their answers.
     */
    public boolean isSocialPlatformEmail() {	// 社交账号 (Google, Apple ID)
        return isSocialPlatformEmail(loginEmailStatus);
    }
    public boolean isTvbIdEmail() {	// TVB ID
        return isTvbIdEmail(loginEmailStatus, loginEmailVerified);
    }
    public boolean isEmailAccount() { // 社交账号 & TVB ID
        return isEmailAccount(loginEmailStatus, loginEmailVerified);
    }

    public String getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }

    public String getCustomerStage() {
        return customerStage;
    }

    public void setCustomerStage(String customerStage) {
        this.customerStage = customerStage;
    }

    /**
     * id and bossId come from separate keys, "id" and "boss_id", and each has its own getter and
     * setter.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrentUICustomerDescriptionChi() {
        return currentUICustomerDescriptionChi;
    }

    public void setCurrentUICustomerDescriptionChi(String currentUICustomerDescriptionChi) {
        this.currentUICustomerDescriptionChi = currentUICustomerDescriptionChi;
    }

    public String getCurrentUICustomerDescriptionEng() {
        return currentUICustomerDescriptionEng;
    }

    public void setCurrentUICustomerDescriptionEng(String currentUICustomerDescriptionEng) {
        this.currentUICustomerDescriptionEng = currentUICustomerDescriptionEng;
    }

    public String getTempLoginToken() {
        return tempLoginToken;
    }

    public String getViewingPlatform() {
        return viewingPlatform;
    }

    public String getCurrentUiDisplayLevel() {
        return currentUiDisplayLevel;
    }

    public String getCurrentUiSubDisplayLevel() {
        return currentUiSubDisplayLevel;
    }

    public String getPkgid() {
        return pkgid;
    }

    /**
     * Static nested, so Gson can build each list element without an enclosing Customer; its four
     * strings start empty, and updatedAt has no setter.
     */
    public static class DebitMethods {

        @SerializedName("debit_method")
        @Expose
        private String debitMethod = "";

        @SerializedName("masked_card_number")
        @Expose
        private String maskedCardNumber = "";

        @SerializedName("updated_at")
        @Expose
        private String updatedAt = "";

        @SerializedName("status")
        @Expose
        private String status = "";

        public String getDebitMethod() {
            return debitMethod;
        }

        public void setDebitMethod(String debitMethod) {
            this.debitMethod = debitMethod;
        }

        public String getMaskedCardNumber() {
            return maskedCardNumber;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setMaskedCardNumber(String maskedCardNumber) {
            this.maskedCardNumber = maskedCardNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
