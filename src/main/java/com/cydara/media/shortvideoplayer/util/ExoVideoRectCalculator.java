/*
 * Finds where a video appears inside a view when it is scaled to fit with its aspect ratio kept
 * and centred, so the bars fall on the top and bottom or on the sides. It returns the result as a
 * Rect in the view's own coordinates. When either size is missing or not positive, it returns an
 * empty Rect with all four edges at zero.
 */
package com.cydara.media.shortvideoplayer.util;

import android.graphics.Rect;
import android.view.View;

import com.cydara.media.shortvideoplayer.bean.VideoSize;

public class ExoVideoRectCalculator {

    public static Rect calculateVideoRect(View playerView, VideoSize videoSize) {
        Rect videoRect = new Rect();

        // Both heights must be positive before the two divisions below, so bad input never divides
        // by zero.
        if ((videoSize != null && videoSize.getWidth() > 0 && videoSize.getHeight() > 0)
                && (playerView != null && playerView.getWidth() > 0 && playerView.getHeight() > 0)) {
            int screenWidth = playerView.getWidth();
            int screenHeight = playerView.getHeight();
            int videoWidth = videoSize.getWidth();
            int videoHeight  = videoSize.getHeight();

            float videoAspectRatio = ((float) videoWidth) / videoHeight;
            float viewAspectRatio = ((float) screenWidth) / screenHeight;

            // Example: a 1920x1080 video (ratio 1.778) in a 1080x1920 view (ratio 0.5625) takes
            // the full width 1080 and a height of 607. The offset is (1920-607)/2 = 656, giving
            // the rect (0, 656, 1080, 1263).
            if (videoAspectRatio > viewAspectRatio) {
                videoWidth = screenWidth;
                videoHeight = (int) (videoWidth / videoAspectRatio);
            } else {
                videoHeight = screenHeight;
                videoWidth = (int) (videoHeight * videoAspectRatio);
            }

            int startX = (screenWidth - videoWidth) / 2;
            int startY = (screenHeight - videoHeight) / 2;
            int endX = startX + videoWidth;
            int endY = startY + videoHeight;

            videoRect.left = startX;
            videoRect.top = startY;
            videoRect.right = endX;
            videoRect.bottom = endY;
        }

        return  videoRect;
    }
}
