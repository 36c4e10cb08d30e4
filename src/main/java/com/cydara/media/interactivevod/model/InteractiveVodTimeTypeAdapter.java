package com.cydara.media.interactivevod.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Custom type adapter for time values in the protocol that change between:
 * - String format ("hh:mm:ss:xx" where xx is 2-digit centiseconds) in JSON
 * - Integer format (milliseconds) in Java code
 *
 * This adapter handles the conversion between these formats during serialization/deserialization.
 */
public class InteractiveVodTimeTypeAdapter extends TypeAdapter<Integer> {

  /**
   * A null Integer is written as JSON null.
   */
  @Override
  public void write(JsonWriter out, Integer value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    // Convert milliseconds (int) to "hh:mm:ss:xx" string
    out.value(intToTimeString(value));
  }

  @Override
  public Integer read(JsonReader in) throws IOException {
    // Convert "hh:mm:ss:xx" string to milliseconds (int)
    String timeString = in.nextString();
    return timeStringToInt(timeString);
  }

  /**
   * Converts milliseconds integer to "hh:mm:ss:xx" format string
   */
  private static String intToTimeString(Integer milliseconds) {
    // Null or negative values write "00:00:00:00". Hours above 99 print with more than two digits.
    if (milliseconds == null || milliseconds < 0) {
      return "00:00:00:00";
    }

    // Example: 3723456 ms is 3723 s, which is 1 h, 2 min and 3 s, plus 45 cs. It writes
    // "01:02:03:45"; the last millisecond digit is dropped.
    long totalSeconds = milliseconds / 1000;
    long hours = totalSeconds / 3600;
    long minutes = (totalSeconds % 3600) / 60;
    long seconds = totalSeconds % 60;
    long centiseconds = (milliseconds % 1000) / 10;

    return String.format("%02d:%02d:%02d:%02d", hours, minutes, seconds, centiseconds);
  }

  /**
   * Converts "hh:mm:ss:xx" format string to milliseconds integer
   */
  private static Integer timeStringToInt(String timeString) {
    if (timeString == null || timeString.isEmpty()) {
      return 0;
    }

    try {
      String[] parts = timeString.split(":");
      // Any string without exactly four colon-separated parts, or with a non-numeric part, reads
      // as 0. Parts are not range-checked, so "00:00:00:150" reads as 1500.
      if (parts.length != 4) {
        return 0;
      }

      int hours = Integer.parseInt(parts[0]);
      int minutes = Integer.parseInt(parts[1]);
      int seconds = Integer.parseInt(parts[2]);
      int centiseconds = Integer.parseInt(parts[3]);

      // Example: "01:02:03:45" reads back as 3723450 ms.
      return (hours * 3600 + minutes * 60 + seconds) * 1000 + 10 * centiseconds;

    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
