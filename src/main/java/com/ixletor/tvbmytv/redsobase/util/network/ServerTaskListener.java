package com.ixletor.tvbmytv.redsobase.util.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Callbacks of one ServerTaskManager request. The response arrives as a Message (key
 * "RESPONSE") on the main thread; subclasses parse it in handleMessage and report onSuccess or
 * onError. manager and taskId tell whether the request is still wanted.
 */
public abstract class ServerTaskListener extends Handler {
    public static final String KEY_RESPONSE = "RESPONSE";

    protected ServerTaskManager manager;
    protected int taskId;

    public ServerTaskListener() {
        super(Looper.getMainLooper());
    }

    public abstract void onStart();

    public abstract void onSuccess(String response);

    /** code: the HTTP status or "900" for a failure without one; msg and reason describe it. */
    public abstract void onError(String code, String msg, String reason);
}
