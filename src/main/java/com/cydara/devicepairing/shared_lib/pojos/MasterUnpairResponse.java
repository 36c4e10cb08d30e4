package com.cydara.devicepairing.shared_lib.pojos;

/**
 * Represents the JSON schema of the master unpair response.
 */
public class MasterUnpairResponse {

    /**
     * Without ignoreUnknown, any key besides errors fails deserialization under Jackson's default
     * settings.
     */
    private Error errors;

    public MasterUnpairResponse() {
        errors = null;
    }

    public Error getErrors() {
        return errors;
    }

    public void setErrors(Error errors) {
        this.errors = errors;
    }
}
