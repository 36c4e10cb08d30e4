package com.cydara.media.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chapter mark on the seek bar: where it starts (ms) and its title.
 */
public class ChapterMarkInfo implements Parcelable {
    private int time;
    private String title;

    public ChapterMarkInfo() {
    }

    protected ChapterMarkInfo(Parcel in) {
        time = in.readInt();
        title = in.readString();
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(title);
    }

    public static final Creator<ChapterMarkInfo> CREATOR = new Creator<ChapterMarkInfo>() {
        @Override
        public ChapterMarkInfo createFromParcel(Parcel in) {
            return new ChapterMarkInfo(in);
        }

        @Override
        public ChapterMarkInfo[] newArray(int size) {
            return new ChapterMarkInfo[size];
        }
    };
}
