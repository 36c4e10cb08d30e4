package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the claimed_device node: the slave that claimed a pairing code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimedDevice {

    @JsonProperty("device_name")
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
