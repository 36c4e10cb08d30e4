package com.cydara.nexdownload.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the main thread.
 */
public class Platform {
    private static final Platform PLATFORM = new Platform();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        mHandler.post(runnable);
    }
}
