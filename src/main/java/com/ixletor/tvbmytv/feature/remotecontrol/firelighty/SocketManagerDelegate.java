/*
 * Callbacks that SocketManager uses to report server start and stop, connections and
 * disconnections by peer IP, received messages and completed writes.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import java.util.Map;

public interface SocketManagerDelegate {

    void onServerStarted();
    void onSocketConnected(String name);
    void onSocketDisconnect(String name);
    void onServerDisconnect();
    void onReceiveData(Map<String, Object> data);
    void onSentData();

}
