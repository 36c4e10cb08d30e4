/*
 * Thin static wrappers that send a tag and message to Android's Log at info or error level.
 */
package com.hihonor.mcs.media.video.logging;

import android.util.Log;

/**
 * Class Logger encapsulation
 *
 */
public class VideoLog {
    public static void logInfo(String tag, String info) {
        Log.i(tag, info);
    }

    public static void logError(String tag, String error) {
        Log.e(tag, error);
    }
}
