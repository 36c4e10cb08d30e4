/*
 * Outcome of a task batch: a code, a message and a success flag that starts false.
 */
package com.ixletor.tvbmytv.redsobase.util.network.multitask;

public class TasksResult {
    public String code;
    public String resMsg;
    public boolean isOk = false;
}
