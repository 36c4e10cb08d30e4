/*
 * Generates QR code bitmaps off the UI thread. The public overloads start a worker thread that
 * calls the private encoder, then post the result back through runOnUiThread to the callback. The
 * encoder asks ZXing for a square matrix and paints each module with the app's black or white
 * color.
 */
package com.ixletor.tvbmytv.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.cydara.mytvsuper.R;

import java.util.EnumMap;
import java.util.Map;

public class QrUtil {

    /**
     * Generates an 800px QR bitmap on a background thread and delivers it
     * to the callback on the UI thread.
     */
    public static void getQrBitmap(final Activity activity, final String share,
                                   final QrUtilCallBack callBack) throws WriterException {
        // The default size of 800 is passed on as both width and height.
        getQrBitmap(activity, share, 800, callBack);
    }

    /**
     * Generates a QR bitmap on a background thread and delivers it
     * to the callback on the UI thread.
     */
    public static void getQrBitmap(final Activity activity, final String share,
                                   final int size, final QrUtilCallBack callBack)
            throws WriterException {

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // Null comes back when encoding rejects the contents or size, and the callback
                    // below still runs with that null.
                    final Bitmap bmp = getQrBitmap(activity, size, share);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onBitmapReady(bmp);
                        }
                    });
                } catch (WriterException e) {
                    // On this failure the stack trace is printed and the callback is never
                    // invoked.
                    e.printStackTrace();
                }
            }
        };
        t.start();

    }

    private static Bitmap getQrBitmap(Context context, int size,
                                      String share) throws WriterException {
        BitMatrix result;
        try {
            Map<EncodeHintType, Object> qrHint = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // The margin hint sets the width of the blank border around the code, counted in
            // modules.
            qrHint.put(EncodeHintType.MARGIN, 2);
            result = new MultiFormatWriter().encode(share,
                    BarcodeFormat.DATA_MATRIX.QR_CODE, size, size,
                    qrHint);
        } catch (IllegalArgumentException iae) {
            // Invalid contents or size
            return null;
        }
        
        // The dimensions are read back from the matrix rather than reused from size.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int yOffset;
        for (int y = 0; y < h; y++) {
            // Pixels are stored row-major, so (x, y) sits at y*w + x; with w = 800, the point (3,
            // 2) is at index 1603.
            yOffset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[yOffset + x] = result.get(x, y) ? context.getResources().getColor(R.color.black) : context.getResources().getColor(R.color.white);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        // The stride w matches the row-major fill above, so each row lines up.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
     
    /**
     * Called on the UI thread, possibly with a null bitmap.
     */
    public static interface QrUtilCallBack {
        public void onBitmapReady(Bitmap bmp);
    }
}
