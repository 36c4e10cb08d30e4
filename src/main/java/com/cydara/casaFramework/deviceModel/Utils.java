/*
 * Groups static device and app helpers. It reads the ANDROID_ID and build details, and it keeps a
 * user token in the default SharedPreferences under the one "userToken" key shared by the set, get
 * and clear methods. Saved language and country come from a separate preferences file named
 * "Preference". It also converts dp to pixels, integer lists to a JSONArray, and strings to MD5
 * hex.
 */
package com.cydara.casaFramework.deviceModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class Utils {

    /**
     * A null context gives null instead of an id.
     */
    public static String getDeviceId(Context context){
        return context!=null ?
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID):null;
    }

    /**
     * Save user token to shared preference
     */
    static public void setUserToken(Context context, String userToken) {
        // The context must be non-null here; commit writes synchronously, so the token is stored
        // by the time the method returns.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userToken", userToken);
        editor.commit();
    }

    static public String getUserToken(Context context) {
        return context!=null?
                PreferenceManager.getDefaultSharedPreferences(context).getString("userToken", null):null;
    }

    static public void clearUserToken(Context context) {
        if (context!=null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // In SharedPreferences, putting null for a key removes it, so a later getUserToken
            // returns its null default.
            editor.putString("userToken", null);
            editor.commit();
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOS() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Only the language part of the default locale is compared, so zh-CN and zh-TW both count as
     * Chinese and getLanguage then returns "tc".
     */
    public static boolean isLanguageZh() {
        String langLocale = Locale.getDefault().getLanguage();
        if ("zh".equalsIgnoreCase(langLocale)) {
            return true;
        }
        else {
            return false;
        }
    }

    public static String getLanguage() {
        String language = "en";
        if (Utils.isLanguageZh()) {
            language = "tc";
        }

        return language;
    }
    /**
     * Reads the "Preference" file, not the default preferences used for the token; a null context
     * or a missing key gives "zh".
     */
    public static String getSavedLanguage(Context context){
        return context!=null?
                context.getSharedPreferences("Preference", Context.MODE_PRIVATE)
                .getString("lang", "zh")
                :"zh";
    }

    /**
     * Uses the same file as getSavedLanguage; a null context or a missing key gives "TW".
     */
    public static String getSavedCountry(Context context){
        return context!=null?
                context.getSharedPreferences("Preference", Context.MODE_PRIVATE)
                .getString("country", "TW")
                :"TW";
    }

    /**
     * Check if an app has been installed or not.
     * @return return true if the app has been installed. Otherwise, return false
     */
    public static boolean appInstalledOrNot(Context context, String packageName){
        // A NameNotFoundException means the package is absent; the context must be non-null.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignore) {
            //ignore it caused by NameNotFoundException.
        }
        return false;
    }

    /**
     * Convert density-independent pixels (dp) to physical pixels,
     * rounded to the nearest pixel.
     */
    public static int dpToPx(int dp, Context context) {

        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.625 gives 26.25 +
        // 0.5 = 26.75, truncated to 26.
        return (int) (dp * density + 0.5f);
    }

    public static JSONArray toJSONArray(ArrayList<Integer> arrayList)
    {
        JSONArray jArray = new JSONArray();
        for (Integer i : arrayList) {
            jArray.put(i);
        }
        return jArray;
    }


    public static String md5(String string){
        // A null input returns an empty string rather than a hash.
        if (string == null) return "";

        byte[] hash = null;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // Each digest byte becomes two lowercase hex digits, and values below 0x10 get a leading
        // zero, so 0x0A prints "0a" and the 16-byte MD5 digest always gives 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

}
