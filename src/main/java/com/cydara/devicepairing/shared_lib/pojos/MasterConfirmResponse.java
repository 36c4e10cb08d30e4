/*
 * Receives the confirm reply as an optional errors node plus an optional pairing_code node,
 * leaving any further keys unread.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the master confirm response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterConfirmResponse {

    /**
     * Jackson only calls setErrors when the reply has an errors key, so a reply without that key
     * leaves this at the null set in the constructor.
     */
    private Error errors;
    /**
     * Binds the JSON key pairing_code to this camel-case field. Without the annotation, Jackson
     * would look for pairingCode and leave the field null.
     */
    @JsonProperty("pairing_code")
    private PairingCode pairingCode;

    public MasterConfirmResponse() {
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
