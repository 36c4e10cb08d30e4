/*
 * Turns the stream types listed in a Video into QualityStream lists keyed by video id. Each
 * language code is mapped to a quality through MediaMap, and unknown codes are skipped. The stream
 * is built from an online StreamItem if the registered callback returns one, and otherwise from
 * the bare quality, id and code. Its fields are then filled from the video's extended properties
 * for that id and code. Within one id, streams are keyed by quality, and HDR entries covered by an
 * HDR+HFR entry are removed.
 */
package com.youku.playerservice.axp.playinfo;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.item.MediaEntry;
import com.youku.playerservice.axp.item.MediaMap;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.QualityStream;
import com.youku.playerservice.axp.item.StreamItem;
import com.youku.playerservice.axp.utils.NumberUtils;
import com.youku.upsplayer.module.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QualityStreamProcessor {
    /**
     * Optional source of online stream items. It must be set before getStreams, or every stream is
     * built without one.
     */
    private OnResponseCallable responseCallable;

    public interface OnResponseCallable {
        /**
         * 返回码率流信息
         */
        StreamItem getBitStreamFromOnline(Quality quality, String streamType);
    }

    private StreamItem fetchBitStream(Quality quality, String streamType) {
        if (this.responseCallable != null) {
            return this.responseCallable.getBitStreamFromOnline(quality, streamType);
        }
        return null;
    }

    /**
     * Returns null only when the language code has no MediaMap entry, which makes getStreams skip
     * that code.
     */
    private QualityStream buildStream(Video video, String vid, String languageCode) {
        MediaEntry entry = MediaMap.getEntry(languageCode);
        if (entry == null) {
            return null;
        }
        Quality quality = entry.getQuality();
        StreamItem item = this.fetchBitStream(quality, languageCode);
        QualityStream stream;
        if (item == null) {
            stream = new QualityStream(quality, vid, languageCode);
        } else {
            stream = new QualityStream(item);
        }
        fillStreamFields(video, vid, languageCode, stream);
        return stream;
    }

    /**
     * Binds one video, id and language code, so that each property lookup in fillStreamFields
     * needs only the key.
     */
    private static class StreamPropertyReader {
        private final Video video;
        private final String vid;
        private final String langCode;

        public StreamPropertyReader(Video video, String vid, String langCode) {
            this.video = video;
            this.vid = vid;
            this.langCode = langCode;
        }

        public int getIntProperty(String key, int defaultValue) {
            String value = getProperty(key);
            return NumberUtils.toInt(value, defaultValue);
        }

        public long getLongProperty(String key, long defaultValue) {
            String value = getProperty(key);
            return NumberUtils.toLong(value, defaultValue);
        }

        public String getProperty(String key) {
            return video.getStreamExtProperty(vid, langCode, key);
        }
    }

    private void fillStreamFields(Video video, String vid, String langCode, QualityStream stream) {
        StreamPropertyReader reader = new StreamPropertyReader(video, vid, langCode);

        // Numeric properties get 0 as the default when the value is missing or not a number.
        stream.setSize(reader.getLongProperty("size", 0L));
        stream.setFps(reader.getIntProperty("fps", 0));
        stream.setResolution(reader.getIntProperty("resolu", 0));
        stream.setDisplay(reader.getProperty("display"));
        stream.setClarityAbnormal(reader.getIntProperty("clarity_abnormal", 0));
        stream.setClarityAbnormalReason(reader.getProperty("clarity_abnormalreason"));
        stream.setMarkSuffix(reader.getProperty("mark_suffix"));
        // AUTO streams get a fixed title for both title keys and never receive shortTitle. Every
        // other quality reads all three titles from the properties.
        if (stream.getQuality() == Quality.AUTO) {
            stream.putExtra("clarityTitle", "智能");
            stream.putExtra("clarityShortTitle", "智能");
        } else {
            stream.putExtra("clarityTitle", reader.getProperty("clarity_title"));
            stream.putExtra("clarityShortTitle", reader.getProperty("clarity_short_title"));
            stream.putExtra("shortTitle", reader.getProperty("short_title"));
        }
        stream.putExtra("featureShow", reader.getProperty("feature_show"));
        stream.putExtra("virtualStream", reader.getProperty("virtualStream"));
        stream.putExtra("trial", reader.getProperty("trial"));
        stream.putExtra("trialTimeMs", reader.getProperty("trial_time_ms"));

        stream.putExtra("featureList", reader.getProperty("feature_list"));
        // featureMap is added only when the property exists. Nothing here catches a fastjson parse
        // failure, so malformed text would leave getStreams with an exception.
        String langCodeFeatureMapStr = reader.getProperty("langcode_feature_map");
        if (langCodeFeatureMapStr != null) {
            stream.putExtra("featureMap", JSON.parseObject(langCodeFeatureMapStr));
        }

        stream.putExtra("limitFree", reader.getProperty("limit_free"));

        applyFpsOptions(reader, stream);
    }

    /**
     * Runs only for non-empty fps_options. fpsOptions is stored even when parsing yields null.
     * fpsOptionsMap is null unless the list has items.
     */
    private void applyFpsOptions(StreamPropertyReader reader, QualityStream stream) {
        String fpsOptionsString = reader.getProperty("fps_options");
        if (!TextUtils.isEmpty(fpsOptionsString)) {
            List<JSONObject> options = JSON.parseArray(fpsOptionsString, JSONObject.class);
            // permit null
            stream.putExtra("fpsOptions", options);
            TreeMap<Integer, Integer> tempMap = null;
            if (options != null && !options.isEmpty()) {
                tempMap = new TreeMap<>();
                for (JSONObject option : options) {
                    // The TreeMap orders entries by fps, and a repeated fps keeps its last
                    // bandwidth. For example, [{fps:60,bandwidth:8000},{fps:30,bandwidth:4000}]
                    // gives {30=4000, 60=8000}.
                    tempMap.put(option.getInteger("fps"), option.getInteger("bandwidth"));
                }
            }
            stream.putExtra("fpsOptionsMap", tempMap);
        }
    }

    /**
     * For example, HD2_HDR, HD2_HDR_HFR and HD3 become HD2_HDR_HFR and HD3. An HD4K_HDR_HFR entry
     * removes plain HD4K.
     */
    private void removeOverlappingHdr(Map<Quality, QualityStream> builtStreams) {
        // 已有HDR+HFR时去掉对应的清晰度
        if (builtStreams.containsKey(Quality.HD2_HDR_HFR)) {
            builtStreams.remove(Quality.HD2_HDR);
        }
        if (builtStreams.containsKey(Quality.HD3_HDR_HFR)) {
            builtStreams.remove(Quality.HD3_HDR);
        }
        if (builtStreams.containsKey(Quality.HD4K_HDR_HFR)) {
            builtStreams.remove(Quality.HD4K);
        }
    }

    /**
     * Every id in the stream-type map gets a list, which is empty when none of its codes map to a
     * quality.
     */
    public Map<String, List<QualityStream>> getStreams(Video video) {
        Map<String, List<QualityStream>> result = new ArrayMap<>();
        Map<String, List<String>> languageMap = video.getStreamTypes();
        for (Map.Entry<String, List<String>> entry : languageMap.entrySet()) {
            String vid = entry.getKey();
            List<String> locales = entry.getValue();
            // Keyed by quality, so a later code with the same quality replaces the earlier stream
            // while keeping its first position in the list order.
            Map<Quality, QualityStream> builtStreams = new LinkedHashMap<>();
            for (String langCode : locales) {
                QualityStream stream = buildStream(video, vid, langCode);
                if (stream == null) {
                    continue;
                }
                builtStreams.put(stream.getQuality(), stream);
            }
            removeOverlappingHdr(builtStreams);
            result.put(vid, new ArrayList<>(builtStreams.values()));
        }
        return result;
    }

    public void setResponseCallable(OnResponseCallable callable) {
        this.responseCallable = callable;
    }
}
