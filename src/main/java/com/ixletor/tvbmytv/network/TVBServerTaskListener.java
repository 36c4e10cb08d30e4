/*
 * Parses a raw server response on a background thread and reports the outcome back on the thread
 * that received the message. handleMessage takes the response text, trims anything before the
 * first JSON brace or bracket, wraps a top-level array in an object, and parses the result with
 * Gson into the shared json map. The outcome is then posted to a Handler created on the calling
 * thread, where manager.onSuccess and the subclass's onSuccess run, or onError with code 900 runs
 * on any failure. The task's liveness is checked before parsing and again before reporting an
 * error, so killed tasks are dropped silently.
 */
package com.ixletor.tvbmytv.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.redsobase.util.network.ServerTaskListener;
import com.ixletor.tvbmytv.redsobase.util.network.ServerTaskManager;
import com.cydara.mytvsuper.R;

import java.util.HashMap;
import java.util.Map;

public abstract class TVBServerTaskListener extends ServerTaskListener {
    public static String errorMsgKey = "error_msg";
    boolean needRetry;
    ServerTaskManager stm;
    protected Map json;
    protected Map meta;
    public TVBServerTaskListener(ServerTaskManager stm){
        super();
        this.stm = stm;
        this.needRetry = false;
    }
    public TVBServerTaskListener(){
        super();
        this.needRetry = false;
    }
    @Override
    public void handleMessage(Message data) {
        // Created before the worker thread starts, so it binds to the current thread's Looper and
        // the posted callbacks run on that thread, not on the worker. handleMessage must therefore
        // be called on a thread that has a Looper.
        final Handler handler = new Handler();
        final String result = data.getData().getString("RESPONSE");
        Log.i("", "[TVBServerTaskListener] result: " + result);
        try {
            new Thread() {
                public void run() {
                    try {
                        String parsed = result;
                        // A task killed before its response arrives is logged and skipped, with no
                        // parsing and no callbacks.
                        if(manager.isTaskAlive(taskId)) {
                            {
                                // Skip any leading text before the JSON body
                                if (result.length() > 0 && !result.substring(0, 1).equalsIgnoreCase("[") &&
                                    !result.substring(0, 1).equalsIgnoreCase("{")) {
                                    int firstBrace = result.indexOf("{");
                                    int firstBracket = result.indexOf("[");
                                    int minimum;
                                    // Picks the earliest opening character. For example, ok
                                    // [1]{...} gives firstBrace 6 and firstBracket 3, so parsing
                                    // starts at index 3. When neither character exists, minimum is
                                    // -1 and substring throws, which lands in the outer catch and
                                    // reports a network error.
                                    if (firstBracket != -1 && firstBrace != -1) {
                                        minimum = Math.min(firstBrace, firstBracket);
                                    } else {
                                        minimum = (firstBrace != -1) ? firstBrace : firstBracket;
                                    }
                                    parsed = result.substring(minimum, result.length());
                                }
                                // Wrap a top-level array so it parses into a map
                                if (parsed.length() > 0 && parsed.substring(0, 1).equalsIgnoreCase("[")) {
                                    // Gson is asked for a HashMap, so a bare array such as [1,2]
                                    // becomes {content:[1,2]} and its items are reached under the
                                    // content key.
                                    parsed = "{content:" + parsed + "}";
                                }

                                Gson gson = new Gson();
                                // json is shared with subclasses and is set here, before onSuccess
                                // is posted to the handler thread.
                                json = gson.fromJson(parsed, HashMap.class);

                                final String fResult = parsed;
                                handler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            // The manager is told first, then the subclass. An
                                            // exception from either becomes an onError call, but
                                            // only if the task is still alive.
                                            manager.onSuccess(taskId, fResult);
                                            onSuccess(fResult);
                                        } catch (Exception e) {
                                            if (manager.isTaskAlive(taskId)) {
                                                onError("", "900", App.me.getAppString(R.string.TXT_MSG_Network_Error));
                                            } else {
                                                Common.i("Task killed: " + taskId);
                                            }
                                        }
                                    }
                                });
                            }
                        }else{Common.i("Task killed: "+taskId);}
                    } catch(Exception e) {
                        // Null or unparsable responses end here, and the error is reported on the
                        // handler thread only if the task was not killed in the meantime.
                        handler.post(new Runnable() {
                            public void run() {
                                if(manager.isTaskAlive(taskId))onError("", "900", App.me.getAppString(R.string.TXT_MSG_Network_Error));
                            }});
                    }
                }
            }.start();
        } catch (Exception e) {

        }

    }
}
