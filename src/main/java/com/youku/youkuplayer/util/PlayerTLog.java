/*
 * Forwards play-flow messages to AxpLogger.logPlayFlow unchanged.
 */
package com.youku.youkuplayer.util;

import com.youku.playerservice.axp.utils.AxpLogger;

public class PlayerTLog {

    public static void playLog(String msg) {
        AxpLogger.logPlayFlow(msg);
    }

}
