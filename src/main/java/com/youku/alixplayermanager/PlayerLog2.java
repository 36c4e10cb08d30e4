/*
 * Sends messages to RemoteLogger under a fixed tag while the public static enabled switch is true.
 */
package com.youku.alixplayermanager;

import com.youku.media.arch.instruments.utils.RemoteLogger;

/**
 * 用于日志打印
 */
public class PlayerLog2 {
    public static boolean enabled = true;

    public static void log(String format) {
        if (enabled) {
            RemoteLogger.log("AlixPlayerManager", format);
        }
    }
}
