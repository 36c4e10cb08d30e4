/*
 * Downloads an image from a URL as a bitmap through Glide and rebuilds it as a fixed-size banner,
 * customHeight tall and as wide as getCustItemWidth. The banner is made in three slices: a left
 * part scaled by the height ratio, one source column stretched across the middle, and a right part
 * scaled into the far edge. The finished drawable is handed to the stored CallBack.
 * startDownloadImage uses a fixed 7/8 split, while startDownloadImageWithCustomParams uses the two
 * fractions given to the constructor. Both Glide targets read the same callback, size and padding
 * fields.
 */
package com.ixletor.tvbmytv.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixletor.tvbmytv.app.App;

public class TemplateGridImageManager {
    /**
     * Both Glide targets share this one listener, and each start call overwrites it, so
     * overlapping downloads on one instance all report to the callback set last. When it is null,
     * the built drawable is dropped.
     */
    CallBack callback = null;
    int customHeight = App.dpToPx(45);
    /**
     * Zero means the width is derived from the screen size and customPadding in getCustItemWidth;
     * any other value is used as the exact output width.
     */
    int customWidth = 0;
    int customPadding = App.dpToPx(8);

    public TemplateGridImageManager() {
    }

    /**
     * targetStrechWidthStart and targetStrechWidthEndDist are fractions of the source width, read
     * only by the custom target. The first picks the stretched column and the second marks where
     * the right slice starts in the source.
     */
    public TemplateGridImageManager(float targetStrechWidthStart, float targetStrechWidthEndDist, int customHeight) {
        this.targetStrechWidthStart = targetStrechWidthStart;
        this.targetStrechWidthEndDist = targetStrechWidthEndDist;
        this.customHeight = customHeight;
    }

    public TemplateGridImageManager(float targetStrechWidthStart, float targetStrechWidthEndDist, int customHeight, int customWidth) {
        this.targetStrechWidthStart = targetStrechWidthStart;
        this.targetStrechWidthEndDist = targetStrechWidthEndDist;
        this.customHeight = customHeight;
        this.customWidth = customWidth;
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public void startDownloadImage(Context context, String url, CallBack callback) {
        setCallback(callback);
        Glide.with(context).asBitmap().load(url).into(bgTargetDefault);
    }

    //Restrict image width , height , width finish padding
    public void startDownloadImageWithCustomParams(Context context, String url, CallBack callback) {
        setCallback(callback);
        Glide.with(context).asBitmap().load(url).into(bgTargetCustom);
    }

    public interface CallBack {
        void onImageDownloaded(BitmapDrawable bitmapDrawable);
    }

    float targetStrechWidthStart, targetStrechWidthEndDist;

    private SimpleTarget<Bitmap> bgTargetDefault = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            // resizeBitmap runs first so that ratio below is computed from the downscaled height;
            // sources narrower than the target width come through unscaled.
            bitmap = resizeBitmap(bitmap);

            // Example with an 80x40 source, height 40 and finalW 300: ratio is 1, w1 70, w2 70 and
            // w3 300-10=290, so columns 0..70 map to 0..70, column 70 fills 70..290, and columns
            // 71..80 land at 290..300.
            int finalW = getCustItemWidth();
            float ratio = (float) getCustItemHeight() / (float) bitmap.getHeight();
            int w1 = (int) ((bitmap.getWidth() / 8f) * 7);
            int w2 = (int) (w1 * ratio);
            int w3 = (int) (finalW - (bitmap.getWidth() / 8f) * ratio);
            Bitmap finalBitmap = Bitmap.createBitmap(finalW, getCustItemHeight(), Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            finalCanvas.drawBitmap(bitmap, new Rect(0, 0, w1, bitmap.getHeight()), new Rect(0, 0, w2, getCustItemHeight()), null);
            finalCanvas.drawBitmap(bitmap, new Rect(w1, 0, w1 + 1, bitmap.getHeight()), new Rect(w2, 0, w3, getCustItemHeight()), null);
            finalCanvas.drawBitmap(bitmap, new Rect(w1 + 1, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(w3, 0, finalW, getCustItemHeight()), null);

            if (callback != null)
                callback.onImageDownloaded(new BitmapDrawable(finalBitmap));
        }
    };
    private SimpleTarget<Bitmap> bgTargetCustom = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            bitmap = resizeBitmap(bitmap);

            int finalW = getCustItemWidth();
            float ratio = (float) getCustItemHeight() / (float) bitmap.getHeight();
            // Example with start 0.3, endDist 0.7, a 100px-wide source, ratio 1 and finalW 300: w1
            // is 30 and w3 is 300-30=270. Column 30 is stretched over 30..270 and source columns
            // 70..100 fill 270..300, so source columns 31..69 are not drawn.
            int w1 = (int) (bitmap.getWidth() * targetStrechWidthStart);
            int w2 = (int) (w1 * ratio);
            int w3 = (int) (finalW - (bitmap.getWidth() * (1 - targetStrechWidthEndDist)) * ratio);
            Bitmap finalBitmap = Bitmap.createBitmap(finalW, getCustItemHeight(), Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            finalCanvas.drawBitmap(bitmap, new Rect(0, 0, w1, bitmap.getHeight()), new Rect(0, 0, w2, getCustItemHeight()), null);
            finalCanvas.drawBitmap(bitmap, new Rect(w1, 0, w1 + 1, bitmap.getHeight()), new Rect(w2, 0, w3, getCustItemHeight()), null);
            finalCanvas.drawBitmap(bitmap, new Rect((int) (bitmap.getWidth() * targetStrechWidthEndDist), 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(w3, 0, finalW, getCustItemHeight()), null);

            if (callback != null)
                callback.onImageDownloaded(new BitmapDrawable(finalBitmap));
        }
    };

    private int getCustItemHeight() {
        return customHeight;
    }

    /**
     * Returns this for chaining. It only changes the output while customWidth is 0, because
     * getCustItemWidth returns customWidth first.
     */
    public TemplateGridImageManager setCustomPadding(int customPadding) {
        this.customPadding = customPadding;
        return this;
    }

    /**
     * Example with a 1080px screen and 24px padding: a phone gets 1032, a tablet in portrait gets
     * 516 and a tablet in landscape gets 336.
     */
    private int getCustItemWidth() {
        if (customWidth != 0)
            return customWidth;
        int width;
        if (!App.getIsTablet())
            width = App.screenWidth() - customPadding * 2; //phone, 1 padding for each side
        else {
            if (App.me.isPortrait())
                width = App.screenWidth() / 2 - customPadding; //tablet portrait, calc half the screen and have between padding
            else
                width = App.screenWidth() / 3 - customPadding; //tablet landscape, calc 1/3 the screen and have between padding
        }
        return width;
    }

    /**
     * Sources at least as wide as the target are downscaled by the smaller of the width and height
     * scales, so the result fits both bounds. For example, 600x200 into 300x45 gives scales 0.5
     * and 0.225, so the result is 135x45.
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        if (bitmap.getWidth() < getCustItemWidth())
            return bitmap;

        float widthScale = (float) getCustItemWidth() / (float) bitmap.getWidth();
        float heightScale = (float) getCustItemHeight() / (float) bitmap.getHeight();
        float ratio = Math.min(widthScale, heightScale);
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}
