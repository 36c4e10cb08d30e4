/*
 * Builds the play information for a downloaded video from one stream item, plus either the online
 * video info or, when that is absent, the stored download record. Video info supplies only its two
 * ad JSON strings. The download record fills the inherited info map and the inherited point lists,
 * and supplies the ad JSON. The stream item is kept exactly as given and backs the stream and
 * quality getters.
 */
package com.youku.playerservice.axp.playinfo;

import android.text.TextUtils;

import com.alimm.xadsdk.business.common.model.MidAdPointInfo;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamItem;
import com.youku.playerservice.axp.utils.FileUtils;
import com.youku.service.download.DownloadInfoOuter;
import com.youku.upsplayer.module.VideoInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPlayInfo extends PlayInfoBase {
    private final StreamItem bitStream;
    private final DownloadInfoOuter downloadInfo;

    /**
     * When videoInfo is null, out is dereferenced at once, so out must be non-null in that case.
     * Each ad string is stored only when it is non-empty, so a missing key means there is no ad
     * data.
     */
    public DownloadPlayInfo(StreamItem bitStream, VideoInfo videoInfo, DownloadInfoOuter out) {
        super(videoInfo);
        this.bitStream = bitStream;
        this.downloadInfo = out;
        String resultAdJson = null;
        String ykAdJson = null;
        if (videoInfo != null) {
            resultAdJson = videoInfo.getAd();
            ykAdJson = videoInfo.getYkAd();
        } else {
            putDownloadInfo(out);
            parsePoints(out.points);
            if (out.ad != null) {
                resultAdJson = out.ad.toString();
            }

        }

        if (!TextUtils.isEmpty(resultAdJson)) {
            this.infoMap.put("resultAdJson", resultAdJson);
        }
        if (!TextUtils.isEmpty(ykAdJson)) {
            this.infoMap.put("ykAdJson", ykAdJson);
        }
    }

    private void putDownloadInfo(DownloadInfoOuter out) {
        this.infoMap.put("title", out.title);
        this.infoMap.put("showId", out.showid);
        this.infoMap.put("showVideoSeq", out.show_videoseq);
        this.infoMap.put("isPanorama", out.isPanorama() ? "1" : "0");
        this.infoMap.put("", out.exclusive);

        // The watermark text comes from a file named watermark in the record's save path. If the
        // file is missing, or reading it fails (the error is printed), the key is left out.
        File watermark = new File(out.getSavePath(), "watermark");
        if (watermark.exists()) {
            try {
                String waterString = FileUtils.readFile(watermark.getPath());
                this.infoMap.put("waterMarkJson", waterString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each non-null object with a non-empty cut_vid goes to bfPoints. Otherwise, only an entry
     * whose ctype is standard becomes a mid-ad point, and all other entries are dropped. Any
     * failure, including a null array, ends the loop and keeps the points already added.
     */
    private void parsePoints(JSONArray points) {
        try {
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                if (point != null) {
                    PlayPoint playPoint = new PlayPoint();
                    // Missing keys fall back to the org.json defaults: NaN for start, an empty
                    // string for the texts and 0 for al.
                    playPoint.start = point.optDouble("start");
                    playPoint.ctype = point.optString("ctype");
                    playPoint.title = point.optString("title");
                    playPoint.desc = point.optString("desc");
                    playPoint.cutVid = point.optString("cut_vid");
                    playPoint.al = point.optInt("al");
                    if (!TextUtils.isEmpty(playPoint.cutVid)) {
                        this.bfPoints.add(playPoint);
                    } else {
                        if ("standard".equals(playPoint.ctype)) {
                            MidAdPointInfo midAdPointInfo = new MidAdPointInfo();
                            midAdPointInfo.setStart(playPoint.start);
                            midAdPointInfo.setType(playPoint.ctype);
                            midAdPointInfo.setTitle(playPoint.title);
                            midAdPointInfo.setDesc(playPoint.desc);
                            this.midAdPoints.add(midAdPointInfo);
                        }
                    }

                }
            }
        } catch (Throwable e) {
            // 解析失败时忽略剩余的点
        }
    }


    public StreamItem getBitStream() {
        return bitStream;
    }

    /**
     * Returns the stream item's language value, or null when no stream item was given.
     */
    public String getStreamUrl() {
        return bitStream != null ? bitStream.getLanguage() : null;
    }

    public Quality getQuality() {
        // Falls back to UNKNOWN rather than null, so callers can compare the result without a null
        // check.
        return (bitStream != null) ? bitStream.getQuality() : Quality.UNKNOWN;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return this.videoInfo;
    }
}
