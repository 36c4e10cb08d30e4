/*
 * Holds the metadata for one downloadable video (ids, URLs, title, type, images, token, synopsis,
 * an extra string, subtitles, key server, two header maps, a licence byte array, ExoPlayer stream
 * keys and a cache key) and moves it through Android Parcels. writeToParcel and readFromParcel
 * must handle the same fields in the same order. NxbOfflinePlaybackInfo appends its own values
 * after these, so any change here also shifts the subclass layout. Null strings are written as
 * empty strings, so after a round trip they come back as "" rather than null. marshall and
 * unmarshall turn a Parcelable into bytes and back.
 */
package com.cydara.nexdownload.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NxbInfo implements Parcelable
{
    public final static String TYPE_MPS     = "mps";
    public final static String TYPE_DEFAULT = "plain";
    public final static String TYPE_VMX = "vmx";
    public final static String TYPE_WV = "wv";

    public final static int VM_ADDRESS_INDEX = 0;
    public final static int VM_COMPANY_INDEX = 1;
    public final static int MEDIA_DRM_SERVER_KEY_INDEX = 0;

    private String mVideoId = null;
    private String mProgrammeId = null;
    private String mUrl = null;
    private String mTitle = null;
    /**
     * New objects start with TYPE_DEFAULT, but the ten-argument constructor and setType can set
     * null, which writeToParcel then stores as "".
     */
    private String mType = TYPE_DEFAULT;
    private String mEpisodeImageUrl = null;
    private String mProgrammeImageUrl = null;
    private String mUserToken = null;
    private String mSynopsis = null;
    private String mExtra = null;
    /**
     * Starts as an empty list because readFromParcel fills this existing list instead of creating
     * one.
     */
    private List<SubtitleInfo> mListSubtitle = new ArrayList<>();
    private String wv_key_server;
    private HashMap<String, String> headers;
    private HashMap<String, String> widevine_key_headers;
    /**
     * Starts empty and must stay non-null, because writeToParcel reads licence.length.
     */
    private byte[] licence = new byte[0];
    /**
     * Starts as an empty list because readFromParcel reads stream keys into this existing list.
     */
    private List<StreamKey> streamkey = new ArrayList<>();
    private String cacheKey;

    public NxbInfo()
    {

    }

    /**
     * Field initializers have already run here, so readFromParcel overwrites the defaults and
     * fills the initial empty lists.
     */
    public NxbInfo(Parcel in)
    {
        readFromParcel(in);
    }

    public NxbInfo(String videoId, String prorammeId, String url, String title,
                   String type, String episodeImageUrl, String programmeImageUrl,
                   String userToken, String synopsis, String extra)
    {
        mVideoId = videoId;
        mProgrammeId = prorammeId;
        mUrl = url;
        mTitle = title;
        mType = type;
        mEpisodeImageUrl = episodeImageUrl;
        mProgrammeImageUrl = programmeImageUrl;
        mUserToken = userToken;
        mSynopsis = synopsis;
        mExtra = extra;
    }

    public void setUrl(String url)
    {
        mUrl = url;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public String getType()
    {
        return mType;
    }

    public String getVideoId()
    {
        return mVideoId;
    }

    public void setVideoId(String videoId)
    {
        this.mVideoId = videoId;
    }

    public String getProgrammeId()
    {
        return mProgrammeId;
    }

    public void setProgrammeId(String prorammeId) {
        this.mProgrammeId = prorammeId;
    }

    public String getEpisodeImageUrl()
    {
        return mEpisodeImageUrl;
    }

    public void setEpisodeImageUrl(String episodeImageUrl)
    {
        mEpisodeImageUrl = episodeImageUrl;
    }

    public String getProgrammeImageUrl()
    {
        return mProgrammeImageUrl;
    }

    public void setProgrammeImageUrl(String programmeImageUrl)
    {
        this.mProgrammeImageUrl = programmeImageUrl;
    }

    public String getUserToken()
    {
        return mUserToken;
    }

    public void setUserToken(String userToken)
    {
        this.mUserToken = userToken;
    }

    public String getSynopsis()
    {
        return mSynopsis;
    }

    public void setSynopsis(String synopsis)
    {
        mSynopsis = synopsis;
    }

    public void setExtra(String extra)
    {
        mExtra = extra;
    }

    /**
     * Joins values with "&&": addExtra("a") then addExtra("b") gives "a&&b", which getExtra(int)
     * splits back apart.
     */
    public void addExtra(String extra)
    {
        if (mExtra != null)
        {
            mExtra = mExtra + "&&" + extra;
        }
        else
        {
            mExtra = extra;
        }
    }


    public String getExtra()
    {
        return mExtra;
    }

    /**
     * Splits mExtra on "&&" and returns the entry at position, or null if there is no extra or too
     * few entries. For "a&&b", position 1 gives "b" and position 2 gives null. String.split drops
     * trailing empty entries, so "a&&" yields only one entry.
     */
    public String getExtra(int position)
    {
        if (hasExtraField())
        {
            String[] array = mExtra.split("&&");

            if (array.length > position)
            {
                return array[position];
            }
        }

        return null;
    }

    public void addSubtitle(SubtitleInfo subtitleInfo)
    {
        mListSubtitle.add(subtitleInfo);
    }

    public void addSubtitle(int position, SubtitleInfo subtitleInfo)
    {
        mListSubtitle.add(position, subtitleInfo);
    }

    public void setSubtitle(List<SubtitleInfo> subtitleInfo)
    {
        // Keeps the caller's list by reference, so later changes to it show here. readFromParcel
        // fills this same list, so it should not be null.
        mListSubtitle = subtitleInfo;
    }

    public List<SubtitleInfo> getSubtitle()
    {
        return mListSubtitle;
    }

    public static class SubtitleInfo implements Parcelable
    {
        private String name;
        private String path;
        private String dic;

        public SubtitleInfo()
        {

        }

        public SubtitleInfo(String name, String path)
        {
            this.name = name;
            this.path = path;
        }

        public SubtitleInfo(Parcel in)
        {
            readFromParcel(in);
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getPath()
        {
            return path;
        }

        public void setPath(String path)
        {
            this.path = path;
        }

        public String getDic()
        {
            return dic;
        }

        public void setDic(String path)
        {
            this.dic = path;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            // A null field is written as "", so after readFromParcel none of name, path or dic is
            // null.
            if (name != null)
            {
                out.writeString(name);
            } else
            {
                out.writeString("");
            }

            if (path != null)
            {
                out.writeString(path);
            } else
            {
                out.writeString("");
            }

            if (dic != null)
            {
                out.writeString(dic);
            } else
            {
                out.writeString("");
            }
        }

        public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
            public SubtitleInfo createFromParcel(Parcel in) {
                return new SubtitleInfo(in);
            }

            public SubtitleInfo[] newArray(int size) {
                return new SubtitleInfo[size];
            }
        };

        @Override
        public String toString() {
            return "SubtitleInfo{" +
                    "name='" + name + '\'' +
                    ", path='" + path + '\'' +
                    ", dic='" + dic + '\'' +
                    '}';
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them: name, path, dic.
         */
        public void readFromParcel(Parcel in)
        {
            this.name = in.readString();
            this.path = in.readString();
            this.dic = in.readString();
        }
    }

    /**
     * Also true for an empty string, which is what a null extra becomes after a parcel round trip.
     */
    public boolean hasExtraField()
    {
        return (this.mExtra != null);
    }

    public String getWVKeyServer() { return wv_key_server; }

    public void setWVKeyServer(String wv_key_server) { this.wv_key_server = wv_key_server;  }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, String> getWidevineKeyHeaders() {
        return widevine_key_headers;
    }

    public void setWidevineKeyHeaders(HashMap<String, String> headers) {
        this.widevine_key_headers = headers;
    }

    public List<StreamKey> getStreamkey() {
        return streamkey;
    }

    public void setStreamkey(List<StreamKey> streamkey) {
        this.streamkey = streamkey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public String toString() {
        return "NxbInfo{" +
                "mVideoId='" + mVideoId + "'" +
                "mProgrammeId='" + mProgrammeId + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mType='" + mType + '\'' +
                ", mEpisodeImageUrl='" + mEpisodeImageUrl + '\'' +
                ", mProgrammeImageUrl='" + mProgrammeImageUrl + '\'' +
                ", mUserToken='" + mUserToken + '\'' +
                ", mSynopsis='" + mSynopsis + '\'' +
                ", mExtra='" + mExtra + '\'' +
                ", mListSubtitle=" + mListSubtitle +
                ", wv_key_server='" + wv_key_server + '\'' +
                ", headers=" + headers +
                ", widevine_key_headers=" + widevine_key_headers +
                ", licence=" + licence +
                ", streamKey=" + streamkey +
                ", cacheKey=" + cacheKey +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Each null string becomes "" here, so readFromParcel never restores a null for these
        // fields.
        out.writeString(mVideoId != null ? mVideoId : "");
        out.writeString(mProgrammeId != null ? mProgrammeId : "");
        out.writeString(mUrl != null ? mUrl : "");
        out.writeString(mTitle != null ? mTitle : "");
        out.writeString(mType != null ? mType : "");
        out.writeString(mEpisodeImageUrl != null ? mEpisodeImageUrl : "");
        out.writeString(mProgrammeImageUrl != null ? mProgrammeImageUrl : "");
        out.writeString(mUserToken != null ? mUserToken : "");
        out.writeString(mSynopsis != null ? mSynopsis : "");
        out.writeString(mExtra != null ? mExtra : "");
        // writeTypedList writes the count and then each SubtitleInfo through its own
        // writeToParcel.
        out.writeTypedList(mListSubtitle);
        out.writeString(wv_key_server != null ? wv_key_server : "");
        out.writeMap(headers);
        out.writeMap(widevine_key_headers);
        // The length goes first so readFromParcel can allocate an array of exactly that size,
        // which readByteArray requires.
        out.writeInt(licence.length);
        out.writeByteArray(licence);
        out.writeTypedList(streamkey);
        out.writeString(cacheKey != null ? cacheKey : "");
    }

    public void readFromParcel(Parcel in)
    {
        this.mVideoId = in.readString();
        this.mProgrammeId = in.readString();
        this.mUrl = in.readString();
        this.mTitle = in.readString();
        this.mType = in.readString();
        this.mEpisodeImageUrl = in.readString();
        this.mProgrammeImageUrl = in.readString();
        this.mUserToken = in.readString();
        this.mSynopsis = in.readString();
        this.mExtra = in.readString();
        in.readTypedList(this.mListSubtitle, SubtitleInfo.CREATOR);
        this.wv_key_server = in.readString();
        // The loader of String is passed for unpacking the map entries, which are String keys and
        // values.
        this.headers = in.readHashMap(String.class.getClassLoader());
        this.widevine_key_headers = in.readHashMap(String.class.getClassLoader());
        this.licence = new byte[in.readInt()];
        in.readByteArray(this.licence);
        // Stream keys come after the licence bytes, matching the write order.
        in.readTypedList(this.streamkey, StreamKey.CREATOR);
        this.cacheKey = in.readString();
    }

    public static final Parcelable.Creator<NxbInfo> CREATOR = new Parcelable.Creator<NxbInfo>()
    {
        @Override
        public NxbInfo createFromParcel(Parcel in)
        {
            return new NxbInfo(in);
        }

        @Override
        public NxbInfo[] newArray(int size)
        {
            return new NxbInfo[size];
        }
    };

    @Override
    public boolean equals(Object o)
    {
        if(o instanceof NxbInfo)
        {
            // Equality depends only on the video id. An object with a null id equals nothing, not
            // even itself.
            return getVideoId() != null && getVideoId().equals(((NxbInfo)o).getVideoId());
        }
        else
        {
            return false;
        }
    }

    public byte[] getLicence() { return licence; }

    public void setLicence(byte[] licence) { this.licence = licence; }

    public static byte[] marshall(Parcelable parceable) {
        // Writes the object into a pooled Parcel, copies its bytes out, then recycles the Parcel
        // so only the byte array is kept.
        Parcel parcel = Parcel.obtain();
        parceable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Returns a Parcel positioned at 0 that the caller must read and then recycle, for example
     * with NxbInfo.CREATOR.createFromParcel(unmarshall(bytes)). Bytes from a subclass must be read
     * back through that subclass's CREATOR.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0); // rewind so the parcel is read from the start
        return parcel;
    }
}
