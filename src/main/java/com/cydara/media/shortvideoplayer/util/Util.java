/*
 * Static helpers for the player screen. They show toasts, pick fit codes from a video's player
 * style and orientation, format durations, detect dark mode, convert dp to pixels and check a
 * video's article type.
 */
package com.cydara.media.shortvideoplayer.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.Toast;

import com.cydara.media.shortvideoplayer.bean.InteractiveMediaAds;
import com.cydara.media.shortvideoplayer.bean.Video;

public class Util {

    public static void showCenterToastShort(Context context, String title, String error) {
        if (context == null)
            return;

        // Uses the application context, so the toast does not hold on to the passed context.
        Toast centerToastShort = Toast.makeText(context.getApplicationContext(), error, Toast.LENGTH_SHORT);
        // Places the toast at the bottom edge with no offset.
        centerToastShort.setGravity(Gravity.BOTTOM, 0, 0);
        centerToastShort.show();
    }

    /**
     * Returns 1 only for style 2 with width greater than height, and 2 only for style 1 with width
     * greater than height. Every other case returns 0, including null, InteractiveMediaAds, a
     * missing size, and a square video with style 2.
     */
    public static int getVideoFitButton(Video video) {

        if(video == null){
            return 0;
        }

        if((video instanceof InteractiveMediaAds)){
            return 0;
        }

        if (video.getPlayerStyle() == 2 && video.getVideoSize()!=null && video.getVideoSize().getWidth() > video.getVideoSize().getHeight()) {
            return 1;
        }else if (video.getPlayerStyle() == 2 && video.getVideoSize()!=null && video.getVideoSize().getWidth() < video.getVideoSize().getHeight()) {
            return 0;
        }else if (video.getPlayerStyle() == 1 && video.getVideoSize()!=null && video.getVideoSize().getWidth() > video.getVideoSize().getHeight()) {
            return 2;
        }else if (video.getPlayerStyle() == 1 && video.getVideoSize()!=null && video.getVideoSize().getWidth() <= video.getVideoSize().getHeight()) {
            return 0;
        }

        return 0;
    }

    /**
     * Returns 2 for style 2 when a size is present and width differs from height. Every other case
     * returns 1, including null, a missing size, and a square video with style 2.
     */
    public static int getVideoFit(Video video) {

        if(video == null){
           return 1;
        }

        if (video.getPlayerStyle() == 2 && video.getVideoSize()!=null && video.getVideoSize().getWidth() > video.getVideoSize().getHeight()) {
            return 2;
        }else if (video.getPlayerStyle() == 2 && video.getVideoSize()!=null && video.getVideoSize().getWidth() < video.getVideoSize().getHeight()) {
            return 2;
        }else if (video.getPlayerStyle() == 1 && video.getVideoSize()!=null && video.getVideoSize().getWidth() > video.getVideoSize().getHeight()) {
            return 1;
        }else if (video.getPlayerStyle() == 1 && video.getVideoSize()!=null && video.getVideoSize().getWidth() <= video.getVideoSize().getHeight()) {
            return 1;
        }

        return 1;

    }

    /**
     * Example: 125000 ms gives "02:05". Minutes are not wrapped into hours, so 3700000 ms gives
     * "61:40".
     */
    public static String convertMillisToMinutesSeconds(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = millis / (1000 * 60);

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static boolean isDarkMode(Context context){
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only for the normal UI mode type (not TV, car or watch) with the night bit set in
        // the current configuration.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_NORMAL
                && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }

    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int) ((float) dp * density + 0.5f);
    }

    public static boolean isShortVideo(Video mContentItem) {
        // The article type is boxed, so it is checked for null before it is unboxed for the ==
        // comparison.
        if(mContentItem!=null && mContentItem.getArticleType()!=null && mContentItem.getArticleType()== 4){
            return true;
        }
        return false;
    }
}
