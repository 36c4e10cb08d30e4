/*
 * Implements TaskRunnerProvider, where only the Runnable form of runTask does any work: it hands
 * the runnable to a new thread. Every other method has an empty body or returns null. As a result,
 * group setup and teardown, pausing, execute and the delayed and callable variants have no effect.
 * Callers of the cancelable, anchor and dependent-task methods get null back and must not
 * dereference it.
 */
package com.youku.youkuplayer.proxy;

import com.youku.middlewareservice.provider.task.CallableCB;
import com.youku.middlewareservice.provider.task.CancelableTask;
import com.youku.middlewareservice.provider.task.DelayType;
import com.youku.middlewareservice.provider.task.DependentTask;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskRunnerProvider;
import com.youku.middlewareservice.provider.task.TaskType;

import java.util.concurrent.Callable;

public class TaskRunnerProviderImpl implements TaskRunnerProvider {
    @Override
    public void initTaskGroup(String groupName, int i) {
    }

    @Override
    public void destroyGroup(String groupName) {
    }

    @Override
    public void pauseTasks(String groupName) {
    }

    @Override
    public void resumeTasks(String groupName) {
    }

    /**
     * All three execute overloads drop the runnable without running it, whatever the task type or
     * delay.
     */
    @Override
    public void execute(Runnable runnable, TaskType taskType, long j) {
    }

    @Override
    public void execute(Runnable runnable, TaskType taskType) {
    }

    @Override
    public void execute(Runnable runnable) {
    }

    @Override
    public void runDelayedTask(String groupName, String taskName, long j, long j2, DelayType delayType, TaskType taskType, Priority priority, Runnable runnable) {
    }

    @Override
    public void runDelayedTask(String groupName, String taskName, long j, long j2, DelayType delayType, TaskType taskType, Priority priority, Callable<?> callable, CallableCB<?> callableCB) {
    }

    @Override
    public CancelableTask runCancelableTask(String groupName, String taskName, long j, long j2, DelayType delayType, TaskType taskType, Priority priority, Runnable runnable) {
        // Returns no CancelableTask, so the runnable never runs and there is nothing to cancel.
        return null;
    }

    @Override
    public CancelableTask runCancelableTask(String groupName, String taskName, long j, long j2, DelayType delayType, TaskType taskType, Priority priority, Callable<?> callable, CallableCB<?> callableCB) {
        return null;
    }

    @Override
    public void runTask(String groupName, String taskName, TaskType taskType, Priority priority, Runnable runnable) {
        // Each call starts a fresh thread named after taskName, with no pooling or queueing. The group
        // name, task type and priority are ignored, and nothing tracks the thread once started.
        Thread thread = new Thread(runnable);
        // Thread.setName throws NullPointerException for a null name, so taskName must be
        // non-null.
        thread.setName(taskName);
        // runTask returns as soon as the thread starts, so the runnable runs concurrently with the
        // caller and any exception it throws stays on that thread.
        thread.start();
    }

    /**
     * Neither the callable nor its callback is ever invoked, so the callback never receives a
     * result.
     */
    @Override
    public void runTask(String groupName, String taskName, TaskType taskType, Priority priority, Callable<?> callable, CallableCB<?> callableCB) {
    }

    @Override
    public DependentTask createAnchorTask(String groupName, String taskName, TaskType taskType, Priority priority) {
        // A null anchor leads nowhere, because createDependentTask returns null too and
        // runDependentTasks ignores its argument.
        return null;
    }

    @Override
    public DependentTask createDependentTask(String groupName, DependentTask dependentTask, String taskName, TaskType taskType, Priority priority, Runnable runnable) {
        return null;
    }

    @Override
    public DependentTask createDependentTask(String groupName, DependentTask dependentTask, String taskName, TaskType taskType, Priority priority, Callable<?> callable, CallableCB<?> callableCB) {
        return null;
    }

    @Override
    public void runDependentTasks(DependentTask dependentTask) {
    }
}
