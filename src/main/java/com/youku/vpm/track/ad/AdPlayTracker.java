/*
 * Drives the lifecycle of the current ad play. start opens a new AdPlayReport or extends the
 * current one, and finish and stop end it and clear it. seek, updateInfo and report act on the
 * play while it is open. finish also adds each ended play's measured time to a total for type 1 or
 * type 4.
 */
package com.youku.vpm.track.ad;

import com.youku.vpm.track.Track;

import java.util.Map;

public class AdPlayTracker {
  private final Track tracker;
  private AdPlayReport current;

  private long adType4Duration;
  private long adType1Duration;

  public AdPlayTracker(Track track) {
    this.tracker = track;
  }

  public AdPlayReport getCurrent() {
    return current;
  }

  public void start(int adType, String url, int index, double position, double duration) {
    AdPlayReport other = new AdPlayReport(this.tracker, adType, url);

    AdPlayReport current = this.current;
    // A segment of the same ad only extends the duration, so 15.0 then 10.0 gives 25.0, and no new
    // begin event is sent.
    if (current != null && current.isSameAd(other)) {
      current.setDuration(current.getDuration() + duration);
    } else {
      // The previous play is ended before the new one becomes current, so its end event goes out
      // before the new begin event.
      finish();

      this.current = other;
      other.setIndex(index);
      other.setPosition(position);
      other.setDuration(duration);
      other.begin();
    }
  }

  public void updateInfo(int type, Map<String, Object> params) {
    AdPlayReport current = this.current;
    if (current != null) {
      if (params.get(AdParams.Key.DSP_NAME) != null) {
        current.setDspName(params.get(AdParams.Key.DSP_NAME).toString());
      }
      if (params.get(AdParams.Key.PLAY_DURATION) != null) {
        current.setSkipDuration(params.get(AdParams.Key.PLAY_DURATION).toString());
      }
    }
  }

  public void report(String detail) {
    AdPlayReport adPlay = this.current;
    if (adPlay != null) {
      new AdOprDetailReporter(this.tracker).report(adPlay, detail);
    }
  }

  public long getAdType4Duration() {
    return adType4Duration;
  }

  public long getAdType1Duration() {
    return adType1Duration;
  }

  public void finish() {
    final AdPlayReport adPlay = this.current;
    // current is cleared before end() so later calls see no open play; types other than 1 and 4
    // add to neither total.
    current = null;
    if (adPlay != null) {
      adPlay.end();
      if (adPlay.getAdType() == 1) {
        adType1Duration += adPlay.getPlayedDuration();
      } else if (adPlay.getAdType() == 4) {
        adType4Duration += adPlay.getPlayedDuration();
      }
    }
  }

  public void seek() {
    AdPlayReport adPlay = this.current;
    if (adPlay != null) {
      adPlay.setPlayCode(AdPlayReport.PlayCode.SEEK);
    }
  }

  /**
   * Unlike finish, this marks the play "stop", and its time goes into neither total.
   */
  public void stop() {
    AdPlayReport current = this.current;
    this.current = null;
    if (current != null) {
      current.setPlayCode(AdPlayReport.PlayCode.STOP);
      current.end();
    }
  }
}
