/*
 * Entry point for ad tracking on one Track. It turns status, progress and error callbacks into
 * calls on its play, error and impairment trackers and keeps a small ad state. It also looks up ad
 * info entries by vid or URL in the "adInfoMappingJSONArray" list of the Track's vpm info.
 */
package com.youku.vpm.track.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.vpm.IVpmFullInfo;
import com.youku.vpm.data.KeyValueInfo;
import com.youku.vpm.track.Track;
import com.youku.vpm.utils.MapReader;

import java.util.Map;

public class AdTracker {
  private static final String[] errorCallbacks = {"onPreAdError", "onMidAdError"};

  private final Track tracker;
  private long adStartTime;
  private long lastAdTime;
  /**
   * 0 before any ad or after reset, 1 when started (statuses 1 and 7), 5 when playing (status 5)
   * and 2 when paused; isStarted, isPlayingAd and isPaused test these values.
   */
  private int state = 0;
  private String statusText = "无广告";

  private final AdPlayTracker adPlayTracker;
  private final AdErrorTracker adErrorTracker;
  private final AdImpairmentTracker adImpairmentTracker;

  public AdTracker(Track track) {
    this.tracker = track;

    this.adPlayTracker = new AdPlayTracker(track);
    this.adErrorTracker = new AdErrorTracker(track);
    this.adImpairmentTracker = new AdImpairmentTracker(track);
  }

  /**
   * Keeps 1, 2 and 3 and maps every other value to 4, so 0 or 5 becomes 4.
   */
  private int normalizeType(int type) {
    switch (type) {
      case 1:
        type = 1;
        break;
      case 2:
        type = 2;
        break;
      case 3:
        type = 3;
        break;
      default:
        type = 4;
    }
    return type;
  }

  private long currentTime() {
    return System.currentTimeMillis();
  }

  /**
   * Returns the first entry whose adVid equals vid, with two nulls counting as equal under
   * TextUtils.equals; when nothing matches it returns a new empty object, not null.
   */
  public JSONObject findAdInfoByVid(String vid) {
    JSONArray jsonArray = (JSONArray) this.tracker.getVpmInfo().get("adInfoMappingJSONArray");
    if (jsonArray != null) {
      for (int i = 0, m = jsonArray.size(); i < m; i++) {
        JSONObject item = jsonArray.getJSONObject(i);
        if (item == null) continue;
        String adVid = item.getString("adVid");
        if (TextUtils.equals(vid, adVid)) return item;
      }
    }
    return new JSONObject();
  }

  public AdImpairmentTracker getAdImpairmentTracker() {
    return adImpairmentTracker;
  }

  public void reportAdError(int adType, int errorCode, String url) {
    this.adErrorTracker.reportError(adType, errorCode, url, 0);
  }

  public void startImpairment(int type, String adUrl) {
    adImpairmentTracker.start(normalizeType(type), adUrl);
  }

  /**
   * errorCode and index must both be present as Integer values, since the casts unbox them
   * directly.
   */
  public void reportAdErrorFromMap(int adType, Map<String, Object> params) {
    int errorCode = (Integer) params.get("errorCode");
    int index = (Integer) params.get("index");
    String url = (String) params.get("url");
    this.adErrorTracker.reportError(adType, errorCode, url, index);
  }

  public void onVpmFullInfo(IVpmFullInfo fullInfo) {}

  public void setAdState(boolean playing) {
    statusText = "视频";
    // Set only while it is still zero; reset does not clear it.
    if (adStartTime == 0) adStartTime = currentTime();
    state = playing ? 5 : 1;
  }

  public JSONObject findAdInfoByUrl(String adUrl) {
    JSONArray jsonArray = (JSONArray) this.tracker.getVpmInfo().get("adInfoMappingJSONArray");
    if (jsonArray != null) {
      for (int i = 0, m = jsonArray.size(); i < m; i++) {
        JSONObject json = jsonArray.getJSONObject(i);
        if (json == null) continue;
        String url = json.getString("url");
        // Entries without a URL are skipped, and an empty adUrl always yields the empty object.
        if (!TextUtils.isEmpty(adUrl) && !TextUtils.isEmpty(url)) {
          // 去掉末尾的 ykVideoShowType 参数后再比较
          adUrl = adUrl.replaceAll("[?&]ykVideoShowType=[1-9]$", "");
          if (adUrl.equals(url)) return json;
        }
      }
    }
    return new JSONObject();
  }

  public AdPlayTracker getAdPlayTracker() {
    return adPlayTracker;
  }

  public void reportErrorFromCache(int errorCode) {
    final KeyValueInfo adsInfo =
      KeyValueInfo.parse(tracker.getExtraInfo("365", (String) null));
    String url = adsInfo.get("errorTs_url");
    String m3u8Url = adsInfo.get("m3u8Url");
    // For an ad video, the URL falls back from errorTs_url to m3u8Url and then to the video URL,
    // and the error is reported as type 6. Otherwise it is reported as type 4 only when the URL
    // contains "/ad/" or "ccode=0902"; any other case sends nothing.
    if ("1".equals(this.tracker.getVideoValue("isAd", null))) {
      if (TextUtils.isEmpty(url)) {
        if (!TextUtils.isEmpty(m3u8Url)) url = m3u8Url;
        else {
          url = tracker.getVideoValue("videoUrl", null);
        }
      }
      this.tracker.getAdTracker().reportAdError(6, errorCode, url);
    } else if (!TextUtils.isEmpty(url)
      && (url.contains("/ad/") || url.contains("ccode=0902"))) {
      this.tracker.getAdTracker().reportAdError(4, errorCode, url);
    }
  }

  public void handlePlayProgress(int type, Map<String, Object> params) {
    MapReader reader = MapReader.of(params);
    String url = reader.getString("url", null);
    int index = reader.getInt(AdParams.Key.INDEX, -1);
    double position = reader.getDouble(AdParams.Key.POSITION, 0.0);
    double duration = reader.getDouble(AdParams.Key.DURATION, 0.0);

    // Type 0 ends the current play; any other type is passed on as the ad type, with index -1 and
    // position and duration 0.0 when absent.
    if (type == 0) {
      adPlayTracker.finish();
    } else {
      adPlayTracker.start(type, url, index, position, duration);
    }
  }

  public String getStatusText() {
    return statusText;
  }

  public void startAd(int adType) {
    startImpairment(adType, null);
  }

  public void handleStatus(int type, Map<String, Object> params) {
    switch (type) {
      case 1:
      case 5:
      case 7:
        // Status 5 counts as playing and 1 and 7 as started; 2 pauses, and other statuses are
        // ignored.
        setAdState(type == 5);
        tracker.getStateTracker().onAdStart();
        break;
      case 2:
        pause();
        break;
    }
  }

  public void reportAd(String actionType) {
    adPlayTracker.report(actionType);
  }

  public void handleProgress(int type, Map<String, Object> params) {
    if (type == 1 || type == 5 || type == 7) {
      updateLastAdTime();

      // Info is applied before finish because finish clears the current play, so the end event
      // carries the DSP name and skip duration.
      adPlayTracker.updateInfo(type, params);

      adPlayTracker.finish();
    }
  }

  public long getLastAdTime() {
    return lastAdTime;
  }

  public boolean isPaused() {
    return state == 2;
  }

  public boolean isStarted() {
    return state == 1;
  }

  public boolean isPlayingAd() {
    return state == 5;
  }

  public void finishImpairment() {
    adImpairmentTracker.finish();
  }

  public void pause() {
    state = 2;
  }

  public void updateLastAdTime() {
    lastAdTime = currentTime();
  }

  public void reset() {
    state = 0;
  }

  public void seek() {
    adPlayTracker.seek();
  }

  public void stop() {
    adPlayTracker.stop();
  }
}
