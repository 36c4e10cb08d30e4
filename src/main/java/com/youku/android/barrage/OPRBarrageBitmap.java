/*
 * Holds a bitmap's bytes, size and flags, the dLeft to dBottom values, layer and subLayer, and a
 * position created per instance.
 */
package com.youku.android.barrage;

public class OPRBarrageBitmap {
    public byte[] data;
    public int width, height;
    public boolean needRepeat;
    public boolean isPremultiplied;

    public float dLeft;
    public float dRight;
    public float dTop;
    public float dBottom;

    public int layer;
    public int subLayer;
    public OPRBarragePosition position = new OPRBarragePosition();

    public boolean supportRhythm = false;
}
