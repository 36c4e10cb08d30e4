/*
 * Holds one feed entry that Gson reads from JSON, mapping snake_case keys such as article_id onto
 * fields through @SerializedName. Every field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads and writes all of them. Callers use plain
 * accessors, except for drama_info, which is kept as a JsonElement and turned into a String only
 * when read. Identity rests on articleId alone: equals and hashCode both use it, so two instances
 * with the same id count as one in hash-based collections whatever their other fields hold.
 */
package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cydara.media.shortvideoplayer.adapter.interf.SmartFragmentTypeExEntity;

import java.util.List;
import java.util.Objects;

/**
 * Declares no constructor, so Gson fills the fields reflectively on an instance made through the
 * implicit no-arg constructor; getFragmentType from the SmartFragmentTypeExEntity base is
 * overridden below.
 */
public class Video extends SmartFragmentTypeExEntity {
    /**
     * Boxed Long, so it stays null when the key is absent; equals and hashCode read only this
     * field.
     */
    @SerializedName("article_id")
    @Expose
    private Long articleId;
    @SerializedName("article_type")
    @Expose
    private Integer articleType;
    @SerializedName("article_cover")
    @Expose
    private ArticleCover articleCover;
    @SerializedName("article_summary")
    @Expose
    private String articleSummary;
    @SerializedName("article_title")
    @Expose
    private String articleTitle;

    @SerializedName("article_seo_title")
    @Expose
    private String articleSeoTitle;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("video_type")
    @Expose
    private Integer videoType;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("player_style")
    @Expose
    private Integer playerStyle;

    @SerializedName("video_ratio")
    @Expose
    private Integer videoRatio;

    @SerializedName("video_cover")
    @Expose
    private VideoCover videoCover;

    /**
     * Uses the same VideoCover type as videoCover but its own JSON key; its accessors sit further
     * down, after getStatus.
     */
    @SerializedName("first_frame_cover")
    @Expose
    private VideoCover firstFrameCover;

    /**
     * This and the other Integer counters are 32-bit, so a JSON number above 2147483647 makes
     * Gson's integer read fail and the whole parse throw.
     */
    @SerializedName("video_time")
    @Expose
    private Integer videoTime;
    @SerializedName("publish_time")
    @Expose
    private Integer publishTime;
    @SerializedName("last_modify_time")
    @Expose
    private Integer lastModifyTime;
    @SerializedName("og_image_url")
    @Expose
    private String ogImageUrl;
    @SerializedName("og_image_alt_txt")
    @Expose
    private String ogImageAltTxt;

    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("channel_alias")
    @Expose
    private String channelAlias;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("channel_icon")
    @Expose
    private String channelIcon;
    @SerializedName("parent_channel_id")
    @Expose
    private Integer parentChannelId;
    @SerializedName("parent_channel_alias")
    @Expose
    private String parentChannelAlias;
    @SerializedName("parent_channel_name")
    @Expose
    private String parentChannelName;
    @SerializedName("parent_channel_icon")
    @Expose
    private String parentChannelIcon;
    /**
     * Stays null rather than empty when the key is absent.
     */
    @SerializedName("tags")
    @Expose
    private List<Tag> tags;

    @SerializedName("content_id")
    @Expose
    private String contentId;
    /**
     * Boxed Boolean, so an absent key leaves null, and unboxing it in a condition such as if
     * (getIsFavor()) throws a NullPointerException; isLike behaves the same way.
     */
    @SerializedName("is_favor")
    @Expose
    private Boolean isFavor;
    @SerializedName("is_like")
    @Expose
    private Boolean isLike;
    /**
     * Null rather than 0 when the key is missing, as for favorNum.
     */
    @SerializedName("like_num")
    @Expose
    private Integer likeNum;
    @SerializedName("favor_num")
    @Expose
    private Integer favorNum;

    @SerializedName("source_icon")
    @Expose
    private String sourceIcon;

    @SerializedName("video_watermark")
    @Expose
    private VideoWatermark videoWatermark;

    @SerializedName("video_size")
    @Expose
    private VideoSize videoSize;

    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Primitive, so a missing key or an explicit JSON null both leave it false, because Gson sets
     * no value on a primitive field from null.
     */
    @SerializedName("region_blocked")
    @Expose
    private boolean regionBlocked;

    @SerializedName("is_free_episode")
    @Expose
    private boolean isFreeEpisode;

    // Kept as a raw JSON element so that both string and object values can be read.
    @SerializedName("drama_info")
    @Expose
    private JsonElement dramaInfo;

    /**
     * Typed as String, yet Gson's String reading also accepts a JSON number, so "episode_num": 3
     * is stored as "3".
     */
    @SerializedName("episode_num")
    @Expose
    private String episodeNum;

    public Long getArticleId() {
        return articleId;
    }

    /**
     * Changing the id changes equals and hashCode, so an instance already held in a HashSet or
     * used as a HashMap key can no longer be found there afterwards.
     */
    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getArticleType() {
        return articleType;
    }

    public void setArticleType(Integer articleType) {
        this.articleType = articleType;
    }

    public ArticleCover getArticleCover() {
        return articleCover;
    }

    public void setArticleCover(ArticleCover articleCover) {
        this.articleCover = articleCover;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleSeoTitle() {
        return articleSeoTitle;
    }

    public void setArticleSeoTitle(String articleSeoTitle) {
        this.articleSeoTitle = articleSeoTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getPlayerStyle() {
        return playerStyle;
    }

    public void setPlayerStyle(Integer playerStyle) {
        this.playerStyle = playerStyle;
    }

    public VideoCover getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(VideoCover videoCover) {
        this.videoCover = videoCover;
    }

    public Integer getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Integer videoTime) {
        this.videoTime = videoTime;
    }

    public Integer getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Integer publishTime) {
        this.publishTime = publishTime;
    }

    public Integer getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Integer lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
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

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelAlias() {
        return channelAlias;
    }

    public void setChannelAlias(String channelAlias) {
        this.channelAlias = channelAlias;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public Integer getParentChannelId() {
        return parentChannelId;
    }

    public void setParentChannelId(Integer parentChannelId) {
        this.parentChannelId = parentChannelId;
    }

    public String getParentChannelAlias() {
        return parentChannelAlias;
    }

    public void setParentChannelAlias(String parentChannelAlias) {
        this.parentChannelAlias = parentChannelAlias;
    }

    public String getParentChannelName() {
        return parentChannelName;
    }

    public void setParentChannelName(String parentChannelName) {
        this.parentChannelName = parentChannelName;
    }

    public String getParentChannelIcon() {
        return parentChannelIcon;
    }

    public void setParentChannelIcon(String parentChannelIcon) {
        this.parentChannelIcon = parentChannelIcon;
    }

    /**
     * Returns the list this object holds, not a copy, so changes the caller makes to it show up in
     * this Video.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * May return null as well as true or false, so compare with Boolean.TRUE.equals(...) before
     * branching.
     */
    public Boolean getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(Boolean isFavor) {
        this.isFavor = isFavor;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(Integer favorNum) {
        this.favorNum = favorNum;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public VideoWatermark getVideoWatermark() {
        return videoWatermark;
    }

    public void setVideoWatermark(VideoWatermark videoWatermark) {
        this.videoWatermark = videoWatermark;
    }

    public VideoSize getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public VideoCover getFirstFrameCover() {
        return firstFrameCover;
    }

    public void setFirstFrameCover(VideoCover firstFrameCover) {
        this.firstFrameCover = firstFrameCover;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, nested objects and the tag list print
        // through their own toString, and nulls print as null; for example, id 5 and title Hi give
        // "Video{articleId=5, ..., articleTitle='Hi', ...".
        return "Video{" +
                "articleId=" + articleId +
                ", articleType=" + articleType +
                ", articleCover=" + articleCover +
                ", articleSummary='" + articleSummary + '\'' +
                ", articleTitle='" + articleTitle + '\'' +
                ", articleSeoTitle='" + articleSeoTitle + '\'' +
                ", description='" + description + '\'' +
                ", author='" + author + '\'' +
                ", videoType=" + videoType +
                ", videoUrl='" + videoUrl + '\'' +
                ", playerStyle=" + playerStyle +
                ", videoCover=" + videoCover +
                ", videoTime=" + videoTime +
                ", publishTime=" + publishTime +
                ", lastModifyTime=" + lastModifyTime +
                ", ogImageUrl='" + ogImageUrl + '\'' +
                ", ogImageAltTxt='" + ogImageAltTxt + '\'' +
                ", channelId=" + channelId +
                ", channelAlias='" + channelAlias + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelIcon='" + channelIcon + '\'' +
                ", parentChannelId=" + parentChannelId +
                ", parentChannelAlias='" + parentChannelAlias + '\'' +
                ", parentChannelName='" + parentChannelName + '\'' +
                ", parentChannelIcon='" + parentChannelIcon + '\'' +
                ", tags=" + tags +
                ", contentId='" + contentId + '\'' +
                ", isFavor=" + isFavor +
                ", isLike=" + isLike +
                ", likeNum=" + likeNum +
                ", favorNum=" + favorNum +
                ", sourceIcon='" + sourceIcon + '\'' +
                ", videoWatermark=" + videoWatermark +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance of a subclass never equals a plain Video, even
        // when both hold the same articleId.
        if (o == null || getClass() != o.getClass()) return false;
        Video video = (Video) o;
        // Only the id is compared, so two entries with articleId 42 but different titles or like
        // counts are equal, and a LinkedHashSet keeps whichever was added first.
        return Objects.equals(articleId, video.articleId);
    }

    /**
     * For a non-null id this is Long.hashCode, for example 42L gives 42, which matches equals for
     * all entries that have an id.
     */
    @Override
    public int hashCode() {
        // Entries without an article id (the ads inserted in the feed) keep their own hash, so a
        // LinkedHashSet pass over the feed still keeps each of them.
        return articleId != null ? articleId.hashCode() : System.identityHashCode(this);
    }

    /**
     * Every Video reports type 0, whatever its videoType or playerStyle holds.
     */
    @Override
    public int getFragmentType() {
        return 0;
    }

    public Integer getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(Integer videoRatio) {
        this.videoRatio = videoRatio;
    }

    public boolean isRegionBlocked() {
        return regionBlocked;
    }

    public void setRegionBlocked(boolean regionBlocked) {
        this.regionBlocked = regionBlocked;
    }

    public boolean isFreeEpisode() {
        return isFreeEpisode;
    }

    public void setFreeEpisode(boolean isFreeEpisode) {
        this.isFreeEpisode = isFreeEpisode;
    }

    /**
     * Handles both an absent key (a Java null) and an explicit JSON null. For example,
     * "drama_info": 7 gives "7", "drama_info": "S1" gives "S1", and "drama_info": {"id":7} gives
     * the compact text {"id":7}.
     */
    public String getDramaInfo() {
        if (dramaInfo == null || dramaInfo.isJsonNull()) {
            return null;
        }
        // Primitives yield their string value; objects and arrays yield their JSON text.
        if (dramaInfo.isJsonPrimitive()) {
            return dramaInfo.getAsString();
        }
        return dramaInfo.toString();
    }

    /**
     * Stores the text as a JSON string primitive, so getDramaInfo returns exactly what was set. A
     * string that holds JSON such as {"id":7} is not parsed: Gson writes it back out as a quoted
     * string rather than an object. Passing null clears the field, and Gson then omits the key
     * unless serializeNulls is enabled.
     */
    public void setDramaInfo(String dramaInfo) {
        if (dramaInfo == null) {
            this.dramaInfo = null;
        } else {
            JsonPrimitive wrapped = new JsonPrimitive(dramaInfo);
            this.dramaInfo = wrapped;
        }
    }

    public String getEpisodeNum() { return episodeNum; }

    public void setEpisodeNum(String episodeNum) { this.episodeNum = episodeNum; }

}
