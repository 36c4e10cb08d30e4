// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/** One outgoing connection. */
public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    IConnectionManager registerReceiver(SocketActionAdapter receiver);

    IConnectionManager unRegisterReceiver(SocketActionAdapter receiver);

    void connect();

    void disconnect();

    IConnectionManager send(ISendable sendable);

    boolean isConnect();
}
