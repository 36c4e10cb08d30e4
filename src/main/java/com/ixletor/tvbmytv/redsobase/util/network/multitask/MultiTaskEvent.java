/*
 * Callbacks for a batch of TasksRequest jobs: sub-task start and end hooks, which may throw, and
 * main-task start and end hooks, the end receiving the TasksResult and the requests.
 */
package com.ixletor.tvbmytv.redsobase.util.network.multitask;

import java.util.ArrayList;

public interface MultiTaskEvent {
    abstract public void onSubTaskStart(TasksRequest taskRequest) throws Exception;
    abstract public void onSubTaskEnd(TasksRequest taskRequest) throws Exception;
    public abstract void onMainTaskStart();
    public abstract void onMainTaskEnd(TasksResult result, ArrayList<TasksRequest> requests);
}
