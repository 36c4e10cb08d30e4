/*
 * Extends the download metadata with offline-storage state: bandwidth, percent, length, store
 * path, local image paths, content and segment ids, and stored time. Its Parcel layout is the full
 * NxbInfo layout followed by these nine values, written and read in the same order. Objects must
 * be rebuilt through this class's CREATOR so the extra values are read back.
 */
package com.cydara.nexdownload.info;

import android.os.Parcel;
import android.os.Parcelable;

public class NxbOfflinePlaybackInfo extends NxbInfo
{
    private int mStoreBandWidth;
    private int mStorePercent;
    private double mStoreLength;
    private String mStorePath = null;
    private String mEpisodeImageDic = null;
    private String mProgrammeImageDic = null;
    private String mContentId = null;
    private String mSegmentId = null;
    private String mStoredTime = null;

    /**
     * Uses the implicit no-argument super constructor, then the overridden readFromParcel reads
     * the base fields and this class's fields. Calling super(in) instead would read too early,
     * because this class's field initializers would then run afterwards and reset the string
     * fields to null.
     */
    public NxbOfflinePlaybackInfo(Parcel in)
    {
        readFromParcel(in);
    }

    public NxbOfflinePlaybackInfo(String videoId, String programmeId, String url, String title,
                                  String type, String episodeImageUrl, String programmeImageUrl,
                                  String userToken, String synopsis, String extra,
                                  int storeBandwidth, int storePercent,
                                  double storeLength, String storePath,
                                  String EpisodeImageDic,String programmeImage,
                                  String contentId, String segmentId,
                                  String storedTime)
    {
        super(videoId, programmeId,url, title, type,
                episodeImageUrl, programmeImageUrl, userToken, synopsis,
                extra);
        mStoreBandWidth = storeBandwidth;
        mStorePercent = storePercent;
        mStoreLength = storeLength;
        mStorePath = storePath;
        mEpisodeImageDic = EpisodeImageDic;
        // The programmeImage argument is stored as the local programme image path, not as the base
        // class's programme image URL.
        mProgrammeImageDic = programmeImage;
        mContentId = contentId;
        mSegmentId = segmentId;
        mStoredTime = storedTime;
    }

    public void setStoredTime(String storedTime)
    {
        mStoredTime = storedTime;
    }
    public String getStoredTime()
    {
        return mStoredTime;
    }
    public void setStorePath(String storePath)
    {
        mStorePath = storePath;
    }

    public String getStorePath()
    {
        return mStorePath;
    }

    public String getEpisodeImageDic()
    {
        return mEpisodeImageDic;
    }

    public void setEpisodeImageDic(String imgDic)
    {
        mEpisodeImageDic = imgDic;
    }

    public String getProgrammeImageDic()
    {
        return mProgrammeImageDic;
    }

    public void setProgrammeImageDic(String imgDic)
    {
        mProgrammeImageDic = imgDic;
    }

    public String getContentId()
    {
        return mContentId;
    }

    public void setContentId(String contentId)
    {
        mContentId = contentId;
    }

    public String getSegmentId() { return mSegmentId; }

    public void setSegmentId(String segmentId) { mSegmentId = segmentId; }

    public  void setStoreBandWidth(int storeBandWidth)
    {
        mStoreBandWidth =  storeBandWidth;
    }
    public int getStoreBandWidth()
    {
        return mStoreBandWidth;
    }

    public void setStorePercent(int storePercent)
    {
        mStorePercent = storePercent;
    }
    public int getStorePercent()
    {
        return mStorePercent;
    }

    public double getStoreLength()
    {
        return mStoreLength;
    }
    public void setStoreLength(double storeLength)
    {
        mStoreLength = storeLength;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        // Base fields go first, so a reader must also consume them first before the values below.
        super.writeToParcel(out, flags);
        out.writeInt(mStoreBandWidth);
        out.writeInt(mStorePercent);
        out.writeDouble(mStoreLength);
        // Null strings are written as "", so a round trip restores them as empty strings.
        out.writeString(mStorePath != null ? mStorePath : "");
        out.writeString(mEpisodeImageDic != null ? mEpisodeImageDic : "");
        out.writeString(mProgrammeImageDic != null ? mProgrammeImageDic : "");
        out.writeString(mContentId != null ? mContentId : "");
        out.writeString(mSegmentId != null ? mSegmentId : "");
        out.writeString(mStoredTime != null ? mStoredTime : "");
    }

    @Override
    public String toString() {
        return super.toString() +
                "NxbOfflinePlaybackInfo{" +
                "mStoreBandWidth=" + mStoreBandWidth +
                ", mStorePercent=" + mStorePercent +
                ", mStoreLength=" + mStoreLength +
                ", mStorePath='" + mStorePath + '\'' +
                ", mEpisodeImageDic='" + mEpisodeImageDic + '\'' +
                ", mProgrammeImageDic='" + mProgrammeImageDic + '\'' +
                ", mContentId='" + mContentId + '\'' +
                ", mSegmentId='" + mSegmentId + '\'' +
                ", mStoredTime='" + mStoredTime + '\'' +
                '}';
    }

    /**
     * Matches only another NxbOfflinePlaybackInfo with the same non-null video id. A null id never
     * matches.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof NxbOfflinePlaybackInfo)
        {
            return getVideoId() != null &&  getVideoId().equals(((NxbOfflinePlaybackInfo)o).getVideoId());
        }
        else
        {
            return false;
        }
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        // The base layout is read first, then the two ints, the double and the six strings, in the
        // exact order writeToParcel used.
        super.readFromParcel(in);
        mStoreBandWidth = in.readInt();
        mStorePercent = in.readInt();
        mStoreLength = in.readDouble();
        mStorePath = in.readString();
        mEpisodeImageDic = in.readString();
        mProgrammeImageDic = in.readString();
        mContentId = in.readString();
        mSegmentId = in.readString();
        mStoredTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declaring CREATOR here hides NxbInfo.CREATOR, so unparcelling through this type builds the
     * subclass and reads the extra values.
     */
    public static final Parcelable.Creator<NxbOfflinePlaybackInfo> CREATOR = new Creator<NxbOfflinePlaybackInfo>() {
        @Override
        public NxbOfflinePlaybackInfo createFromParcel(Parcel in) {
            return new NxbOfflinePlaybackInfo(in);
        }

        @Override
        public NxbOfflinePlaybackInfo[] newArray(int size)
        {
            return new NxbOfflinePlaybackInfo[size];
        }
    };
}
