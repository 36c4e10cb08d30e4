/*
 * Prints an exception's stack trace, or rethrows it wrapped when rethrow is set.
 */
package com.cydara.media.interactivevod;

public class ExceptionLogWrapper {
  static boolean rethrow;

  public static void logException(Exception e) {
    if (rethrow)
      throw new RuntimeException(e);
    e.printStackTrace();
  }
}
