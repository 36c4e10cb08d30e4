/*
 * Carries the body of a one-time-password request: a nested content object, a locale code and an
 * SMS flag, mapped to JSON keys through Gson annotations and passed between Android components as
 * a Parcelable. The no-argument constructor keeps the field defaults, while the Parcel constructor
 * and writeToParcel must handle the three fields in the same order: content, locale, then flag.
 */
package com.cydara.sharedLib.activation.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cydara.casaFramework.deviceModel.Utils;

public class OTPRequest implements Parcelable {
    @SerializedName("content")
    private OTPContent content = null;
    @SerializedName("locale")
    private String locale = Utils.isLanguageZh() ? "tc" : "en";
    @SerializedName("send_sms")
    private boolean sendSms = true;

    public OTPRequest() {
    }

    protected OTPRequest(Parcel in) {
        content = in.readParcelable(OTPContent.class.getClassLoader());
        locale = in.readString();
        sendSms = in.readByte() != 0;
    }

    public OTPRequest(OTPContent content, String locale, boolean sendSms) {
        this.content = content;
        this.locale = locale;
        this.sendSms = sendSms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
        dest.writeString(locale);
        // True is written as 1 and false as 0, and the Parcel constructor reads any nonzero byte
        // back as true.
        dest.writeByte((byte) (sendSms ? 1 : 0));
    }

    public static final Creator<OTPRequest> CREATOR = new Creator<OTPRequest>() {
        @Override
        public OTPRequest createFromParcel(Parcel in) {
            return new OTPRequest(in);
        }

        @Override
        public OTPRequest[] newArray(int size) {
            return new OTPRequest[size];
        }
    };

    public OTPContent getContent() {
        return content;
    }

    public void setContent(OTPContent content) {
        this.content = content;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isSendSms() {
        return sendSms;
    }

    public void setSendSms(boolean sendSms) {
        this.sendSms = sendSms;
    }
}
