/*
 * Mutable pair of an integer type code and a long id, with no behaviour of its own.
 */
package com.cydara.media.shortvideoplayer.bean;

public class History {
    public int type;
    public long id;

    public History(int type, long id) {
        this.type = type;
        this.id = id;
    }
}
