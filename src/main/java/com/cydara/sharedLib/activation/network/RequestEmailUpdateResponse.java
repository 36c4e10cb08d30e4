/*
 * Mirrors ConfirmEmailUpdateResponse for the request step: a boxed success flag and a code prefix.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestEmailUpdateResponse extends BaseResponse {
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
     * Boolean.TRUE.equals maps a null flag, from a missing key, to false.
     */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }
}
