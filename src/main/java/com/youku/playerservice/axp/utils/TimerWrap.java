/*
 * Runs a repeating task through the shared task provider under a tag. start records the task and
 * reschedules tickRunnable with a fixed delay. Each tick reads the current task field, so after
 * cancel clears it, any tick that still fires returns without doing anything. isRunning reflects
 * only whether a task is stored.
 */
package com.youku.playerservice.axp.utils;

import com.youku.middlewareservice.provider.task.DelayType;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskProviderProxy;
import com.youku.middlewareservice.provider.task.TaskType;

public class TimerWrap {

    private final String tag;
    private Runnable task;


    public TimerWrap(String tag) {
        this.tag = tag;
    }

    private final Runnable tickRunnable =
            new Runnable() {
                @Override
                public void run() {
                    // Reads the field into a local once, so a cancel that runs between the null
                    // check and the call cannot turn it into a null call.
                    Runnable task = TimerWrap.this.task;

                    if (DebugLog.enabled) {
                        DebugLog.log("TimerWrap", String.format("tick %b %s", task != null, TimerWrap.this.toString()));
                    }

                    if (task == null) {
                        return;
                    }
                    task.run();
                }
            };


    public void cancel() {
        if (DebugLog.enabled) {
            DebugLog.log("TimerWrap", "cancel " + toString());
        }
        TaskProviderProxy.cancelTask(tag);
        // Clearing the field makes isRunning false and turns any later tick into a no-op.
        task = null;
    }

    public void start(Runnable task, long delayMs, long periodMs) {
        this.task = task;

        if (DebugLog.enabled) {
            DebugLog.log("TimerWrap", "start " + toString());
        }
        // Removing first makes a repeated start replace the existing schedule under this tag
        // instead of adding a second one.
        TaskProviderProxy.removeTask(tag, 1); // 先删除
        TaskProviderProxy.scheduleTask(tag, tag, delayMs, periodMs, DelayType.FIXED_DELAY, TaskType.NORMAL,
                Priority.HIGH, tickRunnable);
    }

    public boolean isRunning() {
        return this.task != null;
    }

    @Override
    public String toString() {
        // Used in the debug logs to tell instances, tasks and runnables apart.
        return "TimerWrap=" + hashCode() + ", mTask=" + (task != null ? task.hashCode() : null) + ", mRunnable=" + tickRunnable.hashCode();
    }

}
