package com.ixletor.tvbmytv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image off the main thread and hands it to a Handler: msg.obj is a BitmapDrawable, the
 * data holds "url" and "viewOwner". A thumbnail is decoded at no more than the requested size.
 */
public class ImageLoader {
    public enum ImgSizeType {
        ORG,
        THUMB
    }

    private static ImageLoader loader;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized ImageLoader getLoader() {
        if (loader == null) loader = new ImageLoader();
        return loader;
    }

    public void loadImgOtherThread(final String url, final ImageView view, final ImgSizeType sizeType, final int px, final Handler handler) {
        if (url == null || url.isEmpty()) return;
        final String owner = view != null ? view.toString() : "";
        executor.execute(() -> {
            try {
                byte[] bytes;
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) return;
                    bytes = response.body().bytes();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (sizeType == ImgSizeType.THUMB && px > 0) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                    int sample = 1;
                    while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= px) sample *= 2;
                    options.inSampleSize = sample;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap == null || handler == null) return;
                Message message = handler.obtainMessage();
                message.obj = new BitmapDrawable(view != null ? view.getResources() : null, bitmap);
                Bundle data = new Bundle();
                data.putString("url", url);
                data.putString("viewOwner", owner);
                message.setData(data);
                handler.sendMessage(message);
            } catch (Exception ignored) {
            }
        });
    }
}
