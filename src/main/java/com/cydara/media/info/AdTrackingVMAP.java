/*
 * Holds three int values for preroll, midroll and postroll set at construction, each replaceable
 * through its setter; no range checks apply, so negative values are kept.
 */
package com.cydara.media.info;

public class AdTrackingVMAP {
    private int preroll;
    private int midroll;
    private int postroll;

  public AdTrackingVMAP(int preroll, int midroll, int postroll) {
    this.preroll = preroll;
    this.midroll = midroll;
    this.postroll = postroll;
  }

  public int getPreroll() {
    return preroll;
  }

  public void setPreroll(int preroll) {
    this.preroll = preroll;
  }

  public int getMidroll() {
    return midroll;
  }

  public void setMidroll(int midroll) {
    this.midroll = midroll;
  }

  public int getPostroll() {
    return postroll;
  }

  public void setPostroll(int postroll) {
    this.postroll = postroll;
  }
}
