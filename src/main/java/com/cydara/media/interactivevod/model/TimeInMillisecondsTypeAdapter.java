package com.cydara.media.interactivevod.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

/**
 * Custom type adapter for time values in the protocol that are serialized as Strings
 * but interpreted as basic Java Integers (milliseconds) in the code.
 *
 * This adapter handles the conversion between time representations:
 * - String format ("hh:mm:ss:ff" where ff is frame number) in JSON
 * - Integer format (milliseconds) in Java code
 *
 * Frame conversion uses 24 frames per second (41.666ms per frame)
 */
public class TimeInMillisecondsTypeAdapter extends TypeAdapter<Integer> {

  // Milliseconds per frame at 24 frames per second
  public static final double MILLISEC_PER_FRAME = 1000.0 / 24.0; // approximately 41.666ms

  /**
   * Example: 3723510 ms has 510 ms, and 510 / 41.667 = 12.24, so the frame is 12. It writes
   * "01:02:03:12".
   */
  @Override
  public void write(JsonWriter out, Integer value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    
    // Convert milliseconds (int) to "hh:mm:ss:ff" string
    int milliseconds = value.intValue();
    
    // Calculate frames (ff portion), rounded down to whole frames
    int frames = (int) Math.floor((milliseconds % 1000) / MILLISEC_PER_FRAME);
    
    // Calculate seconds
    int totalSeconds = milliseconds / 1000;
    // Negative input is not clamped. Java / and % keep the sign, so for example -1500 ms gives
    // seconds of -1.
    int seconds = totalSeconds % 60;
    
    // Calculate minutes
    int totalMinutes = totalSeconds / 60;
    int minutes = totalMinutes % 60;
    
    // Calculate hours
    int hours = totalMinutes / 60;
    
    // Format as "hh:mm:ss:ff" with leading zeros
    String timeString = String.format(Locale.ROOT, "%02d:%02d:%02d:%02d", hours, minutes, seconds, frames);
    // Locale.ROOT keeps the digits ASCII whatever the device locale is.
    out.value(timeString);
  }

  @Override
  public Integer read(JsonReader in) throws IOException {
    // Handle null values
    if (in.peek() == JsonToken.NULL) {
      // The null token must be consumed before returning; here it maps to 0.
      in.nextNull();
      return 0;
    }
    
    // Convert "hh:mm:ss:ff" string to milliseconds (int)
    String timeString = in.nextString();
    if (timeString == null || timeString.trim().isEmpty()) {
      return 0;
    }
    
    String[] parts = timeString.split(":");
    // A blank or malformed string gives 0 and only a stderr message. A bad time then looks the
    // same as 00:00:00:00.
    if (parts.length != 4) {
      // Return 0 for invalid format with logging
      System.err.println("Invalid time format: " + timeString + ". Expected hh:mm:ss:xx");
      return 0;
    }
    
    // Example: "01:02:03:12" gives 3723000 + ceil(12 × 41.667) = 3723500 ms. Writing 3723510 also
    // yields frame 12, so sub-frame milliseconds are lost on a round trip.
    try {
      int hours = Integer.parseInt(parts[0]);
      int minutes = Integer.parseInt(parts[1]);
      int seconds = Integer.parseInt(parts[2]);
      int frames = Integer.parseInt(parts[3]);
      
      // Validate ranges
      if (hours < 0 || minutes < 0 || minutes >= 60 || seconds < 0 || seconds >= 60 || frames < 0 || frames >= 24) {
        // Hours have no upper bound, while frames must be 0–23 to fit 24 fps. Any part out of
        // range makes the whole value 0.
        System.err.println("Invalid time component values in: " + timeString);
        return 0;
      }
      
      // Calculate milliseconds
      // Convert frames back to milliseconds using MILLISEC_PER_FRAME
      // Round up to the next whole millisecond
      int milliseconds = (int) Math.ceil(frames * MILLISEC_PER_FRAME);
      
      // Calculate total milliseconds
      return (hours * 3600 + minutes * 60 + seconds) * 1000 + milliseconds;
      
    } catch (NumberFormatException e) {
      // Return 0 for parsing errors with logging
      System.err.println("Error parsing time string: " + timeString + " - " + e.getMessage());
      // A non-numeric part also gives 0, with the parse message on stderr.
      return 0;
    }
  }
}
