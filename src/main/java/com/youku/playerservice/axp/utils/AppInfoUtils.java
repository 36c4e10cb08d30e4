/*
 * Static helpers for client metadata: they parse numbers with fallbacks, URL-encode strings,
 * append query parameters, read the release app key and English app name, build a user-agent
 * string and classify the client type. Each helper catches its own failures and returns a default,
 * null or its input instead of throwing. The board platform is read once from a system property
 * and kept in a static field.
 */
package com.youku.playerservice.axp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.youku.phone.keycenter.YkKeyCenterConstant;
import com.youku.upsplayer.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class AppInfoUtils {

    public static final String logTag = "x";
    /**
     * Cached board platform. An empty value counts as not yet read, so an empty property is looked
     * up again on every call.
     */
    private static String boardPlatform = "";

    public static int parseIntOrDefault(String s, int defaultValue) {
        int result = defaultValue;
        try {
            // Only plain digit strings are parsed, so "-5" returns the default. An overlong value
            // such as "99999999999" passes the check but throws in parseInt, which also yields the
            // default.
            if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s))
                result = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseLongOrDefault(String s, long defaultValue) {
        long result = defaultValue;
        try {
            if (!TextUtils.isEmpty(s)) {
                // Unlike the int variant there is no digit check, so a leading sign is accepted
                // and malformed text falls through to the catch.
                result = Long.parseLong(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Deprecated
    public static ClientType getClientType(Context c) {
        return ClientType.getClientType(c);
    }


    public static String getReleaseAppKey() {
        String appKey = null;
        try {
            // Any Throwable from the key lookup is swallowed, so the result is null.
            appKey = YkKeyCenterConstant.getAppkeyRelease();
        } catch (Throwable e) {
        }
        return appKey;
    }

    public static String urlEncode(String url) {
        if (url != null) {
            try {
                // If encoding fails, the original string is returned unchanged; null input returns
                // null.
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.log(AppInfoUtils.logTag, "encode " + e.toString());
                e.printStackTrace();
            }
        }

        return url;
    }

    public static String appendQueryParam(String url, String key) {
        if (!TextUtils.isEmpty(url))
            if ((url.toLowerCase().contains("http://")) || (url.toLowerCase().contains("https://"))) {

                if (url.contains("?")) {
                    url = url + "&" + key;
                } else {
                    url = url + "?" + key;
                }
            }


        return url;
    }


    public static String getEnglishAppName() {
        String englishAppNameKey = null;
        try {
            englishAppNameKey = YkKeyCenterConstant.getAppNameEnglish();
        } catch (Throwable e) {
        }
        return englishAppNameKey;
    }

    public static String getBoardPlatform(Context context) {
        if (!TextUtils.isEmpty(boardPlatform)) {
            return boardPlatform;
        }
        boardPlatform = DeviceCapabilityUtil.getSystemProperty("ro.board.platform", "");
        return boardPlatform;
    }

    public static boolean isPugvOrPushplay(String type) {
        if ("pugv".equals(type) || "pushplay".equals(type))
            return true;
        return false;
    }

    public static String getAppKey(Context context) {
        return getReleaseAppKey();
    }

    /**
     * If the version lookup fails, the text "null" appears in the second semicolon-separated
     * field.
     */
    public static String getUserAgent(Context context) {
        // Youku优酷;4.4.0;Android;4.3.1;GT-I9500
        return "Youku;" + getVersionName(context) + ";Android;" + android.os.Build.VERSION.RELEASE + ";"
                + android.os.Build.MODEL;
    }

    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags of 0 request only basic package info; any lookup failure makes this method
            // return null.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isYoukuOrGoogleClient(Context context) {
        ClientType ct = ClientType.getClientType(context);
        // Accepts the same four types as isYoukuClient plus GOOGLE.
        if (ct == ClientType.YOUKU || ct == ClientType.YOUKU_HWBAIPAI || ct == ClientType.HONOR_BAIPAI
                || ct == ClientType.TUDOU || ct == ClientType.GOOGLE) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isYoukuClient(Context context) {
        ClientType ct = ClientType.getClientType(context);
        if (ct == ClientType.YOUKU || ct == ClientType.YOUKU_HWBAIPAI || ct == ClientType.HONOR_BAIPAI
                || ct == ClientType.TUDOU) {
            return true;
        } else {
            return false;
        }
    }
}
