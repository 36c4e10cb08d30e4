package com.cydara.nexdownload;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cydara.nexdownload.util.StorageUtils;

/**
 * Settings of a download: where it is stored, how many run at once, and the free storage (MB) and
 * battery level (percent) it needs to start. Parcelable, so it can be handed to the service.
 */
public class DownloadConfig implements Parcelable {

    private static final int DEFAULT_MAX_DOWNLOAD = 2;
    private static final int DEFAULT_STORAGE_MB = 400;
    private static final int DEFAULT_BATTERY_LEVEL = 20;

    private String mCacheFolder;
    private int mMaxDownload = DEFAULT_MAX_DOWNLOAD;
    private long mStorage = DEFAULT_STORAGE_MB;
    private int mBatteryLevel = DEFAULT_BATTERY_LEVEL;
    private int mStoreTrackBW;
    private int mExpiryPeriod;

    public DownloadConfig() {
    }

    public DownloadConfig(Context context) {
        getDefault(context);
    }

    protected DownloadConfig(Parcel in) {
        mCacheFolder = in.readString();
        mMaxDownload = in.readInt();
        mStorage = in.readLong();
        mBatteryLevel = in.readInt();
        mStoreTrackBW = in.readInt();
        mExpiryPeriod = in.readInt();
    }

    /**
     * Resets every setting to its default, with the cache folder chosen for the default storage.
     */
    public void getDefault(Context context) {
        mMaxDownload = DEFAULT_MAX_DOWNLOAD;
        mBatteryLevel = DEFAULT_BATTERY_LEVEL;
        mStoreTrackBW = 0;
        mExpiryPeriod = 0;
        setStorage(context, DEFAULT_STORAGE_MB);
    }

    /**
     * Sets the free storage (MB) a download needs, and picks the cache folder on the storage that
     * has that much free (the removable one first).
     */
    public void setStorage(Context context, int storageMB) {
        mStorage = storageMB;
        mCacheFolder = StorageUtils.getStorage(context, storageMB);
    }

    public String getCacheFolder() {
        return mCacheFolder;
    }


    public int getMaxDownload() {
        return mMaxDownload;
    }


    public long getStorage() {
        return mStorage;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public int getStoreTrackBW() {
        return mStoreTrackBW;
    }


    public void setExpiryPeriod(int expiryPeriod) {
        mExpiryPeriod = expiryPeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCacheFolder);
        dest.writeInt(mMaxDownload);
        dest.writeLong(mStorage);
        dest.writeInt(mBatteryLevel);
        dest.writeInt(mStoreTrackBW);
        dest.writeInt(mExpiryPeriod);
    }

    public static final Creator<DownloadConfig> CREATOR = new Creator<DownloadConfig>() {
        @Override
        public DownloadConfig createFromParcel(Parcel in) {
            return new DownloadConfig(in);
        }

        @Override
        public DownloadConfig[] newArray(int size) {
            return new DownloadConfig[size];
        }
    };
}
