package com.cydara.media.info;

import android.graphics.Bitmap;

/**
 * A time-shift preview thumbnail and the stream time (CTS) it shows.
 */
public class ThumbnailInfo {
    private final int cts;
    private final Bitmap bitmap;

    public ThumbnailInfo(int cts, Bitmap bitmap) {
        this.cts = cts;
        this.bitmap = bitmap;
    }

    public int getCTS() {
        return cts;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
