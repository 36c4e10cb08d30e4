/*
 * Decodes the generate reply. Its pairing_code node is parsed into the shared PairingCode type and
 * its errors node into Error, and unknown keys are skipped.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the master generate response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterGenerateResponse {

    private Error errors;
    @JsonProperty("pairing_code")
    private PairingCode pairingCode;

    /**
     * Nothing is preset, so both getters return null until Jackson or a setter fills them. Callers
     * reading the code must check for that.
     */
    public MasterGenerateResponse() {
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
