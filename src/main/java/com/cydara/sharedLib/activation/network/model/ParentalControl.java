/*
 * Holds one parental control setting filled from the JSON keys id, enabled, start_time and
 * end_time. With no setters it is read-only after deserialization, and its boxed getters return
 * null for absent keys.
 */
package com.cydara.sharedLib.activation.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentalControl {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("enabled")
    @Expose
    private Boolean enabled;

    @SerializedName("start_time")
    @Expose
    private String start_time;

    @SerializedName("end_time")
    @Expose
    private String end_time;

    public Integer getId() {
        return id;
    }

    public Boolean isEnabled() {
        return enabled;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

}
