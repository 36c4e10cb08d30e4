package com.cydara.media.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An advisory (disclaimer) slate shown before the programme: its image and how many seconds it
 * stays.
 */
public class AdvisorySlate implements Parcelable {
    private String imageAsset;
    private int displayTime;

    public AdvisorySlate() {
    }

    protected AdvisorySlate(Parcel in) {
        imageAsset = in.readString();
        displayTime = in.readInt();
    }

    public void initForImageWithAsset(String imageAsset, int displayTime) {
        this.imageAsset = imageAsset;
        this.displayTime = displayTime;
    }

    public String getImageAsset() {
        return imageAsset;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageAsset);
        dest.writeInt(displayTime);
    }

    public static final Creator<AdvisorySlate> CREATOR = new Creator<AdvisorySlate>() {
        @Override
        public AdvisorySlate createFromParcel(Parcel in) {
            return new AdvisorySlate(in);
        }

        @Override
        public AdvisorySlate[] newArray(int size) {
            return new AdvisorySlate[size];
        }
    };
}
