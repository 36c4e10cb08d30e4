/*
 * Reads playback details out of a Youku player by reflecting into private fields of its play info,
 * then shapes them for the app: the playable video URL, a map of streams keyed by resolution, and
 * an estimated bitrate per resolution. Every reflective step goes through getPrivateField, which
 * caches resolved Field objects per class and field name in a shared concurrent map until clear
 * empties it. getUrl unpacks M3U8 playlist text to its first variant URL using the two M3U8
 * helpers. Failures are caught and printed, giving an empty string or null instead of an
 * exception.
 */
package com.cydara.media.player.youku;

import android.util.Log;

import com.youku.upsplayer.module.Stream;
import com.youku.youkuplayer.IYoukuPlayer;
import com.youku.youkuplayer.YoukuPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YoukuUtils {
    /**
     * Keyed by class name, #, field name; only fields that were found are stored, so a missing
     * field is searched for again on each call.
     */
    private static final Map<String, Field> sFieldCache = new ConcurrentHashMap<>();

    public static String getYoukuBitrateKey(int width, int height) {
        // For 1920 by 1080 this gives 1920x1080; a zero width or height gives an empty key, so
        // such streams share one key in the maps built below.
        return (width != 0 && height != 0) ? width + "x" + height : "";
    }

    public static String getUrl(IYoukuPlayer youkuPlayer) {
        String result = "";
        if (youkuPlayer == null) return result;
        try {
            //[1]获取播放信息 a
            Object playInfo = getPrivateField(youkuPlayer.getPlayInfo(), "a");
            //[2]获取字段 i
            Object videoVidInfo = getPrivateField(playInfo, "i");
            // The chain play info, a, i must end in a Map holding a String videoUrl; any other
            // shape leaves the result empty.
            if (videoVidInfo instanceof Map<?, ?>) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) videoVidInfo;
                //[3]从videoVidInfo获取videoUrl
                if (map.containsKey("videoUrl")) {
                    Object urlObj = map.get("videoUrl");
                    if (urlObj instanceof String) {
                        String videoUrl = (String) urlObj;
                        //[4]处理m3u8流提取视频流url
                        if (isM3U8Stream(videoUrl)) {
                            String videoStreamUrl = extractVideoStreamUrl(videoUrl);
                            // 有合理的内容才替换，否则还是使用原始的m3u8，以防视频数据丢弃
                            if (videoStreamUrl != null && !videoStreamUrl.isEmpty()) videoUrl = videoStreamUrl;
                        }
                        // If the playlist has no stream line, the original M3U8 text is returned
                        // as the URL.
                        result = videoUrl;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.d("YoukuAdaptivePlayer", "YoukuUtils >>>  checking youku info before :  >>> ================================= ");
        return result;
    }

    /**
     * 获取PlayInfo中的视频流Map
     * "c.r: List.ItemData" -> "F: Map<String, Object>", 其中,"stream": Stream
     *
     * @param player IYoukuPlayer
     * @return 视频流Map, null if error
     * @apiNote 注意参数是IYoukuPlayer, 不是VideoInfo
     */
    public static Map<String, Stream> getYoukuStreamMap(Object player) {
        // Only YoukuPlayer instances are handled; anything else, including null, gives null.
        if (!(player instanceof YoukuPlayer)) return null;
        try {
            IYoukuPlayer youkuPlayer = (IYoukuPlayer) player;
            // c
            Object playInfo4c = getPrivateField(youkuPlayer.getPlayInfo(), "c");
            // r
            Object playInfo4cr = getPrivateField(playInfo4c, "r");
            Map<String, Stream> streamMap = new HashMap<>();
            // If r is not an ArrayList the empty map is returned, not null. Streams with the same
            // width and height overwrite each other, so the last one in the list wins.
            if (playInfo4cr instanceof ArrayList) {
                ArrayList<?> items = (ArrayList<?>) playInfo4cr;
                for (Object item : items) {
                    // F(Map<String, Object>)
                    Object fMapObj = getPrivateField(item, "F");
                    if (!(fMapObj instanceof Map)) continue;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> params = (Map<String, Object>) fMapObj;
                    if (!params.containsKey("stream")) continue;
                    Object streamObj = params.get("stream");
                    if (!(streamObj instanceof Stream)) continue;
                    Stream stream = (Stream) streamObj;
                    streamMap.put(getYoukuBitrateKey(stream.width, stream.height), stream);
                }
            }
            return streamMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, Double> getBitrateMap(Object player) {
        Map<String, Double> keyBitrateMap = null;
        if (!(player instanceof YoukuPlayer)) return null;
        try {
            IYoukuPlayer youkuPlayer = (IYoukuPlayer) player;
            Object playInfo4c = getPrivateField(youkuPlayer.getPlayInfo(), "c");
            Object playInfo4cr = getPrivateField(playInfo4c, "r");

            Map<String, Double> resultMap = new HashMap<>();
            if (playInfo4cr instanceof ArrayList) {
                ArrayList<?> items = (ArrayList<?>) playInfo4cr;
                for (Object item : items) {
                    // F(Map<String, Object>)
                    Object fMapObj = getPrivateField(item, "F");
                    if (!(fMapObj instanceof Map)) continue;
                    @SuppressWarnings("unchecked")
                    Map<String, Object> params = (Map<String, Object>) fMapObj;
                    if (!params.containsKey("stream")) continue;
                    Object streamObj = params.get("stream");
                    if (!(streamObj instanceof Stream)) continue;
                    Stream stream = (Stream) streamObj;
                    int height = stream.height;
                    int width = stream.width;
                    long size = stream.size; // 视频流内容的大小，单位 byte
                    int milliseconds = stream.milliseconds_video; // 视频时长，单位毫秒
                    double seconds = milliseconds / 1000.0;

                    // 计算参考码率  bitrate = size(byte)*8(bit) / seconds(s) = (bits/s)
                    double bitrate = 0;
                    // Example: 15,000,000 bytes over 60,000 ms is 120,000,000 bits over 60 s, or
                    // 2,000,000 bits/s. A stream lacking any of the four positive values is left
                    // out of the map rather than stored as 0.
                    if (height > 0 && width > 0 && size > 0 && milliseconds > 0)
                        bitrate = (size * 8) / seconds;
                    if (height > 0 && width > 0 && size > 0 && milliseconds > 0) {
                        resultMap.put(getYoukuBitrateKey(width, height), bitrate);
                    }
                }
            }
            // Assigned only after the loop completes, so an exception midway returns null rather
            // than a partial map.
            keyBitrateMap = resultMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyBitrateMap;
    }

    /**
     * Obtains the private field with reflection, with cache
     * @param obj       target object
     * @param fieldName field name, case-sensitive
     * @return the field value, null if not found or on error
     */
    private static Object getPrivateField(Object obj, String fieldName) {
        if (obj == null || fieldName == null) {
            return null;
        } else {
            // with cache
            String cacheKey = obj.getClass().getName() + "#" + fieldName;
            try {
                Field field = sFieldCache.get(cacheKey);
                if (field == null) {
                    // search in the hierarchy
                    Class<?> currentClass = obj.getClass();
                    while (currentClass != null) {
                        try {
                            field = currentClass.getDeclaredField(fieldName);
                            // setAccessible lets the private field be read; caching the Field
                            // right after means later calls skip the search.
                            field.setAccessible(true);
                            sFieldCache.put(cacheKey, field);
                            break;
                        } catch (NoSuchFieldException e) {
                            // continue searching in super class
                            currentClass = currentClass.getSuperclass();
                        }
                    }
                }

                // null if the field was not found
                if (field != null) {
                    return field.get(obj);
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Access errors are printed and fall through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isM3U8Stream(String streamUrl) {
        // Treats the value as playlist text, not a URL, when it begins with the M3U8 header tag.
        return streamUrl != null && streamUrl.startsWith("#EXTM3U");
    }

    /**
     * 从优酷m3u8文本中提取视频流（.mp4）url
     * @param streamContent m3u8 文本内容
     * @return .mp4 url, 未找到时返回 ""
     * @apiNote 返回 "#EXT-X-STREAM-INF..." 行的下一行
     */
    public static String extractVideoStreamUrl(String streamContent) {
        if (streamContent == null || streamContent.isEmpty()) {
            return "";
        }

        // Only the first #EXT-X-STREAM-INF entry is used, and the line after it is returned
        // trimmed. If that tag is the last line, the loop ends and the empty string is returned.
        try (BufferedReader reader = new BufferedReader(new StringReader(streamContent))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // 查找 EXT-X-STREAM-INF 行（包含视频流信息）
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    // 读取下一行获取实际的mp4 URL
                    String nextLine = reader.readLine();
                    if (nextLine != null) {
                        // nextLine就是.mp4视频流url
                        return nextLine.trim();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void clear() {
        // After clearing, the next getPrivateField call for each class and field repeats the
        // reflective search.
        if (sFieldCache != null) sFieldCache.clear();
    }
}
