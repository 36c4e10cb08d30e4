/*
 * Maps a geo-IP reply's country code, Europe flag and numeric region through Gson; it does not
 * extend BaseResponse, so it inherits nothing from it.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoIpResponse {
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("is_europe")
    @Expose
    private boolean isEurope;
    @SerializedName("region")
    @Expose
    private int region;

    public String getCountryCode() {
        return countryCode;
    }

    public int getRegion() {
        return region;
    }

    public boolean isEurope() {
        return isEurope;
    }
}
