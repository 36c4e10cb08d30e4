package com.cydara.media.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the interactive-live panel that the app passes in "inter_active_bundle": whether it
 * is on, its mode, and named values.
 */
public class InteractiveBundle implements Parcelable {
    private boolean enable;
    private InteractiveMode interactiveMode = InteractiveMode.None;
    private final Bundle values;

    public InteractiveBundle() {
        values = new Bundle();
    }

    protected InteractiveBundle(Parcel in) {
        enable = in.readInt() == 1;
        interactiveMode = InteractiveMode.values()[in.readInt()];
        values = in.readBundle(getClass().getClassLoader());
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public InteractiveMode getInteractiveMode() {
        return interactiveMode;
    }

    public void setInteractiveMode(InteractiveMode interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public void putInt(String key, int value) {
        values.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public Bundle getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enable ? 1 : 0);
        dest.writeInt(interactiveMode.ordinal());
        dest.writeBundle(values);
    }

    public static final Creator<InteractiveBundle> CREATOR = new Creator<InteractiveBundle>() {
        @Override
        public InteractiveBundle createFromParcel(Parcel in) {
            return new InteractiveBundle(in);
        }

        @Override
        public InteractiveBundle[] newArray(int size) {
            return new InteractiveBundle[size];
        }
    };
}
