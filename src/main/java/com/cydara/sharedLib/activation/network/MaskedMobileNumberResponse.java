/*
 * Holds the area code and masked mobile number from a reply, the same two keys CheckStatusResponse
 * reads, plus whatever BaseResponse adds.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MaskedMobileNumberResponse extends BaseResponse {
    @SerializedName("area_code")
    @Expose
    private String areaCode;
    @SerializedName("masked_mobile_number")
    @Expose
    private String maskedMobileNumber;

    public String getAreaCode() {
        return areaCode;
    }

    public String getMaskedMobileNumber() {
        return maskedMobileNumber;
    }
}
