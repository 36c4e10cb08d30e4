package com.ixletor.tvbmytv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Crops a bitmap into a circle, or scales it to a size with rounded corners (all four, or the top
 * two only).
 */
public class GraphicsUtil {

    /** The centred circle of the bitmap, inset by border pixels. */
    public Bitmap getCircleBitmap(Bitmap bitmap, int border) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f - Math.max(0, border);
        canvas.drawCircle(size / 2f, size / 2f, Math.max(radius, 0), paint);
        return output;
    }

    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, int width, int height) {
        return rounded(bitmap, radius, width, height, false);
    }

    public Bitmap getTopRoundedCornerBitmap(Bitmap bitmap, int radius, int width, int height) {
        return rounded(bitmap, radius, width, height, true);
    }

    private Bitmap rounded(Bitmap bitmap, int radius, int width, int height, boolean topOnly) {
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        float[] radii = topOnly ? new float[]{r, r, r, r, 0, 0, 0, 0} : new float[]{r, r, r, r, r, r, r, r};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return output;
    }
}
