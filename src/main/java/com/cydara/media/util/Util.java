package com.cydara.media.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time formatting, resource look-up by name and small list helpers for the player library.
 */
public class Util {

    /** Audio codes shown first in the audio list, in this order: Cantonese, Mandarin, English. */
    private static final List<String> AUDIO_ORDER = Arrays.asList("yue", "chi", "man", "cmn", "eng");

    /**
     * A duration or position in ms as "m:ss", or "h:mm:ss" from one hour on. Negative values count
     * as 0.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A wall-clock time in ms as "HH:mm". */
    public static String stringForProgramTime(long timeMs) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(timeMs));
    }

    /** A wall-clock time in ms as "HH:mm:ss". */
    public static String stringForHHMMSSProgramTime(long timeMs) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(timeMs));
    }

    /** A span in ms for the time-shift bar's section labels: "1h30m", "2h" or "45m". */
    public static String stringForSectionTime(Context context, int timeMs) {
        int totalMinutes = Math.max(timeMs, 0) / 60000;
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        if (hours > 0) {
            return minutes > 0 ? hours + "h" + minutes + "m" : hours + "h";
        }
        return minutes + "m";
    }

    /** The id of the string resource with this name in the app, or 0 when there is none. */
    public static int getResId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int convertDipsToPx(Context context, int dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    /**
     * The audio codes with Cantonese, Mandarin and English first (in that order), then the rest as
     * they came. The given list is not changed.
     */
    public static List<String> getAudioLanguageListAfterSort(List<String> languages) {
        List<String> sorted = new ArrayList<>();
        if (languages == null) {
            return sorted;
        }
        for (String code : AUDIO_ORDER) {
            for (String language : languages) {
                if (language != null && code.equalsIgnoreCase(language) && !sorted.contains(language)) {
                    sorted.add(language);
                }
            }
        }
        for (String language : languages) {
            if (!sorted.contains(language)) {
                sorted.add(language);
            }
        }
        return sorted;
    }

    /** The ad tag's cust_params ("a=1&b=2") as "a: 1, b: 2" for logs and reports. */
    public static String getCustomParamsToString(String customParams) {
        if (TextUtils.isEmpty(customParams)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : customParams.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (sb.length() > 0) sb.append(", ");
            if (eq < 0) {
                sb.append(Uri.decode(pair));
            } else {
                sb.append(Uri.decode(pair.substring(0, eq))).append(": ").append(Uri.decode(pair.substring(eq + 1)));
            }
        }
        return sb.toString();
    }

    /** True when both lists hold equal elements in the same order (both null counts as equal). */
    public static boolean isEquals(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
