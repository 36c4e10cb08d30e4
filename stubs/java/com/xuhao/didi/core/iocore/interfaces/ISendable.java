// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.core.iocore.interfaces;

/** Something to send: its bytes as they go on the wire (the frame header included). */
public interface ISendable {
    byte[] parse();
}
