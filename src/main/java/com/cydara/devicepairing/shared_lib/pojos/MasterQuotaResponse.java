/*
 * Decodes the quota reply into three whole-number counters bound to snake_case JSON keys:
 * purchased pairing quota, remaining monthly quota for slaves and remaining purchased quota. Each
 * starts at 0, so a key missing from the reply reads as zero. No field is derived from another
 * here; any arithmetic between them is left to callers.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the master quota response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterQuotaResponse {

    @JsonProperty("purchased_pairing_quota")
    private Integer purchasedPairingQuota;
    /**
     * The annotation ties this long snake_case key to the field. Because unknown keys are ignored,
     * a reply that renamed the key would be skipped silently and the field would stay 0.
     */
    @JsonProperty("remaining_monthly_pairing_quota_for_slaves")
    private Integer remainingMonthlyPairingQuotaForSlaves;
    @JsonProperty("remaining_purchased_pairing_quota")
    private Integer remainingPurchasedPairingQuota;

    /**
     * The fields are Integer rather than int. The 0 defaults cover missing keys, but a JSON null
     * still arrives as null, so callers unboxing these values should check first.
     */
    public MasterQuotaResponse() {
        purchasedPairingQuota = 0;
        remainingMonthlyPairingQuotaForSlaves = 0;
        remainingPurchasedPairingQuota = 0;
    }

    public Integer getPurchasedPairingQuota() {
        return purchasedPairingQuota;
    }

    public void setPurchasedPairingQuota(Integer purchasedPairingQuota) {
        this.purchasedPairingQuota = purchasedPairingQuota;
    }

    public Integer getRemainingMonthlyPairingQuotaForSlaves() {
        return remainingMonthlyPairingQuotaForSlaves;
    }

    public void setRemainingMonthlyPairingQuotaForSlaves(
            Integer remainingMonthlyPairingQuotaForSlaves) {
        this.remainingMonthlyPairingQuotaForSlaves = remainingMonthlyPairingQuotaForSlaves;
    }

    public Integer getRemainingPurchasedPairingQuota() {
        return remainingPurchasedPairingQuota;
    }

    public void setRemainingPurchasedPairingQuota(Integer remainingPurchasedPairingQuota) {
        this.remainingPurchasedPairingQuota = remainingPurchasedPairingQuota;
    }
}
