/*
 * Describes one playable stream variant: quality, stream type, codec and index are fixed at
 * construction, and the remaining metadata is mutable, alongside a concurrent map of string-keyed
 * properties. The play format is set explicitly, forced to CMAF at construction when the stream
 * type has a cmaf-like prefix, or otherwise inferred from the play URL. That format then decides
 * subtitle detection and the default playback ratio. Static helpers compare stream types, codecs
 * and languages with lenient rules that treat null and certain marker values as matches.
 */
package com.youku.playerservice.axp.item;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.upsplayer.module.CmfvaFs;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.module.FsError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放流
 */
public class StreamItem {
    /**
     * A stream type starting with any of these is treated as CMAF, both by the constructor and by
     * MultiTrackStreamItem.
     */
    public static final String[] cmafPrefixes = new String[]{"cmaf", "cmfv", "cmfa"};

    /**
     * 清晰
     */
    private final Quality quality;
    /**
     * 视频格式
     */
    private final String streamType;
    /**
     * 语言
     */
    private String language;
    /**
     * 视频编码
     */
    private final Codec codec;
    private String extra;
    /**
     * 调性
     */
    private int toneLevel = 0;
    /**
     * 码率
     */
    private int abr;
    /**
     * backup url
     */
    private String backupUrl;
    /**
     * 自定义属性
     */
    private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();
    /**
     * 索引下标
     */
    private final int index;
    /**
     * 协议版本
     */
    private String protocol;
    private String videoType;
    private String drmType;
    private String drmScheme;
    private String subtitleType;
    private String subtitleCodec;
    private String audioCodec;
    private String tag;
    private String keyUrl;
    private String playUrl;
    private int bitDepth;
    private int height;
    private double playbackRatio;
    private SegmentItem sourceInfo;
    private List<Segment> segments;
    private int retryCount;
    /**
     * Null or UNKNOWN means getPlayFormat infers the format from the play URL instead.
     */
    private PlayDefinition.PlayFormat playFormat;
    private long duration;
    private JSONObject extraInfo;
    private Fs streamFs;
    private FsError fsError;
    private CmfvaFs cmfvaFs;

    public StreamItem(Quality quality, String streamType, Codec codec, int i) {
        // Only streamType is required; quality and codec may be null.
        if (streamType == null) throw new IllegalArgumentException("streamType is null");
        this.quality = quality;
        this.streamType = streamType;
        this.codec = codec;
        this.index = i;
        // For example "cmfv_hd" starts with "cmfv", so the fmp4_in_hls property becomes "1" and
        // the format is pinned to CMAF, which getPlayFormat then returns before looking at any
        // URL.
        if (matchesAnyPrefix(streamType, cmafPrefixes)) {
            putProperty("fmp4_in_hls", "1");
            playFormat = PlayDefinition.PlayFormat.CMAF;
        }
    }

    /**
     * Returns false for a null type or null prefix array; matching is a case-sensitive startsWith
     * against each prefix in order.
     */
    public static boolean matchesAnyPrefix(String streamType, String... prefix) {
        if (streamType != null && prefix != null) {
            for (String possiblePrefix : prefix) {
                if (streamType.startsWith(possiblePrefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean codecEquals(String currentCodec, String codec) {
        // A missing codec and "aac2.0" are treated as equal in either direction, so ("aac2.0",
        // null) is true; every other pair must match exactly and case-sensitively.
        if ("aac2.0".equals(currentCodec) && codec == null) { //aac2.0 == null
            return true;
        } else if (currentCodec == null && "aac2.0".equals(codec)) { //null == aac2.0
            return true;
        } else if (currentCodec == null && codec == null) {
            return true;
        }
        return TextUtils.equals(currentCodec, codec);
    }

    public static boolean matchesOrDefault(String currentLanguage, String language) {
        // "default" on either side matches anything, null included: ("default", "en") is true,
        // while ("en", null) is false.
        if ("default".equals(currentLanguage) || "default".equals(language)) {
            return true;
        }

        if (currentLanguage == null && language == null) {
            return true;
        }
        return TextUtils.equals(currentLanguage, language);
    }

    public String getTag() {
        return tag;
    }

    public boolean isEncrypted() {
        return false;
    }

    public boolean matchesLanguage(String language) {
        return matchesOrDefault(this.language, language);
    }

    public boolean hasSubtitle() {
        // An HLS or CMAF stream whose audio codec is "none" never reports subtitles; otherwise
        // only a subtitle codec of exactly "none" means no subtitles, so a null codec counts as
        // having them.
        if (isHlsOrCmaf() && "none".equals(audioCodec)) {
            return false;
        }
        return !"none".equals(subtitleCodec);
    }

    public boolean is10Bit() {
        return bitDepth == 10;
    }

    public boolean isHlsOrCmaf() {
        PlayDefinition.PlayFormat playFormat = getPlayFormat();
        return playFormat == PlayDefinition.PlayFormat.HLS || playFormat == PlayDefinition.PlayFormat.CMAF;
    }

    public boolean isSourceOnly() {
        // True when only source info is present, with neither a play URL nor a segment list set.
        return sourceInfo != null && playUrl == null && segments == null;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public AudioTrackInfo getRendition(String kind, String type) {
        return null;
    }

    public Object getProperty(String key, Object defaultValue) {
        // A missing key yields the given default rather than null.
        Object value = properties.get(key);
        return value != null ? value : defaultValue;
    }

    public String getString(String key) {
        return getStringOrDefault(key, null);
    }

    public void setPlaybackRatio(double playbackRatio) {
        this.playbackRatio = playbackRatio;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
        // Only a depth of 10 writes is10bit; setting another depth afterwards leaves that property
        // in place.
        if (bitDepth == 10) {
            properties.put("is10bit", "1");
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setExtraInfo(JSONObject obj) {
        this.extraInfo = obj;
    }

    public void setPlayFormat(PlayDefinition.PlayFormat playFormat) {
        this.playFormat = playFormat;
    }

    public void setSourceInfo(SegmentItem sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setCmfvaFs(CmfvaFs cmfvaFs) {
        this.cmfvaFs = cmfvaFs;
    }

    public void setStreamFs(Fs fs) {
        this.streamFs = fs;
    }

    public void setFsError(FsError fsError) {
        this.fsError = fsError;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        Object value = getProperty(key, null);
        // Non-string values are converted with String.valueOf, so a stored Integer 1 comes back as
        // "1".
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * ConcurrentHashMap rejects null values, so a null value removes the key instead of storing
     * it.
     */
    public void putProperty(String key, Object value) {
        if (value != null) {
            this.properties.put(key, value);
        } else {
            this.properties.remove(key);
        }
    }

    public CmfvaFs getCmfvaFs() {
        return cmfvaFs;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setToneLevel(int level) {
        this.toneLevel = level;
    }

    public Codec getCodec() {
        return codec;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setAbr(int abr) {
        this.abr = abr;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public void setKeyUrl(String keyUrl) {
        this.keyUrl = keyUrl;
    }

    public void putString(String key, String value) {
        putProperty(key, value);
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(String subtitleType) {
        this.subtitleType = subtitleType;
    }

    public String getDrmScheme() {
        return drmScheme;
    }

    public void setDrmScheme(String drmScheme) {
        this.drmScheme = drmScheme;
    }

    public int getIndex() {
        return index;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public AudioTrackInfo getAudio() {
        return null;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public Fs getStreamFs() {
        return streamFs;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public FsError getFsError() {
        return fsError;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public int getHeight() {
        return height;
    }

    public StreamItem withPlayUrl(String playUrl) {
        // Returns this so calls can be chained; MultiTrackStreamItem overrides it to parse tracks
        // first.
        this.playUrl = playUrl;
        return this;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setSubtitleCodec(String subtitleCodec) {
        this.subtitleCodec = subtitleCodec;
    }

    public String getLanguage() {
        return language;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public PlayDefinition.PlayFormat getPlayFormat() {
        // An explicit format wins; otherwise the play URL is inspected, and with no URL at all the
        // result is MP4.
        if (playFormat != null && playFormat != PlayDefinition.PlayFormat.UNKNOWN) {
            return playFormat;
        }
        if (playUrl != null) {
            // Text containing the HLS variant-stream tag is an inline master playlist rather than
            // a link.
            if (playUrl.contains("#EXT-X-STREAM-INF")) {
                return PlayDefinition.PlayFormat.HLS;
            }
            // A URL with the query parameter sm=1, such as "...?sm=1", is also treated as HLS
            // before the generic URL-based lookup.
            if("1".equals(Uri.parse(playUrl).getQueryParameter("sm"))){
                return PlayDefinition.PlayFormat.HLS;
            }
            return PlayDefinition.PlayFormat.getPlayFormatByUrl(playUrl);
        }
        return PlayDefinition.PlayFormat.MP4;
    }

    public double getPlaybackRatio() {
        PlayDefinition.PlayFormat playFormat = getPlayFormat();
        // A positive ratio set by setPlaybackRatio always wins; otherwise CMAF and non-HLS formats
        // give 0, and HLS gives 1.48 when the DRM scheme is empty or the default one and 2.88 for
        // any other scheme.
        if (playbackRatio > 0) {
            return playbackRatio;
        }else if (playFormat == PlayDefinition.PlayFormat.CMAF){
            return 0;
        }else if (playFormat == PlayDefinition.PlayFormat.HLS) {
            if (TextUtils.isEmpty(drmScheme) || TextUtils.equals(drmScheme, DrmType.DEFAULT.getStringRepresent())) {
                return 1.48;
            } else {
                return 2.88;
            }
        } else {
            return 0;
        }
    }

    public Quality getQuality() {
        return quality;
    }

    public AudioTrackInfo getVideo() {
        return null;
    }

    public SegmentItem getSourceInfo() {
        return sourceInfo;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public String getStreamType() {
        return streamType;
    }

    public int getToneLevel() {
        return toneLevel;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getAbr() {
        return abr;
    }

    @Override
    public String toString() {
        // Prints only quality, language, codec, stream type, bit depth and tone level, each
        // followed by a comma, so the output ends with ",]".
        StringBuffer sb = new StringBuffer("[");
        sb.append("quality=").append(quality).append(",");
        sb.append("lang=").append(language).append(",");
        sb.append("videoCodec=").append(codec).append(",");
        sb.append("streamType=").append(streamType).append(",");
        sb.append("bitDepth=").append(bitDepth).append(",");
        sb.append("toned=").append(toneLevel).append(",");
        sb.append("]");
        return sb.toString();
    }

}
