package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of activation/check/v3 and check/v4: the customers that the id and password open.
 * Written back with Gson, a CheckCustomer keeps the keys of network.model.Customer.
 */
public class CheckV2Response extends BaseResponse {
    @SerializedName("customers")
    @Expose
    private List<CheckCustomer> customers;

    public List<CheckCustomer> getCustomers() {
        return customers;
    }

    public static class CheckCustomer {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("temp_login_token")
        @Expose
        private String tempLoginToken;
        @SerializedName("sales_channel")
        @Expose
        private String salesChannel;
        @SerializedName("masked_email")
        @Expose
        private String maskedEmail;
        @SerializedName("acceptance_of_eu_cookies_policy")
        @Expose
        private boolean acceptanceOfEUCookiesPolicy = false;
        @SerializedName("acceptance_of_eu_privacy_notice")
        @Expose
        private boolean acceptanceOfEUPrivacyNotice = false;
        @SerializedName("need_acceptance_of_eu_third_party_promo")
        @Expose
        private boolean needAcceptanceOfEUThirdPartyPromo = false;
        @SerializedName("accepted_tos")
        @Expose
        private boolean acceptedTos = false;
        @SerializedName("accepted_pics")
        @Expose
        private boolean acceptedPics = false;
        @SerializedName("current_ui_customer_description_eng")
        @Expose
        private String currentUICustomerDescriptionEng;
        @SerializedName("current_ui_customer_description_chi")
        @Expose
        private String currentUICustomerDescriptionChi;

        public String getId() {
            return id;
        }

        public String getTempLoginToken() {
            return tempLoginToken;
        }

        public String getSalesChannel() {
            return salesChannel;
        }

        public String getMaskedEmail() {
            return maskedEmail;
        }

        public boolean isAcceptanceOfEUCookiesPolicy() {
            return acceptanceOfEUCookiesPolicy;
        }

        public boolean isAcceptanceOfEUPrivacyNotice() {
            return acceptanceOfEUPrivacyNotice;
        }

        public boolean isNeedAcceptanceOfEUThirdPartyPromo() {
            return needAcceptanceOfEUThirdPartyPromo;
        }

        public boolean isAcceptedTos() {
            return acceptedTos;
        }

        public boolean isAcceptedPics() {
            return acceptedPics;
        }
    }
}
