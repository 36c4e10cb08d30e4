/*
 * Binds the check-paired reply to two nodes, errors and pairing_code, which Jackson reads with
 * unknown keys dropped. The layout matches the other pairing-code replies in this package.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the master check paired response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterCheckPairedResponse {

    private Error errors;
    @JsonProperty("pairing_code")
    private PairingCode pairingCode;

    /**
     * Null defaults mean an absent node is seen as null, not as an empty object, so callers must
     * check for null before using either getter's result.
     */
    public MasterCheckPairedResponse() {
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
