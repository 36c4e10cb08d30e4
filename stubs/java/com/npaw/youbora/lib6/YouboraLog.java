// Stand-in for the NPAW Youbora analytics SDK (com.nicepeopleatwork:youboralib, not served by Maven Central): its logger.
package com.npaw.youbora.lib6;

import android.util.Log;

public class YouboraLog {
    public enum Level { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

    private static Level debugLevel = Level.ERROR;

    public static void setDebugLevel(Level level) {
        debugLevel = level;
    }

    public static void debug(String message) {
        if (debugLevel.ordinal() >= Level.DEBUG.ordinal()) {
            Log.d("Youbora", message);
        }
    }
}
