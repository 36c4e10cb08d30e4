/*
 * Turns each error call into a new AdErrorReport, sets its index and sends it at once; no state is
 * kept between calls.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.track.Track;

public class AdErrorTracker {
  private final Track tracker;

  public AdErrorTracker(Track track) {
    this.tracker = track;
  }

  public void reportError(int adType, int errorCode, String url, int index) {
    AdErrorReport adError = new AdErrorReport(this.tracker, adType, errorCode, url);
    adError.setIndex(index);
    adError.report();
  }
}
