// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.client.sdk.client.connection;

/** A dropped connection stays dropped. */
public class NoneReconnect extends AbsReconnectionManager {
}
