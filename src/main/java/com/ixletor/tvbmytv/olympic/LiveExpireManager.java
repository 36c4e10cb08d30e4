/*
 * Measures how long has passed since a start time and reports two expiry levels through one static
 * callback. Every field is static, so all callers share one timer, one callback, one start time
 * and one set of flags. startTimer resets the flags and counters, then schedules a task that fires
 * once a second. Each tick asks the callback to check expiry. Once checkExpired has raised a level
 * flag, each tick also passes that level's countdown to the callback.
 */
package com.ixletor.tvbmytv.olympic;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class LiveExpireManager {
    public static String TAG = LiveExpireManager.class.getSimpleName();
    /**
     * Holds the class-load time until setStartTime replaces it.
     */
    public static long epg_start_time = Calendar.getInstance().getTimeInMillis();

    public static Timer timer;

    /**
     * Starting countdown values. reset restores them, and each timer tick lowers the active one by
     * one.
     */
    public static int onExpiredSecLevelCountDownSec = 11;
    public static int onExpiredFirstLevelCountDownSec = 61;
    public static boolean isExpiredFirstLevel;
    public static boolean isExpiredSecLevel;

    public static Callback mCallback;

    public static void setStartTime(long startTime) {
        epg_start_time = startTime;
    }

    public static void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * reset runs first, so a second call clears the flags and counters but keeps the existing
     * timer rather than scheduling another task.
     */
    public static void startTimer() {
        reset();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ExpireTimerTask(), 1000, 1000);
        }
    }

    /**
     * Clears the flags but leaves the counters alone. timer is nulled even if cancel throws, so
     * the next startTimer builds a fresh Timer.
     */
    public static void stopTimer() {
        try {
            isExpiredFirstLevel = false;
            isExpiredSecLevel = false;

            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        timer = null;
    }

    /**
     * Takes elapsed milliseconds since epg_start_time. Each level's one-shot callback fires once,
     * until reset or stopTimer clears its flag, and mCallback must be set. Example: 25 hours
     * elapsed fires only onExpiredFirstLevel; 31 hours fires only onExpiredSecLevel.
     */
    public static void checkExpired(long currentTimeMillis) {
        long till = currentTimeMillis - epg_start_time;

        if (isExpiredSecLevel(till) && !isExpiredSecLevel) {
            isExpiredSecLevel = true;
            mCallback.onExpiredSecLevel();
        }

        if (isExpiredFirstLevel(till) && !isExpiredFirstLevel) {
            isExpiredFirstLevel = true;
            mCallback.onExpiredFirstLevel();
        }
    }

    public static void reset() {
        isExpiredFirstLevel = false;
        isExpiredSecLevel = false;
        onExpiredSecLevelCountDownSec = 11;
        onExpiredFirstLevelCountDownSec = 61;
    }

    // Second level: 30 hours or more since the start time
    public static boolean isExpiredSecLevel(long startTime) {
        // The parameter is an elapsed duration, not a time of day. 30 * 3600 * 1000 is 108,000,000
        // ms, which fits in an int.
        if (startTime >= (30 * 3600 * 1000)) {

            return true;
        } else {
            return false;
        }
    }

    // First level: between 24 and 30 hours since the start time
    public static boolean isExpiredFirstLevel(long startTime) {
        // Excluding the second level makes the first level the range from 24 hours up to, but not
        // including, 30 hours.
        if (isExpiredSecLevel(startTime)) {
            return false;
        }

        if (startTime >= (24 * 3600 * 1000)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Runs on the Timer's own thread, first after 1000 ms and then every 1000 ms.
     */
    static class ExpireTimerTask extends TimerTask {

        @Override
        public void run() {
            if (mCallback != null) {
                mCallback.onCheckExpired();
            }

            // The second level takes precedence. The counter is passed and then decremented, so
            // successive ticks pass 11, 10, 9 and so on.
            if (isExpiredSecLevel) {
                mCallback.onExpiredSecLevel(onExpiredSecLevelCountDownSec--);
            } else if (isExpiredFirstLevel) {
                mCallback.onExpiredFirstLevel(onExpiredFirstLevelCountDownSec--);
            }
        }
    }

    public interface Callback {
        void onCheckExpired();

        void onExpiredSecLevel(int countSec);

        void onExpiredSecLevel();

        void onExpiredFirstLevel(int countSec);

        void onExpiredFirstLevel();

    }
}
