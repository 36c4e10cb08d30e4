/*
 * Sends an "adOprDetail" event for a given ad play report. The event combines player fields, that
 * report's type, URL, vid and psid, and a detail string parsed into key-value pairs.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.data.ExtraMap;
import com.youku.vpm.data.KeyValueInfo;
import com.youku.vpm.framework.DefaultParamsBuilder;
import com.youku.vpm.proxy.AdProxy;
import com.youku.vpm.track.Track;
import com.youku.vpm.utils.MapReader;
import com.youku.vpm.utils.ReportLogger;

import java.util.HashMap;
import java.util.Map;

public class AdOprDetailReporter {
  private final Track tracker;

  public AdOprDetailReporter(Track track) {
    this.tracker = track;
  }

  /**
   * current must be non-null because its getters are called directly; AdPlayTracker.report only
   * calls this while a play is current.
   */
  public void report(AdPlayReport current, String detail) {
    Map<String, String> params =  new DefaultParamsBuilder().createStringParams();
    AdParams.putPlayerParams(this.tracker, params);

    params.put(AdParams.Key.AD_TYPE, String.valueOf(current.getAdType()));
    params.put(AdParams.Key.AD_URL, current.getAdUrl());
    params.put(AdParams.Key.AD_VIDEO_VID, current.getAdVid());
    params.put(AdParams.Key.PSID, current.getPsid());
    KeyValueInfo oprInfo = KeyValueInfo.parse(detail);
    ExtraMap extras = new ExtraMap("AdOprDetail");
    extras.putAll(oprInfo.getAll());
    // The parsed pairs are wrapped in an ExtraMap tagged "AdOprDetail" and sent as one string
    // field.
    params.put(AdParams.Key.PlAY_ABNORMAL_DETAIL, extras.toString());

    AdParams.putAdParams(MapReader.of(current.getAdInfo()), params);
    if (!this.tracker.isReportDisabled()) {
      Map<String, Double> doubles = new HashMap<String, Double>();
      ReportLogger.log("AdOprDetail", params, doubles);
      // Only the string map goes to AdProxy; the empty double map is still logged and committed.
      AdProxy.onAdOprDetail(params);
      this.tracker.commit("adOprDetail", params, doubles);
    }
  }
}
