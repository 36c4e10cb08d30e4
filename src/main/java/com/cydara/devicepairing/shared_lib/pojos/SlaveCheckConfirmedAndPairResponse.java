/*
 * Binds the slave check-confirmed-and-pair reply to an errors node and a pairing_code node shaped
 * as PairingCode; other keys are ignored.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the slave check confirmed and pair response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlaveCheckConfirmedAndPairResponse {

    private Error errors;
    @JsonProperty("pairing_code")
    private PairingCode pairingCode;

    /**
     * Null defaults let callers tell a missing node from a present one. getPairingCode() must be
     * null-checked before reading its code or devices.
     */
    public SlaveCheckConfirmedAndPairResponse() {
        errors = null;
        pairingCode = null;
    }

    public Error getErrors() {
        return errors;
    }

    public void setErrors(Error errors) {
        this.errors = errors;
    }

    public PairingCode getPairingCode() {
        return pairingCode;
    }

    public void setPairingCode(PairingCode pairingCode) {
        this.pairingCode = pairingCode;
    }
}
