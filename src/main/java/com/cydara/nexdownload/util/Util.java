/*
 * Reads and sets a one-time boolean flag in the app's private shared preferences file, named after
 * the package.
 */
package com.cydara.nexdownload.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {
    private static final int TIME_OUT = 10 * 1000; // 超时时间

    public static boolean hasUpdateBossId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), 0);
        return prefs.getBoolean("hasUpdateBossId", false);
    }

    public static void updateBossIdDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hasUpdateBossId", true);
        // commit writes synchronously and returns whether it succeeded; that result is not checked
        // here.
        editor.commit();
    }
}
