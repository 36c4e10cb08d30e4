// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.core.pojo;

/** A received frame: its header and its body. */
public class OriginalData {
    private byte[] headBytes;
    private byte[] bodyBytes;

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public void setHeadBytes(byte[] headBytes) {
        this.headBytes = headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }
}
