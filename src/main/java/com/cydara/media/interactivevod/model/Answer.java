package com.cydara.media.interactivevod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {
  @SerializedName("text")
  @Expose
  private String text;
  /**
   * Where the answer leads: a section name, or one of the IVConstants.AnswerAction words.
   */
  @SerializedName("point")
  @Expose
  private String point;

  public String getText() {
    return text;
  }

  public String getPoint() {
    return point;
  }
}
