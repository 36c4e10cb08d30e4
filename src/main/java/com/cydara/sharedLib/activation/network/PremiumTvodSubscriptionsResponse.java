/*
 * Jackson model of a premium TVOD subscriptions reply: a list of categories, each with quota
 * counts, English and Chinese descriptions and its own list of subscriptions with titles and a
 * contract end. Every class here ignores unknown keys, so extra fields in the reply do not fail
 * parsing, and each one is built through its default constructor before values are filled in.
 */
package com.cydara.sharedLib.activation.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PremiumTvodSubscriptionsResponse {

    @JsonProperty("premium_tvod_subscriptions")
    private List<PremiumTvodSubscriptions> premiumTvodSubscriptions;

    public List<PremiumTvodSubscriptions> getPremiumTvodSubscriptions() {
        return premiumTvodSubscriptions;
    }

    public void setPremiumTvodSubscriptions(List<PremiumTvodSubscriptions> premiumTvodSubscriptions) {
        this.premiumTvodSubscriptions = premiumTvodSubscriptions;
    }

    /**
     * Static nested, so Jackson can create it without an enclosing instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Subscriptions {
        /**
         * The strings start empty, so a subscription missing any of these keys still yields
         * non-null values.
         */
        @JsonProperty("title_eng")
        private String titleEng = "";
        @JsonProperty("title_chi")
        private String titleChi = "";
        @JsonProperty("contract_end")
        private String contractEnd = "";

        public String getContractEnd() {
            return contractEnd;
        }

        public void setContractEnd(String contractEnd) {
            this.contractEnd = contractEnd;
        }

        public String getTitleChi() {
            return titleChi;
        }

        public void setTitleChi(String titleChi) {
            this.titleChi = titleChi;
        }

        public String getTitleEng() {
            return titleEng;
        }

        public void setTitleEng(String titleEng) {
            this.titleEng = titleEng;
        }

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PremiumTvodSubscriptions {
        /**
         * Quotas default to 0 and descriptions start empty; for example
         * {"tvod_category_total_quota":5} gives total 5, remaining 0 and both descriptions empty.
         */
        @JsonProperty("tvod_category_remaining_quota")
        private int tvodCategoryRemainingQuota = 0;
        @JsonProperty("tvod_category_total_quota")
        private int tvodCategoryTotalQuota = 0;
        @JsonProperty("tvod_category_description_eng")
        private String tvodCategoryDescriptionEng = "";
        @JsonProperty("tvod_category_description_chi")
        private String tvodCategoryDescriptionChi = "";
        /**
         * With no annotation this list binds to the key "subscriptions" through its getter and
         * setter names, and stays null when absent.
         */
        private List<Subscriptions> subscriptions;

        public int getTvodCategoryRemainingQuota() {
            return tvodCategoryRemainingQuota;
        }

        public void setTvodCategoryRemainingQuota(int tvodCategoryRemainingQuota) {
            this.tvodCategoryRemainingQuota = tvodCategoryRemainingQuota;
        }

        public int getTvodCategoryTotalQuota() {
            return tvodCategoryTotalQuota;
        }

        public void setTvodCategoryTotalQuota(int tvodCategoryTotalQuota) {
            this.tvodCategoryTotalQuota = tvodCategoryTotalQuota;
        }

        public List<Subscriptions> getSubscriptions() {
            return subscriptions;
        }

        public void setSubscriptions(List<Subscriptions> subscriptions) {
            this.subscriptions = subscriptions;
        }

        public String getTvodCategoryDescriptionChi() {
            return tvodCategoryDescriptionChi;
        }

        public void setTvodCategoryDescriptionChi(String tvodCategoryDescriptionChi) {
            this.tvodCategoryDescriptionChi = tvodCategoryDescriptionChi;
        }

        public String getTvodCategoryDescriptionEng() {
            return tvodCategoryDescriptionEng;
        }

        public void setTvodCategoryDescriptionEng(String tvodCategoryDescriptionEng) {
            this.tvodCategoryDescriptionEng = tvodCategoryDescriptionEng;
        }
    }
}
