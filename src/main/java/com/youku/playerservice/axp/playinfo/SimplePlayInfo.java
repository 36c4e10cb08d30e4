/*
 * Holds the play information for a single play address, created from either a SimpleVideoInfo or a
 * full VideoInfo. The unused source stays null: the base video info for the first constructor,
 * simpleInfo for the second. The remaining fields are plain values set and read by callers.
 */
package com.youku.playerservice.axp.playinfo;

import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.VideoInfo;

public class SimplePlayInfo extends PlayInfoBase {

    private final SimpleVideoInfo simpleInfo;
    private String lang;
    private String playUrl;
    private String extra;
    private String format;
    private String tag;
    private String source;
    private String videoId;

    public SimplePlayInfo(SimpleVideoInfo simpleInfo) {
        // The base class receives null video info here, so only getSimpleInfo carries the source
        // data.
        super(null);
        this.simpleInfo = simpleInfo;
    }

    public SimplePlayInfo(VideoInfo videoInfo) {
        super(videoInfo);
        this.simpleInfo = null;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * mshdm goes into the inherited info map instead of a field, so it has no getter in this
     * class.
     */
    public void setMshdm(String mshdm) {
        this.infoMap.put("mshdm", mshdm);
    }

    public String getLang() {
        return lang;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getFormat() {
        return format;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public SimpleVideoInfo getSimpleInfo() {
        return simpleInfo;
    }

    public String getVideoId() {
        return videoId;
    }
}
