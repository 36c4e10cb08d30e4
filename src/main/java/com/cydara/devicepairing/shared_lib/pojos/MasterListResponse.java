/*
 * Carries the list reply as the list of devices under paired_devices, each element parsed as a
 * PairedDevice; other keys are ignored.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents the JSON schema of the master list response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterListResponse {

    /**
     * There is no constructor default, so a reply without this key gives null rather than an empty
     * list.
     */
    @JsonProperty("paired_devices")
    private List<PairedDevice> pairedDevices;

    public List<PairedDevice> getPairedDevices() {
        return pairedDevices;
    }

    public void setPairedDevices(List<PairedDevice> pairedDevices) {
        this.pairedDevices = pairedDevices;
    }
}
