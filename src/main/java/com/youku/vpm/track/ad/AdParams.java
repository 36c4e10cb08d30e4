/*
 * Holds the field names shared by the ad events and two helpers that fill a string map. One helper
 * writes player and video fields read from the Track; the other copies fields from an ad info JSON
 * entry. Each report calls both on its own map and puts its report-specific fields around them.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.track.Track;
import com.youku.vpm.utils.MapReader;

import java.util.Map;

public class AdParams {

  /**
   * Names used as outgoing event fields; some, such as adVid, adType, ca, ie, reqId, pst, source
   * and ctype, are also read as keys from ad info entries.
   */
  public static class Key {
    public final static String AD_URL = "adUrl";
    public final static String AD_VIDEO_VID = "adVid";
    public final static String AD_TYPE = "adType";

    public final static String VIDEO_VID = "videoVid";
    public final static String MEDIA_TYPE = "mediaType";
    public final static String VV_ID = "vvId";

    public final static String INDEX = "index";
    public final static String POSITION = "position";
    public final static String DURATION = "duration";
    public final static String PLAY_TYPE = "playType";
    public final static String DSP_NAME = "dspName";
    public final static String PlAY_ABNORMAL_DETAIL = "playAbnormalDetail";
    public final static String PSID = "psid";
    public final static String STREAM_TYPE = "streamType";
    public final static String PLAY_DURATION = "playDuration";

    public final static String REQ_ID = "reqId";
    public final static String CA = "ca";
    public final static String CTYPE = "ctype";
    public final static String PST = "pst";
    public final static String IE = "ie";
    public final static String SOURCE = "source";

    public final static String PLAY_CODE = "playCode";
  }

  /**
   * clientTimeMillis is taken at call time, so it marks when the event was built; speedX falls
   * back to "1" when the player has no value.
   */
  public static void putPlayerParams(Track tracker, Map<String, String> params) {
    //the common params
    params.put(Key.MEDIA_TYPE, tracker.getMediaType());
    params.put("playWay", tracker.getPlayWay());
    params.put("playerCore", "axp");
    params.put("playerSource", tracker.getPlayerSource());
    params.put(Key.VV_ID, tracker.getVvId());

    //more but optional params
    params.put(Key.VIDEO_VID, tracker.getVideoValue("vid", null));
    params.put("videoUrl", tracker.getVideoValue("videoUrl", null));

    params.put("clientTimeMillis", System.currentTimeMillis() + "");
    params.put("speedX", tracker.getPlayerValue("speedX", "1"));
  }

  /**
   * adBizType is read from the entry's "adType" key, so it carries the ad info's own type,
   * separate from the numeric adType field each report writes.
   */
  public static void putAdParams(MapReader adInfo, Map<String, String> params) {
    // 广告相关的打点都会带上以下字段
    params.put("adBizType", adInfo.getString(Key.AD_TYPE, null));
    params.put("ca", adInfo.getString(Key.CA, null));
    params.put("ie", adInfo.getString(Key.IE, null));
    params.put("reqId", adInfo.getString(Key.REQ_ID, null));
    params.put("pst", adInfo.getString(Key.PST, null));
    params.put("source", adInfo.getString(Key.SOURCE, null));
    params.put("ctype", adInfo.getString(Key.CTYPE, null));
  }
}
