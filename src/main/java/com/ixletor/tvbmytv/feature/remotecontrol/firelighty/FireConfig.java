/*
 * Keeps the socket connection timeout as a process-wide static value, which stays zero until set.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

public class FireConfig {
    public static int getSocketConnectionTimeout() {
        return socketConnectionTimeout;
    }

    public static void setSocketConnectionTimeout(int socketConnectionTimeout) {
        FireConfig.socketConnectionTimeout = socketConnectionTimeout;
    }

    static int socketConnectionTimeout;
}
