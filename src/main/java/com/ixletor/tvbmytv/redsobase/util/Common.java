package com.ixletor.tvbmytv.redsobase.util;

import android.util.Log;

/**
 * Logging of the library code, under one tag.
 */
public class Common {
    static final String TAG = "redsobase";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
