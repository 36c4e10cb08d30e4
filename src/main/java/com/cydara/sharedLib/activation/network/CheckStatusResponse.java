/*
 * Holds a status-check reply read by Gson, mapping snake_case keys onto an area code, a masked
 * mobile number, a masked email and two email flags, on top of what BaseResponse supplies.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckStatusResponse extends BaseResponse{
    @SerializedName("area_code")
    @Expose
    private String areaCode;
    @SerializedName("masked_mobile_number")
    @Expose
    private String maskedMobileNumber;
    @SerializedName("masked_email")
    @Expose
    private String maskedEmail;
    /**
     * Both flags start false and, being primitives, stay false when the reply omits their keys or
     * sends null for them.
     */
    @SerializedName("email_verified")
    @Expose
    private boolean emailVerified = false;
    @SerializedName("email_match")
    @Expose
    private boolean emailMatch = false;

    public String getAreaCode() {
        return areaCode;
    }

    public String getMaskedMobileNumber() {
        return maskedMobileNumber;
    }

    public String getMaskedEmail() {
        return maskedEmail;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isEmailMatch() {
        return emailMatch;
    }
}
