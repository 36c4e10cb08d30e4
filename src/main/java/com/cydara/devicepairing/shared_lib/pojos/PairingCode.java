/*
 * Models the pairing_code node shared by several replies: the code string, its status, boss_id,
 * and the claimed and paired device nodes. Jackson fills it inside each enclosing reply and skips
 * unknown keys.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the structure of the pairing_code node in several response body
 * POJOs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PairingCode {

    /**
     * Stays null until the JSON carries a claimed_device node, so callers must check it before
     * use.
     */
    @JsonProperty("claimed_device")
    private ClaimedDevice claimedDevice;
    @JsonProperty("boss_id")
    private String bossId;
    private String code;
    @JsonProperty("paired_device")
    private PairedDevice pairedDevice;
    /**
     * Kept as a plain string, with no set of allowed values enforced here; whatever text the reply
     * sends is stored as is.
     */
    private String status;

    /**
     * Strings start empty and device nodes start null. An absent text key therefore reads as "",
     * while an absent device node reads as null.
     */
    public PairingCode() {
        claimedDevice = null;
        bossId = "";
        code = "";
        pairedDevice = null;
        status = "";
    }

    public ClaimedDevice getClaimedDevice() {
        return claimedDevice;
    }

    public void setClaimedDevice(ClaimedDevice claimedDevice) {
        this.claimedDevice = claimedDevice;
    }

    public String getBossId() {
        return bossId;
    }

    public void setBossId(String bossId) {
        this.bossId = bossId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PairedDevice getPairedDevice() {
        return pairedDevice;
    }

    public void setPairedDevice(PairedDevice pairedDevice) {
        this.pairedDevice = pairedDevice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
