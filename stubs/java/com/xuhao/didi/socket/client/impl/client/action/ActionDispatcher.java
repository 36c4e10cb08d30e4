// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.client.impl.client.action;

/** Hands the connection's callbacks to the thread that the options' ThreadModeToken picks. */
public class ActionDispatcher {
    /** One callback to run. */
    public abstract static class ActionRunnable implements Runnable {
    }
}
