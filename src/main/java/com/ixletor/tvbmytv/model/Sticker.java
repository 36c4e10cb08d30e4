/*
 * Parcelable sticker record holding an image file name, its emoji list and a size that is set
 * after construction.
 */
package com.ixletor.tvbmytv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {
    public final String imageFileName;
    public final List<String> emojis;
    long size;

    /**
     * size stays 0 until setSize is called.
     */
    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    /**
     * Reads in the same order writeToParcel writes: string, string list, then long. Changing one
     * order without the other corrupts unparcelled stickers.
     */
    private Sticker(Parcel in) {
        this.imageFileName = in.readString();
        this.emojis = in.createStringArrayList();
        this.size= in.readLong();
    }

    public void setSize(long size){
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }

    /**
     * Android requires this static CREATOR to rebuild stickers from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
