/*
 * Jackson model of a debit-method update reply that keeps only an errors object and ignores every
 * other key.
 */
package com.cydara.sharedLib.activation.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateDebitMethodResponse {

    private Error errors = null;

    public Error getErrors() {
        return errors;
    }

    public void setErrors(Error errors) {
        this.errors = errors;
    }
}
