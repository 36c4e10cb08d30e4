/*
 * Holds a cubic element's layer, position, side color string and shape floats with their defaults;
 * the image and text arrays start with two null slots each.
 */
package com.youku.android.barrage;

public class OPRBarrageCubic {

    public static class OPRBarrageCubicText {
    }

    public static class OPRBarrageCubicImage {
    }

    public int layer;
    public OPRBarragePosition position = new OPRBarragePosition();
    public String cubicSideColor;

    public OPRBarrageCubicImage images[] = new OPRBarrageCubicImage[2];
    public OPRBarrageCubicText texts[] = new OPRBarrageCubicText[2];

    public float heightScale = 1.0f;
    public float edgeRatio = 0.1f;
    public float dividedSize = 2.0f;
    public float twistAngle = 25.0f;
}
