/*
 * Carries the data for an OTP request, namely action, cid, email, title, language, platform and a
 * map of tracking values, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, with
 * the map sent as a count followed by key and value pairs.
 */
package com.cydara.sharedLib.activation.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class OTPContent implements Parcelable {
    private String action = "";
    private String cid = "";
    private String email = "";
    private String title = "";
    private String lang = "";
    /**
     * Only the Parcel constructor overwrites platform; the public constructor leaves it as
     * "android" unless setPlatform is called.
     */
    private String platform = "android";
    private Map<String, String> tracking_map = new HashMap<>();
    
    /**
     * Reads must mirror writeToParcel step for step; swapping two readString calls would silently
     * swap those fields, and reading the map before lang would misread the count.
     */
    protected OTPContent(Parcel in) {
        action = in.readString();
        cid = in.readString();
        email = in.readString();
        title = in.readString();
        lang = in.readString();
        platform = in.readString();
        // For example, a map of two entries arrives as the int 2 followed by four strings, key,
        // value, key, value; the entries go into the field's new HashMap, so their original order
        // is not kept.
        int size = in.readInt();
        for (int i=0;i<size;i++) {
            String key = in.readString();
            String value = in.readString();
            tracking_map.put(key, value);
        }
    }

    public OTPContent(String action, String cid, String email, String title, String lang, Map<String, String> tracking_map) {
        this.action = action;
        this.cid = cid;
        this.email = email;
        this.title = title;
        this.lang = lang;
        // The given map is stored by reference, so later changes the caller makes to it show up in
        // this object and in what is written to a parcel.
        this.tracking_map = tracking_map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(cid);
        dest.writeString(email);
        dest.writeString(title);
        dest.writeString(lang);
        dest.writeString(platform);
        dest.writeInt(tracking_map.size());
        for (Map.Entry<String, String> entry : tracking_map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, so it must stay public,
     * static and final.
     */
    public static final Creator<OTPContent> CREATOR = new Creator<OTPContent>() {
        @Override
        public OTPContent createFromParcel(Parcel in) {
            return new OTPContent(in);
        }

        @Override
        public OTPContent[] newArray(int size) {
            return new OTPContent[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Map<String, String> getTracking_map() {
        return tracking_map;
    }

    public void setTracking_map(Map<String, String> tracking_map) {
        this.tracking_map = tracking_map;
    }
}
