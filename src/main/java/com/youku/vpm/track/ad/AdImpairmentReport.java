/*
 * Measures one ad stall. The start time is taken when the object is built. report() turns the
 * elapsed milliseconds into impairedDuration and then sends an "adImpairment" event with player
 * and ad fields.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.framework.DefaultParamsBuilder;
import com.youku.vpm.framework.ParamsBuilder;
import com.youku.vpm.proxy.AdProxy;
import com.youku.vpm.track.Track;
import com.youku.vpm.utils.MapReader;
import com.youku.vpm.utils.ReportLogger;

import java.util.Map;

public class AdImpairmentReport extends AdReport {
  private long impairedDuration;
  private long startTime;

  public AdImpairmentReport(Track tracker, int type, String adUrl) {
    super(tracker, type, adUrl);
    this.startTime = System.currentTimeMillis();
  }

  public void report() {
    // This is computed on each call, so getImpairedDuration returns 0 until report runs; for
    // example, built at 1000 and reported at 1750 gives 750.
    impairedDuration = System.currentTimeMillis() - startTime;

    ParamsBuilder builder = new DefaultParamsBuilder();

    Map<String, String> params = builder.createStringParams();
    AdParams.putPlayerParams(this.tracker, params);

    params.put(AdParams.Key.AD_TYPE, String.valueOf(this.adType));

    // The URL and vid come from the ad play report that is current at send time, not from this
    // object's own adUrl; with no current play both are put as null.
    AdPlayReport current = tracker.getAdTracker().getAdPlayTracker().getCurrent();
    if (current != null) {
      params.put(AdParams.Key.AD_URL, current.getAdUrl());
      params.put(AdParams.Key.AD_VIDEO_VID, current.getAdVid());
    } else {
      params.put(AdParams.Key.AD_URL, null);
      params.put(AdParams.Key.AD_VIDEO_VID, null);
    }
    AdParams.putAdParams(MapReader.of(adInfo), params);

    Map<String, Double> doubleParams = builder.createDoubleParams();
    if (!tracker.isReportDisabled()) {
      ReportLogger.log("AdImpairment", params, doubleParams);
      AdProxy.onAdImpairment(params, doubleParams);
      tracker.commit("adImpairment", params, doubleParams);
    }
  }

  public long getImpairedDuration() {
    return this.impairedDuration;
  }
}
