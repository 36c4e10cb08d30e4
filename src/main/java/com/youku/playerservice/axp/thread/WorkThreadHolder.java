/*
 * Hands out the Looper of one shared HandlerThread, starting the thread on first use and starting
 * a new one whenever the previous thread is no longer alive.
 */
package com.youku.playerservice.axp.thread;

import android.os.HandlerThread;
import android.os.Looper;

public class WorkThreadHolder {
    private static HandlerThread thread;

    // Lazily (re)creates the shared work thread if it is missing or has died.
    private static HandlerThread obtainThread() {
        if (thread == null || !thread.isAlive()) {
            synchronized (WorkThreadHolder.class) {
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread("CacheWorkThread");
                    thread.start();
                }
            }
        }
        return thread;
    }

    private WorkThreadHolder() {
    }

    public static Looper getLooper() {
        // HandlerThread.getLooper blocks until the newly started thread has prepared its looper.
        return obtainThread().getLooper();
    }
}
