/*
 * Maps a check-claimed reply onto an errors node and a pairing_code node, ignoring unknown keys.
 * Either node stays null when the reply leaves it out.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the master check claimed response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterCheckClaimedResponse {

    private Error errors;
    @JsonProperty("pairing_code")
    private PairingCode pairingCode;

    /**
     * Both start null rather than empty, so callers must null-check getErrors() and
     * getPairingCode() before reading into them.
     */
    public MasterCheckClaimedResponse() {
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
