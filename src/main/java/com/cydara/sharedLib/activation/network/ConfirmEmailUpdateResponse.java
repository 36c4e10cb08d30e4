/*
 * Reads a confirm-email-update reply: a success flag and a code prefix, on top of BaseResponse.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmEmailUpdateResponse extends BaseResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("code_prefix")
    @Expose
    private String codePrefix;

    public String getCodePrefix() {
        return codePrefix;
    }

    /**
     * The boxed flag is null when the success key is missing or null, and Boolean.TRUE.equals
     * turns that into false.
     */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }
}
