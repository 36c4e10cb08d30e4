/*
 * Draws the text of the first type-20 watermark from a VOD item's UPS info into a bitmap. The
 * bitmap is handed to an AlixPlayer after filter 21 is enabled. Nothing happens for null
 * arguments, a non-AlixPlayer player, a non-VOD item or when no such watermark exists. Exceptions
 * are caught and logged under the play's tag.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.upsplayer.module.Watermark;

import java.util.HashMap;
import java.util.Map;

/**
 * WatermarkModule 水印处理：取后台下发的 type 为 20 的水印文字，绘制成图片后交给播放器显示。
 */
public final class WatermarkModule {

    private final Context context;

    public WatermarkModule(Context context) {
        this.context = context;
    }

    /**
     * Text is 12sp white at alpha 178 of 255. Width is the measured text width truncated to int,
     * and height is descent minus ascent, since ascent is negative. The baseline sits at leading
     * minus ascent. With ascent -30, descent 8 and leading 0, the bitmap is 38 px high with the
     * baseline at 30. Empty text gives width 0, which makes Bitmap.createBitmap throw.
     */
    private Bitmap createWatermarkBitmap(String watermarkText) {
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.WHITE);
        paint.setAlpha(178);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int width = (int) paint.measureText(watermarkText);
        int height = (fm.descent - fm.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(watermarkText, 0, fm.leading - fm.ascent, paint);
        canvas.save();
        return bitmap;
    }

    /**
     * Walks the chain video info, UPS info, watermarks, stopping at any null, and returns the
     * first watermark whose type is 20.
     */
    private Watermark findWatermark(VodItem vodInfo) {
        if (vodInfo.getVideoInfo() != null && vodInfo.getVideoInfo().getUpsInfo() != null
                && vodInfo.getVideoInfo().getUpsInfo().getWatermarks() != null) {
            for (Watermark watermark : vodInfo.getVideoInfo().getUpsInfo().getWatermarks()) {
                if (watermark.type == 20) {
                    return watermark;
                }
            }

        }
        return null;
    }

    /**
     * 开启水印滤镜，并把水印文字绘制的图片设置给播放器
     */
    public void applyWatermark(IAlixPlayer player, PlayInfo playInfo) {
        if (player == null || playInfo == null) {
            return;
        }
        if (!(player instanceof AlixPlayer)) {
            return;
        }
        try {
            AlixPlayer alixPlayer = (AlixPlayer) player;
            PlayItem playItem = playInfo.getPlayItem();
            if (playItem instanceof VodItem) {
                Watermark watermark = findWatermark((VodItem) playItem);
                if (watermark != null) {
                    String text = watermark.text;
                    // The fps value is the first display entry's duration times 25, so a duration
                    // of 4 gives "100". An empty display array throws here and is caught below.
                    int framerate = watermark.displayDTOS[0].duration * 25;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("enable", "1");
                    // The filter is enabled before the bitmap is set, and the width and height
                    // sent match the bitmap drawn from the text.
                    alixPlayer.setFilter(21, params);

                    Map<String, String> bitmapInfo = new HashMap<String, String>();
                    Bitmap bitmap = createWatermarkBitmap(text);
                    bitmapInfo.put("type", "watermark");
                    bitmapInfo.put("fps", framerate + "");
                    bitmapInfo.put("height", bitmap.getHeight() + "");
                    bitmapInfo.put("width", bitmap.getWidth() + "");
                    alixPlayer.setBitmap(bitmapInfo, bitmap);
                }
            }
        } catch (Exception e) {
            AxpLogger.logMiddleLayer(playInfo.getPlayParams().getTag(), Log.getStackTraceString(e));
        }
    }
}
