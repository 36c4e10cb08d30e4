/*
 * Turns a VideoInfo response into playback metadata: a flat infoMap of show, ups, video, dvd and
 * controller values, dvd points sorted into lists by kind, and a trial window. The constructor
 * must run these steps in order, because the trial start reads the first entry of highlightPoints,
 * which only point parsing fills. Callers read the map through copyInfoTo and the lists through
 * getters. They may later call parseSegments to rebuild cutSegments from a separate segments JSON.
 */
package com.youku.playerservice.axp.playinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alimm.xadsdk.business.common.model.MidAdPointInfo;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.utils.StreamTypeUtils;
import com.youku.playerservice.axp.utils.StringConvertUtils;
import com.youku.toolkit.util.NumberParser;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Playlog;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.Ups;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PlayInfoBase {
    private String segmentsJson;
    private String playInfoId;
    /**
     * Set to true once parseSegments receives a non-empty string. Nothing resets it to false.
     */
    private boolean segmentsLoaded;

    protected final VideoInfo videoInfo;
    protected final List<PlayPoint> otherPoints = new ArrayList<>();
    protected final List<MidAdPointInfo> midAdPoints = new ArrayList<>();
    protected final List<PlayPoint> bfPoints = new ArrayList<>();
    /**
     * cutSegments and highlightPoints are copy-on-write. Holders of the list returned by
     * getCutSegments can keep iterating while parseSegments clears and refills it.
     */
    protected final List<PlayPoint> cutSegments = new CopyOnWriteArrayList<>();
    protected final List<PlayPoint> highlightPoints = new CopyOnWriteArrayList<>();
    protected final List<PlayPoint> tipPoints = new ArrayList<>();
    protected final Map<String, Object> infoMap = new HashMap<>();

    /**
     * -1 means no trial data was processed. All three keep -1 when videoInfo or its trial is null.
     */
    private long headTime = -1;
    private long trialStartTime = -1;
    private long trialEndTime = -1;

    public PlayInfoBase(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            StreamTypeUtils.parseStreamExtFromVideo(videoInfo.getVideo());

            putVideoInfo(videoInfo);
            // Must come before initTrialInfo, which reads highlightPoints.
            parseDvdPoints(videoInfo.getDvd());
            initTrialInfo();
        }
    }

    /**
     * If the constructor succeeds but a setter throws, the partly filled object is still returned.
     * Only a failed constructor yields null.
     */
    private static MidAdPointInfo toMidAdInfo(PlayPoint point) {
        MidAdPointInfo info = null;
        try {
            info = new MidAdPointInfo();
            info.setStart(point.start);
            info.setType(point.type);
            info.setTitle(point.title);
            info.setDesc(point.desc);
        } catch (Throwable throwable) {
        }
        return info;
    }

    /**
     * A missing "dr" gives duration 0. Only type "ad" maps to "cut"; any other value becomes
     * "standard".
     */
    private static PlayPoint parseSegment(double start, JSONObject segment) {
        PlayPoint playPoint = new PlayPoint();
        playPoint.start = start;
        playPoint.duration = segment.getIntValue("dr");
        playPoint.type = "ad".equals(segment.getString("type")) ? "cut" : "standard";
        return playPoint;
    }

    private void initTrialInfo() {
        if (videoInfo == null || videoInfo.getTrial() == null) {
            return;
        }

        Trial trial = videoInfo.getTrial();
        // trial.time is in seconds and is scaled to ms. An unparsed value falls back to 0.
        long trialDuration = NumberParser.parseLong(trial.time, 0L) * 1000;
        int firstHighlightPointStart = getFirstHighlightStart();
        // With the default config, a first highlight start of 60000 gives headTime 60000 and
        // trialStartTime 60000 - 15000 = 45000. A start below 15000 clamps to 0.
        if (firstHighlightPointStart > 0) {
            headTime = firstHighlightPointStart;
            trialStartTime = Math.max(headTime - getMaxTsDurationMs(), 0);
        } else {
            headTime = 0;
            trialStartTime = 0;
        }

        // Continuing the example with trial.time "360": 45000 + 360000 - 1000 = 404000. A zero
        // trial time with start 0 gives -1000, so hasTrialEnd returns false.
        trialEndTime = trialStartTime + trialDuration - getTrailBufferMs();

        String trialType = trial.type;
        Map<String, Object> trialInfo = new HashMap<>();
        trialInfo.put("trialStartTime", trialStartTime);
        trialInfo.put("trialEndTime", trialEndTime);
        trialInfo.put("trialType", trialType);
        trialInfo.put("trialTime", trialDuration);
        infoMap.put("videoTrial", trialInfo);
    }

    /**
     * Exact string match against dvd.video_features. Any null link in the chain returns false.
     */
    public static boolean hasVideoFeature(VideoInfo info, String key) {
        if (info == null
                || info.getDvd() == null
                || info.getDvd().video_features == null) {
            return false;
        }
        return Arrays.asList(info.getDvd().video_features).contains(key);
    }

    // 获取最大ts时长（ms）
    private long getMaxTsDurationMs() {
        // The config value is in seconds. The fallback of 15 gives 15000 ms.
        String maxTsSec = ConfigFetcher.getInstance().getConfig("player_trial_config", "max_ts_duration_sec", null);
        return 1000L * NumberParser.parseLong(maxTsSec, 15L);
    }

    // 获取片尾buffer计算时间（ms）
    private long getTrailBufferMs() {
        // Unlike the max ts value, this config is already in ms and is not scaled. The fallback is
        // 1000.
        String trailBufferTime = ConfigFetcher.getInstance().getConfig("player_trial_config", "trail_buffer_time", null);
        return NumberParser.parseLong(trailBufferTime, 1000L);
    }

    /**
     * Appends to the lists without clearing them, so a second call adds duplicate points.
     */
    protected void parseDvdPoints(Dvd dvd) {
        if (dvd != null && dvd.point != null) {
            for (Point point : dvd.point) {
                PlayPoint playPoint = new PlayPoint();
                playPoint.start = NumberParser.parseDouble(point.start, 0.0);
                playPoint.type = point.ctype;
                playPoint.title = point.title;
                playPoint.desc = point.desc;
                playPoint.duration = NumberParser.parseInt(point.al, 0);
                playPoint.scene = point.scene;

                List<PlayPoint> list;
                playPoint.cutVid = point.cut_vid;
                // Routing order: a non-empty cut_vid sends the point to bfPoints whatever its
                // type. Otherwise an empty type is dropped, "standard" becomes a mid-ad entry,
                // "prompt_tips" and "free_view" go to tipPoints, highlight-tagged points go to
                // highlightPoints, and the rest go to otherPoints.
                if (!TextUtils.isEmpty(playPoint.cutVid)) {
                    list = bfPoints;
                } else {
                    if (TextUtils.isEmpty(playPoint.type)) {
                        continue;
                    }
                    if ("standard".equals(playPoint.type)) {
                        MidAdPointInfo midAdPointInfo = toMidAdInfo(playPoint);
                        if (midAdPointInfo != null) {
                            midAdPoints.add(midAdPointInfo);
                        }
                        continue;
                    } else if ("prompt_tips".equals(playPoint.type)
                            || "free_view".equals(playPoint.type)) {
                        list = tipPoints;
                    } else {
                        if (playPoint.hasTag("highlight")) {
                            list = highlightPoints;
                        } else {
                            list = otherPoints;
                        }
                    }
                }
                list.add(playPoint);
            }
        }

        // The map holds the live list objects, not copies. These keys are written even when dvd is
        // null, and then hold empty lists.
        infoMap.put("middleAd", midAdPoints);
        infoMap.put("bfAd", bfPoints);
    }

    /**
     * videoInfo is dereferenced directly, so it must be non-null. The constructor guarantees this.
     */
    protected void putVideoInfo(VideoInfo videoInfo) {
        if (videoInfo.getShow() != null) {
            Show show = videoInfo.getShow();
            infoMap.put("showId", videoInfo.getShow().encodeid);
            infoMap.put("showName", videoInfo.getShow().title);
            // Prefers the big jpg thumbnail and falls back to show_thumburl when it is empty.
            String showThumbUrl = TextUtils.isEmpty(show.show_thumburl_big_jpg) ? show.show_thumburl : show.show_thumburl_big_jpg;
            infoMap.put("showThumbUrl", showThumbUrl);
            infoMap.put("showVThumbUrl", show.show_vthumburl_big_jpg);
            infoMap.put("showVideoSeq", show.stage);
            infoMap.put("copyright", show.copyright);
        }

        if (videoInfo.getUps() != null) {
            Ups ups = videoInfo.getUps();
            infoMap.put("psid", ups.psid);
            infoMap.put("client_ts", ups.client_ts);
            infoMap.put("ups_ts", ups.ups_ts);
            infoMap.put("ups_client_netip", ups.ups_client_netip);
        }

        if (videoInfo.getVideo() != null) {
            Video video = videoInfo.getVideo();
            infoMap.put("title", video.title);
            infoMap.put("videoType", video.ctype);
            // For types ["panorama","3d"] this writes has_panorama and has_3d as "true",
            // isPanorama as "1", and videoTypes as "panorama,3d," with a trailing comma.
            if (video.type != null && video.type.length > 0) {
                StringBuffer types = new StringBuffer();
                for (String typeKey : video.type) {
                    types.append(typeKey).append(",");
                    infoMap.put("has_" + typeKey, "true");
                    if ("panorama".equals(typeKey)) {
                        infoMap.put("isPanorama", "1");
                    }
                }
                infoMap.put("videoTypes", types.toString());
            }
            infoMap.put("cmafVersion", video.cmafVersion);
        }

        if (videoInfo.getDvd() != null
                && videoInfo.getDvd().video_features != null
                && videoInfo.getDvd().video_features.length > 0) {
            // Same comma-joined format, trailing comma included.
            StringBuffer features = new StringBuffer();
            for (String feature : videoInfo.getDvd().video_features) {
                features.append(feature).append(",");
            }
            infoMap.put("features", features.toString());
        }

        // A failure here is caught and printed, and the later keys are still filled.
        try {
            String psTrace = StringConvertUtils.convert(JSON.toJSONString(videoInfo.getPs_trace()));
            infoMap.put("psTrace", psTrace);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Playlog playlog = videoInfo.getPlaylog();
        if (playlog != null) {
            // When the flag is false the key is stored with a null value, not omitted.
            infoMap.put("includeHistoryRecordAd", playlog.includeHistoryRecordAd ? "1" : null);
        }

        // dofDegradeMode is recorded only for videos with the free_view feature.
        if (videoInfo.getController() != null
                && hasVideoFeature(videoInfo, "free_view")) {
            infoMap.put("dofDegradeMode", String.valueOf(videoInfo.getController().dof_degrade_mode));
        }

        if (videoInfo.getController() != null && videoInfo.getController().dynamic_drm) {
            infoMap.put("dynamicDrm", "1");
        }

        if (videoInfo.getClientAbility() != null) {
            infoMap.put("clientAbility", videoInfo.getClientAbility().toString());
        }
    }

    /**
     * Any parse failure is caught. Because the clear runs first, cutSegments is then left empty,
     * or partly filled if a later element fails.
     */
    public void parseSegments(String segmentsJson) {
        try {
            this.segmentsJson = segmentsJson;
            if (!TextUtils.isEmpty(segmentsJson)) {
                segmentsLoaded = true;
            }
            cutSegments.clear();

            JSONArray segments = JSON.parseObject(segmentsJson).getJSONArray("segments");
            if (segments != null) {
                // The start accumulates durations of every segment, not just cuts. With "dr"
                // values 10, 5 (ad) and 20 (ad), the cuts start at 10 and 15.
                long startTime = 0;
                for (int i = 0; i < segments.size(); i++) {
                    PlayPoint point = parseSegment(startTime, segments.getJSONObject(i));
                    startTime += point.duration;
                    if ("cut".equals(point.type)) {
                        cutSegments.add(point);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Overwrites existing keys in the target. List values are shared with this object rather than
     * copied.
     */
    public void copyInfoTo(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : infoMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Reports beyond-trial one second before the end. With start 45000 and end 404000, both 403000
     * and 44999 return true. With no trial data, both bounds are -1, so every position from -1001
     * upward returns true.
     */
    public boolean isBeyondTrial(long positionMs) {
        if (positionMs >= trialEndTime - 1000
                || positionMs < trialStartTime) {
            return true;
        }
        return false;
    }

    public List<PlayPoint> getCutSegments() {
        return cutSegments;
    }

    public void setPlayInfoId(String playInfoId) {
        this.playInfoId = playInfoId;
    }

    public List<PlayPoint> getBfPoints() {
        return bfPoints;
    }

    /**
     * Reads dvd.head and is independent of headTime. Non-numeric text is printed and yields 0.
     */
    public int getHeadSeconds() {
        if (videoInfo != null && videoInfo.getDvd() != null) {
            try {
                String headTime = videoInfo.getDvd().head;
                if (!TextUtils.isEmpty(headTime)) {
                    return Integer.parseInt(headTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getPlayInfoId() {
        return playInfoId;
    }

    public long getHeadTime() {
        return headTime;
    }

    /**
     * Returns the first highlight in dvd point order, with the fractional part truncated, or -1
     * when there is none.
     */
    public int getFirstHighlightStart() {
        for (PlayPoint playPoint : highlightPoints) {
            return (int) playPoint.start;
        }

        return -1;
    }

    /**
     * Reads dvd.tail with the same fallback to 0 as getHeadSeconds.
     */
    public int getTailSeconds() {
        if (videoInfo != null && videoInfo.getDvd() != null) {
            try {
                String tailTime = videoInfo.getDvd().tail;
                if (!TextUtils.isEmpty(tailTime)) {
                    return Integer.parseInt(tailTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public long getTrialEndTime() {
        return trialEndTime;
    }

    /**
     * False both when no trial data exists (-1) and when the computed end is not positive.
     */
    public boolean hasTrialEnd() {
        return (trialEndTime > 0);
    }

    public long getTrialStartTime() {
        return trialStartTime;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isSegmentsLoaded() {
        return segmentsLoaded;
    }
}
