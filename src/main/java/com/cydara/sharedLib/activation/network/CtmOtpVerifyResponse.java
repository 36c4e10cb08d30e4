/*
 * Carries an OTP-verify reply: whether it succeeded, the account's boss id, a temporary login
 * token and which consents are already recorded.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CtmOtpVerifyResponse extends BaseResponse {
    @SerializedName("success")
    @Expose
    private boolean success = false;
    @SerializedName("boss_id")
    @Expose
    private String bossId;
    /**
     * The three consent flags default to false, so a reply lacking them reads as not accepted; the
     * two strings stay null when their keys are absent.
     */
    @SerializedName("accepted_tos")
    @Expose
    private boolean acceptedTos = false;
    @SerializedName("accepted_pics")
    @Expose
    private boolean acceptedPics = false;
    /**
     * The token has only a getter, so nothing in this class changes it after parsing.
     */
    @SerializedName("temp_login_token")
    @Expose
    private String tempLoginToken;
    @SerializedName("accepted_marketing_consent")
    @Expose
    private boolean acceptedMarketingConsent = false;

    public boolean isSuccess() {
        return success;
    }

    public String getBossId() {
        return bossId;
    }

    public boolean isAcceptedTos() {
        return acceptedTos;
    }

    public boolean isAcceptedPics() {
        return acceptedPics;
    }

    public boolean isAcceptedMarketingConsent() {
        return acceptedMarketingConsent;
    }

    public String getTempLoginToken() {
        return tempLoginToken;
    }
}
