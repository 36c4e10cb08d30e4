package com.cydara.media.interactivevod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The interactive VOD's script, as the app passes it in "interactive_vod_dating_goddess_config".
 */
public class InteractiveVodConfig {
  @SerializedName("video_id")
  @Expose
  private String videoId;
  @SerializedName("sections")
  @Expose
  private List<Section> sections;
  @SerializedName("questions")
  @Expose
  private List<Question> questions;

  public String getVideoId() {
    return videoId;
  }

  public List<Section> getSections() {
    return sections;
  }

  public List<Question> getQuestions() {
    return questions;
  }
}
