// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.client.sdk.client.connection;

/** What to do when a connection drops. */
public abstract class AbsReconnectionManager {
}
