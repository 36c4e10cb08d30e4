/*
 * Base for ad events. The constructor records the type, URL and psid. Depending on the type, it
 * then finds the ad's vid, stream type and ad info entry, which subclasses put into their events.
 */
package com.youku.vpm.track.ad;

import com.alibaba.fastjson.JSONObject;
import com.youku.vpm.data.AdStreamInfo;
import com.youku.vpm.track.Track;

public abstract class AdReport {
  protected final Track tracker;
  protected JSONObject adInfo;
  protected int adType;
  protected String adUrl;
  protected String psid;
  protected String adVid;
  protected String streamType;

  public AdReport(Track tracker, int adType, String adUrl) {
    this.tracker = tracker;
    this.adType = adType;
    this.adUrl = adUrl;
    this.psid = tracker.getPsid();

    // Type 4 reads the vid and stream type from the URL and leaves adInfo null if the URL cannot
    // be parsed. Type 6 takes the vid of the current play. Other types look the entry up by URL
    // and take the vid from it.
    if (adType == 4) {
      AdStreamInfo info = AdStreamInfo.parse(adUrl);
      if (info == null) {
        return;
      }
      this.adVid = info.getVid();
      this.streamType = info.getStreamType();
    } else if (adType == 6) {
      this.adVid = tracker.getPlayValue("vid", null);

    } else {
      this.adInfo = tracker.getAdTracker().findAdInfoByUrl(this.adUrl);
      if (this.adInfo != null) {
        this.adVid = this.adInfo.getString(AdParams.Key.AD_VIDEO_VID);
      }
      return;
    }
    this.adInfo = tracker.getAdTracker().findAdInfoByVid(this.adVid);
  }

  public JSONObject getAdInfo() {
    return this.adInfo;
  }

  public String getPsid() {
    return psid;
  }
}
