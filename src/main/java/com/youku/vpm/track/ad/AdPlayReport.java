/*
 * Records one ad playback as two "adPlay" events. begin() sends the begin event once, and end()
 * sends the end event once, only after begin has run. The tracker sets index, position, duration,
 * DSP name, skip duration and play code between these calls. report() copies them into each event
 * with player fields, ad fields and an extras string.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.data.ExtraMap;
import com.youku.vpm.framework.DefaultParamsBuilder;
import com.youku.vpm.framework.ParamsBuilder;
import com.youku.vpm.proxy.AdProxy;
import com.youku.vpm.track.Track;
import com.youku.vpm.utils.MapReader;
import com.youku.vpm.utils.ReportLogger;

import java.util.HashMap;
import java.util.Map;

/** 代表一条广告播放记录 */
public class AdPlayReport extends AdReport {

  /**
   * Values for the playCode field; END is the default, and the tracker sets SEEK or STOP to mark
   * why playback ended.
   */
  public interface PlayCode {
    String END = "end";
    String ERROR = "error";
    String SEEK = "seek";// 播放中断原因之一，表示seek行为
    String STOP = "stop";
  }

  private interface PlayType {
    String BEGIN = "begin";
    String END = "end";// 广告播放结束
  }

  private final long createdTime;
  /**
   * beginSent blocks a second begin event, begun lets end proceed only once the begin report has
   * returned, and endSent blocks a second end event.
   */
  private boolean beginSent;
  private boolean endSent;
  private boolean begun;

  /**
   * Milliseconds from construction to end(); it stays 0 if end never sends, for example when begin
   * was never called.
   */
  private long playedDuration;
  private String playCode = PlayCode.END;

  private int index;
  private double position;
  private double duration;
  private String dspName;
  private String skipDuration;

  public AdPlayReport(Track tracker, int adType, String adUrl) {
    super(tracker, adType, adUrl);

    this.createdTime = System.currentTimeMillis();
  }

  public int getAdType() {
    return this.adType;
  }

  public String getAdUrl() {
    return this.adUrl;
  }

  public String getAdVid() {
    return this.adVid;
  }

  public double getDuration() {
    return duration;
  }

  public long getPlayedDuration() {
    return playedDuration;
  }

  public void setDuration(double duration) {
    this.duration = duration;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void report(String playType) {

    ParamsBuilder builder = new DefaultParamsBuilder();

    Map<String, String> params = builder.createStringParams();
    AdParams.putPlayerParams(this.tracker, params);

    params.put(AdParams.Key.AD_TYPE, String.valueOf(this.adType));
    params.put(AdParams.Key.PLAY_TYPE, playType);
    params.put(AdParams.Key.AD_URL, this.adUrl);
    params.put(AdParams.Key.AD_VIDEO_VID, this.adVid);

    params.put(AdParams.Key.PSID, this.psid);
    // Values are sent in Java's text form, so a duration of 25 becomes "25.0" and an unset index
    // becomes "0".
    params.put(AdParams.Key.DURATION, duration + "");
    params.put(AdParams.Key.INDEX, index + "");
    params.put(AdParams.Key.POSITION, position + "");
    params.put(AdParams.Key.STREAM_TYPE, streamType);

    ExtraMap extrasMap = new ExtraMap("adPlay");
    extrasMap.put("speedX", this.tracker.getPlayerValue("speedX", "1"));
    extrasMap.put("clientTimeMillis", System.currentTimeMillis() + "");
    extrasMap.put("adPlayedDuration", String.valueOf(System.currentTimeMillis() - createdTime));
    extrasMap.put("dspName", dspName);
    extrasMap.put("skipDuration", skipDuration);
    params.put(AdParams.Key.PLAY_CODE, playCode);
    // adInfo is null only when a type 4 URL could not be parsed, because the lookups used
    // otherwise return an empty object instead of null.
    if (adInfo != null) {
      extrasMap.put("source", adInfo.getString("source"));
      extrasMap.put("adRequestId", adInfo.getString("ad_request_id"));
      extrasMap.put("sceneId", adInfo.getString("scene_id"));
    }

    AdParams.putAdParams(MapReader.of(adInfo), params);

    params.put("extras", extrasMap.toString());

    Map<String, Double> doubleMap = new HashMap<String, Double>();
    if (!this.tracker.isReportDisabled()) {
      ReportLogger.log("AdPlay-" + playType, params, doubleMap);
      AdProxy.onAdPlay(params, doubleMap);
      this.tracker.commit("adPlay", params, doubleMap);
    }
  }

  /**
   * Matches only when the other report's non-null vid equals this one's, so reports without a vid
   * never match and each such segment starts a new play.
   */
  public boolean isSameAd(AdPlayReport adPlay) {
    if (adPlay == null) {
      return false;
    }
    String vid = adPlay.getAdVid();
    if (vid == null) {
      return false;
    }
    return vid.equals(adVid);
  }

  public void setPosition(double position) {
    this.position = position;
  }

  public void setDspName(String dspName) {
    this.dspName = dspName;
  }

  /**
   * Synchronized with end so the flags and the begin report are not interleaved with an end call
   * on another thread.
   */
  public synchronized void begin() {
    if (beginSent) return;
    beginSent = true;
    report(PlayType.BEGIN);
    begun = true;
  }

  public void setPlayCode(String playCode) {
    this.playCode = playCode;
  }

  public synchronized void end() {
    if (endSent) return;
    if (!begun) return;
    endSent = true;

    playedDuration = System.currentTimeMillis() - createdTime;

    report(PlayType.END);
  }

  public void setSkipDuration(String skipDuration) {
    this.skipDuration = skipDuration;
  }
}
