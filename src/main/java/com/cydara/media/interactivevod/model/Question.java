/*
 * Gson model of one interactive question: its id, item, text, display start time, mode, answer
 * layout and answers. Mode and layout stay raw strings, and getModeEnum and getAnswerLayoutEnum
 * parse them on each call, so later setter changes are picked up.
 */
package com.cydara.media.interactivevod.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {
  @SerializedName("id")
  @Expose
  private Integer id;
  @SerializedName("item")
  @Expose
  private String item;
  @SerializedName("question_text")
  @Expose
  private String questionText;
  @SerializedName("question_mode")
  @Expose
  private String questionMode;
  /**
   * Read as a 24-frame "hh:mm:ss:ff" string; for example "00:01:05:12" gives 65000 plus ceil(12 *
   * 1000/24) = 65500 ms, while minutes of 60 or more, frames of 24 or more, or unparsable text
   * give 0.
   */
  @SerializedName("display_starttime")
  @Expose
  @JsonAdapter(TimeInMillisecondsTypeAdapter.class)
  private Integer displayStarttime;
  @SerializedName("answer_layout")
  @Expose
  private String answerLayout;
  @SerializedName("answers")
  @Expose
  private List<Answer> answers;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getItem() {
    return item;
  }

  public void setItem(String item) {
    this.item = item;
  }

  public String getQuestionText() {
    return questionText;
  }

  public void setQuestionText(String questionText) {
    this.questionText = questionText;
  }

  public String getQuestionMode() {
    return questionMode;
  }

  public void setQuestionMode(String questionMode) {
    this.questionMode = questionMode;
  }

  public Integer getDisplayStarttime() {
    return displayStarttime;
  }

  public void setDisplayStarttime(Integer displayStarttime) {
    this.displayStarttime = displayStarttime;
  }

  public String getAnswerLayout() {
    return answerLayout;
  }

  public void setAnswerLayout(String answerLayout) {
    this.answerLayout = answerLayout;
  }

  public List<Answer> getAnswers() {
    return answers;
  }

  public void setAnswers(List<Answer> answers) {
    this.answers = answers;
  }

  /**
   * A null or unrecognised questionMode gives HIDDEN; for example "Manual" gives MANUAL.
   */
  public IVConstants.QuestionMode getModeEnum() {
    return IVConstants.QuestionMode.fromString(this.questionMode);
  }

  /**
   * A null or unknown answerLayout gives ROW, so callers always receive a constant and never null.
   */
  public IVConstants.AnswerLayout getAnswerLayoutEnum() {
    return IVConstants.AnswerLayout.fromString(this.answerLayout);
  }
}
