package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the paired_device node: a device paired to the account, with the token it logs in
 * with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PairedDevice {

    @JsonProperty("id")
    private String id;
    @JsonProperty("device_name")
    private String deviceName;
    @JsonProperty("token")
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
