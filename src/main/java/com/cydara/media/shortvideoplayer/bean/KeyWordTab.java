/*
 * Keyword or tab record that Gson fills from JSON and that can be sent between Android components
 * as a Parcelable. Each @SerializedName binds a field to a snake_case JSON key, and @Expose
 * includes it when Gson is set to serialize only exposed fields. writeToParcel and the Parcel
 * constructor read and write the same fields in the same fixed order, and CREATOR is the entry
 * point Android uses to rebuild instances from a parcel.
 */
package com.cydara.media.shortvideoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The only constructor takes a Parcel, so Gson has no no-argument constructor to call. It
 * allocates instances without running a constructor, and keys missing from the JSON leave Java
 * defaults (0 for ints, null otherwise).
 */
public class KeyWordTab implements Parcelable {
    /**
     * Primitive, so a missing or null JSON id leaves 0, which cannot be told apart from a real id
     * of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("alias")
    @Expose
    private String alias;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("title_seo")
    @Expose
    private String titleSeo;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("og_image_url")
    @Expose
    private String ogImageUrl;

    @SerializedName("og_image_alt_txt")
    @Expose
    private String ogImageAltTxt;

    @SerializedName("icon_url")
    @Expose
    private String iconUrl;

    @SerializedName("live_channel")
    @Expose
    private String liveChannel;

    @SerializedName("live_url")
    @Expose
    private String liveUrl;

    @SerializedName("bg_color")
    @Expose
    private String bgColor;

    /**
     * Boxed so that an absent value stays null. Because of this, the parcel code writes a presence
     * byte before the number.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Primitive like id, so an absent key reads as 0.
     */
    @SerializedName("source_type")
    @Expose
    private int sourceType;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("extra_params")
    @Expose
    private String extraParams;

    @SerializedName("keyword_type")
    @Expose
    private String keywordType;

    /**
     * Nullable for the same reason as status, and it uses the same presence-byte encoding in the
     * parcel.
     */
    @SerializedName("keyword_index")
    @Expose
    private Integer keywordIndex;

    @SerializedName("keyword_id")
    @Expose
    private String keywordId;

    /**
     * Parcel data has no field names and is read strictly in order. Adding, removing or reordering
     * a field here without the matching change in writeToParcel shifts every later read and
     * corrupts the object.
     */
    protected KeyWordTab(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        alias = in.readString();
        name = in.readString();
        title = in.readString();
        titleSeo = in.readString();
        description = in.readString();
        ogImageUrl = in.readString();
        ogImageAltTxt = in.readString();
        iconUrl = in.readString();
        liveChannel = in.readString();
        liveUrl = in.readString();
        bgColor = in.readString();
        // A 0 flag means status was null and no int follows. Any other byte means the next int is
        // the value.
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        sourceType = in.readInt();
        link = in.readString();
        extraParams = in.readString();
        keywordType = in.readString();
        // Decodes keywordIndex with the same flag-then-int scheme as status.
        if (in.readByte() == 0) {
            keywordIndex = null;
        } else {
            keywordIndex = in.readInt();
        }
        keywordId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by reflection when unparceling; renaming
     * or removing it makes unparceling fail at runtime.
     */
    public static final Creator<KeyWordTab> CREATOR = new Creator<KeyWordTab>() {
        @Override
        public KeyWordTab createFromParcel(Parcel in) {
            return new KeyWordTab(in);
        }

        @Override
        public KeyWordTab[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new KeyWordTab[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSeo() {
        return titleSeo;
    }

    public void setTitleSeo(String titleSeo) {
        this.titleSeo = titleSeo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOgImageUrl() {
        return ogImageUrl;
    }

    public void setOgImageUrl(String ogImageUrl) {
        this.ogImageUrl = ogImageUrl;
    }

    public String getOgImageAltTxt() {
        return ogImageAltTxt;
    }

    public void setOgImageAltTxt(String ogImageAltTxt) {
        this.ogImageAltTxt = ogImageAltTxt;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * May return null, so unboxing into an int without a check throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getKeywordType() {
        return keywordType;
    }

    public void setKeywordType(String keywordType) {
        this.keywordType = keywordType;
    }

    /**
     * Nullable like getStatus; check before unboxing.
     */
    public Integer getKeywordIndex() {
        return keywordIndex;
    }

    public void setKeywordIndex(Integer keywordIndex) {
        this.keywordIndex = keywordIndex;
    }

    public String getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(String keywordId) {
        this.keywordId = keywordId;
    }

    @Override
    public int describeContents() {
        // 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads. For example, id goes first, so
        // the first readInt there gets it.
        dest.writeInt(id);
        dest.writeInt(type);
        // Parcel.writeString accepts null and readString returns it again, so the String fields
        // need no presence flag.
        dest.writeString(alias);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(titleSeo);
        dest.writeString(description);
        dest.writeString(ogImageUrl);
        dest.writeString(ogImageAltTxt);
        dest.writeString(iconUrl);
        dest.writeString(liveChannel);
        dest.writeString(liveUrl);
        dest.writeString(bgColor);
        // A null status is written as a single byte 0. A value of 5 is written as byte 1 followed
        // by int 5, which is 5 bytes of data in all.
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        dest.writeInt(sourceType);
        dest.writeString(link);
        dest.writeString(extraParams);
        dest.writeString(keywordType);
        // The same presence flag lets a null keywordIndex survive the round trip instead of
        // becoming 0.
        if (keywordIndex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(keywordIndex);
        }
        dest.writeString(keywordId);
    }
}
