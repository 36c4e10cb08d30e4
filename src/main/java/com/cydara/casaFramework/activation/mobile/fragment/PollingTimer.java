/*
 * Runs two repeating java.util.Timer tasks side by side. One calls pollAction every poll period;
 * the other ticks every countdown period and reports the whole seconds left through tickUpdate
 * until the limit is reached. startPolling sets the polling flag and starts both timers, while
 * finishPolling clears the flag, cancels both timers and calls finishAction. Both callbacks run on
 * the timers' background threads, not on the caller's thread.
 */
package com.cydara.casaFramework.activation.mobile.fragment;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public abstract class PollingTimer {

    protected int limit = 60;
    protected int pollPeriodMilliSec = 5000;
    protected int countdownPeriodMilliSec = 1000;

    private Date startTime;
    private Timer pollTimer, countdownTimer;
    private volatile boolean isPolling;

    public PollingTimer() {
    }

    public void setLimit(int limitInSeconds) {
        this.limit = limitInSeconds;
    }

    public void setPollPeriodMilliSec(int pollPeriodMilliSec) {
        this.pollPeriodMilliSec = pollPeriodMilliSec;
    }

    public void setCountdownPeriodMilliSec(int countdownPeriodMilliSec) {
        this.countdownPeriodMilliSec = countdownPeriodMilliSec;
    }

    public synchronized void startPolling() {
        isPolling = true;
        doPolling();
    }

    public synchronized void doPolling() {
        if (!isPolling)
            return;

        // Each call restarts the countdown window from now, and the null checks stop an already
        // running timer from being scheduled twice. The periods are read only when a timer is
        // created, so the period setters must be called before startPolling.
        startTime = new Date();

        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            }, 0, countdownPeriodMilliSec);
        }

        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    pollAction();
                }
            }, 0, pollPeriodMilliSec);
        }
    }

    /**
     * Synchronized with doPolling and finishPolling, so startTime is not reset or cleared while a
     * tick is reading it.
     */
    private synchronized void tick() {
        if (!isPolling)
            return;

        int timeRemained = findTimeRemained();
        if (timeRemained <= 0) {
            finishPolling();
        } else
            tickUpdate(timeRemained);
    }

    private int findTimeRemained() {
        if (!isPolling)
            return 0;

        // Elapsed time is cut to whole seconds. With a limit of 60 and 61.5 seconds elapsed, diff
        // is 61 and the result is -1, which makes tick finish polling. The limit is read on every
        // tick, so setLimit takes effect at the next tick.
        int diff = (int) ((System.currentTimeMillis() - startTime.getTime()) / 1000);
        return limit - diff;
    }

    abstract void pollAction();

    abstract void tickUpdate(int timeRemained);

    abstract void finishAction();

    public synchronized void finishPolling() {
        isPolling = false;
        finishTick();
        finishPollingForStatus();
    }

    /**
     * finishAction runs while the poll timer is still set; that timer is cancelled only after it
     * returns.
     */
    private void finishTick() {
        startTime = null;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        finishAction();
    }

    private void finishPollingForStatus() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    public boolean isPolling() {
        return isPolling;
    }

    /**
     * Changing the flag alone makes doPolling and tick return early but cancels no timer; only
     * finishPolling does that.
     */
    public void setPolling(boolean polling) {
        this.isPolling = polling;
    }
}
