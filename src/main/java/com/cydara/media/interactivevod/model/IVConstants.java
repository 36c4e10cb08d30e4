/*
 * Shared string keys and enums for the interactive VOD model. Each enum maps a lowercase wire
 * string to a constant through fromString, which compares case-insensitively and falls back to a
 * fixed default on null or unknown input instead of throwing: ROW for layouts, HIDDEN for question
 * modes, AUTO for section modes and None for tracking events.
 */
package com.cydara.media.interactivevod.model;

public class IVConstants {
  // Preference store key
  public static final String IV_GODDESS_PREFERENCE_STORE_KEY_PREFIX = "iv_goddess_pref_store_key_prefix";
  public static final String KEY_IV_GODDESS_PREFERENCE_NAME = "key_iv_goddess_pref";
  public static final String KEY_CHECKPOINT_SECTION_ID = "key_checkpoint_section_id";

  // Section and point names
  public static final String RANDOM_SECTION_NAME = "random";
  /**
   * Compare against this constant rather than typing the text, since its value differs from the
   * constant's name.
   */
  public static final String CONTINUE_QUESTION_PROMPT = "continous";

  /**
   * Plain strings, so parsed point names must be compared with equals; there is no fromString
   * fallback.
   */
  public static class SpecialPoint{
    public static final String END = "end";
    public static final String CHECK = "check";
  }

  public enum AnswerLayout {
    ROW("row"),
    GRID("grid");

    private final String modeString;

    AnswerLayout(String modeString) {
      this.modeString = modeString;
    }

    public String getModeString() {
      return modeString;
    }

    /**
     * Example: "GRID", "grid" and "Grid" all give GRID, while "tile" or null give ROW.
     */
    public static AnswerLayout fromString(String mode) {
      if (mode == null) return ROW;
      for (AnswerLayout a : values()) {
        if (a.modeString.equalsIgnoreCase(mode)) {
          return a;
        }
      }
      return ROW;
    }
  }

  public enum QuestionMode {
    HIDDEN("hidden"),
    MANUAL("manual"),
    /**
     * Its wire string contains a space, so input must read "answer only" in any case;
     * "answer_only" falls back to HIDDEN.
     */
    ANSWER_ONLY("answer only");

    private final String modeString;

    QuestionMode(String modeString) {
      this.modeString = modeString;
    }

    public String getModeString() {
      return modeString;
    }

    public static QuestionMode fromString(String mode) {
      if (mode == null) return HIDDEN;
      for (QuestionMode a : values()) {
        if (a.modeString.equalsIgnoreCase(mode)) {
          return a;
        }
      }
      return HIDDEN;
    }
  }

  /**
   * Plain strings with no default, so callers must handle values that match none of them.
   */
  public static class AnswerAction {
    public static final String NEXT = "next";
    public static final String EXIT = "exit";
    public static final String CONT = "cont";
  }

  public enum SectionMode {
    AUTO("auto"),
    LOOP("loop"),
    PAUSE("pause");

    private final String modeString;

    SectionMode(String modeString) {
      this.modeString = modeString;
    }

    public String getModeString() {
      return modeString;
    }

    /**
     * Unknown text such as "repeat" yields AUTO, the same as null.
     */
    public static SectionMode fromString(String mode) {
      if (mode == null) return AUTO;
      for (SectionMode a : values()) {
        if (a.modeString.equalsIgnoreCase(mode)) {
          return a;
        }
      }
      return AUTO;
    }
  }



  public static class Tracking{
    public enum ScnOpenEvent{
      None("none"),
      Intro("intro"),
      Questions("questions"),
      Ending("ending");

      private final String eventString;

      private ScnOpenEvent(String eventString) {
        this.eventString = eventString;
      }

      public String getEventString() {
        return eventString;
      }

      public static ScnOpenEvent fromString(String event) {
        if (event == null) return None;
        for (ScnOpenEvent e : values()) {
          if (e.eventString.equalsIgnoreCase(event)) {
            return e;
          }
        }
        return None;
      }
    }

    public enum BtnClickEvent{
      None("none"),
      /**
       * Matching is on the whole string, so "goddessgame/QUEST" gives QUEST but "quest" alone
       * gives None.
       */
      QUEST("goddessGame/quest");

      private final String eventString;

      private BtnClickEvent(String eventString) {
        this.eventString = eventString;
      }

      public String getEventString() {
        return eventString;
      }

      public static BtnClickEvent fromString(String event) {
        if (event == null) return None;
        for (BtnClickEvent e : values()) {
          if (e.eventString.equalsIgnoreCase(event)) {
            return e;
          }
        }
        return None;
      }
    }
  }
}
