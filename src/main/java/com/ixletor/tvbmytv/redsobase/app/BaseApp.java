package com.ixletor.tvbmytv.redsobase.app;

import android.app.Application;

/**
 * Base of the app's Application: the process-wide context of the library code, and the cache
 * folder name its downloads unpack into.
 */
public class BaseApp extends Application {
    public static final String ZIP_FOLDER_NAME = "zip";

    public static BaseApp me;

    @Override
    public void onCreate() {
        super.onCreate();
        me = this;
    }
}
