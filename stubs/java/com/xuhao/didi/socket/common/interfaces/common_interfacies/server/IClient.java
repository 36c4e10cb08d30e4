// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.server;

/** A client connected to the server. */
public interface IClient {
    String getHostIp();

    void addIOCallback(IClientIOCallback callback);

    void removeIOCallback(IClientIOCallback callback);
}
