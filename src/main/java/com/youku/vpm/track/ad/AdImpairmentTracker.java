/*
 * Holds at most one open impairment. start replaces it; finish reports it, adds one to count and
 * adds its measured milliseconds to totalDuration.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.track.Track;

public class AdImpairmentTracker {
  private final Track tracker;

  private AdImpairmentReport current;

  private long totalDuration;
  private int count;

  public AdImpairmentTracker(Track tracker) {
    this.tracker = tracker;
  }

  public int getCount() {
    return count;
  }

  public void start(int type, String adUrl) {
    // An open report that was never finished is dropped here without being sent.
    current = new AdImpairmentReport(tracker, type, adUrl);
  }

  public long getTotalDuration() {
    return totalDuration;
  }

  public void finish() {
    AdImpairmentReport imp = current;
    current = null;
    if (imp != null) {
      imp.report();
      count++;
      totalDuration += imp.getImpairedDuration();
    }
  }
}
