/*
 * Counts down a fixed total on the main thread in fixed steps, calling onTick with the time left
 * after each step and onFinish after it reaches zero. It can pause and resume without losing the
 * part of the current step already waited. Each tick runs the runnable, which sends a message to
 * TimerHandler; that handler reposts the runnable after interval only while the state is RUNNING,
 * so pause and stop break the chain.
 */
package com.cydara.media.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class PausableTimer {

    public enum State {
        IDLE, RUNNING, PAUSED
    }

    private final long totalTime;
    private final long interval;
    private long remainingTime;
    private State currentState = State.IDLE;
    /**
     * Uptime at which the next tick is due; pause uses it to find how much of the current step is
     * left.
     */
    private long nextTickAt;
    /**
     * Part of the interrupted step still to wait, saved by pause and used by resume.
     */
    private long pausedDelay;
    private final TimerCallback callback;
    private final TimerHandler handler;
    private final Runnable runnable;
    
    public interface TimerCallback {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

     public PausableTimer(long totalTime, TimerCallback callback) {
        this(totalTime, 500, callback); // Default interval of 500 ms
    }

    public PausableTimer(long totalTime, long interval, TimerCallback callback) {
        this.totalTime = totalTime;
        this.interval = interval;
        this.callback = callback;
        this.remainingTime = totalTime;
        this.handler = new TimerHandler(new WeakReference<>(this));
        this.runnable = new Runnable() {
            @Override
            public void run() {
                onTimerTick();
            }
        };
    }

    // Main-looper Handler holding the timer through a WeakReference
    private static class TimerHandler extends Handler {
        private final WeakReference<PausableTimer> timerRef;

        public TimerHandler(WeakReference<PausableTimer> timerRef) {
            super(Looper.getMainLooper());
            this.timerRef = timerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            PausableTimer timer = timerRef.get();
            if (timer == null) {
                return;
            }
            // The state check keeps a message that is already queued when pause runs from
            // restarting the chain.
            if (timer.currentState == State.RUNNING) {
                timer.handler.postDelayed(timer.runnable, timer.interval);
            }
        }
    }

    /**
     * The zero check runs before the subtraction, so with total 1000 and interval 500 onTick gets
     * 500 at once and 0 after 500 ms, and onFinish comes 500 ms later; with total 1200 onTick gets
     * 700, 200 and -300.
     */
    private void onTimerTick() {
        if (remainingTime <= 0) {
            stop();
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        remainingTime -= interval;
        if (callback != null) {
            callback.onTick(remainingTime);
        }
        nextTickAt = SystemClock.uptimeMillis() + interval;
        handler.sendEmptyMessage(0);
    }

    public void start() {
        if (currentState == State.RUNNING) {
            return;
        }
        // Calling start again, even from PAUSED, restarts from the full total; only resume keeps
        // the time left.
        remainingTime = totalTime;
        currentState = State.RUNNING;
        nextTickAt = SystemClock.uptimeMillis();
        handler.post(runnable);
    }

    public void pause() {
        if (currentState != State.RUNNING) {
            return;
        }
        currentState = State.PAUSED;
        // E.g. pausing 200 ms into a 500 ms step saves 300; clamped at 0 so an overdue tick fires
        // at once on resume.
        pausedDelay = Math.max(0, nextTickAt - SystemClock.uptimeMillis());
        handler.removeCallbacks(runnable);
    }

    public void resume() {
        if (currentState != State.PAUSED) {
            return;
        }
        currentState = State.RUNNING;
        nextTickAt = SystemClock.uptimeMillis() + pausedDelay;
        handler.postDelayed(runnable, pausedDelay);
    }

    public void stop() {
        currentState = State.IDLE;
        remainingTime = totalTime;
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stop();
        // Clear any remaining callbacks and messages
        handler.removeCallbacksAndMessages(null);
    }

    public State getCurrentState() {
        return currentState;
    }
}
