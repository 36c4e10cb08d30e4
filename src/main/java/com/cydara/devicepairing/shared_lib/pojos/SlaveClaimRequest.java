package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON body of the slave claim request.
 */
public class SlaveClaimRequest {

    @JsonProperty("code")
    private String code;
    @JsonProperty("device")
    private Device device;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
