/*
 * Carries custom parameters attached to ad tracking: ad type, part, programme and episode
 * identifiers, a keyword, an ad unit, an ad serve value and a remaining pod duration. Instances
 * are built by one of two constructors and then read or changed through plain getters and setters,
 * with no validation of any value.
 */
package com.cydara.media.info;

public class AdTrackingCustParam {
  /**
   * Fields have package access, so other classes in com.cydara.media.info can read or write them
   * without going through the accessors.
   */
  String adUnit;
  String adType;
  String dfn;
  int podremaindur;
  String part;
  String programmeId;
  String keyword;

  String episode;

  String adserve;

  /**
   * Sets the pod duration; keyword, adUnit and adserve stay null until their setters are called.
   */
  public AdTrackingCustParam(String adType, String dfn, String part, String programmeId, String episode, int podremaindur) {
    this.adType = adType;
    this.dfn = dfn;
    this.part = part;
    this.programmeId = programmeId;
    this.episode = episode;
    this.podremaindur = podremaindur;
  }

  /**
   * Stores the adServe parameter in the field adserve; podremaindur is not set here and stays 0.
   */
  public AdTrackingCustParam(String adType, String dfn, String part, String programmeId, String episode, String keyword, String adUnit,String adServe) {
    this.adType = adType;
    this.dfn = dfn;
    this.part = part;
    this.programmeId = programmeId;
    this.episode = episode;
    this.keyword = keyword;
    this.adUnit = adUnit;
    this.adserve = adServe;
  }


  public String getAdType() {
    return adType;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  public String getAdUnit() {
    return this.adUnit;
  }

  public void setAdUnit(String adUnit) {
    this.adUnit = adUnit;
  }

  public String getDfn() {
    return dfn;
  }

  public void setDfn(String dfn) {
    this.dfn = dfn;
  }

  public String getPart() {
    return part;
  }

  public void setPart(String part) {
    this.part = part;
  }

  public int getPodremaindur() {
    return podremaindur;
  }

  public void setPodremaindur(int podremaindur) {
    this.podremaindur = podremaindur;
  }

  public String getProgrammeId() {
    return programmeId;
  }

  public void setProgrammeId(String programmeId) {
    this.programmeId = programmeId;
  }

  public String getEpisode() {
    return episode;
  }

  public void setEpisode(String episode) {
    this.episode = episode;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public String getAdServe() {return this.adserve;}

  public void setAdServe(String adserve) {this.adserve = adserve;}

  @Override
  public String toString() {
    // dfn and part are printed without quotes, and adUnit and adserve do not appear in the output.
    return "AdTrackingCustParam{" +
            "adType='" + adType + '\'' +
            ", dfn=" + dfn +
            ", part=" + part +
            ", podremaindur=" + podremaindur +
            ", programmeId='" + programmeId + '\'' +
            ", episode='" + episode + '\'' +
            ", keyword='" + keyword + '\'' +
            '}';
  }
}
