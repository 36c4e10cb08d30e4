package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the device node sent when a slave claims a pairing code.
 */
public class Device {

    @JsonProperty("type")
    private String type;
    @JsonProperty("id")
    private String id;
    @JsonProperty("manufacturer")
    private String manufacturer;
    @JsonProperty("os")
    private String os;
    @JsonProperty("os_version")
    private String osVersion;
    @JsonProperty("model")
    private String model;
    @JsonProperty("device_name")
    private String device_name;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
