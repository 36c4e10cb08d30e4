/*
 * Reads the slave claim reply into an errors node and a pairing_code node through Jackson,
 * skipping keys not declared here.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the slave claim response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SlaveClaimResponse {

    private Error errors;
    /**
     * Maps the snake_case key to the field. Both fields start null in the constructor, so a reply
     * lacking either node leaves that getter returning null.
     */
    @JsonProperty("pairing_code")
    private PairingCode pairingCode;

    public SlaveClaimResponse() {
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
