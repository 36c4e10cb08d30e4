// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.server;

/** Lets a shutdown that was announced go ahead. */
public interface IServerShutdown {
    void shutdown();
}
