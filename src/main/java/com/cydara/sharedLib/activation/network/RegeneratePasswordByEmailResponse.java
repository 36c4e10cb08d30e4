/*
 * Reads the success flag of a password-regeneration-by-email reply; it stays false unless the
 * reply sends true.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegeneratePasswordByEmailResponse extends BaseResponse {
    @SerializedName("success")
    @Expose
    private boolean success = false;

    public boolean isSuccess() {
        return success;
    }
}
