/*
 * Loads a watermark image off the UI thread and positions a watermark view inside a FrameLayout.
 * loadImageFromUrl fetches and decodes the image on a cached background thread, then posts the
 * bitmap back to the UI thread to set on the ImageView, and only logs any failure. setLayoutParams
 * copies the size from the display bean and turns its dp offsets into pixel margins for the chosen
 * corner.
 */
package com.youku.youkuplayer.plugin.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.youkuplayer.util.DensityUtils;
import com.youku.youkuplayer.util.ThreadUtils;

import java.io.InputStream;
import java.net.URL;

public class WaterMarkUtil {
    private static int dip2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static void loadImageFromUrl(ImageView imageView, String imageUrl) {
        ThreadUtils.runOnCachedThread(() -> {
            try {
                Bitmap bitmap;
                // The try-with-resources closes the stream before the UI post, so the network
                // connection is released even though the bitmap is used later; if decoding fails,
                // BitmapFactory returns null and the view is set to null.
                try (InputStream inputStream = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                ThreadUtils.runOnUiThread(() -> {
                    imageView.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                // A bad URL, network error or read failure lands here, and the ImageView keeps
                // whatever it showed before.
                AxpLogger.logTagged("WaterMarkUtil", Log.getStackTraceString(e));
            }
        });
    }

    /**
     * corner picks the corner: 0 top-start, 1 top-end, 2 bottom-end, 3 bottom-start. Any other value
     * sets only the size. posX and posY are dp offsets from that corner.
     */
    public static void setLayoutParams(Context context, FrameLayout.LayoutParams layoutParams, int corner, WaterMarkBean.DisplayDTOS displayDTOS) {
        if (context != null && layoutParams != null && displayDTOS != null) {
            int width = displayDTOS.width;
            // The size is applied only when both values are nonzero, and it is used as pixels with
            // no dp conversion, unlike the margins; width 120 with height 0 leaves the existing
            // size alone.
            if (!(width == 0 || displayDTOS.height == 0)) {
                layoutParams.width = width;
                layoutParams.height = displayDTOS.height;
            }
            float posX = displayDTOS.posX;
            float posY = displayDTOS.posY;
            if (corner == 0) {
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.topMargin = dip2px(context, posY);
            } else if (corner == 1) {
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                layoutParams.topMargin = dip2px(context, posY);
                layoutParams.rightMargin = dip2px(context, posX);
                // The end corners set rightMargin and return, so the leftMargin line at the bottom
                // runs only for corners 0 and 3.
                return;
            } else if (corner == 2) {
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                layoutParams.bottomMargin = dip2px(context, posY);
                layoutParams.rightMargin = dip2px(context, posX);
                return;
            } else if (corner != 3) {
                // Any other corner value returns here, after only the size has been set, leaving
                // gravity and margins untouched.
                return;
            } else {
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                layoutParams.bottomMargin = dip2px(context, posY);
            }
            // Reached only for the start corners, which place the horizontal offset on the left;
            // posX 8 becomes dip2px(context, 8) pixels.
            layoutParams.leftMargin = dip2px(context, posX);
        }
    }
}
