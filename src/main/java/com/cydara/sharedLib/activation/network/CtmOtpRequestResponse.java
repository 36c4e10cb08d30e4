/*
 * Wraps the single success flag of an OTP-request reply; a missing key leaves it false.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CtmOtpRequestResponse extends BaseResponse {
    @SerializedName("success")
    @Expose
    private boolean success = false;

    public boolean isSuccess() {
        return success;
    }
}
