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
    private static int dip2px(Context context, float f) {
        return DensityUtils.dpToPx(context, f);
    }

    /**
     * Decodes off the main thread and posts the bitmap back, since views may only be touched on
     * the UI thread. Any failure is only logged and leaves the view unchanged.
     */
    public static void loadImageFromUrl(ImageView imageView, String str) {
        ThreadUtils.runOnCachedThread(() -> {
            try {
                Bitmap decodeStream;
                try (InputStream inputStream = new URL(str).openStream()) {
                    decodeStream = BitmapFactory.decodeStream(inputStream);
                }
                ThreadUtils.runOnUiThread(() -> {
                    imageView.setImageBitmap(decodeStream);
                });
            } catch (Exception e) {
                AxpLogger.logTagged("WaterMarkUtil", Log.getStackTraceString(e));
            }
        });
    }

    /**
     * i picks the corner: 0 top-start, 1 top-end, 2 bottom-end, 3 bottom-start. Any other value
     * sets only the size. posX and posY are dp offsets from that corner.
     */
    public static void setLayoutParams(Context context, FrameLayout.LayoutParams layoutParams, int i, WaterMarkBean.DisplayDTOS displayDTOS) {
        if (context != null && layoutParams != null && displayDTOS != null) {
            int i2 = displayDTOS.width;
            // Size is applied only when both sides are nonzero, as raw pixels without dp
            // conversion.
            if (!(i2 == 0 || displayDTOS.height == 0)) {
                layoutParams.width = i2;
                layoutParams.height = displayDTOS.height;
            }
            float f = displayDTOS.posX;
            float f2 = displayDTOS.posY;
            if (i == 0) {
                // 48 is Gravity.TOP and 80 is Gravity.BOTTOM.
                layoutParams.gravity = Gravity.START | 48;
                layoutParams.topMargin = dip2px(context, f2);
            } else if (i == 1) {
                layoutParams.gravity = Gravity.END | 48;
                layoutParams.topMargin = dip2px(context, f2);
                layoutParams.rightMargin = dip2px(context, f);
                return;
            } else if (i == 2) {
                layoutParams.gravity = Gravity.END | 80;
                layoutParams.bottomMargin = dip2px(context, f2);
                layoutParams.rightMargin = dip2px(context, f);
                return;
            } else if (i != 3) {
                return;
            } else {
                layoutParams.gravity = Gravity.START | 80;
                layoutParams.bottomMargin = dip2px(context, f2);
            }
            // Only cases 0 and 3 reach this line. Cases 1 and 2 return early because they use
            // rightMargin.
            layoutParams.leftMargin = dip2px(context, f);
        }
    }
}
