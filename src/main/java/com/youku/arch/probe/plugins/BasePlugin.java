/*
 * Runs each plugin's notification loop as a task queued on a named executor pool, driven by a
 * small shared state. The constructor queues the loop; setNotiType changes the state under its
 * monitor and wakes the loop. The loop waits while IDLE, dispatches once for ONCE, dispatches
 * every intervalMs for LOOP, and stops on CANCEL. On exit it always calls release.
 */
package com.youku.arch.probe.plugins;

import android.content.Context;

import com.youku.arch.analysis.net.NetMetrics;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskExecutor;
import com.youku.middlewareservice.provider.task.TaskType;

/**
 * 基础执行单元
 */

public abstract class BasePlugin {

    /**
     * Used as the task-name suffix and then incremented, so instances built one after another get
     * distinct task names.
     */
    public static int instanceCount = 0;

    protected enum NotiType {
        IDLE,
        ONCE,
        LOOP,
        CANCEL
    }

    private static class PluginState {
        public NotiType notiType = NotiType.IDLE;
        public long intervalMs;
    }

    /**
     * Also the monitor that setNotiType notifies and the loop waits on.
     */
    private volatile PluginState state = new PluginState();

    private boolean running;
    protected Context context;

    public BasePlugin(Context context) {
        this.context = context;
        TaskExecutor.newThreadPool("AppSpeedTest-Plugin", 3);

        // Set before the task is added so the loop's first while check passes.
        running = true;
        TaskExecutor.addTask("AppSpeedTest-Plugin", "plugin" + instanceCount, TaskType.CPU, Priority.IMMEDIATE,
                loopRunnable);
        instanceCount++;

    }

    public abstract void dispatchNoti(NotiType type);

    public abstract NetMetrics transform(NetMetrics metrics);

    public abstract void release();

    /**
     * Sets what the loop does next and wakes it: ONCE dispatches once, LOOP every intervalMs,
     * CANCEL ends the loop and runs release.
     */
    protected void setNotiType(NotiType type, long intervalMs) {
        synchronized (state) {
            state.notiType = type;
            state.intervalMs = intervalMs;
            state.notify();
        }
    }

    private Runnable loopRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                while (running) {

                    // Read without the lock; each waiting branch rechecks under the lock, so a
                    // notify sent in between is not lost.
                    switch (state.notiType) {

                    case IDLE:
                        synchronized (state) {
                            if (state.notiType == NotiType.IDLE) {
                                state.wait();
                            }
                        }
                        break;
                    case ONCE:
                        dispatchNoti(state.notiType);
                        synchronized (state) {
                            // A type set to another value during the dispatch is acted on, not
                            // waited past.
                            if (state.notiType == NotiType.ONCE) {
                                state.wait();
                            }
                        }
                        break;
                    case LOOP:
                        dispatchNoti(state.notiType);
                        synchronized (state) {
                            // A setNotiType call cuts the interval short; an intervalMs of zero
                            // waits until notified.
                            state.wait(state.intervalMs);
                        }
                        break;
                    case CANCEL:
                        // Ends the while loop, after which finally runs release.
                        running = false;
                        break;

                    }

                }
            } catch (InterruptedException e) {
                // An interrupt during any wait also ends the loop and still reaches release.
                e.printStackTrace();
            } finally {
                // 释放资源
                release();
            }

        }
    };

}
