/*
 * Holds one text's content, font, timing, border, shadow and color, and can rewrite its color from
 * ARGB to RGBA byte order in place.
 */
package com.youku.android.barrage;

public class OPRBarrageText {
    public String content;
    public String fontName;
    public int fontSize;
    public int duration;
    public int alpha;

    public int borderWidth;
    public int borderHeight;
    public int color;
    public int shadowRadius;

    public OPRBarrageCubic.OPRBarrageCubicImage[] images;
    public OPRBarragePosition position = new OPRBarragePosition();

    // ARGB -> RGBA
    public int convertColor(int color) {
        // Example: 0x80FF0000 gives (0xFF0000 << 8) = 0xFF000000 plus 0x80, so 0xFF000080; the
        // unsigned shift keeps the alpha byte from sign-extending.
        return ((color  & 0xFFFFFF) << 8) + (color  >>> 24);
    }

    public void applyColor() {
        // Not idempotent: each call rotates the bytes once more.
        this.color = convertColor(this.color);
    }

    public void startAnimation() {
        if(images == null) return;
        if(images.length > 0) {
            OPRBarrageCubic.OPRBarrageCubicImage image = images[0];
            // 总是抛出 NullPointerException
            throw null;
        }
    }

    public void stopAnimation() {
        if(images == null) return;

        if(images.length > 0) {
            OPRBarrageCubic.OPRBarrageCubicImage image = images[0];
            // 总是抛出 NullPointerException
            throw null;
        }
    }
}
