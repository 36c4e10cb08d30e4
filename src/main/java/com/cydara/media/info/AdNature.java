package com.cydara.media.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of ad an AdBundle requests. Parcelable, because AdBundle writes it with
 * writeParcelable.
 */
public enum AdNature implements Parcelable {
    InStreamAd,
    InStreamAdMAI,
    PresetRoll,
    PresetRollMAI,
    AdInsertionAtMidroll,
    AdInsertionAtMidrollMAI,
    AdInsertionAtLive,
    AdInsertionAtLiveMAI,
    AdInsertionAtRevertedLiveProg,
    Uwall,
    PresetUwall,
    FlashSyncUwall,
    KeyUp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Creator<AdNature> CREATOR = new Creator<AdNature>() {
        @Override
        public AdNature createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        @Override
        public AdNature[] newArray(int size) {
            return new AdNature[size];
        }
    };
}
