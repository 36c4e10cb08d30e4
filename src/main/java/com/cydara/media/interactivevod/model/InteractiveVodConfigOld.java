/*
 * Gson model holding only the breakPoints list under the JSON key breakPoints; a missing key
 * leaves the list null rather than empty.
 */
package com.cydara.media.interactivevod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InteractiveVodConfigOld {
  @SerializedName("breakPoints")
  @Expose
  private List<BreakPoint> breakPoints;

  public List<BreakPoint> getBreakPoints() {
    return breakPoints;
  }

  public void setBreakPoints(List<BreakPoint> breakPoints) {
    this.breakPoints = breakPoints;
  }
}
