package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error part of a backend reply. getError() is null when the reply carries no "errors" object.
 */
public class BaseResponse {
    @SerializedName("errors")
    @Expose
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("message")
        @Expose
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
