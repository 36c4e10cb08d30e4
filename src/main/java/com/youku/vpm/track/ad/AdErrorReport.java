/*
 * Builds and sends one ad error event. The constructor finds the ad's vid and ad info through
 * AdReport, and an index may be set after that. report() then collects the error, player and ad
 * fields into a string map. Unless the tracker has reporting disabled, it logs the map, passes it
 * to AdProxy and commits it as "adError".
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.framework.DefaultParamsBuilder;
import com.youku.vpm.framework.ParamsBuilder;
import com.youku.vpm.proxy.AdProxy;
import com.youku.vpm.track.Track;
import com.youku.vpm.utils.MapReader;
import com.youku.vpm.utils.ReportLogger;

import java.util.Map;

public class AdErrorReport extends AdReport {
  private final int errorCode;
  /**
   * Stays 0 when setIndex is never called, and is sent as decimal text, so 2 becomes "2".
   */
  private int index;

  public AdErrorReport(Track tracker, int adType, int errorCode, String adUrl) {
    super(tracker, adType, adUrl);
    this.errorCode = errorCode;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void report() {

    ParamsBuilder builder = new DefaultParamsBuilder();

    Map<String, String> params = builder.createStringParams();

    params.put("adType", String.valueOf(this.adType));
    params.put("errorCode", String.valueOf(errorCode));

    params.put(AdParams.Key.PSID, tracker.getTrackValue("psid", null));

    AdParams.putPlayerParams(this.tracker, params);

    params.put(AdParams.Key.AD_VIDEO_VID, this.adVid);
    params.put(AdParams.Key.AD_URL, this.adUrl);
    params.put(AdParams.Key.INDEX, index + "");

    AdParams.putAdParams(MapReader.of(adInfo), params);

    Map<String, Double> doubleMap = builder.createDoubleParams();
    if (!this.tracker.isReportDisabled()) {
      ReportLogger.log("AdError", params, doubleMap);
      AdProxy.onAdError(params, doubleMap);
      this.tracker.commit("adError", params, doubleMap);
    }
  }
}
