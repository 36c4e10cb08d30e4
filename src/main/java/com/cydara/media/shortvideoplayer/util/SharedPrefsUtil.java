/*
 * Holds a single mute flag in a private preferences file, reached through one lazily created
 * instance. The instance keeps no Context, so every call must pass one in.
 */
package com.cydara.media.shortvideoplayer.util;

import android.content.Context;
import android.util.Log;

public class SharedPrefsUtil {

    private static final String PREFS_NAME = "shorts_preferences";

    private static SharedPrefsUtil instance;

    public synchronized static SharedPrefsUtil getInstance(){
        if(instance == null){
            instance = new SharedPrefsUtil();
        }
        return instance;
    }

    private SharedPrefsUtil(){
    }

    public boolean isMuted(Context context) {
        // Reads the stored flag a second time, only to log it, before the read that is returned.
        Log.d("SharedPrefsUtil", "SharedPrefsUtil isMuted = "+ context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isMuted", false));
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isMuted", false);
    }

    public void setMuted(Context context, boolean isMuted) {
        // commit writes to disk before returning; its boolean result is dropped.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("isMuted", isMuted).commit();
    }
}
