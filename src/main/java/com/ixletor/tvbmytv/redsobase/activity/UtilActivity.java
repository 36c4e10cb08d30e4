/*
 * Static record of activity lifecycle timestamps and a count of open activities. It decides
 * whether the app was sent to the background and whether every activity has closed. Callers are
 * expected to call the setters from lifecycle hooks and startActivity/closeActivity as activities
 * open and close.
 */
package com.ixletor.tvbmytv.redsobase.activity;

import android.util.Log;

public class UtilActivity {
    static long activity_pause_time, activity_stop_time, activity_resume_time;

    static int numOfStack = 0;
    static boolean IS_PAUSE_COUNT_AS_BACKGROUND = false;

    /**
     * Threshold in milliseconds.
     */
    static int IS_BACKGROUND_LIMIT = 2000;
    final static String TAG = UtilActivity.class.getSimpleName();

    /**
     * Compares resume time minus stop time, or minus pause time when pauses count, against the
     * limit. Example: stop at 10,000 and resume at 13,000 gives 3,000, which exceeds 2,000, so it
     * returns true. The result only reflects a new gap after setActivityResumeTime has run.
     */
    public static boolean isApplicationBroughtToBackground() {
        if ((!IS_PAUSE_COUNT_AS_BACKGROUND && activity_resume_time - activity_stop_time > IS_BACKGROUND_LIMIT) ||
                (IS_PAUSE_COUNT_AS_BACKGROUND && activity_resume_time - activity_pause_time > IS_BACKGROUND_LIMIT)) {
            return true;
        }

        return false;
    }

    public static void setBackgroundTimeLimit(int limitInMills) {
        IS_BACKGROUND_LIMIT = limitInMills;
    }

    public static void setIsPauseCountAsBackground(boolean flag) {
        IS_PAUSE_COUNT_AS_BACKGROUND = flag;
    }

    public static void setActivityPauseTime() {
        Log.i(TAG, "setActivityPauseTime");
        activity_pause_time = System.currentTimeMillis();
    }

    public static void setActivityStopTime() {
        Log.i(TAG, "setActivityStopTime");
        activity_stop_time = System.currentTimeMillis();
    }

    public static void setActivityResumeTime() {
        Log.i(TAG, "setActivityResumeTime");
        activity_resume_time = System.currentTimeMillis();
    }

    public static void startActivity() {
        numOfStack++;
    }

    public static void closeActivity() {
        // Keeps the count from going below zero when closes outnumber starts.
        if (numOfStack > 0) {
            numOfStack--;
        }
    }

    public static boolean isAppClosed() {
        // Also true before any startActivity call.
        return numOfStack == 0;
    }

}
