/*
 * Decodes the pair reply: an errors node, a quota count, the paired_device node and a boss_id
 * string, with unknown keys ignored. Defaults differ by kind: the two object nodes start null, the
 * count at 0 and the string empty.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the master pair response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterPairResponse {

    private Error errors;
    /**
     * This is a boxed Integer, so an explicit null in the JSON is kept as null, and unboxing it in
     * caller code would throw a NullPointerException.
     */
    private Integer quota;
    @JsonProperty("paired_device")
    private PairedDevice pairedDevice;
    @JsonProperty("boss_id")
    private String bossId;

    /**
     * Absent keys keep these defaults, so a reply without quota reads as 0, not null, and one
     * without boss_id reads as "".
     */
    public MasterPairResponse() {
        errors = null;
        quota = 0;
        pairedDevice = null;
        bossId = "";
    }

    public Error getErrors() {
        return errors;
    }

    public void setErrors(Error errors) {
        this.errors = errors;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public PairedDevice getPairedDevice() {
        return pairedDevice;
    }

    public void setPairedDevice(PairedDevice pairedDevice) {
        this.pairedDevice = pairedDevice;
    }

    public String getBossId() {
        return bossId;
    }

    public void setBossId(String bossId) {
        this.bossId = bossId;
    }
}
