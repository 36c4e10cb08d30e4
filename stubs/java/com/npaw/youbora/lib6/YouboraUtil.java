// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): its rendition helper.
package com.npaw.youbora.lib6;

public class YouboraUtil {
    /** "1280x720@2Mbps" style text; a missing size or bitrate is left out. */
    public static String buildRenditionString(int width, int height, double bitrate) {
        StringBuilder sb = new StringBuilder();
        if (width > 0 && height > 0) {
            sb.append(width).append('x').append(height);
            if (bitrate > 0) {
                sb.append('@');
            }
        }
        if (bitrate > 0) {
            if (bitrate < 1e3) {
                sb.append(Math.round(bitrate)).append("bps");
            } else if (bitrate < 1e6) {
                sb.append(Math.round(bitrate / 1e3)).append("Kbps");
            } else {
                sb.append(String.format(java.util.Locale.US, "%.2fMbps", bitrate / 1e6));
            }
        }
        return sb.toString();
    }
}
