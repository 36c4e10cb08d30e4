package com.cydara.android.livead;

import android.util.Log;

/**
 * Logging of the live-ad tracker; silent until a verbosity is set.
 */
public class LogUtils {
    public enum Verbosity { NONE, DEBUG }

    private static Verbosity verbosity = Verbosity.NONE;

    public static void setVerbosity(Verbosity v) {
        verbosity = v;
    }

    public static void log(String tag, String msg) {
        if (verbosity == Verbosity.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
