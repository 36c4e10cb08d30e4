/*
 * Parses one slice description, given as semicolon-separated key=value pairs, into an immutable
 * object. The slice type comes from markers in its URL. Position and duration are stored as whole
 * seconds converted from millisecond text. The private constructor means instances come only from
 * fromObject.
 */
package com.youku.playerservice.player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.youku.playerservice.axp.utils.AppInfoUtils;
import com.youku.playerservice.axp.utils.AxpLogger;

import java.util.HashMap;
import java.util.Map;

public class SliceInfo {
    private int type = 0; // 0: 普通; 1/2/3/4: 由url中的广告标识决定
    private int index; // sliceid
    private String url;
    private double position; //单位：秒
    private double duration; //单位：秒

    private SliceInfo() {
    }

    public int getType() {
        return type;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The type is not included in this map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("url", url);
        map.put("position", position);
        map.put("duration", duration);
        return map;
    }

    /**
     * Returns null when the text has no non-empty url pair. A null obj becomes the text "null",
     * which has no such pair, so it also returns null.
     */
    public static SliceInfo fromObject(Object obj) {
        String objString = String.valueOf(obj);
        if (TextUtils.isEmpty(objString)) {
            return null;
        }
        Map<String, String> map = parseParams(objString);
        String url = map.get("url");
        SliceInfo sliceInfo = null;
        if (!TextUtils.isEmpty(url)) {
            sliceInfo = new SliceInfo();
            Uri uri = Uri.parse(url);
            // Ad markers are checked first and always give type 3, even if the URL also carries
            // ykVideoShowType.
            if ((url.contains("offlinedata") && url.contains("advid="))
                    || url.contains("/ad/")
                    || url.contains("ccode=0902")) {
                sliceInfo.type = 3;
            } else if (url.contains("ykVideoShowType")) {
                // If the marker text appears but is not a query parameter, or its value is not 2,
                // 3, 4 or 8, the type stays at its default of 0.
                String value = uri.getQueryParameter("ykVideoShowType");
                if ("2".equals(value) || "3".equals(value)) {
                    sliceInfo.type = 1;
                } else if ("4".equals(value)) {
                    sliceInfo.type = 2;
                } else if ("8".equals(value)) {
                    sliceInfo.type = 4;
                }
            } else {
                sliceInfo.type = 0;
            }

            sliceInfo.url = url;
            sliceInfo.position = parseSeconds(map.get("position"));
            sliceInfo.duration = parseSeconds(map.get("duration"));
            // A missing or unparseable sliceid is given -1 as the fallback.
            sliceInfo.index = AppInfoUtils.parseIntOrDefault(map.get("sliceid"), -1);

        }
        return sliceInfo;
    }

    /**
     * @param params 格式：key=value;key=value;key=value;......
     */
    private static Map<String, String> parseParams(String params) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(";") || TextUtils.isEmpty("=")) {
            throw new IllegalArgumentException("params is empty");
        }
        Map<String, String> map = new HashMap<>();
        // Pairs are split on ';' first, so a value containing ';' is cut short. Each pair is then
        // split at its first '=', so url=a?x=1 keeps a?x=1. Pairs without '=' are dropped, and a
        // repeated key keeps its last value.
        String[] pairs = params.split(";");
        for (String pair : pairs) {
            String[] vars = pair.split("=", 2);
            if (vars.length == 2) {
                map.put(vars[0], vars[1]);
            }
        }
        return map;
    }

    /**
     * Accepts digits only, so text like -5 or 1.5 gives 0. The value is treated as milliseconds
     * and truncated, so 2500 becomes 2 seconds.
     */
    private static int parseSeconds(String strTime) {
        int seconds = 0;
        if (!TextUtils.isEmpty(strTime) && TextUtils.isDigitsOnly(strTime)) {
            try {
                double milliseconds = Double.parseDouble(strTime);
                seconds = (int) (milliseconds / 1000);
            } catch (Exception e) {
                AxpLogger.loge("MiddleLayer", Log.getStackTraceString(e));
            }
        }
        return seconds;
    }


    @Override
    public String toString() {
        return "{type=" + type +
                ", index=" + index +
                ", position=" + position +
                ", duration=" + duration +
                ", url='" + url +
                '}';
    }
}
