package com.cydara.media.interactivevod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section {
  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("section_name")
  @Expose
  private String sectionName;
  @SerializedName("start_time")
  @Expose
  @JsonAdapter(TimeInMillisecondsTypeAdapter.class)
  private Integer startTime;
  @SerializedName("end_time")
  @Expose
  @JsonAdapter(TimeInMillisecondsTypeAdapter.class)
  private Integer endTime;
  @SerializedName("mode")
  @Expose
  private String mode;
  @SerializedName("loop_start_time")
  @Expose
  @JsonAdapter(TimeInMillisecondsTypeAdapter.class)
  private Integer loopStartTime;
  @SerializedName("loop_end_time")
  @Expose
  @JsonAdapter(TimeInMillisecondsTypeAdapter.class)
  private Integer loopEndTime;
  @SerializedName("special_point")
  @Expose
  private List<String> specialPoint;
  @SerializedName("exclude")
  @Expose
  private List<String> exclude;

  public Integer getId() {
    return id;
  }

  public String getSectionName() {
    return sectionName;
  }

  public Integer getStartTime() {
    return startTime;
  }

  public Integer getEndTime() {
    return endTime;
  }

  public Integer getLoopStartTime() {
    return loopStartTime;
  }

  public Integer getLoopEndTime() {
    return loopEndTime;
  }

  public List<String> getSpecialPoint() {
    return specialPoint;
  }

  public List<String> getExclude() {
    return exclude;
  }

  public IVConstants.SectionMode getModeEnum() {
    return IVConstants.SectionMode.fromString(this.mode);
  }
}
